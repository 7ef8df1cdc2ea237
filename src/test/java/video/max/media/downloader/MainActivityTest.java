/*
 * Robolectric tests of MainActivity, the browser screen, which call its WebViewClient themselves
 * in the order a page load would. They cover showing the address, finding a page's video resource
 * and downloading it after a confirm dialog, the format lists for Dailymotion and Vimeo pages, the
 * Facebook sheet and its script, and the YouTube notice shown once. Every download is checked
 * through the requests recorded by the DownloadManager shadow.
 */
package video.max.media.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.VideoSitesServer;
import video.max.media.downloader.video_downloader.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Base of the files served by VideoSitesServer. Resource and expected download URLs are built
     * on it.
     */
    private static final String FILES = "http://localhost:8790/files/";
    private MainActivity browser;
    private WebView webView;
    private WebViewClient client;

    /** Opens the browser on url and plays the page's start as the WebView would. */
    private void open(String url) throws Exception {
        VideoSitesServer.start();
        browser = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", url)).setup().get();
        webView = browser.findViewById(R.id.webview);
        client = shadowOf(webView).getWebViewClient();
        // Plays the first two callbacks of a new page, as a WebView would, because the test
        // WebView loads nothing itself.
        client.onPageStarted(webView, url, null);
        client.doUpdateVisitedHistory(webView, url, false);
    }

    /** Taps the download button until a dialog of the given kind opens. */
    private <T extends Dialog> T tapDownloadFor(Class<T> kind) throws Exception {
        // Taps on every poll because the wanted dialog may only appear after background work. The
        // wait's result is ignored, so the cast below sees whatever dialog is latest.
        Host.waitFor(10000, () -> {
            browser.findViewById(R.id.fabDownload).performClick();
            return kind.isInstance(ShadowDialog.getLatestDialog());
        });
        return kind.cast(ShadowDialog.getLatestDialog());
    }

    private DownloadManager.Request download(int index) {
        DownloadManager downloads = browser.getSystemService(DownloadManager.class);
        // Asserts exactly index + 1 recorded requests, so download(0) also proves only one
        // download was enqueued.
        assertEquals(index + 1, shadowOf(downloads).getRequestCount());
        return shadowOf(downloads).getRequest(index);
    }

    private RecyclerView videoList() throws Exception {
        // The format list sits in a platform android.app.AlertDialog. The notice and the confirm
        // are androidx AlertDialogs.
        RecyclerView list = tapDownloadFor(android.app.AlertDialog.class).findViewById(R.id.recyclerView);
        // Gives the list up to one second to lay out rows before callers read its children.
        Host.waitFor(1000, () -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void browseLoadsAndShowsTheAddress() throws Exception {
        open("https://example.com/status");
        client.onPageFinished(webView, "https://example.com/status");
        client.onPageCommitVisible(webView, "https://example.com/status");
        assertEquals("https://example.com/status", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://example.com/status", ((TextView) browser.findViewById(R.id.weburl)).getText().toString());
    }

    @Test
    public void aVideoResourceOfThePageIsFoundAndDownloaded() throws Exception {
        open("https://example.com/page");
        // The first tap, before any resource is seen, shows the tv_notice text.
        AlertDialog notice = tapDownloadFor(AlertDialog.class);
        assertEquals(browser.getString(R.string.tv_notice), ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.dismiss();

        // A .png resource is fed before the .mp4. The download checked below is the .mp4 one.
        client.onLoadResource(webView, FILES + "x8tr001.png");
        client.onLoadResource(webView, FILES + "x8tr001-720.mp4");
        // Keeps tapping until the confirm message ends with the file size, for example " - 0.6
        // MB".
        assertTrue(Host.waitFor(10000, () -> {
            browser.findViewById(R.id.fabDownload).performClick();
            return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith(" - 0.6 MB");
        }));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before the recorded request is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FILES + "x8tr001-720.mp4", shadowOf(download(0)).getUri().toString());
        assertEquals("https://example.com/page", shadowOf(download(0)).getTitle());
        // The destination is commonDocumentDirPath of the page URL, and that path must not have
        // been created as a directory.
        File target = MainActivity.commonDocumentDirPath("https://example.com/page");
        assertEquals(Uri.fromFile(target), shadowOf(download(0)).getDestination());
        assertFalse(target.isDirectory());
    }

    @Test
    public void aDailymotionPageListsItsFormats() throws Exception {
        open("https://www.dailymotion.com/video/x8tr001");
        RecyclerView list = videoList();
        assertEquals(2, list.getAdapter().getItemCount());
        // The second row is the 720 file, as in DownloadActivityTest.
        list.getChildAt(1).performClick();
        assertEquals(FILES + "x8tr001-720.mp4", shadowOf(download(0)).getUri().toString());
    }

    @Test
    public void aVimeoPageListsItsStreams() throws Exception {
        open("https://vimeo.com/22439234");
        RecyclerView list = videoList();
        // The Vimeo config yields three streams, so three rows, and the first row's size column
        // holds the quality "1080p".
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("1080p", ((TextView) list.getChildAt(0).findViewById(R.id.tvSize)).getText().toString());
    }

    @Test
    public void aFacebookVideoOpensTheSheetOnFacebookOnly() throws Exception {
        open("https://example.com/page");
        // On a page that is not Facebook, processVideo opens no dialog at all.
        browser.processVideo(FILES + "x8tr005-720.mp4", "42");
        assertSame(null, ShadowDialog.getLatestDialog());

        // Reopening builds a new activity on a Facebook address. browser, webView and client now
        // point at it.
        open("https://m.facebook.com/watch/");
        browser.processVideo(FILES + "x8tr005-720.mp4", "42");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDownload).performClick();
        CharSequence name = shadowOf(download(0)).getTitle();
        // The title is fb_ followed by digits and .mp4, not the page address.
        assertTrue(name.toString().matches("fb_\\d+\\.mp4"));
        client.onPageFinished(webView, "https://m.facebook.com/watch/");
        // After the page finishes, the last loaded URL carries script text that passes jsonData's
        // src and videoID.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("'+jsonData['src']+'\",\"'+jsonData['videoID']"));
    }

    @Test
    public void youtubeGetsItsNoticeOnce() throws Exception {
        // Resets the static flag, which an earlier test may have left set.
        AppController.isYoutubeWarning = false;
        open("https://www.youtube.com/watch?v=1");
        client.onPageFinished(webView, "https://www.youtube.com/watch?v=1");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.dismiss();
        client.onPageFinished(webView, "https://www.youtube.com/watch?v=1");
        // The latest dialog is still the dismissed notice, so a second finish on the same page
        // shows nothing new.
        assertSame(notice, ShadowDialog.getLatestDialog());
    }
}
