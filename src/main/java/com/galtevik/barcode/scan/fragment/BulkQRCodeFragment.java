/*
 * Generates a run of numbered QR codes from a start number, an end number, an optional prefix and
 * suffix, and a step kept between 1 and 500 by plus and minus taps and saved in shared preferences
 * under "Increment". When the generate button is pressed, the inputs are validated and copied into
 * fields, a folder named from the prefix and range is created, and an AsyncTask walks the range on
 * a background thread. For each number the text is built, encoded through QRCodeEncoder, written
 * as a PNG into QR_Constant_Data.direct_folder, and recorded in the BULK_QRCODES table, either
 * updating a row with matching text and type or inserting a new one. When the task ends, the
 * progress dialog closes and MainActivity shows the created bulk codes screen.
 */
package com.galtevik.barcode.scan.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.QRCodeEncoder;
import com.galtevik.barcode.scan.data.CodeGenerateData;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppSharedPreference;
import com.galtevik.barcode.scan.utils.ConstantData;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that handles its own clicks: onClick tells the plus, minus and generate views apart by
 * id.
 */
public class BulkQRCodeFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used in onPostExecute to switch screens after generation.
     */
    private MainActivity main;
    private EditText edtStartNumber,edtEndNumber,edtPreffix,edtSuffix;
    private ImageView img_minus,img_plus;
    private TextView txtIncrement;
    private Button btnGenerateCodes;

    private Timer timer_plus,timer_minus;
    private plus_MyTimerTask plus_timerTask;
    private minus_MyTimerTask minus_timerTask;
    private boolean longClickActive = false;

    /**
     * Set to 1 before each use, so the step moves by one per tap or timer tick.
     */
    private int stop_goal;
    /**
     * Current step value; the initial 1 is shown when the saved preference reads 0.
     */
    private int startIncreament = 1;
    private String strPreffix = "",strSuffix = "";
    /**
     * Copied from the inputs only after validation passes, then read by GenerateBulksCodes on the
     * background thread.
     */
    private int startNumber = 0,endNumber = 0,increment = 0;

    /**
     * Shared between GenerateBulksCodes, which creates an encoder for each number, and
     * qr_genrate_store_in_database, which encodes it, so the store call must follow the
     * assignment.
     */
    private QRCodeEncoder qrCodeEncoder = null;
    private Bitmap bitmap = null;
    private Bundle bndle;
    private CodeGenerateData qr_code_generate;
    private ArrayList<CodeGenerateData> qr_gen_list;
    /**
     * keyid and colsvalues are filled by the matching loop in qr_genrate_store_in_database and
     * read by the update that follows it.
     */
    private Integer keyid;
    private String[] colsvalues;
    private AppSharedPreference qr_code_sharedPreference;

    public LinearLayout medium_rectangle_view;
    public LinearLayout ll_native_ads_main;

    public BulkQRCodeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreate runs before onCreateView, which reads the saved step from
        // this object.
        qr_code_sharedPreference = AppSharedPreference.getInstance(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other host
        // activity.
        main = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.bulk_qr_code, null);
        getActivity().setTitle(getString(R.string.bulk_codes));

        // Analytics errors are only logged, so the screen still builds.
        try{
            QR_Constant_Data.set_firebase_analitics(getActivity(),"BulkQRCode_Fragment","");
        }catch(Exception ex){
            Log.e("QR_History_List Activity",ex.toString());
        }

        // Hides MainActivity's shared floating button and, if its options are open, animates them
        // closed and clears isFabOpen so MainActivity's state matches the screen.
        try {
            MainActivity.fab.hide();

            if (MainActivity.isFabOpen) {
                MainActivity.fab.startAnimation(MainActivity.rotate_backward);
                MainActivity.linearFABOptions.startAnimation(MainActivity.fab_close);
                MainActivity.linearFABOptions.setClickable(false);
                MainActivity.isFabOpen = false;
            }
        } catch (Exception ex) {
            Log.e("Exception", "" + ex.toString());
        }
        // Views must be found before manageClicks attaches listeners to them.
        initView(v);
        manageClicks();

        // A saved step is restored only when getInt returns nonzero; otherwise the default of 1 is
        // shown.
        if(qr_code_sharedPreference.getInt("Increment")!=0){
            txtIncrement.setText("" + qr_code_sharedPreference.getInt("Increment"));
        }else{
            txtIncrement.setText("" + startIncreament);
        }
        return v;
    }

    private void initView(View v) {
        edtStartNumber = (EditText) v.findViewById(R.id.edtStartNumber);
        edtEndNumber = (EditText) v.findViewById(R.id.edtEndNumber);
        edtPreffix = (EditText) v.findViewById(R.id.edtPreffix);
        edtSuffix = (EditText) v.findViewById(R.id.edtSuffix);
        img_minus = (ImageView) v.findViewById(R.id.img_minus);
        img_plus = (ImageView) v.findViewById(R.id.img_plus);
        txtIncrement = (TextView) v.findViewById(R.id.txtIncrement);
        btnGenerateCodes = (Button) v.findViewById(R.id.btnGenerateCodes);
        medium_rectangle_view = (LinearLayout)v.findViewById(R.id.medium_rectangle_view);
    }

    private void manageClicks() {
        img_plus.setOnClickListener(this);
        img_minus.setOnClickListener(this);
        btnGenerateCodes.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_plus) {

                // The step is read back from the text view, so it follows whatever is displayed,
                // including a restored value.
                startIncreament = Integer.parseInt(txtIncrement.getText().toString());

                stop_goal = 1;
                startIncreament += stop_goal;
                // At 500 the sum is 501 and fails this check, so the display and the saved value
                // stay at 500.
                if (startIncreament <= 500) {
                    txtIncrement.setText("" + startIncreament);
                    qr_code_sharedPreference.putInt("Increment",startIncreament);
                } else {
                    startIncreament = 1;
                }

        } else if (view.getId() == R.id.img_minus) {

                startIncreament = Integer.parseInt(txtIncrement.getText().toString());

                stop_goal = 1;
                startIncreament -= stop_goal;
                // At 1 the difference is 0 and fails this check, so the display and the saved
                // value stay at 1.
                if (startIncreament >= 1) {
                    txtIncrement.setText("" + startIncreament);
                    qr_code_sharedPreference.putInt("Increment",startIncreament);
                }else{
                    startIncreament = 1;
                }
        } else if (view.getId() == R.id.btnGenerateCodes) {

                // Hides the soft keyboard before validating; any failure here is ignored so
                // validation still runs.
                try {
                    // Check if no view has focus:
                    View focusView = getActivity().getCurrentFocus();
                    if (focusView != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception ex) {
                }

                String start_number = edtStartNumber.getText().toString().trim();
                String end_number = edtEndNumber.getText().toString().trim();
                // The step comes from the text view, which the plus and minus handlers keep within
                // 1 to 500.
                String str_increment = txtIncrement.getText().toString();

                // The empty checks come first so parseInt below never runs on an empty string. A
                // number too long for an int cannot be generated.
                try {
                    if (TextUtils.isEmpty(start_number)) {
                        Toast.makeText(getActivity(), getString(R.string.validation_start_number), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(end_number)) {
                        Toast.makeText(getActivity(), getString(R.string.validation_end_number), Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(start_number) > Integer.parseInt(end_number)) {
                        Toast.makeText(getActivity(), getString(R.string.validation_start_end_number), Toast.LENGTH_SHORT).show();
                    }
                    else if (Integer.parseInt(str_increment) > Integer.parseInt(end_number)) {
                        Toast.makeText(getActivity(), getString(R.string.validation_increment), Toast.LENGTH_SHORT).show();
                    } else if ((Integer.parseInt(end_number) - Integer.parseInt(start_number)) > 1000) {
                        Toast.makeText(getActivity(), getString(R.string.validation_more_then_1000), Toast.LENGTH_SHORT).show();
                    } else {
                        startNumber = Integer.parseInt(start_number);
                        endNumber = Integer.parseInt(end_number);
                        strPreffix = edtPreffix.getText().toString().trim();
                        strSuffix = edtSuffix.getText().toString().trim();
                        increment = Integer.parseInt(str_increment);

                        Log.e("startNumber", "" + startNumber);
                        Log.e("endNumber", "" + endNumber);

                        // Built from the trimmed text rather than the parsed numbers, so leading
                        // zeros remain; prefix "A" with range 1 to 50 gives "A1_A50".
                        String folderName = strPreffix + start_number + "_" + strPreffix + end_number;

                        QR_Constant_Data.createFolder_sd_card(getActivity(), folderName);

                        // onPreExecute shows the progress dialog on the UI thread before the loop
                        // starts in the background.
                        new AsyncTask_GenerateBulksCodes().execute("");
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), getString(R.string.validation_more_then_1000), Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * Timer-driven step increase: it runs off the main thread, adds one, and posts the new value
     * through plus_setText only while the result is at most 500.
     */
    private class plus_MyTimerTask extends TimerTask {


        @Override
        public void run() {

            startIncreament = Integer.parseInt(String.valueOf(startIncreament));


            stop_goal = 1;
            startIncreament += stop_goal;

            if (startIncreament <= 500) {
                plus_setText();
            } else {
                startIncreament = 500;
            }
        }
    }

    private void plus_setText(){
        try {
            // Views may be touched only on the UI thread, so the update is posted there; if the
            // fragment is detached, getActivity() returns null and the resulting exception is
            // swallowed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtIncrement.setText("" + startIncreament);
                    qr_code_sharedPreference.putInt("Increment",startIncreament);
                }
            });
        }catch (Exception ex){}
    }

    /**
     * Reads the step from shared preferences rather than the text view, subtracts one, and posts
     * the value through minus_setText only when the result is 500 or more.
     */
    private class minus_MyTimerTask extends TimerTask {
        @Override
        public void run() {

            startIncreament = qr_code_sharedPreference.getInt("Increment");
            startIncreament = Integer.parseInt(String.valueOf(startIncreament));


            stop_goal = 1;
            startIncreament -= stop_goal;
            Log.e("Values: ",""+startIncreament);

            if (startIncreament >= 500) {
                minus_setText();
            } else {
                startIncreament = 1000;
            }
        }
    }

    private void minus_setText(){
        try {
            // Posted to the UI thread for the same reason as plus_setText, with failures inside
            // the runnable also swallowed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        txtIncrement.setText("" + startIncreament);
                        qr_code_sharedPreference.putInt("Increment",startIncreament);
                    } catch (Exception ex) {
                    }
                }
            });
        }catch (Exception ex){}
    }

    /**
     * Runs the bulk generation off the UI thread, with the progress dialog covering the whole run.
     */
    private class AsyncTask_GenerateBulksCodes extends AsyncTask<String, String, String> {
        private String resp;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(getActivity());
            progress.setTitle(getString(R.string.please_wait));
            progress.setMessage(getString(R.string.qr_codes_generating));
            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Exceptions are swallowed so that onPostExecute still runs and dismisses the
                // dialog.
                GenerateBulksCodes();
            } catch (Exception ex) {
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {

            progress.dismiss();

            // Shows the list of created bulk codes once every number has been processed.
            main.displayFragment(R.id.created_bulkQR_codes);
        }
    }

    /**
     * Walks the range held in the fields and hands each code's text to
     * qr_genrate_store_in_database through the shared encoder.
     */
    private void GenerateBulksCodes() {

        // The loop stops once i passes endNumber: start 5, end 20, step 5 gives 5, 10, 15 and 20,
        // while end 18 gives only 5, 10 and 15.
        for (int i = startNumber; i <= endNumber; i = i + increment) {

            String mCode = String.valueOf(i);

            // The end number is passed along with the current number so the display value is
            // formed with the range's end in view.
            String displayValue = ConstantData.qrCodeDisplayValue(mCode, String.valueOf(endNumber));
            String str_string = displayValue;

            // Each affix is added only when non-empty; prefix "A", suffix "X" and display value
            // "7" give "A7X".
            if (strPreffix != null && !TextUtils.isEmpty(strPreffix)) {
                str_string = strPreffix + displayValue;
            }
            if (strSuffix != null && !TextUtils.isEmpty(strSuffix)) {

                if (TextUtils.isEmpty(str_string)) {
                    str_string = displayValue + strSuffix;
                } else {
                    str_string = str_string + strSuffix;
                }
            }

            Log.e("str_string",str_string);

            try {
                // A failure for one number is logged and the loop moves on to the next.
                qrCodeEncoder = new QRCodeEncoder(str_string, bndle, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 256);
                qr_genrate_store_in_database(str_string, "TEXT");

            } catch (Exception ex) {
                Log.e("qrCodeEncoder Exception",ex.toString());
            }
        }
    }

    /**
     * Encodes the current qrCodeEncoder to a bitmap, saves it as a PNG named after the code text,
     * and upserts the BULK_QRCODES row whose text and type match.
     */
    protected void qr_genrate_store_in_database(String str_string, String str_type) {

        try {
            // A WriterException from encoding skips both the file write and the database step for
            // this code.
            bitmap = qrCodeEncoder.encodeAsBitmap();

            qr_code_generate = new CodeGenerateData();

            try {


                Calendar c = Calendar.getInstance();
                // The same timestamp goes into a new row or replaces the date of a matching row.
                String curr_date = QR_Constant_Data.simpleDateFormat_full.format(new Date(c.getTimeInMillis()));

                // The file name is the code text, so regenerating the same text writes over the
                // same file.
                File mypath = new File(QR_Constant_Data.direct_folder, str_string + ".png");
                Log.e("load mypath", mypath.toString());

                FileOutputStream fos = new FileOutputStream(mypath);

                // Use the compress method on the BitMap object to write image to the OutputStream
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                // The image is compressed into memory first and the bytes are then written through
                // the buffered file stream; PNG is lossless, so the quality value of 100 does not
                // change the result.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                byte[] buffer = out.toByteArray();
                bos.write(buffer);
                bos.flush();
                // Closing the buffered stream also closes the underlying FileOutputStream.
                bos.close();

                qr_gen_list = new ArrayList<CodeGenerateData>();
                boolean bdata = false;
                // Read() comes before the query, and the database is closed after each step, so
                // every operation reopens it.
                QR_Constant_Data.sql_qr_genrate.Read();
                qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAll_BulkQR_gen_ListData();
                QR_Constant_Data.db.close();
                if (!qr_gen_list.isEmpty()) {

                    for (int k = 0; k < qr_gen_list.size(); k++) {

                        // Matching ignores case, so "a1" matches a stored "A1"; the loop does not
                        // break, so the last matching row is the one used.
                        if (qr_gen_list.get(k).getText().equalsIgnoreCase(str_string) && qr_gen_list.get(k).getType().equalsIgnoreCase(str_type)) {
                            qr_code_generate = qr_gen_list.get(k);

                            keyid = qr_gen_list.get(k).getId();
                            colsvalues = new String[]{String.valueOf(qr_gen_list.get(k).getId()), qr_gen_list.get(k).getText(), qr_gen_list.get(k).getType(), curr_date, qr_gen_list.get(k).getUrl(), qr_gen_list.get(k).getFav_item()};
                            bdata = true;
                        }
                    }
                }
                if (bdata) {
                    QR_Constant_Data.sql_qr_genrate.Write();
                    // Rewrites the matched row with its own id, text, type, url and favourite
                    // flag, so only the date changes.
                    QR_Constant_Data.sql_qr_genrate.update("BULK_QRCODES", QR_Constant_Data.str_bulk_qr_code_gen_cols, colsvalues, "id" + " = ?", new String[]{String.valueOf(keyid)});
                    QR_Constant_Data.db.close();
                    Log.e("bdata", "" + bdata);
                } else {
                    qr_code_generate = new CodeGenerateData();
                    qr_code_generate.setText(str_string);
                    qr_code_generate.setType(str_type);
                    qr_code_generate.setDate(curr_date);
                    qr_code_generate.setUrl(mypath.getAbsolutePath());
                    qr_code_generate.setFav_item("0");

                    QR_Constant_Data.sql_qr_genrate.Write();
                    // A NULL id lets SQLite assign the key, and the favourite flag starts at 0;
                    // the highest id read afterwards is taken as the new row's id.
                    QR_Constant_Data.db.execSQL("INSERT INTO BULK_QRCODES VALUES(NULL,?,?,?,?,0);",
                            new Object[]{str_string, str_type, curr_date, mypath.getAbsolutePath()});
                    QR_Constant_Data.db.close();

                    int maxID = QR_Constant_Data.sql_qr_genrate.getMaxID();
                    qr_code_generate.setId(maxID);

                }
            } catch (Exception ex) {
                Log.e("Exception Error:- ", "" + ex.toString());
            }

            Log.e("Bulks QR Codes Bitmap:- ", "" + bitmap.toString());

        } catch (WriterException e) {
            e.printStackTrace();
            Log.e("WriterException Error:- ", "" + e.toString());
        }
    }
}
