/*
 * Smoke-tests navigation and screen start-up. The first test fires each drawer menu id through the
 * NavigationView's menu and drains the main looper so the fragment change completes. It then
 * checks the container's fragment class, one visible view inside it, and the action bar title. The
 * second test builds each listed activity with an explicit intent and its callers' extras, runs it
 * to resumed, and drains the looper. It then checks that the activity is neither finishing nor
 * destroyed, and that any lifecycle owner reports RESUMED. Each case is an Object row read back by
 * index with casts.
 */
package com.galtevik.barcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.galtevik.barcode.scan.activity.BulkCodesFileGeneratedActivity;
import com.galtevik.barcode.scan.activity.ContactQRTypeActivity;
import com.galtevik.barcode.scan.activity.EmailQRTypeActivity;
import com.galtevik.barcode.scan.activity.FavouriteItemHistoryActivity;
import com.galtevik.barcode.scan.activity.LocationQRTypeActivity;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.NextActivity;
import com.galtevik.barcode.scan.activity.PhoneQRTypeActivity;
import com.galtevik.barcode.scan.activity.QRGenerateActivity;
import com.galtevik.barcode.scan.activity.QRGenerateDetailsActivity;
import com.galtevik.barcode.scan.activity.QRHistoryListActivity;
import com.galtevik.barcode.scan.activity.QRHistoryListGenActivity;
import com.galtevik.barcode.scan.activity.QRScanDetailsActivity;
import com.galtevik.barcode.scan.activity.SMSQRTypeActivity;
import com.galtevik.barcode.scan.activity.TextQRTypeActivity;
import com.galtevik.barcode.scan.activity.WebViewActivity;
import com.galtevik.barcode.scan.fragment.BulkQRCodeFragment;
import com.galtevik.barcode.scan.fragment.BulkQRGeneratedFragment;
import com.galtevik.barcode.scan.fragment.CreateQRCodeFragment;
import com.galtevik.barcode.scan.fragment.FavouriteItemFragment;
import com.galtevik.barcode.scan.fragment.InfoFragment;
import com.galtevik.barcode.scan.fragment.QRHistoryListFragment;
import com.galtevik.barcode.scan.fragment.QRHistoryListGenFragment;
import com.galtevik.barcode.scan.fragment.SettingFragment;
import com.google.android.history.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Every drawer item shows its screen, and every other screen opens with its callers' extras. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void eachDrawerItemShowsItsFragmentAndMainView() {
        MainActivity main = AppRun.startMain();
        // Each row holds a menu id, the expected fragment class, a view id that must be visible,
        // and the string resource for the title.
        Object[][] items = {
                {R.id.nav_bulk_codes, BulkQRCodeFragment.class, R.id.edtStartNumber, R.string.bulk_codes},
                {R.id.created_bulkQR_codes, BulkQRGeneratedFragment.class, R.id.lstdata, R.string.bulk_qr_codes},
                {R.id.created_qr_codes, QRHistoryListFragment.class, R.id.lstdata, R.string.title_qr_history_fragment},
                {R.id.scanned_qr_codes, QRHistoryListGenFragment.class, R.id.lstdata, R.string.title_gen_qr_history_fragment},
                {R.id.nav_fav, FavouriteItemFragment.class, R.id.fev_lstdata, R.string.title_qr_fav_fragment},
                {R.id.nav_setting, SettingFragment.class, R.id.switch_scanning_sound, R.string.action_settings},
                {R.id.nav_app_info, InfoFragment.class, R.id.ll_ContactUS, R.string.title_about},
                {R.id.nav_create_qr_code, CreateQRCodeFragment.class, R.id.ll_text, R.string.Generate_QR_Code},
        };
        for (Object[] item : items) {
            main.<com.google.android.material.navigation.NavigationView>findViewById(R.id.nav_view)
                    .getMenu().performIdentifierAction((Integer) item[0], 0);
            // Idling runs the posted work, so the container reflects the new selection before it
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
            // The class is compared exactly, so a subclass would not match.
            assertEquals(item[1], shown.getClass());
            View view = shown.requireView().findViewById((Integer) item[2]);
            assertEquals(View.VISIBLE, view.getVisibility());
            // The title is compared with the resolved string, not the resource id.
            assertEquals(main.getString((Integer) item[3]), main.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void everyOtherActivityResumesWithItsCallersExtras() throws Exception {
        AppRun.startMain();
        // The same keys carry different types across bundles, with Id an int here and a String in
        // the scan bundle, so each bundle is built for its own screen only.
        Bundle details = new Bundle();
        details.putInt("position", 0);
        details.putInt("Id", 1);
        details.putString("Text", "hello");
        details.putString("Type", "TEXT");
        details.putString("Date", "01-01-2026 10:00:00");
        details.putString("Url", "/nonexistent.jpg");
        details.putString("fev_item", "0");
        Bundle scan = new Bundle();
        scan.putString("resultHandlerData", "hello");
        // AppRun.jpeg() supplies image bytes for both byte-array keys.
        scan.putByteArray("byteArray", AppRun.jpeg());
        scan.putByteArray("your_Image", AppRun.jpeg());
        scan.putString("str_type", "TEXT");
        scan.putString("fev_item", "0");
        scan.putString("Id", "1");
        scan.putString("QR_History_List_gen_Fragment", "QR_History_List_gen_Fragment");
        Bundle folder = new Bundle();
        // The folder is made through AppRun.folder, and its path and name are passed together.
        folder.putString("FolderPath", AppRun.folder("A1_A2").getPath());
        folder.putString("FolderName", "A1_A2");
        Bundle web = new Bundle();
        web.putString("URL", "https://example.org/privacy");
        Bundle next = new Bundle();
        next.putString("resultHandlerData", "{}");
        next.putString("str_fev", "0");
        next.putString("id", "1");

        // A null second entry means the screen is started with no extras.
        Object[][] screens = {
                {TextQRTypeActivity.class, null}, {EmailQRTypeActivity.class, null},
                {PhoneQRTypeActivity.class, null}, {SMSQRTypeActivity.class, null},
                {ContactQRTypeActivity.class, null}, {LocationQRTypeActivity.class, null},
                {QRGenerateActivity.class, null}, {QRGenerateDetailsActivity.class, details},
                {QRHistoryListActivity.class, null}, {QRHistoryListGenActivity.class, null},
                {QRScanDetailsActivity.class, scan}, {FavouriteItemHistoryActivity.class, null},
                {BulkCodesFileGeneratedActivity.class, folder}, {NextActivity.class, next},
                {WebViewActivity.class, web}, {HistoryActivity.class, null},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            Intent intent = new Intent(AppRun.context(), type);
            if (screen[1] != null) {
                intent.putExtras((Bundle) screen[1]);
            }
            // setup() drives create, start, postCreate, resume and visible in order.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            // Each assertion message is the screen's simple name, so a failure names the screen.
            assertNotNull(type.getSimpleName(), activity.getWindow().getDecorView());
            assertTrue(type.getSimpleName(), !activity.isFinishing() && !activity.isDestroyed());
            // Plain android.app.Activity subclasses are not lifecycle owners, so only the
            // finishing and destroyed checks apply to them.
            if (activity instanceof androidx.lifecycle.LifecycleOwner) {
                assertEquals(type.getSimpleName(), Lifecycle.State.RESUMED,
                        ((androidx.lifecycle.LifecycleOwner) activity).getLifecycle().getCurrentState());
            }
        }
    }
}
