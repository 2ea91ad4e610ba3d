/*
 * Zero-argument Kotlin function that returns the Twitter SDK's active session at the moment it is
 * invoked; TweetViewHolder passes the shared INSTANCE to kotlin lazy.
 */
package app.feed;

import com.twitter.sdk.android.core.TwitterCore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

// セッションプロバイダー
public final class SessionProvider extends Lambda implements Function0 {
    public static final SessionProvider INSTANCE = new SessionProvider();

    @Override
    public Object invoke() {
        return TwitterCore.getInstance().getSessionManager().getActiveSession();
    }

    public SessionProvider() {
        super(0);
    }
}
