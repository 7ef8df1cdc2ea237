package video.max.media.downloader.dailymotion;

import java.io.Serializable;

/** One video of the Dailymotion data API's list; the fields carry the API's names. */
public class DmVideo implements Serializable {
    /**
     * Field names match the API's JSON keys so Gson fills them; Serializable lets the whole object
     * travel as the "Extra" intent extra.
     */
    private String title, url, thumbnail_480_url;
    private long views_total, likes_total;
    private int duration;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail_480_url() {
        return thumbnail_480_url;
    }

    public long getViewsTotal() {
        return views_total;
    }

    public long getLikesTotal() {
        return likes_total;
    }

    /** Duration in seconds. */
    public int getDuration() {
        return duration;
    }

    /** Every row from the API is a plain video row. */
    public int getItemViewType() {
        return 0;
    }
}
