/*
 * RecyclerView adapter for a user's profile screen. Row 0 is a header built from the User and,
 * when present, the Friendships data. Every later row is a tweet from the list, shifted down by
 * one. getItemViewType, onCreateViewHolder and onBindViewHolder keep this split in step through
 * view type 0 for the header and 1 for tweets. The adapter acts as the listener for both holder
 * kinds and, after a null check, forwards their events, including follow and unfollow, to the
 * optional OnTweetActionListener.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.FollowButtonClickListener;
import app.feed.FollowViewHolder;
import app.feed.TweetViewHolder;
import app.settings.DisplaySettings;
import app.util.ViewBinder;

import com.pellavo.quitter.R;
import com.pellavo.quitter.model.Friendships;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public final class TweetDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TweetViewHolder.TweetActionListener, FollowViewHolder.FollowListener {
    /**
     * May be null; the header then makes the follow button INVISIBLE, which keeps its space in the
     * layout, instead of showing a follow state.
     */
    public Friendships friendships;
    /**
     * Must be set before the header binds, since its fields are read with no null check.
     */
    public User user;
    /**
     * May be null; getItemCount then reports only the header row.
     */
    public List<? extends Tweet> tweets;
    /**
     * May be null; every forwarding callback then does nothing.
     */
    public final OnTweetActionListener listener;
    /**
     * The display settings given to each tweet row on bind.
     */
    public final DisplaySettings displaySettings;

    public interface OnTweetActionListener {
        void onHashtagClick(String hashtag);

        void onMediaClick(String mediaUrl);

        void onLinkClick(String screenName);

        void onTweetLongClick(Tweet tweet);

        void onRetweetClick(Tweet tweet);

        void onUserClick(String screenName);

        void onReplyClick(Tweet tweet);

        void onFollowClick(String screenName);

        void onUnfollowClick(String screenName);
    }

    public TweetDetailAdapter(
        Friendships friendships,
        User user,
        List<? extends Tweet> tweets,
        OnTweetActionListener listener,
        DisplaySettings displaySettings
    ) {
        this.friendships = friendships;
        this.user = user;
        this.tweets = tweets;
        this.listener = listener;
        this.displaySettings = displaySettings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0, which getItemViewType returns only for position 0, gets the header layout and a
        // FollowViewHolder; any other type gets a tweet row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_header_tweets, parent, false);
            // The adapter passes itself as the header holder's FollowListener.
            viewHolder = new FollowViewHolder(view, this);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_tweet, parent, false);
            // The adapter passes itself as the tweet holder's TweetActionListener.
            viewHolder = new TweetViewHolder(view, this);
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // With 3 tweets the count is 4; with a null or empty list it is 1, the header alone.
        int count = tweets == null ? 0 : tweets.size();
        // One extra row for the profile header.
        count++;
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, which matches the view type that
        // onCreateViewHolder used.
        if (holder instanceof FollowViewHolder) {
            FollowViewHolder followHolder = (FollowViewHolder) holder;
            View itemView = followHolder.itemView;
            if (friendships == null) {
                ((FancyButton) itemView.findViewById(R.id.followButton)).setVisibility(View.INVISIBLE);
            } else {
                ((FancyButton) itemView.findViewById(R.id.followButton)).setVisibility(View.VISIBLE);
                ((FancyButton) itemView.findViewById(R.id.followButton)).setEnabled(true);
                FancyButton followButton = itemView.findViewById(R.id.followButton);
                // The button state comes from whether the relationship's source side is following;
                // getRelationship and getSource must return non-null here or the bind throws.
                ViewBinder.setFollowState(followButton,
                        friendships.getRelationship().getSource().getFollowing());
            }
            // The screen name is shown with '@' but passed bare to the follow button's click
            // listener.
            String screenName = user.screenName;
            ((TextView) itemView.findViewById(R.id.nameTextView)).setText(user.name);
            ((TextView) itemView.findViewById(R.id.screenNameTextView)).setText("@" + screenName);
            ((TextView) itemView.findViewById(R.id.descriptionTextView)).setText(user.description);
            ((TextView) itemView.findViewById(R.id.locationTextView)).setText(user.location);
            // The location row is hidden when the location is null or empty: "" gives GONE, "Oslo"
            // gives VISIBLE.
            String location = user.location;
            ((LinearLayout) itemView.findViewById(R.id.locationContainer))
                    .setVisibility(location == null || location.length() == 0 ? View.GONE : View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.linkTextView)).setText(user.url);
            // The link row uses the same rule: a null or empty url hides its container.
            String url = user.url;
            ((LinearLayout) itemView.findViewById(R.id.linkContainer))
                    .setVisibility(url == null || url.length() == 0 ? View.GONE : View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.joinedTextView)).setText("Joined " + user.createdAt);
            ((TextView) itemView.findViewById(R.id.followTextView)).setText(String.valueOf(user.friendsCount));
            ((TextView) itemView.findViewById(R.id.followerTextView)).setText(String.valueOf(user.followersCount));
            ((FancyButton) itemView.findViewById(R.id.followButton))
                    .setOnClickListener(new FollowButtonClickListener(itemView, screenName, followHolder));
        } else {
            // Position 1 reads index 0 of the list, since row 0 is taken by the header.
            Tweet tweet;
            if (tweets == null) {
                tweet = null;
            } else {
                tweet = tweets.get(position - 1);
            }
            // Also covers a null element in the list; the method returns without binding, so the
            // holder keeps whatever it showed before.
            if (tweet == null) {
                return;
            }
            TweetViewHolder tweetHolder = (TweetViewHolder) holder;
            // Tweet rows bind with the adapter's single DisplaySettings, the same way on every
            // position.
            tweetHolder.bindTweet(tweetHolder, tweet, displaySettings);
        }
    }

    // Row 0 is the profile header, every other row is a tweet.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onMediaClicked(String url) {
        if (listener != null) {
            listener.onMediaClick(url);
        }
    }

    @Override
    public void onTweetLongClicked(Tweet tweet) {
        if (listener != null) {
            listener.onTweetLongClick(tweet);
        }
    }

    @Override
    public void onHashtagClicked(String hashtag) {
        if (listener != null) {
            listener.onHashtagClick(hashtag);
        }
    }

    @Override
    public void onMentionClicked(String mention) {
        if (listener != null) {
            listener.onMediaClick(mention);
        }
    }

    @Override
    public void onUserClicked(String userId) {
        if (listener != null) {
            listener.onLinkClick(userId);
        }
    }

    @Override
    public void onReplyClicked(Tweet tweet) {
        if (listener != null) {
            listener.onTweetLongClick(tweet);
        }
    }

    @Override
    public void onRetweetClicked(Tweet tweet) {
        if (listener != null) {
            listener.onRetweetClick(tweet);
        }
    }

    @Override
    public void onScreenNameClicked(String screenName) {
        if (listener != null) {
            listener.onUserClick(screenName);
        }
    }

    @Override
    public void onReplyButtonClicked(Tweet tweet) {
        if (listener != null) {
            listener.onReplyClick(tweet);
        }
    }

    /**
     * Follow and unfollow events from the header holder reach the outer listener only when one was
     * set.
     */
    @Override
    public void onFollowClick(String screenName) {
        if (listener != null) {
            listener.onFollowClick(screenName);
        }
    }

    @Override
    public void onUnfollowClick(String screenName) {
        if (listener != null) {
            listener.onUnfollowClick(screenName);
        }
    }
}
