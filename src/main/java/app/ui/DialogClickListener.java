package app.ui;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pellavo.quitter.R;
import com.twitter.sdk.android.tweetui.internal.VideoControlView;
import com.twitter.sdk.android.tweetui.internal.VideoView;

import dialog.SimpleDialog;
import favorites.LogoutClickListener;
import app.favorites.SettingsFragment;

/**
 * One listener class for four targets; the constructor that is used fixes kind and the type target
 * is cast to.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(BottomSheetBehavior target) {
        super();
        this.kind = 0;
        this.target = target;
    }

    public DialogClickListener(VideoControlView target) {
        this.kind = 3;
        this.target = target;
    }

    public DialogClickListener(SimpleDialog target) {
        super();
        this.kind = 1;
        this.target = target;
    }

    public DialogClickListener(SettingsFragment target) {
        super();
        this.kind = 2;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) target;
                // 5 is BottomSheetBehavior.STATE_HIDDEN, so a click hides the sheet.
                bottomSheet.B(5);
                return;
            case 1:
                SimpleDialog dialog = (SimpleDialog) target;
                dialog.v0(false, false);
                return;
            case 2:
                SettingsFragment settings = (SettingsFragment) target;
                Context context = settings.w();
                if (context != null) {
                    // Without an attached context no dialog can be built and the click does
                    // nothing.
                    androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(context);
                    builder.a.d = builder.a.a.getText(R.string.confirm_logout);

                    // Logging out runs only after OK; Cancel just closes the dialog.
                    builder.d(R.string.ok, new LogoutClickListener(settings));
                    builder.c(R.string.cancel, null);
                    builder.e();
                }
                return;
            case 3:
                VideoControlView controlView = (VideoControlView) target;
                // Toggles playback: a video that is playing is paused, otherwise it is started.
                if (((VideoView) controlView.e).b()) {
                    ((VideoView) controlView.e).d();
                } else {
                    ((VideoView) controlView.e).g();
                }
                // Refreshes the controls after the toggle.
                controlView.c();
                return;
        }
    }
}
