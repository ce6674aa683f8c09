/*
 * Builds a geo-location QR code from a latitude and a longitude typed into two fields, saves it as
 * a JPEG and as a row of the QRCODEGENRATE table, then opens QRGenerateDetailsActivity with that
 * row. The Generate button trims both fields, checks that they parse as numbers, and joins them
 * with a space into str_string. It hands that text and a Bundle of float LAT and LONG values to a
 * QRCodeEncoder. qr_genrate_store_in_database then reads the encoder and the fields set by the
 * click, and leaves the saved row in qr_code_generate, or null on failure.
 */
package com.galtevik.barcode.scan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.data.CodeGenerateData;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppAdmob;
import com.ramadan.muslim.qibla.utils.AppLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen state is kept in fields so the click handler and qr_genrate_store_in_database can share
 * it; the click must set str_string, qr_type_str_value and qrCodeEncoder before the store method
 * runs.
 */
public class LocationQRTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private String qrInputText;
    private String qrInput_2_text;
    private EditText qrInput_1, qrInput_2;
    private ImageView myImage;
    private QRCodeEncoder qrCodeEncoder = null;
    /**
     * qr_type_str ("LOCATION_TYPE") goes to the encoder, while qr_type_str_value ("LOCATION") is
     * written to the row's type column and is what stored rows are matched on.
     */
    private String qr_type_str, qr_type_str_value;
    /**
     * Becomes true, together with keyid and colsvalues, when a stored row already has the same
     * text and type as the new code.
     */
    private boolean bdata;
    private String colsvalues[];
    private CodeGenerateData qr_code_generate;
    private Integer keyid;
    /**
     * Every row read from QRCODEGENRATE during the latest save.
     */
    private ArrayList<CodeGenerateData> qr_gen_list;
    /**
     * The text that is encoded and stored: latitude and longitude joined by one space.
     */
    private String str_string = "";
    private Bundle bndle;
    private LinearLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generate_qrtype);

        // A failure of the ad timer is only logged, so the screen still opens.
        try {
            AppAdmob.Companion.checkInterstitialAdTimer(this, this);
        } catch (Exception e) {
            Log.e("checkInterstitialAdTimer ", " :: " + e);
        }

        // Gives the status bar the dark theme colour; drawing of system bar backgrounds must be on
        // and the translucent status flag off for setStatusBarColor to take effect.
        try {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme));
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }

        myImage = findViewById(R.id.imageView1);

        Button buttonGenerate = findViewById(R.id.GenerateBTN);

        ImageView qr_icon = findViewById(R.id.create_qr_icon);
        qrInput_1 = findViewById(R.id.qrInput_1);
        qrInput_2 = findViewById(R.id.qrInput_2);

        // The shared generate_qrtype layout is reused, and this screen turns on the second field
        // to hold the longitude.
        qrInput_2.setVisibility(View.VISIBLE);

        qr_icon.setImageResource(R.drawable.geo_qr_img);

        qrInput_1.setHint(R.string.latitude);
        qrInput_2.setHint(R.string.longitude);

        // The cursor stays hidden until the user taps the field; onClick then shows it.
        qrInput_1.setCursorVisible(false);
        qrInput_1.setOnClickListener(this);

        qrInput_2.setCursorVisible(false);
        qrInput_2.setOnClickListener(this);

        // Hides MainActivity's floating button. If its option menu is open, plays the close
        // animations, makes the menu unclickable and marks it closed. Any exception, for example
        // from those static views, is only logged.
        try {
            MainActivity.fab.hide();
            if (MainActivity.isFabOpen) {
                MainActivity.fab.startAnimation(MainActivity.rotate_backward);
                MainActivity.linearFABOptions.startAnimation(MainActivity.fab_close);
                MainActivity.linearFABOptions.setClickable(false);
                MainActivity.isFabOpen = false;
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }

        TextView txtinfoname = findViewById(R.id.txtinfoname);
        txtinfoname.setText(getString(R.string.location));
        txtinfoname.setTextColor(getResources().getColor(R.color.backgroundwhitecolor));

        ImageView imageButton_deatils_back = findViewById(R.id.imgback_details);
        imageButton_deatils_back.setVisibility(View.VISIBLE);
        adContainerView = findViewById(R.id.ad_view_container);
        loadBanner();

        imageButton_deatils_back.setOnClickListener(v -> onBackPressed());

        buttonGenerate.setOnClickListener(v -> {
            // getCurrentFocus() may return null when no view has focus; the exception that follows
            // is swallowed, so generation still goes on.
            try {

                InputMethodManager mgr_key = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                mgr_key.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ignored) {

            }

            qrInputText = qrInput_1.getText().toString();
            qrInput_2_text = qrInput_2.getText().toString();

            qrInputText = qrInputText.trim();
            qrInput_2_text = qrInput_2_text.trim();

            // Both trimmed fields must be non-empty, so "12.5" with an empty longitude is refused
            // with a toast.
            if (qrInputText != null && qrInputText.length() != 0 && qrInput_2_text.length() != 0) {
                qr_type_str = "LOCATION_TYPE";
                qr_type_str_value = "LOCATION";
                bndle = new Bundle();
                // Values are stored as float, so a latitude such as 12.3456789 keeps only about
                // seven significant digits (12.345679). What is not a number is refused here.
                try {
                    bndle.putFloat("LAT", Float.parseFloat(qrInputText));
                    bndle.putFloat("LONG", Float.parseFloat(qrInput_2_text));
                } catch (NumberFormatException e) {
                    Toast.makeText(LocationQRTypeActivity.this, getString(R.string.Please_enter_valid_Latitude), Toast.LENGTH_SHORT).show();
                    // Returning here ends the handler, so the block below never sees text that
                    // failed to parse.
                    return;
                }

            } else {
                Toast.makeText(LocationQRTypeActivity.this, getString(R.string.Please_enter_valid_Latitude), Toast.LENGTH_SHORT).show();
            }

            qrInputText = qrInputText.trim();
            qrInput_2_text = qrInput_2_text.trim();

            // This check repeats the one above; when it passes, the parses below cannot throw,
            // because the same trimmed text already parsed without returning.
            if (qrInputText != null && qrInputText.length() != 0 && qrInput_2_text.length() != 0) {

                // For "12.5" and "77.6" the encoded and stored text is "12.5 77.6".
                str_string = qrInputText + " " + qrInput_2_text;
                qr_type_str = "LOCATION_TYPE";
                qr_type_str_value = "LOCATION";
                bndle = new Bundle();
                bndle.putFloat("LAT", Float.parseFloat(qrInputText));
                bndle.putFloat("LONG", Float.parseFloat(qrInput_2_text));

                qrCodeEncoder = new QRCodeEncoder(str_string, bndle, qr_type_str,
                        BarcodeFormat.QR_CODE.toString(), 500);

                // Leaves the stored or updated row in qr_code_generate, or null when a step
                // failed.
                qr_genrate_store_in_database();
                // Nothing was saved when encoding, the image or the row failed: say so and stay here.
                if (qr_code_generate == null) {
                    Toast.makeText(LocationQRTypeActivity.this, "Failed to save the QR code.", Toast.LENGTH_SHORT).show();
                    return;
                }
                int indexof = qr_gen_list.indexOf(-1);
                // The details screen gets the row's fields one by one under these keys, with the
                // favourite flag under "fev_item".
                Bundle bundle = new Bundle();
                bundle.putInt("position", indexof);
                bundle.putInt("Id", qr_code_generate.getId());
                bundle.putString("Text", qr_code_generate.getText());
                bundle.putString("Type", qr_code_generate.getType());
                bundle.putString("Date", qr_code_generate.getDate());
                bundle.putString("Url", qr_code_generate.getUrl());
                bundle.putString("fev_item", qr_code_generate.getFav_item());

                Log.e("Type", ":::" + qr_code_generate.getType());

                Intent generated_location_qr = new Intent(LocationQRTypeActivity.this, QRGenerateDetailsActivity.class);
                generated_location_qr.putExtras(bundle);
                // Because finish() runs before the details screen starts, Back from that screen
                // does not return to this form.
                finish();
                startActivity(generated_location_qr);
            } else {
                Toast.makeText(LocationQRTypeActivity.this, getString(R.string.Please_enter_valid_Latitude), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Encodes the code and writes it as a JPEG named after the current time into
     * QR_Constant_Data.direct_icon. It then refreshes the date of a stored row with the same text
     * and type, or inserts a new row. qr_code_generate ends as that row, or null when encoding
     * throws WriterException or any later step throws.
     */
    protected void qr_genrate_store_in_database() {
        Bitmap qr_bitmap = null;

        try {
            qr_bitmap = qrCodeEncoder.encodeAsBitmap();
            qr_code_generate = new CodeGenerateData();

            try {
                // The same moment is formatted twice: once for the image file name and once for
                // the row's date column.
                String timeStamp = QR_Constant_Data.simpleDateFormat_filename.format(new Date(System.currentTimeMillis()));
                String timeStamp_full = QR_Constant_Data.simpleDateFormat_full.format(new Date(System.currentTimeMillis()));
                File mypath = new File(QR_Constant_Data.direct_icon, timeStamp + ".jpg");
                Log.e("load mypath", mypath.toString());
                FileOutputStream f1 = new FileOutputStream(mypath);

                BufferedOutputStream bos = new BufferedOutputStream(f1);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 100, the top of the 0 to 100 range that compress takes.
                qr_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                bos.write(stream.toByteArray());
                bos.flush();
                bos.close();

                qr_gen_list = new ArrayList<>();
                // Read() is called before the rows are fetched and db is closed right after; each
                // change below is likewise preceded by Write() and followed by db.close().
                QR_Constant_Data.sql_qr_genrate.Read();

                qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();

                QR_Constant_Data.db.close();

                if (qr_gen_list.isEmpty()) ;
                else {

                    // The loop does not stop at a match, so when several rows match, the last one
                    // sets keyid and colsvalues; the comparison ignores case.
                    for (int i = 0; i < qr_gen_list.size(); i++) {

                        if (qr_gen_list.get(i).getText().equalsIgnoreCase(str_string) && qr_gen_list.get(i).getType().equalsIgnoreCase(qr_type_str_value)) {
                            bdata = true;
                            qr_code_generate = qr_gen_list.get(i);
                            keyid = qr_gen_list.get(i).getId();
                            // Only the date changes: the id, text, type, image path and favourite
                            // flag are copied from the stored row, and the date becomes
                            // timeStamp_full. The order must line up with
                            // QR_Constant_Data.str_qr_code_gen_cols.
                            colsvalues = new String[]{String.valueOf(qr_gen_list.get(i).getId()), qr_gen_list.get(i).getText(),
                                    qr_gen_list.get(i).getType(), timeStamp_full, qr_gen_list.get(i).getUrl(),
                                    qr_gen_list.get(i).getFav_item()};
                        }
                    }
                }

                if (bdata) {
                    QR_Constant_Data.sql_qr_genrate.Write();
                    // Only the row whose id equals keyid is updated.
                    QR_Constant_Data.sql_qr_genrate.update("QRCODEGENRATE", QR_Constant_Data.str_qr_code_gen_cols, colsvalues, "id" + " = ?", new String[]{String.valueOf(keyid)});
                    QR_Constant_Data.db.close();
                    Log.e("bdata", "" + bdata);

                    Log.e("bdata", "" + bdata);

                } else {
                    // A new row starts as not a favourite, "0", which matches the 0 written as the
                    // last SQL value.
                    qr_code_generate = new CodeGenerateData();
                    qr_code_generate.setText(str_string);
                    qr_code_generate.setType(qr_type_str_value);
                    qr_code_generate.setDate(timeStamp_full);
                    qr_code_generate.setUrl(mypath.getAbsolutePath());
                    qr_code_generate.setFav_item("0");

                    QR_Constant_Data.sql_qr_genrate.Write();
                    // The first column is written as NULL and the last as 0; the four placeholders
                    // take the text, type, date and image path in that order.
                    QR_Constant_Data.db.execSQL("INSERT INTO QRCODEGENRATE VALUES(NULL,?,?,?,?,0);",
                            new Object[]{str_string, qr_type_str_value, timeStamp_full, mypath.getAbsolutePath()});
                    QR_Constant_Data.db.close();

                    // The id is read with getMaxID after the insert, so the object sent to the
                    // details screen carries it.
                    int ID = QR_Constant_Data.sql_qr_genrate.getMaxID();
                    qr_code_generate.setId(ID);

                }
            } catch (Exception e1) {

                Log.e("Exception Error:- ", "" + e1);
                // A null result tells the click handler that nothing usable was saved.
                qr_code_generate = null;
            }
            // This still runs after a file or database failure, so the preview can show a code
            // while qr_code_generate is null.
            myImage.setImageBitmap(qr_bitmap);
        } catch (WriterException e) {
            e.printStackTrace();

            Log.e("WriterException Error:- ", "" + e);
            qr_code_generate = null;
        }
    }

    @Override
    public void onClick(@NonNull View v) {

        // Shows the cursor only in the field that was tapped.
        if (v.getId() == R.id.qrInput_1) {
            qrInput_1.setCursorVisible(true);

        } else if (v.getId() == R.id.qrInput_2) {
            qrInput_2.setCursorVisible(true);

        }
    }

    /**
     * A failure is logged and leaves the container as it was.
     */
    private void loadBanner() {
        try {
            AppAdmob.Companion.loadBannerAds(this, adContainerView);
        } catch (Exception e) {
            Log.e("banner ads Exception", e.toString());
        }
    }

}
