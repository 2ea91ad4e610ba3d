/*
 * Animator listener that keeps a reference to one BottomAppBar and overrides only
 * onAnimationStart; the end, cancel and repeat hooks keep AnimatorListenerAdapter's empty
 * defaults.
 */
package app.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarStartListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomAppBarStartListener(BottomAppBar appBar) {
        bottomAppBar = appBar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Always fails with a NullPointerException.
        throw null;
    }
}
