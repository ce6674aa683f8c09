/*
 * Robolectric tests for lists of codes: the created-codes history, shown both in a fragment and in
 * QRHistoryListActivity, the bulk generator form, and the screens listing bulk folders and the
 * files inside them. Codes come from AppRun helpers and are read back through titles, which builds
 * each adapter row. They are opened, shared or deleted through item clicks and context-menu items,
 * with AppRun.confirm answering delete dialogs. Rows from QRCODEGENRATE and BULK_QRCODES are
 * compared as "text|TYPE|favourite" strings, and files are checked on disk under
 * QR_Constant_Data.direct_sd.
 */
package com.galtevik.barcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtevik.barcode.scan.activity.BulkCodesFileGeneratedActivity;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.QRGenerateDetailsActivity;
import com.galtevik.barcode.scan.activity.TextQRTypeActivity;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.fragment.BulkQRGeneratedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

/** The created-codes history, the bulk generator and the bulk folders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneratedListsTest {

    private MainActivity main;

    @Before
    public void startApp() {
        main = AppRun.startMain();
    }

    /**
     * Starts after the header rows and asks the adapter to build a fresh view for each position
     * instead of reading on-screen children, so rows that are not laid out are included too.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(row.<TextView>findViewById(R.id.txtTitle).getText().toString());
        }
        return titles;
    }

    @Test
    public void historyListsNewestFirstOpensDeletesAndShares() throws Exception {
        Fragment history = AppRun.show(main, R.id.created_qr_codes);
        // Before any code exists, the empty-history text must be visible.
        assertEquals(View.VISIBLE, history.requireView().findViewById(R.id.txthistory_empty_detail).getVisibility());

        String olderUrl = AppRun.generate(TextQRTypeActivity.class, "first").getStringExtra("Url");
        AppRun.nextSecond();
        AppRun.generate(TextQRTypeActivity.class, "second");
        // The fragment is shown again so it lists the two new codes, newest first.
        history = AppRun.show(main, R.id.created_qr_codes);
        ListView list = history.requireView().findViewById(R.id.lstdata);
        assertEquals(Arrays.asList("second", "first"), titles(list));
        // Listing twice through one helper gives the rows once.
        QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData();
        assertEquals(2, QR_Constant_Data.sql_qr_genrate.getAllqr_gen_ListData().size());
        ListView screenList = Robolectric.buildActivity(
                com.galtevik.barcode.scan.activity.QRHistoryListActivity.class).setup().get().findViewById(R.id.lstdata);
        assertEquals(Arrays.asList("second", "first"), titles(screenList));
        // A long press opens only the operations, not the details as well.
        assertTrue(screenList.getOnItemLongClickListener().onItemLongClick(screenList, null, 0, 0));

        // Position 2 is expected to be the older code "first"; the details intent carries its text
        // and its saved image path.
        list.performItemClick(null, 2, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(QRGenerateDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("first", details.getStringExtra("Text"));
        assertEquals(olderUrl, details.getStringExtra("Url"));

        // Share from the context menu for the same position sends the text and an image stream
        // that decodes back to "first".
        history.onContextItemSelected(AppRun.contextItem(R.id.menu_share, 2));
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("first"));
        assertEquals("first", AppRun.decode(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM)));

        // Delete waits for a confirmation. Once confirmed, the row, its image file and its entry
        // in the shown list are all gone.
        history.onContextItemSelected(AppRun.contextItem(R.id.menu_delete, 2));
        AppRun.confirm();
        assertEquals(Collections.singletonList("second|TEXT|0"), AppRun.rows("QRCODEGENRATE"));
        assertFalse(new File(olderUrl).exists());
        assertEquals(Collections.singletonList("second"), titles(list));
    }

    /**
     * Fills start, end and prefix and presses generate; the increment is whatever txtIncrement
     * holds at that moment.
     */
    private void fillBulkForm(View form, String start, String end, String prefix) {
        form.<EditText>findViewById(R.id.edtStartNumber).setText(start);
        form.<EditText>findViewById(R.id.edtEndNumber).setText(end);
        form.<EditText>findViewById(R.id.edtPreffix).setText(prefix);
        form.findViewById(R.id.btnGenerateCodes).performClick();
    }

    @Test
    public void bulkGeneratorWritesCodesAndOpensTheFolderList() throws Exception {
        // AsyncTask work then runs inline on the calling thread, so bulk generation completes
        // before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A created code with the same text stays apart from the bulk codes.
        AppRun.generate(TextQRTypeActivity.class, "A09");
        View form = AppRun.show(main, R.id.nav_bulk_codes).requireView();
        // Worked example: start 8, end 10, prefix A and the form's starting increment give the
        // codes A08, A09 and A10, zero-padded to two digits, in a folder named with the unpadded
        // "A8_A10".
        fillBulkForm(form, "8", "10", "A");
        shadowOf(Looper.getMainLooper()).idle();

        File folder = new File(QR_Constant_Data.direct_sd, "A8_A10");
        assertEquals("A08", AppRun.decode(new File(folder, "A08.png").getPath()));
        assertEquals("A10", AppRun.decode(new File(folder, "A10.png").getPath()));
        // BULK_QRCODES gets its own A09 row even though the created code "A09" already sits in
        // QRCODEGENRATE.
        assertEquals(Arrays.asList("A08|TEXT|0", "A09|TEXT|0", "A10|TEXT|0"), AppRun.rows("BULK_QRCODES"));
        // After generation, the container is expected to switch to the folder list, showing the
        // new folder.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof BulkQRGeneratedFragment);
        assertEquals(Collections.singletonList("A8_A10"), titles(shown.requireView().findViewById(R.id.lstdata)));
    }

    @Test
    public void bulkFormRulesIncrementBoundsAndToasts() {
        View form = AppRun.show(main, R.id.nav_bulk_codes).requireView();
        TextView increment = form.findViewById(R.id.txtIncrement);
        // Minus at 1 leaves 1. From 499, two presses of plus stop at 500, and 500 is stored as
        // Increment.
        form.findViewById(R.id.img_minus).performClick();
        assertEquals("1", increment.getText().toString());
        increment.setText("499");
        form.findViewById(R.id.img_plus).performClick();
        form.findViewById(R.id.img_plus).performClick();
        assertEquals("500", increment.getText().toString());
        assertEquals(500, main.getSharedPreferences("QCP_SharedPreference", 0).getInt("Increment", 0));
        // An increment of 2 applies to every case below.
        increment.setText("2");

        // Each row is start, end and the expected toast. Start above end is refused. With
        // increment 2, the range 1 to 1 is an increment error. Both 1 to 1002 and an eleven-digit
        // start get the over-1000 message.
        Object[][] cases = {
                {"", "5", R.string.validation_start_number},
                {"1", "", R.string.validation_end_number},
                {"6", "5", R.string.validation_start_end_number},
                {"1", "1", R.string.validation_increment},
                {"1", "1002", R.string.validation_more_then_1000},
                {"99999999999", "5", R.string.validation_more_then_1000},
        };
        for (Object[] c : cases) {
            fillBulkForm(form, (String) c[0], (String) c[1], "");
            assertEquals(main.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused forms may store a bulk row.
        assertEquals(Collections.emptyList(), AppRun.rows("BULK_QRCODES"));
    }

    @Test
    public void bulkFolderZipsAndSharesAndListsItsCodes() throws Exception {
        // The folder B1_B2 holds an image B1_B2.png that the test copies below, and the folder
        // screen is then expected to list it as item 1.
        File folder = AppRun.folder("B1_B2");
        Fragment folders = AppRun.show(main, R.id.created_bulkQR_codes);
        ListView list = folders.requireView().findViewById(R.id.lstdata);
        // A mail app that takes shared zips is installed.
        android.content.ComponentName mail = new android.content.ComponentName("com.example.mail", "com.example.mail.Send");
        // A matching activity for ACTION_SEND of application/zip in the default category gives the
        // zip share a target to resolve.
        android.content.IntentFilter takesZips = new android.content.IntentFilter(Intent.ACTION_SEND, "application/zip");
        takesZips.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mail, takesZips);

        // Item 1's share icon writes B1_B2.zip beside the folder and shares it through the app's
        // FileProvider as a content URI.
        list.getAdapter().getView(1, null, list).findViewById(R.id.imgShareZip).performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", zip.getScheme());
        assertEquals("com.galtevik.barcode.scan.fileprovider", zip.getAuthority());
        try (ZipFile entries = new ZipFile(new File(QR_Constant_Data.direct_sd, "B1_B2.zip"))) {
            // Only the first entry of the zip is checked; it must be the folder's image, stored by
            // its bare file name.
            assertEquals("B1_B2.png", entries.entries().nextElement().getName());
        }

        // Clicking the folder starts the file screen with the folder's path in FolderPath; that
        // intent is used to build BulkCodesFileGeneratedActivity.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(folder.getPath(), open.getStringExtra("FolderPath"));
        // Two copies of the image make three files, so the name order can be seen: "B1.png", then
        // "B1_B2.png", then "B2.png".
        java.nio.file.Files.copy(new File(folder, "B1_B2.png").toPath(), new File(folder, "B1.png").toPath());
        java.nio.file.Files.copy(new File(folder, "B1_B2.png").toPath(), new File(folder, "B2.png").toPath());
        BulkCodesFileGeneratedActivity codes = Robolectric.buildActivity(BulkCodesFileGeneratedActivity.class, open).setup().get();
        ListView codeList = codes.findViewById(R.id.lstdata);
        assertEquals(Arrays.asList("B1.png", "B1_B2.png", "B2.png"), titles(codeList));
        // Position 2 is expected to be B1_B2.png, and the details intent passes its full path as
        // Url.
        codeList.performItemClick(null, 2, 0);
        Intent details = shadowOf(codes).getNextStartedActivity();
        assertEquals(QRGenerateDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(new File(folder, "B1_B2.png").getPath(), details.getStringExtra("Url"));
        QRGenerateDetailsActivity shown = Robolectric.buildActivity(QRGenerateDetailsActivity.class, details).setup().get();
        shown.findViewById(R.id.linearShare).performClick();
        send = shadowOf(shown).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // For a bulk file, the shared text is expected to contain the file name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("B1_B2.png"));

        // A long-press opens the code's menu; Share sends its file, Delete keeps the others listed.
        assertTrue(codeList.showContextMenuForChild(codeList.getChildAt(2)));
        // Share for the same position sends a FileProvider URI, compared with one built the same
        // way for that file.
        codes.onContextItemSelected(AppRun.contextItem(R.id.menu_share, 2));
        send = shadowOf(codes).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(androidx.core.content.FileProvider.getUriForFile(codes, "com.galtevik.barcode.scan.fileprovider",
                new File(folder, "B1_B2.png")), send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        // After confirmation, the file is deleted from disk and only the other two names remain
        // listed.
        codes.onContextItemSelected(AppRun.contextItem(R.id.menu_delete, 2));
        AppRun.confirm();
        assertEquals(Arrays.asList("B1.png", "B2.png"), titles(codeList));
        assertFalse(new File(folder, "B1_B2.png").exists());
    }
}
