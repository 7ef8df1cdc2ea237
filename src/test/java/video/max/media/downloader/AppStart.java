/*
 * Starts VideoSitesServer, launches the app's launcher activity, and then follows each activity
 * started by the current screen. For every screen it runs the main looper for three seconds,
 * prints each visible text or hint, and saves the window as target/screen-N.png. GraphicsMode
 * NATIVE makes draw produce real pixels for the PNG.
 */
package video.max.media.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.VideoSitesServer;

/** The start: plays the device that hosts the app (run with mvn -q test -Dtest=AppStart). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int screens;

    @Test
    public void start() throws Exception {
        VideoSitesServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        // Storage permissions are granted after the first screen is up. Then five seconds of
        // posted main-looper work may run, which can start the next activity.
        shadowOf(app).grantPermissions(Host.STORAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only the latest activity is asked for a started intent. The loop ends at the first
        // screen that starts nothing.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = launch(intent);
        }
    }

    private Activity launch(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The condition never holds, so waitFor runs the main looper for the full 3000 ms before
        // the screen is recorded.
        Host.waitFor(3000, () -> false);
        System.out.println("Screen " + ++screens + ": " + activity.getClass().getName());
        print(screen);
        // The bitmap takes the decor view's laid-out size, which setup has already measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // screens was incremented in the print above, so the files are numbered 1, 2, 3 in launch
        // order.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + screens + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an empty field still prints what it asks for.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null) System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        // Children are printed depth first, in order. A view that is not VISIBLE returns at the
        // top, so its whole subtree is skipped.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
