/*
 * Builds a QR code from up to four input fields, shows it, saves it as a JPEG file and records it
 * in the QRCODEGENRATE table. The kind of code comes from the shared preference "QR_Type" as an
 * integer from 0 to 5 (contact, email, location, phone, SMS, text), with 5 as the default, and
 * setting_for_QR_TYPE reshapes the form for that kind on create and on every resume. A tap on the
 * generate button validates the fields, then builds a QRCodeEncoder from the composed text and an
 * optional Bundle. qr_genrate_store_in_database then renders the code, writes the file, and either
 * updates the matching row or inserts a new one. The fields str_string, bndle, qr_type_str and
 * qr_type_str_value carry state from onClick into that method, so they must be set before it runs.
 * A nested AsyncTask geocodes qrInputText over HTTP and follows the same render-and-store steps
 * with the returned coordinates.
 */
package com.galtevik.barcode.scan.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.data.CodeGenerateData;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppSharedPreference;
import com.galtevik.barcode.scan.utils.ConstantData;
import com.ramadan.muslim.qibla.utils.AppLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back image, the close text, the type row and the generate
 * button, and tells them apart by view id in onClick.
 */
public class QRGenerateActivity extends Activity implements View.OnClickListener {
    private ImageView myImage;
    /**
     * Types 1, 3, 4 and 5 use only qrInput_1, contact uses all four fields, and location uses the
     * first two as latitude and longitude.
     */
    private EditText qrInput_1, qrInput_2, qrInput_3, qrInput_4;
    /**
     * Holds the first field's text, which the geocoding task also reads and rewrites.
     */
    private String qrInputText;
    private TextView txt_QR_Type;

    /**
     * qr_type_str is passed to the encoder as its type, while qr_type_str_value is the type column
     * that is stored and compared when looking for an existing row.
     */
    private String qr_type_str;
    private String qr_type_str_value;
    private int qr_Type;
    /**
     * The text that is encoded and stored; it is also the text compared when looking for an
     * existing row.
     */
    private String str_string = "";
    private QRCodeEncoder qrCodeEncoder = null;

    private WebserviceCallTask_QR_Code_genrate task_qr_code;

    /**
     * Reset to true on every generate tap; only the email and phone checks can set it to false.
     */
    private boolean valid_flag = true;
    public double longitute, latitude;
    /**
     * The most recently rendered code; it is cleared on a form reset and recycled on back or
     * destroy.
     */
    private Bitmap bitmap = null;

    private ArrayList<CodeGenerateData> qr_gen_list;

    /**
     * bdata, keyid and colsvalues hold the result of the scan for an existing row with the same
     * text and type.
     */
    private boolean bdata;
    private Integer keyid;
    private String[] colsvalues;
    /**
     * Extra values for the encoder; only contact and location fill it, and the other types pass
     * null instead.
     */
    private Bundle bndle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_genrate);

        // Stores the preference wrapper in the static ConstantData field, from which this class
        // reads the selected type.
        ConstantData.qr_code_sharedPreference = new AppSharedPreference(this);

        // Wrapped in try so that an analytics failure is logged and does not stop the screen from
        // being set up.
        try {
            QR_Constant_Data.set_firebase_analitics(QRGenerateActivity.this, "QR_Generate_Activity", "");
        } catch (Exception e) {
            Log.e("QR_Generate_Activity", e.toString());
        }

        try {
            String str_name = getClass().getSimpleName();
            Log.e("str_name", str_name);
        } catch (Exception e) {
            Log.e("AnalyticsView", e.toString());
        }

        TextView txt_close = (TextView) findViewById(R.id.txt_close);
        txt_close.setOnClickListener(this);
        txt_close.setVisibility(View.VISIBLE);

        // Falls back to 5, the text type, when no type has been saved.
        qr_Type = ConstantData.qr_code_sharedPreference.getInt("QR_Type", 5);
        qrInput_1 = (EditText) findViewById(R.id.qrInput_1);
        qrInput_2 = (EditText) findViewById(R.id.qrInput_2);
        qrInput_3 = (EditText) findViewById(R.id.qrInput_3);
        qrInput_4 = (EditText) findViewById(R.id.qrInput_4);

        ImageView back_img = (ImageView) findViewById(R.id.imgback);

        View ll_QR_Type = findViewById(R.id.ll_QR_Type);
        ll_QR_Type.setOnClickListener(this);
        txt_QR_Type = (TextView) findViewById(R.id.txt_QR_Type);

        Button buttonGenerateQrCode = (Button) findViewById(R.id.button1);
        back_img.setOnClickListener(this);
        buttonGenerateQrCode.setOnClickListener(this);

        // onResume calls this too, so on first launch the reset runs twice, which only clears the
        // form again.
        setting_for_QR_TYPE();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setting_for_QR_TYPE();
    }

    @Override
    public void onClick(View v) {
        // Back and close both go through onBackPressed, so the bitmap is released on either path.
        if (v.getId() == R.id.imgback) {
            onBackPressed();

        } else if (v.getId() == R.id.txt_close) {
            onBackPressed();

        } else if (v.getId() == R.id.ll_QR_Type) {
            // no action for the type row here

        } else if (v.getId() == R.id.button1) {

            // If no view has focus, getCurrentFocus() returns null and the resulting exception is
            // caught and logged, so generation still goes ahead.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ex) {
                AppLog.e("Exception" + ex);
            }

            qrInputText = qrInput_1.getText().toString();
            String string_qrInput_2 = qrInput_2.getText().toString();
            String string_qrInput_3 = qrInput_3.getText().toString();
            String string_qrInput_4 = qrInput_4.getText().toString();

            // Read again on each tap so that a type chosen since the form was laid out takes
            // effect.
            qr_Type = ConstantData.qr_code_sharedPreference.getInt("QR_Type", 5);
            valid_flag = true;
            // Contact: all four fields are trimmed and each non-empty one goes into the Bundle
            // under name, email, phone or postal.
            if (qr_Type == 0) {

                qrInputText = qrInputText.trim();
                string_qrInput_2 = string_qrInput_2.trim();
                string_qrInput_3 = string_qrInput_3.trim();
                string_qrInput_4 = string_qrInput_4.trim();

                qr_type_str = "CONTACT_TYPE";
                qr_type_str_value = "CONTACT";

                bndle = new Bundle();
                if (qrInputText != null && qrInputText.length() != 0) {
                    bndle.putString("name", qrInputText);
                    Log.e("qrInputText.length()", "" + qrInputText.length());
                }
                if (string_qrInput_2.length() != 0) {
                    bndle.putString("email", string_qrInput_2);
                }
                if (string_qrInput_3.length() != 0) {
                    bndle.putString("phone", string_qrInput_3);
                }
                if (string_qrInput_4.length() != 0) {
                    bndle.putString("postal", string_qrInput_4);
                }
            } else if (qr_Type == 1) {
                qr_type_str = "EMAIL_TYPE";
                qr_type_str_value = "EMAIL";
                // The email is checked before it is trimmed; trimming comes later in the generate
                // branch.
                valid_flag = isValidEmail(qrInputText);
            } else if (qr_Type == 2) {

                // This first pass checks that both coordinates are present and parse; a
                // NumberFormatException returns before anything is encoded.
                qrInputText = qrInputText.trim();
                string_qrInput_2 = string_qrInput_2.trim();
                if (qrInputText != null && qrInputText.length() != 0 && string_qrInput_2.length() != 0) {

                    qr_type_str = "LOCATION_TYPE";
                    qr_type_str_value = "LOCATION";
                    bndle = new Bundle();
                    // Float.parseFloat accepts forms such as "12.5" or "-7". The value is narrowed
                    // to float. What is not a number is refused here.
                    try {
                        bndle.putFloat("LAT", Float.parseFloat(qrInputText));
                        bndle.putFloat("LONG", Float.parseFloat(string_qrInput_2));
                    } catch (NumberFormatException e) {
                        Toast.makeText(QRGenerateActivity.this, getString(R.string.Please_enter_valid_Latitude), Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else {
                    Toast.makeText(QRGenerateActivity.this, getString(R.string.Please_enter_valid_Latitude), Toast.LENGTH_SHORT).show();
                }

            } else if (qr_Type == 3) {
                qr_type_str = "PHONE_TYPE";
                qr_type_str_value = "PHONE";
                // The phone number must fully match the platform's Patterns.PHONE expression.
                valid_flag = isValidphone(qrInputText);

            } else if (qr_Type == 4) {
                // SMS and text need no validation beyond being non-empty after trimming.
                qr_type_str = "SMS_TYPE";
                qr_type_str_value = "SMS";
            } else if (qr_Type == 5) {
                qr_type_str = "TEXT_TYPE";
                qr_type_str_value = "TEXT";
            }

            Log.e("valid_flag", "" + valid_flag);
            if (valid_flag) {
                // Joins the non-empty contact parts with spaces, e.g. name "Ann" and phone "555
                // 0100" give "Ann 555 0100"; when all four are empty a toast is shown and nothing
                // is generated.
                if (qr_Type == 0) {
                    str_string = "";
                    if (qrInputText != null && qrInputText.length() != 0) {
                        str_string = qrInputText;
                    }
                    if (string_qrInput_2.length() != 0) {
                        str_string = str_string + " " + string_qrInput_2;
                    }
                    if (string_qrInput_3.length() != 0) {
                        str_string = str_string + " " + string_qrInput_3;
                    }
                    if (string_qrInput_4.length() != 0) {
                        str_string = str_string + " " + string_qrInput_4;
                    }

                    if (str_string.length() == 0) {
                        Toast.makeText(QRGenerateActivity.this, getString(R.string.Please_enter_valid_data), Toast.LENGTH_SHORT).show();
                    } else {
                        str_string = str_string.trim();
                        Log.e("str_string", str_string);
                        // Location and contact codes are rendered at size 500, while the geocoding
                        // task uses 300.
                        qrCodeEncoder = new QRCodeEncoder(str_string, bndle, qr_type_str, BarcodeFormat.QR_CODE.toString(), 500);

                        qr_genrate_store_in_database();
                    }

                } else if (qr_Type == 2) {

                    qrInputText = qrInputText.trim();
                    string_qrInput_2 = string_qrInput_2.trim();
                    if (qrInputText != null && qrInputText.length() != 0 && string_qrInput_2.length() != 0) {

                        // The stored text is the two coordinates joined by a space, e.g. "12.5
                        // -7".
                        str_string = qrInputText + " " + string_qrInput_2;

                        qr_type_str = "LOCATION_TYPE";
                        qr_type_str_value = "LOCATION";
                        bndle = new Bundle();
                        // These parses succeed because the first pass already returned on a
                        // NumberFormatException for the same trimmed strings.
                        bndle.putFloat("LAT", Float.parseFloat(qrInputText));
                        bndle.putFloat("LONG", Float.parseFloat(string_qrInput_2));

                        qrCodeEncoder = new QRCodeEncoder(str_string, bndle, qr_type_str, BarcodeFormat.QR_CODE.toString(), 500);
                        qr_genrate_store_in_database();
                    } else {
                        Toast.makeText(QRGenerateActivity.this, getString(R.string.Please_enter_valid_Latitude), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Email, phone, SMS and text all encode the trimmed first field alone, with a
                    // null Bundle.
                    qrInputText = qrInputText.trim();

                    if (qrInputText.length() == 0) {
                        Toast.makeText(QRGenerateActivity.this, getString(R.string.Please_enter_valid_data), Toast.LENGTH_SHORT).show();
                    } else {
                        str_string = qrInputText;
                        qrCodeEncoder = new QRCodeEncoder(str_string, null, qr_type_str, BarcodeFormat.QR_CODE.toString(), 500);
                        qr_genrate_store_in_database();
                    }
                }
            } else {
                // Only types 1 and 3 can clear valid_flag, so these are the only two messages this
                // branch needs.
                if (qr_Type == 1) {
                    Toast.makeText(QRGenerateActivity.this, getString(R.string.Please_enter_valid_email), Toast.LENGTH_SHORT).show();
                } else if (qr_Type == 3) {
                    Toast.makeText(QRGenerateActivity.this, getString(R.string.Please_enter_valid_phone_number), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Renders the current qrCodeEncoder, saves the image under a timestamped name, and upserts the
     * row keyed by text and type; it relies on str_string and qr_type_str_value having been set by
     * the caller.
     */
    protected void qr_genrate_store_in_database() {
        try {

            // A WriterException skips both the save and the display, and is only logged.
            bitmap = qrCodeEncoder.encodeAsBitmap();

            try {
                // The file name comes from the timestamp format, so two codes made within the same
                // formatted time share one file.
                String timestamp_millisec_filename = QR_Constant_Data.simpleDateFormat_filename.format(new Date(System.currentTimeMillis()));
                String str_date_curr = QR_Constant_Data.simpleDateFormat_full.format(new Date(System.currentTimeMillis()));
                String filename = timestamp_millisec_filename + ".jpg";
                File mypath = new File(QR_Constant_Data.direct_icon, filename);

                Log.e("load mypath", mypath.toString());

                FileOutputStream fileOutputStream = new FileOutputStream(mypath);

                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is compressed to JPEG at quality 100 in memory, and those bytes are
                // then written through the buffered file stream.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                bos.write(stream.toByteArray());
                bos.flush();
                bos.close();

                qr_gen_list = new ArrayList<CodeGenerateData>();
                // All rows are read and the database is closed before Write() reopens it for the
                // update or insert.
                QR_Constant_Data.sql_qr_genrate.Read();
                qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
                QR_Constant_Data.db.close();

                bdata = false;
                // The match is case-insensitive on both text and type, e.g. "HELLO" of type TEXT
                // matches a stored "hello" TEXT; the loop does not break, so the last matching row
                // wins.
                if (!qr_gen_list.isEmpty()) {
                    for (int i = 0; i < qr_gen_list.size(); i++) {
                        if (qr_gen_list.get(i).getText().equalsIgnoreCase(str_string) && qr_gen_list.get(i).getType().equalsIgnoreCase(qr_type_str_value)) {

                            bdata = true;
                            keyid = qr_gen_list.get(i).getId();

                            // The existing id, text, type, url and favourite flag are kept, and
                            // only the date is replaced with the current time.
                            colsvalues = new String[]{String.valueOf(qr_gen_list.get(i).getId()), qr_gen_list.get(i).getText(),
                                    qr_gen_list.get(i).getType(), str_date_curr, qr_gen_list.get(i).getUrl(),
                                    qr_gen_list.get(i).getFav_item()};
                        }
                    }
                }

                if (bdata) {
                    // The row keeps its own image, so the copy just written is not kept, unless
                    // it is the row's own file (a repeat within the same second).
                    if (!mypath.getAbsolutePath().equals(colsvalues[4])) {
                        mypath.delete();
                    }
                    QR_Constant_Data.sql_qr_genrate.Write();
                    QR_Constant_Data.sql_qr_genrate.update("QRCODEGENRATE", QR_Constant_Data.str_qr_code_gen_cols, colsvalues,
                            "id = ?", new String[]{String.valueOf(keyid)});
                    QR_Constant_Data.db.close();

                    Log.e("bdata", "" + bdata);
                    Log.e("bdata", "" + bdata);
                } else {
                    QR_Constant_Data.sql_qr_genrate.Write();
                    // The NULL id lets SQLite assign the key, the favourite column starts at 0,
                    // and the image is recorded by its absolute path.
                    QR_Constant_Data.db.execSQL("INSERT INTO QRCODEGENRATE VALUES(NULL,?,?,?,?,0);",
                            new Object[]{str_string, qr_type_str_value, str_date_curr, mypath.getAbsolutePath()});

                    QR_Constant_Data.db.close();
                }

            } catch (Exception e) {
                // Any failure while writing the file or the database is only logged; the code
                // below still shows the bitmap.
                Log.e("Exception Error:- ", "" + e);
            }

            myImage = (ImageView) findViewById(R.id.imageView1);
            myImage.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
            Log.e("WriterException Error:- ", "" + e);
        }
    }

    /**
     * Clears all inputs and the shown code, then sets the label, input types, hints and visibility
     * for the stored type; qrInput_1 stays visible for every type.
     */
    protected void setting_for_QR_TYPE() {
        qr_Type = ConstantData.qr_code_sharedPreference.getInt("QR_Type", 5);

        qrInput_1.setText("");
        qrInput_2.setText("");
        qrInput_3.setText("");
        qrInput_4.setText("");

        // The reference is dropped without recycle(), and the view is then given null so that it
        // shows no image.
        if (bitmap != null) {
            bitmap = null;
        }
        myImage = (ImageView) findViewById(R.id.imageView1);
        myImage.setImageBitmap(bitmap);

        if (qr_Type == 0) {
            txt_QR_Type.setText(QRGenerateActivity.this.getString(R.string.contact));

            qrInput_1.setInputType(InputType.TYPE_CLASS_TEXT);
            qrInput_2.setInputType(InputType.TYPE_CLASS_TEXT);
            qrInput_3.setInputType(InputType.TYPE_CLASS_PHONE);
            qrInput_4.setInputType(InputType.TYPE_CLASS_TEXT);

            qrInput_1.setHint(getString(R.string.Name));
            qrInput_2.setHint(getString(R.string.Email_address));
            qrInput_3.setHint(getString(R.string.Phone_number));
            qrInput_4.setHint(getString(R.string.Address));

            qrInput_2.setVisibility(View.VISIBLE);
            qrInput_3.setVisibility(View.VISIBLE);
            qrInput_4.setVisibility(View.VISIBLE);

        } else if (qr_Type == 1) {
            txt_QR_Type.setText(QRGenerateActivity.this.getString(R.string.email));

            qrInput_1.setHint(getString(R.string.Email_address));
            qrInput_1.setInputType(InputType.TYPE_CLASS_TEXT);

            qrInput_2.setVisibility(View.GONE);
            qrInput_3.setVisibility(View.GONE);
            qrInput_4.setVisibility(View.GONE);

        } else if (qr_Type == 2) {
            txt_QR_Type.setText(QRGenerateActivity.this.getString(R.string.location));
            // A signed decimal keyboard lets negative coordinates be typed, and these are the
            // forms Float.parseFloat accepts later.
            qrInput_1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            qrInput_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

            qrInput_1.setHint(getString(R.string.latitude));
            qrInput_2.setHint(getString(R.string.longitude));

            qrInput_2.setVisibility(View.VISIBLE);
            qrInput_3.setVisibility(View.GONE);
            qrInput_4.setVisibility(View.GONE);

        } else if (qr_Type == 3) {
            txt_QR_Type.setText(QRGenerateActivity.this.getString(R.string.phone));

            qrInput_1.setHint(getString(R.string.Phone_number));
            qrInput_1.setInputType(InputType.TYPE_CLASS_PHONE);

            qrInput_2.setVisibility(View.GONE);
            qrInput_3.setVisibility(View.GONE);
            qrInput_4.setVisibility(View.GONE);

        } else if (qr_Type == 4) {
            txt_QR_Type.setText(QRGenerateActivity.this.getString(R.string.SMS));

            qrInput_1.setInputType(InputType.TYPE_CLASS_TEXT);
            qrInput_1.setHint(getString(R.string.SMS));

            qrInput_2.setVisibility(View.GONE);
            qrInput_3.setVisibility(View.GONE);
            qrInput_4.setVisibility(View.GONE);

        } else if (qr_Type == 5) {
            txt_QR_Type.setText(QRGenerateActivity.this.getString(R.string.Text));

            qrInput_1.setInputType(InputType.TYPE_CLASS_TEXT);
            qrInput_1.setHint(getString(R.string.Text));

            qrInput_2.setVisibility(View.GONE);
            qrInput_3.setVisibility(View.GONE);
            qrInput_4.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (qrCodeEncoder != null) {
            qrCodeEncoder = null;
        }

        if (bitmap != null) {
            // The view lets go of the bitmap before it is recycled, as the screen is still drawn
            // while it closes. Setting the field to null after recycle() makes the check in
            // onDestroy skip a second recycle of the same bitmap.
            myImage.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the bitmap when the screen closes without going through onBackPressed.
        super.onDestroy();

        if (qrCodeEncoder != null) {
            qrCodeEncoder = null;
        }

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Same as isValidEmail: null gives false, and otherwise the whole text must match
     * Patterns.PHONE.
     */
    public static boolean isValidphone(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

    /**
     * Looks up the address in qrInputText with the Google geocoding JSON endpoint, then encodes,
     * saves and shows a location code for the first result.
     */
    private class WebserviceCallTask_QR_Code_genrate extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONObject jsonObject;

            StringBuilder builder = new StringBuilder();

            try {

                // Only spaces are encoded, and the result is written back into the field, so "Main
                // St" is encoded, stored and matched as "Main%20St".
                qrInputText = qrInputText.replaceAll(" ", "%20");
                HttpPost httppost = new HttpPost("http://maps.google.com/maps/api/geocode/json?address=" + qrInputText + "&sensor=false");
                HttpClient client = new DefaultHttpClient();

                builder = new StringBuilder();
                // The body is read one byte at a time, and each byte is appended as a single char.
                InputStream stream = client.execute(httppost).getEntity().getContent();
                int b;
                while ((b = stream.read()) != -1) {
                    builder.append((char) b);
                }

            } catch (IOException e) {
                // After an IOException the builder is empty, so the JSONObject constructor below
                // throws and an empty JSONObject is returned.
                Log.e("IOException doinback", "" + e);
            }

            jsonObject = new JSONObject();

            try {

                jsonObject = new JSONObject(builder.toString());
                return jsonObject;

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("JSONException doinback", "" + e);
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            task_qr_code.cancel(true);

            // The result is never null here, but a missing "results" key or an empty array throws
            // a JSONException that is caught at the end, so nothing is stored or shown.
            if (result != null) {
                try {

                    // The coordinates come from results[0].geometry.location, under the keys lng
                    // and lat.
                    longitute = ((JSONArray) result.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");

                    latitude = ((JSONArray) result.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");

                    Log.e("longitute", "" + longitute);
                    Log.e("latitude", "" + latitude);

                    qr_type_str = "LOCATION_TYPE";
                    qr_type_str_value = "LOCATION";
                    bndle = new Bundle();
                    // The doubles are narrowed to float to match the keys that the button path
                    // puts in the Bundle.
                    bndle.putFloat("LAT", (float) latitude);
                    bndle.putFloat("LONG", (float) longitute);

                    qrCodeEncoder = new QRCodeEncoder(qrInputText, bndle, qr_type_str, BarcodeFormat.QR_CODE.toString(), 300);

                    try {

                        bitmap = qrCodeEncoder.encodeAsBitmap();

                        try {
                            String timestamp_millisec_filename = QR_Constant_Data.simpleDateFormat_filename.format(new Date(System.currentTimeMillis()));
                            String str_date_curr = QR_Constant_Data.simpleDateFormat_full.format(new Date(System.currentTimeMillis()));

                            String filename = timestamp_millisec_filename + ".jpg";
                            File mypath = new File(QR_Constant_Data.direct_icon, filename);
                            Log.e("load mypath", mypath.toString());

                            FileOutputStream fileOutputStream = new FileOutputStream(mypath);
                            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                            bos.write(stream.toByteArray());
                            bos.flush();
                            bos.close();

                            qr_gen_list = new ArrayList<CodeGenerateData>();
                            QR_Constant_Data.sql_qr_genrate.Read();
                            qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
                            QR_Constant_Data.db.close();

                            bdata = false;
                            if (!qr_gen_list.isEmpty()) {
                                for (int i = 0; i < qr_gen_list.size(); i++) {
                                    // The match uses the %20 form of the address, because
                                    // doInBackground rewrote qrInputText.
                                    if (qr_gen_list.get(i).getText().equalsIgnoreCase(qrInputText) && qr_gen_list.get(i).getType().equalsIgnoreCase(qr_type_str_value)) {

                                        bdata = true;
                                        keyid = qr_gen_list.get(i).getId();
                                        colsvalues = new String[]{String.valueOf(qr_gen_list.get(i).getId()), qr_gen_list.get(i).getText(),
                                                qr_gen_list.get(i).getType(), str_date_curr, qr_gen_list.get(i).getUrl(),
                                                qr_gen_list.get(i).getFav_item()};
                                    }
                                }
                            }

                            if (bdata) {

                                QR_Constant_Data.sql_qr_genrate.Write();
                                QR_Constant_Data.sql_qr_genrate.update("QRCODEGENRATE", QR_Constant_Data.str_qr_code_gen_cols, colsvalues,
                                        "id = ?", new String[]{String.valueOf(keyid)});

                                QR_Constant_Data.db.close();

                                Log.e("bdata", "" + bdata);
                                Log.e("bdata", "" + bdata);
                            } else {
                                QR_Constant_Data.sql_qr_genrate.Write();
                                // A new row stores the address text with the LOCATION type and the
                                // path of the file just written.
                                QR_Constant_Data.db.execSQL("INSERT INTO QRCODEGENRATE VALUES(NULL,?,?,?,?,0);",
                                        new Object[]{qrInputText, qr_type_str_value, str_date_curr, mypath.getAbsolutePath()});

                                QR_Constant_Data.db.close();
                            }

                        } catch (Exception e) {
                            Log.e("Exception Error:- ", "" + e);
                        }

                        // The code is shown even when saving failed, as long as rendering
                        // succeeded.
                        myImage = (ImageView) findViewById(R.id.imageView1);
                        myImage.setImageBitmap(bitmap);

                    } catch (WriterException e) {
                        e.printStackTrace();

                        Log.e("WriterException Error:- ", "" + e);
                    }

                } catch (JSONException e) {
                    Log.e("JSONException", "" + e);

                }
            }
        }
    }
}
