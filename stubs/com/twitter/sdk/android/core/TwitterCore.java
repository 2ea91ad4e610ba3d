// Stand-in for Twitter Kit 3.x com.twitter.sdk.android.core.TwitterCore: the session manager and the API client of
// the active session.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static volatile TwitterCore instance;
    private final SessionManager<TwitterSession> sessionManager = new MemorySessionManager<>();
    private final TwitterAuthConfig authConfig;
    private TwitterApiClient apiClient;

    private TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static TwitterCore getInstance() {
        if (instance == null) {
            synchronized (TwitterCore.class) {
                if (instance == null) instance = new TwitterCore(Twitter.getInstance().getTwitterAuthConfig());
            }
        }
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public TwitterAuthConfig getAuthConfig() {
        return authConfig;
    }

    /** The client of the active session, made anew when the session or the twitter.api.url setting changes. */
    public synchronized TwitterApiClient getApiClient() {
        // No active session gives a client sending an empty token; Twitter Kit falls back to a
        // guest client.
        TwitterSession session = sessionManager.getActiveSession();
        if (apiClient == null || apiClient.session != session || !apiClient.baseUrl.equals(TwitterApiClient.configuredBaseUrl())) {
            apiClient = new TwitterApiClient(session);
        }
        return apiClient;
    }
}
