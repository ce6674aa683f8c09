/*
 * Lists the codes that were generated in bulk into one folder, sorted by their text, and lets the
 * user open one in a detail screen or long-press it to delete or share its image. onCreate reads
 * the folder path and title from the launching intent before it queries the folder. onResume
 * queries it again and rebinds the adapter, so changes made in the detail screen show when the
 * user returns. The ListView carries one header that cannot be selected and holds an ad container.
 * Because of that header, every position handed to the click and context-menu handlers is one
 * higher than the matching index into qr_gen_list.
 */
package com.galtevik.barcode.scan.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.data.CodeGenerateData;
import com.galtevik.barcode.scan.data.QRGenrateListAdapter;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppAdmob;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class BulkCodesFileGeneratedActivity extends AppCompatActivity {
    /**
     * Image file of the code being shared, set in openDialog_for_share_genrate and used again by
     * the two media-scan steps that follow the share intent.
     */
    private File bitmapFile;

    /**
     * Rows of the current folder, sorted by text; the adapter rows use the same indexes, and
     * ListView positions are these indexes plus one because of the header.
     */
    private ArrayList<CodeGenerateData> qr_gen_list = new ArrayList<>();
    /**
     * Container inside the list header that loadHomeScreenNativeAds fills after its delay.
     */
    private LinearLayout medium_rectangle_view;

    private QRGenrateListAdapter adapter_generate;
    private ListView lstdata;
    private TextView txthistory_empty_detail;

    /**
     * Store listing address built in onCreate from the package name and appended to every share
     * text.
     */
    private String APP_LINK = "";
    /**
     * Both keep their empty defaults only when there is no intent; a missing extra sets them to
     * null.
     */
    private String folderPath = "", FolderName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_list);
        // Closes MainActivity's expanded floating action menu if it was left open; any exception
        // is logged so the screen still opens.
        try {
            MainActivity.fab.show();
            if (MainActivity.isFabOpen) {
                MainActivity.fab.startAnimation(MainActivity.rotate_backward);
                MainActivity.linearFABOptions.startAnimation(MainActivity.fab_close);
                MainActivity.linearFABOptions.setClickable(false);
                MainActivity.isFabOpen = false;
            }
        } catch (Exception ex) {
            Log.e("Exception", ex + "");
        }

        try {
            QR_Constant_Data.set_firebase_analitics(BulkCodesFileGeneratedActivity.this, "BulkCodesFileGenerated_Activity", "");
        } catch (Exception e) {
            Log.e("QR_History_List Activity", e.toString());
        }

        APP_LINK = "https://play.google.com/store/apps/details?id=" + getPackageName();

        // Must run before the title is set and the folder is queried, since both depend on the
        // extras.
        getIntentValue();

        lstdata = findViewById(R.id.lstdata);
        txthistory_empty_detail = findViewById(R.id.txthistory_empty_detail);
        ImageView imgvback = findViewById(R.id.imgback_details);
        LinearLayout linearBack = findViewById(R.id.linear_layout_back);
        TextView txtTitle = findViewById(R.id.txtinfoname);
        imgvback.setVisibility(View.VISIBLE);
        imgvback.setImageResource(R.drawable.left_arrow_);
        txtTitle.setText(FolderName);
        txtTitle.setTextColor(getResources().getColor(R.color.backgroundwhitecolor));

        linearBack.setOnClickListener(view -> onBackPressed());

        LayoutInflater layoutInflater = getLayoutInflater();
        // The header is inflated with the list as its parent but not attached to it, then added
        // with isSelectable false, so tapping it fires no item click.
        ViewGroup headerView = (ViewGroup) layoutInflater.inflate(R.layout.medium_rectangle_ad, lstdata, false);
        lstdata.addHeaderView(headerView, null, false);
        medium_rectangle_view = headerView.findViewById(R.id.medium_rectangle_view);

        // The empty list is replaced straight away by the query result.
        qr_gen_list = new ArrayList<>();
        qr_gen_list = QR_Constant_Data.sql_qr_genrate.GetAllQR_Code_FromFolder(folderPath);
        Log.e("Bulk QR List", qr_gen_list.size() + "");

        // An empty folder shows the empty message and loads no ad; otherwise the ad is scheduled
        // and the message is hidden.
        if (qr_gen_list.size() == 0) {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty__bulk_detail_generated));
        } else {
            loadHomeScreenNativeAds();
            txthistory_empty_detail.setVisibility(View.GONE);
        }

        // Case-insensitive order by text, e.g. "apple", "Banana", "cherry", so mixed case does not
        // split the list.
        qr_gen_list.sort((lhs, rhs) -> lhs.getText().compareToIgnoreCase(rhs.getText()));
        adapter_generate = new QRGenrateListAdapter(BulkCodesFileGeneratedActivity.this, qr_gen_list);
        lstdata.setAdapter(adapter_generate);

        lstdata.setOnItemClickListener((parent, view, position, id) -> {
            // the list has a header view, so shift the position by one
            position = position - 1;
            // Every field of the row is copied into the extras so the detail screen can show it
            // without a query; IsfromBulks marks the bulk-folder source.
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putInt("Id", qr_gen_list.get(position).getId());
            bundle.putString("Text", qr_gen_list.get(position).getText());
            bundle.putString("Type", qr_gen_list.get(position).getType());
            bundle.putString("Date", qr_gen_list.get(position).getDate());
            bundle.putString("Url", qr_gen_list.get(position).getUrl());
            bundle.putString("fev_item", qr_gen_list.get(position).getFav_item());
            bundle.putBoolean("IsfromBulks", true);
            Log.e("Type", ":::" + qr_gen_list.get(position).getType());

            Intent intent = new Intent(BulkCodesFileGeneratedActivity.this,
                    QRGenerateDetailsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        });
        // After this call, a long press on a row opens context_menu through onCreateContextMenu.
        registerForContextMenu(lstdata);
    }

    /**
     * Reads the FolderPath and FolderName extras; if there is no intent, both fields keep their
     * empty-string defaults.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            folderPath = intent.getStringExtra("FolderPath");
            FolderName = intent.getStringExtra("FolderName");
            Log.e("folderPath", "" + folderPath);
        }
    }

    /**
     * Repeats onCreate's query, empty check, sort and adapter binding, so returning from the
     * detail screen reloads the folder; each resume with a non-empty folder schedules another ad
     * fill.
     */
    @Override
    public void onResume() {

        qr_gen_list = new ArrayList<>();
        qr_gen_list = QR_Constant_Data.sql_qr_genrate.GetAllQR_Code_FromFolder(folderPath);
        Log.e("qr_gen_list", qr_gen_list.size() + "");

        if (qr_gen_list.size() == 0) {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty__bulk_detail_generated));
        } else {
            loadHomeScreenNativeAds();
            txthistory_empty_detail.setVisibility(View.GONE);
        }

        qr_gen_list.sort((lhs, rhs) -> lhs.getText().compareToIgnoreCase(rhs.getText()));
        adapter_generate = new QRGenrateListAdapter(BulkCodesFileGeneratedActivity.this, qr_gen_list);
        lstdata.setAdapter(adapter_generate);
        super.onResume();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Inflates the same menu for any registered view; here only lstdata is registered.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position counts the header, so it is passed on unchanged and each dialog subtracts
        // one itself.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int index = info.position;
        if (item.getItemId() == R.id.menu_delete) {
            openDialog_for_delete_genrate(index);
        } else if (item.getItemId() == R.id.menu_share) {
            openDialog_for_share_genrate(index);
        }
        // The parent's result is returned whichever item was picked.
        return super.onContextItemSelected(item);
    }

    /// :::::::::::::::::     Delete  Record  ::::::::::::::::::::::::://
    protected void openDialog_for_delete_genrate(final int index) {
        // On yes, the row is deleted from BULK_QRCODES by its id, its image file is removed, and
        // the in-memory list is updated; the no button only closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.Delete_Confimation));
        alertDialog.setMessage(getResources().getString(R.string.Are_you_sure_you_want_delete_history));
        alertDialog.setButton3(getResources().getString(R.string.yes), (dialog, which) -> {
            // E.g. the first code sits at list position 1 and maps to index 0.
            int position = index - 1;
            String id = String.valueOf(qr_gen_list.get(position).getId());
            // Write() opens the database for the delete and the connection is closed right after.
            QR_Constant_Data.sql_qr_genrate.Write();
            QR_Constant_Data.sql_qr_genrate.delete("BULK_QRCODES", "id=?", new String[]{id});
            QR_Constant_Data.db.close();

            // The row's url holds the path of its image file; the file is deleted only if it
            // exists, and a false result is only logged.
            String thumbImageUrl_fullname = qr_gen_list.get(position).getUrl();
            final File thumbnail = new File(thumbImageUrl_fullname);

            if (thumbnail.exists()) {
                try {
                    boolean del_flag = thumbnail.delete();
                    Log.e("del_flag", del_flag + "");
                } catch (Exception e) {
                }
            }

            // The folder's other codes stay listed in the order shown.
            qr_gen_list.remove(position);
            // A new adapter is bound over the same list object, so the removed row disappears
            // without querying again.
            adapter_generate = new QRGenrateListAdapter(BulkCodesFileGeneratedActivity.this, qr_gen_list);
            lstdata.setAdapter(adapter_generate);
            adapter_generate.notifyDataSetChanged();
        });
        alertDialog.setButton2(getResources().getString(R.string.no), (dialog, which) -> {
        });
        alertDialog.setIcon(R.mipmap.icon_launcher);
        alertDialog.show();
    }

    /*  :::::::::::::::::: Share Genrate QR_Code  :::::::::::::::::// */
    protected void openDialog_for_share_genrate(final int index) {
        // Same header shift as in the delete dialog: list position 3 reads qr_gen_list index 2.
        int position = index - 1;
        // Trailing share text: the app name, a middle phrase, then the store listing address.
        String share_act_name = getString(R.string.app_name) + " " + getString(R.string.Share_App_Body_middle) + " "
                + APP_LINK + "\n";
        String strimgurl = qr_gen_list.get(position).getUrl();
        String strShare_QR_Text = "\n" + qr_gen_list.get(position).getText() + "\n" + qr_gen_list.get(position).getType()
                + "\n" + qr_gen_list.get(position).getDate() + "\n";

        Log.e("strimgurl", strimgurl);
        // Takes the part between the last "/" and the last "." of the path, e.g. "/x/code12.png"
        // gives "code12".
        String strfilename = strimgurl.substring(strimgurl.lastIndexOf("/") + 1, strimgurl.lastIndexOf("."));
        Log.e("strfilename", strfilename);
        // The share sends the code's own file in its folder.
        File file = new File(strimgurl);
        // Only an existing, non-empty file is shared; otherwise the method ends with no message.
        if (file.exists() && file.length() > 0) {
            Log.e("mypath", file.toString());
            try {
                // The file is decoded, re-encoded as PNG at quality 100 in memory, and those bytes
                // are written back over the same file before it is shared.
                Bitmap bitmapImage = BitmapFactory.decodeFile(file.getPath());
                bitmapFile = file;
                Log.e("mypath", bitmapFile.toString());

                FileOutputStream fos = new FileOutputStream(bitmapFile);
                BufferedOutputStream stream = new BufferedOutputStream(fos);
                ByteArrayOutputStream bstream = new ByteArrayOutputStream();

                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, bstream);
                byte[] x = bstream.toByteArray();

                stream.write(x);
                stream.flush();
                stream.close();

                // FileProvider gives a content URI that the receiving app can read; the authority
                // string must match a provider declared for this app.
                Uri myUri = FileProvider.getUriForFile(this, "com.galtevik.barcode.scan.fileprovider", bitmapFile);

                // An ACTION_SEND intent carrying subject, text and the image stream; the chooser
                // lets the user pick any app that can handle it, and a toast appears when none is
                // found.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("image/jpg");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.Check_out) + " " + getResources().getString(R.string.app_name));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strShare_QR_Text + "\n "
                        + share_act_name);
                emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);

                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "There are no email clients installed.",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IOException", e.toString());
                Toast.makeText(this, "There is no File Found.",
                        Toast.LENGTH_SHORT).show();
            }

            // Both this broadcast and the MediaScannerConnection call ask the media scanner to
            // index the file; each sits in its own try so one failing does not stop the other.
            try {
                Uri myUri = Uri.fromFile(bitmapFile);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri);
                sendBroadcast(mediaScanIntent);
            } catch (Exception e) {
                Log.e("myUri sendBroadcast", e.toString());
            }

            try {
                MediaScannerConnection.scanFile(this,
                        new String[]{bitmapFile.getAbsolutePath()},
                        null,
                        (path, uri) -> Log.e("Scanned path",
                                String.format("Scanned path %s -> URI = %s", path, uri.toString())));
            } catch (Exception e) {
                Log.e("myUri MediaScannerConnection", e.toString());
            }
        }
    }

    /**
     * Posts the native ad fill into the header container 1000 ms later on a Handler bound to the
     * calling thread's Looper, which is the main thread when this is called from onCreate or
     * onResume.
     */
    public void loadHomeScreenNativeAds() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    {
                        AppAdmob.Companion.populateNativeAdRowView(BulkCodesFileGeneratedActivity.this, BulkCodesFileGeneratedActivity.this, medium_rectangle_view, R.layout.ad_unified);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            Log.e("Home NativeAd Exception", e + "");
        }
    }

}
