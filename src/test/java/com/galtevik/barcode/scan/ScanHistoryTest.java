/*
 * Exercises scan history, scan details and favourites over rows seeded with AppRun.scan(text,
 * time, flag). That call returns the string the details intent later carries as its Id. Each test
 * starts from a fresh main screen, drives lists through item clicks and context-menu actions, and
 * reads the stored scans back with AppRun.scans() as "text|flag" entries, newest first. Started
 * screens are checked through Robolectric's record of the next started intent, and some are then
 * built from that intent. Deletions go through a confirmation dialog that AppRun.confirm()
 * accepts.
 */
package com.galtevik.barcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.NextActivity;
import com.galtevik.barcode.scan.activity.QRGenerateDetailsActivity;
import com.galtevik.barcode.scan.activity.QRScanDetailsActivity;
import com.galtevik.barcode.scan.activity.TextQRTypeActivity;
import com.google.android.history.HistoryActivity;
import com.google.android.history.HistoryItem;
import com.google.android.history.HistoryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Scan history, scan details and favourites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanHistoryTest {

    /**
     * One day is 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private MainActivity main;

    @Before
    public void startApp() {
        main = AppRun.startMain();
    }

    @Test
    public void scanHistoryListsOpensDeletesAndShares() {
        // Before any row is seeded, the fragment shows its empty-history text.
        TextView empty = AppRun.show(main, R.id.scanned_qr_codes).requireView().findViewById(R.id.txthistory_empty_detail);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.history_empty_detail), empty.getText().toString());
        long now = System.currentTimeMillis();
        // The first insert is a day older, so newest-first order is the reverse of insertion
        // order.
        AppRun.scan("older scan", now - DAY, "0");
        String newer = AppRun.scan("newer scan", now, "1");
        Fragment history = AppRun.show(main, R.id.scanned_qr_codes);
        ListView list = history.requireView().findViewById(R.id.lstdata);
        // Once rows exist, the empty text is hidden.
        assertEquals(View.GONE, history.requireView().findViewById(R.id.txthistory_empty_detail).getVisibility());
        android.app.Activity screen = Robolectric.buildActivity(
                com.galtevik.barcode.scan.activity.QRHistoryListGenActivity.class).setup().get();
        ListView screenList = screen.findViewById(R.id.lstdata);
        // The activity's list has no extra rows: two scans, with the newest at position 0.
        assertEquals("newer scan", ((HistoryItem) screenList.getItemAtPosition(0)).getDisplay());
        assertEquals(2, screenList.getCount());
        // The screen's long press opens only its operations; a tap opens the scan with its image.
        assertTrue(screenList.getOnItemLongClickListener().onItemLongClick(screenList, null, 0, 0));
        screenList.performItemClick(null, 0, 0);
        QRScanDetailsActivity opened = Robolectric.buildActivity(QRScanDetailsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The details screen built from the tap's intent shows an image.
        assertTrue(opened.<android.widget.ImageView>findViewById(R.id.imgicon).getDrawable() != null);

        // The fragment's list holds one row ahead of the scans (its count is still 2 with one scan
        // left, below), so position 1 is the newest scan.
        list.performItemClick(null, 1, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(QRScanDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("newer scan", details.getStringExtra("resultHandlerData"));
        assertEquals(newer, details.getStringExtra("Id"));
        // The intent also passes the favourite flag and the type, TEXT here.
        assertEquals("1", details.getStringExtra("fev_item"));
        assertEquals("TEXT", details.getStringExtra("str_type"));

        // Position 2 is the older scan; sharing goes through a chooser whose EXTRA_INTENT holds
        // the send intent.
        history.onContextItemSelected(AppRun.contextItem(R.id.menu_share, 2));
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("older scan"));

        // Deleting position 2 removes the older scan only after the dialog is confirmed.
        history.onContextItemSelected(AppRun.contextItem(R.id.menu_delete, 2));
        AppRun.confirm();
        assertEquals(Collections.singletonList("newer scan|1"), AppRun.scans());
        // A count of 2 means the list was reloaded: one scan plus the leading row.
        assertEquals(2, list.getCount());
    }

    @Test
    public void historyScreenGroupsRowsUnderDayHeadersAndOpensARow() {
        // Anchoring at noon keeps each whole-day offset, and the extra second back, on the
        // intended calendar date even across a one-hour clock shift.
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        long now = noon.getTimeInMillis();
        AppRun.scan("today", now, "0");
        AppRun.scan("yesterday", now - DAY, "0");
        AppRun.scan("five days a", now - 5 * DAY, "0");
        // One second earlier than "five days a", on the same date, so both rows fall under one
        // header.
        AppRun.scan("five days b", now - 5 * DAY - 1000, "0");
        AppRun.scan("nine days", now - 9 * DAY, "0");
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        List<String> rows = new ArrayList<>();
        ListView list = screen.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Header rows have no txtTitle and are bare TextViews, so they are recorded with a "#
            // " prefix to tell them apart from entries.
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.txtTitle);
            rows.add(title == null ? "# " + ((TextView) row).getText() : title.getText().toString());
        }
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd-MM-yyyy");
        // Today and yesterday get word labels, while older dates use dd-MM-yyyy; the five scans
        // make 9 rows under 4 headers.
        assertEquals(Arrays.asList("# Today", "today", "# Yesterday", "yesterday",
                "# " + day.format(now - 5 * DAY), "five days a", "five days b",
                "# " + day.format(now - 9 * DAY), "nine days"), rows);

        // Position 0 is the "Today" header, so position 1 is the "today" scan.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NextActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("resultHandlerData").contains("today"));
        ListView shown = Robolectric.buildActivity(NextActivity.class, next).setup().get().findViewById(R.id.lstButton);
        // The opened screen lists 2 rows, and the second shows the scanned text.
        assertEquals(2, shown.getCount());
        assertEquals("today", shown.getAdapter().getView(1, null, shown).<TextView>findViewById(R.id.txtView).getText().toString());
    }

    @Test
    public void scanDetailsToggleFavouriteShareAndSearch() {
        String id = AppRun.scan("scanned text", System.currentTimeMillis(), "0");
        Fragment history = AppRun.show(main, R.id.scanned_qr_codes);
        // Position 1 is the only scan, because the fragment's list has a leading row.
        history.requireView().<ListView>findViewById(R.id.lstdata).performItemClick(null, 1, 0);
        QRScanDetailsActivity details = Robolectric.buildActivity(QRScanDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Each click flips the stored favourite flag, from 0 to 1 and back to 0.
        details.findViewById(R.id.Favorite_details).performClick();
        assertEquals(Collections.singletonList("scanned text|1"), AppRun.scans());
        details.findViewById(R.id.Favorite_details).performClick();
        assertEquals(Collections.singletonList("scanned text|0"), AppRun.scans());

        details.findViewById(R.id.linearShare).performClick();
        Intent send = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("scanned text"));
        // A content URI in EXTRA_STREAM means an attachment goes out through a content provider
        // rather than a file path.
        assertEquals("content", send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());

        // The web action searches for the scan's text.
        details.findViewById(R.id.linearWeb).performClick();
        Intent search = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("scanned text", search.getStringExtra(SearchManager.QUERY));
        assertEquals(id, details.getIntent().getStringExtra("Id"));
    }

    @Test
    public void favouritesListBothKindsOpenRemoveAndDelete() {
        // The intent from AppRun.generate opens the details of a code created through
        // TextQRTypeActivity, and clicking its star marks it as a favourite.
        Intent created = AppRun.generate(TextQRTypeActivity.class, "made here");
        Robolectric.buildActivity(QRGenerateDetailsActivity.class, created).setup().get()
                .findViewById(R.id.Favorite_details).performClick();
        long now = System.currentTimeMillis();
        AppRun.scan("liked scan", now - 1000, "1");
        AppRun.scan("plain scan", now, "0");
        AppRun.scan("other liked", now - 2000, "1");

        Fragment favourites = AppRun.show(main, R.id.nav_fav);
        ListView list = favourites.requireView().findViewById(R.id.fev_lstdata);
        // There are 3 favourites (the created code, "liked scan" and "other liked"), plus the
        // fragment list's leading row, giving 4.
        assertEquals(4, list.getCount());
        // Passing position 1's view as the convertView for position 2 checks that a reused row is
        // rebound to its new item.
        View reused = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
        assertEquals("other liked", reused.<TextView>findViewById(R.id.txtTitle).getText().toString());
        ListView screenList = Robolectric.buildActivity(com.galtevik.barcode.scan.activity.FavouriteItemHistoryActivity.class)
                .setup().get().findViewById(R.id.fev_lstdata);
        // The activity's list has no leading row, so it holds just the 3 favourites.
        assertEquals(3, screenList.getCount());
        // A long press is consumed and returns true.
        assertTrue(screenList.getOnItemLongClickListener().onItemLongClick(screenList, null, 0, 0));
        // A recycled row shows its new favourite.
        View recycled = screenList.getAdapter().getView(1, screenList.getAdapter().getView(0, null, screenList), screenList);
        assertEquals("other liked", recycled.<TextView>findViewById(R.id.txtTitle).getText().toString());

        // Position 1 is the created code, so the tap opens generate-details with its text.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(QRGenerateDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("made here", open.getStringExtra("Text"));

        // Scanned favourites follow the created ones, newest id first: "other liked", "liked scan".
        favourites.onContextItemSelected(AppRun.contextItem(R.id.menu_delete, 2));
        // Position 2 is "other liked"; after the dialog is confirmed it is removed from the scans
        // table.
        AppRun.confirm();
        assertEquals(Arrays.asList("plain scan|0", "liked scan|1"), AppRun.scans());

        // The created code and "liked scan" both have id 1; only the created one loses its star.
        favourites.onContextItemSelected(AppRun.contextItem(R.id.menu_remove, 1));
        // The created code keeps its text and type, and only its flag drops to 0.
        assertEquals(Collections.singletonList("made here|TEXT|0"), AppRun.rows("QRCODEGENRATE"));
        assertEquals(Arrays.asList("plain scan|0", "liked scan|1"), AppRun.scans());
        // The count falls from 4 to 2 because the deleted scan and the unstarred created code both
        // leave the list.
        assertEquals(2, list.getCount());
    }

    @Test
    public void historyManagerDeletesByNewestFirstPositionAndTrimsToItsBound() {
        long now = System.currentTimeMillis();
        // The rows are inserted as a, b, c, but by time they run b, c, a.
        AppRun.scan("a", now - 2000, "0");
        AppRun.scan("b", now, "0");
        AppRun.scan("c", now - 1000, "0");
        HistoryManager manager = new HistoryManager(main);
        // In newest-first order, position 1 is c.
        manager.deleteHistoryItem(1);
        assertEquals(Arrays.asList("b|0", "a|0"), AppRun.scans());
        // Position 5 lies past the 2 rows, so nothing is deleted and nothing throws.
        manager.deleteHistoryItem(5);
        assertEquals(2, AppRun.scans().size());

        // All 2000 bulk rows are newer than b.
        for (int i = 0; i < 2000; i++) {
            AppRun.scan("bulk " + i, now + 1000 + i, "0");
        }
        // Afterwards exactly 2000 rows remain, all of them bulk rows, so the two oldest, b and a,
        // are the ones trimmed.
        manager.trimHistory();
        List<String> kept = AppRun.scans();
        assertEquals(2000, kept.size());
        assertEquals("bulk 1999|0", kept.get(0));
        assertEquals("bulk 0|0", kept.get(1999));
    }
}
