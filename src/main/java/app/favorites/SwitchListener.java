/*
 * Handles checked changes for two switches in SettingsFragment. It writes the switch state to one
 * of two boolean preference keys and then sets the fragment's wave drawable level from
 * updateDataTraffic(). The `which` field picks the key, and both branches otherwise follow the
 * same steps.
 */
package app.favorites;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;
import app.prefs.SettingsPrefs;

public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    // 0: attach file switch, otherwise: profile image switch
    public final int which;
    public final SettingsFragment fragment;

    public SwitchListener(SettingsFragment settingsFragment, int which) {
        this.which = which;
        this.fragment = settingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (this.which) {
            case 0:
                SettingsPrefs settingsPrefs = fragment.preferences;
                // Without SettingsPrefs the preference write is skipped, but the drawable update
                // below still happens.
                if (settingsPrefs != null) {
                    // isChecked() matches the new state passed as checked, because the listener runs
                    // after the change.
                    boolean isChecked = compoundButton.isChecked();
                    SharedPreferences sharedPreferences = settingsPrefs.sharedPreferences;
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("key_hide_attach_file", isChecked);
                    // apply() commits in the background and reports no errors, while the in-memory
                    // preferences change at once.
                    edit.apply();
                }
                Drawable drawable = fragment.waveDrawable;
                if (drawable != null) {
                    // updateDataTraffic() runs after the preference write, and its int result
                    // becomes the drawable's level.
                    drawable.setLevel(fragment.updateDataTraffic());
                    return;
                } else {
                    // A null waveDrawable is treated as an uninitialized property, so this call
                    // throws and the `throw null` after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("waveDrawable");
                    throw null;
                }
            // Any value of `which` other than 0 takes this branch and writes
            // key_hide_profile_image instead.
            default:
                SettingsPrefs settingsPrefs2 = fragment.preferences;
                if (settingsPrefs2 != null) {
                    boolean isChecked2 = compoundButton.isChecked();
                    SharedPreferences sharedPreferences2 = settingsPrefs2.sharedPreferences;
                    SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                    edit2.putBoolean("key_hide_profile_image", isChecked2);
                    edit2.apply();
                }
                Drawable drawable2 = fragment.waveDrawable;
                if (drawable2 != null) {
                    drawable2.setLevel(fragment.updateDataTraffic());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("waveDrawable");
                    throw null;
                }
        }
    }
}
