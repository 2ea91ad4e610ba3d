/*
 * Animator listener bound to one BottomAppBar: each start increments the bar's b0 field, and the
 * end calls BottomAppBar.w with the bar before setting its U field to null.
 */
package app.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/** Tracks the bar's menu animation and releases it once it has ended. */
public class BottomAppBarClearListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomAppBarClearListener(BottomAppBar appBar) {
        bottomAppBar = appBar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar.w(bottomAppBar);
        bottomAppBar.U = null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        bottomAppBar.b0++;
    }
}
