/*
 * Checks the splash screen's timing by advancing the paused main looper in two steps. At 2.9 s
 * nothing must have started, and after another 0.1 s MainActivity must have started. The test then
 * counts the splash's two tables in sqlite_master and reopens the database through the helper at
 * version 1 and then 2. Further tests confirm that a back press cancels the pending start, and
 * that the main screen's FAB toggles between its open and close states through static fields of
 * MainActivity.
 */
package com.galtevik.barcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.SplashScreen;
import com.galtevik.barcode.scan.fragment.CreateQRCodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher screen sets up the database and hands over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashCreatesTablesAndOpensMainAfterThreeSeconds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        // At 2.9 s no start has been recorded, which proves the hand-over waits the full 3 s.
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after it starts the main screen, so back can't return to it.
        assertTrue(splash.isFinishing());

        // getDatabasePath points at the app's own database file, so the read-only open sees
        // exactly what the splash created.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("qrgenrate.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                     + " AND name IN ('QRCODEGENRATE','BULK_QRCODES')", null)) {
            // The IN filter skips other tables such as android_metadata, so a count of 2 means
            // both named tables exist.
            assertEquals(2, tables.getCount());
        }
        // A later version of the app opens the same database through the upgrade.
        new com.galtevik.barcode.scan.data.QRGenrateMySqlOpenHelper(splash, "qrgenrate.db", null, 1).getWritableDatabase().close();
        // SQLiteOpenHelper sees stored version 1 and requested version 2, so it runs onUpgrade;
        // the test only requires that this completes without throwing.
        new com.galtevik.barcode.scan.data.QRGenrateMySqlOpenHelper(splash, "qrgenrate.db", null, 2).getWritableDatabase().close();
    }

    @Test
    public void backDuringSplashCancelsTheHandOver() {
        org.robolectric.android.controller.ActivityController<SplashScreen> splash =
                Robolectric.buildActivity(SplashScreen.class).setup();
        // Back is pressed before the 3 s pass, and the controller then tears the activity down.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // After idling past the delay, a null next intent shows that the pending hand-over started
        // nothing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void mainShowsCreateScreenAndFabTogglesOptions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no navigation yet, the container holds the create screen.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CreateQRCodeFragment);

        // The FAB, its flag and its animations are static on MainActivity, so they are read
        // through the class.
        MainActivity.fab.performClick();
        assertTrue(MainActivity.isFabOpen);
        assertTrue(MainActivity.linearFABOptions.isClickable());
        // The options panel must carry the same animation object that MainActivity holds as
        // fab_open.
        assertEquals(MainActivity.fab_open, MainActivity.linearFABOptions.getAnimation());

        MainActivity.fab.performClick();
        assertEquals(false, MainActivity.isFabOpen);
        assertEquals(MainActivity.fab_close, MainActivity.linearFABOptions.getAnimation());
    }
}
