/*
 * Drives MainActivity's notification bottom sheet against the local API server. The server must be
 * started before start() builds the activity, so the activity's requests go to it. toggle() clicks
 * the notification menu item and lets two seconds of looper time pass so the sheet settles before
 * its state is read. One test checks that the expanded sheet shows the two loaded mentions with
 * the dark overlay up and the fab hidden, and that a second toggle undoes all three. The other
 * leaves no requests on the mentions endpoint and expects the limit message and an empty list.
 */
package app.ui

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pellavo.quitter.R
import com.pellavo.quitter.StandIn
import com.pellavo.quitter.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private lateinit var activity: MainActivity

    private fun start(): RecyclerView {
        StandIn.session(true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity.findViewById(R.id.notificationsRecyclerView)
    }

    private fun toggle(): Int {
        shadowOf(activity).clickMenuItem(R.id.action_notification)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return BottomSheetBehavior.from(activity.findViewById<LinearLayout>(R.id.bottomSheet)).state
    }

    private fun texts() = StandIn.texts(activity.window.decorView)

    @Test fun notificationToggleShowsMentionsWithOverlay() {
        StandIn.server()
        val list = start()
        StandIn.waitFor("mentions") { list.adapter?.itemCount == 2 }
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, toggle())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.darkView).visibility)
        assertEquals(View.GONE, activity.findViewById<FloatingActionButton>(R.id.fab).visibility)
        // A 20000px tall layout lets the list bind every row so their texts can be read.
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        assertTrue(StandIn.texts(list).contains("welcome aboard! #quitter"))
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, toggle())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.darkView).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<FloatingActionButton>(R.id.fab).visibility)
    }

    @Test fun rateLimitedMentionsLeaveNoNotifications() {
        StandIn.server().setRemaining("/statuses/mentions_timeline", 0)
        val list = start()
        StandIn.waitFor("apiLimit") { texts().contains(activity.getString(R.string.apiLimit)) }
        assertEquals(0, list.adapter!!.itemCount)
        toggle()
        // texts() reads only visible views, so the empty notice is checked after the sheet has
        // been toggled open.
        assertTrue(texts().contains("No Notifications."))
    }
}
