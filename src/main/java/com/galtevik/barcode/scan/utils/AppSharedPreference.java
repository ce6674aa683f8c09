/*
 * Wraps one private SharedPreferences file in typed put and get methods keyed by the string
 * constants below. The SharedPreferences handle is static and is set by the constructor, which
 * getInstance calls once lazily. All instance methods and both static putBoolean methods use that
 * handle, so an instance must exist before any of them runs, or they throw NullPointerException.
 * Writes use apply(). Doubles are stored as their raw long bits.
 */
package com.galtevik.barcode.scan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreference {

    /**
     * Changing this name points every read at a new, empty file.
     */
    private static final String PREFERENCE_NAME = "QCP_SharedPreference";
    public static final String KEY_language = "language";
    public static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";

    public static final String KEY_BULKS_CODE_INCREMENT = "Increment";
    public static final String AppLaunch_FirstTime = "AppLaunch_FirstTime";
    public static final String KEY_devicesize_flag = "devicesize_flag";
    public static final String KEY_device_ID_MD5 = "device_ID_MD5";
    public static final String KEY_device_ID = "device_ID";

    public static final String KEY_SENSOR_ACCELEROMETER = "SENSOR_ACCELEROMETER";
    public static final String KEY_SENSOR_COMPASS = "SENSOR_COMPASS";
    public static String KEY_Curr_Timestamp = "Curr_Timestamp";

    public static final String KEY_Is_RATING = "rattings";



    /**
     * Null until the first constructor call. Every later constructor call rebinds it to the same
     * named file.
     */
    private static SharedPreferences preferences;
    private static AppSharedPreference ft_SharedPreference;


    public AppSharedPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }


    /////////////////Lazily created shared instance------
    public static AppSharedPreference getInstance(Context context) {
        // Not synchronized. Two threads racing here could each build an instance, but both bind
        // the same preferences file.
        if (ft_SharedPreference == null) {
            ft_SharedPreference = new AppSharedPreference(context);
        }
        return ft_SharedPreference;
    }


    public void putString(String key, String data) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, data);
        edit.apply();
    }



    // The boolean argument is ignored; the value is stored under the id of android.R.attr.key.
    public static void putBoolean(boolean key, Boolean Value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(String.valueOf(android.R.attr.key), Value);
        edit.apply();
    }

    /**
     * String.valueOf turns a null key into the key "null". A null Value throws when unboxed, as do
     * the boxed arguments of putLong, putInt and putFloat.
     */
    public static void putBoolean(String key, Boolean Value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(String.valueOf(key), Value);
        edit.apply();
    }



    public void putLong(String key, Long data) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, data);
        edit.apply();
    }

    public void putInt(String key, Integer data) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, data);
        edit.apply();
    }

    public void putInt(int key, Integer data) {
        SharedPreferences.Editor edit = preferences.edit();
        // The int key is stored as its decimal text, so putInt(5, 7) is read back by getInt("5").
        edit.putInt(String.valueOf(key), data);
        edit.apply();
    }

    public double getDouble_to_Long(String key) {
        // Reads a value written by putDouble_to_Long. For example, 1.5 is stored as the long
        // 0x3FF8000000000000 and decodes back to 1.5. A missing key yields bits 0, which decode to
        // 0.0.
        return (Double.longBitsToDouble(preferences.getLong(key, 0)));
    }
    public double getDouble_to_Long(String key, double data) {
        // The default is converted to bits, so a missing key returns defValue exactly.
        return (Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(data))));
    }

    public void putDouble_to_Long(String key, double data) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(String.valueOf(key), Double.doubleToLongBits(data));
        edit.apply();
    }

    public void putFloat(String key, Float data) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putFloat(String.valueOf(key), data);
        edit.apply();
    }

    public Float getFloat(String key) {
        return preferences.getFloat(String.valueOf(key), 0f);
    }
    public Float getFloat(String key, Float defValue) {
        return preferences.getFloat(String.valueOf(key), defValue);
    }


    public String getString(String key) {
        // Null when the key is absent. As with every getter here, a key stored with another type
        // throws ClassCastException.
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }


    public boolean getBoolean(String key) {
        return preferences.getBoolean(String.valueOf(key), false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(String.valueOf(key), defValue);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }


    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(String.valueOf(key), defValue);
    }

}
