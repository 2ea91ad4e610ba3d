/*
 * Runnable that sets an action menu view's horizontal translation to whatever BottomAppBar.C
 * returns for that view, offset and animate flag. All four inputs are fixed at construction, so a
 * posted run uses the values captured then.
 */
package app.bottomappbar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class MenuTranslateTask implements Runnable {
    public final ActionMenuView actionMenuView;
    public final BottomAppBar bottomAppBar;
    public final int offset;
    public final boolean animate;

    public MenuTranslateTask(
        BottomAppBar appBar, ActionMenuView actionMenuView, int offset, boolean animate
    ) {
        bottomAppBar = appBar;
        this.actionMenuView = actionMenuView;
        this.offset = offset;
        this.animate = animate;
    }

    @Override
    public void run() {
        actionMenuView.setTranslationX(
            bottomAppBar.C(actionMenuView, offset, animate)
        );
    }
}
