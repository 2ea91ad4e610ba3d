package com.pellavo.quitter.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.pellavo.quitter.R
import com.pellavo.quitter.StandIn
import com.pellavo.quitter.activity.LoginActivity
import com.pellavo.quitter.activity.MainActivity
import com.twitter.sdk.android.core.identity.TwitterLoginButton
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): runs Quitter in its host, Robolectric, against the Twitter API stand-in. It opens MainActivity,
 * signs in through LoginActivity and the sign-in stand-in, lets the home timeline load (or, when the sign-in is
 * refused, stays on the sign-in screen), and prints what each screen shows and writes a PNG of it under
 * target/screens/. Run with: mvn -B -q test -Dtest=QuitterStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class QuitterStart {
    /**
     * Idling first lets pending layout finish before the drawing.
     */
    private fun show(activity: Activity, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== $name (${activity.javaClass.simpleName}) ==")
        StandIn.texts(root).forEach { println("  $it") }
        // The decor view is sized by the @Config qualifiers: 360x640 dp at xhdpi (2x) gives a
        // 720x1280 px bitmap.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs creates target/screens on the first run.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  -> ${file.path}")
    }

    @Test fun start() {
        // The account comes from a system property so a run can pick a refused one; it defaults to
        // quitter_user.
        StandIn.server(System.getProperty("twitter.account", "quitter_user"))
        StandIn.session(signedIn = false)
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without a session, MainActivity starts LoginActivity, and that start's intent is reused
        // here.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        show(login, "1-sign-in")

        login.findViewById<TwitterLoginButton>(R.id.loginButton).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        // The sign-in screen is built from whatever class the login button's intent names.
        val signIn = Robolectric.buildActivity(Class.forName(request.intent.component!!.className)
            .asSubclass(Activity::class.java), request.intent).setup().get()
        // Its finishing means the server has answered the sign-in.
        StandIn.waitFor("the sign-in stand-in") { signIn.isFinishing }
        shadowOf(login).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent ?: Intent())
        // Only a sign-in that LoginActivity accepted starts MainActivity; the list also holds the sign-in screen's start.
        val next = generateSequence { shadowOf(login).nextStartedActivity }
            .firstOrNull { it.component?.className == MainActivity::class.java.name } ?: return show(login, "2-sign-in-refused")

        // MainActivity is built with the very intent LoginActivity started.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        StandIn.waitFor("the home timeline") { (main.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
        // One more idle after a 200 ms pause gives the row images time to land before the
        // screenshot.
        StandIn.waitFor("the images") { Thread.sleep(200); true }
        show(main, "2-home-timeline")
    }
}
