package app.favorites;

import android.content.DialogInterface;

import d6.AppSdk;
import d6.Session;
import d6.SessionHolder;

public final class ClearCacheDialogListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public ClearCacheDialogListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsFragment settingsFragment = this.fragment;
        SessionHolder sessionManager = (SessionHolder) AppSdk.getInstance().sessionManager;
        sessionManager.clear();
        // After clear(), the current session, if any, is saved again from its data so it outlives
        // the clearing.
        if (sessionManager.currentSession.get() != null) {
            sessionManager.saveSession(((Session) sessionManager.currentSession.get()).data);
        }
        SettingsFragment.SettingsHost settingsHost = (SettingsFragment.SettingsHost) settingsFragment.settingsHost.getValue();
        // getValue() may yield null; then no refresh happens.
        if (settingsHost != null) {
            settingsHost.refresh();
        }
    }
}
