/*
 * RecyclerView adapter that shows one row per hashtag entity, with its text prefixed by '#'.
 * Tapping the text goes to a DispatchClickListener built from the row's ProfileViewHolder and the
 * bare tag text. Each holder receives the adapter as its ProfileListener, and onHashtagClick
 * passes the tag on to the outer OnHashtagClickListener when one was given.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.DispatchClickListener;
import app.feed.ProfileViewHolder;

import com.pellavo.quitter.R;
import com.twitter.sdk.android.core.models.HashtagEntity;

import java.util.List;

public final class HashtagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProfileViewHolder.ProfileListener {
    /**
     * Read directly on every count and bind; a null list makes getItemCount throw.
     */
    public List<? extends HashtagEntity> hashtags;
    /**
     * May be null, in which case taps are dropped.
     */
    public final OnHashtagClickListener listener;

    public interface OnHashtagClickListener {
        void onHashtagClick(String hashtag);
    }

    public HashtagAdapter(List<? extends HashtagEntity> hashtags, OnHashtagClickListener listener) {
        this.hashtags = hashtags;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_hashtag, parent, false);
        return new ProfileViewHolder(view, this);
    }

    @Override
    public int getItemCount() {
        return hashtags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashtagEntity hashtagEntity = hashtags.get(position);
        ProfileViewHolder hashtagHolder = (ProfileViewHolder) holder;
        View itemView = hashtagHolder.itemView;
        // The click listener carries the text without '#': a tag "android" shows "#android" but
        // hands on "android".
        String text = hashtagEntity.text;
        ((TextView) itemView.findViewById(R.id.hashtagTextView)).setText("#" + text);
        ((TextView) itemView.findViewById(R.id.hashtagTextView))
                .setOnClickListener(new DispatchClickListener(hashtagHolder, text));
    }

    @Override
    public void onHashtagClick(String hashtag) {
        // With no listener a tap is a no-op rather than an error.
        if (listener != null) {
            listener.onHashtagClick(hashtag);
        }
    }
}
