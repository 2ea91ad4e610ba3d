/*
 * Signs the user out of the current Twitter session, if there is one, and then asks the host of
 * SettingsFragment to refresh.
 */
package app.favorites;

import android.content.DialogInterface;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterCore;

public final class ClearCacheDialogListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public ClearCacheDialogListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SessionManager sessionManager = TwitterCore.getInstance().getSessionManager();
        // Clearing is skipped when no session is active, but the host refresh below runs either
        // way.
        if (sessionManager.getActiveSession() != null) {
            sessionManager.clearActiveSession();
        }
        SettingsFragment.SettingsHost settingsHost = fragment.getSettingsHost();
        // getSettingsHost() may yield null; then no refresh happens.
        if (settingsHost != null) {
            settingsHost.refresh();
        }
    }
}
