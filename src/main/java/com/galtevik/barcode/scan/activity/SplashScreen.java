/*
 * Prepares app-wide state on launch and then, after a fixed 3 s delay, hands off to MainActivity,
 * sometimes through an app open ad. onCreate fills shared statics in ConstantData and
 * QR_Constant_Data before the delayed task is posted: preferences, storage folders, the database
 * and its two tables, the screen size class and pixel size, the launch time and the locale. The
 * delayed task picks the path. Ad removal, or a false result from AppAdmob's app open ad timer
 * check, goes straight to call_start_main_screen. Stored consent goes through
 * AppApplication.showAdOpen, whose three callbacks each end in that same hand-off. onDestroy
 * cancels the pending task and detaches drawables from the view tree.
 */
package com.galtevik.barcode.scan.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.galtevik.barcode.scan.AppApplication;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.data.QRGenrateMySqlOpenHelper;
import com.galtevik.barcode.scan.data.QR_Constant_Data;
import com.galtevik.barcode.scan.utils.AppAdmob;
import com.galtevik.barcode.scan.utils.AppSharedPreference;
import com.galtevik.barcode.scan.utils.ConstantData;
import com.galtevik.barcode.scan.utils.ViewUtils;
import com.ramadan.muslim.qibla.utils.AppLog;

import java.util.Calendar;
import java.util.Locale;

public class SplashScreen extends Activity {

    /**
     * Holds one of the Configuration.SCREENLAYOUT_SIZE_* values from getScreenSizeClass; being
     * static, it outlives this activity, and onCreate also saves it to preferences under
     * "devicesize_flag".
     */
    public static int devicesize_flag;
    /**
     * Read from the "Ad_Remove_Count" preference in onCreate; when true, the delayed task skips
     * every ad path.
     */
    private boolean Ad_Remove_Flag = false;
    public Activity appCompatActivity;
    private ConsentInformation consentInformation;
    // Holds the delayed hand-off, so that leaving the splash early cancels it.
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_splashscreen);


        consentInformation = UserMessagingPlatform.getConsentInformation(this);


        Runtime.getRuntime().gc();

        /*........Assign The Context.........*/
        appCompatActivity = this;
        // The preferences object goes into a static, so the reads and writes below and any later
        // code share one instance; it must exist before the first getBoolean.
        ConstantData.qr_code_sharedPreference = new AppSharedPreference(this);


        // Both values are read once here, before the task is posted, so a preference change during
        // the 3 s wait does not alter the path taken.
        Ad_Remove_Flag = ConstantData.qr_code_sharedPreference.getBoolean("Ad_Remove_Count", false);
        boolean consent = ConstantData.qr_code_sharedPreference.getBoolean("consent");

        // Cleared on every launch so a value from an earlier launch does not carry over; when the
        // launch intent has extras, they go to ViewUtils.check_data_from_bundle_data.
        ConstantData.Notify_Type = "";
        /*........For handle Notification option........*/
        final Intent intent = getIntent();
        if (intent != null) {
            final Bundle bundle_data = intent.getExtras();
            if (null != bundle_data) {
                AppLog.e("QR_SplashScreen : getIntent  bundle_data ");
                ViewUtils.check_data_from_bundle_data(bundle_data);
            }
        }
        // Status bar colouring is wrapped so that a failure is only logged and the launch
        // continues.
        try {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme));
        } catch (Exception e) {
            AppLog.e("Exception" + e);
        }

        /*........ Assigning the iconpack and sdcard directories.........*/
        QR_Constant_Data.direct_icon = QR_Constant_Data.direct_icon_files(this);
        // direct_icon is the folder into which TextQRTypeActivity later writes each generated QR
        // image as a JPEG.
        QR_Constant_Data.direct_sd = QR_Constant_Data.direct_sd_card(this);

        /*........Connecting to the database.........*/
        QR_Constant_Data.db = this.openOrCreateDatabase("qrgenrate.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        // The raw handle and the helper both live in QR_Constant_Data; onOpen is called by hand
        // with the handle opened just above, then each table is created only if absent, so running
        // this on every launch keeps existing rows.
        QR_Constant_Data.sql_qr_genrate = new QRGenrateMySqlOpenHelper(SplashScreen.this, "qrgenrate.db", null, 1);
        QR_Constant_Data.sql_qr_genrate.onOpen(QR_Constant_Data.db);
        QR_Constant_Data.sql_qr_genrate.create_table("CREATE TABLE if not exists QRCODEGENRATE(id INTEGER PRIMARY KEY AUTOINCREMENT,text TEXT NOT NULL,type TEXT NOT NULL,date TEXT NOT NULL,url TEXT NOT NULL,fav_item INTEGER DEFAULT 0);");
        // BULK_QRCODES gets the same columns as QRCODEGENRATE.
        QR_Constant_Data.sql_qr_genrate.create_table("CREATE TABLE if not exists BULK_QRCODES(id INTEGER PRIMARY KEY AUTOINCREMENT,text TEXT NOT NULL,type TEXT NOT NULL,date TEXT NOT NULL,url TEXT NOT NULL,fav_item INTEGER DEFAULT 0);");
        // The handle is closed right away; later code calls the helper's Read() or Write() before
        // using QR_Constant_Data.db again, as TextQRTypeActivity does.
        QR_Constant_Data.db.close();

        /*........Calling getScreenSizeClass() method for checking Size of Device.........*/
        devicesize_flag = getScreenSizeClass(this);

        ConstantData.qr_code_sharedPreference.putInt("devicesize_flag", devicesize_flag);
        Log.e("devicesize_flag", devicesize_flag + "");

        /*........Getting Display Size Screen Width and Screen height.........*/
        final Display display = getWindowManager().getDefaultDisplay();
        // getWidth and getHeight give the display size in pixels for the current orientation; the
        // values go to statics and to preferences under "screen Width" and "screen height".
        int width_screen = display.getWidth();
        int height_screen = display.getHeight();
        QR_Constant_Data.screenwidth = width_screen;
        QR_Constant_Data.screenheight = height_screen;
        ConstantData.qr_code_sharedPreference.putInt("screen Width", QR_Constant_Data.screenwidth);
        ConstantData.qr_code_sharedPreference.putInt("screen height", QR_Constant_Data.screenheight);
        Log.e("width", width_screen + "");
        Log.e("height", height_screen + "");

        /*........ Finding by IDs.........*/
        TextView txt_appName = (TextView) findViewById(R.id.txtapp_name);
        ImageView imgSplashIcon = (ImageView) findViewById(R.id.imgsplashicon);

        //get current time and store it

        long curr_timestamp = Calendar.getInstance().getTimeInMillis();
        // The launch time, in milliseconds since the epoch, is kept under KEY_Curr_Timestamp.
        ConstantData.qr_code_sharedPreference.putLong(AppSharedPreference.KEY_Curr_Timestamp, curr_timestamp);


        // Only extra-large screens get the 144x144 icon and the larger title text.
        if (devicesize_flag == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            imgSplashIcon.setImageResource(R.drawable.icon_144x144);
            txt_appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textdoubleextralargesize));
        }

        /*........ Setting the Language.........*/
        String language = ConstantData.qr_code_sharedPreference.getString("Language_code");
        // No stored code yet (first launch): setLanguage() picks one from the device language.
        if (language == null) {
            setLanguage();
        } else {
            try {
                Log.e("Language_code", language + "");
                // A stored code is applied unchanged; an exception from set_locale_lang is logged
                // and the launch goes on.
                ConstantData.set_locale_lang(this, language);
            } catch (Exception e) {
                Log.e("Default Locale: ", e.toString());
            }
        }

        // Only exceptions thrown while posting are caught here; the delayed task runs later,
        // outside this try.
        try {

            // Handler() is bound to the looper of the thread running onCreate, so after 3000 ms
            // the task runs on the UI thread and runOnUiThread executes it at once.
            handler.postDelayed(() -> runOnUiThread(() -> {
                // Ad removal wins over everything else: no timer check and no ad.
                if (Ad_Remove_Flag) {
                    call_start_main_screen(SplashScreen.this);
                } else {


                    // A false timer result opens MainActivity directly, and return skips the
                    // consent check further down.
                    if (!AppAdmob.Companion.checkAppOpenAdTimer(this)) {

                        call_start_main_screen(SplashScreen.this);
                        return;

                    } else {

                        Application application = getApplication();

                        // If the application is not an instance of AppApplication, log an error message and
                        // start the MainActivity without showing the app open ad.
                        if (!(application instanceof AppApplication)) {
                            Log.e("Splashscreen ", "Failed to cast application to AppApplication.");
                            call_start_main_screen(SplashScreen.this);
                            return;
                        }


                        consentInformation = UserMessagingPlatform.getConsentInformation(this);

                        // The ad is requested only with stored consent; every outcome the listener
                        // reports (dismissed, failed, not available) opens MainActivity, so with
                        // consent the hand-off waits for showAdOpen to report back.
                        if (consent) {
                            Log.e("Splashscreen ", "ad open showAdOpen");

                            // Show the app open ad.
                            ((AppApplication) application).showAdOpen(
                                    SplashScreen.this,
                                    new AppApplication.OnShowAdCompleteListener() {
                                        @Override
                                        public void onAdDismissed() {
                                            call_start_main_screen(SplashScreen.this);
                                        }

                                        @Override
                                        public void onAdFailed() {
                                            call_start_main_screen(SplashScreen.this);
                                        }

                                        @Override
                                        public void onAdNotAvailable() {
                                            call_start_main_screen(SplashScreen.this);
                                        }

                                    });


                        }

                    }

                    // Without consent no ad was requested above, so the hand-off happens here;
                    // with consent it is left to the ad callbacks.
                    if (!consent) {
                        call_start_main_screen(SplashScreen.this);
                    }
                }
            }), 3000);
        } catch (Exception e) {
            Log.e("Default Locale: ", e.toString());
        }
    }

    /**
     * Starts MainActivity in a cleared new task so it becomes the task root, then finishes the
     * caller; being static, the ad callbacks can call it with SplashScreen.this, and a null
     * activity does nothing.
     */
    public static void call_start_main_screen(Activity activity) {
        if (activity != null) {
            Intent nextScreen = new Intent(activity, MainActivity.class);
            nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(nextScreen);
            activity.finish();
        }
    }

    /*........ Setting the Language for string on the basics of Mobile Language.........*/
    private void setLanguage() {

        // The initial "pt" is always replaced by the if chain, whose last else picks "en" for any
        // language not listed; for example, a device set to "sv" gets "en". "he" and "iw" are both
        // matched and each is stored as is.
        String default_lang = "pt";
        Locale locale;
        // device local settings
        try {
            locale = Locale.getDefault();
            Log.e("Language code:- ", locale.getLanguage());

            if (locale.getLanguage().equals("ar")) { // Arabic
                default_lang = "ar";
            } else if (locale.getLanguage().equals("zh")) {  // Chinese
                default_lang = "zh";
            } else if (locale.getLanguage().equals("de")) {  // German
                default_lang = "de";
            } else if (locale.getLanguage().equals("en")) {  // English
                default_lang = "en";
            } else if (locale.getLanguage().equals("es")) {  // Spanish
                default_lang = "es";
            } else if (locale.getLanguage().equals("fr")) {  // French
                default_lang = "fr";
            } else if (locale.getLanguage().equals("he")) {  // Hebrew
                default_lang = "he";
            } else if (locale.getLanguage().equals("iw")) {  // Hebrew
                default_lang = "iw";
            } else if (locale.getLanguage().equals("it")) {  // Italian
                default_lang = "it";
            } else if (locale.getLanguage().equals("ja")) {  // Japanese
                default_lang = "ja";
            } else if (locale.getLanguage().equals("ko")) {  // Korean
                default_lang = "ko";
            } else if (locale.getLanguage().equals("nl")) {  // Dutch
                default_lang = "nl";
            } else if (locale.getLanguage().equals("pt")) {  // Portuguese
                default_lang = "pt";
            } else if (locale.getLanguage().equals("ru")) {  // Russian
                default_lang = "ru";
            } else {
                default_lang = "en";
            }

            // The chosen code is set in ConstantData and saved under "Language_code", so the next
            // launch takes the stored branch in onCreate; it is then applied at once.
            ConstantData.language = default_lang;
            //save In the Shared preference for selecting the language
            ConstantData.qr_code_sharedPreference.putString("Language_code", default_lang);
            Log.e("Default Locale: ", default_lang);
            ConstantData.set_locale_lang(SplashScreen.this, default_lang);
        } catch (Exception e) {
            Log.e("Default Locale: ", e.toString());
        }
    }

    /*........ For checking the Size of device and store in the integer type data.........*/
    public int getScreenSizeClass(Context context) {

        // Returns the size class: xlarge 4, large 3, normal 2, small 1.
        // An undefined size falls back to 2.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE);
        Log.e("xlarge", xlarge + "");

        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.e("large", large + "");

        boolean nrml = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        Log.e("nrml", nrml + "");

        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_SMALL);
        Log.e("small", small + "");

        // Each flag compares the same masked screenLayout, so at most one is true and the chain
        // returns its constant; for example, a layout masked to SCREENLAYOUT_SIZE_LARGE returns 3.
        if (xlarge == true) {
            return Configuration.SCREENLAYOUT_SIZE_XLARGE;
        } else if (large == true) {
            return Configuration.SCREENLAYOUT_SIZE_LARGE;
        } else if (nrml == true) {
            return Configuration.SCREENLAYOUT_SIZE_NORMAL;
        } else if (small == true) {
            return Configuration.SCREENLAYOUT_SIZE_SMALL;

        } else {
            return Configuration.SCREENLAYOUT_SIZE_NORMAL;
        }
    }

    @Override
    protected void onDestroy() {
        // removeCallbacksAndMessages(null) drops every pending message on the handler, so the
        // delayed hand-off does not fire after the splash is gone, for example when back is
        // pressed within the 3 s.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);

        try {
            // If the layout root is not found, unbindDrawables gets null and throws, and that
            // exception is caught and logged here.
            unbindDrawables(findViewById(R.id.llspashscreen));
        } catch (Exception e) {
            Log.e("splash screen Error in onDestroy", e.toString());
        }

    }

    /**
     * Depth first: each view's background drawable loses its callback, and each ViewGroup's
     * children are visited before removeAllViews empties it, so the tree is taken apart from the
     * leaves up.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving here ends the splash; onDestroy then removes the pending task, so MainActivity
        // is not opened afterwards.
        super.onBackPressed();
        finish();
    }
}
