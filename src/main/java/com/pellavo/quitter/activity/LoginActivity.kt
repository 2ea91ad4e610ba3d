/*
 * Shows a Twitter login button and, after a successful login, closes this screen and opens
 * MainActivity; a failed login shows a short snackbar instead. onCreate inflates the layout and
 * sets the button's callback. onActivityResult then finishes the authorization itself rather than
 * handing it to the button. It builds a session from the returned intent's extras and passes the
 * outcome to the callback of the pending authorization handler. Both methods look up the button by
 * R.id.loginButton, so the layout must be set before a result arrives.
 */
package com.pellavo.quitter.activity

import android.content.Intent
import android.os.Bundle

import com.twitter.sdk.android.core.Result
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.Snackbar
import com.pellavo.quitter.R
import com.twitter.sdk.android.core.identity.TwitterLoginButton

import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.TwitterException

import com.twitter.sdk.android.core.identity.TwitterAuthClient

import androidx.appcompat.app.AppCompatActivity

import java.util.Objects

class LoginActivity : AppCompatActivity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val button = findViewById<TwitterLoginButton>(R.id.loginButton)
        // Throws NullPointerException when the button's auth client has no auth config, even for
        // request codes that are not Twitter's.
        Objects.requireNonNull(button.twitterAuthClient.authConfig)
        if (requestCode == TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE) {
            val twitterAuthClient: TwitterAuthClient = button.twitterAuthClient
            Objects.requireNonNull(twitterAuthClient)
            Twitter.getLogger().d("Twitter", "onActivityResult called with $requestCode $resultCode")
            // The reference holds the handler of the authorization in progress; when it is empty
            // the result is only logged and nothing else happens.
            val pendingAuth = twitterAuthClient.authHandlerRef
            var handled = true
            if (pendingAuth.get() == null) {
                Twitter.getLogger().e("Twitter", "Authorize not in progress", null)
            } else {
                val handler = pendingAuth.get()
                if (handler != null) {
                    // A handler waiting on a different request code is left in place, because
                    // handled becomes false and the reference is not cleared.
                    if (handler.requestCode != requestCode) {
                        handled = false
                    } else {
                        val callback: Callback<TwitterSession>? = handler.callback
                        if (callback != null) {
                            // Success assumes the intent carries the token extras, and a missing
                            // user_id becomes 0.
                            if (resultCode == RESULT_OK) {
                                // The `!!` throws if RESULT_OK arrives with no intent.
                                val token = intent!!.getStringExtra("tk")
                                val tokenSecret = intent.getStringExtra("ts")
                                val screenName = intent.getStringExtra("screen_name")
                                val userId = intent.getLongExtra("user_id", 0L)
                                // The session pairs the token and secret with the user id and
                                // screen name from the extras; the Result carries no response.
                                callback.success(Result(TwitterSession(TwitterAuthToken(token, tokenSecret), userId, screenName), null))
                            } else {
                                // Failure passes on the exception stored under auth_error when the
                                // intent has one, or else a generic "Authorize failed." exception.
                                callback.failure(
                                    if (intent != null && intent.hasExtra("auth_error"))
                                        intent.getSerializableExtra("auth_error") as TwitterAuthException
                                    else TwitterAuthException("Authorize failed.")
                                )
                            }
                        }
                    }
                    // Clear the pending authorization once it has been handled
                    if (handled) {
                        // Clearing also happens when the handler had no callback, so that result
                        // is dropped without a call.
                        pendingAuth.set(null)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        (findViewById<TwitterLoginButton>(R.id.loginButton)).setCallback(object : Callback<TwitterSession>() {
            override fun success(result: Result<TwitterSession>) {
                // Finishing first keeps the login screen off the back stack, so Back from
                // MainActivity does not return here.
                finish()
                this@LoginActivity.startActivity(Intent(this@LoginActivity, MainActivity::class.java))
            }

            override fun failure(exception: TwitterException) {
                // The snackbar needs a ConstraintLayout with id container in activity_login.
                Snackbar.make(findViewById<ConstraintLayout>(R.id.container), "Error!", Snackbar.LENGTH_SHORT).show()
            }
        })
    }
}
