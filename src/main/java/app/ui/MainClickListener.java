/*
 * Click listener for MainActivity whose kind, fixed at construction, picks the action. 0 opens
 * TweetActivity through the activity's result launcher, and 1 shows a SearchFragment. Any other
 * value closes the navigation drawer and shows the limit dialog.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pellavo.quitter.R;
import com.pellavo.quitter.activity.MainActivity;
import com.pellavo.quitter.activity.TweetActivity;

import dialog.LimitDialog;
import app.favorites.SearchFragment;

public final class MainClickListener implements View.OnClickListener {

    public final MainActivity activity;
    /**
     * 0 and 1 select a case; every other value, negatives included, takes the default branch.
     */
    public final int kind;

    public MainClickListener(MainActivity activity, int kind) {
        super();
        this.kind = kind;
        if (kind != 1) {
            this.activity = activity;
        } else {
            this.activity = activity;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.getIntentLauncher().launch(new Intent(activity, TweetActivity.class), null);
                return;
            }
            case 1: {
                activity.replaceFragment(new SearchFragment());
                return;
            }
            // The drawer is closed on the START side before the dialog opens over the activity.
            default: {
                ((DrawerLayout)activity.findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.START);
                (new LimitDialog()).show(activity.getSupportFragmentManager(), "dialog_limit");
            }
        }
    }

}
