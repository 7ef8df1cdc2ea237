/*
 * An AsyncTask that loads the page at urls[0] with Jsoup on a background thread and turns each
 * matching link into URLVideo(absolute href, link text, page title). On the main thread it passes
 * the list to the listener, or, if the list is empty, the error text.
 */
package video.max.media.downloader.video_downloader;

import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

/** Fetches a download page and reports its video links: an a with a download attribute or an .mp4 href. */
public class JsoupParseVideo extends AsyncTask<String, Void, ArrayList<URLVideo>> {
    private OnParseHTMLResultListener listener;
    /**
     * Keeps this default when the page loads but has no matching link. When fetching or parsing
     * throws, it is replaced by the exception's text.
     */
    private String error = "No video link on the page";

    public void setOnParseHTMLResultListener(OnParseHTMLResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<URLVideo> doInBackground(String... urls) {
        ArrayList<URLVideo> videos = new ArrayList<>();
        try {
            Document page = Jsoup.connect(urls[0]).get();
            for (Element link : page.select("a[href]")) {
                if (link.hasAttr("download") || link.attr("href").endsWith(".mp4"))
                    videos.add(new URLVideo(link.absUrl("href"), link.text(), page.title()));
            }
        } catch (Exception e) {
            error = e.toString();
        }
        return videos;
    }

    @Override
    protected void onPostExecute(ArrayList<URLVideo> videos) {
        // The listener is called without a null check, so setOnParseHTMLResultListener must run
        // before execute.
        if (videos.isEmpty())
            listener.onParseFail(error);
        else
            listener.onParseSuccess(videos);
    }
}
