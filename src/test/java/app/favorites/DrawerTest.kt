/*
 * Exercises MainActivity's navigation drawer against the server that StandIn provides. It covers
 * the likes list, including failures and answers that arrive after the screen is left, the
 * settings switches and their effect on rows, signing out, the rate-limit dialog opened from the
 * header, and the help page under two locales. Each test calls start, reaches the shown screen
 * through fragmentContainer, and lays out its view by hand so the list gets child rows.
 * server.setRemaining sets an endpoint's remaining count; at 0 the next request is expected to
 * fail with the rate-limit message.
 */
package app.favorites

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.session.SessionStore
import app.ui.adapter.TweetAdapter
import com.google.android.material.navigation.NavigationView
import com.pellavo.quitter.R
import com.pellavo.quitter.StandIn
import com.pellavo.quitter.activity.LoginActivity
import com.pellavo.quitter.activity.MainActivity
import com.pellavo.quitter.api.LikeApi
import com.twitter.sdk.android.core.TwitterCore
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
import org.robolectric.shadows.ShadowToast
import twitterstandin.ApiServer
import java.time.Duration
import java.util.Locale

/** The adapter a LikesFragment keeps for its list, also once its view is gone. */
internal fun keptAdapter(likes: LikesFragment) =
    LikesFragment::class.java.getDeclaredField("adapter").apply { isAccessible = true }.get(likes) as TweetAdapter?

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    private lateinit var server: ApiServer
    private lateinit var main: MainActivity

    // Waits until the home list has an adapter, so each test begins with the home screen bound.
    private fun start() {
        server = StandIn.server()
        StandIn.session(signedIn = true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StandIn.waitFor("home rows") { rows()?.adapter != null }
    }

    // The fragment currently in the container; the !! makes a missing fragment fail the test at
    // once.
    private fun fragment() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    private fun laidOut(view: View): View {
        // Exact 1080 by 1920 specs give the view a fixed size, so RecyclerView lays out as many
        // rows as fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        return view
    }

    // Null while the current fragment has no view; otherwise the list after a fresh layout.
    private fun rows() = fragment().view?.let { laidOut(it).findViewById<RecyclerView>(R.id.recyclerView) }

    private fun rowViews() = rows()!!.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    // Idling the main looper lets the fragment transaction and any posted work run before the test
    // reads the screen.
    private fun open(itemId: Int) {
        main.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(itemId, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Reads the shown snackbar's text through Material's own view id; null when no snackbar is
    // shown.
    private fun snackbar() = main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test fun likesListShowsLikedTweetsAndAFailureShowsTheMessageAndAnEmptyList() {
        start()
        open(R.id.nav_likes)
        StandIn.waitFor("likes") { fragment() is LikesFragment && (rows()?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Sunset from the roof #photo", "Good morning! #coffee time"),
            rowViews().map { it.findViewById<TextView>(R.id.bodyTextView).text.toString() })

        // With no requests left on the likes endpoint, reopening likes must show the rate-limit
        // message and a bound but empty list.
        server.setRemaining("/favorites/list", 0)
        open(R.id.nav_likes)
        StandIn.waitFor("failure") { snackbar() != null && rows()?.adapter != null }
        assertEquals("API rate limit reached. Try again later.", snackbar())
        assertEquals(0, rows()!!.adapter!!.itemCount)
    }

    @Test fun likesAnsweredAfterLeavingTheScreenAreKeptWithoutTheView() {
        start()
        val menu = main.findViewById<NavigationView>(R.id.navView).menu
        // Runs once with a normal answer and once with a rate-limited one; both times the likes
        // screen is left before the answer arrives.
        for (limited in listOf(false, true)) {
            if (limited) server.setRemaining("/favorites/list", 0)
            menu.performIdentifierAction(R.id.nav_likes, 0)
            main.supportFragmentManager.executePendingTransactions()
            val likes = fragment() as LikesFragment
            menu.performIdentifierAction(R.id.nav_home, 0)
            main.supportFragmentManager.executePendingTransactions()
            // The view is gone, so only the fragment's kept adapter can take the answer: 2 rows in
            // the normal case and 0 after the failure.
            assertNull(likes.view)
            StandIn.waitFor("the likes answer") { keptAdapter(likes) != null }
            assertEquals(if (limited) 0 else 2, keptAdapter(likes)!!.itemCount)
        }
    }

    @Test fun aRecreatedLikesViewShowsTheReloadedLikes() {
        start()
        open(R.id.nav_likes)
        StandIn.waitFor("likes") { fragment() is LikesFragment && (rows()?.adapter?.itemCount ?: 0) == 2 }
        // Unlikes the tweet with id 1006 directly through a signed service, without the fragment
        // knowing, which leaves one liked tweet.
        SessionStore.service(LikeApi::class.java).destroy(1006).execute()
        val likes = fragment()
        // Detaching and reattaching destroys and recreates the view, and the new view must load
        // the likes again instead of showing the old two.
        main.supportFragmentManager.beginTransaction().detach(likes).commitNow()
        main.supportFragmentManager.beginTransaction().attach(likes).commitNow()
        StandIn.waitFor("the reload") { !likes.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        assertEquals(listOf("Good morning! #coffee time"), rowViews().map { it.findViewById<TextView>(R.id.bodyTextView).text.toString() })
    }

    @Test fun settingsSwitchesPersistAndChangeTrafficWaveAndRows() {
        start()
        // While the hide keys are unset, both default to true, so rows start without icons and
        // without attachment adapters.
        assertTrue(rowViews().all { it.findViewById<View>(R.id.iconImageView).visibility == View.GONE })
        assertTrue(rowViews().all { it.findViewById<RecyclerView>(R.id.attachImageRecyclerView).adapter == null })
        open(R.id.nav_settings)
        val settings = fragment() as SettingsFragment
        val traffic = { settings.requireView().findViewById<TextView>(R.id.dataTrafficTextView).text.toString() }
        // At 19% the wave level is 19 × 85 = 1615. Turning off attachment hiding raises the figure
        // to 88%, and turning off profile-image hiding raises it to 100%, which is level 8500.
        assertEquals("Data traffic: 19%", traffic())
        assertEquals(19 * 85, settings.waveDrawable.level)

        settings.requireView().findViewById<SwitchCompat>(R.id.hideAttachSwitch).performClick()
        assertEquals("Data traffic: 88%", traffic())
        settings.requireView().findViewById<SwitchCompat>(R.id.hideProfileImageSwitch).performClick()
        assertEquals("Data traffic: 100%", traffic())
        assertEquals(100 * 85, settings.waveDrawable.level)
        // Each switch writes its key at once, and both end up false.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
        assertEquals(mapOf("key_hide_attach_file" to false, "key_hide_profile_image" to false),
            prefs.all.filterKeys { it.startsWith("key_hide") })

        // Back on home, the new rows follow the saved settings: icons are visible and at least one
        // attachment list is bound.
        open(R.id.nav_home)
        StandIn.waitFor("rows") { fragment() is TimelineFragment && rows()?.adapter != null }
        assertTrue(rowViews().all { it.findViewById<View>(R.id.iconImageView).visibility == View.VISIBLE })
        assertTrue(rowViews().any { it.findViewById<RecyclerView>(R.id.attachImageRecyclerView).adapter != null })
    }

    @Test fun signingOutClearsTheSessionAndReturnsToSignIn() {
        start()
        open(R.id.nav_settings)
        // Signing out asks for confirmation before anything changes.
        fragment().requireView().findViewById<View>(R.id.logoutContainer).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(TwitterCore.getInstance().sessionManager.activeSession)
        assertTrue(main.isFinishing)
        // The intent that MainActivity started after sign-out is replayed in a new MainActivity,
        // which, with no session, must send the user to LoginActivity.
        val restart = shadowOf(main).nextStartedActivity
        val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test fun limitButtonClosesTheDrawerAndListsRemainingPerEndpoint() {
        start()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        // The drawer is opened without animation so it is fully open before the button is pressed.
        drawer.openDrawer(GravityCompat.START, false)
        val button = main.findViewById<NavigationView>(R.id.navView).getHeaderView(0).findViewById<View>(R.id.limitButton)
        button.performClick()
        val canvas = Canvas(Bitmap.createBitmap(drawer.width, drawer.height, Bitmap.Config.ARGB_8888))
        // The drawer closes only as frames are drawn, so twenty draws with 50 ms of looper time
        // each let it finish.
        repeat(20) { main.window.decorView.draw(canvas); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        val dialog = main.supportFragmentManager.findFragmentByTag("dialog_limit") as DialogFragment
        val list = { laidOut(dialog.requireView()).findViewById<RecyclerView>(R.id.limitList) }
        StandIn.waitFor("limits") { (list().adapter?.itemCount ?: 0) > 0 }
        // The test reads the list's texts as endpoint and count pairs and maps each endpoint to
        // its "remaining/limit" text, such as 14/15.
        val shown = StandIn.texts(list()).chunked(2).associate { it[0] to it[1] }
        assertEquals("14/15", shown["/statuses/home_timeline"])
        assertEquals("74/75", shown["/statuses/mentions_timeline"])
        assertEquals("179/180", shown["/application/rate_limit_status"])
        assertEquals("180/180", shown["/search/tweets"])

        // With no rate-limit requests left, reopening the dialog must fail, and the dialog reports
        // that failure as a toast rather than a snackbar.
        server.setRemaining("/application/rate_limit_status", 0)
        dialog.dismiss()
        button.performClick()
        StandIn.waitFor("toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("API rate limit reached. Try again later.", ShadowToast.getTextOfLatestToast())
    }

    @Test fun helpOpensTheHelpPageJapaneseUnderAJapaneseLocale() {
        start()
        open(R.id.nav_help)
        assertEquals("https://support.example/tweet-master-help.html", shadowOf(main).nextStartedActivity.dataString)
        // The previous default locale is restored in finally, so later tests run under the
        // original language.
        val before = Locale.getDefault()
        Locale.setDefault(Locale.JAPAN)
        try {
            // The second open runs under Locale.JAPAN and must pick the Japanese page.
            open(R.id.nav_help)
            assertEquals("https://support.example/tweet-master-help-ja.html", shadowOf(main).nextStartedActivity.dataString)
        } finally {
            Locale.setDefault(before)
        }
    }
}
