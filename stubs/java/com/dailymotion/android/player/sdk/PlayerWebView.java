// Stand-in for the Dailymotion player SDK (no registry here serves it): a WebView that plays nothing.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PlayerWebView extends WebView {
    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only pauses the WebView; the SDK's pause tells the player to pause.
     */
    public void pause() {
        onPause();
    }

    /** Playback position in milliseconds; nothing plays here. */
    public long getPosition() {
        return 0;
    }
}
