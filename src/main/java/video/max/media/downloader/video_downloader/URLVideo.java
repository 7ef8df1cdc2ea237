/*
 * Immutable link record. JsoupParseVideo fills url with the absolute href, size with the link text
 * and name with the page title.
 */
package video.max.media.downloader.video_downloader;

public class URLVideo {
    private final String url, size, name;

    public URLVideo(String url, String size, String name) {
        this.url = url;
        this.size = size;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public String getName() {
        return name;
    }
}
