/*
 * Robolectric tests of SplashActivity's behaviour. With storage permission granted, it must start
 * dashboardActivity once five seconds of main-looper time pass. Without that permission, it must
 * show a warning dialog: the positive button checks again and the negative button finishes the
 * activity. It must also keep AppController.HasInternetAccess in step with connectivity. The
 * helpers build the activity, advance the paused main looper and click the latest dialog, so each
 * test controls time and clicks step by step.
 */
package video.max.media.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import video.max.media.downloader.video_downloader.dashboardActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the activity up to resumed. idleFor then moves the main looper clock forward by
     * millis, which runs only the tasks posted with a delay up to that point.
     */
    private SplashActivity splashAfter(long millis) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return splash;
    }

    /**
     * Idling after the click runs whatever the button's handler posted, so later asserts see its
     * effect. The latest dialog must be an AlertDialog for the cast to hold.
     */
    private static void clickWarning(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertDashboardOpenedBy(SplashActivity splash) {
        assertEquals(dashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grantedPermissionsOpenTheDashboardAfterFiveSeconds() {
        shadowOf(app).grantPermissions(Host.STORAGE);
        // Checking at 4900 ms and again 100 ms later pins the dashboard start to after 4900 ms and
        // no later than 5000 ms.
        SplashActivity splash = splashAfter(4900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertDashboardOpenedBy(splash);
    }

    @Test
    public void deniedPermissionsWarnUntilGrantedOrDenied() {
        SplashActivity splash = splashAfter(5000);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString().startsWith("App require"));
        // The permission is still denied, so this second check must show the warning again and
        // start nothing.
        clickWarning(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(app).grantPermissions(Host.STORAGE);
        clickWarning(DialogInterface.BUTTON_POSITIVE);
        assertDashboardOpenedBy(splash);

        shadowOf(app).denyPermissions(Host.STORAGE);
        // A fresh activity starts with the permission denied again, to test the negative button.
        splash = splashAfter(5000);
        clickWarning(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void connectivityKeepsTheInternetFlag() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppController.HasInternetAccess = true;
        splashAfter(0);
        assertFalse(AppController.HasInternetAccess);
        // The callbacks are called directly with a null Network, so their handlers must not use
        // that argument.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(null);
        assertTrue(AppController.HasInternetAccess);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onLost(null);
        assertFalse(AppController.HasInternetAccess);
    }
}
