/*
 * Checks long clicks on rows in two lists, the home timeline and the likes. Another user's tweet
 * is copied to the clipboard with a confirmation. The signed-in user's own tweet is deleted once
 * the dialog is confirmed and must be gone from the reloaded list. A further test confirms a
 * delete, leaves the likes screen, and expects the likes fragment's kept adapter to be reloaded
 * anyway.
 */
package app.favorites

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.pellavo.quitter.R
import com.pellavo.quitter.StandIn
import com.pellavo.quitter.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CopyDeleteTest {
    private lateinit var activity: MainActivity

    private fun list(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    private fun bodies(fragment: Fragment): List<TextView> {
        val list = list(fragment)
        // Lays the list out 20000 pixels tall so that rows get child views; only laid-out rows are
        // returned.
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.bodyTextView) }
    }

    /**
     * Picks the first row whose body starts with the text, and throws when no such row is shown.
     */
    private fun body(fragment: Fragment, text: String) = bodies(fragment).first { it.text.startsWith(text) }

    /** Lets snackbar timers run. */
    private fun shown(stringId: Int): Boolean {
        // Each check moves the main looper 50 ms forward, so repeated checks advance time, and the
        // text is searched across the whole window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return StandIn.texts(activity.window.decorView).contains(activity.getString(stringId))
    }

    /**
     * own and other are body prefixes, and otherText is the full text expected on the clipboard.
     * After the reload, the own row must be gone and the other row still shown.
     */
    private fun copyAndDelete(fragment: Fragment, own: String, other: String, otherText: String) {
        StandIn.waitFor("rows") { (list(fragment).adapter?.itemCount ?: 0) > 0 }
        // A long click on someone else's tweet copies it without asking.
        body(fragment, other).performLongClick()
        StandIn.waitFor("copied") { shown(R.string.action_copy_complete) }
        val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(otherText, clip.primaryClip!!.getItemAt(0).text)
        body(fragment, own).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandIn.waitFor("deleted and reloaded") { shown(R.string.deleted) && bodies(fragment).none { it.text.startsWith(own) } }
        assertTrue(bodies(fragment).any { it.text.startsWith(other) })
    }

    private fun start(): TimelineFragment {
        StandIn.server()
        StandIn.session(true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home timeline is the first TimelineFragment present once setup finishes.
        return activity.supportFragmentManager.fragments.filterIsInstance<TimelineFragment>().first()
    }

    @Test fun timelineCopiesOthersTweetAndDeletesOwn() {
        copyAndDelete(start(), "Hello world", "Good morning", "Good morning! #coffee time")
    }

    /** Likes the own "Hello world" on the home timeline, then opens the likes list. */
    private fun likes(): LikesFragment {
        val timeline = start()
        StandIn.waitFor("rows") { (list(timeline).adapter?.itemCount ?: 0) > 0 }
        val like = (body(timeline, "Hello world").parent as View).findViewById<View>(R.id.likeButton)
        like.performClick()
        // The test treats the like button becoming enabled again as the like request having been
        // answered.
        StandIn.waitFor("liked") { like.isEnabled }
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_likes, 0)
        StandIn.waitFor("likes") { activity.supportFragmentManager.fragments.any { it is LikesFragment && it.view != null } }
        return activity.supportFragmentManager.fragments.filterIsInstance<LikesFragment>().first()
    }

    @Test fun likesCopiesOthersTweetAndDeletesOwn() {
        copyAndDelete(likes(), "Hello world", "Sunset", "Sunset from the roof #photo")
    }

    @Test fun aDeleteAnsweredAfterLeavingTheLikesStillReloadsThem() {
        val likes = likes()
        StandIn.waitFor("rows") { (list(likes).adapter?.itemCount ?: 0) > 0 }
        body(likes, "Hello world").performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_home, 0)
        activity.supportFragmentManager.executePendingTransactions()
        // With the view destroyed, the reload can only reach the adapter that the fragment keeps.
        assertNull(likes.view)
        StandIn.waitFor("the reload") { keptAdapter(likes)!!.tweets.none { it.text.startsWith("Hello world") } }
    }
}
