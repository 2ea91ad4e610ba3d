package app.feed;

import core.AppSdk;
import core.AuthSession;
import core.SessionHolder;

import func.Func0;

import lambda.ArityLambda;

// セッションプロバイダー
public final class SessionProvider extends ArityLambda implements Func0 {
    /**
     * Stateless shared instance, used as the lazy factory for every view holder.
     */
    public static final SessionProvider INSTANCE = new SessionProvider();

    @Override
    public Object invoke() {
        // Reads the current session at each call rather than caching it, so a later login or
        // logout is seen.
        return (AuthSession) ((SessionHolder) AppSdk.provide().sessionHolder).provide();
    }

    public SessionProvider() {
        super(0);
    }
}
