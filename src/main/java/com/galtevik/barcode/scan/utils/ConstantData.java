/*
 * Holds app-wide static state and constants: preference keys, FCM topic names, the supported
 * language list and storage permissions. It also provides helpers for switching the app locale,
 * hiding the soft keyboard and zero-padding a code value. get_language_code and get_language
 * return parallel 13-entry arrays in the same order, so one index selects both a language code and
 * its display name.
 */
package com.galtevik.barcode.scan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.AdRequest;
import com.galtevik.barcode.scan.R;
import com.ramadan.muslim.qibla.utils.AppLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ConstantData
{
    public static AppSharedPreference qr_code_sharedPreference;
    public static AdRequest adRequest;

    public static final String KEY_PLAY_BEEP = "KEY_PLAY_BEEP";
    public static final String KEY_Language_Code = "Language_code";
    public static final String  KEY_Language_Index = "Language_index";
    public static final String  KEY_Ad_Remove_Count = "Ad_Remove_Count";

    /**
     * Written by ViewUtils.check_data_from_bundle_data from the "type" extra of a launch bundle.
     */
    public static String Notify_Type = "";

    public static final String FCM_Topic_Broadcast_General = "General-Broadcast";
    public static final String FCM_Topic_Broadcast_Update = "Update-Broadcast";

    public static final String KEY_IS_CONSENT = "consent";
    public static final String DEVICE_TYPE_ANDROID = "Android";
    public static boolean language_change_flag = false;


    public static String language;
    /**
     * Hebrew is listed as both "he" and "iw" because Locale.getLanguage() may report it as "iw".
     */
    private static final Set<String> RTL;

    static {
        Set<String> set = new HashSet<>();
        set.add("ar");
        set.add("he");
        set.add("iw");
        RTL = Collections.unmodifiableSet(set);
    }

    /**
     * Changes both the process default locale and the given context's resource configuration.
     * Other contexts keep their resources until they reload them. A null language makes the Locale
     * constructor throw, which is caught and logged.
     */
    public static void set_locale_lang(Context context, String language) {
        try {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            isTextRTL(locale);
        }catch (Exception e){AppLog.e("set_locale_lang"+e);}
    }

    public static void hideSoftKeyboard(Activity activity) {
        try {
            // getCurrentFocus returns null when no view has focus. The resulting
            // NullPointerException is caught and logged, so the call has no effect in that case.
            IBinder token = activity.getCurrentFocus().getWindowToken();
            if (token != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(token, 0);
            }
        } catch (Exception e) {
            Log.e("hideSoft Exception", e.toString());
        }
    }

    public static String[] get_language_code(Context context) {

        // Order must match get_language: index 3 is "en" here and lang_English there.
        return new String[]{"ar", "zh", "nl", "en", "fr", "de", "he", "it", "ja", "ko", "pt", "ru", "es"};

    }

    public static void isTextRTL(Locale locale) {
        String language = locale.getLanguage();
    }

    public static CharSequence[] get_language(Context context) {

        return new CharSequence[]{context.getString(R.string.lang_Arabic), context.getString(R.string.lang_Chinese_Simplified), context.getString(R.string.lang_Dutch), context.getString(R.string.lang_English), context.getString(R.string.lang_French), context.getString(R.string.lang_German), context.getString(R.string.lang_Hebrew), context.getString(R.string.lang_Italian), context.getString(R.string.lang_Japanese), context.getString(R.string.lang_Korean), context.getString(R.string.lang_Portuguese), context.getString(R.string.lang_Russian), context.getString(R.string.lang_Spanish)};
    }

    public static final int REQUEST_CODE_ASK_READ_WRITE_EXTERNAL_PERMISSIONS = 102;


    public static final String[] READ_WRITE_EXTERNAL_STORAGE_requiredPermissions =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    // Left-pads result with zeros up to the length of end_number.
    public static String qrCodeDisplayValue(String result, String end_number) {
        String finalResult;
        // Only the length of end_number matters. A null argument throws NullPointerException.
        int end_size = end_number.length();
        int result_size = result.length();

        // For example, result "42" with end_number "500" gives 1 and returns "042". A result
        // as long or longer gives zero or a negative count, so the loop is skipped and result is
        // returned unchanged.
        int missingChars = end_size - result_size;
        String s = "";
        for (int i = 0; i < missingChars; i++) {
            if (TextUtils.isEmpty(s))
                s = "0";
            else s = s + "0";
        }
        if (!TextUtils.isEmpty(s))
            finalResult = s + result;
        else
            finalResult = result;

        return finalResult;
    }

}
