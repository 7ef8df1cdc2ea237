/*
 * Results of JsoupParseVideo: the links it found, or an error message.
 */
package video.max.media.downloader.video_downloader;

import java.util.ArrayList;

public interface OnParseHTMLResultListener {
    void onParseSuccess(ArrayList<URLVideo> arrayList);

    void onParseFail(String str);
}
