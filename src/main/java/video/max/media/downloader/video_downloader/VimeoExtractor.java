/*
 * A single shared instance. Each call starts a new thread that uses the last path segment of the
 * page URL as the video id, reads the config JSON from CONFIG_URL, and maps each
 * request.files.progressive entry's quality to its url in a VimeoVideo. Both success and failure
 * are posted through a Handler on the main looper.
 */
package video.max.media.downloader.video_downloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/** Reads the progressive streams of a Vimeo video from its player config. */
public class VimeoExtractor {
    // Vimeo's player config, served by the stand-in server of stubs/ on this machine.
    static final String CONFIG_URL = "http://localhost:8790/video/%s/config";
    private static final VimeoExtractor instance = new VimeoExtractor();

    public static VimeoExtractor getInstance() {
        return instance;
    }

    /** Answers on the main thread. */
    public void fetchVideoWithURL(String url, String password, OnVimeoExtractionListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStreamReader reader = new InputStreamReader(new URL(String.format(CONFIG_URL, Uri.parse(url).getLastPathSegment())).openStream())) {
                JsonObject files = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("request").getAsJsonObject("files");
                VimeoVideo video = new VimeoVideo();
                for (JsonElement stream : files.getAsJsonArray("progressive")) {
                    // The target is a HashMap, so two entries with the same quality keep only the
                    // later url.
                    video.getStreams().put(stream.getAsJsonObject().get("quality").getAsString(), stream.getAsJsonObject().get("url").getAsString());
                }
                // An empty progressive array counts as a failure, so onSuccess always gets at
                // least one stream.
                if (video.getStreams().isEmpty())
                    throw new IOException("No stream in the config of " + url);
                main.post(() -> listener.onSuccess(video));
            } catch (Exception e) {
                main.post(() -> listener.onFailure(e));
            }
        }).start();
    }
}
