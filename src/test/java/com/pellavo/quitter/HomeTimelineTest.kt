/*
 * Checks MainActivity's home timeline against the local API server. It covers rows newest first,
 * pull-to-refresh, the cached rows and messages a cold start shows when the API limits or fails,
 * and paging past the first forty rows. start() clears TweetCache before each activity. post()
 * adds a status straight to the server over HTTP, outside the app, so the next load has to find
 * it.
 */
package com.pellavo.quitter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.adapter.TweetAdapter
import com.pellavo.quitter.activity.MainActivity
import data.TweetCache
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeTimelineTest {
    private fun list(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Null until the list exists and has an adapter; the nullable cast keeps that null instead of
     * failing.
     */
    private fun adapter(activity: MainActivity) = list(activity)?.adapter as TweetAdapter?
    private fun snackbar(activity: MainActivity) =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun start(): MainActivity {
        TweetCache.tweets = null // a new process
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun post(status: String) {
        val base = System.getProperty("twitter.api.url")
        // Posts with a different token from the signed-in session's, sending the status as a form
        // field; the response is closed unread.
        OkHttpClient().newCall(Request.Builder().url("$base/1.1/statuses/update.json")
            .header("Authorization", "OAuth oauth_token=\"tok-alice\"")
            .post(FormBody.Builder().add("status", status).build()).build()).execute().close()
    }

    @Test fun homeTimelineShowsTheApiRowsNewestFirstAndPullToRefreshReloads() {
        StandIn.server()
        StandIn.session(signedIn = true)
        val activity = start()
        StandIn.waitFor("rows") { (adapter(activity)?.itemCount ?: 0) > 0 }
        val ids = adapter(activity)!!.tweets.map { it.id }
        assertEquals(9, ids.size)
        // The ids must already be in descending order, so the newest tweet is row 0.
        assertEquals(ids.sortedDescending(), ids)
        list(activity).measure(1080, 1920); list(activity).layout(0, 0, 1080, 1920)
        assertTrue(StandIn.texts(list(activity).getChildAt(0)).contains("Landed in 東京! #tokyo"))

        post("Fresh from the oven #bread")
        // SwipeRefreshLayout keeps its listener in the private field mListener, so the test reads
        // it by reflection and calls onRefresh as a swipe would.
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The nine rows plus the one just posted make ten.
        StandIn.waitFor("the refreshed rows") { adapter(activity)!!.itemCount == 10 }
        assertEquals("Fresh from the oven #bread", adapter(activity)!!.tweets[0].text)
        assertTrue(!swipe.isRefreshing)
    }

    @Test fun aColdStartShowsTheFirstSixCachedTweetsAndARateLimitSaysSo() {
        val server = StandIn.server()
        StandIn.session(signedIn = true)
        val first = start()
        StandIn.waitFor("rows") { (adapter(first)?.itemCount ?: 0) == 9 }
        val newest = adapter(first)!!.tweets.take(6).map { it.id }

        server.setRemaining("/statuses/home_timeline", 0)
        // The next assertion runs before any wait, so the six rows must already be there once
        // setup returns, even with no requests left on home_timeline.
        val second = start()
        assertEquals(newest, adapter(second)!!.tweets.map { it.id })
        StandIn.waitFor("the rate-limit message") { snackbar(second) != null }
        assertEquals(second.getString(R.string.apiLimit), snackbar(second))
        // The limited reload leaves the six cached rows as they were.
        assertEquals(6, adapter(second)!!.itemCount)
    }

    @Test fun otherFailuresSayFailed() {
        val server = StandIn.server()
        StandIn.session(signedIn = true)
        // With the user preferences cleared and the server stopped, nothing is cached or fetched,
        // so no adapter is ever set.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit()
        server.stop()
        val activity = start()
        StandIn.waitFor("the failure message") { snackbar(activity) != null }
        assertEquals(activity.getString(R.string.failed), snackbar(activity))
        assertEquals(null, list(activity).adapter)
    }

    @Test fun theFirstFortyRowsShowUntilRowThirtyNineIsReached() {
        StandIn.server()
        StandIn.session(signedIn = true)
        // Thirty-six new posts plus the nine seeded rows make 45 on the server, more than the 40
        // the first load shows.
        repeat(36) { post("Counting $it") }
        val activity = start()
        StandIn.waitFor("rows") { (adapter(activity)?.itemCount ?: 0) > 0 }
        assertEquals(40, adapter(activity)!!.itemCount)

        val list = list(activity)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Row 39 is the last of the first forty. Laying the list out again after the scroll brings
        // that row on screen, and the test then waits for the remaining five rows to load.
        list.scrollToPosition(39)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        StandIn.waitFor("all rows") { adapter(activity)!!.itemCount == 45 }
    }
}
