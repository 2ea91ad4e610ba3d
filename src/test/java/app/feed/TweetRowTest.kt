/*
 * Binds tweets to recycler_item_tweet rows and checks what each view shows: names, body, mention
 * and hashtag lists, quoted tweets, counts, media and the relative or absolute time. Rows come
 * either from the live home list of the MainActivity that the lazy activity property creates once
 * per test instance, or from bind(). bind() parses snake_case JSON into an SDK Tweet and binds it
 * through TweetViewHolder with the given DisplaySettings. bind() can also reuse an existing view,
 * which is how recycled rows are tested.
 */
package app.feed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.DisplaySettings
import com.google.gson.GsonBuilder
import com.google.gson.FieldNamingPolicy
import com.pellavo.quitter.R
import com.pellavo.quitter.StandIn
import com.pellavo.quitter.activity.MainActivity
import com.twitter.sdk.android.core.models.Tweet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TweetRowTest {
    /**
     * Lazy, so the server and sign-in start the first time a row is inflated.
     * timeIsRelativeForAWeekThenADate touches it first so that this setup does not run between
     * ago() and the bind.
     */
    private val activity by lazy { StandIn.server(); StandIn.session(true); Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun bind(json: String, settings: DisplaySettings,
                     view: View = LayoutInflater.from(activity).inflate(R.layout.recycler_item_tweet, FrameLayout(activity), false)): View {
        // The underscore naming policy maps keys such as favorite_count and screen_name onto the
        // SDK's camelCase fields.
        val tweet = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            .fromJson(json, Tweet::class.java)
        TweetViewHolder(view, null).let { it.bindTweet(it, tweet, settings) }
        return view
    }

    /** [seconds] before now, taken early in a second so that the bind right after reads the same whole second. */
    private fun ago(seconds: Long): String {
        // A time stamp taken at .950 could be bound in the next second, where 30 seconds ago would
        // read 31s.
        while (System.currentTimeMillis() % 1000 >= 500) Thread.sleep(10)
        // Uses the pattern of created_at with a US locale, so day and month names stay English
        // under any default locale.
        return SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.US)
            .format(Date(System.currentTimeMillis() - seconds * 1000))
    }

    /**
     * A minimal tweet with empty mentions and hashtags and no media, with only its created_at
     * varied.
     */
    private fun plain(createdAt: String) = """{"id":1,"text":"plain","favorite_count":0,"created_at":"$createdAt",
        "user":{"name":"Al","screen_name":"al"},"entities":{"user_mentions":[],"hashtags":[]}}"""

    private fun text(row: View, viewId: Int) = row.findViewById<TextView>(viewId).text.toString()

    @Test fun homeRowsShowNamesBodyMentionsHashtagsAndQuote() {
        val list = activity.supportFragmentManager.fragments.firstNotNullOf { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        StandIn.waitFor("rows") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val reply = rows.first { text(it, R.id.bodyTextView).startsWith("Building") }
        assertEquals("Building a shed today #diy want to help?", text(reply, R.id.bodyTextView))
        assertEquals(listOf("Bob Builder", "@bob"), listOf(text(reply, R.id.nameTextView), text(reply, R.id.screennameTextView)))
        assertEquals(1, reply.findViewById<RecyclerView>(R.id.replyRecyclerView).adapter!!.itemCount)
        assertEquals(1, reply.findViewById<RecyclerView>(R.id.hashtagRecyclerView).adapter!!.itemCount)
        val quote = rows.first { text(it, R.id.bodyTextView).startsWith("Lovely") }
        assertEquals(View.VISIBLE, quote.findViewById<View>(R.id.viewQuotedRetweet).visibility)
        assertEquals("Sunset from the roof #photo", text(quote, R.id.quotedRetweetBodyTextView))
        assertEquals("1", text(rows.first { text(it, R.id.bodyTextView).startsWith("Good") }, R.id.likeCountTextView))
    }

    @Test fun settingsSwitchIconsAndMedia() {
        val json = """{"id":2,"text":"pic","favorite_count":0,"retweet_count":3,"created_at":"${ago(5)}",
            "user":{"name":"Al","screen_name":"al"},"entities":{"user_mentions":[],"hashtags":[]},
            "extended_entities":{"media":[{"media_url_https":"http://x/a.png"}]}}"""
        // With both flags false the icon and the media list are shown, a like count of 0 is hidden
        // and the retweet count of 3 is shown.
        val icons = bind(json, DisplaySettings(false, false))
        assertEquals(View.VISIBLE, icons.findViewById<View>(R.id.iconImageView).visibility)
        assertEquals(View.VISIBLE, icons.findViewById<View>(R.id.attachImageRecyclerView).visibility)
        assertEquals(1, icons.findViewById<RecyclerView>(R.id.attachImageRecyclerView).adapter!!.itemCount)
        assertEquals("3", text(icons, R.id.retweetCountTextView))
        assertEquals(View.GONE, icons.findViewById<View>(R.id.likeCountTextView).visibility)
        // With both flags true the name is shown and no adapter is set on the media list.
        val names = bind(json, DisplaySettings(true, true))
        assertEquals("Al", text(names, R.id.nameTextView))
        assertEquals(null, names.findViewById<RecyclerView>(R.id.attachImageRecyclerView).adapter)
    }

    @Test fun timeIsRelativeForAWeekThenADate() {
        // Creates the activity before any ago() stamp is taken.
        activity
        // The pairs pin the boundaries: 2h40m reads 2h and 2h50m reads 3h, while two days less 10
        // minutes reads 2d and less 20 minutes reads 1d.
        val cases = mapOf(0L to "now", 30L to "30s", 300L to "5m", 9600L to "2h", 10200L to "3h",
            2 * 86400L - 600 to "2d", 2 * 86400L - 1200 to "1d")
        for ((seconds, shown) in cases) assertEquals(shown, text(bind(plain(ago(seconds)), DisplaySettings(false, false)), R.id.timeTextView))
        // A tweet older than a week shows year/month/day and has no media, reply list or quote.
        val old = bind(plain("Sat Jun 01 12:00:00 +0000 2024"), DisplaySettings(false, false))
        assertEquals("2024/06/01", text(old, R.id.timeTextView))
        assertEquals(View.GONE, old.findViewById<View>(R.id.attachImageRecyclerView).visibility)
        assertEquals(View.GONE, old.findViewById<View>(R.id.replyContainer).visibility)
        assertEquals(View.GONE, old.findViewById<View>(R.id.viewQuotedRetweet).visibility)
    }

    private fun quoting(quotedMedia: String) = """{"id":3,"text":"look","favorite_count":0,"created_at":"Sat Jun 01 12:00:00 +0000 2024",
        "user":{"name":"Al","screen_name":"al"},"entities":{"user_mentions":[],"hashtags":[]},
        "quoted_status":{"id":4,"text":"quoted","favorite_count":0,"created_at":"Sat Jun 01 11:00:00 +0000 2024",
            "user":{"name":"Bo","screen_name":"bo"},"entities":{"user_mentions":[],"hashtags":[]}$quotedMedia}}"""

    /**
     * Binds one view first to a quote with media and then to a quote without, as a recycled row
     * would be. The quote stays visible, but its image list must be hidden again.
     */
    @Test fun aRecycledRowHidesTheImagesOfAQuoteWithoutMedia() {
        val row = bind(quoting(""","extended_entities":{"media":[{"media_url_https":"http://x/q.png"}]}"""), DisplaySettings(false, false))
        val images = row.findViewById<RecyclerView>(R.id.quotedRetweetAttachImageRecyclerView)
        assertEquals(View.VISIBLE, images.visibility)
        assertEquals(1, images.adapter!!.itemCount)
        bind(quoting(""), DisplaySettings(false, false), row)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.viewQuotedRetweet).visibility)
        assertEquals(View.GONE, images.visibility)
    }
}
