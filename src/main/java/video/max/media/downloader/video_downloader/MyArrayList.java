package video.max.media.downloader.video_downloader;

import java.util.List;

public class MyArrayList {
    /** True when a video with the same url is already in the list. */
    public static boolean CheckExist(List<URLVideo> list, URLVideo video) {
        for (URLVideo item : list) {
            // Matches on url alone; differing name or size still count as a duplicate.
            if (item.getUrl().equals(video.getUrl()))
                return true;
        }
        return false;
    }
}
