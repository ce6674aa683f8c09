/*
 * Static helpers shared by activities: clearing the app's notifications, copying the "type" extra
 * written by MyFirebaseMessagingService into ConstantData.Notify_Type, subscribing to an FCM topic
 * and recording the subscription in preferences, and showing a two-button dialog. Each helper
 * catches and logs its own exceptions, so failures never reach the caller.
 */
package com.galtevik.barcode.scan.utils;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.galtevik.barcode.scan.R;

public final class ViewUtils {

    public static AppSharedPreference qr_code_sharedPreference;

    /**
     * This is an utility class, with static methods, so make sure it
     * can't be instantiated.
     */
    private ViewUtils() {
    }


    /**
     * Registers the same channel id that MyFirebaseMessagingService uses, with low importance and
     * badges off. These settings only apply if this call creates the channel, since importance and
     * badge display are fixed after creation. cancelAll then removes every notification this app
     * has posted, which also clears any badge count.
     */
    public static void clear_notification_badge(Context context) {
        try {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = context.getString(R.string.default_notification_channel_id);
            String channelName = context.getString(R.string.app_name);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                String description = context.getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_LOW;

                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                mChannel.setDescription(description);
                mChannel.setShowBadge(false);
                notificationManager.createNotificationChannel(mChannel);
            }
            notificationManager.cancelAll();
        } catch (Exception e) {
            Log.e("clear_notification_badge ", e.toString());
        }

    }


    /**
     * Stops at the first key equal to "type" ignoring case. A non-String value makes getString
     * return null, which is then stored. A bundle without such a key leaves Notify_Type unchanged.
     */
    public static void check_data_from_bundle_data(Bundle bundle) {

        try {
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    String message = bundle.getString(key);
                    Log.e("Key", "Key: " + key + " Value: " + message);

                    if (key.equalsIgnoreCase("type")) {
                        ConstantData.Notify_Type = message;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Key", ": " + e);
        }
    }

    public static void set_FCM_Topic(AppCompatActivity context, String FCM_topic) {
        try {
            // Subscription completes asynchronously. The listener stores true under the topic name
            // whatever task.isSuccessful() reports. It uses the static putBoolean, so
            // AppSharedPreference must already have been created.
            FirebaseMessaging.getInstance().subscribeToTopic(FCM_topic)
                    .addOnCompleteListener(task -> {
                        Log.e("set_FCM_Topic ", FCM_topic + " " + task.isSuccessful());
                        AppSharedPreference.putBoolean(FCM_topic, true);
                    });

        } catch (Exception e) {
            Log.e("set_FCM_Topic logEvent : ", e + "");
        }
    }


    public static void showAlertDialog_Both_button(Context context, String positive, String negative, String Title, String message, DialogInterface.OnClickListener onPositiveButtonClickListener, DialogInterface.OnClickListener onNegativeButtonClickListener) {

        try {
            // The context must be able to host a window, such as an activity. Otherwise show()
            // throws, and the exception is caught and logged.
            new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                    .setIcon(R.mipmap.icon_launcher)
                    .setTitle(Title)
                    .setMessage(message)
                    .setPositiveButton(positive, onPositiveButtonClickListener)
                    .setNegativeButton(negative, onNegativeButtonClickListener)
                    .show();

        } catch (Exception e) {
            Log.e("showAlertDialog_Both_button  ", e.toString());
        }
    }
}
