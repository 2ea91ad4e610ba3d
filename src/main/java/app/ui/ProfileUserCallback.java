/*
 * Kotlin two-argument callback that receives a User and an error. When the error is null and the
 * user is present, it binds the user into ProfileActivity, then shows a ProfileFragment whose
 * arguments carry the user as Moshi JSON under key_user. Otherwise it does nothing. It returns
 * Unit in every case, as a Kotlin function type with no result requires.
 */
package app.ui;

import android.os.Bundle;

import com.pellavo.quitter.activity.ProfileActivity;
import com.twitter.sdk.android.core.models.User;

import app.favorites.ProfileFragment;

import com.squareup.moshi.Moshi;

import kotlin.jvm.functions.Function2;

public final class ProfileUserCallback extends kotlin.jvm.internal.Lambda implements Function2 {

    public final ProfileActivity activity;

    public ProfileUserCallback(ProfileActivity activity) {
        // 2 is the number of arguments invoke takes.
        super(2);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object userObj, Object ex) {
        User user = (User) userObj;
        // Both checks are needed: a null error with a null user also skips the update.
        if (ex == null && user != null) {
            activity.bindUser(user);
            androidx.fragment.app.Fragment fragment = new ProfileFragment();
            Bundle bundle = new Bundle();
            Moshi.Builder builder = new Moshi.Builder();
            // pass the user to the fragment in serialized form
            bundle.putString("key_user", builder.build().adapter(User.class).toJson(user));
            fragment.setArguments(bundle);
            activity.replaceFragment(fragment);
        }

        return kotlin.Unit.INSTANCE;
    }
}
