/*
 * Receives Firebase Cloud Messaging messages and token refreshes, and turns notification payloads
 * into a system notification that opens MainActivity. onMessageReceived first stores the data
 * payload's "type" value in str_type, then passes the notification's title, body and image URL to
 * sendNotification, which copies str_type into the launch intent's extras. So the data step must
 * run before the notification step for one message. If an image URL is present, getBitmapFromURL
 * downloads it on the calling thread and attaches it as a big picture. A refreshed token is saved
 * in AppSharedPreference.
 */
package com.galtevik.barcode.scan.pushnotify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.galtevik.barcode.scan.R;
import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.utils.AppSharedPreference;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Shared between onMessageReceived and sendNotification. It is only reassigned when a message
     * has a data payload, so a notification-only message launches MainActivity with the type left
     * over from the previous message handled by this service instance.
     */
    private String str_type = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        //Check if message contains a data payload.

        if (remoteMessage.getData().size() > 0) {

            try {
                Map<String, String> stringMap = remoteMessage.getData();

                Log.e(TAG, "Message data payload: " + remoteMessage.getData());
                // A data payload with no "type" key gives null, so no earlier type is reused.
                str_type = stringMap.get("type");

                if (!TextUtils.isEmpty(str_type)) {
                    Log.e(TAG, "str_type: " + str_type);
                }
            } catch (Exception e) {
                Log.e(TAG, "Message data payload: " + e.toString());
            }
            // Sits outside the try, so it runs even when reading the payload threw.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            RemoteMessage.Notification Notification = remoteMessage.getNotification();


            String msg = "";

            // The extra read here is only logged. Any failure, such as a message whose intent has
            // no extras, is caught, so the notification below is still posted.
            try {
                Map<String, String> stringMap = remoteMessage.getData();
                Intent intent = remoteMessage.toIntent();
                Bundle bundle = intent.getExtras();
                msg = bundle.getString("google.c.a.c_l");

                Log.e("Notification ", msg);
            } catch (Exception e) {

                Log.e("Notification:", e.toString());
            }

            // May be null; sendNotification then skips the image download and posts a plain
            // notification.
            Uri UriImage = Notification.getImageUrl();

            if (UriImage != null) {
                sendNotification(Notification.getTitle(), Notification.getBody(), UriImage);
            } else {
                sendNotification(Notification.getTitle(), Notification.getBody(), UriImage);
            }
        }
    }

    /**
     * Called when the FCM registration token is refreshed.
     */
    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "Refreshed token received");
        AppSharedPreference sp = AppSharedPreference.getInstance(MyFirebaseMessagingService.this);
        // apply() updates the in-memory value at once and writes to disk in the background, so
        // later getString calls see the new token right away.
        sp.putString(AppSharedPreference.FIREBASE_TOKEN, token);
        sendRegistrationToServer(token);
    }

    /**
     * Placeholder for long-running work; currently does nothing.
     */
    private void scheduleJob() {
    }

    /**
     * Handle time allotted to BroadcastReceivers.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Placeholder for sending the token to a backend; currently does nothing.
     */
    private void sendRegistrationToServer(String token) {
    }


    private void sendNotification(String messageTitle, String messageBody, Uri UriImage) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle bundle = new Bundle();

        bundle.putString("type", str_type);

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed to start an activity from a service context; with CLEAR_TASK it
        // discards the existing task, so MainActivity becomes the only activity in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);

        // Request code 0 and FLAG_UPDATE_CURRENT make every notification share one PendingIntent
        // whose extras are replaced by the latest type. FLAG_IMMUTABLE is required on Android 12
        // and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.app_name);

        // Channels exist only from API 26. Re-creating an existing id keeps the importance fixed
        // at first creation, so whichever of this method and ViewUtils.clear_notification_badge
        // runs first decides it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.icon_launcher)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher));

        // The download blocks this thread until it finishes or fails, which delays the notify call
        // below.
        if (UriImage != null) {
            try {
                Bitmap bitmap;
                bitmap = getBitmapFromURL(UriImage.toString());
                if (bitmap != null) {
                    notificationBuilder.setStyle(
                            new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bitmap));
                }
            } catch (Exception e) {// image failures are ignored; the plain notification is still shown
            }
        }


        // The fixed id 1234 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(1234, notificationBuilder.build());


    }

    /**
     * Returns null on a malformed URL, an I/O error, or data BitmapFactory cannot decode. Other
     * runtime exceptions reach the caller, where sendNotification catches them. The connection
     * goes through FirebasePerfUrlConnection.instrument, so Firebase Performance records the
     * request.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {

            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
