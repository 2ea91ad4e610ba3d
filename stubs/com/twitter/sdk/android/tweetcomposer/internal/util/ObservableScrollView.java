// Stand-in for Twitter Kit's tweetcomposer ObservableScrollView (not served): a plain ScrollView.
package com.twitter.sdk.android.tweetcomposer.internal.util;

import android.content.Context;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public ObservableScrollView(Context context) {
        super(context);
    }
}
