// Stand-in for Twitter Kit's tweetui PlayerController (not served): only the view the app reads.
package com.twitter.sdk.android.tweetui;

import android.view.View;

public class PlayerController {
    public View callToActionView;
}
