package com.pellavo.quitter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import twitterstandin.ApiServer

/** Test side of the stand-ins: a fresh API server per test, the two settings, waiting and reading screens. */
object StandIn {
    /** Starts a new API stand-in on a free loopback port and points the app's settings at it. */
    fun server(account: String = "quitter_user"): ApiServer {
        val server = ApiServer()
        // start returns the base URL of the server it just started.
        System.setProperty("twitter.api.url", server.start())
        System.setProperty("twitter.account", account)
        return server
    }

    /** The host's start (Picasso's provider, Twitter Kit) and the signed-in state a finished sign-in leaves (the seed's quitter_user), or none. */
    fun session(signedIn: Boolean) {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // A new process: no snackbar of an earlier test in this sandbox is left current, holding back the next.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        Twitter.initialize(TwitterConfig.Builder(RuntimeEnvironment.getApplication())
            .twitterAuthConfig(TwitterAuthConfig("key", "secret")).build())
        val sessions = TwitterCore.getInstance().sessionManager
        // Clearing first stops a session from an earlier test in this sandbox carrying over;
        // signed out leaves none.
        sessions.clearActiveSession()
        // User id 1 is the account that TweetActivityTest reads its newest tweet from.
        if (signedIn) sessions.activeSession = TwitterSession(TwitterAuthToken("tok-quitter", "sec-quitter"), 1L, "quitter_user")
    }

    /** Runs the main looper while the HTTP calls run on their threads, until [done] holds. */
    fun waitFor(what: String, done: () -> Boolean) {
        // Ten-second deadline across all polls.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling runs the callbacks that HTTP threads posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            // The short sleep gives the background threads time to progress between polls.
            Thread.sleep(10)
        }
    }

    /** Every shown text under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // Views that are INVISIBLE or GONE are skipped together with everything under them.
        view.visibility != View.VISIBLE -> emptyList()
        // Empty texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
