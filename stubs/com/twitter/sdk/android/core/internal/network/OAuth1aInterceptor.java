// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.internal.network.OAuth1aInterceptor. It adds an
// Authorization header naming the consumer key and the session's token, which is all the API stand-in
// (twitterstandin.ApiServer) reads; it does not compute a real OAuth 1.0a signature.
package com.twitter.sdk.android.core.internal.network;

import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OAuth1aInterceptor implements Interceptor {
    private final Session<? extends TwitterAuthToken> session;
    private final TwitterAuthConfig authConfig;

    public OAuth1aInterceptor(Session<? extends TwitterAuthToken> session, TwitterAuthConfig authConfig) {
        this.session = session;
        this.authConfig = authConfig;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String key = authConfig == null ? "" : authConfig.getConsumerKey();
        String token = session == null ? "" : session.getAuthToken().token;
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", "OAuth oauth_consumer_key=\"" + key + "\", oauth_token=\"" + token + "\"")
                .build());
    }
}
