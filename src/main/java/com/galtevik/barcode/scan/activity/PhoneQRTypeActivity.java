/*
 * Builds a phone-number QR code from one text field, saves it as a JPEG and as a row of the
 * QRCODEGENRATE table, then opens QRGenerateDetailsActivity with that row. The Generate button
 * checks the raw text against Android's Patterns.PHONE, trims it into str_string, and hands it to
 * a QRCodeEncoder with the type "PHONE_TYPE". qr_genrate_store_in_database then refreshes or
 * inserts a row of type "PHONE" and leaves it in qr_code_generate, or null on failure.
 */
package com.galtevik.barcode.scan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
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
 * it; the click sets str_string, qr_type_str_value and qrCodeEncoder first.
 */
public class PhoneQRTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private String qrInputText;
    private EditText qrInput_1;
    private ImageView myImage;
    private QRCodeEncoder qrCodeEncoder = null;
    /**
     * qr_type_str ("PHONE_TYPE") goes to the encoder; qr_type_str_value ("PHONE") is stored in the
     * type column and used to match earlier rows.
     */
    private String qr_type_str, qr_type_str_value;
    /**
     * valid_flag holds the latest isValidphone result; bdata becomes true when a stored row has
     * the same text and type.
     */
    private boolean bdata, valid_flag = true;
    private String colsvalues[];
    private CodeGenerateData qr_code_generate;
    private Integer keyid;
    private ArrayList<CodeGenerateData> qr_gen_list;
    private String str_string = "";
    /**
     * This screen never builds a Bundle, so the encoder receives this field as null.
     */
    private Bundle bndle;
    private LinearLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generate_qrtype);

        try {
            AppAdmob.Companion.checkInterstitialAdTimer(this, this);
        } catch (Exception e) {
            Log.e("checkInterstitialAdTimer ", " :: " + e);
        }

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
        // Only the first field of the shared generate_qrtype layout is set up here; the second is
        // left as the layout defines it.
        qrInput_1 = findViewById(R.id.qrInput_1);

        qr_icon.setImageResource(R.drawable.telephone_qr_img);

        qrInput_1.setHint(R.string.Phone_number);

        // The cursor stays hidden until the field is tapped; onClick then shows it.
        qrInput_1.setCursorVisible(false);
        qrInput_1.setOnClickListener(this);

        // Hides MainActivity's floating button and, if its option menu is open, plays the close
        // animations and marks it closed; any exception is only logged.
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
        txtinfoname.setText(getString(R.string.phone));
        txtinfoname.setTextColor(getResources().getColor(R.color.backgroundwhitecolor));

        ImageView imageButton_deatils_back = findViewById(R.id.imgback_details);
        imageButton_deatils_back.setVisibility(View.VISIBLE);
        adContainerView = findViewById(R.id.ad_view_container);
        loadBanner();

        imageButton_deatils_back.setOnClickListener(v -> onBackPressed());

        buttonGenerate.setOnClickListener(v -> {
            // getCurrentFocus() may return null; the exception that follows is swallowed, so
            // generation still runs.
            try {
                InputMethodManager mgr_key = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr_key.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            } catch (Exception ignored) {

            }


            qrInputText = qrInput_1.getText().toString();

            qr_type_str = "PHONE_TYPE";
            qr_type_str_value = "PHONE";

            // Validation runs on the untrimmed text, so surrounding spaces count against the
            // pattern.
            valid_flag = isValidphone(qrInputText);

            if (valid_flag) {
                valid_flag = isValidphone(qrInputText);

            } else {
                // With valid_flag false, the toast is the only effect of the click.
                Toast.makeText(PhoneQRTypeActivity.this, getString(R.string.Please_enter_valid_phone_number), Toast.LENGTH_SHORT).show();
            }

            if (valid_flag) {

                // Non-empty text replaces str_string; otherwise str_string keeps its value from an
                // earlier click or its initial empty string.
                if (qrInputText != null && qrInputText.length() != 0) {

                    str_string = qrInputText;
                }

                if (str_string.length() == 0) {
                    Toast.makeText(PhoneQRTypeActivity.this, getString(R.string.Please_enter_valid_data), Toast.LENGTH_SHORT).show();
                } else {
                    str_string = str_string.trim();
                    Log.e("str_string", str_string);

                    // The encoder gets the trimmed number, the null bndle and the type
                    // "PHONE_TYPE".
                    qrCodeEncoder = new QRCodeEncoder(str_string, bndle, qr_type_str,
                            BarcodeFormat.QR_CODE.toString(), 500);
                    // Leaves the stored or updated row in qr_code_generate, or null when a step
                    // failed.
                    qr_genrate_store_in_database();
                    // Nothing was saved when encoding, the image or the row failed: say so and stay here.
                    if (qr_code_generate == null) {
                        Toast.makeText(PhoneQRTypeActivity.this, "Failed to save the QR code.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int indexof = qr_gen_list.indexOf(-1);
                    // The details screen reads the row's fields under these keys, with the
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

                    Intent generated_phone_qr = new Intent(PhoneQRTypeActivity.this, QRGenerateDetailsActivity.class);
                    generated_phone_qr.putExtras(bundle);
                    // Because finish() runs before the details screen starts, Back from that
                    // screen does not return to this form.
                    finish();
                    startActivity(generated_phone_qr);
                }
            }
        });
    }

    /**
     * Encodes the number and writes it as a JPEG named after the current time into
     * QR_Constant_Data.direct_icon. It then refreshes the date of a stored row with the same text
     * and type, or inserts a new row. qr_code_generate ends as that row, or null when encoding
     * throws WriterException or a later step throws.
     */
    protected void qr_genrate_store_in_database() {
        Bitmap qr_bitmap = null;

        try {
            qr_bitmap = qrCodeEncoder.encodeAsBitmap();
            qr_code_generate = new CodeGenerateData();

            try {
                // The same moment is formatted twice: once for the file name and once for the
                // row's date column.
                String timeStamp = QR_Constant_Data.simpleDateFormat_filename.format(new Date(System.currentTimeMillis()));
                String timeStamp_full = QR_Constant_Data.simpleDateFormat_full.format(new Date(System.currentTimeMillis()));
                File mypath = new File(QR_Constant_Data.direct_icon, timeStamp + ".jpg");
                Log.e("load mypath", mypath.toString());
                FileOutputStream f1 = new FileOutputStream(mypath);

                BufferedOutputStream bos = new BufferedOutputStream(f1);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                // When encodeAsBitmap returns null nothing is compressed, and the file is written
                // with zero bytes.
                if (qr_bitmap != null) {
                    qr_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                }

                bos.write(stream.toByteArray());
                bos.flush();
                bos.close();

                qr_gen_list = new ArrayList<>();
                // Read() comes before the rows are fetched and db is closed right after; each
                // change below is likewise preceded by Write() and followed by db.close().
                QR_Constant_Data.sql_qr_genrate.Read();

                qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();

                QR_Constant_Data.db.close();

                if (qr_gen_list.isEmpty()) ;
                else {

                    // The loop does not stop at a match, so with several matching rows the last
                    // one sets keyid and colsvalues; the comparison ignores case.
                    for (int i = 0; i < qr_gen_list.size(); i++) {

                        if (qr_gen_list.get(i).getText().equalsIgnoreCase(str_string) && qr_gen_list.get(i).getType().equalsIgnoreCase(qr_type_str_value)) {
                            bdata = true;
                            qr_code_generate = qr_gen_list.get(i);
                            keyid = qr_gen_list.get(i).getId();
                            // Only the date changes: the id, text, type, image path and favourite
                            // flag come from the stored row, in the order of
                            // QR_Constant_Data.str_qr_code_gen_cols.
                            colsvalues = new String[]{String.valueOf(qr_gen_list.get(i).getId()), qr_gen_list.get(i).getText(),
                                    qr_gen_list.get(i).getType(), timeStamp_full, qr_gen_list.get(i).getUrl(),
                                    qr_gen_list.get(i).getFav_item()};
                        }
                    }
                }

                if (bdata) {
                    QR_Constant_Data.sql_qr_genrate.Write();
                    QR_Constant_Data.sql_qr_genrate.update("QRCODEGENRATE", QR_Constant_Data.str_qr_code_gen_cols, colsvalues, "id" + " = ?", new String[]{String.valueOf(keyid)});
                    QR_Constant_Data.db.close();
                    Log.e("bdata", "" + bdata);

                    Log.e("bdata", "" + bdata);

                } else {
                    // A new row starts as not a favourite, "0", matching the 0 written as the last
                    // SQL value.
                    qr_code_generate = new CodeGenerateData();
                    qr_code_generate.setText(str_string);
                    qr_code_generate.setType(qr_type_str_value);
                    qr_code_generate.setDate(timeStamp_full);
                    qr_code_generate.setUrl(mypath.getAbsolutePath());
                    qr_code_generate.setFav_item("0");

                    QR_Constant_Data.sql_qr_genrate.Write();
                    // The first column is written as NULL and the last as 0; the placeholders take
                    // the text, type, date and image path in that order.
                    QR_Constant_Data.db.execSQL("INSERT INTO QRCODEGENRATE VALUES(NULL,?,?,?,?,0);",
                            new Object[]{str_string, qr_type_str_value, timeStamp_full, mypath.getAbsolutePath()});
                    QR_Constant_Data.db.close();

                    // The id is read with getMaxID after the insert, so the details screen gets
                    // it.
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

    /**
     * Returns false for null; otherwise matches() requires the whole text to fit Patterns.PHONE,
     * not just a part of it, so "5550100" passes while "call 5550100" fails.
     */
    public static boolean isValidphone(CharSequence phoneNumber) {
        if (phoneNumber == null) {
            return false;
        } else {
            return Patterns.PHONE.matcher(phoneNumber).matches();
        }
    }

    @Override
    public void onClick(@NonNull View v) {

        // Shows the cursor once the field has been tapped.
        if (v.getId() == R.id.qrInput_1) {
            qrInput_1.setCursorVisible(true);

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
