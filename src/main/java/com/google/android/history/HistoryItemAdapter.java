/*
 * Turns HistoryItem objects into rows of the history list. A separator item becomes a plain
 * one-line header showing its date label. Every other item inflates qr_gen_listitem and fills the
 * title, format, type, timestamp, image, a type icon and a favourite marker from the item. An item
 * without a Result shows only the empty-history text.
 */
package com.google.android.history;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.data.QR_Constant_Data;

import java.util.ArrayList;

public final class HistoryItemAdapter extends ArrayAdapter<HistoryItem> {
    private final Activity activity;
    /**
     * Holds the icon view of the row built most recently; each getView call overwrites it.
     */
    private ImageView qrtype_icon;

    public HistoryItemAdapter(Activity activity) {
        // Starts with an empty backing list, which the activity fills through clear and add.
        super(activity, R.layout.qr_gen_listitem, new ArrayList<HistoryItem>());
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        String display;
        String formate;
        byte[] image;
        String type;
        String dateTime;
        String fev_flag;
        HistoryItem historyItem = getItem(position);
        if (historyItem != null && historyItem.isSeparator()) {
            // A header row is drawn as its label (displayDate) alone.
            TextView header = (TextView) LayoutInflater.from(this.activity).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            header.setText(historyItem.getDisplayDate());
            return header;
        }
        Result result = historyItem != null ? historyItem.getResult() : null;
        // A null item, or another one without a Result, is drawn with only the empty-history
        // text. Every other field stays unset.
        if (historyItem != null && result != null) {
            display = historyItem.getDisplay();
            formate = historyItem.getFormate();
            image = historyItem.getImage();
            type = historyItem.getType();
            // The timestamp is formatted with the shared formatter from QR_Constant_Data.
            dateTime = QR_Constant_Data.simpleDateFormat_full.format(Long.valueOf(result.getTimestamp()));
            fev_flag = historyItem.getFev_flag();
        } else {
            display = getContext().getResources().getString(R.string.history_empty_detail);
            formate = null;
            fev_flag = null;
            dateTime = null;
            image = null;
            type = null;
        }
        LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.qr_gen_listitem, viewGroup, false);
        TextView formatView = (TextView) rowLayout.findViewById(R.id.txtformat);
        LinearLayout mainRow = (LinearLayout) rowLayout.findViewById(R.id.ll_main_row);
        this.qrtype_icon = (ImageView) rowLayout.findViewById(R.id.qrtype_icon);
        // Each text or image is set only when its value is non-null, so the placeholder row keeps
        // the layout defaults except for its title.
        if (display != null) {
            ((TextView) rowLayout.findViewById(R.id.txtTitle)).setText(display);
        }
        if (formate != null) {
            formatView.setText(formate);
        }
        if (type != null) {
            ((TextView) rowLayout.findViewById(R.id.txttype)).setText(type);
        }
        if (dateTime != null) {
            ((TextView) rowLayout.findViewById(R.id.txtDateTime)).setText(dateTime);
        }
        if (image != null) {
            ((ImageView) rowLayout.findViewById(R.id.imgicon)).setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
        // This replaces any format text set above. QR_CODE shows its own string resource, and any
        // other value shows the icon_name label followed by the format name.
        if ("QR_CODE".equals(formate)) {
            formatView.setText(this.activity.getResources().getString(R.string.QR_CODE));
        } else {
            formatView.setText(this.activity.getResources().getString(R.string.icon_name) + ": " + formate);
        }
        // Type names map to icon drawables. EMAIL and EMAIL_ADDRESS, PRODUCT and ISBN, and
        // LOCATION and GEO each share an image, and an unknown or null type falls back to the
        // share icon.
        if (type != null) {
            if (type.equals("SMS")) {
                this.qrtype_icon.setImageResource(R.drawable.sms_qr_img);
            } else if (type.equals("PHONE")) {
                this.qrtype_icon.setImageResource(R.drawable.telephone_qr_img);
            } else if (type.equals("EMAIL_ADDRESS")) {
                this.qrtype_icon.setImageResource(R.drawable.email_qr_img);
            } else if (type.equals("EMAIL")) {
                this.qrtype_icon.setImageResource(R.drawable.email_qr_img);
            } else if (type.equals("URI")) {
                this.qrtype_icon.setImageResource(R.drawable.weblink_qr_img);
            } else if (type.equals("PRODUCT") || type.equals("ISBN")) {
                this.qrtype_icon.setImageResource(R.drawable.product_qr_img);
            } else if (type.equals("TEXT")) {
                this.qrtype_icon.setImageResource(R.drawable.text_qr_img);
            } else if (type.equals("WIFI")) {
                this.qrtype_icon.setImageResource(R.drawable.wifi_qr_img);
            } else if (type.equals("LOCATION")) {
                this.qrtype_icon.setImageResource(R.drawable.geo_qr_img);
            } else if (type.equals("CONTACT")) {
                this.qrtype_icon.setImageResource(R.drawable.contact_qr_img1);
            } else if (type.equals("GEO")) {
                this.qrtype_icon.setImageResource(R.drawable.geo_qr_img);
            } else if (type.equals("ADDRESSBOOK")) {
                this.qrtype_icon.setImageResource(R.drawable.address_qr_img);
            } else {
                this.qrtype_icon.setImageResource(R.drawable.share);
            }
        } else {
            this.qrtype_icon.setImageResource(R.drawable.share);
        }
        // The favourite marker shows only when the flag is "1", ignoring case. A null flag or any
        // other value hides the marker with GONE, so it takes no space in the row.
        if ("1".equalsIgnoreCase(fev_flag)) {
            ((ImageView) rowLayout.findViewById(R.id.txt_fill_tag)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) rowLayout.findViewById(R.id.txt_fill_tag)).setVisibility(View.GONE);
        }
        return rowLayout;
    }
}
