package app.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService

object CustomTabsHelper {
    /**
     * A browser that resolves http links and supports Custom Tabs, or null when there is none.
     */
    fun getPackageNameToUse(context: Context): String? {
        val pm = context.packageManager
        // Any plain http URL works here; it only serves to list the installed apps that open web
        // links.
        val browsers = pm.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), 0)
        // Browsers are tried in the order the query returns them, and the first one that also
        // offers the Custom Tabs connection service wins.
        return browsers.map { it.activityInfo.packageName }.firstOrNull { name ->
            pm.resolveService(Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(name), 0) != null
        }
    }
}
