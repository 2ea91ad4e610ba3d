// Stand-in for Twitter Kit's tweetui VideoView (not served): a player with no renderer that keeps its state.
package com.twitter.sdk.android.tweetui.internal;

import android.content.Context;
import android.view.View;

public class VideoView extends View {
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }
}
