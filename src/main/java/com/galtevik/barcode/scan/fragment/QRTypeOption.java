/*
 * Holds one option label, fixed at construction, with a mutable checked flag; toString prints
 * both.
 */
package com.galtevik.barcode.scan.fragment;

public class QRTypeOption
{
    public final String qr_contact;
    public boolean isChecked = false;

    public QRTypeOption(String text)
    {
        qr_contact = text;
    }

    @Override
    public String toString() {
        return "QRTypeOption{" +
                "qr_contact='" + qr_contact + '\'' +
                "qrtype_rd='" + isChecked +
                "}";
    }
}
