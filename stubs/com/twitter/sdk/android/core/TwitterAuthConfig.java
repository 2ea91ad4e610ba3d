// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.TwitterAuthConfig: the app's consumer key (the secret goes unused:
// nothing here signs requests).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;
    private final String consumerKey;

    /**
     * Null or untrimmed keys are kept as given; Twitter Kit's constructor throws on null and
     * trims.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public int getRequestCode() {
        return DEFAULT_AUTH_REQUEST_CODE;
    }
}
