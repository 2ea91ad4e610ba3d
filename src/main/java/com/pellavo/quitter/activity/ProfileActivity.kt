/*
 * Shows a user's profile header (screen name in the collapsing toolbar, background and avatar
 * images) and routes clicks from the hosted ProfileFragment to other screens. A launch without a
 * screen-name extra binds the signed-in user from SessionStore right away and hosts the profile
 * fragment. A launch with one fetches that user over an OAuth-signed Retrofit client and hands the
 * reply to ProfileUserCallback, which holds this activity. Most navigation callbacks finish this
 * screen before starting the next one, so screens replace each other rather than stack up.
 */
package com.pellavo.quitter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.twitter.sdk.android.core.internal.network.OAuth1aInterceptor
import com.twitter.sdk.android.core.internal.network.OkHttpClientHelper
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.pellavo.quitter.R
import com.pellavo.quitter.api.UserApi
import com.twitter.sdk.android.core.models.BindingValues
import com.twitter.sdk.android.core.models.SafeListAdapter
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.core.models.User
import retrofit2.converter.gson.GsonConverterFactory
import com.twitter.sdk.android.core.TwitterCore
import de.hdodenhof.circleimageview.CircleImageView
import app.dialog.PhotoViewFragment
import app.favorites.ProfileFragment
import okhttp3.OkHttpClient
import app.image.ImageLoader
import retrofit2.Retrofit
import com.squareup.moshi.Moshi
import app.session.SessionStore
import session.UserCallback
import app.ui.BaseActivity
import app.ui.BindingAdapters
import app.ui.BuilderHelper
import app.ui.ListAdapters
import app.ui.ProfileUserCallback
import java.util.concurrent.ConcurrentHashMap

class ProfileActivity : BaseActivity(), ProfileFragment.Listener {
    companion object {
        /**
         * The extra key must match the one onCreate reads; an empty screen name makes onCreate
         * show the signed-in user instead of fetching anyone.
         */
        fun createIntent(context: Context, screenName: String): Intent {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("key_screen_name", screenName)
            return intent
        }
    }

    /**
     * The tweet is encoded with a default Moshi adapter so TweetActivity can decode it from the
     * same key. A false reply flag opens that screen in retweet mode, with send hidden and the
     * retweet button shown.
     */
    override fun onRetweetClick(tweet: Tweet) {
        finish()
        val intent = Intent(this, TweetActivity::class.java)
        intent.putExtra("key_tweet", Moshi.Builder().build().adapter(Tweet::class.java).toJson(tweet))
        intent.putExtra("key_is_reply", false)
        startActivity(intent)
    }

    /**
     * Same hand-off as onRetweetClick but flagged as a reply, so TweetActivity keeps the send
     * button and takes the reply id from this JSON.
     */
    override fun onReplyClick(tweet: Tweet) {
        finish()
        val intent = Intent(this, TweetActivity::class.java)
        intent.putExtra("key_tweet", Moshi.Builder().build().adapter(Tweet::class.java).toJson(tweet))
        intent.putExtra("key_is_reply", true)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val screenName = intent.getStringExtra("key_screen_name")
        // Null and empty names are handled alike. If SessionStore also has no user, nothing is
        // bound and no fragment is added.
        if (screenName.isNullOrEmpty()) {
            val user = SessionStore.user
            if (user != null) {
                bindUser(user)
                this.replaceFragment(ProfileFragment())
            }
        } else {
            // On this branch the user arrives asynchronously: the response goes through
            // UserCallback to ProfileUserCallback, which holds a reference to this activity.
            val callback = ProfileUserCallback(this)

            // Builds an authenticated REST client for the active session
            val activeSession = SessionStore.activeSession()
            val authConfig = TwitterCore.getInstance().authConfig
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.certificatePinner(OkHttpClientHelper.getCertificatePinner())
            clientBuilder.addInterceptor(OAuth1aInterceptor(activeSession, authConfig))
            val client = clientBuilder.build()
            val services = ConcurrentHashMap<Class<*>, Any>()
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.client(client)
            val gsonBuilder = BuilderHelper.configureBuilder(retrofitBuilder, "https://api.twitter.com")
            val listAdapter = SafeListAdapter()
            val mapAdapter = ListAdapters.addAdapter(gsonBuilder, listAdapter)
            val gson = BindingAdapters.registerBindingValues(gsonBuilder, mapAdapter, BindingValues::class.java)
            // The converter has to be added before build(), because a built Retrofit keeps only
            // the factories it had at that point.
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
            val retrofit = retrofitBuilder.build()
            if (!services.contains(UserApi::class.java)) {
                services.putIfAbsent(UserApi::class.java, retrofit.create(UserApi::class.java))
            }
            val service = services[UserApi::class.java]
            (service as UserApi).show(screenName).enqueue(UserCallback(callback))
        }
    }

    /**
     * Can be called with the session user or with a fetched one. Each image loads from its HTTPS
     * URL through ImageLoader, and the title shows the screen name, not the display name.
     */
    fun bindUser(user: User) {
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)
        collapsingToolbarLayout.title = user.screenName

        val backgroundImage = findViewById<ImageView>(R.id.backgroundImage)
        ImageLoader.load(backgroundImage, user.profileBackgroundImageUrlHttps)

        val profileFab = findViewById<CircleImageView>(R.id.profileFab)
        ImageLoader.load(profileFab, user.profileImageUrlHttps)
    }

    /**
     * Finishing first leaves a single profile screen when the user moves from profile to profile.
     */
    override fun onUserClick(screenName: String) {
        finish()
        startActivity(createIntent(this, screenName))
    }

    /**
     * Reopens this screen for the linked screen name.
     */
    override fun onLinkClick(screenName: String) {
        finish()
        startActivity(createIntent(this, screenName))
    }

    /**
     * Returns the hashtag to the screen that started this one, under result code 1001 and
     * key_hashtag. The caller only receives it if it started this screen for a result.
     */
    override fun onHashtagClick(hashtag: String) {
        val intent = Intent()
        intent.putExtra("key_hashtag", hashtag)
        setResult(1001, intent)
        finish()
    }

    /**
     * Opens the image as a dialog on top. Unlike the other click handlers, this screen stays open.
     */
    override fun onMediaClick(mediaUrl: String) {
        PhotoViewFragment.newInstance(mediaUrl).show(supportFragmentManager, "dialog_photo_view")
    }

    /**
     * The Up arrow closes the screen directly instead of relying on parent-activity navigation;
     * every item still falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
