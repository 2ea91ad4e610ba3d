/*
 * Completion handler for a retweet-button request. On a non-null argument (failure) it writes the
 * stored retweetCount back to retweetCountTextView and re-checks retweetButton. Either way it
 * re-enables retweetButton.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.pellavo.quitter.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

// リツイートを取り消した時の処理
public final class RetweetRollbackAction extends Lambda implements Function1 {
    public final View view;
    /**
     * This is a primitive int, unlike the boxed likeCount of the like handlers, so the restored
     * text is always a number.
     */
    public final int retweetCount;

    @Override
    public Object invoke(Object exception) {
        if (exception != null) {
            ((TextView) view.findViewById(R.id.retweetCountTextView)).setText(String.valueOf(retweetCount));
            ((ShineButton) view.findViewById(R.id.retweetButton)).setChecked(true);
        }
        ((ShineButton) view.findViewById(R.id.retweetButton)).setEnabled(true);
        return Unit.INSTANCE;
    }

    public RetweetRollbackAction(View view, int retweetCount) {
        super(1);
        this.view = view;
        this.retweetCount = retweetCount;
    }
}
