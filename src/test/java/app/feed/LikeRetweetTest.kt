/*
 * Checks the like and retweet buttons of home timeline rows on MainActivity against the StandIn
 * API server. A tap changes the count at once, and the button is disabled until the server
 * answers. A reload then shows whether the change was stored, and with the server stopped both the
 * count and the checked state roll back. start() can retweet tweets on the server before the
 * activity opens, so they load already retweeted.
 */
package app.feed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.favorites.TimelineFragment
import com.pellavo.quitter.R
import com.pellavo.quitter.StandIn
import com.pellavo.quitter.activity.MainActivity
import com.pellavo.quitter.activity.TweetActivity
import com.sackcentury.shinebuttonlib.ShineButton
import com.twitter.sdk.android.core.TwitterCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import twitterstandin.ApiServer

@RunWith(RobolectricTestRunner::class)
class LikeRetweetTest {
    private lateinit var server: ApiServer
    private lateinit var activity: MainActivity
    /**
     * Looked up on every access rather than kept in a field.
     */
    private val timeline get() = activity.supportFragmentManager.fragments.filterIsInstance<TimelineFragment>().first()

    private fun start(retweetedIds: List<Long> = emptyList()) {
        server = StandIn.server()
        StandIn.session(true)
        // Retweets through the SDK client before MainActivity starts, so these rows load with
        // retweet checked.
        for (id in retweetedIds) TwitterCore.getInstance().apiClient.statusesService.retweet(id, null).execute()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StandIn.waitFor("rows") { (timeline.adapter?.itemCount ?: 0) > 0 }
    }

    private fun row(body: String): View {
        val list = timeline.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Raw ints are read as MeasureSpecs in UNSPECIFIED mode; the 20000-pixel-tall layout then
        // gives every row a child view.
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        // Picks a row by the start of its body text; throws NoSuchElementException when no row
        // matches.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.bodyTextView).text.startsWith(body) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    private fun like(row: View) = row.findViewById<ShineButton>(R.id.likeButton)
    private fun retweet(row: View) = row.findViewById<ShineButton>(R.id.retweetButton)

    private fun reload() {
        timeline.onRefresh()
        // A reload counts as done once the swipe refresh indicator stops.
        StandIn.waitFor("reload") { !timeline.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
    }

    @Test fun likeAndUnlikeReachTheServerAndFailureRollsBack() {
        start()
        // The count changes right away; the button is enabled again once the server has answered.
        like(row("Building")).performClick()
        assertEquals("1", text(row("Building"), R.id.likeCountTextView))
        StandIn.waitFor("like") { like(row("Building")).isEnabled }
        reload()
        // After a reload the checked state comes from the server, which shows the like was stored.
        assertTrue(like(row("Building")).isChecked)
        like(row("Building")).performClick()
        assertEquals("0", text(row("Building"), R.id.likeCountTextView))
        StandIn.waitFor("unlike") { like(row("Building")).isEnabled }
        reload()
        assertFalse(like(row("Building")).isChecked)

        server.stop()
        val failing = row("Weekend")
        like(failing).performClick()
        // The count still moves to 1 at once, and once the call has failed it goes back to 0 and
        // the button is unchecked.
        assertEquals("1", text(failing, R.id.likeCountTextView))
        StandIn.waitFor("rollback") { like(failing).isEnabled }
        assertEquals("0", text(failing, R.id.likeCountTextView))
        assertFalse(like(failing).isChecked)
    }

    @Test fun checkingRetweetOpensTheRetweetScreen() {
        start()
        retweet(row("Building")).performClick()
        // Checking retweet does not stay checked; it opens TweetActivity with key_is_reply false
        // and tweet 1002 as JSON.
        assertFalse(retweet(row("Building")).isChecked)
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(TweetActivity::class.java.name, intent.component!!.className)
        assertFalse(intent.getBooleanExtra("key_is_reply", true))
        assertTrue(intent.getStringExtra("key_tweet")!!.contains("\"id\":1002"))
    }

    @Test fun uncheckingRetweetSendsUnretweetAndFailureRollsBack() {
        // Building (1002) loads retweeted with a count of 1; unchecking sends an unretweet and
        // drops it to 0.
        start(listOf(1002L, 1010L))
        assertEquals("1", text(row("Building"), R.id.retweetCountTextView))
        retweet(row("Building")).performClick()
        assertEquals("0", text(row("Building"), R.id.retweetCountTextView))
        StandIn.waitFor("unretweet") { retweet(row("Building")).isEnabled }
        reload()
        assertFalse(retweet(row("Building")).isChecked)

        server.stop()
        val failing = row("Weekend")
        retweet(failing).performClick()
        assertEquals("0", text(failing, R.id.retweetCountTextView))
        StandIn.waitFor("rollback") { retweet(failing).isEnabled }
        assertEquals("1", text(failing, R.id.retweetCountTextView))
        assertTrue(retweet(failing).isChecked)
    }
}
