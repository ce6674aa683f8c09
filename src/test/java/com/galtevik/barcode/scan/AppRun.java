package com.galtevik.barcode.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.galtevik.barcode.scan.activity.MainActivity;
import com.galtevik.barcode.scan.activity.SplashScreen;
import com.galtevik.barcode.scan.data.QR_Constant_Data;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
}
