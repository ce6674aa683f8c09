/*
 * Builds the payload string once in the constructor from the type, then renders it when
 * encodeAsBitmap is called. encodeContents picks a prefix, a MECARD form or a geo form by type,
 * and appendField escapes each contact value. encodeAsBitmap turns the payload into a ZXing bit
 * matrix and then into pixels.
 */
package com.galtevik.barcode.scan.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Turns the text of one QR type into its payload (mailto:, tel:, sms:, MECARD, geo:) and renders
 * it black on white as a dimension x dimension bitmap.
 */
public final class QRCodeEncoder {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        this.contents = encodeContents(data, bundle, type);
        // valueOf needs an exact BarcodeFormat constant name such as QR_CODE; any other string
        // throws IllegalArgumentException here, before any encoding.
        this.format = BarcodeFormat.valueOf(format);
        this.dimension = dimension;
    }

    /**
     * Contact fields come from the bundle keys name, email, phone and postal, and absent ones are
     * left out; a location comes from the bundle floats LAT and LONG. Other types use data.
     */
    private static String encodeContents(String data, Bundle bundle, String type) {
        if ("EMAIL_TYPE".equals(type)) {
            return "mailto:" + data;
        } else if ("PHONE_TYPE".equals(type)) {
            return "tel:" + data;
        } else if ("SMS_TYPE".equals(type)) {
            return "sms:" + data;
        } else if ("CONTACT_TYPE".equals(type) && bundle != null) {
            StringBuilder mecard = new StringBuilder("MECARD:");
            // With only name Ann and phone 555 set, the result is MECARD:N:Ann;TEL:555;; where the
            // last semicolon closes the record.
            appendField(mecard, "N:", bundle.getString("name"));
            appendField(mecard, "EMAIL:", bundle.getString("email"));
            appendField(mecard, "TEL:", bundle.getString("phone"));
            appendField(mecard, "ADR:", bundle.getString("postal"));
            return mecard.append(';').toString();
        } else if ("LOCATION_TYPE".equals(type) && bundle != null) {
            // Bundle.getFloat gives 0.0 for a missing key, so a bundle without LAT or LONG still
            // yields a geo: string with 0.0 in that place.
            return "geo:" + bundle.getFloat("LAT") + "," + bundle.getFloat("LONG");
        }
        return data;
    }

    private static void appendField(StringBuilder mecard, String prefix, String value) {
        if (value != null && value.length() != 0) {
            // The backslash is doubled first so that the backslashes added before ; : and , are
            // not doubled again; for example A;B becomes A\;B.
            mecard.append(prefix).append(value.replace("\\", "\\\\").replace(";", "\\;")
                    .replace(":", "\\:").replace(",", "\\,")).append(';');
        }
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The hint is added only when some character falls outside ISO-8859-1; otherwise ZXing
        // keeps its default character set.
        if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(contents)) {
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }
        BitMatrix result = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row at index y * width + x, matching the stride of
                // width passed to setPixels.
                pixels[y * width + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
