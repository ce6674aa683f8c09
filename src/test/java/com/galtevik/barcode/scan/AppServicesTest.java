/*
 * Robolectric tests that drive the app's service features from MainActivity and its fragments.
 * Each test clicks views and then checks the side effects: stored preferences, intents queued on
 * the shadow activity, posted notifications, toasts and connectivity answers. The settings, push
 * and ads tests share the "QCP_SharedPreference" file through preferences(). The language case
 * changes the JVM default Locale, and restoreLocale puts it back after every test so the French
 * choice does not carry into later tests.
 */
package com.galtevik.barcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenbetor.sastasundar.widgets.sstoast.AppToast;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.SplashScreen;
import com.galtevik.barcode.scan.activity.WebViewActivity;
import com.galtevik.barcode.scan.pushnotify.MyFirebaseMessagingService;
import com.galtevik.barcode.scan.utils.AppAdmob;
import com.galtevik.barcode.scan.utils.AppSharedPreference;
import com.galtevik.barcode.scan.utils.ConstantData;
import com.galtevik.barcode.scan.utils.NetworkUtils;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Settings, info, push messages, ads, toasts and the network check. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    /**
     * Captured once when the class loads, before any test can switch the language, so it holds the
     * locale the JVM started with.
     */
    private static final Locale START_LOCALE = Locale.getDefault();

    /**
     * Runs after every test, including failing ones; without it the French locale set by the
     * settings test would stay the default for the rest of the run.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(START_LOCALE);
    }

    /**
     * Opens by name the same preference file the screens write to, so tests can both read and seed
     * stored settings directly.
     */
    private static SharedPreferences preferences() {
        return AppRun.context().getSharedPreferences("QCP_SharedPreference", Context.MODE_PRIVATE);
    }

    @Test
    public void settingsStoreLanguageAndRestartAndStoreScanSound() {
        MainActivity main = AppRun.startMain();
        View settings = AppRun.show(main, R.id.nav_setting).requireView();
        // Before any choice is stored, English is expected as the shown language.
        assertEquals(main.getString(R.string.lang_English), settings.<TextView>findViewById(R.id.txt_Lang_Title).getText().toString());

        settings.findViewById(R.id.ll_Lang_Title).performClick();
        // The language picker is the latest dialog shown, and it is an AppCompat dialog, so the
        // cast must be to the androidx AlertDialog to reach its list.
        ListView languages = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picking item 4 is expected to store index 4 and code "fr", switch the default locale to
        // French, restart MainActivity and relabel the row as French.
        shadowOf(languages).performItemClick(4);
        assertEquals(4, preferences().getInt("Language_index", -1));
        assertEquals("fr", preferences().getString("Language_code", null));
        assertEquals("fr", Locale.getDefault().getLanguage());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flag is one bit among others, so it is masked out; a nonzero result means the
        // restart clears the old task built in the previous language.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(main.getString(R.string.lang_French), settings.<TextView>findViewById(R.id.txt_Lang_Title).getText().toString());

        // Each click flips the beep setting. The first read uses default true, so a missing key
        // would fail; the second uses default false for the same reason.
        settings.findViewById(R.id.switch_scanning_sound).performClick();
        assertFalse(preferences().getBoolean(ConstantData.KEY_PLAY_BEEP, true));
        settings.findViewById(R.id.switch_scanning_sound).performClick();
        assertTrue(preferences().getBoolean(ConstantData.KEY_PLAY_BEEP, false));
    }

    @Test
    public void infoShowsVersionAndEachRowSendsItsIntent() {
        MainActivity main = AppRun.startMain();
        View info = AppRun.show(main, R.id.nav_app_info).requireView();
        // The two spaces between the label and the number are part of the expected text.
        assertEquals("Version  7.6", info.<TextView>findViewById(R.id.txt_app_version).getText().toString());

        info.findViewById(R.id.ll_ContactUS).performClick();
        // Contact us starts a chooser, so the mail intent itself is read from the chooser's
        // EXTRA_INTENT; its text must name the app version.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.title_app_version) + " 7.6"));

        info.findViewById(R.id.ll_Share_App).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Share first shows a confirmation dialog. After its positive button is clicked, the main
        // looper is idled so any work the click posted has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));

        info.findViewById(R.id.ll_Rate_This_App).performClick();
        // Rating needs no chooser: the started intent's data is the market details URI for this
        // app's own package.
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
        info.findViewById(R.id.ll_visit_our_website).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // The privacy row is expected to open a URL ending in privacy.html; the same URL is then
        // passed to WebViewActivity in the "URL" extra.
        info.findViewById(R.id.txt_privacy).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertTrue(privacy.getData().toString().endsWith("privacy.html"));

        Intent page = new Intent(main, WebViewActivity.class).putExtra("URL", privacy.getData().toString());
        WebView web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.webview);
        // The WebView in that activity must have loaded exactly the URL it was given.
        assertEquals(privacy.getData().toString(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pushMessagePostsNotificationThatOpensMainWithItsType() {
        AppRun.startMain();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle message = new Bundle();
        // "type" is ordinary data that must come back on the opened intent, while the gcm.n
        // entries give the message a notification title and body.
        message.putString("type", "update");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New version");
        message.putString("gcm.n.body", "Update now");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) AppRun.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is expected to post under id 1234, with the title taken from the message's
        // notification part.
        Notification notification = shadowOf(manager).getNotification(1234);
        assertEquals("New version", notification.extras.getString(Notification.EXTRA_TITLE));
        // The intent saved inside the notification's PendingIntent is read through its shadow to
        // check both its target and the carried type.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("update", open.getStringExtra("type"));

        // A refreshed token is expected to be stored under FIREBASE_TOKEN in the same preference
        // file.
        service.onNewToken("token-1");
        assertEquals("token-1", preferences().getString(AppSharedPreference.FIREBASE_TOKEN, null));

        // Notify_Type is static, so it is cleared first; the later check then proves MainActivity
        // set it from this intent and not from an earlier test.
        ConstantData.Notify_Type = "";
        Robolectric.buildActivity(MainActivity.class, open).setup();
        assertEquals("update", ConstantData.Notify_Type);
        // Opening MainActivity from the notification is expected to cancel notification 1234.
        assertNull(shadowOf(manager).getNotification(1234));
    }

    @Test
    public void adsWithConsentNeverHoldAScreenAndTimersFollowTheirTimestamps() {
        AppRun.startMain();
        // commit writes synchronously, so consent is already stored when AppApplication.onCreate
        // runs again below and reads it.
        preferences().edit().putBoolean("consent", true).commit();
        ((AppApplication) AppRun.context()).onCreate();

        MainActivity main = AppRun.startMain();
        LinearLayout banner = AppRun.show(main, R.id.nav_create_qr_code).requireView().findViewById(R.id.ad_view_container);
        // Two seconds of main-looper time pass so delayed work can run; even then the banner
        // container must have no child view.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, banner.getChildCount());
        // With consent given and no other setup, the interstitial check is still expected to
        // answer false.
        assertFalse(AppAdmob.Companion.checkInterstitialAdTimer(main, main));

        // Worked example: one hour minus one minute since the last app-open ad is refused, and
        // exactly one hour is allowed, so the wait is one hour inclusive.
        long now = System.currentTimeMillis();
        preferences().edit().putLong("Ad_Open_Timestamp", now - 60 * 60 * 1000L + 60_000).commit();
        assertFalse(AppAdmob.Companion.checkAppOpenAdTimer(main));
        preferences().edit().putLong("Ad_Open_Timestamp", now - 60 * 60 * 1000L).commit();
        assertTrue(AppAdmob.Companion.checkAppOpenAdTimer(main));
        // Storing true under Ad_Remove_Count is expected to keep the interstitial check false.
        preferences().edit().putBoolean("Ad_Remove_Count", true).commit();
        assertFalse(AppAdmob.Companion.checkInterstitialAdTimer(main, main));
    }

    @Test
    public void toastHelpersShowAtTheirPlaceAndSkipEmptyMessages() {
        // Each row holds a helper name, the expected gravity and the expected duration. The name
        // is also the message, so one string checks both the routing and the text.
        Object[][] helpers = {
                {"lBottom", Gravity.BOTTOM, Toast.LENGTH_LONG}, {"sBottom", Gravity.BOTTOM, Toast.LENGTH_SHORT},
                {"lCenter", Gravity.CENTER, Toast.LENGTH_LONG}, {"sCenter", Gravity.CENTER, Toast.LENGTH_SHORT},
        };
        for (Object[] helper : helpers) {
            // The toast record is reset for each helper so the latest toast can only come from
            // this call.
            ShadowToast.reset();
            String name = (String) helper[0];
            switch (name) {
                case "lBottom": AppToast.INSTANCE.lBottom(AppRun.context(), name); break;
                case "sBottom": AppToast.INSTANCE.sBottom(AppRun.context(), name); break;
                case "lCenter": AppToast.INSTANCE.lCenter(AppRun.context(), name); break;
                default: AppToast.INSTANCE.sCenter(AppRun.context(), name); break;
            }
            // Idling lets any toast posted to the main looper reach ShadowToast before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Toast toast = ShadowToast.getLatestToast();
            assertEquals(name, ShadowToast.getTextOfLatestToast());
            assertEquals(helper[1], toast.getGravity());
            assertEquals(helper[2], toast.getDuration());
        }
        // A null context and a message of one space are both expected to show nothing, so the
        // count of shown toasts stays zero.
        ShadowToast.reset();
        AppToast.INSTANCE.lBottom(null, "no context");
        AppToast.INSTANCE.sCenter(AppRun.context(), " ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void networkIsAvailableOnlyOverCellularWifiOrVpn() {
        ConnectivityManager connectivity = (ConnectivityManager) AppRun.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row is a transport and 1 if the network should count as available, else 0.
        // Cellular, Wi-Fi and VPN pass; ethernet alone is refused.
        int[][] cases = {
                {NetworkCapabilities.TRANSPORT_CELLULAR, 1}, {NetworkCapabilities.TRANSPORT_WIFI, 1},
                {NetworkCapabilities.TRANSPORT_VPN, 1}, {NetworkCapabilities.TRANSPORT_ETHERNET, 0},
        };
        for (int[] c : cases) {
            // A fresh capabilities object in each case holds only one transport, so an earlier
            // case cannot make a later one pass.
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(c[0]);
            // The capabilities are attached to the currently active network, which is the network
            // the availability check is expected to read.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            assertEquals(c[1] == 1, NetworkUtils.isNetworkAvailable(AppRun.context()));
        }
        // With no active default network and no network info, the check is expected to return
        // false.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(AppRun.context()));
    }
}
