/*
 * Shows one list of favourite codes merged from two SQLite stores: generated codes from
 * QRCODEGENRATE with fav_item=1 and scanned codes from the history table with fev=1.
 * get_fav_create_scan loads both and stores them in the shared fevoritesitem list, and this
 * happens on creation and again on every resume. A tap opens the detail screen. A long-press menu
 * deletes, shares or unfavourites a row, and each action works on the row's own store, chosen by
 * whether its image is non-null. The list header at position 0 holds an ad container, so every
 * list position is reduced by one before indexing the data list. Sharing writes a JPEG, exposes it
 * through a FileProvider and asks the media scanner to index it.
 */
package com.galtevik.barcode.scan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;

import com.google.android.history.DBHelper;
import com.google.android.history.HistoryItem;
import com.google.android.history.HistoryManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.QRGenerateDetailsActivity;
import com.galtevik.barcode.scan.data.FavouriteData;
import com.galtevik.barcode.scan.data.QRGenrateMySqlOpenHelper;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppAdmob;
import com.ramadan.muslim.qibla.utils.AppLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FavouriteItemFragment extends Fragment implements View.OnClickListener {


    /**
     * Play Store link built from the package name in onCreateView. Both share methods append it to
     * the message body.
     */
    private String APP_LINK;
    /**
     * Holds the file written by the most recent share. The media-scanner steps that follow the
     * write read it from here.
     */
    private File bitmapFile;
    private HistoryManager historyManager;
    /**
     * Backing list for the rows. Index i matches list position i + 1 because of the header.
     * Reloads replace this reference, so a new adapter is bound after every reload.
     */
    private ArrayList<FavouriteData> fevoritesitem;
    private ListView lstdata;
    private TextView txthistory_empty_detail;
    /**
     * Ad container inside the list header. loadHomeScreenNativeAds fills it.
     */
    private LinearLayout medium_rectangle_view;

    /**
     * Builds the list, adds the ad header, does the first load and wires the click and long-press
     * handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fevorite_item_list_history, null);
        getActivity().setTitle(getString(R.string.title_qr_fav_fragment));
        historyManager = new HistoryManager(getActivity());
        // A failure in analytics is only logged, so the screen still builds.
        try {
            QR_Constant_Data.set_firebase_analitics(getActivity(), "Favorite_item_history Activity", "");
        } catch (Exception e) {
            Log.e("Favorite_item_history Activity", e.toString());
        }
        TextView txt_info_name = (TextView) v.findViewById(R.id.txtinfoname);
        txt_info_name.setText(getString(R.string.fhistory_title));
        lstdata = (ListView) v.findViewById(R.id.fev_lstdata);
        // Collapses MainActivity's floating action menu through its static fields if it is open.
        // Any exception from those fields is logged and the view is still returned.
        try {
            MainActivity.fab.show();
            if (MainActivity.isFabOpen)
            {
                MainActivity.fab.startAnimation(MainActivity.rotate_backward);
                MainActivity.linearFABOptions.startAnimation(MainActivity.fab_close);
                MainActivity.linearFABOptions.setClickable(false);
                MainActivity.isFabOpen = false;
            }
        } catch (Exception e) {
            Log.e("Exception", ""+e);
        }
        APP_LINK = "https://play.google.com/store/apps/details?id="+getActivity().getPackageName();

        LayoutInflater inflater_genrate = getActivity().getLayoutInflater();

        // The header is inflated with lstdata as parent only for layout parameters and is not
        // attached. addHeaderView with isSelectable false places it at position 0 and keeps it out
        // of item clicks.
        ViewGroup header_genrate = (ViewGroup) inflater_genrate.inflate(R.layout.medium_rectangle_ad, lstdata,
                false);
        lstdata.addHeaderView(header_genrate, null, false);
        medium_rectangle_view = (LinearLayout) header_genrate.findViewById(R.id.medium_rectangle_view);

        txthistory_empty_detail=(TextView) v.findViewById(R.id.txthistory_empty_detail);
        // Empty result shows the empty-state text. Otherwise the ad is scheduled.
        fevoritesitem = get_fav_create_scan( getActivity());
        if(fevoritesitem.size()==0)
        {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty_favrite_detail_generated));
        }
        else
        {
            txthistory_empty_detail.setVisibility(View.GONE);
            loadHomeScreenNativeAds();
        }

        final fevoritesitem_adapter adapter_genrate = new fevoritesitem_adapter(getActivity(), fevoritesitem);
        lstdata.setAdapter(adapter_genrate);
        adapter_genrate.notifyDataSetChanged();
        // Example: tapping the first favourite gives position 1, which maps to index 0.
        lstdata.setOnItemClickListener((parent, view, position, id) -> {

            // the list has one header view, so shift the position
            int pos_list = position - 1;
            Intent objIntent = new Intent(getActivity(), QRGenerateDetailsActivity.class);

            // A non-null image means a scanned row. Its blob is decoded, re-encoded as JPEG at
            // quality 50 and sent under two extra keys with an empty Url. Generated rows pass
            // their stored url instead.
            byte[] imag = fevoritesitem.get(pos_list).getImage();
            if(imag==null)
            {
                objIntent.putExtra("Url", fevoritesitem.get(pos_list).getUrl());
            }
            else
            {
                objIntent.putExtra("Url", "");
                Bitmap bmp = BitmapFactory.decodeByteArray(imag, 0, imag.length);
                ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, bStream);
                byte[] byteArray = bStream.toByteArray();
                objIntent.putExtra("byteArray", byteArray);
                objIntent.putExtra("your_Image", byteArray);
            }

            objIntent.putExtra("Scale_Factor", 1.0F);
            objIntent.putExtra("str_type", fevoritesitem.get(pos_list).getType());
            objIntent.putExtra("fev_item", fevoritesitem.get(pos_list).getFevt_flag());
            objIntent.putExtra("Date", fevoritesitem.get(pos_list).getTimestamp());
            objIntent.putExtra("Text", fevoritesitem.get(pos_list).getText());
            objIntent.putExtra("Type", fevoritesitem.get(pos_list).getType());
            // Ids come from the id column as strings. A non-numeric id would throw
            // NumberFormatException here.
            objIntent.putExtra("Id", Integer.parseInt(fevoritesitem.get(pos_list).getId()));

            startActivity(objIntent);
        });
        registerForContextMenu(lstdata);
        return v;
    }
    /**
     * Rebuilds the field list and returns it. Generated favourites come first, newest id first,
     * followed by scanned favourites, also newest first. Generated rows keep their stored date
     * string and url. Scanned rows get a formatted timestamp, their image blob, the iscan value
     * and an empty url. The static helper and db in QR_Constant_Data are replaced and left closed,
     * so UpdateData and the delete dialog call Write() before using db again.
     */
    public ArrayList<FavouriteData> get_fav_create_scan(Activity aActivity) {
        fevoritesitem = new ArrayList<FavouriteData>();

        // A new helper is created on every load, for the file qrgenrate.db at version 1.
        QR_Constant_Data.sql_qr_genrate = new QRGenrateMySqlOpenHelper(getActivity(), "qrgenrate.db", null, 1);

        QR_Constant_Data.sql_qr_genrate.Read();
        QR_Constant_Data.db = QR_Constant_Data.sql_qr_genrate.getWritableDatabase();
        String selectQuery_genrate = "SELECT * FROM QRCODEGENRATE where fav_item=1 order by id DESC";


        Cursor cursor_genrate = QR_Constant_Data.db.rawQuery(selectQuery_genrate, null);
        Log.e("selectQuery_genrate", selectQuery_genrate);
        if (cursor_genrate != null) {
            Log.e("generate getCount", "" + cursor_genrate.getCount());
             // moveToNext starts before the first row, so an empty result simply skips the loop.
             while (cursor_genrate.moveToNext()) {

                FavouriteData _obj=new FavouriteData();
                _obj.setId(cursor_genrate.getString(cursor_genrate.getColumnIndex("id")));
                _obj.setText(cursor_genrate.getString(cursor_genrate.getColumnIndex("text")));
                _obj.setType(cursor_genrate.getString(cursor_genrate.getColumnIndex("type")));
                 // Generated rows store their date already as text, and it is shown unchanged.
                 _obj.setTimestamp(cursor_genrate.getString(cursor_genrate.getColumnIndex("date")));
                 _obj.setUrl(cursor_genrate.getString(cursor_genrate.getColumnIndex("url")));
                 // Kept as a string. The adapter compares it with "1", the value both queries
                 // select on.
                 _obj.setFevt_flag(cursor_genrate.getString(cursor_genrate.getColumnIndex("fav_item")));
                fevoritesitem.add(_obj);
            }

        }

        // Cursor and database are closed before the second store is opened.
        cursor_genrate.close();

        QR_Constant_Data.db.close();

        // Reads scanned favourites through DBHelper inside a try. A failure here is logged, and
        // the generated rows plus any scanned rows already added are still returned.
        SQLiteOpenHelper mDatabaseHelper = null;
        mDatabaseHelper = new DBHelper(aActivity);
        SQLiteDatabase db;

        try
        {
            db = mDatabaseHelper.getReadableDatabase();
            String selectQuery = "SELECT * FROM history where fev=1 order by id DESC";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                Log.e("scan getCount", "" + cursor.getCount());
                while (cursor.moveToNext()) {

                    String str_detail = cursor.getString(cursor.getColumnIndex("text"));
                    String str_format = cursor.getString(cursor.getColumnIndex("Type"));
                    long str_timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    String str_fevt = cursor.getString(cursor.getColumnIndex("fev"));
                    String str_iscan = cursor.getString(cursor.getColumnIndex("iscan"));
                    String str_id = cursor.getString(cursor.getColumnIndex("id"));
                    byte[] str_img = cursor.getBlob(cursor.getColumnIndex("image"));
                    // The Result is built only to carry the stored long timestamp. getTimestamp
                    // returns it for the date format, and the other fields are not read.
                    Result myresult = new Result(str_detail, null, null, BarcodeFormat.UPC_E, str_timestamp);

                    FavouriteData _obj=new FavouriteData();
                    _obj.setId(str_id);
                    _obj.setText(str_detail);
                    _obj.setType(str_format);
                    _obj.setTimestamp(QR_Constant_Data.simpleDateFormat_full.format(myresult.getTimestamp()));
                    _obj.setFevt_flag(str_fevt);
                    _obj.setIs_genrate(str_iscan);
                    _obj.setImage(str_img);
                    // An empty url sends the adapter to the image-blob branch when it draws the
                    // icon.
                    _obj.setUrl("");

                    fevoritesitem.add(_obj);


                }
            }
            if(cursor!=null)
            {cursor.close();}

            db.close();

        }
        catch(Exception ex){
            Log.e("Exception",ex.toString());
        }

        return fevoritesitem;
    }
    /**
     * Inflates the favourites menu for any long-press on the list registered in onCreateView.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.context_menu_fav, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // Shifted for the header. Example: a long-press on the third row gives position 3, which
        // maps to index 2.
        final int pos_list_fav = info.position - 1;
        if (item.getItemId() == R.id.menu_delete) {
            openDialog_for_delete_genrate(pos_list_fav);
        } else if (item.getItemId() == R.id.menu_share) {

            // Scanned rows share their stored image. Generated rows share the image file named by
            // their url.
            if(fevoritesitem.get(pos_list_fav).getImage()!=null)
            {
                openDialog_for_share_scan(pos_list_fav);
            }else
            {
                openDialog_for_share_genrate(pos_list_fav);
            }

        } else if (item.getItemId() == R.id.menu_remove) {

            // Remove-from-favourites clears the flag only in the row's own table: a stored image
            // marks a scanned row (HistoryManager), otherwise it is a generated one (UpdateData).
            // The in-memory list is then trimmed and rebound without re-reading the databases.
            if(fevoritesitem.get(pos_list_fav).getImage()!=null)
                historyManager.fev_update(String.valueOf(fevoritesitem.get(pos_list_fav).getId()), "0");
            else
                UpdateData(Integer.parseInt(fevoritesitem.get(pos_list_fav).getId()), "0");

            // Drops the row by index and binds a new adapter to the trimmed list, without
            // reloading from either database.
            fevoritesitem.remove(pos_list_fav);
           final  fevoritesitem_adapter adapter_genrate = new fevoritesitem_adapter(getActivity(), fevoritesitem);
            lstdata.setAdapter(adapter_genrate);

        }
        // Returns the superclass result for every branch, including the handled ones.
        return super.onContextItemSelected(item);
    }
    /**
     * Sets fav_item for one generated row by id. Write() is called first because
     * get_fav_create_scan leaves the db handle closed, and the handle is closed again afterwards.
     * Any exception is only logged.
     */
    private void UpdateData(int id , String fevt) {

        ContentValues values = new ContentValues();
        values.put("fav_item", fevt);
        try {
            QR_Constant_Data.sql_qr_genrate.Write();
            // Example: id 7 and fevt "0" give UPDATE QRCODEGENRATE SET fav_item = 0 WHERE id = 7.
            String query_check = "UPDATE QRCODEGENRATE SET fav_item = " + fevt + " WHERE id = " + id;
            QR_Constant_Data.db.execSQL(query_check);

            QR_Constant_Data.db.close();

        } catch (Exception e) {
            Log.e("Constant_Data", "" + e);
        }

    }
    /**
     * On confirm, scanned items are removed through HistoryManager at their place in the history. Generated
     * items are deleted from QRCODEGENRATE by id. Either way the list is then reloaded from both
     * databases.
     */
    protected void openDialog_for_delete_genrate(final int poss) {

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getResources().getString(R.string.Delete_Confimation));
        alertDialog.setMessage(getResources().getString(R.string.Are_you_sure_you_want_delete_from_favroite));
        // The Yes action uses the neutral button slot and No uses the negative slot. No does
        // nothing.
        alertDialog.setButton3(getResources().getString(R.string.yes),
                (dialog, which) -> {

                    if( fevoritesitem.get(poss).getImage()!=null)
                    {
                        // deleteHistoryItem takes a position in the list built here, so each
                        // matching id is turned into its index i.
                        List<HistoryItem> history = historyManager.buildHistoryItems();
                        for (int i = 0; i < history.size(); i++) if (history.get(i).getId().equals(fevoritesitem.get(poss).getId())) historyManager.deleteHistoryItem(i);
                        fevoritesitem = get_fav_create_scan( getActivity());
                        final fevoritesitem_adapter adapter_genrate = new fevoritesitem_adapter(getActivity(), fevoritesitem);
                        lstdata.setAdapter(adapter_genrate);
                        adapter_genrate.notifyDataSetChanged();

                    }else
                    {

                        String _id = String.valueOf(fevoritesitem.get(poss).getId());
                        QR_Constant_Data.sql_qr_genrate.Write();

                        // The id is passed as a bound argument for the id=? placeholder.
                        QR_Constant_Data.sql_qr_genrate.delete("QRCODEGENRATE", "id=?",  new String[] { _id });

                        QR_Constant_Data.db.close();

                        fevoritesitem = get_fav_create_scan( getActivity());
                        final fevoritesitem_adapter adapter_genrate = new fevoritesitem_adapter(getActivity(), fevoritesitem);
                        lstdata.setAdapter(adapter_genrate);
                        adapter_genrate.notifyDataSetChanged();
                    }


                });
        alertDialog.setButton2(getResources().getString(R.string.no),
                (dialog, which) -> {});
        alertDialog.setIcon(R.mipmap.icon_launcher);
        alertDialog.show();
    }
    /**
     * Despite the name, no dialog opens. The image blob is written as a JPEG at quality 100 to
     * direct_sd/null.jpg, and because the name is fixed each share overwrites the last file. A
     * content URI for it goes to a share chooser together with text. Example body:
     * "\nhello\nTEXT\n<timestamp>\n", then "\n " and the app line with APP_LINK.
     */
    protected void openDialog_for_share_scan( final int pos) {
        String sAux_google = "";
        sAux_google = getString(R.string.app_name)+" "+getString(R.string.Share_App_Body_middle) + " "
                + APP_LINK + "\n";

        byte[] img=fevoritesitem.get(pos).getImage();
        String str_shareBody = "\n" + fevoritesitem.get(pos).getText() +
                "\n" + fevoritesitem.get(pos).getType()+
                "\n" + fevoritesitem.get(pos).getTimestamp()+ "\n";


        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);


        FileOutputStream fos = null;
        try {

            // bitmapFile is set before the stream opens, so the media-scanner steps below receive
            // a path even if writing fails.
            bitmapFile = new File(QR_Constant_Data.direct_sd, "null.jpg");


            Log.e("mypath",bitmapFile.toString());



            fos = new FileOutputStream(bitmapFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            bos.write(bytes.toByteArray());
            bos.flush();
            bos.close();

            // The authority string has to match a FileProvider declared for the app. getUriForFile
            // throws IllegalArgumentException if the file lies outside that provider's configured
            // paths.
            Uri muri=FileProvider.getUriForFile(requireContext(), "com.galtevik.barcode.scan.fileprovider", bitmapFile);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpg");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
            // FLAG_ACTIVITY_NEW_TASK is set on the send intent, which is wrapped in the chooser
            // below.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.Check_out)
                    + " "
                    + getResources().getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, str_shareBody+"\n "+sAux_google);//for image and message both
            sendIntent.putExtra(Intent.EXTRA_STREAM, muri);

            // With no app able to receive the chooser intent, a toast is shown instead.
            try {
                getActivity().startActivity(Intent.createChooser(sendIntent,
                        "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity(),
                        "There are no email clients installed.", Toast.LENGTH_SHORT)
                        .show();
            }

        } catch (java.net.MalformedURLException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
            Log.e("IOException",e.toString());
            Toast.makeText(getActivity(),
                    "There is no File Found.", Toast.LENGTH_SHORT).show();
        }
        // Both media-scan requests run after the share attempt whether or not it succeeded. Each
        // is in its own try, so a failure only logs.
        try {
            Uri myUri = Uri.fromFile(bitmapFile);
            getActivity().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));
        } catch (Exception e) {
            Log.e("myUri sendBroadcast",e.toString());
        }

        try {

            MediaScannerConnection.scanFile(getActivity(),
                    new String[] { bitmapFile.getAbsolutePath() }, null,
                    (path, uri) -> Log.e("Scanned path", String.format("Scanned path %s -> URI = %s", path, uri.toString())));

            // Tell the media scanner about the new file so that it is
            // immediately available to the user.

        } catch (Exception e) {
            Log.e("myUri MediaScanner",e.toString());
        }
    }
    /**
     * Shares a generated row by copying its icon file. The name is taken between the last "/" and
     * the last "." of the url, and direct_icon is checked for that name plus ".jpg". Example:
     * ".../codes/abc.png" leads to direct_icon/abc.jpg, which is re-encoded to direct_sd/abc.jpg
     * and shared. A missing or empty source file does nothing.
     */
    protected void openDialog_for_share_genrate( final int pos) {
        try {
            String sAux_google = "";
            sAux_google = getString(R.string.app_name)+" "+getString(R.string.Share_App_Body_middle) + " "
                    + APP_LINK + "\n";


            String strimgurl = fevoritesitem.get(pos).getUrl();


            String str_shareBody = "\n" + fevoritesitem.get(pos).getText() +
                    "\n" + fevoritesitem.get(pos).getType()+
                    "\n" + fevoritesitem.get(pos).getTimestamp()+ "\n";


            Log.e("strimgurl", strimgurl);
            String strfilename;
            // If no "." follows the last "/", substring throws: "dir/name" gives begin 4 and end
            // -1. The outer catch logs that.
            strfilename = strimgurl.substring(strimgurl.lastIndexOf("/") + 1,
                    strimgurl.lastIndexOf("."));
            Log.e("strfilename", strfilename);


            File f = new File(QR_Constant_Data.direct_icon, strfilename + ".jpg");
            if (f.exists() == true && f.length() > 0) {


                FileOutputStream fos = null;
                try {
                    Log.e("mypath", f.toString());
                    Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());

                    // The copy keeps the derived name, so sharing the same code again overwrites
                    // its earlier copy.
                    bitmapFile = new File(QR_Constant_Data.direct_sd, strfilename + ".jpg");


                    Log.e("mypath",bitmapFile.toString());



                    fos = new FileOutputStream(bitmapFile);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    bos.write(bytes.toByteArray());
                    bos.flush();
                    bos.close();

                    Uri muri=FileProvider.getUriForFile(requireContext(), "com.galtevik.barcode.scan.fileprovider", bitmapFile);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpg");
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.Check_out)
                            + " "
                            + getResources().getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, str_shareBody+"\n "+sAux_google);//for image and message both
                    sendIntent.putExtra(Intent.EXTRA_STREAM, muri);

                    try {
                        getActivity().startActivity(Intent.createChooser(sendIntent,
                                "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(),
                                "There are no email clients installed.", Toast.LENGTH_SHORT)
                                .show();
                    }

                } catch (java.net.MalformedURLException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                    Log.e("IOException",e.toString());
                    Toast.makeText(getActivity(),
                            "There is no File Found.", Toast.LENGTH_SHORT).show();
                }

                try {
                    Uri myUri = Uri.fromFile(bitmapFile);
                    getActivity().sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));
                } catch (Exception e) {
                    Log.e("myUri sendBroadcast",e.toString());
                }

                try {

                    MediaScannerConnection.scanFile(getActivity(),
                            new String[] { bitmapFile.getAbsolutePath() }, null,
                            (path, uri) -> Log.e("Scanned path", String.format("Scanned path %s -> URI = %s", path, uri.toString())));


                } catch (Exception e) {
                    Log.e("myUri MediaScanner",e.toString());
                }

            }
        }
        catch (Exception e)
        {
            AppLog.e("Exception"+e);
        }

    }


    /**
     * Reloads both stores whenever the fragment resumes, so changes made on the detail screen show
     * up. Because onResume follows onCreateView, the first display loads the data twice.
     */
    @Override
    public void onResume() {
        fevoritesitem = get_fav_create_scan( getActivity());
        if(fevoritesitem.size()==0)
        {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty_favrite_detail_generated));
        }
        else
        {
            // When the list is not empty, a new ad fill is scheduled on every resume.
            loadHomeScreenNativeAds();
            txthistory_empty_detail.setVisibility(View.GONE);
        }
        final fevoritesitem_adapter adapter_genrate = new fevoritesitem_adapter(getActivity(), fevoritesitem);
        lstdata.setAdapter(adapter_genrate);
        adapter_genrate.notifyDataSetChanged();

        super.onResume();
    }


    /**
     * Binds FavouriteData rows to qr_gen_listitem views. It keeps the list reference it was given,
     * so the remove in onContextItemSelected and this adapter share the same list.
     */
    public class fevoritesitem_adapter extends BaseAdapter {
        Context context;
        ArrayList<FavouriteData> fevoritesitem;
        LayoutInflater mInflater;
        public fevoritesitem_adapter(Context context, ArrayList<FavouriteData> fevoritesitem) {
            this.context = context;
            this.fevoritesitem = fevoritesitem;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return fevoritesitem.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position, not the data.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated only when none is passed in; either way the row is filled.
            if (convertView == null)
            {
                // A recycled view keeps the icon from its previous row whenever the branches below
                // set no new image.
                convertView = mInflater.inflate(R.layout.qr_gen_listitem, null);
            }
            TextView txtTitle = (TextView)convertView.findViewById(R.id.txtTitle);
            ImageView imgicon = (ImageView)convertView.findViewById(R.id.imgicon);
            ImageView txtfill = (ImageView)convertView.findViewById(R.id.txt_fill_tag);
            TextView txtdate = (TextView)convertView.findViewById(R.id.txtDateTime);
            TextView txttype = (TextView)convertView.findViewById(R.id.txttype);
            TextView txtformat = (TextView)convertView.findViewById(R.id.txtformat);
            ImageView qrtype_icon = (ImageView)convertView.findViewById(R.id.qrtype_icon);



            txtdate.setText(fevoritesitem.get(position).getTimestamp());
            txttype.setText(fevoritesitem.get(position).getType());
            txtTitle.setText(fevoritesitem.get(position).getText());
            txtformat.setText(getResources().getString(R.string.QR_CODE));

            String str_filepath = fevoritesitem.get(position).getUrl();
            // Every row loaded here was selected with a flag of 1, so the filled favourite tag is
            // shown for each of them.
            if(fevoritesitem.get(position).getFevt_flag().equalsIgnoreCase("1"))
            {
                txtfill.setVisibility(View.VISIBLE);
            }


            if(fevoritesitem.get(position).getType()!=null)
            {

                // PRODUCT rows get their own format label. Every other type gets the QR code label
                // set just above.
                if (fevoritesitem.get(position).getType().equals("PRODUCT")) {
                    txtformat.setText(getResources().getString(R.string.icon_name));
                } else {
                    txtformat.setText(getResources().getString(R.string.QR_CODE));
                }



                // Maps the type to an icon. LOCATION shares the geo icon, EMAIL_ADDRESS shares the
                // email icon, and unknown or null types fall back to the share icon.
                switch (fevoritesitem.get(position).getType()) {

                    case "PRODUCT":
                        qrtype_icon.setImageResource(R.drawable.product_qr_img);
                        break;
                    case "CONTACT":
                        qrtype_icon.setImageResource(R.drawable.contact_qr_img1);
                        break;
                    case "EMAIL":
                        qrtype_icon.setImageResource(R.drawable.email_qr_img);
                        break;
                    case "PHONE":
                        qrtype_icon.setImageResource(R.drawable.telephone_qr_img);
                        break;
                    case "SMS":
                        qrtype_icon.setImageResource(R.drawable.sms_qr_img);
                        break;
                    case "ADDRESSBOOK":
                        qrtype_icon.setImageResource(R.drawable.address_qr_img);
                        break;
                    case "GEO":
                        qrtype_icon.setImageResource(R.drawable.geo_qr_img);
                        break;
                    case "URI":
                        qrtype_icon.setImageResource(R.drawable.weblink_qr_img);
                        break;
                    case "TEXT":
                        qrtype_icon.setImageResource(R.drawable.text_qr_img);
                        break;
                    case "WIFI":
                        qrtype_icon.setImageResource(R.drawable.wifi_qr_img);
                        break;
                    case "LOCATION":
                        qrtype_icon.setImageResource(R.drawable.geo_qr_img);
                        break;
                    case "EMAIL_ADDRESS":
                        qrtype_icon.setImageResource(R.drawable.email_qr_img);
                        break;

                    default:

                        qrtype_icon.setImageResource(R.drawable.share);
                        break;
                }


            }
            else
            {
                qrtype_icon.setImageResource(R.drawable.share);
            }


            // An empty or single-space url marks a scanned row, whose icon is decoded from the
            // blob. Any other url is treated as a file path, and a missing or zero-length file
            // leaves the icon unchanged.
            if (str_filepath.equalsIgnoreCase("") || str_filepath.equalsIgnoreCase(" ")) {

                byte[] imag = fevoritesitem.get(position).getImage();
                if(imag!=null)
                {
                    Bitmap bitMap = BitmapFactory.decodeByteArray(imag, 0, imag.length);
                    imgicon.setImageBitmap(bitMap);
                }

            } else {

                if (str_filepath != null) {
                    try {

                        File f = new File(str_filepath);
                        Log.e("str_filepath",str_filepath);
                        if (f.exists() == true && f.length() > 0) {

                            try {
                                Log.e("mypath", f.toString());
                                imgicon.setImageBitmap(BitmapFactory
                                        .decodeFile(f.getPath()));
                                Log.e("local",
                                        f.getAbsolutePath());
                            } catch (Exception ex) {
                                Log.e("getThumbnail()  storage", ex.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }
                }
            }


            // The file name is derived only for the log line below.
            String fiename = str_filepath.substring(str_filepath.lastIndexOf("/") + 1);
            Log.e("filename", fiename);

            return convertView;
        }
    }

    /**
     * Required by View.OnClickListener, which the class implements. The body does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Posts the ad fill with a 1000 ms delay, using a Handler on the calling thread's looper. The
     * try covers only the posting, not the later run. Each call posts one more fill into
     * medium_rectangle_view.
     */
    public void loadHomeScreenNativeAds(){
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppAdmob.Companion.populateNativeAdRowView(getActivity(), getActivity(), medium_rectangle_view, R.layout.ad_unified);
                }
            }, 1000);
        }catch (Exception e){
            Log.e("Home NativeAd Exception", ""+ e);
        }
    }

}
