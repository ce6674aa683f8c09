/*
 * Lists saved generated codes loaded through QR_Constant_Data.sql_qr_genrate. A tap opens
 * QRGenerateDetailsActivity with the entry's fields as extras, and a long press offers Delete or
 * Share. qr_gen_list is reloaded and given a new adapter in onCreate, after each delete and in
 * onResume, and the positions passed to the dialogs index into it. Each database access is
 * preceded by Read() or Write() and followed by closing QR_Constant_Data.db.
 */
package com.galtevik.barcode.scan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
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

public class QRHistoryListActivity extends Activity implements View.OnClickListener{

    private final boolean flag_list=true;

    private ListView lstdata;
    private ArrayList<CodeGenerateData> qr_gen_list;
    private QRGenrateListAdapter adapter_generate;

    private String APP_LINK;

    private LinearLayout adContainerView;
    /**
     * File written by the last share, kept in a field for the media scan steps that follow the
     * write.
     */
    private File bitmapFile;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.qr_code_list);
        try{
            QR_Constant_Data.set_firebase_analitics(QRHistoryListActivity.this, "QR_History_List Activity", "");
        } catch (Exception e) {
            Log.e("QR_History_List Activity", e.toString());
        }
        adContainerView = findViewById(R.id.ad_view_container);

        APP_LINK="https://play.google.com/store/apps/details?id=" +getPackageName();

        ImageView imgback = findViewById(R.id.imgback);
        imgback.setVisibility(View.VISIBLE);
        // Back starts QRGenerateActivity with a plain intent instead of finishing this activity.
        imgback.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), QRGenerateActivity.class)));

        TextView txthistory_empty_detail = findViewById(R.id.txthistory_empty_detail);
        TextView txtinfoname = findViewById(R.id.txtinfoname);
        txtinfoname.setText(getString(R.string.history_title));

        lstdata = findViewById(R.id.lstdata);

        qr_gen_list=new ArrayList<>();
        QR_Constant_Data.sql_qr_genrate.Read();
        qr_gen_list=QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
        QR_Constant_Data.db.close();
        Log.e("qr_gen_list", qr_gen_list.size() + "");
        // In onCreate the banner is loaded only when there are entries. onResume does not load it
        // again.
        if (qr_gen_list.size() == 0) {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty_detail));
        } else {
            loadBanner();
            txthistory_empty_detail.setVisibility(View.GONE);
        }
        adapter_generate = new QRGenrateListAdapter(QRHistoryListActivity.this, qr_gen_list);
        lstdata.setAdapter(adapter_generate);

        // No "your_Image" or "IsfromBulks" extra is sent. The details screen therefore shows the
        // star and saves favorites through its direct table update.
        lstdata.setOnItemClickListener((adapterView, view, position, id) -> {

                Bundle extras = new Bundle();
                extras.putInt("position", position);
                extras.putInt("Id", qr_gen_list.get(position).getId());
                extras.putString("Text", qr_gen_list.get(position).getText());
                extras.putString("Type", qr_gen_list.get(position).getType());
                extras.putString("Date", qr_gen_list.get(position).getDate());
                extras.putString("Url", qr_gen_list.get(position).getUrl());
            extras.putString("fev_item", qr_gen_list.get(position).getFav_item());

            Intent i = new Intent(QRHistoryListActivity.this, QRGenerateDetailsActivity.class);
                i.putExtras(extras);
                startActivity(i);
        });

        // A long press opens the Delete/Share menu for that row.
        lstdata.setOnItemLongClickListener((adapterView, view, position, l) -> {

            openDialog_for_Operation_genrate(position);
            // The long press is consumed, so no item click follows it.
            return true;
        });
    }
    /**
     * Dialogs are built on the parent activity when this one is embedded in another, and on this
     * activity otherwise.
     */
    private Context getDialogContext() {
        return getParent() != null ? getParent() : this;
    }
    /**
     * Confirms and then deletes the entry at the position in the list currently shown. It removes
     * the database row by id and deletes the image file at its stored URL, then reloads the list.
     */
    protected void openDialog_for_delete_genrate(final int position) {
        /***********************************Confirm dialog*************************************************************************/
        AlertDialog alertdialog = new AlertDialog.Builder(getDialogContext()).create();
        alertdialog.setTitle(getResources().getString(R.string.Delete_Confimation));

        // Setting Dialog Message
        alertdialog.setMessage(getResources().getString(R.string.Are_you_sure_you_want_delete));

        alertdialog.setButton3(getResources().getString(R.string.OK), (dialog, which) -> {

            // The id and URL are read before the list is reloaded, so the position still refers to
            // the entry that was long-pressed.
            String Id=String.valueOf(qr_gen_list.get(position).getId());
            QR_Constant_Data.sql_qr_genrate.Write();
            QR_Constant_Data.sql_qr_genrate.delete("QRCODEGENRATE", "id=?", new String[]{Id});

            QR_Constant_Data.db.close();
            boolean del_flag=false;
            String url=qr_gen_list.get(position).getUrl();
            File imageFile_fetch = new File(url);
            // The image is deleted only if it exists. The row is already gone whether or not the
            // file delete succeeds.
            if(imageFile_fetch.exists()){
                try {
                    del_flag=imageFile_fetch.delete();
                    Log.e("del_flag",del_flag+"");
                } catch (Exception e) {
                }
            }

            // The list is read again after the delete and a new adapter is set, so later positions
            // match what is on screen.
            QR_Constant_Data.sql_qr_genrate.Read();
            qr_gen_list=QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
            QR_Constant_Data.db.close();
            adapter_generate = new QRGenrateListAdapter(QRHistoryListActivity.this, qr_gen_list);
            lstdata.setAdapter(adapter_generate);
            adapter_generate.notifyDataSetChanged();
            // The last entry deleted leaves the empty text.
            showEmptyDetail();
        });
        alertdialog.setButton2(getResources().getString(R.string.Cancel), (dialog, which) -> {

        });

        // Setting Icon to Dialog
        alertdialog.setIcon(R.mipmap.icon_launcher);

        // Showing Alert Message
        alertdialog.show();

    }
    /**
     * Shows a two-item menu with item 0 preselected. Picking an item dismisses the menu and opens
     * either the delete confirmation (0) or the share (1) for the same position.
     */
    protected void openDialog_for_Operation_genrate(final int position) {
        try{
            CharSequence[] delete_shareText = {
                    getString(R.string.Delete), getString(R.string.Share)
            };

            AlertDialog.Builder dialog = new AlertDialog.Builder(getDialogContext());
            dialog.setIcon(R.mipmap.icon_launcher);
            dialog.setTitle(getString(R.string.Operations));

            dialog.setSingleChoiceItems(delete_shareText, 0, (dialog1, which) -> {
                dialog1.dismiss();
                if (which == 0) {
                    openDialog_for_delete_genrate(position);
                } else if (which == 1) {
                    openDialog_for_share_genrate(position);
                }

            });

            AlertDialog alert = dialog.create();
            alert.show();
        }catch (Exception e){
            Log.e("Exception open_Dialog:- ", "" + e);
        }
    }
    /**
     * Shares the entry's image as a JPEG with its text, type and date. If the image is missing or
     * empty, nothing happens.
     */
    protected void openDialog_for_share_genrate(final int  position) {
        BufferedOutputStream bos;
        String share = getString(R.string.app_name) + " " + getString(R.string.Share_App_Body_middle) + " " + APP_LINK+"\n";
        String strfilepath=qr_gen_list.get(position).getUrl();
        String strData = "\n" + qr_gen_list.get(position).getText() + "\n" + qr_gen_list.get(position).getType()+ "\n" + qr_gen_list.get(position).getDate()+"\n";
        Log.e("strimgurl", strfilepath);
        // The stored URL must have a '.' after its last '/', because the end index comes from
        // lastIndexOf('.'). Example: "/x/codes/qr_15.png" gives "qr_15".
        String strfilename=strfilepath.substring(strfilepath.lastIndexOf("/")+1, strfilepath.lastIndexOf(".") );
        Log.e("strfilename", strfilename);
        // The image is read from direct_icon under the same base name with ".jpg", not from the
        // stored URL itself.
        File image = new File(QR_Constant_Data.direct_icon, strfilename+ ".jpg");
        if(image.exists() && image.length()>0){
            Log.e("mypath",image.toString());
            try {
                Bitmap bitmap= BitmapFactory.decodeFile(image.getPath());
                // The copy goes to direct_sd under the same name, so sharing the same entry again
                // overwrites it.
                bitmapFile=new File(QR_Constant_Data.direct_sd, strfilename+ ".jpg");
                Log.e("mypath",bitmapFile.toString());
                FileOutputStream fos = new FileOutputStream(bitmapFile);
                bos = new BufferedOutputStream(fos);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                bos.write(byteArray);
                bos.flush();
                bos.close();

                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths. Nothing in this method catches that exception.
                Uri myUri = FileProvider.getUriForFile(this, "com.galtevik.barcode.scan.fileprovider", bitmapFile);
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("image/jpg");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,  (getResources().getString(R.string.Check_out) + " " + getResources().getString(R.string.app_name)));
                emailIntent.putExtra(Intent.EXTRA_TEXT, strData + "\n " + share);
                emailIntent.putExtra(Intent.EXTRA_STREAM,myUri);

                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(QRHistoryListActivity.this, "There are no email clients installed.",Toast.LENGTH_SHORT).show();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IOException", e.toString());
                Toast.makeText( QRHistoryListActivity.this, "There is no File Found.",Toast.LENGTH_SHORT).show();
            }

            // The broadcast and the MediaScannerConnection call both ask for the new file to be
            // indexed. Each has its own try, so one failing does not stop the other.
            try {
                final Uri myUri = Uri.fromFile(bitmapFile);

                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));
            } catch (Exception e) {
                Log.e("myUri sendBroadcast", e.toString());
            }
            try {
                MediaScannerConnection.scanFile(QRHistoryListActivity.this,
                        new String[] { bitmapFile.getAbsolutePath() }, null,
                        (path, uri) -> {
                            if (uri != null) {
                                Log.e("Scanned path", String.format("Scanned path %s -> URI = %s", path, uri.toString()));
                            }
                        });
            } catch (Exception e) {
                Log.e("myUri MediaScannerConnection", e.toString());
            }
        }
    }
    /**
     * Runs after onCreate and on every return to this screen. The reload shows changes made in the
     * details screen, such as a favorite flag, and refreshes the empty text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        qr_gen_list=new ArrayList<>();
        QR_Constant_Data.sql_qr_genrate.Read();
        qr_gen_list=QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
        QR_Constant_Data.db.close();
        Log.e("qr_gen_list", qr_gen_list.size() + "");
        adapter_generate = new QRGenrateListAdapter(QRHistoryListActivity.this, qr_gen_list);
        lstdata.setAdapter(adapter_generate);
        showEmptyDetail();
    }

    // The empty text shows only while the list has no entries.
    private void showEmptyDetail() {
        TextView txthistory_empty_detail = findViewById(R.id.txthistory_empty_detail);
        txthistory_empty_detail.setVisibility(qr_gen_list.size() == 0 ? View.VISIBLE : View.GONE);
        txthistory_empty_detail.setText(getString(R.string.history_empty_detail));
    }
    @Override
    public void onClick(View v) {
    }

    /**
     * Ad loading failures are logged and do not affect the list.
     */
    private void loadBanner() {
        try {
            AppAdmob.Companion.loadBannerAds(this, adContainerView);
        } catch (Exception e3) {
            Log.e("banner ads Exception", e3.toString());
        }
    }
}
