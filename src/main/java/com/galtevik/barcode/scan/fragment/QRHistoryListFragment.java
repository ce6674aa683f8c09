/*
 * Lists the generated-code history stored in a shared database, with an ad layout as the first
 * list row, so every record sits one list position below its index. The list is loaded in
 * onCreateView and again in each onResume; each load runs Read, the query and then closes the
 * shared db, all through static QR_Constant_Data members. A tap opens the details activity with
 * the record's fields in a bundle. A long press raises a context menu whose delete branch removes
 * the database row and image file and reloads. The share branch copies the record's image as a
 * JPEG, sends it through FileProvider and announces the copy to the media scanner. The fragment
 * also collapses MainActivity's static floating menu on creation and shows a native ad once
 * records exist.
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

import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.QRGenerateDetailsActivity;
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

public class QRHistoryListFragment extends Fragment implements View.OnClickListener {
    private ListView lstdata;
    /**
     * The adapter's backing list; it is replaced by a fresh query on every load, so record i
     * always sits at list position i + 1 after the header.
     */
    private ArrayList<CodeGenerateData> qr_gen_list;
    private QRGenrateListAdapter adapter_generate;
    private LinearLayout medium_rectangle_view;
    private String APP_LINK;
    /**
     * Written by the share flow and then handed to the media scanner.
     */
    private File bitmapFile;
    private TextView txthistory_empty_detail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container applies layout params from the XML root.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.qr_code_list, null);
        getActivity().setTitle(getString(R.string.title_qr_history_fragment));
        try {
            // Uses static views of MainActivity; when the floating menu is open it plays the close
            // animations, disables the options and clears the flag, and any exception is logged so
            // view creation continues.
            MainActivity.fab.show();

            if (MainActivity.isFabOpen) {
                MainActivity.fab.startAnimation(MainActivity.rotate_backward);
                MainActivity.linearFABOptions.startAnimation(MainActivity.fab_close);
                MainActivity.linearFABOptions.setClickable(false);
                MainActivity.isFabOpen = false;
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
        try {
            // Analytics failures are caught and logged so they cannot stop the screen from
            // building.
            QR_Constant_Data.set_firebase_analitics(getActivity(), "QR_History_List Activity", "");
        } catch (Exception e) {
            Log.e("QR_History_List Activity", e.toString());
        }
        lstdata = (ListView) v.findViewById(R.id.lstdata);
        APP_LINK = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        ViewGroup AdView = (ViewGroup) getActivity().getLayoutInflater()
                .inflate(R.layout.medium_rectangle_ad, lstdata, false);
        // The ad layout is added as a non-selectable header; it takes list position 0 and pushes
        // every record down by one position.
        lstdata.addHeaderView(AdView, null, false);
        medium_rectangle_view = AdView.findViewById(R.id.medium_rectangle_view);
        txthistory_empty_detail = (TextView) v.findViewById(R.id.txthistory_empty_detail);
        qr_gen_list = new ArrayList<CodeGenerateData>();
        // The same sequence of Read, query and closing the shared db is repeated wherever the list
        // is loaded.
        QR_Constant_Data.sql_qr_genrate.Read();
        qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
        QR_Constant_Data.db.close();
        Log.e("qr_gen_list", "" + qr_gen_list.size());
        // With no records the empty message shows and no ad is requested; otherwise the ad is
        // scheduled and the message hidden.
        if (qr_gen_list.size() == 0) {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty_detail_generated));
        } else {
            loadHomeScreenNativeAds();
            txthistory_empty_detail.setVisibility(View.GONE);
        }
        adapter_generate = new QRGenrateListAdapter(getActivity(), qr_gen_list);
        lstdata.setAdapter(adapter_generate);

        lstdata.setOnItemClickListener((parent, itemView, position, id) -> {
            // list position 0 is the ad header
            int pos_list = position - 1;
            Bundle bundle = new Bundle();
            bundle.putInt("position", pos_list);
            // Each field of the tapped record goes under its own key, e.g. a tap at position 3
            // copies record 2; the favourite field travels under the key fev_item.
            bundle.putInt("Id", qr_gen_list.get(pos_list).getId());
            bundle.putString("Text", qr_gen_list.get(pos_list).getText());
            bundle.putString("Type", qr_gen_list.get(pos_list).getType());
            bundle.putString("Date", qr_gen_list.get(pos_list).getDate());
            bundle.putString("Url", qr_gen_list.get(pos_list).getUrl());
            bundle.putString("fev_item", qr_gen_list.get(pos_list).getFav_item());
            Log.e("Type", ":::" + qr_gen_list.get(pos_list).getType());
            Intent intent = new Intent(getActivity(), QRGenerateDetailsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        });
        // Registering the list makes a long press raise the context menu built in
        // onCreateContextMenu.
        registerForContextMenu(lstdata);
        return v;
    }

    @Override
    public void onResume() {
        // Reloading here, not only in onCreateView, picks up records changed elsewhere in the app
        // whenever the fragment returns to the foreground.
        qr_gen_list = new ArrayList<CodeGenerateData>();
        QR_Constant_Data.sql_qr_genrate.Read();
        qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
        QR_Constant_Data.db.close();
        Log.e("qr_gen_list", "" + qr_gen_list.size());
        if (qr_gen_list.size() == 0) {
            txthistory_empty_detail.setVisibility(View.VISIBLE);
            txthistory_empty_detail.setText(getString(R.string.history_empty_detail_generated));
        } else {
            loadHomeScreenNativeAds();
            txthistory_empty_detail.setVisibility(View.GONE);
        }
        adapter_generate = new QRGenrateListAdapter(getActivity(), qr_gen_list);
        lstdata.setAdapter(adapter_generate);
        super.onResume();
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The delete and share items of this menu are handled in onContextItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // info.position counts the header row, so it is passed unchanged and each dialog subtracts
        // one; e.g. a long press on position 1 acts on record 0.
        int index = info.position;
        if (item.getItemId() == R.id.menu_delete) {
            openDialog_for_delete_genrate(index);
        } else if (item.getItemId() == R.id.menu_share) {
            openDialog_for_share_genrate(index);
        }

        // The base result is returned for every item, whether or not a branch above handled it.
        return super.onContextItemSelected(item);


    }

    /**
     * Built with the older setButton3 and setButton2 calls, which set the neutral and negative
     * buttons; only the Yes button changes anything.
     */
    protected void openDialog_for_delete_genrate(final int index) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(getResources().getString(R.string.Delete_Confimation));
        dialog.setMessage(getResources().getString(R.string.Are_you_sure_you_want_delete_history));
        dialog.setButton3(getResources().getString(R.string.yes), (dialogInterface, which) -> {
            // Deletes in this order: the database row by id between Write and close, then the
            // image file at the stored path if present, then a fresh query and a new adapter so
            // the removed record disappears.
            int index_delete = index - 1;
            String strID = String.valueOf(qr_gen_list.get(index_delete).getId());
            QR_Constant_Data.sql_qr_genrate.Write();
            QR_Constant_Data.sql_qr_genrate.delete("QRCODEGENRATE", "id=?", new String[]{strID});
            QR_Constant_Data.db.close();
            String strimgurl = qr_gen_list.get(index_delete).getUrl();
            File mFile = new File(strimgurl);
            // A missing file is skipped and the delete result is only logged, so the row removal
            // stands either way.
            if (mFile.exists()) {
                try {
                    boolean del_flag = mFile.delete();
                    Log.e("del_flag", "" + del_flag);
                } catch (Exception ignored) {
                }
            }
            QR_Constant_Data.sql_qr_genrate.Read();
            qr_gen_list = QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
            QR_Constant_Data.db.close();
            adapter_generate = new QRGenrateListAdapter(getActivity(), qr_gen_list);
            lstdata.setAdapter(adapter_generate);
            adapter_generate.notifyDataSetChanged();
        });
        // No only closes the dialog.
        dialog.setButton2(getResources().getString(R.string.no), (dialogInterface, which) -> {

        });
        dialog.setIcon(R.mipmap.icon_launcher);
        dialog.show();
    }

    protected void openDialog_for_share_genrate(int index) {
        String strApp_name = getString(R.string.app_name);
        String strMessage = strApp_name + " " + getString(R.string.Share_App_Body_middle) + " " + APP_LINK + "\n";
        // Shifts the list position past the header row.
        index = index - 1;
        String strimgurl = qr_gen_list.get(index).getUrl();

        String strTypeDate = "\n" + qr_gen_list.get(index).getText() + "\n" + qr_gen_list.get(index).getType() + "\n" + qr_gen_list.get(index).getDate() + "\n";
        Log.e("strimgurl", strimgurl);
        // Takes the name between the last slash and the last dot, e.g. /d/codes/qr_17.png gives
        // qr_17; a .jpg with that name is then looked up in direct_icon.
        String strfilename = strimgurl.substring(strimgurl.lastIndexOf("/") + 1, strimgurl.lastIndexOf("."));
        Log.e("strfilename", strfilename);
        File mFile = new File(QR_Constant_Data.direct_icon, strfilename + ".jpg");
        // Nothing is shared when that image is missing or empty.
        if (mFile.exists() && mFile.length() > 0) {

            Log.e("mypath", mFile.toString());
            try {
                Bitmap bmp = BitmapFactory.decodeFile(mFile.getPath());
                bitmapFile = new File(QR_Constant_Data.direct_sd, strfilename + ".jpg");
                Log.e("mypath", bitmapFile.toString());

                FileOutputStream fOut = new FileOutputStream(bitmapFile);
                BufferedOutputStream bos = new BufferedOutputStream(fOut);
                ByteArrayOutputStream bao = new ByteArrayOutputStream();

                // The decoded image is re-encoded as JPEG at quality 100 into memory, and those
                // bytes become the copy written to direct_sd.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                byte[] byteArray = bao.toByteArray();
                bos.write(byteArray);

                bos.flush();
                bos.close();
                // FileProvider turns the copy into a content URI that other apps can read; the
                // authority string must match the provider declared in the manifest.
                Uri myUri = FileProvider.getUriForFile(requireContext(), "com.galtevik.barcode.scan.fileprovider", bitmapFile);
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("image/jpg");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Check_out) + " " + getResources().getString(R.string.app_name));
                // The text holds the record's text, type and date on separate lines, then the app
                // name, the share text and the store link.
                emailIntent.putExtra(Intent.EXTRA_TEXT, strTypeDate + "\n " + strMessage);
                emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                try {
                    getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // An IOException while writing the copy skips the send and shows a toast instead.
                e.printStackTrace();
                Log.e("IOException", e.toString());
                Toast.makeText(getActivity(), "There is no File Found.", Toast.LENGTH_SHORT).show();
            }

            try {
                // After the share attempt, the copy is announced to the media scanner both by the
                // scan broadcast and by MediaScannerConnection, and each failure is only logged.
                Uri myUri = Uri.fromFile(bitmapFile);
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri));
            } catch (Exception e) {
                Log.e("myUri sendBroadcast", e.toString());
            }

            try {
                MediaScannerConnection.scanFile(getActivity(),
                        new String[]{bitmapFile.getAbsolutePath()}, null,
                        (path, uri) -> Log.e("Scanned path",
                                String.format("Scanned path %s -> URI = %s",
                                        path, uri.toString())));
            } catch (Exception e) {
                Log.e("myUri MediaScannerConnection", e.toString());
            }
        }
    }

    public void loadHomeScreenNativeAds() {
        try {
            // A Handler built without a Looper posts to the calling thread's looper, here the main
            // thread, so the ad is filled into the header container 1000 ms later; it is called
            // from each load that finds records.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    AppAdmob.Companion.populateNativeAdRowView(getActivity(), getActivity(), medium_rectangle_view, R.layout.ad_unified);
                }
            }, 1000);
        } catch (Exception e) {
            Log.e("Home NativeAd Exception", "" + e);
        }

    }

    @Override
    public void onClick(View v) {

    }
}
