// Stand-in for Twitter Kit's tweetcomposer ComposerView (not served): a plain view.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.widget.LinearLayout;

public class ComposerView extends LinearLayout {
    public ComposerView(Context context) {
        super(context);
    }
}
