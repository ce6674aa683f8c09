/*
 * Lets the user type SMS text and turn it into a QR code, which is saved as a JPEG and recorded in
 * the generated-codes table, then opens QRGenerateDetailsActivity for that record. The generate
 * button's handler checks the text, builds a QRCodeEncoder and calls qr_genrate_store_in_database.
 * That method encodes the bitmap, writes the file, and either refreshes the date of an existing
 * row with the same text and type or inserts a new row. qr_code_generate carries the result
 * between the two steps, and null means nothing was saved. Database access goes through the shared
 * QR_Constant_Data handles, opened with Read or Write and closed after each step.
 */
package com.galtevik.barcode.scan.activity;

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

public class SMSQRTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText qrInput_1;
    private ImageView myImage;
    private QRCodeEncoder qrCodeEncoder = null;
    /**
     * Last non-empty input. It is replaced only when the field has text, so a blank field still
     * passes the check if an earlier press set it.
     */
    private String str_string = "";
    private ArrayList<CodeGenerateData> qr_gen_list;
    private String qrInputText, qr_type_str, qr_type_str_value;
    private CodeGenerateData qr_code_generate;
    private Bundle bndle;
    /**
     * Match state filled by qr_genrate_store_in_database when an existing row has the same text
     * and type; bdata chooses update over insert.
     */
    private String[] colsvalues;
    private boolean bdata;
    private Integer keyid;
    private final boolean valid_flag = true;

    private LinearLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generate_qrtype);

        try {
            AppAdmob.Companion.checkInterstitialAdTimer(SMSQRTypeActivity.this, SMSQRTypeActivity.this);
        } catch (Exception e) {
            Log.e("checkInterstitialAdTimer ", " :: " + e);
        }

        try {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme));
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }

        Button generate_btn = findViewById(R.id.GenerateBTN);

        myImage = findViewById(R.id.imageView1);

        ImageView imgBackgroud = findViewById(R.id.create_qr_icon);
        qrInput_1 = findViewById(R.id.qrInput_1);
        imgBackgroud.setImageResource(R.drawable.sms_qr_img);
        qrInput_1.setHint(R.string.SMS);

        // The cursor stays hidden until the field is tapped; onClick then turns it on.
        qrInput_1.setCursorVisible(false);
        qrInput_1.setOnClickListener(this);

        try {
            // Hides MainActivity's static FAB. If its menu is open, this runs the closing
            // animations and resets isFabOpen; any exception is logged and setup continues.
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

        TextView textView = findViewById(R.id.txtinfoname);
        textView.setText(getString(R.string.SMS));
        textView.setTextColor(getResources().getColor(R.color.backgroundwhitecolor));

        ImageView imgback = findViewById(R.id.imgback_details);
        imgback.setVisibility(View.VISIBLE);

        adContainerView = findViewById(R.id.ad_view_container);
        loadBanner();

        imgback.setOnClickListener(v -> onBackPressed());

        generate_btn.setOnClickListener(v -> {
            try {
                // getCurrentFocus() is null when no view has focus; the resulting exception is
                // logged and generation continues.
                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }

            qrInputText = qrInput_1.getText().toString();

            // qr_type_str is passed to the encoder, while qr_type_str_value "SMS" is what gets
            // stored in and matched against the table.
            qr_type_str = "SMS_TYPE";
            qr_type_str_value = "SMS";
            if (qrInputText.length() != 0) {
                str_string = qrInputText;
            }
            if (str_string.length() == 0) {
                Toast.makeText(SMSQRTypeActivity.this, getString(R.string.Please_enter_valid_data), Toast.LENGTH_SHORT).show();
            } else {
                str_string.trim();
                Log.e("str_string", str_string);

                qrCodeEncoder = new QRCodeEncoder(str_string, bndle, qr_type_str, BarcodeFormat.QR_CODE.toString(), 500);

                // Leaves qr_code_generate holding the refreshed or inserted row, or null after any
                // failure.
                qr_genrate_store_in_database();
                // Nothing was saved when encoding, the image or the row failed: say so and stay here.
                if (qr_code_generate == null) {
                    Toast.makeText(SMSQRTypeActivity.this, "Failed to save the QR code.", Toast.LENGTH_SHORT).show();
                    return;
                }

                int position = qr_gen_list.indexOf(-1);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The id comes from the matched row or, for a new row, from getMaxID after the
                // insert.
                bundle.putInt("Id", qr_code_generate.getId());
                bundle.putString("Text", qr_code_generate.getText());
                bundle.putString("Type", qr_code_generate.getType());
                bundle.putString("Date", qr_code_generate.getDate());
                bundle.putString("Url", qr_code_generate.getUrl());
                bundle.putString("fev_item", qr_code_generate.getFav_item());
                Log.e("Type", ":::" + qr_code_generate.getType());
                Intent intent = new Intent(SMSQRTypeActivity.this, QRGenerateDetailsActivity.class);
                intent.putExtras(bundle);
                // finish() only schedules closing, so startActivity still launches the detail
                // screen, and this screen is gone from the back stack.
                finish();
                startActivity(intent);
            }

        });
    }


    /**
     * Encodes str_string, writes the bitmap as a JPEG in QR_Constant_Data.direct_icon named by the
     * current time, then updates or inserts the table row. The preview shows the bitmap whenever
     * encoding succeeded, even if saving failed.
     */
    protected void qr_genrate_store_in_database() {
        Bitmap bitmap;

        try {
            bitmap = qrCodeEncoder.encodeAsBitmap();
            qr_code_generate = new CodeGenerateData();
            try {

                // The file name and the stored date are both derived from the clock, read twice a
                // moment apart.
                String filename = QR_Constant_Data.simpleDateFormat_filename.format(new Date(System.currentTimeMillis()));
                String fordernameqr = QR_Constant_Data.simpleDateFormat_full.format(new Date(System.currentTimeMillis()));

                File mypath = new File(QR_Constant_Data.direct_icon, filename + ".jpg");
                Log.e("load mypath", mypath.toString());
                FileOutputStream fos = new FileOutputStream(mypath);

                BufferedOutputStream bos = new BufferedOutputStream(fos);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                bos.write(byteArray);
                bos.flush();
                bos.close();
                qr_gen_list = new ArrayList<>();
                // Read opens the shared db for the list query; it is closed right after so Write
                // can reopen it below.
                QR_Constant_Data.sql_qr_genrate.Read();
                qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
                QR_Constant_Data.db.close();

                if (!qr_gen_list.isEmpty()) {
                    // Text and type are compared ignoring case, and the loop does not stop at a
                    // hit, so the last match in list order wins. Example: rows "hi"/"SMS" id 3 and
                    // "HI"/"SMS" id 7, with input "Hi", end with keyid 7.
                    for (int position = 0; position < qr_gen_list.size(); position++) {
                        if (qr_gen_list.get(position).getText().equalsIgnoreCase(str_string) && qr_gen_list.get(position).getType().equalsIgnoreCase(qr_type_str_value)) {
                            bdata = true;
                            qr_code_generate = qr_gen_list.get(position);
                            keyid = qr_gen_list.get(position).getId();
                            colsvalues = new String[]{String.valueOf(qr_gen_list.get(position).getId()), qr_gen_list.get(position).getText(), qr_gen_list.get(position).getType(),
                                    fordernameqr, qr_gen_list.get(position).getUrl(), qr_gen_list.get(position).getFav_item()};
                        }
                    }
                }

                // On a match the row is updated by id. colsvalues keeps its id, text, type, path
                // and favourite flag, and puts the current time in the date slot.
                if (bdata) {

                    QR_Constant_Data.sql_qr_genrate.Write();
                    QR_Constant_Data.sql_qr_genrate.update("QRCODEGENRATE", QR_Constant_Data.str_qr_code_gen_cols, colsvalues, "id" + " = ?", new String[]{String.valueOf(keyid)});
                    QR_Constant_Data.db.close();
                    Log.e("bdata", "" + bdata);
                    Log.e("bdata", "" + bdata);
                } else {
                    qr_code_generate = new CodeGenerateData();
                    qr_code_generate.setText(str_string);
                    qr_code_generate.setType(qr_type_str_value);
                    qr_code_generate.setDate(fordernameqr);
                    qr_code_generate.setUrl(String.valueOf(mypath.getAbsolutePath()));
                    qr_code_generate.setFav_item("0");
                    QR_Constant_Data.sql_qr_genrate.Write();
                    // The first column gets NULL and the favourite column 0; the four values are
                    // bound, so quotes in the SMS text need no escaping.
                    QR_Constant_Data.db.execSQL("INSERT INTO QRCODEGENRATE VALUES(NULL,?,?,?,?,0);",
                            new Object[]{str_string, qr_type_str_value, fordernameqr, String.valueOf(mypath.getAbsolutePath())});
                    QR_Constant_Data.db.close();

                    int last_inserted_id;
                    // The new row's id is read back as the table's largest id.
                    last_inserted_id = QR_Constant_Data.sql_qr_genrate.getMaxID();
                    qr_code_generate.setId(last_inserted_id);
                }
            } catch (Exception e) {

                Log.e("Exception Error:- ", "" + e);
                qr_code_generate = null;
            }
            myImage.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
            Log.e("WriterException Error:- ", "" + e);
            qr_code_generate = null;

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qrInput_1) {
            qrInput_1.setCursorVisible(true);
        }
    }


    private void loadBanner() {
        try {
        AppAdmob.Companion.loadBannerAds(this, adContainerView);
        } catch (Exception e){
            Log.e("banner ads Exception" , e.toString());
        }
    }
}
