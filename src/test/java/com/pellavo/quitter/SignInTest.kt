/*
 * Walks the sign-in flow from a signed-out MainActivity through LoginActivity to the sign-in
 * screen that the login button starts, then feeds that screen's result back to LoginActivity. With
 * the default account, the session for quitter_user is saved and MainActivity is started. With
 * account carol, no session is set, and LoginActivity stays open and shows Error! in a snackbar.
 */
package com.pellavo.quitter

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.pellavo.quitter.activity.LoginActivity
import com.pellavo.quitter.activity.MainActivity
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.identity.TwitterLoginButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /** From MainActivity with no session to the sign-in screen's answer, delivered to LoginActivity. */
    private fun signIn(): LoginActivity {
        StandIn.session(signedIn = false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val toLogin = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        login.findViewById<TwitterLoginButton>(R.id.loginButton).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        assertEquals(TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE, request.requestCode)
        // The sign-in screen is known only from the intent's component name, so its class is
        // loaded by name and built as an Activity.
        val signInScreen = Robolectric.buildActivity(Activity::class.java.classLoader!!
            .loadClass(request.intent.component!!.className).asSubclass(Activity::class.java), request.intent).setup().get()
        // Its answer is ready once it finishes, so the looper is run until then.
        StandIn.waitFor("the sign-in answer") { signInScreen.isFinishing }
        val answer = shadowOf(signInScreen)
        // If the screen set no result intent, an empty Intent is passed instead, so receiveResult
        // always gets one.
        shadowOf(login).receiveResult(request.intent, answer.resultCode, answer.resultIntent ?: Intent())
        // A condition that is already true runs the main looper exactly once, letting the result
        // callback's posted work run.
        StandIn.waitFor("the callback") { true }
        return login
    }

    @Test fun signingInSavesTheSessionAndOpensTheHomeTimeline() {
        StandIn.server()
        val login = signIn()
        assertEquals("quitter_user", TwitterCore.getInstance().sessionManager.activeSession.userName)
        assertTrue(login.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test fun aRefusedSignInSaysErrorAndStays() {
        StandIn.server(account = "carol")
        val login = signIn()
        assertNull(TwitterCore.getInstance().sessionManager.activeSession)
        assertTrue(!login.isFinishing)
        assertEquals("Error!", login.window.decorView
            .findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
    }
}
