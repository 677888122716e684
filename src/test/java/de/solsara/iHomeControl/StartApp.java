package de.solsara.iHomeControl;

import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.await;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import plcstub.PlcStandIn;

/**
 * The README's start command (not a test: surefire's default includes do not match this name):
 * `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the stand-in controller on 127.0.0.1:50200 (the demo house's station), runs the app in Robolectric from
 * SplashActivity (which imports the bundled demo house) through the splash to MainActivity, presses OK on the
 * welcome dialog (demo profile), lets the gears list read its states, and writes the main screen to
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void run() throws Exception {
        try (PlcStandIn controller = new PlcStandIn(50200)) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            await(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000);
            Intent main = shadowOf(splash).getNextStartedActivity();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog instanceof AlertDialog) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
            }
            for (int i = 0; i < 30; i++) { // gear states come from the controller on a background thread
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target", "main-screen.png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("main screen written to " + file.getAbsolutePath());
        }
    }
}
