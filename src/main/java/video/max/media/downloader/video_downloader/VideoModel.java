/*
 * Mutable row for VideoListAdapter. download_activity sets name to the format id, size to the file
 * extension and url to the stream address.
 */
package video.max.media.downloader.video_downloader;

public class VideoModel {
    private String name, size, url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
