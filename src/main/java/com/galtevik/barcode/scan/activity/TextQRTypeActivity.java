/*
 * Builds a plain text QR code from the typed input, saves its image and a database row, and opens
 * the details screen for it. The Generate button reads the field and creates a QRCodeEncoder with
 * BarcodeFormat.QR_CODE and 500. It then calls qr_genrate_store_in_database, which encodes the
 * bitmap, writes it as a JPEG into QR_Constant_Data.direct_icon, and either updates the matching
 * QRCODEGENRATE row or inserts a new one. That method leaves its result in the qr_code_generate
 * field, null on any failure, and the click handler reads it from there to fill the bundle for
 * QRGenerateDetailsActivity. Each use of QR_Constant_Data.db follows the shared helper's Read() or
 * Write() and is followed by close().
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

public class TextQRTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private QRCodeEncoder qrCodeEncoder = null;
    private final boolean valid_flag = true;
    private ImageView myImage;
    private String qrInputText;
    private Bundle bndle;
    private String qr_type_str;
    private String qr_type_str_value;
    /**
     * Text to encode; it starts empty and is overwritten only by non-empty input, so a blank first
     * attempt hits the empty check and shows the toast.
     */
    private String str_string = "";
    private EditText qrInput_1;
    private ArrayList<CodeGenerateData> qr_gen_list;
    /**
     * Output of qr_genrate_store_in_database: the updated or newly inserted row, or null when any
     * step there failed.
     */
    private CodeGenerateData qr_code_generate;
    /**
     * Set when a stored row matches the new text and type; it chooses update over insert.
     */
    private boolean bdata;
    /**
     * New column values for the update, passed together with
     * QR_Constant_Data.str_qr_code_gen_cols.
     */
    private String[] colsvalues;
    private Integer keyid;
    private LinearLayout adContainerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generate_qrtype);

        try {
            // A failure in the interstitial ad check is logged and does not stop the screen from
            // opening.
            AppAdmob.Companion.checkInterstitialAdTimer(TextQRTypeActivity.this, TextQRTypeActivity.this);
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

        Button generateBtn = findViewById(R.id.GenerateBTN);
        myImage = findViewById(R.id.imageView1);

        ImageView createQRCodeIcon = findViewById(R.id.create_qr_icon);
        qrInput_1 = findViewById(R.id.qrInput_1);

        createQRCodeIcon.setImageResource(R.drawable.text_qr_img);
        // The cursor stays hidden until the field is tapped; onClick then turns it on.
        qrInput_1.setCursorVisible(false);
        qrInput_1.setOnClickListener(this);

        try {
            MainActivity.fab.hide();
        } catch (Exception e) {
            Log.e("Exception", e + "");
        }
        try {
            MainActivity.fab.hide();
            // If MainActivity's floating options were left open, they are animated closed, made
            // unclickable and marked closed.
            if (MainActivity.isFabOpen) {
                MainActivity.fab.startAnimation(MainActivity.rotate_backward);
                MainActivity.linearFABOptions.startAnimation(MainActivity.fab_close);
                MainActivity.linearFABOptions.setClickable(false);
                MainActivity.isFabOpen = false;

            }
        } catch (Exception e) {
            Log.e("Exception", e + "");
        }

        TextView txtheader = findViewById(R.id.txtinfoname);
        txtheader.setText(this.getString(R.string.text));
        txtheader.setTextColor(getResources().getColor(R.color.backgroundwhitecolor));

        ImageView imgback = findViewById(R.id.imgback_details);
        imgback.setVisibility(View.VISIBLE);

        adContainerView = findViewById(R.id.ad_view_container);
        loadBanner();

        imgback.setOnClickListener(v -> onBackPressed());

        generateBtn.setOnClickListener(v -> {
            // getCurrentFocus() can return null when no view has focus; the exception that follows
            // is caught, so generation still runs.
            try {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                AppLog.e("Exception" + e);
            }

            qrInputText = qrInput_1.getText().toString();
            // qr_type_str is passed to the encoder, while qr_type_str_value "TEXT" is what gets
            // stored and matched in the database.
            qr_type_str = "TEXT_TYPE";
            qr_type_str_value = "TEXT";
            if (qrInputText.length() != 0) {
                str_string = qrInputText;
            }
            if (str_string.length() == 0) {
                Toast.makeText(this, this.getString(R.string.Please_enter_valid_data), Toast.LENGTH_SHORT).show();
            } else {
                str_string.trim();
                Log.e("str_string", str_string);
                // The encoder gets the text, bndle (which this class never assigns), the type and
                // the format name with 500; the actual encoding happens in
                // qr_genrate_store_in_database.
                qrCodeEncoder = new QRCodeEncoder(
                        str_string, bndle,
                        qr_type_str,
                        BarcodeFormat.QR_CODE.toString(), 500);
                qr_genrate_store_in_database();
                // Nothing was saved when encoding, the image or the row failed: say so and stay here.
                if (qr_code_generate == null) {
                    Toast.makeText(TextQRTypeActivity.this, "Failed to save the QR code.", Toast.LENGTH_SHORT).show();
                    return;
                }

                int position = qr_gen_list.indexOf(-1);
                Bundle detailsBundle = new Bundle();
                detailsBundle.putInt("position", position);
                // The extras carry every field of the saved row, with "fev_item" as the key for
                // the favourite flag.
                detailsBundle.putInt("Id", qr_code_generate.getId());
                detailsBundle.putString("Text", qr_code_generate.getText());
                detailsBundle.putString("Type", qr_code_generate.getType());
                detailsBundle.putString("Date", qr_code_generate.getDate());
                detailsBundle.putString("Url", qr_code_generate.getUrl());
                detailsBundle.putString("fev_item", qr_code_generate.getFav_item());
                Log.e("Type", ":::" + qr_code_generate.getType());

                Intent intent = new Intent(TextQRTypeActivity.this, QRGenerateDetailsActivity.class);
                intent.putExtras(detailsBundle);
                // finish() comes before startActivity, so this screen is gone and back from the
                // details screen skips it.
                finish();
                this.startActivity(intent);
            }
        });

    }

    protected void qr_genrate_store_in_database() {
        try {

            // A WriterException from encoding skips all saving and lands in the outer catch; any
            // other failure while saving lands in the inner one.
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            qr_code_generate = new CodeGenerateData();

            try {
                String str_storetime = "";
                //Current time
                Date currentTime = new Date(System.currentTimeMillis());
                // One timestamp gives both the JPEG file name and the stored date, each through
                // its own QR_Constant_Data format.
                str_storetime = QR_Constant_Data.simpleDateFormat_filename.format(currentTime);
                String full_date_time = QR_Constant_Data.simpleDateFormat_full.format(currentTime);

                File mypath = new File(QR_Constant_Data.direct_icon, str_storetime + ".jpg");
                Log.e("load mypath", mypath.toString());
                // The bitmap is compressed as a JPEG at quality 100 into memory, then written
                // through a buffered stream to the file in direct_icon.
                FileOutputStream fos = new FileOutputStream(mypath);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                bos.write(baos.toByteArray());
                bos.flush();
                bos.close();

                qr_gen_list = new ArrayList<CodeGenerateData>();
                /*.........Read all generated codes from the database.........*/
                QR_Constant_Data.sql_qr_genrate.Read();
                qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
                QR_Constant_Data.db.close();
                if (!qr_gen_list.isEmpty()) {
                    for (int i = 0; i < qr_gen_list.size(); i++) {

                        // A row matches when both its text and type equal the new ones, ignoring
                        // case; the loop does not stop at a match, so with several matches the
                        // last one wins. For example, stored "Hello" of type "TEXT" matches the
                        // input "hello".
                        if (qr_gen_list.get(i).getText().equalsIgnoreCase(str_string)
                                && qr_gen_list.get(i).getType().equalsIgnoreCase(qr_type_str_value)) {
                            bdata = true;
                            qr_code_generate = qr_gen_list.get(i);
                            keyid = qr_gen_list.get(i).getId();
                            // Every column keeps its stored value except the date, which becomes
                            // full_date_time; the url stays that of the stored row, not the file
                            // just written.
                            colsvalues = new String[]{
                                    String.valueOf(qr_gen_list.get(i).getId()),
                                    qr_gen_list.get(i).getText(),
                                    qr_gen_list.get(i).getType(),
                                    full_date_time,
                                    qr_gen_list.get(i).getUrl(),
                                    qr_gen_list.get(i).getFav_item(),
                            };

                        }
                    }
                }
                /*.........If Data is Already Available then update the record.........*/
                if (bdata) {
                    QR_Constant_Data.sql_qr_genrate.Write();
                    QR_Constant_Data.sql_qr_genrate.update("QRCODEGENRATE",
                            QR_Constant_Data.str_qr_code_gen_cols, colsvalues, "id" + " = ?",
                            new String[]{String.valueOf(keyid)});
                    QR_Constant_Data.db.close();
                    Log.e("bdata", bdata + "");
                    Log.e("bdata", bdata + "");

                } else {
                    qr_code_generate = new CodeGenerateData();
                    qr_code_generate.setText(str_string);
                    qr_code_generate.setType(qr_type_str_value);
                    qr_code_generate.setDate(full_date_time);
                    qr_code_generate.setUrl(mypath.getAbsolutePath());
                    qr_code_generate.setFav_item("0");
                    /*........... insert Values in the table if Data is not available in the database........*/
                    QR_Constant_Data.sql_qr_genrate.Write();
                    // NULL lets AUTOINCREMENT assign the id and 0 sets the favourite flag off; the
                    // getMaxID call below supplies that id, since AUTOINCREMENT ids only grow and
                    // the new row holds the largest one.
                    QR_Constant_Data.db.execSQL("INSERT INTO QRCODEGENRATE VALUES(NULL,?,?,?,?,0);",
                            new Object[]{
                                    str_string,
                                    qr_type_str_value,
                                    full_date_time,
                                    mypath.getAbsolutePath()
                            });
                    QR_Constant_Data.db.close();
                    int maxid = QR_Constant_Data.sql_qr_genrate.getMaxID();
                    qr_code_generate.setId(maxid);

                }
            } catch (Exception e) {
                Log.e("Exception Error:- ", e + "");
                // Null tells the click handler that nothing was saved; the bitmap is still shown
                // below.
                qr_code_generate = null;
            }
            myImage.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
            Log.e("WriterException Error:- ", e + "");
            qr_code_generate = null;
        }
    }


    @Override
    public void onClick(View v) {
        // Only taps on the input field are handled, and they make its cursor visible.
        if (v.getId() == R.id.qrInput_1)
            qrInput_1.setCursorVisible(true);
    }

    private void loadBanner() {
        try {
            // A failure to load the banner is logged and the screen works without it.
            AppAdmob.Companion.loadBannerAds(this, adContainerView);
        } catch (Exception e) {
            Log.e("banner ads Exception", e.toString());
        }
    }
}
