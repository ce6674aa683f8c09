/*
 * Lists the user's favourite barcodes, merged from generated codes in the QRCODEGENRATE and
 * BULK_QRCODES tables and from scanned codes in the history table. get_fav_create_scan rebuilds
 * the shared fevoritesitem list, and onCreate, onResume and the delete dialog each set a fresh
 * fevoritesitem_adapter over it. A tap sends the row's fields to QRGenerateDetailsActivity, and a
 * long press opens a Delete/Share dialog. Scanned rows carry image bytes and generated rows carry
 * a file path in url, and the tap, share, delete and row-drawing code all choose their branch by
 * which of the two a row has.
 */
package com.galtevik.barcode.scan.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;

import com.google.android.history.DBHelper;
import com.google.android.history.HistoryItem;
import com.google.android.history.HistoryManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.data.FavouriteData;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppAdmob;
import com.ramadan.muslim.qibla.utils.AppLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class FavouriteItemHistoryActivity extends Activity implements View.OnClickListener {

    /**
     * Shown with the empty-history message only when the reloaded list has no rows, and hidden
     * otherwise.
     */
    private TextView txthistory_empty_detail;
    /**
     * Replaced by a new list on every reload, so any adapter built earlier keeps pointing at the
     * old list.
     */
    private ArrayList<FavouriteData> fevoritesitem;
    private ListView lstdata;
    private HistoryManager historyManager;
    /**
     * Store link built from this app's package name and appended to the body of every share
     * message.
     */
    private String APP_LINK;
    /**
     * Holds the JPEG most recently written for sharing, so that the media scanner calls after the
     * share can find its path.
     */
    private File bitmapFile;
    private LinearLayout adContainerView;

    /**
     * Rows are handled by the list's click and long-click listeners set in onCreate, and this
     * callback does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fevorite_item_list_history);

        // Used only by the delete dialog, to remove scanned rows from the history.
        historyManager = new HistoryManager(this);

        // A failure to log the analytics event is only logged, so the screen still opens.
        try {

            QR_Constant_Data.set_firebase_analitics(FavouriteItemHistoryActivity.this, "Favorite_item_history Activity", "");

        } catch (Exception e) {
            Log.e("Favorite_item_history Activity", e.toString());

        }
        TextView txtname = (TextView) findViewById(R.id.txtinfoname);
        txtname.setText(getString(R.string.fhistory_title));
        lstdata = (ListView) findViewById(R.id.fev_lstdata);
        APP_LINK = "https://play.google.com/store/apps/details?id=" + getPackageName();

        adContainerView = findViewById(R.id.ad_view_container);

        txthistory_empty_detail = (TextView) findViewById(R.id.txthistory_empty_detail);


        // The list must be loaded before the empty check and the adapter, since both read it.
        fevoritesitem = get_fav_create_scan(FavouriteItemHistoryActivity.this);

        // The banner ad is requested only when there is at least one favourite, and only here, not
        // on resume.
        if (fevoritesitem.size() == 0) {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty_detail));

        } else {
            loadBanner();
            txthistory_empty_detail.setVisibility(View.GONE);

        }
        // The adapter gets the same list object as the field, so positions in the listeners and
        // the adapter refer to the same rows.
        fevoritesitem_adapter customAdapter = new fevoritesitem_adapter(FavouriteItemHistoryActivity.this, fevoritesitem);
        lstdata.setAdapter(customAdapter);


        lstdata.setOnItemClickListener((parent, view, position, id) -> {

            Intent gen_intent = new Intent(FavouriteItemHistoryActivity.this, QRGenerateDetailsActivity.class);
            byte[] barcode = fevoritesitem.get(position).getImage();
            // A generated row has no image and is opened by its stored url. A scanned row sends an
            // empty Url and passes its decoded bitmap as a parcelable extra.
            if (barcode == null) {
                gen_intent.putExtra("Url", fevoritesitem.get(position).getUrl());
            } else {
                gen_intent.putExtra("Url", "");
                Bitmap mbarcode1 = BitmapFactory.decodeByteArray(barcode, 0, barcode.length);
                gen_intent.putExtra("barcode_image", mbarcode1);
                Log.e("barcode_barcode", "" + mbarcode1);
            }

            // The scale factor is fixed at 1.0 for every item opened from this list.
            gen_intent.putExtra("Scale_Factor", 1.0f);
            gen_intent.putExtra("str_type", fevoritesitem.get(position).getType());
            gen_intent.putExtra("fev_item", fevoritesitem.get(position).getFevt_flag());
            gen_intent.putExtra("Date", fevoritesitem.get(position).getTimestamp());
            gen_intent.putExtra("Text", fevoritesitem.get(position).getText());
            gen_intent.putExtra("Type", fevoritesitem.get(position).getType());

            // The id string must be numeric, or Integer.parseInt throws NumberFormatException and
            // the details screen is not started.
            gen_intent.putExtra("Id", Integer.parseInt(fevoritesitem.get(position).getId()));

            startActivity(gen_intent);
        });

        lstdata.setOnItemLongClickListener((parent, view, position, id) -> {
            openDialog_for_Operation_genrate(position);

            // The long press is consumed, so no item click follows it.
            return true;
        });

    }

    @SuppressLint("Range")
    public ArrayList<FavouriteData> get_fav_create_scan(Activity activity) {
        fevoritesitem = new ArrayList<>();
        // The shared static handle in QR_Constant_Data.db is opened here and closed at the end of
        // this block, before the second source is read.
        QR_Constant_Data.sql_qr_genrate.Read();
        QR_Constant_Data.db = QR_Constant_Data.sql_qr_genrate.getWritableDatabase();
        // UNION ALL keeps duplicate rows and needs both tables to have the same number of columns.
        // The column names come from the first SELECT, and ORDER BY sorts the combined result.
        String selectQuery_genrate = "SELECT * FROM QRCODEGENRATE where fav_item=1 UNION ALL SELECT * FROM BULK_QRCODES where fav_item=1 order by id DESC";
        Cursor cursor_genrate = QR_Constant_Data.db.rawQuery(selectQuery_genrate, null);
        Log.e("selectQuery_genrate", selectQuery_genrate);
        if (cursor_genrate != null) {
            Log.e("generate getCount", cursor_genrate.getCount() + "");
            while (cursor_genrate.moveToNext()) {

                FavouriteData item = new FavouriteData();
                item.setId(cursor_genrate.getString(cursor_genrate.getColumnIndex("id")));
                item.setText(cursor_genrate.getString(cursor_genrate.getColumnIndex("text")));
                item.setType(cursor_genrate.getString(cursor_genrate.getColumnIndex("type")));
                // Generated rows keep their stored date string as it is, while scanned rows below
                // get a formatted timestamp.
                item.setTimestamp(cursor_genrate.getString(cursor_genrate.getColumnIndex("date")));
                item.setUrl(cursor_genrate.getString(cursor_genrate.getColumnIndex("url")));
                // Because the query filters on fav_item=1, this flag is "1" for every generated
                // row, which makes the adapter show the favourite tag.
                item.setFevt_flag(cursor_genrate.getString(cursor_genrate.getColumnIndex("fav_item")));

                fevoritesitem.add(item);
            }

        }

        // The cursor and the shared database are closed before the second database is opened.
        cursor_genrate.close();
        QR_Constant_Data.db.close();


        SQLiteOpenHelper dbhelper;
        SQLiteDatabase db;

        // Scanned codes live in a separate database opened through DBHelper, not through the
        // shared QR_Constant_Data handle.
        dbhelper = new DBHelper(activity);


        // Any exception while reading scan history is only logged. Rows already added, including
        // every generated row, are still returned.
        try {

            db = dbhelper.getReadableDatabase();

            String selectQuery = "SELECT * FROM history where fev=1 order by id DESC";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                Log.e("scan getCount", cursor.getCount() + "");

                while (cursor.moveToNext()) {

                    String strtext = cursor.getString(cursor.getColumnIndex("text"));
                    String strtype = cursor.getString(cursor.getColumnIndex("Type"));
                    String strformat = cursor.getString(cursor.getColumnIndex("format"));
                    long longtimestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    String strfev = cursor.getString(cursor.getColumnIndex("fev"));
                    String stris_create_scan = cursor.getString(cursor.getColumnIndex("iscan"));
                    String strid = cursor.getString(cursor.getColumnIndex("id"));
                    // The stored barcode image blob is set on the item and later marks it as a
                    // scanned row for the tap, share and delete branches.
                    byte[] barcodeimage = cursor.getBlob(cursor.getColumnIndex("image"));


                    // The Result is built only to carry the timestamp. BarcodeFormat.valueOf
                    // throws IllegalArgumentException for a format string that is not an enum
                    // name, and the catch below then ends the reading of history rows.
                    Result myresult = new Result(strtext, null, null, BarcodeFormat.valueOf(strformat), longtimestamp);

                    FavouriteData item = new FavouriteData();
                    item.setId(strid);
                    item.setText(strtext);
                    item.setType(strtype);
                    // The epoch-millisecond timestamp is formatted with the shared full date
                    // format, so the list and the share text show a readable date.
                    item.setTimestamp(QR_Constant_Data.simpleDateFormat_full.format(myresult.getTimestamp()));

                    item.setFevt_flag(strfev);
                    item.setIs_genrate(stris_create_scan);
                    item.setImage(barcodeimage);
                    // An empty url sends the adapter to the image-bytes branch when it draws this
                    // row.
                    item.setUrl("");


                    fevoritesitem.add(item);
                }
            }
            if (cursor != null)
                cursor.close();
            db.close();


        } catch (Exception e) {
            Log.e("Exception", e + "");
        }


        return fevoritesitem;
    }

    /**
     * Builds a single-choice dialog: choice 0 deletes, and choice 1 shares. The dialog is
     * dismissed as soon as a choice is clicked. Share picks the scanned or the generated path by
     * whether the row has image bytes.
     */
    protected void openDialog_for_Operation_genrate(final int position) {
        try {
            CharSequence[] items = {getString(R.string.Delete), getString(R.string.Share)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.icon_launcher);
            builder.setTitle(getString(R.string.Operations));

            builder.setSingleChoiceItems(items, 0, (dialog, which) -> {
                dialog.dismiss();
                if (which == 0) {
                    openDialog_for_delete_genrate(position);
                } else if (which == 1) {
                    if (fevoritesitem.get(position).getImage() != null) {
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

    /**
     * Scanned rows are deleted through historyManager at their place in the history, and generated rows
     * are deleted from QRCODEGENRATE by their id. Either way the whole list is reloaded and a
     * fresh adapter is set. position is captured when the dialog opens, so the list must not
     * change while the dialog is up.
     */
    protected void openDialog_for_delete_genrate(final int position) {

        AlertDialog alert_exit_dialog = new AlertDialog.Builder(this).create();

        alert_exit_dialog.setTitle(getResources().getString(R.string.Delete_Confimation));
        alert_exit_dialog.setMessage(getResources().getString(R.string.Are_you_sure_you_want_delete));
        // Only the OK button changes data. Both branches finish by rebuilding the list and setting
        // a new adapter, so the screen reflects the database.
        alert_exit_dialog.setButton3(getResources().getString(R.string.OK), (dialog, which) -> {

            if (fevoritesitem.get(position).getImage() != null) {
                // History items are matched by comparing their id strings with the row's id, and
                // each match is removed through its index in the freshly built history list.
                List<HistoryItem> history = historyManager.buildHistoryItems();
                for (int i = 0; i < history.size(); i++) if (history.get(i).getId().equals(fevoritesitem.get(position).getId())) historyManager.deleteHistoryItem(i);

                fevoritesitem = get_fav_create_scan(FavouriteItemHistoryActivity.this);

                fevoritesitem_adapter customAdapter = new fevoritesitem_adapter(FavouriteItemHistoryActivity.this, fevoritesitem);
                lstdata.setAdapter(customAdapter);

            } else {

                String str_id = String.valueOf(fevoritesitem.get(position).getId());

                // Write() is called before the delete on the generated-codes helper, and the
                // shared database handle is closed afterwards. Only the QRCODEGENRATE table is
                // targeted, matched by id.
                QR_Constant_Data.sql_qr_genrate.Write();
                QR_Constant_Data.sql_qr_genrate.delete("QRCODEGENRATE", "id=?", new String[]{str_id});
                QR_Constant_Data.db.close();

                fevoritesitem = get_fav_create_scan(FavouriteItemHistoryActivity.this);

                fevoritesitem_adapter customAdapter = new fevoritesitem_adapter(FavouriteItemHistoryActivity.this, fevoritesitem);
                lstdata.setAdapter(customAdapter);

            }
        });
        // Cancel has no action of its own, and the dialog simply closes.
        alert_exit_dialog.setButton2(getResources().getString(R.string.Cancel), (dialog, which) -> {

        });
        alert_exit_dialog.setIcon(R.mipmap.icon_launcher);
        alert_exit_dialog.show();
    }

    /**
     * Shares a scanned favourite by decoding its stored bytes, writing them as a JPEG at quality
     * 100 into QR_Constant_Data.direct_sd and sending them through a chooser together with the
     * code's text, type, date and the app link. The file name is a constant, so each scanned share
     * overwrites the same file.
     */
    protected void openDialog_for_share_scan(final int position) {
        String strBodyStart = getString(R.string.app_name) + " " + getString(R.string.Share_App_Body_middle) + " " + APP_LINK + "\n";


        fevoritesitem.get(position).getImage();

        String strShare_QR_Text = "\n" + fevoritesitem.get(position).getText() + "\n"
                + fevoritesitem.get(position).getType() + "\n"
                + fevoritesitem.get(position).getTimestamp() + "\n";


        byte[] byteArray = fevoritesitem.get(position).getImage();
        Bitmap bMap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        try {
            final String fname = "null";
            bitmapFile = new File(QR_Constant_Data.direct_sd, fname + ".jpg");

            Log.e("mypath", bitmapFile.toString());

            FileOutputStream fos = new FileOutputStream(bitmapFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // The bitmap is first compressed into memory, and those bytes are then written through
            // a buffered stream to the file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bMap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            bos.write(bytes.toByteArray());
            bos.flush();
            bos.close();


            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws IllegalArgumentException. The content Uri lets the receiving app read the
            // file.
            Uri uri = FileProvider.getUriForFile(this, "com.galtevik.barcode.scan.fileprovider", bitmapFile);
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("image/jpg");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Check_out) + " " + getResources().getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, strShare_QR_Text + "\n " + strBodyStart);
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

            // With no app able to take ACTION_SEND, the user sees a toast instead of a crash.
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("IOException", e.toString());

            Toast.makeText(this, "There is no File Found.", Toast.LENGTH_SHORT).show();

        }

        // After the share attempt the file is announced to the media scanner in two ways, and each
        // one only logs its failure.
        try {
            Uri myUri = Uri.fromFile(bitmapFile);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));
        } catch (Exception e) {
            Log.e("myUri sendBroadcast", e.toString());

        }

        try {
            MediaScannerConnection.scanFile(this, new String[]{bitmapFile.getAbsolutePath()}, null, (path, uri) -> Log.e("Scanned path", String.format("Scanned path %s -> URI = %s", path, uri.toString())));
        } catch (Exception e) {
            Log.e("myUri MediaScanner", e.toString());
        }
    }

    /**
     * Shares a generated favourite by recopying its icon as a JPEG into QR_Constant_Data.direct_sd
     * and sending it with the same text and intent as the scanned share. The copy is named after
     * the source, so different codes do not overwrite each other. If the icon file is missing or
     * empty, nothing happens and the user gets no message.
     */
    protected void openDialog_for_share_genrate(final int position) {


        String strBodyStart = getString(R.string.app_name) + " " + getString(R.string.Share_App_Body_middle) + " " + APP_LINK + "\n";


        String strimgurl = fevoritesitem.get(position).getUrl();
        String strShare_QR_Text = "\n" + fevoritesitem.get(position).getText() + "\n"
                + fevoritesitem.get(position).getType() + "\n"
                + fevoritesitem.get(position).getTimestamp() + "\n";

        Log.e("strimgurl", strimgurl);


        // The base name lies between the last '/' and the last '.', so "/a/qr/abc123.png" gives
        // "abc123". The url must have a '.' after its last '/', or substring throws.
        String strfilename = strimgurl.substring(strimgurl.lastIndexOf("/") + 1, strimgurl.lastIndexOf("."));
        Log.e("strfilename", strfilename);

        // The source is looked up in QR_Constant_Data.direct_icon under the base name with ".jpg",
        // whatever extension the url itself had.
        File file_qr = new File(QR_Constant_Data.direct_icon, strfilename + ".jpg");
        if (file_qr.exists()) {
            // An empty file is skipped, since decoding it would give no bitmap to compress.
            if (file_qr.length() > 0) {
                Log.e("mypath", file_qr.toString());
                try {

                    Bitmap bMap = BitmapFactory.decodeFile(file_qr.getPath());


                    bitmapFile = new File(QR_Constant_Data.direct_sd, strfilename + ".jpg");

                    Log.e("mypath", bitmapFile.toString());

                    FileOutputStream fos = new FileOutputStream(bitmapFile);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bMap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    bos.write(bytes.toByteArray());
                    bos.flush();
                    bos.close();


                    Uri uri = FileProvider.getUriForFile(this, "com.galtevik.barcode.scan.fileprovider", bitmapFile);
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("image/jpg");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Check_out) + " " + getResources().getString(R.string.app_name));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, strShare_QR_Text + "\n " + strBodyStart);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }


                } catch (MalformedURLException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("IOException", e.toString());

                    Toast.makeText(this, "There is no File Found.", Toast.LENGTH_SHORT).show();

                }

                try {
                    Uri myUri = Uri.fromFile(bitmapFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));
                } catch (Exception e) {
                    Log.e("myUri sendBroadcast", e.toString());

                }

                try {
                    MediaScannerConnection.scanFile(this, new String[]{bitmapFile.getAbsolutePath()}, null, (path, uri) -> Log.e("Scanned path", String.format("Scanned path %s -> URI = %s", path, uri.toString())));
                } catch (Exception e) {
                    Log.e("myUri MediaScanner", e.toString());
                }


            }
        }


    }

    /**
     * Reloads on every return to the screen, so changes made in the details screen show up here.
     * On first launch this runs right after onCreate, so the list is queried twice. The empty
     * message is updated here too, but no banner is requested.
     */
    @Override
    protected void onResume() {
        super.onResume();

        fevoritesitem = get_fav_create_scan(FavouriteItemHistoryActivity.this);

        if (fevoritesitem.size() == 0) {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty_detail));

        } else {
            txthistory_empty_detail.setVisibility(View.GONE);

        }
        fevoritesitem_adapter customAdapter = new fevoritesitem_adapter(FavouriteItemHistoryActivity.this, fevoritesitem);
        lstdata.setAdapter(customAdapter);

    }

    /**
     * A failure to load the ad is only logged, so the list still works.
     */
    private void loadBanner() {
        try {
            AppAdmob.Companion.loadBannerAds(FavouriteItemHistoryActivity.this, adContainerView);
        } catch (Exception e) {
            Log.e("banner ads Exception", e.toString());
        }

    }

    /**
     * Draws each favourite row from the list given to it when it is built. Each reload builds a
     * new list and a new adapter instead of notifying this one.
     */
    public class fevoritesitem_adapter extends BaseAdapter {

        LayoutInflater mInflater;
        ArrayList<FavouriteData> fevoritesitem;
        Context context;

        public fevoritesitem_adapter(Context c, ArrayList<FavouriteData> fevoritesitem_value) {
            super();
            /***** Take passed values **/
            context = c;
            fevoritesitem = fevoritesitem_value;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return fevoritesitem.size();
        }

        /**
         * Returns the position itself rather than the row, and the activity's listeners read rows
         * from fevoritesitem by position.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Every row shows the QR_CODE label as its format, whatever the code's type. The thumbnail
         * comes from the file at url when url is not blank, and otherwise from the row's image
         * bytes.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated only when none is passed in; either way the row is bound.
            View vi = convertView;
            if (vi == null) {
                vi = mInflater.inflate(R.layout.qr_gen_listitem, null);
            }
            TextView mtitle = vi.findViewById(R.id.txtTitle);
            ImageView icon = vi.findViewById(R.id.imgicon);

            ImageView fev_tag = vi.findViewById(R.id.txt_fill_tag);

            TextView Date = vi.findViewById(R.id.txtDateTime);
            TextView Type = vi.findViewById(R.id.txttype);
            TextView Format = vi.findViewById(R.id.txtformat);
            Date.setText(fevoritesitem.get(position).getTimestamp());
            Type.setText(fevoritesitem.get(position).getType());
            mtitle.setText((fevoritesitem.get(position).getText()));
            Format.setText(getResources().getString(R.string.QR_CODE));


            String strfilename = fevoritesitem.get(position).getUrl();
            // The tag is made visible when the flag equals "1", ignoring case.
            if (fevoritesitem.get(position).getFevt_flag().equalsIgnoreCase("1")) {
                fev_tag.setVisibility(View.VISIBLE);
            }
            // A url that is empty or a single space counts as blank and sends the row to the
            // image-bytes branch. Scanned rows always take that branch because their url is set to
            // "".
            if (!strfilename.equalsIgnoreCase("") && !strfilename.equalsIgnoreCase(" ")) {
                if (strfilename != null) {
                    try {


                        File str_filepath = new File(strfilename);
                        Log.e("str_filepath", strfilename);

                        // The file is decoded only when it exists and is not empty. Otherwise the
                        // icon keeps whatever image the view already had.
                        if (str_filepath.exists()) {
                            if (str_filepath.length() > 0) {
                                try {
                                    Log.e("mypath", str_filepath.toString());
                                    Bitmap bitmap = BitmapFactory.decodeFile(str_filepath.getPath());

                                    icon.setImageBitmap(bitmap);
                                    Log.e("local", str_filepath.getAbsolutePath());


                                } catch (Exception e) {
                                    AppLog.e("getThumbnail()  storage" + e);
                                }


                            }
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                }

            } else {
                byte[] barcode = fevoritesitem.get(position).getImage();
                // With no bytes either, the icon is left unchanged.
                if (barcode != null) {
                    Bitmap mbarcode1 = BitmapFactory.decodeByteArray(barcode, 0, barcode.length);
                    icon.setImageBitmap(mbarcode1);
                }

            }
            String file_nm = strfilename.substring(strfilename.lastIndexOf("/") + 1);
            Log.e("filename", file_nm);

            return vi;
        }


    }
}
