/*
 * Shows the saved scan history in a list topped by a non-selectable ad header, and lets the user
 * open, delete or share an entry. onCreateView loads both the generated-code rows from the SQL
 * helper and the scan history from HistoryManager, but the scan-history adapter is attached last,
 * so it is the one the list displays and the one clicks and context actions index into. Because
 * the header takes list position 0, the click, scan-delete and scan-share paths subtract 1 before
 * looking up an item. Sharing writes the entry's image as a JPEG into QR_Constant_Data.direct_sd,
 * wraps it in a FileProvider URI for an ACTION_SEND chooser, then asks the media scanner to index
 * the file.
 */
package com.galtevik.barcode.scan.fragment;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;

import com.google.android.history.HistoryItem;
import com.google.android.history.HistoryItemAdapter;
import com.google.android.history.HistoryManager;
import com.google.zxing.Result;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.QRScanDetailsActivity;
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

/**
 * The onClick required by View.OnClickListener has an empty body; taps on list rows go through the
 * item listener set in onCreateView instead.
 */
public class QRHistoryListGenFragment  extends Fragment implements View.OnClickListener{
    /**
     * One ListView shared by both adapters: whichever setAdapter call ran last decides what it
     * shows and what a position refers to.
     */
    private ListView lstdata;
    private TextView txthistory_empty_detail;
    private QRGenrateListAdapter adapter_generate;
    /**
     * Rows of the generated-code table; the generate delete and share methods index it by the
     * position they receive, with no header offset applied.
     */
    private ArrayList<CodeGenerateData> qr_gen_list;
    private LinearLayout medium_rectangle_view;
    /**
     * Store page URL built from the package name in onCreateView and appended to every share text,
     * so the share methods rely on onCreateView having run first.
     */
    private String APP_LINK;

    /**
     * Adapter the list shows after onCreateView; a fresh instance replaces it after each scan
     * delete.
     */
    private HistoryItemAdapter adapter_scanned;
    private HistoryManager historyManager;
    /**
     * Always true, so the context menu only ever reaches the scan variants of delete and share.
     */
    private final boolean flag_list = true;
    /**
     * JPEG most recently written by a share method; the media-scan steps that follow in the same
     * method read it.
     */
    private File bitmapFile;

    public QRHistoryListGenFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.qr_code_list, null);
        getActivity().setTitle(getString(R.string.title_gen_qr_history_fragment));
        try {
            // Shows the activity's static floating button and, if its options were left open,
            // plays the closing animations and marks them closed; any exception here is only
            // logged.
            MainActivity.fab.show();
            if (MainActivity.isFabOpen) {
                MainActivity.fab.startAnimation(MainActivity.rotate_backward);
                MainActivity.linearFABOptions.startAnimation(MainActivity.fab_close);
                MainActivity.linearFABOptions.setClickable(false);
                MainActivity.isFabOpen = false;
            }
        } catch (Exception e) {
            Log.e("Exception"+"", e+"");
        }
        try {
            QR_Constant_Data.set_firebase_analitics(getActivity(),"QR_History_List_gen Activity","");
        }
        catch (Exception e){
            Log.e("QR_History_List_gen Activity",""+e.toString());
        }
        lstdata = (ListView) rootView.findViewById(R.id.lstdata);
        // The header is inflated against lstdata for its layout params but not attached;
        // addHeaderView with isSelectable false makes it unclickable and moves every data row down
        // one position.
        ViewGroup headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.medium_rectangle_ad, lstdata, false);
        lstdata.addHeaderView(headerView, null, false);
        medium_rectangle_view  = headerView.findViewById(R.id.medium_rectangle_view);

        APP_LINK = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        txthistory_empty_detail = (TextView) rootView.findViewById(R.id.txthistory_empty_detail);
        try {
            // Created before the read so that a failed read leaves an empty list for the adapter
            // below.
            qr_gen_list = new ArrayList<CodeGenerateData>();
            // Read() opens the helper before the query, and the shared database is closed straight
            // after the rows are fetched.
            QR_Constant_Data.sql_qr_genrate.Read();
            qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
            QR_Constant_Data.db.close();
            Log.e("qr_gen_list" + "", qr_gen_list.size() + "");
        } catch (Exception e) {
            Log.e("Exception"+"", e+"");
        }
        adapter_generate = new QRGenrateListAdapter(getActivity(),qr_gen_list);
        lstdata.setAdapter(adapter_generate);

        // History Data Set
        historyManager = new HistoryManager(getActivity());
        adapter_scanned = new HistoryItemAdapter(getActivity());
        // Replaces the generate adapter set just above, so from here on list positions refer to
        // scan history items.
        lstdata.setAdapter(adapter_scanned);
        adapter_scanned.notifyDataSetChanged();
        // Fills the new adapter from HistoryManager and sets the empty-message visibility to
        // match.
        reloadHistoryItems();

        lstdata.setOnItemClickListener((adapterView, view, position, l) -> {
            // The list has a header view, so shift to the adapter position
            position = position - 1;
            // Example: tapping the first data row gives position 1, which the shift turns into
            // adapter item 0.
            String strtype = null;
            String strfev = null;
            String strId = null;
            String strdisplay = null;
            // Items whose Result is null are skipped, so tapping such a row starts nothing.
            if (adapter_scanned.getItem(position).getResult() != null) {
                HistoryItem mScannedList = adapter_scanned.getItem(position);
                if (mScannedList != null) {
                    strtype = mScannedList.getType();
                    strfev = mScannedList.getFev_flag();
                    strId = mScannedList.getId();
                    strdisplay = mScannedList.getDisplay();
                }
                Intent in = new Intent(getActivity(), QRScanDetailsActivity.class);
                in.putExtra("resultHandlerData", strdisplay);
                // The stored bytes are decoded and recompressed at JPEG quality 50, and that same
                // smaller array goes into the Intent under both byteArray and your_Image.
                byte[] bis = adapter_scanned.getItem(position).getImage();
                Bitmap bmp = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                in.putExtra("byteArray", stream.toByteArray());
                in.putExtra("your_Image", stream.toByteArray());
                in.putExtra("str_type", strtype);
                in.putExtra("fev_item", strfev);
                in.putExtra("Id", strId);
                // Key and value of this extra are the same string.
                in.putExtra("QR_History_List_gen_Fragment", "QR_History_List_gen_Fragment");
                startActivity(in);
            }
        });
        registerForContextMenu(lstdata);
        return rootView;
    }

    @Override
    public void onResume() {
        // Repeats the empty check of the scan list and loads the ad each time the fragment returns
        // to the foreground.
        if (adapter_scanned.isEmpty()) {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty_detail));
        } else {
            loadHomeScreenNativeAds();
            txthistory_empty_detail.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getActivity().getMenuInflater();
        // Every row gets the same menu; registerForContextMenu in onCreateView is what routes long
        // presses on lstdata here.
        inflater.inflate(R.menu.context_menu, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // info.position counts the header row, and it is passed on unchanged; each scan dialog
        // method removes the offset itself.
        int pos = info.position;
        if (item.getItemId() == R.id.menu_delete) {
            if (flag_list) {
                openDialog_for_delete_scan(pos);
            }
        } else if (item.getItemId() == R.id.menu_share) {
            if (flag_list) {
                openDialog_for_share_scan(pos);
            }
        }
        return super.onContextItemSelected(item);
    }

    protected void openDialog_for_delete_scan(final int pos) {
        AlertDialog deleteAlert = new AlertDialog.Builder(getActivity()).create();
        deleteAlert.setTitle(getResources().getString(R.string.Delete_Confimation));
        deleteAlert.setMessage(getResources().getString(R.string.Are_you_sure_you_want_delete_history));
        deleteAlert.setButton3(getResources().getString(R.string.yes), (dialog, whichButton) -> {
            // pos still includes the header, hence the -1; a long press on the third data row
            // gives pos 3 and deletes history item 2. A new manager and adapter are then built and
            // attached before reloading, so the list shows the stored history again.
            historyManager.deleteHistoryItem(pos - 1);
            historyManager = new HistoryManager(getActivity());
            adapter_scanned = new HistoryItemAdapter(getActivity());
            lstdata.setAdapter(adapter_scanned);
            reloadHistoryItems();
        });
        deleteAlert.setButton2(getResources().getString(R.string.no), (dialog, whichButton) -> {
        });
        deleteAlert.setIcon(R.mipmap.icon_launcher);
        deleteAlert.show();
    }

    protected void openDialog_for_delete_genrate(final int pos) {
        AlertDialog deleteAlert = new AlertDialog.Builder(getActivity()).create();
        deleteAlert.setTitle(getResources().getString(R.string.Delete_Confimation));
        deleteAlert.setMessage(getResources().getString(R.string.Are_you_sure_you_want_delete));
        deleteAlert.setButton3(getResources().getString(R.string.yes), (dialog, whichButton) -> {
            // The id is read from the in-memory list before the row is deleted; Write() opens the
            // helper for the delete and the database is closed right after.
            String Id = String.valueOf(qr_gen_list.get(pos).getId());
            QR_Constant_Data.sql_qr_genrate.Write();
            QR_Constant_Data.sql_qr_genrate.delete("QRCODEGENRATE",
                    "id=?", new String[]{Id});
            QR_Constant_Data.db.close();
            // qr_gen_list has not been refreshed yet, so this still returns the deleted row's
            // image path, whose file is removed next.
            String strurl = qr_gen_list.get(pos).getUrl();
            File file = new File(strurl);
            if (file.exists()) {
                try {
                    boolean del_flag = file.delete();
                    Log.e("del_flag",""+del_flag);
                } catch (Exception ignored) {
                }
            }
            // Re-reads the table and attaches a fresh generate adapter, which takes the shared
            // list over from the scan adapter.
            QR_Constant_Data.sql_qr_genrate.Read();
            qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
            QR_Constant_Data.db.close();
            adapter_generate = new QRGenrateListAdapter(getActivity(), qr_gen_list);
            lstdata.setAdapter(adapter_generate);
            adapter_generate.notifyDataSetChanged();
        });
        deleteAlert.setButton2(getResources().getString(R.string.no), (dialog, whichButton) -> {
        });
        deleteAlert.setIcon(R.mipmap.icon_launcher);
        deleteAlert.show();
    }

    protected void openDialog_for_share_scan(int position) {
        // The incoming position includes the header row, so it is shifted to the adapter index
        // here.
        position = position - 1;
        String App_Link = getString(R.string.app_name) + " "
                + getString(R.string.Share_App_Body_middle) + " "
                + APP_LINK + "\n";

        byte[] bis = adapter_scanned.getItem(position).getImage();
        Result result = adapter_scanned.getItem(position).getResult();
        String strdetail = result.getText();
        String date_string = QR_Constant_Data.simpleDateFormat_full.format(result.getTimestamp());
        // Example: text hello, format QR_CODE, type TEXT and date D give the body
        // "\nhello\nQR_CODE\nTEXT\nD\n", followed in the share text by the app line.
        String strbody = "\n" + strdetail + "\n"
                + result.getBarcodeFormat().toString() + "\n"
                + adapter_scanned.getItem(position).getType() + "\n"
                + date_string + "\n";

        final Bitmap sicon_bmp = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        Uri myUri;
        try {
            // The file name is the formatted scan timestamp, so sharing the same entry again
            // overwrites the same file in direct_sd.
            bitmapFile = new File(QR_Constant_Data.direct_sd, date_string + ".jpg");
            Log.e("mypath", bitmapFile.toString());

            FileOutputStream mFileOutputStream = new FileOutputStream(bitmapFile);
            BufferedOutputStream bos = new BufferedOutputStream(mFileOutputStream);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole image is compressed at full JPEG quality into memory first and then
            // written through the buffered stream in one call.
            sicon_bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            bos.write(byteArrayOutputStream.toByteArray());
            bos.flush();
            bos.close();
            // The authority string must match a FileProvider declared for this app, and the file
            // must lie in a directory that provider exposes.
            myUri = FileProvider.getUriForFile(requireContext(), "com.galtevik.barcode.scan.fileprovider", bitmapFile);
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("image/jpg");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
            // FLAG_ACTIVITY_NEW_TASK is set on the inner intent; the chooser is started from the
            // activity.
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Check_out) + " " + getResources().getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, strbody + "\n " + App_Link);
            emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
            try {
                // With no app able to take ACTION_SEND, a toast is shown instead of letting the
                // exception escape.
                getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity(),"There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("IOException", e.toString());
            Toast.makeText(getActivity(), "There is no File Found.", Toast.LENGTH_SHORT).show();
        }
        try {
            // Runs whether or not the share succeeded; both media-scan requests use bitmapFile and
            // only log their failures.
            myUri = Uri.fromFile(bitmapFile);
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));
        } catch (Exception ee) {
            Log.e("myUri sendBroadcast", ee.toString());
        }
        try {
            // A second route to indexing the same file; the callback logs the scanned path and the
            // URI it was given.
            MediaScannerConnection.scanFile(getActivity(),
                    new String[] { bitmapFile.getAbsolutePath() }, null,
                    (path, uri) -> Log.e("Scanned path", String.format("Scanned path %s -> URI = %s", path, uri.toString())));
        } catch (Exception ee) {
            Log.e("myUri MediaScannerConnection", ee.toString());
        }
    }

    protected void openDialog_for_share_genrate(int position) {

        String App_Link = getString(R.string.app_name) + " "
                + getString(R.string.Share_App_Body_middle) + " "
                + APP_LINK + "\n";
        // Here position is used as-is with no header shift, unlike the scan share.
        String imgurl = qr_gen_list.get(position).getUrl();
        String strbody = "\n" + qr_gen_list.get(position).getText() + "\n"
                + qr_gen_list.get(position).getType() + "\n"
                + qr_gen_list.get(position).getDate() + "\n" ;

        Log.e("strimgurl", imgurl);
        // The url must contain a dot after its last slash. Example: /a/icons/abc.png gives start
        // index 9 and base name abc, while a url with no dot makes lastIndexOf return -1 and
        // substring throw.
        int str_img_start = imgurl.lastIndexOf("/");
        String strfilename = imgurl.substring(str_img_start + 1, imgurl.lastIndexOf("."));
        Log.e("strfilename", strfilename);
        // The image is read from direct_icon under the base name with a .jpg extension, not from
        // the url itself; when that file is missing or empty the method returns with no feedback.
        File file = new File(QR_Constant_Data.direct_icon, strfilename + ".jpg");
        if (file.exists() && file.length() > 0) {
            Bitmap sicon_bmp;
            Uri myUri;
            Log.e("mypath", file.toString());
            try {
                sicon_bmp = BitmapFactory.decodeFile(file.getPath());
                // The copy to share keeps the same base name in direct_sd, so sharing an entry
                // again overwrites its earlier copy.
                bitmapFile = new File(QR_Constant_Data.direct_sd, strfilename + ".jpg");
                Log.e("mypath", bitmapFile.toString());

                FileOutputStream mFileOutputStream = new FileOutputStream(bitmapFile);
                BufferedOutputStream bos = new BufferedOutputStream(mFileOutputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                sicon_bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                bos.write(byteArrayOutputStream.toByteArray());
                bos.flush();
                bos.close();
                myUri = FileProvider.getUriForFile(requireContext(), "com.galtevik.barcode.scan.fileprovider", bitmapFile);

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("image/jpg");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Check_out) + " " + getResources().getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT, strbody + "\n " + App_Link);
                emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                try {
                    getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(),"There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IOException", e.toString());
                Toast.makeText(getActivity(), "There is no File Found.", Toast.LENGTH_SHORT).show();
            }
            try {
                myUri = Uri.fromFile(bitmapFile);
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));
            } catch (Exception ee) {
                Log.e("myUri sendBroadcast", ee.toString());
            }
            try {
                MediaScannerConnection.scanFile(getActivity(),
                        new String[] { bitmapFile.getAbsolutePath() }, null,
                        (path, uri) -> Log.e("Scanned path", String.format("Scanned path %s -> URI = %s", path, uri.toString())));
            } catch (Exception ee) {
                Log.e("myUri MediaScannerConnection", ee.toString());
            }
        }
    }

    /**
     * Clears the adapter before adding, so repeated reloads never duplicate rows. The empty
     * message uses the scan-history text.
     */
    private void reloadHistoryItems() {
        List<HistoryItem> items = historyManager.buildHistoryItems();
        adapter_scanned.clear();
        for (HistoryItem item : manageHistoryItems(items)) {
            adapter_scanned.add(item);
            // notifyDataSetChanged runs once per added item; the list ends in the same state as
            // one notify after the loop would give.
            adapter_scanned.notifyDataSetChanged();
        }
        // Unlike onResume, this branch does not request an ad.
        if (adapter_scanned.isEmpty()) {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty_detail));
        } else {
            txthistory_empty_detail.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list holding the same items in the same order; an empty input gives an empty
     * list, and reloadHistoryItems iterates this copy.
     */
    private List<HistoryItem> manageHistoryItems(List<HistoryItem> items) {
        List<HistoryItem> itemList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            itemList.add(items.get(i));
        }
        return itemList;
    }

    public void loadHomeScreenNativeAds() {
        try {
            // new Handler() binds to the calling thread's Looper, so when called from onResume the
            // ad code runs on the main thread about 1000 ms later; getActivity() is evaluated when
            // the runnable runs, not when it is posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The ad is placed into medium_rectangle_view, the container inside the list
                    // header added in onCreateView.
                    AppAdmob.Companion.populateNativeAdRowView(getActivity(), getActivity(),
                            medium_rectangle_view, R.layout.ad_unified);
                }
            }, 1000);
        } catch (Exception e) {
            Log.e("Home NativeAd Exception", ""+e);
        }
    }
}
