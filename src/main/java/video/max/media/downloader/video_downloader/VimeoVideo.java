/*
 * Holds one video's streams in a mutable HashMap that VimeoExtractor fills through the getter.
 */
package video.max.media.downloader.video_downloader;

import java.util.HashMap;
import java.util.Map;

public class VimeoVideo {
    private final Map<String, String> streams = new HashMap<>();

    /** Quality ("720p") to stream URL. */
    public Map<String, String> getStreams() {
        return streams;
    }
}
