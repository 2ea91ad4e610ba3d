/*
 * Shows trending topics or tweet search results, along with the user's past searches.
 * onViewCreated reads the saved search history from preferences and lists it. If no "key_query"
 * argument is present, it builds an authenticated trends client and enqueues a trends request.
 * Otherwise it searches for that query straight away. History clicks, trend clicks and the
 * argument all go through searchTweets, which hands results to the hosting context. The
 * trendsAdapter field outlives any single view: updateTrends reuses it and a failed search empties
 * it.
 */
package app.favorites

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.twitter.sdk.android.core.Result
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.BindingAdapters
import java.net.URLDecoder
import app.ui.BuilderHelper
import app.ui.ListAdapters
import app.ui.adapter.HistoryAdapter
import app.ui.adapter.TrendAdapter
import app.util.LocaleHelper
import com.google.android.material.snackbar.Snackbar
import com.pellavo.quitter.R
import com.pellavo.quitter.api.TrendsApi
import com.pellavo.quitter.model.Trends
import com.twitter.sdk.android.core.models.BindingValues
import com.twitter.sdk.android.core.models.SafeListAdapter
import com.twitter.sdk.android.core.models.Search
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.services.SearchService
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.internal.network.OAuth1aInterceptor
import com.twitter.sdk.android.core.internal.network.OkHttpClientHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class SearchFragment : Fragment(), TrendAdapter.OnTrendClickListener, HistoryAdapter.OnHistoryClickListener {
    interface HistoryRecorder {
        fun onSearchResults(query: String?, results: List<Tweet>)
    }

    /**
     * Resolved once, from whichever context is attached at first use; when that context doesn't
     * implement HistoryRecorder this stays null and search results are silently dropped.
     */
    private val searchHost: HistoryRecorder? by lazy {
        context as? HistoryRecorder
    }

    /**
     * Read only when the trends client is built; SessionSupplier fetches the active session at
     * that moment, not at fragment creation.
     */
    private val session: TwitterSession by lazy(SessionSupplier)

    /**
     * Filled by updateTrends and emptied when a search fails; it is not tied to one view, so a
     * recreated view can be given the same adapter.
     */
    var trendsAdapter: TrendAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.historyRecyclerView)
                .setHasFixedSize(true)

        val context = context
        if (context != null) {
            val preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)
            var keywords: List<String> = emptyList()
            val defaultAdapter: JsonAdapter<List<String>> = Moshi.Builder().build()
                    .adapter(Types.newParameterizedType(List::class.java, String::class.java))
            // History is a JSON array of strings; when the key is absent the default is the JSON
            // of an empty list, so it parses to an empty list rather than null.
            val json = preferences.getString("key_search_histories", defaultAdapter.toJson(keywords))
            val histories = if (json != null) {
                val adapter: JsonAdapter<List<String>> = Moshi.Builder().build()
                        .adapter(Types.newParameterizedType(List::class.java, String::class.java))
                adapter.fromJson(json)?.toMutableList()
            } else {
                null
            }
            if (histories != null) keywords = histories
            if (keywords.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.historyTextView)
                        .visibility = View.VISIBLE

                val historyView = requireView().findViewById<RecyclerView>(R.id.historyRecyclerView)
                if (historyView != null) {
                    val list: List<String>
                    // The list is shown in reverse of stored order, e.g. stored [a, b, c] is
                    // listed c, b, a; a list of zero or one item is copied unchanged.
                    if (keywords.size <= 1) {
                        list = keywords.toList()
                    } else {
                        list = keywords.toMutableList()
                        Collections.reverse(list)
                    }
                    historyView.adapter = HistoryAdapter(list, this)
                }
            }
        }
        // setOnScrollChangeListener on a plain View needs API 23, so older devices get no scroll
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val scrollView = requireView().findViewById<NestedScrollView>(R.id.scrollView)
            scrollView.setOnScrollChangeListener(ScrollChangeListener(this))
        }

        val arguments = arguments
        val queryKeyword = arguments?.getString("key_query")
        // A missing or empty query argument means the screen opens on trends; any other value
        // skips trends and searches immediately.
        if (queryKeyword == null || queryKeyword.isEmpty()) {
            // Builds an API client for the active session and looks up the trends service
            val authConfig = TwitterCore.getInstance().authConfig
            val httpClientBuilder = OkHttpClient.Builder()
            // Requests go through certificate pinning and are signed by OAuth1aInterceptor with
            // the session read here, which triggers the lazy session lookup.
            httpClientBuilder.certificatePinner(OkHttpClientHelper.getCertificatePinner())
            httpClientBuilder.addInterceptor(OAuth1aInterceptor(session, authConfig))
            val httpClient = httpClientBuilder.build()
            val services = ConcurrentHashMap<Class<*>, Any>()
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.client(httpClient)
            val gsonBuilder = BuilderHelper.configureBuilder(retrofitBuilder, "https://api.twitter.com")
            val listAdapter = SafeListAdapter()
            val mapAdapter = ListAdapters.addAdapter(gsonBuilder, listAdapter)
            val gson = BindingAdapters.registerBindingValues(gsonBuilder, mapAdapter, BindingValues::class.java)
            // The Gson converter is built from the adapters registered in the previous steps, and
            // it must be added before build() so responses are parsed with them.
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
            val retrofit = retrofitBuilder.build()
            if (!services.contains(TrendsApi::class.java)) {
                services.putIfAbsent(TrendsApi::class.java, retrofit.create(TrendsApi::class.java))
            }
            val trendsApi = services[TrendsApi::class.java] as TrendsApi
            val telephonyManager = (context
                    ?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            val country = telephonyManager?.networkCountryIso

            // 23424856 is the WOEID of Japan, 1 is worldwide
            val woeid: Int = when {
                country.isNullOrEmpty() -> if (LocaleHelper.isJapanese()) 23424856 else 1
                country == "jp" -> 23424856
                else -> 1
            }
            trendsApi.list(woeid).enqueue(TrendsCallback(this))
        } else {
            searchTweets(queryKeyword)
        }
    }

    override fun onHistoryClick(query: String) {
        searchTweets(query)
    }

    override fun onTrendClick(query: String) {
        // Trend queries arrive URL-encoded and are decoded before searching, e.g. "%23news"
        // becomes "#news".
        searchTweets(URLDecoder.decode(query, "UTF-8"))
    }

    fun searchTweets(query: String) {
        val searchService = TwitterCore.getInstance().apiClient.searchService
        // Asks for up to 100 tweets; the result arrives asynchronously on the callback below.
        val call = searchService.tweets(query, null, null, null, null, 100, null, null, null, true)
        call.enqueue(object : Callback<Search>() {
            override fun failure(exception: TwitterException) {
                // The callback can run after the view is gone, and requireView would throw then,
                // so the snackbar is shown only while a view exists.
                if (view != null) Snackbar.make(requireView().findViewById(R.id.container),
                        R.string.failed, Snackbar.LENGTH_SHORT).show()
                // On failure the trends list is emptied, so stale trends are not left on screen
                // after a failed search.
                if (trendsAdapter != null) {
                    trendsAdapter?.trends = emptyList()
                    trendsAdapter?.notifyDataSetChanged()
                }
            }

            override fun success(result: Result<Search>) {
                val search = result.data
                val tweets = search.tweets
                // The original query is passed along with the tweets so the host can pair them;
                // the list is then scrolled back to the top.
                searchHost?.onSearchResults(query, tweets)
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
            }
        })
    }

    fun updateTrends(trends: Trends?) {
        if (trends != null) {
            val trendsView = view?.findViewById<RecyclerView>(R.id.recyclerView)
            // A null adapter means the list is freshly created; the kept adapter is attached, or
            // built first if there is none yet.
            if (trendsView?.adapter == null) {
                // An adapter kept from an earlier view is reused rather than rebuilt, so it shows
                // the new trends once they are set on it.
                if (trendsAdapter == null) {
                    trendsAdapter = TrendAdapter(trends.trends, this)
                } else {
                    trendsAdapter?.trends = trends.trends
                    trendsAdapter?.notifyDataSetChanged()
                }
                view?.findViewById<RecyclerView>(R.id.recyclerView)
                        ?.setAdapter(trendsAdapter)
            } else {
                // When the list already has an adapter, only trendsAdapter is updated; a null
                // trends argument leaves everything unchanged.
                val adapter = trendsAdapter
                if (adapter != null) {
                    adapter.trends = trends.trends
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        const val NONE = 0

        @JvmStatic
        fun updateTrends(fragment: SearchFragment, trends: Trends?) = fragment.updateTrends(trends)
    }
}
