/*
 * Completion handler for a like-button request. On a non-null argument (failure) it restores
 * likeCountTextView to the stored likeCount and unchecks likeButton. Either way it re-enables
 * likeButton and returns Unit.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.pellavo.quitter.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

// いいねした時の処理（失敗したら表示を元に戻す）
public final class LikeRollbackAction extends Lambda implements Function1 {
    public final View view;
    public final Integer likeCount;

    @Override
    public Object invoke(Object exception) {
        // A null argument means success, so the count text and checked state are left as they are.
        if (exception != null) {
            ((TextView) view.findViewById(R.id.likeCountTextView)).setText(String.valueOf(likeCount));
            ((ShineButton) view.findViewById(R.id.likeButton)).setChecked(false);
        }
        ((ShineButton) view.findViewById(R.id.likeButton)).setEnabled(true);
        return Unit.INSTANCE;
    }

    public LikeRollbackAction(View view, Integer likeCount) {
        super(1);
        this.view = view;
        this.likeCount = likeCount;
    }
}
