package video.max.media.downloader;

import android.app.Application;

/**
 * Process-wide flags kept as statics; they hold their values until the process ends.
 */
public class AppController extends Application {
    // Kept by SplashActivity's connectivity callbacks; true until a disconnect is seen.
    public static boolean HasInternetAccess = true;
    // Set once the YouTube notice has been shown.
    public static boolean isYoutubeWarning = false;
}
