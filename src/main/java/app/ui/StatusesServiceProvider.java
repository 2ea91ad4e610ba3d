package app.ui;

import com.twitter.sdk.android.core.services.StatusesService;

import d6.t_2;

public final class StatusesServiceProvider {

    /**
     * Each call goes through the shared client instead of caching a service.
     */
    public static StatusesService getStatusesService() {
        return t_2.d().a().c();
    }
}
