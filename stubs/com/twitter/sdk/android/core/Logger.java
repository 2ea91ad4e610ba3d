// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.Logger (only the members the app calls).
package com.twitter.sdk.android.core;

public interface Logger {
    void d(String tag, String text);

    void e(String tag, String text, Throwable throwable);
}
