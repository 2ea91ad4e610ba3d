// Stand-in for Twitter Kit's tweetui VideoControlView (not served): a plain view with its player.
package com.twitter.sdk.android.tweetui.internal;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoControlView extends FrameLayout {
    public VideoView player;

    public VideoControlView(Context context) {
        super(context);
    }

    /** Redraws the controls; the stand-in has none. */
    public void update() {
        invalidate();
    }
}
