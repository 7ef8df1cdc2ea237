/*
 * Result of VimeoExtractor.fetchVideoWithURL, delivered through a main-looper Handler.
 */
package video.max.media.downloader.video_downloader;

public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo vimeoVideo);

    void onFailure(Throwable throwable);
}
