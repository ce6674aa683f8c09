/*
 * Collects four contact details, joins them into one text, encodes it as a QR code, saves the
 * image as a JPEG and records it in the QRCODEGENRATE table, then opens QRGenerateDetailsActivity
 * for the saved record. onCreate wires the views and the Generate button. The button handler
 * checks and joins the fields, stores a new QRCodeEncoder in a field and calls
 * qr_genrate_store_in_database. That method reads the encoder, str_string and qr_type_str_value
 * from fields and leaves its result in qr_code_generate, so the handler must set them first and
 * treats a null result as failure. The database is reached through QR_Constant_Data's static
 * helper and db handle, opened with Read or Write and closed after each step.
 */
package com.galtevik.barcode.scan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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

@SuppressLint("NewApi")
public class ContactQRTypeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built anew on each valid Generate click and read by qr_genrate_store_in_database, so it must
     * be assigned before that method runs.
     */
    private QRCodeEncoder qrCodeEncoder = null;
    /**
     * Holds only the non-empty fields, under the keys name, email, phone and postal, and is passed
     * to the encoder alongside the joined text.
     */
    private Bundle bndle;
    private String qr_type_str;

    private String[] colsvalues;
    /**
     * Set true when a stored row has the same text and type; nothing in this class sets it back to
     * false.
     */
    private boolean bdata;
    private String qrInput_2_text, qrInput_3_text, qrInput_4_text,
            qr_type_str_value;
    private String qrInputText;
    private Integer keyid;
    /**
     * The joined text that is encoded and stored; it is also the value matched, ignoring case,
     * against the text of stored rows.
     */
    private String str_string = "";
    /**
     * Result of the last save: the matched or newly inserted row, or null after any failure; the
     * click handler reads its fields for the details screen.
     */
    private CodeGenerateData qr_code_generate;
    private ArrayList<CodeGenerateData> qr_gen_list;
    private EditText qrInput_2, qrInput_1, qrInput_3, qrInput_4;
    private ImageView myImage;
    private LinearLayout adContainerView;

    private final boolean valid_flag=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generate_qrtype);

        // Ad calls are wrapped so that a failure is only logged and the screen still opens.
        try {
            AppAdmob.Companion.checkInterstitialAdTimer(this, this);
        } catch (Exception e) {
            Log.e("checkInterstitialAdTimer "," :: "+e);
        }
        try {
            // Drawing the system bar background is needed for setStatusBarColor to take effect,
            // and translucent status is cleared so the colour shows.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme));
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }


        final Button btn_generate = (Button) findViewById(R.id.GenerateBTN);
        myImage = (ImageView) findViewById(R.id.imageView1);
        qrInput_1 = (EditText) findViewById(R.id.qrInput_1);
        qrInput_2 = (EditText) findViewById(R.id.qrInput_2);
        qrInput_3 = (EditText) findViewById(R.id.qrInput_3);
        qrInput_4 = (EditText) findViewById(R.id.qrInput_4);
        TextView textitleview = (TextView) findViewById(R.id.txtinfoname);
        textitleview.setText(getString(R.string.contact));
        textitleview.setTextColor(getResources().getColor(R.color.backgroundwhitecolor));
        ImageView  arow = (ImageView) findViewById(R.id.imgback_details);
        arow.setVisibility(View.VISIBLE);
        qrInput_2.setVisibility(View.VISIBLE);
        qrInput_3.setVisibility(View.VISIBLE);
        qrInput_4.setVisibility(View.VISIBLE);
        // Cursors stay hidden until the user taps a field; onClick turns on the cursor of the
        // tapped field only.
        qrInput_1.setCursorVisible(false);

        qrInput_2.setCursorVisible(false);
        qrInput_3.setCursorVisible(false);
        qrInput_4.setCursorVisible(false);
        qrInput_1.setOnClickListener(this);
        qrInput_2.setOnClickListener(this);
        qrInput_3.setOnClickListener(this);
        qrInput_4.setOnClickListener(this);

        // Hides the main screen's floating button and closes its option menu if it was left open;
        // any exception from the static MainActivity members is logged and ignored.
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

        adContainerView = findViewById(R.id.ad_view_container);
        loadBanner();

        arow.setOnClickListener(view -> {
            onBackPressed();
        });


        btn_generate.setOnClickListener(v -> {
            // getCurrentFocus() returns null when no view has focus, which throws here; the
            // exception is swallowed so generation still goes on.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ignored) {

            }

            qrInputText = qrInput_1.getText().toString();
            qrInput_2_text = qrInput_2.getText().toString();
            qrInput_3_text = qrInput_3.getText().toString();
            qrInput_4_text = qrInput_4.getText().toString();

            // Trimming before the checks below means a field holding only spaces counts as empty.
            qrInputText = qrInputText.trim();
            qrInput_2_text = qrInput_2_text.trim();
            qrInput_3_text = qrInput_3_text.trim();
            qrInput_4_text = qrInput_4_text.trim();

            qr_type_str="CONTACT_TYPE";

            qr_type_str_value="CONTACT";
            // A fresh bundle on each click, so keys from an earlier attempt do not carry over.
            bndle = new Bundle();
            if (qrInputText != null && (qrInputText.length() != 0)) {
                bndle.putString("name", qrInputText);
                Log.e("qrInputText.length()",""+ qrInputText.length());

            }
            if (qrInput_2_text != null && (qrInput_2_text.length() != 0)) {
                bndle.putString("email", qrInput_2_text);

            }
            if (qrInput_3_text != null && (qrInput_3_text.length() != 0)) {
                bndle.putString("phone", qrInput_3_text);

            }
            if (qrInput_4_text != null && (qrInput_4_text.length() != 0)) {
                bndle.putString("postal", qrInput_4_text);

            }

            // All four fields are required; the first empty one shows the same message and nothing
            // is generated or saved.
            if (TextUtils.isEmpty(qrInputText)) {
                Toast.makeText(this, getString(R.string.Please_enter_valid_data), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(qrInput_2_text)) {
                Toast.makeText(this, getString(R.string.Please_enter_valid_data), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(qrInput_3_text)) {
                Toast.makeText(this, getString(R.string.Please_enter_valid_data), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(qrInput_4_text)) {
                Toast.makeText(this, getString(R.string.Please_enter_valid_data), Toast.LENGTH_SHORT).show();
            } else {


                if (qrInputText != null && (qrInputText.length() != 0)) {
                    str_string = qrInputText;
                }
                if (qrInput_2_text != null && (qrInput_2_text.length() != 0))
                    str_string = str_string + "\n" + qrInput_2_text;
                if (qrInput_3_text != null && (qrInput_3_text.length() != 0)) {
                    str_string = str_string + "\n" + qrInput_3_text;
                }
                if (qrInput_4_text != null && (qrInput_4_text.length() != 0)) {
                    str_string = str_string + "\n" + qrInput_4_text;
                }

                str_string = qrInputText + " " + qrInput_2_text+ " \n" + qrInput_3_text+ " \n" + qrInput_4_text;
                str_string.trim();
                Log.e("str_string",""+str_string);
                // The type string and the last argument, 500, are passed to QRCodeEncoder
                // unchanged; the encoder is kept in a field because the save method reads it
                // there.
                qrCodeEncoder = new QRCodeEncoder(str_string,
                        bndle, qr_type_str, BarcodeFormat.QR_CODE.toString(), 500);

                qr_genrate_store_in_database();
                // Nothing was saved when encoding, the image or the row failed: say so and stay here.
                if (qr_code_generate == null) {
                    Toast.makeText(ContactQRTypeActivity.this, "Failed to save the QR code.", Toast.LENGTH_SHORT).show();
                    return;
                }
                int pos=-1;
                int num = qr_gen_list.indexOf(pos);
                // The details screen receives the saved row's id, text, type, date, image path and
                // favourite flag as extras; finish() takes this form off the back stack before the
                // new screen starts.
                Bundle bundle = new Bundle();
                bundle.putInt("position", num);
                bundle.putInt("Id", qr_code_generate.getId());
                bundle.putString("Text", qr_code_generate.getText());
                bundle.putString("Type", qr_code_generate.getType());
                bundle.putString("Date", qr_code_generate.getDate());
                bundle.putString("Url", qr_code_generate.getUrl());
                bundle.putString("fev_item", qr_code_generate.getFav_item());
                Log.e("Type",":::"+qr_code_generate.getType());
                Intent intent = new Intent(ContactQRTypeActivity.this, QRGenerateDetailsActivity.class);
                intent.putExtras(bundle);
                finish();
                startActivity(intent);

            }
        });
    }

    /**
     * Encodes the current qrCodeEncoder and writes the bitmap as a timestamp-named JPEG in
     * QR_Constant_Data.direct_icon. It then either refreshes the date of a stored row with the
     * same text and type or inserts a new row. On success qr_code_generate holds that row; a
     * WriterException, or any exception in the file or database steps, sets it to null. The bitmap
     * is shown in myImage whenever encoding succeeded, even if saving failed.
     */
    protected void qr_genrate_store_in_database() {
        Bitmap bitmap;
        try {
            bitmap = qrCodeEncoder.encodeAsBitmap();
            qr_code_generate = new CodeGenerateData();
            try {

                // Two separate clock reads: one formats the image file name, the other is the date
                // stored with the row.
                String formattedDate_filename = QR_Constant_Data.simpleDateFormat_filename.format(new Date(System.currentTimeMillis()));
                String formattedDate = QR_Constant_Data.simpleDateFormat_full.format(new Date(System.currentTimeMillis()));

                File dir = QR_Constant_Data.direct_icon;
                File mypath = new File(dir, formattedDate_filename + ".jpg");
                Log.e("load mypath", mypath.toString());
                FileOutputStream fos;
                fos = new FileOutputStream(mypath);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // With a null bitmap the byte array is empty, yet it is still written, leaving an
                // empty file.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                }
                byte[] byteArray = baos.toByteArray();
                bos.write(byteArray);
                bos.flush();
                bos.close();
                // Loads every generated row; the database is closed right after the read and
                // reopened for writing below.
                qr_gen_list = new ArrayList<>();
                QR_Constant_Data.sql_qr_genrate.Read();
                qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
                QR_Constant_Data.db.close();
                if (!qr_gen_list.isEmpty()) {
                    // Text and type are both compared ignoring case; when several rows match, the
                    // last one in the list wins.
                    for (int i = 0; i < qr_gen_list.size(); i++) {
                        if (qr_gen_list.get(i).getText().equalsIgnoreCase(str_string)) {
                            if(qr_gen_list.get(i).getType().equalsIgnoreCase(qr_type_str_value)) {
                                bdata = true;
                                qr_code_generate = qr_gen_list.get(i);
                                keyid = qr_gen_list.get(i).getId();
                                // The update values copy the row's id, text, type, image path and
                                // favourite flag and change only the date, so a repeat moves the
                                // entry's date to now without adding a row.
                                colsvalues = new String[]{String.valueOf(qr_gen_list.get(i).getId()),
                                        qr_gen_list.get(i).getText(), qr_gen_list.get(i).getType(),
                                        formattedDate, qr_gen_list.get(i).getUrl(),qr_gen_list.get(i).getFav_item()};

                            }
                        }
                    }

                }
            if(bdata){
                QR_Constant_Data.sql_qr_genrate.Write();
                // The update targets the row whose id equals keyid, taken from the matched row.
                QR_Constant_Data.sql_qr_genrate.update("QRCODEGENRATE", QR_Constant_Data.str_qr_code_gen_cols, colsvalues, "id" + " = ?", new String[]{String.valueOf(keyid)});
                QR_Constant_Data.db.close();
                Log.e("bdata",""+bdata);

                Log.e("bdata",""+bdata);
            }else {

                // A new record starts with favourite "0" and points at the JPEG just written; the
                // insert passes NULL for the id so the database assigns one.
                qr_code_generate = new CodeGenerateData();
                qr_code_generate.setText(str_string);
                qr_code_generate.setType(qr_type_str_value);
                qr_code_generate.setDate(formattedDate);
                qr_code_generate.setUrl(mypath.getAbsolutePath());
                qr_code_generate.setFav_item("0");
                QR_Constant_Data.sql_qr_genrate.Write();
                QR_Constant_Data.db.execSQL("INSERT INTO QRCODEGENRATE VALUES(NULL,?,?,?,?,0);", new Object[]{str_string, qr_type_str_value, formattedDate, mypath.getAbsolutePath()});
                QR_Constant_Data.db.close();
                // The id is read back with getMaxID after the insert and set on the in-memory
                // record, because the insert returns no id and the details screen needs it.
                int getlastid = QR_Constant_Data.sql_qr_genrate.getMaxID();
                qr_code_generate.setId(getlastid);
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
    public void onClick(View view) {
        // Each input registers this activity as its click listener in onCreate; the tap only
        // reveals that field's cursor.
        if (view.getId() == R.id.qrInput_1) {
            qrInput_1.setCursorVisible(true);
        } else if (view.getId() == R.id.qrInput_2) {
            qrInput_2.setCursorVisible(true);
        } else if (view.getId() == R.id.qrInput_3) {
            qrInput_3.setCursorVisible(true);
        }else if (view.getId() == R.id.qrInput_4) {
            qrInput_4.setCursorVisible(true);
        }

    }


    /**
     * Fills ad_view_container with a banner; a failure is logged and the screen works without it.
     */
    private void loadBanner() {
        try {
            AppAdmob.Companion.loadBannerAds(this,adContainerView);
        }catch (Exception e){
            Log.e("banner ads Exception",e.toString());
        }
    }
}
