/*
 * Starts the app as a launcher would and follows each activity the current one starts until one
 * starts nothing. It then draws that last activity's window into a PNG. A stub server is started
 * first, on the port of the quick_hoverball.host system property. The @Config qualifiers fix the
 * screen size that is drawn.
 */
package com.selvobex.quick_hoverball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import stubserver.StubServer;

/**
 * The start command (see README): launches the app as Android does, through to the screen it
 * reaches, and writes a screenshot of it to target/screenshot/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port is taken from the quick_hoverball.host URI, which must be given as a system
        // property.
        StubServer.start(URI.create(System.getProperty("quick_hoverball.host")).getPort());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Idling runs posted work, such as a delayed start of the next screen, before the next
            // intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The loop ends when the current activity has started nothing, and that activity is
            // the one drawn.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View decor = activity.getWindow().getDecorView();
        // The decor view's laid-out size follows the qualifiers: 360x640 dp at xhdpi, with density
        // 2, gives a 720x1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot/main.png");
        // Creates target/screenshot, relative to the working directory, if it does not exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getName() + " written to " + file.getAbsolutePath());
    }
}
