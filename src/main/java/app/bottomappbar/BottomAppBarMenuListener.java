/*
 * Once an animation ends without being cancelled, sets the action menu's horizontal translation
 * through a MenuTranslateTask, which gets the value from BottomAppBar.C. If the bar's c0 field is
 * nonzero, c0 is reset to 0, the menu is cleared and BottomAppBar.n is called with the old value.
 * In that case the task is posted to the menu view rather than run at once. A cancel sets a flag
 * that skips all of this.
 */
package app.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarMenuListener extends AnimatorListenerAdapter {
    /**
     * Set by onAnimationCancel; Android's Animator calls onAnimationEnd after a cancel as well, so
     * this flag is what keeps the end work from running.
     */
    public boolean cancelled;
    public final ActionMenuView actionMenuView;
    public final int offset;
    public final boolean animate;
    public final BottomAppBar bottomAppBar;

    public BottomAppBarMenuListener(
        BottomAppBar appBar, ActionMenuView actionMenuView, int offset, boolean animate
    ) {
        bottomAppBar = appBar;
        this.actionMenuView = actionMenuView;
        this.offset = offset;
        this.animate = animate;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            boolean shouldTranslateActionMenuNow;
            {
                int cradledFabAnimationMode = bottomAppBar.c0;
                shouldTranslateActionMenuNow = cradledFabAnimationMode != 0;
                // A pending menu is inflated first, so the translation waits for the next layout pass.
                if (cradledFabAnimationMode != 0) {
                    bottomAppBar.c0 = 0;
                    bottomAppBar.getMenu().clear();
                    bottomAppBar.n(cradledFabAnimationMode);
                }
            }
            // The task holds the same view, offset and animate flag on both paths, so only the
            // moment it runs differs.
            final MenuTranslateTask translateTask = new MenuTranslateTask(
                bottomAppBar, actionMenuView, offset, animate
            );
            if (shouldTranslateActionMenuNow) {
                actionMenuView.post(translateTask);
            } else {
                translateTask.run();
            }
        }
    }
}
