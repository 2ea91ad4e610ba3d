/*
 * Checks two things: tapping the first attachment of the "Good morning" row opens the photo dialog
 * with that image's URL, and the dialog's close button removes it again. The test signs in, turns
 * attachments on, and searches the home list by hand.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellavo.quitter.R
import com.pellavo.quitter.StandIn
import com.pellavo.quitter.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhotoViewTest {
    @Test fun mediaTapOpensPhotoViewAndCloseDismissesIt() {
        StandIn.server()
        val base = System.getProperty("twitter.api.url")
        StandIn.session(true)
        // Attachments stay hidden while this key is unset, so it is set to false before the
        // activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
            .putBoolean("key_hide_attach_file", false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.supportFragmentManager.fragments.firstNotNullOf { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        StandIn.waitFor("rows") { (list.adapter?.itemCount ?: 0) > 0 }
        // Measuring and laying out the list makes RecyclerView create the child rows that are
        // searched next.
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.bodyTextView).text.startsWith("Good morning") }
        row.findViewById<RecyclerView>(R.id.attachImageRecyclerView).getChildAt(0).findViewById<View>(R.id.attachImageView).performClick()
        StandIn.waitFor("photo view") { activity.supportFragmentManager.findFragmentByTag("dialog_photo_view")?.view != null }
        val photo = activity.supportFragmentManager.findFragmentByTag("dialog_photo_view") as PhotoViewFragment
        // The expected URL is built on the base read from the twitter.api.url property.
        assertEquals("$base/media/coffee.png", photo.requireArguments().getString("image_url"))
        photo.requireView().findViewById<View>(R.id.closeButton).performClick()
        StandIn.waitFor("dismissed") { activity.supportFragmentManager.findFragmentByTag("dialog_photo_view") == null }
    }
}
