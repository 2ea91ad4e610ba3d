/*
 * Runs searches on MainActivity under Robolectric and checks the results, the action bar subtitle
 * and the history kept in the "user" SharedPreferences. Searches start from the toolbar
 * SearchView, from hashtag taps in rows and on a profile, and from SearchFragment's trends and
 * history list. start() brings up the server, a signed-in session and the home timeline. shown()
 * lays out the current fragment's view so its texts can be read, and tap() clicks by visible text.
 * waitResults() ends once a TimelineFragment with a key_query argument is in place and the
 * subtitle equals the query.
 */
package app.favorites

import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.pellavo.quitter.R
import com.pellavo.quitter.StandIn
import com.pellavo.quitter.activity.MainActivity
import com.pellavo.quitter.activity.ProfileActivity
import com.pellavo.quitter.api.TweetApi
import app.session.SessionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import twitterstandin.ApiServer

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var server: ApiServer
    private lateinit var main: MainActivity
    /**
     * Read again on each access, so writes made by the app are seen.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)

    private fun start() {
        server = StandIn.server()
        StandIn.session(signedIn = true)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StandIn.waitFor("home rows") { shown().any { it.startsWith("Weekend plans") } }
    }

    /**
     * The fragment in the main container; the assertion fails the test if none is attached.
     */
    private fun fragment() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    /** Texts of the current screen's fragment, laid out. */
    private fun shown(): List<String> {
        // A fragment whose view is gone yields no texts instead of failing.
        val view = fragment().view ?: return emptyList()
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        return StandIn.texts(view)
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; null when none
     * matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Lays out first so recycler rows exist. It then climbs from the matching TextView to the
     * nearest ancestor with a click listener, because the listener may sit on a container rather
     * than on the text. Throws if no text matches.
     */
    private fun tap(text: String) {
        shown()
        var view = find(fragment().requireView(), text)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    private fun searchView() = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView

    /**
     * All three conditions are needed, so a TimelineFragment still showing an earlier query's
     * subtitle does not end the wait.
     */
    private fun waitResults(query: String) = StandIn.waitFor("results of $query") {
        fragment() is TimelineFragment && fragment().arguments?.getString("key_query") != null && main.supportActionBar!!.subtitle == query
    }

    /**
     * A JSON array of query strings, oldest first.
     */
    private fun history() = prefs.getString("key_search_histories", null)

    @Test fun searchFromTheBoxAHashtagAndAProfileShowsResultsAndKeepsFiveQueries() {
        start()
        searchView().setQuery("#coffee", true)
        waitResults("#coffee")
        assertTrue(shown().containsAll(listOf("Good morning! #coffee time", "Weekend plans: #diy and #coffee")))

        tap("#diy")
        waitResults("#diy")
        assertTrue(shown().containsAll(listOf("Building a shed today #diy want to help?", "Weekend plans: #diy and #coffee")))

        main.onUserClick("alice")
        val toProfile = shadowOf(main).nextStartedActivityForResult.intent
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, toProfile).setup().get()
        profile.onHashtagClick("tokyo")
        shadowOf(main).receiveResult(toProfile, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
        waitResults("#tokyo")
        assertEquals(listOf("Landed in 東京! #tokyo"), shown().filter { it.startsWith("Landed") })

        for (query in listOf("quitter", "photo", "sunset")) { searchView().setQuery(query, true); waitResults(query) }
        // Six searches were made (#coffee, #diy, #tokyo, quitter, photo, sunset); only the last
        // five remain, so #coffee has dropped out.
        assertEquals("[\"#diy\",\"#tokyo\",\"quitter\",\"photo\",\"sunset\"]", history())
    }

    @Test fun aTypedQueryIsSearchedShownAndKeptExactlyAsTyped() {
        start()
        // Creates a tweet containing a space, % and +, so the query checks that these characters
        // reach the server and the history unchanged.
        SessionStore.service(TweetApi::class.java).create("50% off c++ books", false, null, null).execute()
        searchView().setQuery("50% off c++", true)
        waitResults("50% off c++")
        assertEquals(listOf("50% off c++ books"), shown().filter { it.startsWith("50%") })
        assertEquals("[\"50% off c++\"]", history())
    }

    private fun openSearch(trend: String) {
        // Clicking the collapsed search icon opens SearchFragment with history and trends.
        searchView().findViewById<View>(androidx.appcompat.R.id.search_button).performClick()
        StandIn.waitFor("trends") { fragment() is SearchFragment && shown().contains(trend) }
    }

    @Test fun openingSearchShowsWorldTrendsAndHistoryNewestFirstAndATapOnEitherSearches() {
        start()
        prefs.edit().putString("key_search_histories", "[\"#diy\",\"photo\"]").commit()
        openSearch("#coffee")
        // History is shown newest first, followed by trends with their tweet counts.
        assertEquals(listOf("History", "photo", "#diy", "Trends", "#quitter", "3 tweets", "#coffee", "2 tweets", "#diy", "2 tweets", "Sunset", "1 tweets"), shown())

        tap("#quitter")
        waitResults("#quitter")
        assertTrue(shown().containsAll(listOf("Hello world, my first post on #quitter", "Trying out #quitter, looks nice")))

        openSearch("#coffee")
        tap("photo")
        waitResults("photo")
        assertTrue(shown().contains("Sunset from the roof #photo"))
    }

    /**
     * With the ja qualifier and no network country, the trends include 東京. Setting the network
     * country to "us" then switches to the list containing #coffee.
     */
    @Test @Config(qualifiers = "ja") fun theNetworkCountryElseTheLocalePicksTheTrendsAndAFailedSearchEmptiesThem() {
        start()
        openSearch("#tokyo")
        assertTrue(shown().containsAll(listOf("#tokyo", "東京", "#quitter")))
        tap("東京")
        waitResults("東京")
        assertTrue(shown().contains("Landed in 東京! #tokyo"))
        shadowOf(main.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("us")
        openSearch("#coffee")

        // With no search requests left, the tapped trend fails: a snackbar appears, the trends
        // list is emptied, and SearchFragment stays in place.
        server.setRemaining("/search/tweets", 0)
        tap("#coffee")
        val snackbarText = { main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        StandIn.waitFor("failure") { snackbarText() != null }
        assertEquals("Failed. Please try again.", snackbarText()!!.text.toString())
        assertEquals(0, fragment().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertTrue(fragment() is SearchFragment)
    }

    @Test fun aTrendSearchThatFailsAfterLeavingStillEmptiesTheTrends() {
        start()
        openSearch("#coffee")
        val search = fragment() as SearchFragment
        server.setRemaining("/search/tweets", 0)
        tap("#coffee")
        // Leaves SearchFragment before the failing search answers, and then checks that the
        // failure still empties that fragment's trends although its view is gone.
        main.replaceFragment(TimelineFragment())
        main.supportFragmentManager.executePendingTransactions()
        assertEquals(null, search.view)
        StandIn.waitFor("the failure") { search.trendsAdapter!!.trends.isEmpty() }
    }
}
