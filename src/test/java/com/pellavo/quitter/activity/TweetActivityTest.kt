/*
 * Exercises TweetActivity, the compose, reply and retweet screen that MainActivity starts for a
 * result, against the local API server. main() waits until the home rows are shown and
 * SessionStore has a user. open() takes the screen's intent from MainActivity and keeps it in
 * started, so a test can hand the result back or build the screen again. After a screen finishes
 * with result 1002, newest() asks the API for the session user's latest status to check what was
 * sent.
 */
package com.pellavo.quitter.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionStore
import com.google.android.material.textfield.TextInputLayout
import com.pellavo.quitter.R
import com.pellavo.quitter.StandIn
import com.sun.net.httpserver.HttpServer
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.models.Tweet
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TweetActivityTest {
    /**
     * Intent of the last screen opened; open() must run before this is read.
     */
    private lateinit var started: Intent

    private fun main(): MainActivity {
        StandIn.server()
        StandIn.session(signedIn = true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StandIn.waitFor("rows") { (list(main)?.adapter?.itemCount ?: 0) > 0 && SessionStore.user != null }
        return main
    }

    /**
     * The timeline list sits inside a fragment's view, so each fragment is searched and the first
     * list found is used.
     */
    private fun list(main: MainActivity) =
        main.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }.firstOrNull()

    private fun row(main: MainActivity, text: String): View? {
        val list = list(main)!!
        // A 20000px tall layout brings the rows into view so their body text can be matched; the
        // result is null when no row matches.
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.bodyTextView).text.toString() == text }
    }

    private fun open(main: MainActivity): TweetActivity {
        started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(TweetActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(TweetActivity::class.java, started).setup().get()
    }

    private fun type(screen: Activity, text: String) = screen.findViewById<EditText>(R.id.tweetEditText).setText(text)
    private fun send(screen: Activity) = screen.findViewById<View>(R.id.sendImageView)
    private fun retweet(screen: Activity) = screen.findViewById<View>(R.id.retweetButton)
    private fun snack(screen: Activity) =
        screen.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun finished(screen: TweetActivity) {
        StandIn.waitFor("result") { screen.isFinishing }
        assertEquals(1002, shadowOf(screen).resultCode)
    }

    /**
     * User id 1 and a count of one match the session that StandIn.session sets, so this returns
     * that user's latest status.
     */
    private fun newest(): Tweet = TwitterCore.getInstance().apiClient.statusesService
        .userTimeline(1L, null, 1, null, null, null, null, null, true).execute().body()!!.first()

    @Test fun newTweetIsPostedAndHomeTimelineReloads() {
        val main = main()
        main.findViewById<View>(R.id.fab).performClick()
        val compose = open(main)
        assertFalse(send(compose).isEnabled)
        // At 141 characters both buttons stay off, and at 140 send turns on, so the limit is 140
        // inclusive; an empty text turns send off again.
        type(compose, "x".repeat(141))
        assertFalse(send(compose).isEnabled)
        assertFalse(retweet(compose).isEnabled)
        type(compose, "x".repeat(140))
        assertTrue(send(compose).isEnabled)
        type(compose, "")
        assertFalse(send(compose).isEnabled)
        type(compose, "Fresh from the composer")
        send(compose).performClick()
        finished(compose)
        // Hands MainActivity the same result code the screen finished with; the new tweet must
        // then show on the home timeline.
        shadowOf(main).receiveResult(started, 1002, null)
        StandIn.waitFor("new tweet on home") { (list(main)?.adapter?.itemCount ?: 0) > 0 && row(main, "Fresh from the composer") != null }
    }

    @Test fun failedSendReenablesSendAndTellsWhy() {
        val main = main()
        main.findViewById<View>(R.id.fab).performClick()
        val compose = open(main)
        // A second server on a free loopback port answers every path with 429 and no body, and the
        // property points later requests at it.
        val limited = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(429, -1); it.close() }
            start()
        }
        System.setProperty("twitter.api.url", "http://127.0.0.1:${limited.address.port}")
        type(compose, "Too many")
        send(compose).performClick()
        // Send is off while the request is in flight and comes back on once the limit notice
        // shows.
        assertFalse(send(compose).isEnabled)
        StandIn.waitFor("limit notice") { snack(compose) == compose.getString(R.string.apiLimit) }
        assertTrue(send(compose).isEnabled)
        limited.stop(0)
        // With that server stopped, the next send cannot connect; five seconds of looper time
        // first let the limit snackbar's display time pass, so the failure snackbar can show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        send(compose).performClick()
        StandIn.waitFor("failure notice") { snack(compose) == compose.getString(R.string.failed) }
        assertTrue(send(compose).isEnabled)
        assertFalse(compose.isFinishing)
    }

    @Test fun replyIsSentInReplyToTheRowsTweet() {
        val main = main()
        row(main, "Building a shed today #diy want to help?")!!.findViewById<View>(R.id.replyButton).performClick()
        val compose = open(main)
        // A reply screen carries key_is_reply set to true, a hint naming the author and no retweet
        // button.
        assertTrue(compose.intent.getBooleanExtra("key_is_reply", false))
        assertEquals("Reply to @bob", compose.findViewById<TextInputLayout>(R.id.textInputLayout).hint)
        assertEquals(View.GONE, retweet(compose).visibility)
        type(compose, "Count me in")
        send(compose).performClick()
        finished(compose)
        val reply = newest()
        assertEquals("Count me in", reply.text)
        // The sent reply points at status 1002, the tweet of the row whose reply button was
        // clicked.
        assertEquals(1002L, reply.inReplyToStatusId)
    }

    @Test fun retweetScreenRetweetsOrQuotes() {
        val main = main()
        row(main, "Landed in 東京! #tokyo")!!.findViewById<View>(R.id.retweetButton).performClick()
        val retweetScreen = open(main)
        // The default here is true, so the extra must be present and set to false.
        assertFalse(retweetScreen.intent.getBooleanExtra("key_is_reply", true))
        assertEquals(View.GONE, send(retweetScreen).visibility)
        assertEquals(View.VISIBLE, retweet(retweetScreen).visibility)
        assertEquals(View.VISIBLE, retweetScreen.findViewById<View>(R.id.viewRetweet).visibility)
        assertEquals("Landed in 東京! #tokyo", retweetScreen.findViewById<TextView>(R.id.retweetBodyTextView).text.toString())
        assertEquals(2, retweetScreen.findViewById<RecyclerView>(R.id.retweetAttachImageRecyclerView).adapter!!.itemCount)
        // With the text left empty, the click retweets status 1011 as it is.
        retweet(retweetScreen).performClick()
        finished(retweetScreen)
        assertEquals(1011L, newest().retweetedStatus.id)

        // The same intent opens the screen again; with text typed, the retweet button sends a
        // quote of 1011 instead.
        val quote = Robolectric.buildActivity(TweetActivity::class.java, started).setup().get()
        type(quote, "Jealous!")
        retweet(quote).performClick()
        finished(quote)
        val quoted = newest()
        assertEquals("Jealous!", quoted.text)
        assertEquals(1011L, quoted.quotedStatus.id)
    }

    @Test fun retweetScreenOfATweetWithoutMediaHidesTheMediaListAndRetweets() {
        val main = main()
        row(main, "Weekend plans: #diy and #coffee")!!.findViewById<View>(R.id.retweetButton).performClick()
        val retweetScreen = open(main)
        assertEquals("Weekend plans: #diy and #coffee", retweetScreen.findViewById<TextView>(R.id.retweetBodyTextView).text.toString())
        // Without media the image list is hidden, and retweeting sends status 1010.
        assertEquals(View.GONE, retweetScreen.findViewById<View>(R.id.retweetAttachImageRecyclerView).visibility)
        retweet(retweetScreen).performClick()
        finished(retweetScreen)
        assertEquals(1010L, newest().retweetedStatus.id)
    }
}
