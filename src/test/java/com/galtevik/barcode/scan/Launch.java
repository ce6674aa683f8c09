/*
 * Runs the app the way a launcher would under Robolectric. It looks up the package's launch
 * intent, builds that activity, then advances the paused main looper by 3 s so a delayed hand-over
 * can fire, and follows one started intent if there is one. After another second it prints the
 * front activity's class and title, then draws its decor view into a bitmap saved as PNG. The
 * fixed qualifiers give the window a known size, and native graphics mode makes the drawing
 * produce real pixels.
 */
package com.galtevik.barcode.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a launcher would (README: the start command): the manifest's MAIN/LAUNCHER
 * activity, then, after the splash's 3 s, the activity it hands over to. Prints that activity and
 * its title and writes a picture of its screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws IOException {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The PackageManager resolves the manifest's MAIN/LAUNCHER activity, and start()
        // instantiates the class named by this intent's component.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Activity front = start(launch);
        // Moving the main looper's clock forward 3 s runs every message posted with a delay up to
        // that point, so the splash's timed start is recorded.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(front).getNextStartedActivity();
        // Only one hop is followed; if nothing was started, the first activity stays in front.
        if (next != null) {
            front = start(next);
        }
        // This second lets messages posted during the next activity's setup run before the screen
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("In front: " + front.getClass().getName() + ", title: " + front.getTitle());

        View screen = front.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so 360dp at xhdpi's factor of 2 gives a
        // width of 720 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory; if target is missing,
        // FileNotFoundException (an IOException) fails the test.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }

    /**
     * Loads the component's class by name, checks that it is an Activity, and runs it through
     * create, start and resume with the intent attached.
     */
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
