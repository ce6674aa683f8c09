/*
 * Lists the bulk QR code folders that the generator's data store records under the app's storage
 * directory, newest first, in a ListView whose first row is an ad header. onCreateView resolves
 * that directory into the shared QR_Constant_Data.direct_sd, reads the store, builds the list and
 * wires row clicks. onResume rebuilds the list and adapter so that changes made elsewhere appear,
 * and it depends on direct_sd having been set first. Clicking a row opens
 * BulkCodesFileGeneratedActivity for that folder, and each row's share icon zips the folder's
 * files into a zip inside direct_sd.
 */
package com.galtevik.barcode.scan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.activity.BulkCodesFileGeneratedActivity;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.data.BulkQRData;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppAdmob;
import com.galtevik.barcode.scan.utils.AppSharedPreference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BulkQRGeneratedFragment extends Fragment {

    /**
     * Row 0 of this list is the ad header, so a list position is one more than the adapter index.
     */
    private ListView lstdata;
    private TextView txthistory_empty_detail;
    private BulkQR_Genrated_List_Adapter bulkQR_genrated_list_adapter;
    /**
     * Replaced on every load; the click listener reads whichever list is current, which is the
     * same one the adapter was last given.
     */
    private ArrayList<BulkQRData> bulkQRFolder_List;
    private AppSharedPreference qr_code_sharedPreference;
    private String APP_LINK;
    /**
     * Container inside the list header that the delayed native ad fills.
     */
    private LinearLayout medium_rectangle_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qr_code_sharedPreference = AppSharedPreference.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bulk_qr_code_list, null);
        getActivity().setTitle(getString(R.string.bulk_qr_codes));
        try {
            // Hides the main screen's floating button. If its options menu is open, this plays the
            // closing animations, makes the options unclickable and clears isFabOpen so
            // MainActivity's shared state matches the screen. Any failure is only logged.
            MainActivity.fab.hide();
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
            QR_Constant_Data.set_firebase_analitics(getActivity(), "BulkQR_Generated_List", "");
        } catch (Exception e) {
            Log.e("QR_History_List Activity", e.toString());
        }
        this.APP_LINK = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();

        lstdata = view.findViewById(R.id.lstdata);
        txthistory_empty_detail = view.findViewById(R.id.txthistory_empty_detail);
        // The header is inflated against the list with attachToRoot false so it takes the list's
        // layout params. Adding it as unselectable keeps taps on it from reaching the item
        // listener.
        ViewGroup header = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.medium_rectangle_ad, lstdata, false);
        lstdata.addHeaderView(header, null, false);

        medium_rectangle_view = header.findViewById(R.id.medium_rectangle_view);
        // Stores the resolved directory in a shared static that onResume and the zip action read
        // later, so it must be set before either of them runs.
        QR_Constant_Data.direct_sd = QR_Constant_Data.direct_sd_card(getActivity());
        QR_Constant_Data.sql_qr_genrate.Read();

        // A null result leaves the list without an adapter and the empty message untouched.
        bulkQRFolder_List = QR_Constant_Data.sql_qr_genrate.GetFiles(QR_Constant_Data.direct_sd.getAbsolutePath());
        if (bulkQRFolder_List != null) {
            Log.e("Bulk QR Folder List", "" + bulkQRFolder_List.size());

            // An empty list shows the explanatory text. Otherwise the header ad is requested and
            // the text hidden, so the ad loads only when there are folders to show.
            if (bulkQRFolder_List.size() == 0) {
                txthistory_empty_detail.setVisibility(View.VISIBLE);
                txthistory_empty_detail.setText(getString(R.string.history_empty__bulk_detail_generated));
            } else {
                loadHomeScreenNativeAds();
                txthistory_empty_detail.setVisibility(View.GONE);
            }
            // Sorts in descending order by the stored date text, compared as case-insensitive
            // strings. For example, with "a" in v1 and "b" in v2 the result is positive, which
            // places v2 first. The order is chronological only as far as that text sorts in time
            // order.
            Collections.sort(bulkQRFolder_List, new Comparator<BulkQRData>() {
                public int compare(BulkQRData v1, BulkQRData v2) {
                    String strtime = v1.getGen_date();
                    String strtimev2 = v2.getGen_date();
                    return strtimev2.compareToIgnoreCase(strtime);

                }
            });
            bulkQR_genrated_list_adapter = new BulkQR_Genrated_List_Adapter(getActivity(), bulkQRFolder_List);
            lstdata.setAdapter(bulkQR_genrated_list_adapter);
        }

        lstdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header row, so tapping the first folder gives 1, which maps
                // to index 0.
                position = position - 1;
                Bundle extras = new Bundle();
                // The extras carry the folder's index in this sorted list, its record id, its path
                // and its display name.
                extras.putInt("position", position);
                extras.putInt("Id", bulkQRFolder_List.get(position).getGen_id());
                extras.putString("FolderPath", bulkQRFolder_List.get(position).getFolder_path());
                extras.putString("FolderName", bulkQRFolder_List.get(position).getGen_text());
                Log.e("Type", ":::" + bulkQRFolder_List.get(position).getGen_type());
                Intent intent = new Intent(getActivity(), BulkCodesFileGeneratedActivity.class);
                intent.putExtras(extras);
                startActivity(intent);

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // Reloads on every resume, before super.onResume. It uses the same empty check, ad request
        // and newest-first sort as onCreateView, and it replaces the adapter rather than updating
        // it.
        bulkQRFolder_List = QR_Constant_Data.sql_qr_genrate.GetFiles(QR_Constant_Data.direct_sd.getAbsolutePath());
        if (bulkQRFolder_List != null) {
            Log.e("Bulk QR Folder List", "" + bulkQRFolder_List.size());

            if (bulkQRFolder_List.size() == 0) {
                txthistory_empty_detail.setVisibility(View.VISIBLE);
                txthistory_empty_detail.setText(getString(R.string.history_empty__bulk_detail_generated));
            } else {
                loadHomeScreenNativeAds();
                txthistory_empty_detail.setVisibility(View.GONE);
            }
            Collections.sort(bulkQRFolder_List, new Comparator<BulkQRData>() {
                public int compare(BulkQRData v1, BulkQRData v2) {
                    String strtime = v1.getGen_date();
                    String strtimev2 = v2.getGen_date();
                    return strtimev2.compareToIgnoreCase(strtime);

                }
            });
            bulkQR_genrated_list_adapter = new BulkQR_Genrated_List_Adapter(getActivity(), bulkQRFolder_List);
            lstdata.setAdapter(bulkQR_genrated_list_adapter);
        }
        super.onResume();
    }

    /**
     * Creates a Handler on the calling thread and, after 1000 ms, fills the header container with
     * a native ad using the ad_unified layout. getActivity() is read when the delay ends, not when
     * the task is scheduled.
     */
    public void loadHomeScreenNativeAds() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppAdmob.Companion.populateNativeAdRowView(getActivity(), getActivity(), medium_rectangle_view, R.layout.ad_unified);
                }
            }, 1000);
        } catch (Exception e) {
            Log.e("Home NativeAd Exception", "" + e.toString());
        }
    }

    /**
     * Holds the same list object it is given, so it reflects any sorting already done, but it is
     * not notified of later changes.
     */
    public class BulkQR_Genrated_List_Adapter extends BaseAdapter {

        private Activity activity;
        private ArrayList<BulkQRData> folderList;
        private LayoutInflater inflater = null;
        private String value = "true";

        public BulkQR_Genrated_List_Adapter(Activity activity, ArrayList<BulkQRData> lstDataList) {
            this.activity = activity;
            this.folderList = lstDataList;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return this.folderList.size();
        }

        public Object getItem(int position) {
            return this.folderList.get(position);
        }

        public long getItemId(int position) {
            // Row ids are just positions, so they do not stay stable across reloads.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Reuses a recycled row when one is passed in and inflates a new one otherwise. Every
            // shown field is reset below, so a recycled row carries no stale text.
            if (vi == null) {
                vi = inflater.inflate(R.layout.bulk_qr_gen_listitem, null);
            }


            LinearLayout ll_main_row = vi.findViewById(R.id.ll_main_row);

            TextView txtTitle = vi.findViewById(R.id.txtTitle);
            ImageView imgShareZip = vi.findViewById(R.id.imgShareZip);
            TextView txtDateTime = vi.findViewById(R.id.txtDateTime);
            TextView txttype = vi.findViewById(R.id.txttype);
            TextView txtformat = vi.findViewById(R.id.txtformat);

            ImageView qrtype_icon = vi.findViewById(R.id.qrtype_icon);

            // Every row shows the QR code label and the text QR icon, whatever the record's type.
            txtformat.setText(activity.getResources().getString(R.string.QR_CODE));
            qrtype_icon.setImageResource(R.drawable.text_qr_img);
            txtTitle.setText(folderList.get(position).getGen_text());
            txtDateTime.setText(folderList.get(position).getGen_date());

            // The listener captures this row's position and is replaced whenever the row is
            // rebound to a new position.
            imgShareZip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String folder_name = folderList.get(position).getGen_text();
                    // The zip is named after the folder's display text and placed directly in the
                    // shared directory; for example, a folder named Batch becomes Batch.zip there.
                    File direct_sd = new File(QR_Constant_Data.direct_sd, folder_name + ".zip");
                    String originalFileLocation = folderList.get(position).getFolder_path();

                    File[] listFiles = new File(originalFileLocation).listFiles();
                    // A folder removed since the list was made has nothing to zip.
                    if (listFiles == null) {
                        return;
                    }
                    Log.e("listFiles.length  ", " :: " + listFiles.length);
                    // Only the folder's direct entries are collected, as absolute paths, for the
                    // zip helper.
                    String[] files_str_array = new String[listFiles.length];
                    for (int i = 0; i < listFiles.length; i++) {
                        files_str_array[i] = listFiles[i].getAbsolutePath();
                    }
                    Log.e("files_str_array.length  ", " :: " + files_str_array.length);
                    try {
                        // A failed zip shows a short toast. Exceptions other than IOException are
                        // not caught here.
                        QR_Constant_Data.zipFile(files_str_array, direct_sd.getAbsolutePath(), getActivity());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Failed to zip the folder.", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            return vi;
        }
    }

}
