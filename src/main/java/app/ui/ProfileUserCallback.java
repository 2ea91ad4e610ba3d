package app.ui;

import android.os.Bundle;

import com.pellavo.quitter.activity.ProfileActivity;
import com.twitter.sdk.android.core.models.User;

import app.favorites.ProfileFragment;

import p5.x_2;

import v6.p_2;

public final class ProfileUserCallback extends w6.i_2 implements p_2 {

    public final ProfileActivity activity;

    public ProfileUserCallback(ProfileActivity activity) {
        // 2 is the number of arguments c takes.
        super(2);
        this.activity = activity;
    }

    @Override
    public Object c(Object userObj, Object ex) {
        User user = (User) userObj;
        // An error or a null user leaves the screen unchanged.
        if ((Exception) ex == null && user != null) {
            ProfileActivity profileActivity = this.activity;
            profileActivity.bindUser(user);
            BaseActivity base = this.activity;
            androidx.fragment.app.k_2 fragment = new ProfileFragment();
            Bundle bundle = new Bundle();
            x_2.a_2 builder = new x_2.a_2();
            // pass the user to the fragment in serialized form
            bundle.putString("key_user", (new x_2(builder)).a(User.class).d(user));
            fragment.q0(bundle);
            base.replaceFragment(fragment);
        }

        // Always returns the same shared value, whatever the outcome.
        return q6.l_2.a;
    }
}
