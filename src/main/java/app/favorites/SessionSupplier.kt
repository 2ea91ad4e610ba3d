package app.favorites

import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession

// Supplies the active session from the session manager.
object SessionSupplier : Function0<TwitterSession> {
    /**
     * Returns the session manager's active session; this throws if no session is active when first
     * read.
     */
    override operator fun invoke(): TwitterSession {
        return TwitterCore.getInstance().sessionManager.activeSession
    }
}
