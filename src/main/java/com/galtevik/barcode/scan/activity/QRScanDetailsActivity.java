/*
 * Shows one saved scan, with its barcode image, decoded text and type taken from the launching
 * Intent, and offers to star it, web-search the text or share it. onCreate runs setStatusbar,
 * setObject, initView_get_setIntent and setViewClick in that order. onClick relies on the views,
 * bundle and historyManager those earlier steps set. The favourite state lives in str_fev_item: it
 * is seeded from the fev_item extra, then flipped and persisted through HistoryManager on each
 * star tap. The "Activity" extra controls whether the star is shown and whether back returns
 * normally or opens MainActivity.
 */
package com.galtevik.barcode.scan.activity;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.history.DBHelper;
import com.google.android.history.HistoryManager;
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
import java.util.Calendar;

public class QRScanDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgback;
    private LinearLayout linearShare, linearWeb;
    private HistoryManager historyManager;
    /**
     * Bitmap that is shown and shared. It is set from the file-path extra, then replaced by the
     * byte-array extra if that is also present, and stays null when neither is sent.
     */
    private Bitmap barcode;
    private CharSequence displayContents;
    private String str_barcode_format;
    public static final String BARCODE_IMAGE = "barcode_image";
    public static final String RESULT_HANDLER_DATA = "resultHandlerData";
    public static final String STR_TYPE = "str_type";
    private String str_type;
    private LinearLayout linear_layout_back, adContainerView;
    private ImageView Favorite_details;
    /**
     * Defaults to "0" so the star toggle has a starting state when no fev_item extra arrives.
     */
    private String str_fev_item = "0";
    private String str_id;
    /**
     * Holds the time this screen was created, formatted once. onShare uses it as the JPEG file
     * name and in the share text, so repeated shares in one visit write the same file.
     */
    private String formattedTime;
    /**
     * Launching extras, kept so onClick can read the "Activity" entry when choosing the back
     * behaviour.
     */
    private Bundle bundle;

    private File bitmapFile;
    /**
     * Store link built in setObject from the package name and appended to the share text.
     */
    private String APP_LINK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_gen_code_detail);
        setStatusbar();
        // Must run before any click, so that historyManager and APP_LINK exist for the star toggle
        // and sharing.
        setObject();
        initView_get_setIntent();
        // Listeners attach only after initView_get_setIntent has looked the views up; reversing
        // these two calls would pass null views to setOnClickListener.
        setViewClick();
        adContainerView = findViewById(R.id.ad_view_container);
        loadBanner();
    }


    /**
     * Any failure in the ad call is logged, so the detail screen still opens without a banner.
     */
    private void loadBanner() {
        try {
            AppAdmob.Companion.loadBannerAds(this, adContainerView);
        } catch (Exception e) {
            Log.e("banner ads Exception", e.toString());
        }
    }


    /**
     * Finds the views, reads the Intent extras into fields, sets the star's visibility and icon,
     * and fills the header, image, text and type; setViewClick depends on the views found here.
     */
    private void initView_get_setIntent() {
        Favorite_details = findViewById(R.id.Favorite_details);
        imgback = findViewById(R.id.imgback_details);
        TextView titleInfoName = findViewById(R.id.txtinfoname);
        TextView textType = findViewById(R.id.txttype_lable);
        linearShare = findViewById(R.id.linearShare);
        linearWeb = findViewById(R.id.linearWeb);
        ImageView imgResult = findViewById(R.id.imgicon);
        TextView txtResult = findViewById(R.id.txtTitle);
        linear_layout_back = findViewById(R.id.linear_layout_back);

        bundle = getIntent().getExtras();
        bundle.getString("Activity");

        Log.e("Activity", "::" + bundle.getString("Activity"));

        // A file-path extra is decoded from disk first; the "your_Image" byte array, checked next,
        // overrides it when both are present.
        if (getIntent().getStringExtra(BARCODE_IMAGE) != null) {
            File image = new File(getIntent().getStringExtra(BARCODE_IMAGE));
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bmp = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
            barcode = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
        }

        if (getIntent().hasExtra("your_Image")) {
            barcode = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("your_Image"), 0,
                    getIntent().getByteArrayExtra("your_Image").length);
        }

        str_type = getIntent().getStringExtra(STR_TYPE);
        str_id = getIntent().getStringExtra("Id");
        Log.e("str_fev_item", "" + str_fev_item);
        Log.e("Id", "" + str_id);

        // This is the time of opening this screen, not a stored scan date, and it is what the
        // share text and file name carry.
        formattedTime = QR_Constant_Data.simpleDateFormat_full.format(Calendar.getInstance().getTimeInMillis());

        // str_barcode_format and str_type both read STR_TYPE, so the shared text carries that
        // value on two lines.
        str_barcode_format = getIntent().getStringExtra(STR_TYPE);
        displayContents = getIntent().getStringExtra(RESULT_HANDLER_DATA);
        str_type = getIntent().getStringExtra(STR_TYPE);
        // An "Activity" extra equal to "Activity" makes the star invisible; whenever the extra is
        // present, fev_item is not read and str_fev_item stays "0".
        if (getIntent().getStringExtra("Activity") != null) {

            if (getIntent().getStringExtra("Activity").equals("Activity")) {
                Favorite_details.setVisibility(View.INVISIBLE);
            }

        } else {
            if ("QR_History_List_gen_Fragment".equals(getIntent().getStringExtra("QR_History_List_gen_Fragment"))) {
                Favorite_details.setVisibility(View.VISIBLE);

            }

            // Example: fev_item "1" gives the plain star_white icon, while a missing extra keeps
            // "0" and the filled star_white_fill icon.
            if (getIntent().getStringExtra("fev_item") != null) {

                str_fev_item = getIntent().getStringExtra("fev_item");
            }

            try {
                if (str_fev_item != null) {
                    if (str_fev_item.equalsIgnoreCase("0")) {

                        Favorite_details.setImageResource(R.drawable.star_white_fill);
                    } else {

                        Favorite_details.setImageResource(R.drawable.star_white);
                    }

                }
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }

        }

        // The star stays hidden where the "Activity" extra hid it above.
        if (getIntent().getStringExtra("Activity") == null) {
            Favorite_details.setVisibility(View.VISIBLE);
        }
        imgback.setVisibility(View.VISIBLE);
        imgback.setImageResource(R.drawable.left_arrow_);

        titleInfoName.setText(getString(R.string.History_Detail));
        titleInfoName.setTextColor(getResources().getColor(R.color.backgroundwhitecolor));
        // If no image extra was sent, barcode is null and the ImageView is left without a bitmap.
        imgResult.setImageBitmap(barcode);
        txtResult.setText(displayContents);
        textType.setText(str_type);

    }

    private void setViewClick() {
        imgback.setOnClickListener(this);
        Favorite_details.setOnClickListener(this);
        linearWeb.setOnClickListener(this);
        linearShare.setOnClickListener(this);
        linear_layout_back.setOnClickListener(this);

    }

    /**
     * Lets the window draw its own status bar background and tints it dark_theme; the translucent
     * flag must be cleared for setStatusBarColor to take effect. Errors are only logged.
     */
    private void setStatusbar() {
        try {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme));
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
    }

    /**
     * Prepares the share link and the history manager, trims stored history, reads the
     * generated-code list to log its size, and reports this screen to analytics.
     */
    private void setObject() {
        APP_LINK = "https://play.google.com/store/apps/details?id=" + getPackageName();
        historyManager = new HistoryManager(this);
        historyManager.trimHistory();
        ArrayList<CodeGenerateData> qr_gen_list = new ArrayList<>();
        // When sql_qr_genrate is null the list stays empty and the log shows 0; otherwise the
        // shared QR_Constant_Data.db handle is closed after the read.
        if (QR_Constant_Data.sql_qr_genrate != null) {
            qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
            QR_Constant_Data.sql_qr_genrate.Read();
            QR_Constant_Data.db.close();
        }
        Log.e("qr_gen_list", "" + qr_gen_list.size());
        try {
            QR_Constant_Data.set_firebase_analitics(QRScanDetailsActivity.this, "QR_Scan_Details_Activity", "");
        } catch (Exception e) {
            Log.e("QR_Scan_Details_Activity", e.toString());
        }
    }

    /**
     * Hands the decoded text to whichever app handles ACTION_WEB_SEARCH; if none does,
     * startActivity throws and the empty catch drops it, so the tap does nothing.
     */
    public void onSearchClick() {

        try {

            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            intent.putExtra(SearchManager.QUERY, displayContents);
            startActivity(intent);

        } catch (Exception e) {

        }


    }

    /**
     * Sets fev on the history row whose id equals id. Both values are bound as parameters, not
     * spliced into the SQL. Errors are logged, not rethrown.
     */
    private void UpdateData(String id, String fev) {
        ContentValues args = new ContentValues();
        args.put("fev", fev);

        try {

            DBHelper dbHelper = new DBHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.execSQL("UPDATE history SET fev = ? WHERE id = ?", new Object[]{fev, id});
        } catch (Exception e) {
            Log.e("Constant_Data", "" + e);
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imgback_details) {
            // Without an "Activity" extra, back goes through onBackPressed, which closes this
            // screen and then opens MainActivity; with the extra, MainActivity is opened on top
            // and this screen stays in the back stack.
            if (bundle.getString("Activity") == null) {
                onBackPressed();
            } else {
                startActivity(new Intent(QRScanDetailsActivity.this, MainActivity.class));
            }

        } else if (v.getId() == R.id.linear_layout_back) {
            if (bundle.getString("Activity") == null) {
                onBackPressed();
            } else {
                startActivity(new Intent(QRScanDetailsActivity.this, MainActivity.class));
            }
        } else if (v.getId() == R.id.Favorite_details) {

            // Each tap flips "0" to "1" or back, writes the new value to history row str_id
            // through historyManager, and swaps the icon using the same mapping as at startup.
            try {
                if (str_fev_item != null) {
                    if (str_fev_item.equalsIgnoreCase("0")) {
                        str_fev_item = "1";
                        historyManager.fev_update(str_id, "1");
                        Favorite_details.setImageResource(R.drawable.star_white);
                    } else {
                        str_fev_item = "0";
                        historyManager.fev_update(str_id, "0");
                        Favorite_details.setImageResource(R.drawable.star_white_fill);
                    }

                }
            } catch (Exception e) {
                Log.e("Exception", "" + e);
            }
        } else if (v.getId() == R.id.linearWeb) {
            onSearchClick();
        } else if (v.getId() == R.id.linearShare) {
            onShare();
        }
    }

    /**
     * Builds a share body from the contents, type and opening time plus the store link, writes
     * barcode as a JPEG into the app's external files directory, and sends the text and image
     * through a chooser.
     */
    private void onShare() {

        String app_body = getString(R.string.app_name)+ " " + getString(R.string.Share_App_Body_middle) + " " + APP_LINK +"\n";
        String qr_detailes = "\n" +
                displayContents + "\n" +
                str_barcode_format + "\n" +
                str_type + "\n" +
                formattedTime + "\n";

        try {
            // First save the bitmap to a file
            File file = new File(getExternalFilesDir(null), formattedTime + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // A null barcode throws here, and the catch below shows the failure toast.
            barcode.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            bos.write(byteArray);
            bos.flush();
            bos.close();

            // Use FileProvider to get a content URI
            Uri uri_ = FileProvider.getUriForFile(
                    QRScanDetailsActivity.this,
                    getPackageName() + ".fileprovider",
                    file
            );

            // uri_ comes from FileProvider with authority package name plus ".fileprovider";
            // getUriForFile throws when no provider with that authority covers the file, which
            // also ends in the catch.
            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("image/jpeg"); // Set the MIME type
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Check_out) + " " + getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, qr_detailes + "\n " + app_body );
            share.putExtra(Intent.EXTRA_STREAM, uri_); // Attach the content URI
            // Lets the receiving app open the content URI without having its own access to this
            // app's files.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant read permission

            startActivity(Intent.createChooser(share, "Send mail..."));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("QRSCANDETAILSACTIVITY", "Error sharing file: " + e.getMessage());
            Toast.makeText(this, "Failed to share image.", Toast.LENGTH_SHORT).show();
        }
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super closes this screen and then MainActivity is started, so the system back key also
        // lands on MainActivity.
        super.onBackPressed();
        startActivity(new Intent(QRScanDetailsActivity.this, MainActivity.class));
    }
}
