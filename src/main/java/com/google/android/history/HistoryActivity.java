/*
 * Shows the saved scan history as a list grouped under date headers, and opens a detail screen for
 * a tapped entry. On each resume, reloadHistoryItems asks HistoryManager for the entries.
 * manageHistoryItems then places separator HistoryItems labelled Today, Yesterday or a dd-MM-yyyy
 * date among them, and the result refills the HistoryItemAdapter set up in onCreate. A tap on a
 * real entry packs its Result as JSON, together with its image, favourite flag and id, into an
 * Intent for NextActivity.
 */
package com.google.android.history;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.galtevik.barcode.scan.activity.NextActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class HistoryActivity extends ListActivity {
    public static final String IMAGE_DATA = "imageData";
    public static final String RESULT_NAME = "Result_Name";
    private static final String TAG = "HistoryActivity";
    private HistoryItemAdapter adapter;
    private HistoryManager historyManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // historyManager and adapter must both exist before onResume runs, because
        // reloadHistoryItems reads them on every resume.
        this.historyManager = new HistoryManager(this);
        HistoryItemAdapter historyItemAdapter = new HistoryItemAdapter(this);
        this.adapter = historyItemAdapter;
        setListAdapter(historyItemAdapter);
        registerForContextMenu(getListView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume, not only in onCreate, lets the list show entries stored
        // since it was last visible.
        reloadHistoryItems();
    }

    private void reloadHistoryItems() {
        List<HistoryItem> manageHistoryItems = manageHistoryItems(this.historyManager.buildHistoryItems());
        // Clearing first stops rows from piling up across repeated resumes.
        this.adapter.clear();
        for (HistoryItem item : manageHistoryItems) {
            this.adapter.add(item);
        }
        // With no entries, one placeholder row is added that has a null Result and isSeparator
        // false. The adapter draws it as the empty-history message, and onListItemClick ignores it
        // because its Result is null.
        if (this.adapter.isEmpty()) {
            this.adapter.add(new HistoryItem(null, null, null, null, null, null, null, null, null, false));
        }
    }

    /**
     * Returns a new list with every input item in its original order and a separator item before
     * the first item of each day. The Today and Yesterday headers are added at most once each, so
     * later items from those days stay wherever they stand in the input; groups come out right
     * only when same-day items are adjacent. Example: timestamps [today, today, yesterday] give
     * [Today header, item0, item1, Yesterday header, item2].
     */
    private List<HistoryItem> manageHistoryItems(List<HistoryItem> list) {
        List<HistoryItem> groupedItems = new ArrayList<>();
        new HashMap<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        boolean yesterdayDateAdded = false;
        boolean todayDateAdded = false;
        ArrayList<String> dates = new ArrayList<>();
        // Collects the distinct dates of the entries
        for (int i = 0; i < list.size(); i++) {
            if (DateUtils.isToday(list.get(i).getResult().getTimestamp())) {
                if (!todayDateAdded) {
                    dates.add(simpleDateFormat.format(new Date()));
                    todayDateAdded = true;
                }
            } else {
                Calendar yesterday = Calendar.getInstance();
                // Calendar field 6 is DAY_OF_YEAR and field 1 is YEAR, so this steps back one
                // calendar day, also across a year boundary. A match below needs both year and
                // day-of-year to be equal.
                yesterday.add(6, -1);
                Calendar itemDate = Calendar.getInstance();
                itemDate.setTime(new Date(list.get(i).getResult().getTimestamp()));
                if (yesterday.get(1) == itemDate.get(1) && yesterday.get(6) == itemDate.get(6)) {
                    if (!yesterdayDateAdded) {
                        dates.add(simpleDateFormat.format(new Date(list.get(i).getResult().getTimestamp())));
                        yesterdayDateAdded = true;
                    }
                } else {
                    // An older date is added only if it is not already present, which a linear
                    // scan of the dates collected so far checks.
                    String format = simpleDateFormat.format(Long.valueOf(list.get(i).getResult().getTimestamp()));
                    Iterator<String> iterator = dates.iterator();
                    boolean found = false;
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        } else if (iterator.next().equals(format)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        dates.add(format);
                    }
                }
            }
        }
        // The second pass computes its own yesterday Calendar once and compares every item against
        // it.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(6, -1);
        boolean todayHeaderAdded = false;
        boolean yesterdayHeaderAdded = false;
        for (int i = 0; i < list.size(); i++) {
            if (DateUtils.isToday(list.get(i).getResult().getTimestamp())) {
                if (!todayHeaderAdded) {
                    groupedItems.add(new HistoryItem(null, null, null, null, null, null, null, null, "Today", true));
                    groupedItems.add(list.get(i));
                    todayHeaderAdded = true;
                } else {
                    groupedItems.add(list.get(i));
                }
            } else {
                Calendar itemDate = Calendar.getInstance();
                itemDate.setTime(new Date(list.get(i).getResult().getTimestamp()));
                if (yesterday.get(1) == itemDate.get(1) && yesterday.get(6) == itemDate.get(6)) {
                    if (!yesterdayHeaderAdded) {
                        groupedItems.add(new HistoryItem(null, null, null, null, null, null, null, null, "Yesterday", true));
                        groupedItems.add(list.get(i));
                        yesterdayHeaderAdded = true;
                    } else {
                        groupedItems.add(list.get(i));
                    }
                } else if (i == 0) {
                    groupedItems.add(new HistoryItem(null, null, null, null, null, null, null, null, simpleDateFormat.format(Long.valueOf(list.get(i).getResult().getTimestamp())), true));
                    groupedItems.add(list.get(i));
                } else if (!list.get(i).getDisplayDate().equals(list.get(i - 1).getDisplayDate())) {
                    groupedItems.add(new HistoryItem(null, null, null, null, null, null, null, null, simpleDateFormat.format(Long.valueOf(list.get(i).getResult().getTimestamp())), true));
                    groupedItems.add(list.get(i));
                } else {
                    groupedItems.add(list.get(i));
                }
            }
        }
        return groupedItems;
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long rowId) {
        // Separator rows and the empty placeholder (null Result) do nothing when tapped.
        if (!this.adapter.getItem(position).isSeparator() && this.adapter.getItem(position).getResult() != null) {
            Result result = this.adapter.getItem(position).getResult();
            // The Result reaches NextActivity as a Gson JSON string under the resultHandlerData
            // extra.
            String json = new Gson().toJson(result);
            Intent intent = new Intent(this, NextActivity.class);
            intent.putExtra("resultHandlerData", json);
            byte[] image = this.adapter.getItem(position).getImage();
            String fev_flag = this.adapter.getItem(position).getFev_flag();
            String id = this.adapter.getItem(position).getId();
            // The stored image bytes are decoded to a Bitmap and passed as a Parcelable extra, and
            // Scale_Factor is fixed at 1.0.
            intent.putExtra("barcode_image", BitmapFactory.decodeByteArray(image, 0, image.length));
            intent.putExtra("Scale_Factor", 1.0f);
            intent.putExtra("str_fev", fev_flag);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }
}
