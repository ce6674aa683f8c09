package com.galtevik.barcode.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;

import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.SplashScreen;
import com.galtevik.barcode.scan.data.QR_Constant_Data;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Starts the app the way a launch does, so the splash's shared state (database, folders) is set. */
final class AppRun {

    private AppRun() {
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static MainActivity startMain() {
        // As on a device, the Downloads folder exists and lies in the external storage root; the
        // splash makes its code folders inside it.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // The device's clock shows the current time.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // FileProvider keeps the folders of the first test that shared a file; each test has its own.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        return out.toByteArray();
    }

    /** A bulk folder under QR_Constant_Data.direct_sd holding one code image. */
    static File folder(String name) throws IOException {
        File folder = new File(QR_Constant_Data.direct_sd, name);
        folder.mkdirs();
        Files.write(new File(folder, name + ".png").toPath(), jpeg());
        return folder;
    }

    /** Fills the type screen's fields, taps Generate and returns the details intent it starts. */
    static Intent generate(Class<? extends Activity> type, String... inputs) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        int[] fields = {R.id.qrInput_1, R.id.qrInput_2, R.id.qrInput_3, R.id.qrInput_4};
        for (int i = 0; i < inputs.length; i++) {
            screen.<EditText>findViewById(fields[i]).setText(inputs[i]);
        }
        screen.findViewById(R.id.GenerateBTN).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Waits for the next second: image files are named by the second, so the next code gets its own. */
    static void nextSecond() throws InterruptedException {
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) {
            Thread.sleep(20);
        }
    }

    /** Shows a drawer item's screen and returns its fragment. */
    static androidx.fragment.app.Fragment show(MainActivity main, int navId) {
        main.displayFragment(navId);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A context menu choice made on a list row (the ad header is row 0). */
    static android.view.MenuItem contextItem(int itemId, int position) {
        return new org.robolectric.fakes.RoboMenuItem(itemId) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new android.widget.AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }

    /** Answers the open confirmation dialog with its "yes" button. */
    static void confirm() {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Stores a scanned code in the scan history as a scanner would; returns its id. */
    static String scan(String text, long timestamp, String fev) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("text", text);
        values.put("format", "QR_CODE");
        values.put("display", text);
        values.put("timestamp", timestamp);
        values.put("Type", "TEXT");
        values.put("fev", fev);
        values.put("iscan", "1");
        values.put("image", jpeg());
        try (com.google.android.history.DBHelper helper = new com.google.android.history.DBHelper(context())) {
            return String.valueOf(helper.getWritableDatabase().insert("history", null, values));
        }
    }

    /** The scan history as "text|fev" lines, newest first. */
    static java.util.List<String> scans() {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (com.google.android.history.HistoryItem item : new com.google.android.history.HistoryManager(context()).buildHistoryItems()) {
            rows.add(item.getResult().getText() + "|" + item.getFev_flag());
        }
        return rows;
    }

    /** The text of the QR code in an image file (needs GraphicsMode NATIVE). */
    static String decode(String path) throws Exception {
        return decode(BitmapFactory.decodeFile(path));
    }

    /** The text of the QR code in a shared file, read through the app's FileProvider. */
    static String decode(android.net.Uri uri) throws Exception {
        org.junit.Assert.assertEquals("content", uri.getScheme());
        Robolectric.buildContentProvider(androidx.core.content.FileProvider.class).create(context().getPackageManager()
                .resolveContentProvider(uri.getAuthority(), android.content.pm.PackageManager.GET_META_DATA));
        try (java.io.InputStream in = context().getContentResolver().openInputStream(uri)) {
            return decode(BitmapFactory.decodeStream(in));
        }
    }

    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Rows of a table of the generated-codes database, as "text|type" lines. */
    static java.util.List<String> rows(String table) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        String path = context().getDatabasePath("qrgenrate.db").getPath();
        try (android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(path, null, 0);
             android.database.Cursor cursor = db.rawQuery("SELECT text, type, fav_item FROM " + table + " ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
            }
        }
        return rows;
    }
}
