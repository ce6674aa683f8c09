/*
 * Shows one saved code passed in through intent extras: its image, text and type, with a favorite
 * star, a web search of the text and a share action. onCreate reads the extras once into fields,
 * and the star and share click handlers read those fields later. The favorite flag is written
 * through historyManager when an image came in the "your_Image" extra, and through UpdateData
 * otherwise. Sharing re-encodes the shown image as a full-quality JPEG in
 * QR_Constant_Data.direct_sd and hands it to a chooser through the FileProvider.
 */
package com.galtevik.barcode.scan.activity;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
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

import com.google.android.history.HistoryManager;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppAdmob;
import com.ramadan.muslim.qibla.utils.AppLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class QRGenerateDetailsActivity extends AppCompatActivity {

    private ImageView Favorite_details;
    /**
     * Favorite flag as text. "0" shows star_white_fill and any other value shows star_white; each
     * star click flips it between "0" and "1".
     */
    private String str_fev;
    /**
     * Row id from the "Id" extra; it is the key for both favorite update paths.
     */
    private int str_id;
    private HistoryManager historyManager;
    /**
     * Decoded from the "your_Image" extra and null when that extra is absent. Its presence picks
     * the favorite update path, and it is the image shared when no file is found.
     */
    private Bitmap barcode;
    /**
     * File written by the last share, kept in a field so the media scan steps after the write can
     * still reach it.
     */
    private File bitmapFile;
    private String APP_LINK, str_Text;
    private LinearLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_gen_code_detail);
        // Status bar colouring sits in its own try, so a failure here is logged and the screen is
        // still built.
        try {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme));
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }
        // Store link built from this package name; it is appended to the shared text.
        APP_LINK="https://play.google.com/store/apps/details?id=" +getPackageName();
        try {
            QR_Constant_Data.set_firebase_analitics(QRGenerateDetailsActivity.this, "QR_Generate_Details","");
        }
        catch (Exception e) {
            Log.e("QR_Generate_Details", e.toString());
        }
        LinearLayout linear_layout_back = findViewById(R.id.linear_layout_back);
        Favorite_details = findViewById(R.id.Favorite_details);
        historyManager = new HistoryManager(QRGenerateDetailsActivity.this);

        ImageView imgback_details = findViewById(R.id.imgback_details);
        imgback_details.setVisibility(View.VISIBLE);
        imgback_details.setOnClickListener(view -> onBackPressed());
        linear_layout_back.setOnClickListener(view -> onBackPressed());
        TextView txtinfoname = findViewById(R.id.txtinfoname);
        txtinfoname.setText(getString(R.string.History_Detail));
        txtinfoname.setTextColor(getResources().getColor(R.color.backgroundwhitecolor));
        LinearLayout linearShare = findViewById(R.id.linearShare);
        LinearLayout linearWeb = findViewById(R.id.linearWeb);
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        int id = extras.getInt("Id");
        int str_position = extras.getInt("position");
        str_Text = extras.getString("Text");
        String str_Type = extras.getString("Type");
        String str_filepath = extras.getString("Url");
        str_fev = extras.getString("fev_item");
        str_id = extras.getInt("Id");
        // Bundle.getBoolean gives false when the key is missing, so the star shows unless
        // "IsfromBulks" is true.
        boolean isFromBulk = extras.getBoolean("IsfromBulks");
        if (!isFromBulk) {
            Favorite_details.setVisibility(View.VISIBLE);
        } else {
            Favorite_details.setVisibility(View.GONE);
        }
        // The image comes as encoded bytes. decodeByteArray returns null for bytes it cannot
        // decode, and barcode stays null in that case.
        if (getIntent().hasExtra("your_Image")) {
            byte[] byteArray = getIntent().getByteArrayExtra("your_Image");
            barcode = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
        Log.e("str_fev", "" + str_fev);
        Log.e("str_id", "" + str_id);
        Log.e("str_position", "" + str_position);
        // If "fev_item" is missing, str_fev is null and equalsIgnoreCase throws. The catch then
        // leaves the star with the image the layout gives it.
        try {
            if (str_fev.equalsIgnoreCase("0")) {
                Favorite_details.setImageResource(R.drawable.star_white_fill);
            } else {
                Favorite_details.setImageResource(R.drawable.star_white);
            }
        } catch (Exception ex) {
            Log.e("Exception", "" + ex);
        }
        adContainerView = findViewById(R.id.ad_view_container);
        loadBanner();
        // Example: an entry opened with "0" shows star_white_fill. A click stores "1" and shows
        // star_white, and the next click stores "0" again.
        Favorite_details.setOnClickListener(v -> {
            try {
                // A passed image means the entry is handled by HistoryManager. Otherwise the flag
                // goes straight to the two tables in UpdateData.
                if (barcode != null) {
                    if (str_fev.equalsIgnoreCase("0")) {
                        str_fev = "1";
                        historyManager.fev_update(String.valueOf(str_id), str_fev);
                        Favorite_details.setImageResource(R.drawable.star_white);
                    } else {
                        str_fev = "0";
                        historyManager.fev_update(String.valueOf(str_id), str_fev);
                        Favorite_details.setImageResource(R.drawable.star_white_fill);
                    }
                } else {
                    if (str_fev.equalsIgnoreCase("0")) {
                        str_fev = "1";
                        UpdateData(String.valueOf(str_id), str_fev);
                        Favorite_details.setImageResource(R.drawable.star_white);
                    } else {
                        str_fev = "0";
                        UpdateData(String.valueOf(str_id), str_fev);
                        Favorite_details.setImageResource(R.drawable.star_white_fill);
                    }
                }
            } catch (Exception ex) {
                Log.e("Exception", "" + ex);
            }
        });

        ImageView imgicon = findViewById(R.id.imgicon);
        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txttype_lable = findViewById(R.id.txttype_lable);
        // A null path leaves the layout's icon. "" or " " uses the passed image, and any other
        // path is decoded from disk only if the file exists and is non-empty.
        if (str_filepath != null) {
            if (str_filepath.equalsIgnoreCase("") || str_filepath.equalsIgnoreCase(" ")) {
                if (barcode != null) {
                    imgicon.setImageBitmap(barcode);
                }
            } else {
                try {
                    Log.e("file", new File(str_filepath).getAbsolutePath());
                    File image = new File(str_filepath);
                    Log.e("str_filepath", str_filepath + "");
                    if (image.exists() && image.length() > 0) {
                        try {
                            Log.e("mypath", image.toString());
                            imgicon.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
                            Log.e("local", image.getAbsolutePath());
                        } catch (Exception an) {
                            AppLog.e("getThumbnail()" + an);
                        }
                    }
                } catch (Exception e2) {
                    Log.e("Exception", e2 + "");
                }
            }
        }
        if (str_filepath != null) {
            Log.e("filename", str_filepath.substring(str_filepath.lastIndexOf("/") + 1));
        }
        txttype_lable.setText(str_Type);
        txtTitle.setText(str_Text);
        linearWeb.setOnClickListener(view -> onSearchClick());
        linearShare.setOnClickListener(view -> {
            try {
                // Sharing sends the code on screen: the text, type and date passed in, and the file
                // at "Url" where there is one, else the image passed in (a scanned code).
                String share = getString(R.string.app_name) + " " + getString(R.string.Share_App_Body_middle) + " " + APP_LINK + "\n";
                String strData = "\n" + str_Text + "\n" + str_Type + "\n" + extras.getString("Date") + "\n";
                // A null path becomes File(""). File.length() is 0 for a file that does not exist,
                // so the choice below falls back to barcode.
                File image = new File(str_filepath == null ? "" : str_filepath);
                Log.e("strimgurl", image.toString());
                // file name without directory and extension; a scanned code is named by its id
                String strfilename = image.getName().contains(".") ? image.getName().substring(0, image.getName().lastIndexOf(".")) : "scan_" + str_id;
                Log.e("strfilename", strfilename);
                // With no file and no passed image, the click does nothing.
                Bitmap bitmap = image.length() > 0 ? BitmapFactory.decodeFile(image.getPath()) : barcode;
                if (bitmap != null) {
                    Log.e("mypath", image.toString());
                    try {
                        // The JPEG is named after the source, so sharing the same entry again
                        // overwrites the earlier copy in direct_sd.
                        bitmapFile = new File(QR_Constant_Data.direct_sd, strfilename + ".jpg");
                        Log.e("mypath", bitmapFile.toString());
                        FileOutputStream fos = new FileOutputStream(bitmapFile);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The bitmap is compressed into memory at quality 100 first, then written
                        // out in one buffered write.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        bos.write(byteArray);
                        bos.flush();
                        bos.close();
                        // getUriForFile throws IllegalArgumentException for a file outside the
                        // provider's configured paths. That exception skips the media scans and is
                        // logged by the outer catch.
                        Uri myUri = FileProvider.getUriForFile(QRGenerateDetailsActivity.this, "com.galtevik.barcode.scan.fileprovider", bitmapFile);
                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("image/jpg");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
                        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, (getResources().getString(R.string.Check_out) + " " + getResources().getString(R.string.app_name)));
                        // The body is the entry's text, type and date, followed by the app line
                        // with the store link.
                        emailIntent.putExtra(Intent.EXTRA_TEXT, strData + "\n " + share);
                        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);

                        try {
                            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {

                            Toast.makeText(QRGenerateDetailsActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("IOException", e.toString());
                        Toast.makeText(QRGenerateDetailsActivity.this, "There is no File Found.", Toast.LENGTH_SHORT).show();
                    }

                    // The broadcast and the MediaScannerConnection call both ask for the new file
                    // to be indexed. Each has its own try, so one failing does not stop the other.
                    try {
                        final Uri myUri = Uri.fromFile(bitmapFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));
                    } catch (Exception e) {
                        Log.e("myUri sendBroadcast", e.toString());
                    }
                    try {
                        MediaScannerConnection.scanFile(QRGenerateDetailsActivity.this, new String[]{bitmapFile
                                        .getAbsolutePath()}, null, (path, uri) -> {
                                    if (uri != null) {
                                        try {
                                            Log.e("Scanned path", String.format("Scanned path %s -> URI = %s", path, uri));
                                        } catch (Exception i) {
                                            i.printStackTrace();
                                        }
                                    }
                                }
                        );
                    } catch (Exception e) {
                        Log.e("myUri MediaScannerConnection", e.toString());
                    }
                }
            } catch (Exception e) {
                Log.e("ExceptionA", e.toString());
            }
        });
    }

    /**
     * Hands str_Text to whatever handles ACTION_WEB_SEARCH. Any exception, including no handler
     * found, is swallowed and nothing is shown.
     */
    public void onSearchClick() {
        try {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            intent.putExtra(SearchManager.QUERY, str_Text);
            startActivity(intent);
        } catch (Exception activityNotFound) {
        }
    }

    /**
     * Writes the flag into both QRCODEGENRATE and BULK_QRCODES for the same id, so whichever table
     * holds that row is updated. Example: UpdateData("12", "1") runs "UPDATE QRCODEGENRATE SET
     * fav_item = 1 WHERE id = 12" and the same statement on BULK_QRCODES. Write() opens
     * QR_Constant_Data.db before the statements, and it is closed afterwards.
     */
    private void UpdateData(String id, String fev_item) {
        //setting values to contentvalues
        ContentValues contentValues = new ContentValues();
        contentValues.put("fav_item", fev_item);
        try {
            //open database
            QR_Constant_Data.sql_qr_genrate.Write();
            //query
            String query = "UPDATE QRCODEGENRATE SET fav_item = " + fev_item + " WHERE id = " + id;
            String query1 = "UPDATE BULK_QRCODES SET fav_item = " + fev_item + " WHERE id = " + id;
            //executing the query
            QR_Constant_Data.db.execSQL(query);
            QR_Constant_Data.db.execSQL(query1);
            QR_Constant_Data.db.close();
        } catch (Exception j) {
            Log.e("Constant_Data", "" + j);
        }
    }

    /**
     * Ad loading failures are logged and do not affect the screen.
     */
    private void loadBanner() {
        try {
            AppAdmob.Companion.loadBannerAds(this, adContainerView);
        } catch (Exception e3) {
            Log.e("banner ads Exception", e3.toString());
        }
    }
}
