/*
 * Fetches the statuses service from the TwitterCore instance's API client on every call.
 */
package app.ui;

import com.twitter.sdk.android.core.services.StatusesService;

import com.twitter.sdk.android.core.TwitterCore;

public final class StatusesServiceProvider {

    public static StatusesService getStatusesService() {
        return TwitterCore.getInstance().getApiClient().getStatusesService();
    }
}
