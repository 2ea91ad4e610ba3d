/*
 * Hosts the app's main screen. After checking for a signed-in session, it swaps timeline, search,
 * likes and settings fragments into one container, runs a navigation drawer and toolbar search,
 * and shows mentions in a bottom sheet. Typed queries and hashtag clicks both go through
 * performSearch, which also records a short search history in the "user" preferences. Tweet, reply
 * and profile actions open other activities through intentLauncher, and their results come back
 * through ActivityResultHandler. The searchView field is only assigned in onCreateOptionsMenu, so
 * the methods that collapse it depend on the menu having been created first.
 */
package com.pellavo.quitter.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.pellavo.quitter.R
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.models.Tweet

import app.browser.CustomTabsHelper

import app.dialog.PhotoViewFragment

import app.favorites.LikesFragment
import app.favorites.SearchFragment
import app.favorites.SettingsFragment
import app.favorites.TimelineFragment

import app.settings.DisplaySettings

import app.session.SessionStore

import app.text.QueryFormatter

import app.ui.ActivityResultHandler
import app.ui.BaseActivity
import app.ui.BottomSheetStateListener
import app.ui.MainClickListener
import app.ui.ProfileCallback
import app.ui.TweetsCallback

import app.ui.adapter.TweetAdapter

import app.util.LocaleHelper

/**
 * Implements the callbacks of several fragments and of the drawer, so fragments hand their
 * results, clicks and refresh requests back to this activity, which decides what to open.
 */
class MainActivity : BaseActivity(), 
                     NavigationView.OnNavigationItemSelectedListener,
    SearchFragment.HistoryRecorder,
    TimelineFragment.TimelineListener,
    LikesFragment.TweetListener,
    SettingsFragment.SettingsHost {
    
    /**
     * Lateinit and set in onCreateOptionsMenu; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchView: SearchView
    /**
     * Created by updateNotifications the first time the notifications list has no adapter, and
     * null until then; onOptionsItemSelected reads its item count.
     */
    private var notificationsAdapter: TweetAdapter? = null
    
    /**
     * Shows results already fetched by a search fragment: the subtitle is set from the query, and
     * the tweets go to a new TimelineFragment as a Moshi JSON string under key_tweets, next to the
     * raw query.
     */
    override fun onSearchResults(query: String?, results: List<Tweet>) {
        supportActionBar?.apply { subtitle = QueryFormatter.format(query) }
        
        searchView.onActionViewCollapsed()
        val fragment: Fragment = TimelineFragment().apply {
            arguments = Bundle().apply {
                putString("key_query", query)
                putString("key_tweets", Moshi.Builder().build()
                    .adapter<List<Tweet>>(Types.newParameterizedType(List::class.java, Tweet::class.java))
                    .toJson(results))
            }
        }
        replaceFragment(fragment)
    }
    
    /**
     * Opens ProfileActivity for the screen name through intentLauncher, the same way onUserClick
     * does, so any result it returns reaches ActivityResultHandler.
     */
    override fun onLinkClick(screenName: String) {
        intentLauncher.launch(Intent(this, ProfileActivity::class.java)
            .apply { putExtra("key_screen_name", screenName) })
    }
    
    /**
     * Restarts the activity instead of refreshing in place: finish followed by startActivity
     * creates a fresh instance, so onCreate runs again with the session check, drawer setup, home
     * timeline and mentions request.
     */
    override fun refresh() {
        finish()
        startActivity(Intent(this, MainActivity::class.java))
    }
    
    /**
     * Prefixes the hash, so a click on "kotlin" searches "#kotlin" and is recorded in the history
     * like a typed query.
     */
    override fun onHashtagClick(hashtag: String) {
        performSearch("#" + hashtag)
    }
    
    override fun onRetweetClick(tweet: Tweet) {
        intentLauncher.launch(Intent(this, TweetActivity::class.java)
            .apply {
                putExtra("key_tweet", Moshi.Builder().build().adapter(Tweet::class.java).toJson(tweet))
                // The same tweet extra is sent with key_is_reply false here and true for
                // replies. TweetActivity tells the two apart only by this flag.
                putExtra("key_is_reply", false)
            })
    }
    
    override fun onReplyClick(tweet: Tweet) {
        intentLauncher.launch(Intent(this, TweetActivity::class.java)
            .apply {
                putExtra("key_tweet", Moshi.Builder().build().adapter(Tweet::class.java).toJson(tweet))
                putExtra("key_is_reply", true)
            })
    }
    
    override fun onUserClick(screenName: String) {
        intentLauncher.launch(Intent(this, ProfileActivity::class.java)
            .apply { putExtra("key_screen_name", screenName) })
    }
    
    /**
     * Shows the media in a dialog fragment tagged "dialog_photo_view" rather than in another
     * activity, so no activity result comes back.
     */
    override fun onMediaClick(mediaUrl: String) {
        PhotoViewFragment.newInstance(mediaUrl).show(supportFragmentManager, "dialog_photo_view")
    }
    
    /**
     * Each search path ends here: a fresh SearchFragment gets the raw query, while the subtitle
     * and the history both store the QueryFormatter form of it.
     */
    fun performSearch(query: String) {
        val fragment = SearchFragment().apply {
            arguments = Bundle().apply { putString("key_query", query) }
        }
        replaceFragment(fragment)
        
        val subtitle: String = QueryFormatter.format(query)
        supportActionBar?.apply { setSubtitle(subtitle) }
        
        // History is kept as a JSON string array in the private "user" preferences. When the key
        // is missing, the default is the JSON of an empty list, so the parse below yields an empty
        // list.
        val preferences = getSharedPreferences("user", Context.MODE_PRIVATE)
        val historyJson = preferences.getString("key_search_histories",
            Moshi.Builder().build()
                .adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
                .toJson(emptyList()))
        val list = historyJson?.let {
            Moshi.Builder().build()
                .adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
                .fromJson(it)
        }?.toMutableList()
        
        // Falls back to an empty list if the stored text parses to null. New entries go to the
        // end, so the oldest sits at index 0. Duplicates are not removed, so repeating a search
        // adds it again.
        val histories = (list ?: emptyList<String>()).toMutableList()
        histories += subtitle
        
        // Keep only the five most recent searches
        if (histories.size > 5) histories.removeFirst()
        // With five entries stored, a sixth search makes six, removeFirst drops index 0, and five
        // are written back. One removal is enough because this method never writes more than five.
        preferences.edit().putString("key_search_histories",
            Moshi.Builder().build()
                .adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
                .toJson(histories)).apply()
        
        // Collapses the search field after the fragment swap, so the toolbar shows its title and
        // the new subtitle again.
        searchView.onActionViewCollapsed()
    }
    
    /**
     * Returns false, which tells NavigationView not to mark the tapped item as selected. The
     * drawer is closed for every item, including ones that no branch below handles.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        searchView.onActionViewCollapsed()
        
        when (item.itemId) {
            R.id.nav_home -> {
                val fragment: Fragment = TimelineFragment()
                replaceFragment(fragment)
            }
            // Started with startActivity rather than intentLauncher and without a screen name
            // extra, so no result is handled for it.
            R.id.nav_profile -> {
                startActivity(Intent(this, ProfileActivity::class.java))
            }
            R.id.nav_likes -> {
                val fragment: Fragment = LikesFragment()
                replaceFragment(fragment)
            }
            R.id.nav_settings -> {
                val fragment: Fragment = SettingsFragment()
                replaceFragment(fragment)
            }
            // Opens the help page in a Custom Tab tinted with the accent color, pins the browser
            // package chosen by CustomTabsHelper, and picks the Japanese page when LocaleHelper
            // reports a Japanese locale.
            R.id.nav_help -> {
                val customTabsIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.colorAccent))
                .build()
                
                customTabsIntent.intent.setPackage(CustomTabsHelper.getPackageNameToUse(this))
                customTabsIntent.launchUrl(this, if (LocaleHelper.isJapanese()) {
                    Uri.parse("https://support.example/tweet-master-help-ja.html")
                } else {
                    Uri.parse("https://support.example/tweet-master-help.html")
                })
            }
        }
        
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        return false
    }
    
    /**
     * Twitter Kit must be initialized before TwitterCore.getInstance() is used, so initialization
     * comes first, with the API key and secret taken from string resources.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        Twitter.initialize(TwitterConfig.Builder(applicationContext)
            .logger(DefaultLogger(Log.DEBUG))
            .twitterAuthConfig(TwitterAuthConfig(getString(R.string.api_key), getString(R.string.api_secret)))
            .debug(true)
            .build())
        // Without an active session the activity finishes, starts LoginActivity and returns before
        // setContentView, so none of the views set up below exist in that case.
        if (TwitterCore.getInstance().sessionManager.activeSession == null) {
            finish()
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<RecyclerView>(R.id.notificationsRecyclerView).setHasFixedSize(true)
        
        // The notifications sheet starts hidden, the close icon hides it again, and state changes
        // are passed to BottomSheetStateListener.
        BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.bottomSheet)).apply {
            state = BottomSheetBehavior.STATE_HIDDEN
            findViewById<ImageView>(R.id.closeImageView).setOnClickListener {
                state = BottomSheetBehavior.STATE_HIDDEN
            }
            findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
                MainClickListener(this@MainActivity, 0).onClick(it)
            }
            addBottomSheetCallback(BottomSheetStateListener(this@MainActivity))
        }
        
        // let registers the toggle as a drawer listener and returns it, so syncState can match the
        // drawer icon to the drawer's current open or closed state.
        ActionBarDrawerToggle(this, findViewById<DrawerLayout>(R.id.drawerLayout), findViewById<Toolbar>(R.id.toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close).let { findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(it); it }.syncState()
        findViewById<NavigationView>(R.id.navView).setNavigationItemSelectedListener(this)
        // The limit button lives in the drawer header rather than the main layout, so it is found
        // through getHeaderView(0).
        findViewById<NavigationView>(R.id.navView).getHeaderView(0).findViewById<View>(R.id.limitButton)
            .setOnClickListener(MainClickListener(this, 2))
        
        // The profile fetch and the mentions request below finish later; the home timeline is
        // placed without waiting for either.
        SessionStore.fetchUser(ProfileCallback(this
        )
        )
        replaceFragment(TimelineFragment())
        // enqueue runs the mentions request in the background and passes the outcome to
        // TweetsCallback, so the notification list fills after onCreate has returned.
        TwitterCore.getInstance().apiClient.statusesService.mentionsTimeline(100, null, null, null, false, true).enqueue(TweetsCallback(this))
    }
    
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // Built from the action bar's themed context so the field matches the toolbar. This
        // assignment is what makes searchView usable by the other methods.
        searchView = SearchView(supportActionBar!!.themedContext)
        searchItem.actionView = searchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
            // Submitting runs performSearch, which records the query and collapses the field.
            override fun onQueryTextSubmit(query: String): Boolean {
                performSearch(query)
                return false
            }
        })
        // Opening or closing the field clears the subtitle left by an earlier search. The close
        // listener returns false, so SearchView still does its default clearing and collapse.
        searchView.setOnSearchClickListener {
            supportActionBar?.subtitle = null
            MainClickListener(this, 1).onClick(it)
        }
        searchView.setOnCloseListener {
            supportActionBar?.subtitle = null
            false
        }
        return true
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        searchView.onActionViewCollapsed()
        
        // Toggles the notifications sheet. The snackbar appears only when opening the sheet while
        // an adapter with zero items exists. If no adapter exists yet, null == 0 is false and the
        // empty sheet opens without a message.
        if (item.itemId == R.id.action_notification) {
            val behavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.bottomSheet))
            if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                if (notificationsAdapter?.itemCount == 0) {
                    Snackbar.make(findViewById<CoordinatorLayout>(R.id.container), "No Notifications.", Snackbar.LENGTH_SHORT).show()
                }
            }
            behavior.state =
                if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
        }
        
        // Returns the superclass result for every item, the notification item included.
        return super.onOptionsItemSelected(item)
    }
    
    
    /**
     * Registered as a property initializer so it exists before the activity is started, since
     * result launchers may only be registered before STARTED. ActivityResultHandler searches the
     * hashtag of a 1001 result and reloads the home timeline on 1002.
     */
    val intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        ActivityResultHandler(this, 0).onActivityResult(result)
    }

    companion object {
        @JvmStatic
        fun updateNotifications(activity: MainActivity, tweets: List<Tweet>) {
            val adapter = activity.findViewById<RecyclerView>(R.id.notificationsRecyclerView)?.adapter
            if (adapter == null) {
                if (activity.notificationsAdapter == null) {
                    // Both display flags are read from the "user" preferences and default to true
                    // when unset.
                    activity.notificationsAdapter = TweetAdapter(tweets,
                        null,
                        DisplaySettings(activity.getSharedPreferences("user",
                            Context.MODE_PRIVATE).getBoolean("key_hide_attach_file", true),
                            activity.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("key_hide_profile_image", true)))
                }
                
                activity.findViewById<RecyclerView>(R.id.notificationsRecyclerView)?.adapter = activity.notificationsAdapter
            } else activity.notificationsAdapter?.updateTweets(tweets)
        }
    }
}
