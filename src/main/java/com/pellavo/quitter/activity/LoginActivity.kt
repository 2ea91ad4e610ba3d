package com.pellavo.quitter.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.z_2
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.Snackbar
import com.pellavo.quitter.R
import com.twitter.sdk.android.core.identity.TwitterLoginButton

import d6.c_2
import d6.k_2
import d6.o_2
import d6.p_2
import d6.u_2

import e6.a_2
import e6.e_2

import h.j_2

import java.util.Objects
import java.util.concurrent.atomic.AtomicReference

class LoginActivity : j_2() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val button = findViewById<TwitterLoginButton>(R.id.loginButton)
        // Throws at once if the client's field is null.
        Objects.requireNonNull(button.twitterAuthClient.c)
        // 140 is the request code used by the Twitter login flow
        if (requestCode == 140) {
            val twitterAuthClient: e_2 = button.twitterAuthClient
            Objects.requireNonNull(twitterAuthClient)
            k_2.c().d("Twitter", "onActivityResult called with $requestCode $resultCode")
            @Suppress("UNCHECKED_CAST")
            val pendingAuth = twitterAuthClient.a.f as AtomicReference<Any?>
            var handled = true
            if (pendingAuth.get() == null) {
                k_2.c().b("Twitter", "Authorize not in progress", null)
            } else {
                val handler = pendingAuth.get() as a_2?
                if (handler != null) {
                    // A result for another request code leaves the pending authorization in place
                    // so its own result can still complete it.
                    if (handler.a != requestCode) {
                        handled = false
                    } else {
                        val callback: c_2<u_2>? = handler.c
                        if (callback != null) {
                            // -1 is Activity.RESULT_OK. Success assumes the intent carries the
                            // token extras, and a missing user_id becomes 0.
                            if (resultCode == -1) {
                                val token = intent!!.getStringExtra("tk")
                                val tokenSecret = intent.getStringExtra("ts")
                                val screenName = intent.getStringExtra("screen_name")
                                val userId = intent.getLongExtra("user_id", 0L)
                                callback.d(z_2(u_2(p_2(token, tokenSecret), userId, screenName), null))
                            } else {
                                // On failure, a serialized error from the intent is passed on when
                                // present; otherwise a generic failure is reported.
                                callback.c(
                                    if (intent != null && intent.hasExtra("auth_error"))
                                        intent.getSerializableExtra("auth_error") as o_2
                                    else o_2("Authorize failed.")
                                )
                            }
                        }
                    }
                    // Clear the pending authorization once it has been handled
                    if (handled) {
                        // Clearing allows a new authorization to start. It also happens when no
                        // callback was set.
                        pendingAuth.set(null)
                    }
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_login)
        (findViewById<TwitterLoginButton>(R.id.loginButton)).setCallback(object : c_2<u_2>() {
            override fun d(result: z_2) {
                // Finishing first drops the login screen from the back stack.
                finish()
                this@LoginActivity.startActivity(Intent(this@LoginActivity, MainActivity::class.java))
            }

            override fun c(exception: y3.o_2) {
                // Errors only show a short message and keep the user here to retry.
                Snackbar.k(findViewById<ConstraintLayout>(R.id.container), "Error!", Snackbar.LENGTH_SHORT).l()
            }
        })
    }
}
