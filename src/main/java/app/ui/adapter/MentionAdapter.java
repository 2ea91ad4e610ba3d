/*
 * RecyclerView adapter that lists mentioned users, each row showing a mention entity's screen name
 * prefixed by '@'. Rows use the reply item layout and a ScreenNameViewHolder, which receives the
 * adapter as its ScreenNameListener. The text view's click listener is a DispatchClickListener
 * carrying the bare screen name. onScreenNameClick forwards any screen name it receives to the
 * optional OnMentionClickListener's onMentionClick.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.DispatchClickListener;
import app.feed.ScreenNameViewHolder;

import com.pellavo.quitter.R;
import com.twitter.sdk.android.core.models.MentionEntity;

import java.util.List;

public final class MentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ScreenNameViewHolder.ScreenNameListener {
    /**
     * Must be non-null, since getItemCount calls size on it.
     */
    public List<? extends MentionEntity> mentions;
    public final OnMentionClickListener listener;

    public interface OnMentionClickListener {
        void onMentionClick(String screenName);
    }

    public MentionAdapter(List<? extends MentionEntity> mentions, OnMentionClickListener listener) {
        this.mentions = mentions;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_reply, parent, false);
        return new ScreenNameViewHolder(view, this);
    }

    @Override
    public int getItemCount() {
        return mentions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MentionEntity mentionEntity = mentions.get(position);
        ScreenNameViewHolder mentionHolder = (ScreenNameViewHolder) holder;
        View itemView = mentionHolder.itemView;
        // For a screen name "alice" the row shows "@alice" while the click listener carries
        // "alice".
        String screenName = mentionEntity.screenName;
        ((TextView) itemView.findViewById(R.id.replyUserTextView)).setText("@" + screenName);
        ((TextView) itemView.findViewById(R.id.replyUserTextView))
                .setOnClickListener(new DispatchClickListener(mentionHolder, screenName));
    }

    @Override
    public void onScreenNameClick(String screenName) {
        // With no listener set the click goes nowhere.
        if (listener != null) {
            listener.onMentionClick(screenName);
        }
    }
}
