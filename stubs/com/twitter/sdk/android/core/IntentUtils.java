// Stand-in for Twitter Kit's IntentUtils (Twitter Kit for Android is not served).
package com.twitter.sdk.android.core;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    /** Starts the activity if one resolves the intent; tells whether it did. */
    public static boolean safeStartActivity(Context context, Intent intent) {
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
