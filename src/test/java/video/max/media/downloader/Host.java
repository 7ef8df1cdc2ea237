package video.max.media.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** What the tests and the start share: the storage permissions the user grants, and waiting for background work. */
public class Host {
    /**
     * Both storage permissions, granted together by AppStart.
     */
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /** Runs the main looper until done holds, for at most millis. */
    static boolean waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms. Each check follows an idle of the main looper, so results posted by
        // background threads have run first.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
        }
        return false;
    }
}
