/*
 * Drives ProfileActivity under Robolectric against the StandIn API server, opening profiles from a
 * home row, from the navigation drawer and from direct intents. It then checks the header, the
 * follow button, paging, deleting and how a hashtag tap hands a search back to MainActivity. Small
 * helpers find the RecyclerView, its TweetDetailAdapter and the follow FancyButton. profile()
 * builds the activity, waits until a readiness check on the adapter passes, and lays the list out
 * so getChildAt returns rows. Every test calls StandIn.server() before any session or activity is
 * set up.
 */
package app.favorites

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionStore
import app.ui.adapter.TweetDetailAdapter
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.navigation.NavigationView
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.pellavo.quitter.R
import com.pellavo.quitter.StandIn
import com.pellavo.quitter.activity.MainActivity
import com.pellavo.quitter.activity.ProfileActivity
import data.TweetCache
import mehdi.sakout.fancybuttons.FancyButton
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Null both when the activity has no list, as for an unknown screen name, and when the list
     * has no adapter yet; the nullable cast keeps both cases null instead of throwing.
     */
    private fun adapter(activity: Activity) = list(activity)?.adapter as TweetDetailAdapter?
    private fun ids(activity: Activity) = adapter(activity)!!.tweets!!.map { it.id }
    /**
     * Searches every text under the window's decor view, not just the list, for the exact string
     * of stringId.
     */
    private fun shows(activity: Activity, stringId: Int) = StandIn.texts(activity.window.decorView).contains(activity.getString(stringId))
    private fun button(activity: Activity) = activity.findViewById<FancyButton>(R.id.followButton)

    private fun app() = RuntimeEnvironment.getApplication()

    /**
     * Data arrives after setup(), so an exact 1080x1920 pass is needed for the list to create
     * child views for the loaded rows.
     */
    private fun layout(list: RecyclerView) {
        val spec = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        list.measure(spec(1080), spec(1920)); list.layout(0, 0, 1080, 1920)
    }

    /**
     * Signs in and clears cached tweets and the stored user first, so MainActivity starts without
     * state left by an earlier test.
     */
    private fun main(): MainActivity {
        StandIn.session(signedIn = true)
        TweetCache.tweets = null
        SessionStore.user = null
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The default check only needs tweets; callers that assert on the follow button pass a check
     * that also needs friendships.
     */
    private fun profile(intent: Intent, loaded: (TweetDetailAdapter) -> Boolean = { it.tweets != null }): ProfileActivity {
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        // A missing adapter counts as not loaded yet.
        StandIn.waitFor("the profile") { adapter(activity)?.let(loaded) ?: false }
        layout(list(activity))
        return activity
    }

    /**
     * Another user's profile, counted as ready only once both its timeline and its friendship
     * relation are in the adapter.
     */
    private fun other(name: String) = profile(ProfileActivity.createIntent(app(), name)) {
        it.tweets != null && it.friendships != null
    }

    /**
     * Checks the message of the most recent AlertDialog and then confirms it with the positive
     * button.
     */
    private fun confirm(expected: String) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(expected, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test fun anIconTapShowsThatUsersProfileAndAHashtagThereIsSearchedOnTheMainScreen() {
        StandIn.server()
        val main = main()
        StandIn.waitFor("rows") { (list(main)?.adapter?.itemCount ?: 0) > 0 }
        layout(list(main))
        list(main).getChildAt(0).findViewById<View>(R.id.iconImageView).performClick() // 1011 by alice
        // The icon tap starts ProfileActivity for a result, with the screen name under
        // key_screen_name.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals("alice", request.intent.getStringExtra("key_screen_name"))

        val profile = profile(request.intent) { it.tweets != null && it.friendships != null }
        assertEquals("alice", profile.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).title)
        // Only alice's tweets, newest id first.
        assertEquals(listOf(1011L, 1009L, 1005L, 1001L), ids(profile))
        // Row 0 of the profile list is the header; row 1 is the first tweet, 1011.
        val header = StandIn.texts(list(profile).getChildAt(0))
        assertTrue(header.containsAll(listOf("Alice Liddell", "@alice", "Coffee first.", "London", "https://example.com/alice",
            "Joined Tue Mar 03 12:00:00 +0000 2015", "2")))
        // For a followed user the button reads Following and is activated.
        assertEquals("Following", button(profile).text)
        assertTrue(button(profile).isActivated)

        // Tapping the first hashtag of tweet 1011 finishes the profile with result code 1001.
        list(profile).getChildAt(1).findViewById<RecyclerView>(R.id.hashtagRecyclerView).getChildAt(0)
            .findViewById<View>(R.id.hashtagTextView).performClick()
        assertEquals(1001, shadowOf(profile).resultCode)
        assertTrue(profile.isFinishing)
        // Robolectric does not deliver activity results by itself, so the result is handed to
        // MainActivity by hand. MainActivity then shows a fragment whose key_tweets argument holds
        // the matching tweet, and sets the subtitle to the hashtag.
        shadowOf(main).receiveResult(request.intent, 1001, shadowOf(profile).resultIntent)
        StandIn.waitFor("the search results") {
            main.supportFragmentManager.fragments.any { it.arguments?.getString("key_tweets")?.contains("Landed in") == true }
        }
        assertEquals("#tokyo", main.supportActionBar!!.subtitle)
    }

    @Test fun theDrawerShowsTheOwnProfileFortyTweetsFirstTheRestAtTheBottomAndADeleteReloads() {
        StandIn.server()
        val base = System.getProperty("twitter.api.url")
        // Posts 41 notes as the signed-in token before MainActivity starts, giving the own
        // timeline more tweets than fit on one page.
        repeat(41) {
            OkHttpClient().newCall(Request.Builder().url("$base/1.1/statuses/update.json")
                .header("Authorization", "OAuth oauth_token=\"tok-quitter\"")
                .post(FormBody.Builder().add("status", "Note $it").build()).build()).execute().close()
        }
        val main = main()
        StandIn.waitFor("the signed-in user") { SessionStore.user != null }
        // The drawer's profile item opens the signed-in user's ProfileActivity.
        main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_profile, 0)
        val profile = profile(shadowOf(main).nextStartedActivity)
        assertEquals("quitter_user", profile.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).title)
        assertTrue(StandIn.texts(list(profile).getChildAt(0)).containsAll(listOf("Quitter User", "@quitter_user", "Tokyo")))
        // No follow button on the user's own profile.
        assertEquals(View.INVISIBLE, button(profile).visibility)
        // 41 items are the header plus the first 40 tweets.
        assertEquals(41, adapter(profile)!!.itemCount)

        val list = list(profile)
        // At the last loaded row the list cannot scroll any further; the fling that follows loads
        // the next page.
        list.scrollToPosition(40); layout(list)
        assertFalse(list.canScrollVertically(1))
        list.fling(0, 5000); list.stopScroll()
        // 44 items are the header plus 43 tweets: the 41 notes and the two the server already had.
        assertEquals(44, adapter(profile)!!.itemCount)

        val newest = ids(profile)[0]
        list.scrollToPosition(0); layout(list)
        // A long press on row 1, the newest tweet, asks to delete it; after confirmation the list
        // reloads without that id.
        list.getChildAt(1).findViewById<View>(R.id.container).performLongClick()
        confirm(profile.getString(R.string.confirm_destroy_tweet))
        StandIn.waitFor("the reloaded list") { !ids(profile).contains(newest) }
        // One fewer than the 43 tweets loaded before the delete.
        assertEquals(42, ids(profile).size)
        assertTrue(shows(profile, R.string.deleted))
    }

    @Test fun emptyRowsHideAnUnknownNameChangesNothingAndALimitSaysSo() {
        val server = StandIn.server()
        StandIn.session(signedIn = true)
        // "nobody" does not resolve, so neither a fragment nor a list is created.
        val unknown = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(app(), "nobody")).setup().get()
        val carol = other("carol")
        // carol's header has no location or link rows, and she is not followed.
        assertEquals(View.GONE, carol.findViewById<View>(R.id.locationContainer).visibility)
        assertEquals(View.GONE, carol.findViewById<View>(R.id.linkContainer).visibility)
        assertEquals("Follow", button(carol).text)
        assertFalse(button(carol).isActivated)
        assertTrue(unknown.supportFragmentManager.fragments.isEmpty())
        assertEquals(null, list(unknown))

        // With no user_timeline requests left, opening bob's profile shows the apiLimit message.
        server.setRemaining("/statuses/user_timeline", 0)
        val limited = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(app(), "bob")).setup().get()
        StandIn.waitFor("the rate-limit message") { shows(limited, R.string.apiLimit) }
    }

    @Test fun theFollowButtonConfirmsThenFollowsTheAnswerAndAFailureRestoresIt() {
        val server = StandIn.server()
        StandIn.session(signedIn = true)
        val profile = other("alice")
        button(profile).performClick()
        // alice starts out followed, so the first tap asks to unfollow.
        confirm("Unfollow @alice?")
        StandIn.waitFor("unfollowed") { shows(profile, R.string.removeFriendships) }
        assertEquals("Follow", button(profile).text)
        assertFalse(button(profile).isActivated)
        // Clearing friendships and loading again reads the relation back from the server, which
        // shows that the unfollow reached it.
        val fragment = profile.supportFragmentManager.fragments.single() as ProfileFragment
        fragment.friendships = null
        fragment.loadTimeline()
        StandIn.waitFor("the friendship") { fragment.friendships != null }
        assertFalse(fragment.friendships!!.relationship.source.following)

        button(profile).performClick()
        confirm("Follow @alice?")
        StandIn.waitFor("followed") { shows(profile, R.string.createFriendships) }
        assertEquals("Following", button(profile).text)
        assertTrue(button(profile).isActivated && button(profile).isEnabled)

        // With the server stopped the unfollow fails, and the button goes back to Following and is
        // enabled again.
        server.stop()
        button(profile).performClick()
        confirm("Unfollow @alice?")
        StandIn.waitFor("the failure") { shows(profile, R.string.failed) }
        assertEquals("Following", button(profile).text)
        assertTrue(button(profile).isActivated && button(profile).isEnabled)
    }

    @Test fun aFollowAnsweredAfterTheProfileClosedChangesNothing() {
        StandIn.server()
        StandIn.session(signedIn = true)
        val controller = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.createIntent(app(), "carol")).setup()
        StandIn.waitFor("the profile") { adapter(controller.get())?.friendships != null }
        val fragment = controller.get().supportFragmentManager.fragments.single() as ProfileFragment
        // Destroying the activity while the fragment object is still held leaves that fragment
        // with no view.
        controller.pause().stop().destroy()
        assertNull(fragment.view)
        // Both callbacks run against a fragment that has no view; the test passes as long as
        // neither of them throws.
        FollowCallback(fragment).success(Result(null, null))
        FollowCallback(fragment).failure(TwitterException("HTTP 500"))
    }
}
