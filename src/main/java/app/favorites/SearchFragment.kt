package app.favorites

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.z_2
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.BindingAdapters
import app.ui.BuilderHelper
import app.ui.ListAdapters
import app.ui.adapter.HistoryAdapter
import app.ui.adapter.TrendAdapter
import app.util.LocaleUtils
import com.google.android.material.snackbar.Snackbar
import com.pellavo.quitter.R
import com.pellavo.quitter.api.TrendsApi
import com.pellavo.quitter.model.Trends
import com.twitter.sdk.android.core.models.BindingValues
import com.twitter.sdk.android.core.models.SafeListAdapter
import com.twitter.sdk.android.core.models.Search
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.services.SearchService
import d6.c_2
import d6.t_2
import d6.u_2
import p5.a0_2
import p5.l_2
import p5.x_2
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class SearchFragment : Fragment(), TrendAdapter.OnTrendClickListener, HistoryAdapter.OnHistoryClickListener {
    interface HistoryRecorder {
        fun record(query: String?, streams: List<Tweet>)
    }

    private val searchHost: HistoryRecorder? by lazy {
        context as? HistoryRecorder
    }

    private val session: u_2 by lazy(SessionSupplier)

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
            val defaultAdapter: l_2<List<String>> = x_2(x_2.a_2())
                    .b(a0_2.e(List::class.java, String::class.java))
            // When nothing is stored, the default is the JSON of an empty list, so the parse below
            // yields an empty list instead of failing.
            val json = preferences.getString("key_search_histories", defaultAdapter.d(keywords))
            val histories = if (json != null) {
                val adapter: l_2<List<String>> = x_2(x_2.a_2())
                        .b(a0_2.e(List::class.java, String::class.java))
                adapter.a(json)?.toMutableList()
            } else {
                null
            }
            // A null parse result keeps the empty list, which leaves the history header hidden.
            if (histories != null) keywords = histories
            if (keywords.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.historyTextView)
                        .visibility = View.VISIBLE

                val historyView = requireView().findViewById<RecyclerView>(R.id.historyRecyclerView)
                if (historyView != null) {
                    val list: List<String>
                    // Stored history is oldest first, so it is reversed to show the newest entry
                    // at the top; a single entry is only copied.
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
        // NestedScrollView scroll listeners are registered only from API 23 up, so older devices
        // get no scroll handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val scrollView = requireView().findViewById<NestedScrollView>(R.id.scrollView)
            scrollView.setOnScrollChangeListener(ScrollChangeListener(this))
        }

        val arguments = arguments
        val queryKeyword = arguments?.getString("key_query")
        // A query passed in arguments skips the trends request and searches directly; an empty
        // query is treated as absent.
        if (queryKeyword == null || queryKeyword.isEmpty()) {
            // Builds an API client for the active session and looks up the trends service
            val guestSessionProvider = t_2.d().d
            val httpClientBuilder = o9.x_2.b_2()
            httpClientBuilder.b(g6.e_2.a())
            httpClientBuilder.a(g6.d_2(session, guestSessionProvider))
            val httpClient = o9.x_2(httpClientBuilder)
            val services = ConcurrentHashMap<Class<*>, Any>()
            val retrofitBuilder = aa.o_2.b_2()
            retrofitBuilder.b = httpClient
            val gsonBuilder = BuilderHelper.withBaseUrl(retrofitBuilder, "https://api.twitter.com")
            val listAdapter = SafeListAdapter()
            val mapAdapter = ListAdapters.addListAdapter(gsonBuilder.e, listAdapter)
            val gson = BindingAdapters.addBindingAdapter(gsonBuilder.e, mapAdapter, gsonBuilder, BindingValues::class.java)
            retrofitBuilder.d.add(ba.a_2(gson))
            val retrofit = retrofitBuilder.b()
            // The map is local and fresh on each call, so the service is always created here; the
            // lookup below then cannot be null.
            if (!services.contains(TrendsApi::class.java)) {
                services.putIfAbsent(TrendsApi::class.java, retrofit.b(TrendsApi::class.java))
            }
            val trendsApi = services[TrendsApi::class.java] as TrendsApi
            val telephonyManager = (context
                    ?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            val country = telephonyManager?.networkCountryIso

            // 23424856 is the WOEID of Japan, 1 is worldwide
            val woeid: Int = when {
                country.isNullOrEmpty() -> if (LocaleUtils.isJapanese()) 23424856 else 1
                country == "jp" -> 23424856
                else -> 1
            }
            trendsApi.list(woeid).w(TrendsCallback(this))
        } else {
            searchHashtag(queryKeyword)
        }
    }

    override fun onHistoryClick(hashtag: String) {
        searchHashtag(hashtag)
    }

    override fun onTrendClick(hashtag: String) {
        searchHashtag(hashtag)
    }

    fun searchHashtag(hashtag: String) {
        val searchService = t_2.d().a().b(SearchService::class.java)
        // Requests up to 100 tweets for the tag.
        val call = searchService.tweets(hashtag, null, null, null, null, 100, null, null, null, true)
        call.w(object : c_2<Search>() {
            // On failure the trend list is emptied and the adapter told to refresh, so stale
            // trends are not shown beside the error.
            override fun c(exception: y3.o_2) {
                Snackbar.make(requireView().findViewById(R.id.container),
                        R.string.failed, Snackbar.LENGTH_SHORT).show()
                if (trendsAdapter != null) {
                    trendsAdapter?.trends = emptyList()
                    trendsAdapter?.a?.b()
                }
            }

            override fun d(result: z_2<Search>) {
                val search = result.e
                val tweets = search.tweets
                // Results go to the hosting context only when it implements HistoryRecorder;
                // otherwise they are dropped.
                searchHost?.record(hashtag, tweets)
                // View may already be gone when the response arrives, hence the null-safe lookup.
                view?.findViewById<RecyclerView>(R.id.recyclerView)?.h0(0)
            }
        })
    }

    /**
     * A null Trends leaves the list untouched. The first call installs the adapter; later calls
     * replace its data and notify it.
     */
    fun updateTrends(trends: Trends?) {
        if (trends != null) {
            val trendsView = view?.findViewById<RecyclerView>(R.id.recyclerView)
            if (trendsView?.adapter == null) {
                // An adapter kept from an earlier view is reused rather than rebuilt, so it shows
                // its previous trends until the next update.
                if (trendsAdapter == null) {
                    trendsAdapter = TrendAdapter(trends.trends, this)
                }
                view?.findViewById<RecyclerView>(R.id.recyclerView)
                        ?.setAdapter(trendsAdapter)
            } else {
                val adapter = trendsAdapter
                if (adapter != null) {
                    adapter.trends = trends.trends
                    adapter.a.b()
                }
            }
        }
    }

    companion object {
        const val NONE = 0
    }
}
