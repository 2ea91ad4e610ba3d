package app.util;

import com.pellavo.quitter.R;

import mehdi.sakout.fancybuttons.FancyButton;

public final class ViewBinder {

    /**
     * An activated button means the user is followed; the label says which.
     */
    public static void setFollowState(FancyButton button, boolean following) {
        // Activation and label always change together, even when callers set the requested state
        // before the answer arrives.
        button.setActivated(following);
        button.setText(button.getContext().getString(following ? R.string.following : R.string.follow));
    }
}
