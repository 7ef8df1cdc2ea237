/*
 * Robolectric tests of download_activity against VideoSitesServer. A known Dailymotion URL lists
 * two formats, and tapping the second enqueues one request for the 720 file under the video title.
 * An unknown URL shows the HTTP 404 toast and enqueues nothing.
 */
package video.max.media.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.VideoSitesServer;
import video.max.media.downloader.dailymotion.DmVideo;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * Robolectric's DownloadManager shadow records enqueued requests, so the tests count and read
     * them.
     */
    private final DownloadManager downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);

    private download_activity open(String title, String url) throws Exception {
        VideoSitesServer.start();
        // Gson builds a DmVideo with only title and url set. Both strings are spliced into the
        // JSON as they are, so they must not contain quotes.
        DmVideo video = new Gson().fromJson("{\"title\":\"" + title + "\",\"url\":\"" + url + "\"}", DmVideo.class);
        return Robolectric.buildActivity(download_activity.class, new Intent().putExtra("Extra", video)).setup().get();
    }

    @Test
    public void formatsAreListedAndTheChosenOneIsDownloaded() throws Exception {
        RecyclerView formats = open("Street food tour", "https://www.dailymotion.com/video/x8tr002").findViewById(R.id.recyclerView);
        // Counts laid-out child rows, which reach two only after the Retrofit callback has set the
        // adapter.
        assertTrue(Host.waitFor(10000, () -> formats.getChildCount() == 2));
        formats.getChildAt(1).performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // x8tr002 from the page URL appears in the file name, and the second row is the 720
        // format.
        assertEquals("http://localhost:8790/files/x8tr002-720.mp4", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("Street food tour", shadowOf(shadowOf(downloads).getRequest(0)).getTitle());
    }

    @Test
    public void anUnknownVideoShowsAToastAndDownloadsNothing() throws Exception {
        open("Gone", "https://www.dailymotion.com/video/none");
        assertTrue(Host.waitFor(10000, () -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("No formats found: HTTP 404", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }
}
