/*
 * Holds the signed-in user and builds authorised API clients. fetchUser asks the account service
 * to verify the session's credentials and keeps the user that comes back. service creates a
 * Retrofit implementation of any API interface, with certificate pinning and every request signed
 * for the active session.
 */
package app.session

import app.ui.BindingAdapters
import app.ui.BuilderHelper
import app.ui.ListAdapters
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.internal.network.OAuth1aInterceptor
import com.twitter.sdk.android.core.internal.network.OkHttpClientHelper
import com.twitter.sdk.android.core.models.BindingValues
import com.twitter.sdk.android.core.models.SafeListAdapter
import com.twitter.sdk.android.core.models.User
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import session.UserCallback

/**
 * The signed-in user, kept once fetchUser has succeeded.
 */
object SessionStore {
    /**
     * ProfileFragment reads this when it has no user argument; it stays null until a fetchUser
     * call succeeds.
     */
    var user: User? = null

    fun fetchUser(callback: (User?, Exception?) -> Unit) {
        TwitterCore.getInstance().apiClient.accountService.verifyCredentials(false, true, false)
            .enqueue(UserCallback { fetchedUser, error ->
                if (fetchedUser != null) user = fetchedUser
                // The callback runs on both outcomes, with the user or with the error; a failure
                // keeps any earlier user.
                callback(fetchedUser, error)
            })
    }

    fun activeSession(): TwitterSession = TwitterCore.getInstance().sessionManager.activeSession

    /** One of the app's own Retrofit APIs, authorised with the active session. */
    @JvmStatic
    fun <T> service(api: Class<T>): T {
        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.certificatePinner(OkHttpClientHelper.getCertificatePinner())
        // The session is read when the service is built, so a service created before a sign-out
        // keeps the session it captured.
        httpClientBuilder.addInterceptor(OAuth1aInterceptor(activeSession(), TwitterCore.getInstance().authConfig))
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(httpClientBuilder.build())
        val gsonBuilder = BuilderHelper.configureBuilder(retrofitBuilder, "https://api.twitter.com")
        val mapAdapter = ListAdapters.addAdapter(gsonBuilder, SafeListAdapter())
        val gson = BindingAdapters.registerBindingValues(gsonBuilder, mapAdapter, BindingValues::class.java)
        // The converter uses the Gson instance produced by the helper chain just above.
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        return retrofitBuilder.build().create(api)
    }
}
