/*
 * Gson fills these public fields by name; download_activity reads only info.formats and turns each
 * format's id, extension and url into a list row.
 */
package video.max.media.downloader;

import java.util.List;

/** Answer of the video-info API: {"url":..,"info":{"title":..,"formats":[{"format_id":..,"ext":..,"url":..}]}}. */
public class Example {
    public Info info;

    public static class Info {
        public List<Format> formats;
    }

    public static class Format {
        public String format_id, ext, url;
    }
}
