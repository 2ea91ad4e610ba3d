/*
 * Completion handler for a like-button request. A non-null argument counts as failure, so it puts
 * likeCountTextView back to the stored likeCount and re-checks likeButton. In every case it
 * re-enables likeButton and returns Unit.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.pellavo.quitter.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

// いいねを取り消した時の処理（失敗したら表示を元に戻す）
public final class LikeConfirmAction extends Lambda implements Function1 {
    public final View view;
    public final Integer likeCount;

    @Override
    public Object invoke(Object exception) {
        if (exception != null) {
            ((TextView) view.findViewById(R.id.likeCountTextView)).setText(String.valueOf(likeCount));
            ((ShineButton) view.findViewById(R.id.likeButton)).setChecked(true);
        }
        ((ShineButton) view.findViewById(R.id.likeButton)).setEnabled(true);
        return Unit.INSTANCE;
    }

    public LikeConfirmAction(View view, Integer likeCount) {
        // Arity 1 for the Kotlin Lambda base, matching the single argument of invoke.
        super(1);
        this.view = view;
        this.likeCount = likeCount;
    }
}
