// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.Twitter: holds the configuration given once at start.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static final Logger DEFAULT_LOGGER = new DefaultLogger(Log.DEBUG);
    private static volatile Twitter instance;
    private final TwitterConfig config;

    /**
     * Keeps only the configuration; the real Twitter also sets up an executor service and activity
     * lifecycle tracking here.
     */
    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    /** Later calls keep the first configuration. */
    public static synchronized void initialize(TwitterConfig config) {
        if (instance == null) instance = new Twitter(config);
    }

    public static Twitter getInstance() {
        if (instance == null) throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        return instance;
    }

    public static Logger getLogger() {
        return instance == null || instance.config.logger == null ? DEFAULT_LOGGER : instance.config.logger;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return config.twitterAuthConfig;
    }
}
