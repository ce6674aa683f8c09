/*
 * Shows the user's barcode history in one list and lets them open, delete or share an entry.
 * Scanned entries come from HistoryManager into a HistoryItemAdapter. Generated entries are read
 * from the shared SQL helper in QR_Constant_Data into qr_gen_list. The flag_list field decides
 * which of the two sets a tap or long press acts on. A tap opens a details screen. A long press
 * opens an operations dialog, which leads on to a delete confirmation or a share. Sharing writes a
 * JPEG into QR_Constant_Data.direct_sd, exposes it through a FileProvider URI, and then asks the
 * media scanner to index it.
 */
package com.galtevik.barcode.scan.activity;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.history.HistoryItem;
import com.google.android.history.HistoryItemAdapter;
import com.google.android.history.HistoryManager;
import com.google.gson.Gson;
import com.google.zxing.Result;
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
import java.util.List;

public class QRHistoryListGenActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txthistory_empty_detail;
    private ListView lstdata;
    /**
     * Store page address for this package, built in onCreate and appended to the text of every
     * share.
     */
    private String APP_LINK;
    private LinearLayout adContainerView;

    /**
     * Generated records in database order. The generated branches index it by list position, and
     * it is replaced wholesale after each query.
     */
    private ArrayList<CodeGenerateData> qr_gen_list;
    private QRGenrateListAdapter adapter_generate;
    private HistoryItemAdapter adapter_scanned;
    private HistoryManager historyManager;
    /**
     * Chooses the data set that taps, deletes and shares act on: true targets adapter_scanned,
     * false targets qr_gen_list. onResume sets it back to true.
     */
    private boolean flag_list = true;
    /**
     * The JPEG most recently written by a share method. The media-scanner steps later in the same
     * call read it.
     */
    private File bitmapFile;

    /**
     * Left empty because every listener in this screen is attached as a lambda.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_list);

        try {
            // Analytics sits inside a try, so a failure here is only logged and does not stop the
            // screen from building.
            QR_Constant_Data.set_firebase_analitics(QRHistoryListGenActivity.this,"QR_History_List_gen Activity","");
        } catch (Exception e) {
            Log.e("QR_History_List_gen Activity", e.toString());
        }

        adContainerView = findViewById(R.id.ad_view_container);

        APP_LINK = "https://play.google.com/store/apps/details?id=" + getPackageName();

        ((ImageView) findViewById(R.id.imgback)).setOnClickListener((View v) -> {
            onBackPressed();
        });
        txthistory_empty_detail = (TextView) findViewById(R.id.txthistory_empty_detail);
        ((TextView) findViewById(R.id.txtinfoname)).setText(getString(R.string.history_title));


        lstdata = (ListView) findViewById(R.id.lstdata);
        qr_gen_list = new ArrayList<>();
        // Read() opens the database before the query, and db.close() follows it. Keep this open,
        // query, close order wherever the helper is used.
        QR_Constant_Data.sql_qr_genrate.Read();
        qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
        QR_Constant_Data.db.close();
        Log.e("qr_gen_list", "" + qr_gen_list.size());
        historyManager = new HistoryManager(QRHistoryListGenActivity.this);
        adapter_scanned = new HistoryItemAdapter(this);
        lstdata.setAdapter(adapter_scanned);
        // Fills adapter_scanned and shows either the empty-history text or the banner.
        reloadHistoryItems();

        lstdata.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if (flag_list) {
                // Entries without a decoded Result are ignored on tap.
                if (adapter_scanned.getItem(position).getResult() != null) {
                    final Result rawResult = adapter_scanned.getItem(position).getResult();
                    Gson gson = new Gson();
                    // The zxing Result is turned into JSON so it can travel as a plain string
                    // extra under "resultHandlerData".
                    String rawResult_s = gson.toJson(rawResult);
                    HistoryItem obj = adapter_scanned.getItem(position);
                    String strtype = obj.getType();
                    String strfev = obj.getFev_flag();
                    String strId = obj.getId();
                    Intent intent = new Intent(QRHistoryListGenActivity.this, QRScanDetailsActivity.class);
                    intent.putExtra("resultHandlerData", rawResult_s);
                    byte[] data = adapter_scanned.getItem(position).getImage();
                    // getImage() must return bytes here, because data.length is read without a
                    // check. The decoded Bitmap goes out as a Parcelable extra.
                    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                    intent.putExtra("barcode_image", bmp);
                    // The details screen shows and shares the image from these bytes.
                    intent.putExtra("your_Image", data);
                    // The details screen receives a scale of 1.0, so the image is shown at its
                    // stored size.
                    intent.putExtra("Scale_Factor", 1.0f);
                    intent.putExtra("str_type", strtype);
                    intent.putExtra("fev_item", strfev);
                    intent.putExtra("Id", strId);
                    startActivity(intent);
                }
            } else {
                // Generated entries are passed as a Bundle of record fields taken from qr_gen_list
                // at the same list position. The position itself is passed as well.
                Bundle aBundle = new Bundle();
                aBundle.putInt("position", position);//Integer
                aBundle.putInt("Id", qr_gen_list.get(position).getId());//Integer
                aBundle.putString("Text", qr_gen_list.get(position).getText());//String
                aBundle.putString("Type", qr_gen_list.get(position).getType());
                aBundle.putString("Date", qr_gen_list.get(position).getDate());
                aBundle.putString("Url", qr_gen_list.get(position).getUrl());
                aBundle.putString("fev_item", qr_gen_list.get(position).getFav_item());//String
                Intent intent = new Intent(QRHistoryListGenActivity.this, QRGenerateDetailsActivity.class);
                intent.putExtras(aBundle);
                startActivity(intent);
            }

        });

        // Returning true consumes the long press, so the tap listener does not also fire for it.
        lstdata.setOnItemLongClickListener((AdapterView<?> parent, View view, int position, long id) -> {

            openDialog_for_Operation_genrate(position);

            return true;
        });

    }  // end of the ONCreate method


    /**
     * Rebuilds the manager and adapter on each return to the screen, so entries added or removed
     * elsewhere are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        historyManager = new HistoryManager(QRHistoryListGenActivity.this);
        adapter_scanned = new HistoryItemAdapter(this);
        lstdata.setAdapter(adapter_scanned);
        reloadHistoryItems();

        // Resetting the flag here means the list returns in scanned-history mode after resuming.
        flag_list = true;

        adapter_scanned = new HistoryItemAdapter(QRHistoryListGenActivity.this);
        lstdata.setAdapter(adapter_scanned);
        reloadHistoryItems();
    }

    // alert box utils method //
    private Context getDialogContext() {
        Context context;
        if (getParent() != null) {
            context = getParent();
        } else {
            context = this;
        }
        return context;
    }


    /**
     * Asks for confirmation, then removes the scanned entry at the given list position and
     * rebuilds the list.
     */
    protected void openDialog_for_delete_scan(final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(getDialogContext()).create();
        alertDialog.setTitle(getResources().getString(R.string.Delete_Confimation));
        alertDialog.setMessage(getResources().getString(R.string.Are_you_sure_you_want_delete));

        alertDialog.setButton3(getResources().getString(R.string.OK), (dialog, which) -> {
            // The list position is passed straight to HistoryManager, so the list must still be in
            // the order buildHistoryItems produced.
            historyManager.deleteHistoryItem(position);

            // A new manager and adapter are created, and the list is reloaded so the deleted row
            // disappears.
            historyManager = new HistoryManager(QRHistoryListGenActivity.this);
            adapter_scanned = new HistoryItemAdapter(this);
            lstdata.setAdapter(adapter_scanned);
            reloadHistoryItems();

        });

        alertDialog.setButton2(getResources().getString(R.string.Cancel), (dialog, which) -> {

        });
        alertDialog.setIcon(R.mipmap.icon_launcher);

        alertDialog.show();
    }
    /**
     * Asks for confirmation, then deletes the generated record's database row and its image file,
     * re-queries, and shows the result through adapter_generate.
     */
    protected void openDialog_for_delete_genrate(final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(getDialogContext()).create();
        alertDialog.setTitle(getResources().getString(R.string.Delete_Confimation));
        alertDialog.setMessage(getResources().getString(R.string.Are_you_sure_you_want_delete));
        alertDialog.setButton3(getResources().getString(R.string.OK), (dialog, which) -> {

            // The id is read before the delete, because the row is matched by id and not by
            // position. Positions shift once the list is re-read.
            String id = String.valueOf(qr_gen_list.get(position).getId());
            QR_Constant_Data.sql_qr_genrate.Write();
            // Write() opens the database for writing before the delete, and it is closed straight
            // afterwards.
            QR_Constant_Data.sql_qr_genrate.delete("QRCODEGENRATE", "id" + "=?", new String[]{id});
            QR_Constant_Data.db.close();
            String strimg_delete = (qr_gen_list.get(position)).getUrl();
            File file1 = new File(strimg_delete);
            // The image file is removed only if it exists. A failed or throwing delete is only
            // logged, and the database row is already gone.
            if (file1.exists()) {
                boolean del_flag;
                try {
                    del_flag = file1.delete();
                    Log.e("del_flag", "" + del_flag);
                } catch (Exception ignored) {

                }
            }
            QR_Constant_Data.sql_qr_genrate.Read();//db open
            qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
            QR_Constant_Data.db.close();

            // A fresh adapter over the re-read list replaces whatever adapter the ListView held.
            adapter_generate = new QRGenrateListAdapter(QRHistoryListGenActivity.this, qr_gen_list);
            lstdata.setAdapter(adapter_generate);
            adapter_generate.notifyDataSetChanged();


        });

        alertDialog.setButton2(getResources().getString(R.string.Cancel), (dialog, which) -> {

        });
        alertDialog.setIcon(R.mipmap.icon_launcher);

        alertDialog.show();
    }

    protected void openDialog_for_Operation_genrate(final int position) {
        try {
            // The option order sets the index: which 0 is Delete and which 1 is Share.
            CharSequence sequence[] = new CharSequence[]{getString(R.string.Delete), getString(R.string.Share)};
            AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());
            builder.setIcon(R.mipmap.icon_launcher);
            builder.setTitle(getString(R.string.Operations));
            // The pick dialog is dismissed at once, then the follow-up dialog is chosen by
            // flag_list. Any exception while building the dialog is only logged.
            builder.setSingleChoiceItems(sequence, 0, (dialog, which) -> {
                dialog.dismiss();
                if (which == 0) {

                    if (flag_list) {
                        openDialog_for_delete_scan(position);
                    } else {
                        openDialog_for_delete_genrate(position);
                    }

                } else if (which == 1) {
                    if (flag_list) {
                        openDialog_for_share_scan(position);
                    } else {
                        openDialog_for_share_genrate(position);
                    }

                }


            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Log.e("Exception open_Dialog:- ", "" + e);
        }
    }

    protected void openDialog_for_share_scan(final int position) {

        // Share text ends with the app name, a middle phrase and APP_LINK.
        String body = getString(R.string.app_name) + " " + getString(R.string.Share_App_Body_middle) + " " + APP_LINK + "\n";
        Bitmap bmp;
        byte[] data = adapter_scanned.getItem(position).getImage();
        Result rawResult = adapter_scanned.getItem(position).getResult();
        String text = rawResult.getText();
        // The Result timestamp, formatted, is used both in the message and as the file name. Two
        // entries whose timestamps format to the same text write to the same file, and the later
        // write replaces the earlier one.
        String date = (QR_Constant_Data.simpleDateFormat_full.format(rawResult
                .getTimestamp()));
        // Message lines are the decoded text, the barcode format, the stored type and the date,
        // each on its own line.
        String details = "\n" + text + "\n" +
                rawResult.getBarcodeFormat().toString() + "\n" +
                adapter_scanned.getItem(position).getType() + "\n" +
                date + "\n";
        bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        try {

            bitmapFile = new File(QR_Constant_Data.direct_sd, date + ".jpg");
            Log.e("mypath", bitmapFile.toString());
            FileOutputStream fileOutputStream;
            fileOutputStream = new FileOutputStream(bitmapFile);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // The bitmap is encoded as JPEG at quality 100 into memory, then written through the
            // buffered file stream.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            bufferedOutputStream.write(bytes.toByteArray());
            bufferedOutputStream.flush();
            bufferedOutputStream.close();

            // The authority string must match a FileProvider declared for this app, or
            // getUriForFile throws IllegalArgumentException.
            Uri myUri = FileProvider.getUriForFile(this, "com.galtevik.barcode.scan.fileprovider", bitmapFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpg");
            intent.putExtra(Intent.EXTRA_EMAIL, "");
            // NEW_TASK lets the chooser start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Check_out) + " " + getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, details + "\n" + " " + body);
            intent.putExtra(Intent.EXTRA_STREAM, myUri);
            try {
                // If no app can take the send intent, a toast is shown instead.
                startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this,
                        "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("IOException", e.toString());
            Toast.makeText(QRHistoryListGenActivity.this, "There is no File Found.", Toast.LENGTH_SHORT).show();

        }
        //save by intent

        try {
            // Both the broadcast and MediaScannerConnection ask for the new JPEG to be indexed.
            // Each is guarded on its own, so one failing does not skip the other.
            Uri myUri = Uri.fromFile(bitmapFile);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));
        } catch (Exception e) {
            Log.e("myUri sendBroadcast", e.toString());
        }
        try {
            MediaScannerConnection.scanFile(QRHistoryListGenActivity.this, new String[]{
                            bitmapFile.getAbsolutePath()
                    }, null,
                    (path, uri) -> Log.e("Scanned path", String.format("Scanned path %s -> URI = %s", path, uri.toString())));

        } catch (Exception e) {
            Log.e("myUri MediaScannerConnection", e.toString());

        }

    }

    /**
     * Finds the stored image whose base name matches the record's URL, re-encodes it as a JPEG in
     * direct_sd, and shares it with the record's text, type and date.
     */
    protected void openDialog_for_share_genrate(final int position) {
        String body = getString(R.string.app_name) + " " + getString(R.string.Share_App_Body_middle) + " " + APP_LINK + "\n";
        Bitmap bmp;
        String strfilename;

        String str_des = (qr_gen_list.get(position)).getUrl();
        // Despite its name, this string holds the whole message block: the text, the type and the
        // date, each on its own line.
        String date = "\n" + (qr_gen_list.get(position)).getText() + "\n" +
                (qr_gen_list.get(position)).getType() + "\n" +
                (qr_gen_list.get(position)).getDate() + "\n";
        File file;

        Log.e("strimgurl", str_des);
        // The base name is the part between the last "/" and the last ".". For example,
        // "/a/b/code_12.png" gives "code_12". The path must contain a "." after its last "/", or
        // substring throws.
        strfilename = str_des.substring(str_des.lastIndexOf("/") + 1, str_des.lastIndexOf("."));
        Log.e("strfilename", strfilename);
        file = new File(QR_Constant_Data.direct_icon, strfilename + ".jpg");
        // Nothing is shared, and nothing is shown, when the icon file is missing or empty.
        if (file.exists() && file.length() > 0) {
            try {
                Log.e("mypath", file.toString());
                bmp = BitmapFactory.decodeFile(file.getPath());

                FileOutputStream fileOutputStream;
                // The copy is named after the same base name, so sharing one record again
                // overwrites its earlier copy.
                bitmapFile = new File(QR_Constant_Data.direct_sd, strfilename + ".jpg");
                Log.e("mypath", bitmapFile.toString());

                fileOutputStream = new FileOutputStream(bitmapFile);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                bufferedOutputStream.write(bytes.toByteArray());
                bufferedOutputStream.flush();
                bufferedOutputStream.close();

                Uri myUri = FileProvider.getUriForFile(this, "com.galtevik.barcode.scan.fileprovider", bitmapFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpg");
                intent.putExtra(Intent.EXTRA_EMAIL, "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Check_out) + " " + getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, date + "\n" + " " + body);
                intent.putExtra(Intent.EXTRA_STREAM, myUri);

                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this,
                            "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IOException", e.toString());
                Toast.makeText(QRHistoryListGenActivity.this, "There is no File Found.", Toast.LENGTH_SHORT).show();

            }
            //save by intent

            try {
                Uri myUri = Uri.fromFile(bitmapFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));
            } catch (Exception e) {
                Log.e("myUri sendBroadcast", e.toString());
            }
            try {
                MediaScannerConnection.scanFile(QRHistoryListGenActivity.this, new String[]{bitmapFile.getAbsolutePath()}, null,
                        (path, uri) -> Log.e("Scanned path", String.format("Scanned path %s -> URI = %s", path, uri.toString())));
            } catch (Exception e) {
                Log.e("myUri MediaScannerConnection", e.toString());
            }

        }
    }// share_qr_genrate


    // qr scan ui methods
    private void reloadHistoryItems() {
        // Builds the full list from HistoryManager, clears the adapter, adds each item in order,
        // and then updates the empty-state text.
        List<HistoryItem> items = historyManager.buildHistoryItems();
        adapter_scanned.clear();
        List<HistoryItem> historyItems_main = manageHistoryItems(items);
        for (HistoryItem item : historyItems_main) {


            adapter_scanned.add(item);
        }
        // The banner is loaded only when there is at least one entry. An empty history shows the
        // explanatory text instead.
        if (adapter_scanned.isEmpty()) {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty_detail));
        } else {
            loadBanner();
            txthistory_empty_detail.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list holding the same items in the same order. An empty input gives an empty
     * list.
     */
    private List<HistoryItem> manageHistoryItems(List<HistoryItem> allHistoryItem) {
        List<HistoryItem> historyItems = new ArrayList<>();
        for (int i = 0; i < allHistoryItem.size(); i++) {
            historyItems.add(allHistoryItem.get(i));
        }
        return historyItems;
    }

    /**
     * Loads a banner into adContainerView. Any failure is only logged, so the list is still shown.
     */
    private void loadBanner() {
        try {
            AppAdmob.Companion.loadBannerAds(QRHistoryListGenActivity.this, adContainerView);
        } catch (Exception e) {
            Log.e("banner ads Exception", e.toString());
        }
    }

}// end of the class
