/*
 * Shows a barcode image and its scanned text as a list of two rows. The bitmap comes from the
 * barcode_image extra, and the text comes from a zxing Result sent as JSON under resultHandlerData
 * and read with Gson. CustomAdapter draws the image in row 0 and each entry of buttonNames in the
 * rows after it.
 */
package com.galtevik.barcode.scan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevik.barcode.scan.R;
import com.google.gson.Gson;
import com.google.zxing.Result;

public class NextActivity extends Activity {
    public static final String BARCODE_IMAGE = "barcode_image";
    public static final String STR_TYPE = "str_type";
    public static final String STR_FEV = "str_fev";
    public static final String ID_COL = "id";
    public static final String RESULT_HANDLER_DATA = "resultHandlerData";
    public static final String SCALE_FACTOR = "Scale_Factor";
    private String[] buttonNames;
    private Bitmap barcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.next);

        Intent intent = getIntent();

        // With no bitmap extra this is null, and row 0 falls back to the launcher icon.
        barcode = intent.getParcelableExtra(BARCODE_IMAGE);

        // The favourite extra is only logged here.
        Log.e("str_fev", "" + getIntent().getStringExtra(STR_FEV));
        // One text row under the image: the scanned text, from the Result sent as JSON.
        buttonNames = new String[]{new Gson().fromJson(intent.getStringExtra(RESULT_HANDLER_DATA), Result.class).getText()};

        ListView mListView = findViewById(R.id.lstButton);

        final CustomAdapter mAdapter = new CustomAdapter();

        mListView.setAdapter(mAdapter);

        // Any item click blackens the ListView's first child view, which is the topmost visible
        // row rather than adapter position 0.
        mListView.setOnItemClickListener((parent, v, position, id) -> parent.getChildAt(0).setBackgroundColor(Color.BLACK));
    }

    /**
     * Reads the activity's barcode and buttonNames fields directly; getItem and getItemId return
     * the fixed values null and 0, so only getView carries content.
     */
    private class CustomAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public CustomAdapter() {

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            // The extra row is for the image.
            return (buttonNames != null) ? (buttonNames.length + 1) : 0;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row and ignores convertView, so rows are never reused.
            View v;
            if (position == 0) {
                v = inflater.inflate(R.layout.row_next, null);
                final ImageView imageView = v.findViewById(R.id.barcode_image_view);
                if (barcode == null) {
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher));

                } else {
                    imageView.setImageBitmap(barcode);
                }

                TextView contentsTextView = v.findViewById(R.id.meta_text_view);
                View contentsTextViewLabel = v.findViewById(R.id.meta_text_view_label);
                // Row 0 shows only the image: the meta text and its label are hidden, and the
                // supplement text is emptied and made unclickable.
                contentsTextView.setVisibility(View.GONE);
                contentsTextViewLabel.setVisibility(View.GONE);

                TextView supplementTextView = v.findViewById(R.id.contents_supplement_text_view);
                supplementTextView.setText("");
                supplementTextView.setOnClickListener(null);

                v.setBackgroundColor(Color.BLACK);
            } else {
                v = inflater.inflate(R.layout.row_next_2, null);
                final TextView mTxtName = v.findViewById(R.id.txtView);
                // Text rows map position p to buttonNames[p - 1], so position 1 shows the one
                // scanned text.
                mTxtName.setText(buttonNames[position - 1]);
            }

            return v;
        }
    }


}
