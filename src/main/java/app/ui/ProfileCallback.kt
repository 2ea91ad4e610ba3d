/*
 * Fills the drawer header with the user's icon, name and "@"-prefixed screen name. A call with a
 * null user returns at once, whatever the error. Its signature matches SessionStore.fetchUser's
 * callback.
 */
package app.ui

import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.pellavo.quitter.R
import com.pellavo.quitter.activity.MainActivity
import com.twitter.sdk.android.core.models.User
import app.image.ImageLoader

/**
 * Shows the signed-in user in the drawer header; an error leaves the header unchanged.
 */
class ProfileCallback(private val activity: MainActivity) : (User?, Exception?) -> Unit {
    override fun invoke(user: User?, e: Exception?) {
        if (user == null) return
        // getHeaderView(0) is the first header view of the navigation drawer.
        val header = activity.findViewById<NavigationView>(R.id.navView).getHeaderView(0)
        ImageLoader.load(header.findViewById<ImageView>(R.id.headerIcon), user.profileImageUrlHttps)
        header.findViewById<TextView>(R.id.headerName).text = user.name
        header.findViewById<TextView>(R.id.headerScreenName).text = "@" + user.screenName
    }
}
