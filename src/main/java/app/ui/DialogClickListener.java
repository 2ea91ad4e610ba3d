/*
 * One click listener covering four targets. The constructor that runs fixes a kind and keeps the
 * target, and onClick casts the target back by kind. A bottom sheet is hidden, a SimpleDialog is
 * dismissed, a SettingsFragment asks for logout confirmation, and a VideoControlView toggles
 * playback.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pellavo.quitter.R;
import com.twitter.sdk.android.tweetui.internal.VideoControlView;

import dialog.SimpleDialog;
import app.favorites.ClearCacheDialogListener;
import app.favorites.SettingsFragment;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * 0 is a bottom sheet, 1 a SimpleDialog, 2 a SettingsFragment, 3 a VideoControlView; a kind
     * outside these would do nothing, but the constructors set only these four.
     */
    public final int kind;
    /**
     * Has the type its kind implies, so each cast in onClick matches.
     */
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
                // A click hides the sheet.
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                return;
            case 1:
                SimpleDialog dialog = (SimpleDialog) target;
                dialog.dismiss();
                return;
            case 2:
                SettingsFragment settings = (SettingsFragment) target;
                // getContext is null while the fragment is detached; then no dialog is shown.
                Context context = settings.getContext();
                if (context != null) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setMessage(R.string.confirm_logout);

                    // Confirming passes the fragment to ClearCacheDialogListener; Cancel has no
                    // listener and only closes the dialog.
                    builder.setPositiveButton(R.string.ok, new ClearCacheDialogListener(settings));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
                return;
            case 3:
                VideoControlView controlView = (VideoControlView) target;
                // Pauses a playing video, otherwise starts it; update runs after either branch.
                if (controlView.player.isPlaying()) {
                    controlView.player.pause();
                } else {
                    controlView.player.start();
                }
                controlView.update();
                return;
        }
    }
}
