/*
 * Reads the two display switches from the private "user" preferences; each getter reads again on
 * every access and returns true while its key is unset.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

class SettingsPrefs(context: Context) {
    @JvmField
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)

    val hideAttach: Boolean
        get() = sharedPreferences.getBoolean("key_hide_attach_file", true)

    val hideProfileImage: Boolean
        get() = sharedPreferences.getBoolean("key_hide_profile_image", true)
}
