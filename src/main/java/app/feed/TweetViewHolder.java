/*
 * Binds one tweet into a RecyclerView row and routes taps on it to a TweetActionListener.
 * bindTweet reads the Tweet and DisplaySettings and fills the header (name text or profile icon),
 * the like and retweet counts and button states, a posted-time label, attached media, mentions,
 * body text, hashtags and an optional quoted tweet. It then installs click listeners and child
 * adapters that take this holder as their callback target. The holder implements those adapters'
 * media, mention and hashtag callbacks and forwards them to the listener, which may be null.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.pellavo.quitter.R;
import com.twitter.sdk.android.core.models.HashtagEntity;
import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.MentionEntity;
import com.twitter.sdk.android.core.models.Tweet;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ui.adapter.HashtagAdapter;
import app.ui.adapter.MentionAdapter;
import app.ui.adapter.QuotedImageAdapter;

import kotlin.Lazy;

import app.settings.DisplaySettings;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import timeformat.RelativeTimeFormatter;

import app.image.ImageLoader;

// Tweet表示用のビューホルダー
public final class TweetViewHolder extends RecyclerView.ViewHolder implements QuotedImageAdapter.OnMediaClickListener,
                                                                              MentionAdapter.OnMentionClickListener,
                                                                              HashtagAdapter.OnHashtagClickListener {
    public static final int VIEW_TYPE_TWEET = 0;
    public final View rootView;
    public final TweetActionListener listener;
    /**
     * Kotlin Lazy over SessionProvider: the active session is looked up on the first read of its
     * value, and that result is kept afterwards.
     */
    public final Lazy session;

    // ツイートのバインド
    public final void bindTweet(TweetViewHolder holder, Tweet tweet, DisplaySettings settings) {
        // Views are looked up under the holder argument's rootView, while the listeners and
        // adapters created below call back into this instance.
        View rootView = holder.rootView;
        // A retweet takes its icon, like count and body text from retweetedStatus, but its name,
        // retweet count, button states and entities from the outer tweet.
        boolean isRetweet = tweet.retweetedStatus != null;
        // Only the icon or only the name pair is shown. Both branches set all three visibilities,
        // so this header state does not carry over from an earlier bind of the row.
        if (settings.showUserName) {
            ((CircleImageView) rootView.findViewById(R.id.iconImageView)).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.nameTextView)).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.screennameTextView)).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.nameTextView)).setText(tweet.user.name);
            ((TextView) rootView.findViewById(R.id.screennameTextView)).setText("@" + tweet.user.screenName);
        } else {
            ((CircleImageView) rootView.findViewById(R.id.iconImageView)).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.nameTextView)).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.screennameTextView)).setVisibility(View.GONE);
            CircleImageView iconImageView = rootView.findViewById(R.id.iconImageView);
            ImageLoader.load(iconImageView, (isRetweet ? tweet.retweetedStatus.user : tweet.user).profileImageUrlHttps);
        }

        // Boxed Integer: a null count keeps the label visible, and only an actual 0 hides it.
        Integer likeCount = isRetweet ? tweet.retweetedStatus.favoriteCount : tweet.favoriteCount;
        int retweetCount = tweet.retweetCount;

        ((TextView) rootView.findViewById(R.id.retweetCountTextView)).setText(String.valueOf(retweetCount));
        ((TextView) rootView.findViewById(R.id.likeCountTextView)).setText(String.valueOf(likeCount));

        ((TextView) rootView.findViewById(R.id.retweetCountTextView)).setVisibility(retweetCount == 0 ? View.GONE : View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.likeCountTextView))
                .setVisibility(likeCount == null || likeCount.intValue() != 0 ? View.VISIBLE : View.GONE);

        ((ShineButton) rootView.findViewById(R.id.retweetButton)).setChecked(tweet.retweeted);
        ((ShineButton) rootView.findViewById(R.id.likeButton)).setChecked(tweet.favorited);

        TextView timeTextView = rootView.findViewById(R.id.timeTextView);
        String createdAt = tweet.createdAt;
        // Pattern for the API's createdAt text; Locale.US lets the English day and month names
        // parse under any device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        String timeText = null;
        Date date = null;
        try {
            // On a ParseException, date stays null, timeText stays null and the label is cleared.
            date = format.parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            long createdSeconds = date.getTime() / 1000;
            // Whole seconds between now and creation, by the device clock. A creation time ahead
            // of the clock gives a negative value, which falls into the first relative branch.
            int elapsed = (int) (System.currentTimeMillis() / 1000 - createdSeconds);
            // 1週間以上前は日付、それより新しいものは経過時間で表示
            if (elapsed >= 604800) {
                // 604800 seconds is seven days; the absolute format gets the creation instant
                // rebuilt from whole seconds.
                timeText = RelativeTimeFormatter.absoluteFormat.format(new Date(1000 * createdSeconds));
            } else if (elapsed <= 1) {
                // Covers 1 second and below, including zero and negatives, and formats with no
                // arguments. In every branch a null format entry leaves timeText null.
                MessageFormat messageFormat = RelativeTimeFormatter.relativeFormats[0];
                if (messageFormat != null) {
                    timeText = messageFormat.format(null);
                }
            } else if (elapsed < 60) {
                MessageFormat messageFormat = RelativeTimeFormatter.relativeFormats[1];
                if (messageFormat != null) {
                    timeText = messageFormat.format(new Object[]{Integer.valueOf(elapsed)});
                }
            } else if (elapsed < 3600) {
                // Truncates: 125 seconds gives 2.
                int minutes = elapsed / 60;
                MessageFormat messageFormat = RelativeTimeFormatter.relativeFormats[2];
                if (messageFormat != null) {
                    timeText = messageFormat.format(new Object[]{Integer.valueOf(minutes)});
                }
            } else if (elapsed < 86400) {
                // 15分を足して時間単位に丸める
                elapsed += 900;
                // With 900 added, 9900 s (2 h 45 min) becomes 10800 and shows 3, while 9800 s
                // stays at 2. Anything from 85500 s up shows 24.
                int hours = elapsed / 3600;
                MessageFormat messageFormat = RelativeTimeFormatter.relativeFormats[3];
                if (messageFormat != null) {
                    timeText = messageFormat.format(new Object[]{Integer.valueOf(hours)});
                }
            } else {
                elapsed += 900;
                // The same 15-minute nudge applies before dividing: 172000 s becomes 172900, which
                // is 48 hours and so 2 days, while 600000 s gives 166 hours and 6 days.
                int days = elapsed / 3600 / 24;
                MessageFormat messageFormat = RelativeTimeFormatter.relativeFormats[4];
                if (messageFormat != null) {
                    timeText = messageFormat.format(new Object[]{Integer.valueOf(days)});
                }
            }
        }
        // The setters after this line replace any listeners from an earlier bind. The icon and
        // reply button share TweetClickListener, and the card and body share
        // TweetLongClickListener; each pair is told apart by the last argument, 0 or 1.
        timeTextView.setText(timeText);

        ((CircleImageView) rootView.findViewById(R.id.iconImageView)).setOnClickListener(new TweetClickListener(isRetweet, tweet, this, 0));
        ((ShineButton) rootView.findViewById(R.id.likeButton)).setOnClickListener(new LikeClickListener(rootView, this, tweet, likeCount));
        ((ShineButton) rootView.findViewById(R.id.retweetButton)).setOnClickListener(new RetweetClickListener(rootView, this, tweet, retweetCount));
        ((ImageView) rootView.findViewById(R.id.replyButton)).setOnClickListener(new TweetClickListener(isRetweet, tweet, this, 1));
        ((CardView) rootView.findViewById(R.id.container)).setOnLongClickListener(new TweetLongClickListener(this, tweet, 0));
        ((TextView) rootView.findViewById(R.id.bodyTextView)).setOnLongClickListener(new TweetLongClickListener(this, tweet, 1));

        // When hideImages is set, the attachment list's adapter and visibility are not touched in
        // this bind.
        if (!settings.hideImages) {
            // メディアをセット
            List<MediaEntity> mediaEntities = tweet.extendedEntities == null ? Collections.<MediaEntity>emptyList() : tweet.extendedEntities.media;
            // Without media the adapter is not replaced; the list is only hidden.
            if (!mediaEntities.isEmpty()) {
                ((RecyclerView) rootView.findViewById(R.id.attachImageRecyclerView)).setHasFixedSize(true);
                ((RecyclerView) rootView.findViewById(R.id.attachImageRecyclerView)).setAdapter(new QuotedImageAdapter(mediaEntities, false, this));
            }
            ((RecyclerView) rootView.findViewById(R.id.attachImageRecyclerView)).setVisibility(mediaEntities.isEmpty() ? View.GONE : View.VISIBLE);
        }

        // リプライをセット
        List<MentionEntity> mentionEntities = tweet.entities.userMentions;
        // entities, userMentions and hashtags are dereferenced without null checks, so the tweet
        // must carry non-null lists. An empty list hides its container.
        if (!mentionEntities.isEmpty()) {
            ((RecyclerView) rootView.findViewById(R.id.replyRecyclerView)).setHasFixedSize(true);
            ((RecyclerView) rootView.findViewById(R.id.replyRecyclerView)).setAdapter(new MentionAdapter(mentionEntities, this));
        }
        ((ConstraintLayout) rootView.findViewById(R.id.replyContainer)).setVisibility(mentionEntities.isEmpty() ? View.GONE : View.VISIBLE);

        // 本文をセット
        TextView bodyTextView = rootView.findViewById(R.id.bodyTextView);
        // A retweet shows retweetedStatus.text as is; mention stripping applies only to a
        // non-retweet with mentions of its own.
        if (isRetweet) {
            bodyTextView.setText(tweet.retweetedStatus.text);
        } else if (!mentionEntities.isEmpty()) {
            // Lazily removes each @ and everything up to the next space, so "@alice @bob hi"
            // becomes "hi". A mention at the very end, with no trailing space, is left in.
            bodyTextView.setText(Pattern.compile("@(.*?) ").matcher(tweet.text).replaceAll(""));
        } else {
            bodyTextView.setText(tweet.text);
        }

        // ハッシュタグをセット
        List<HashtagEntity> hashtagEntities = tweet.entities.hashtags;
        if (!hashtagEntities.isEmpty()) {
            ((RecyclerView) rootView.findViewById(R.id.hashtagRecyclerView)).setHasFixedSize(true);
            ((RecyclerView) rootView.findViewById(R.id.hashtagRecyclerView)).setAdapter(new HashtagAdapter(hashtagEntities, this));
        }
        ((ConstraintLayout) rootView.findViewById(R.id.hashtagContainer)).setVisibility(hashtagEntities.isEmpty() ? View.GONE : View.VISIBLE);

        Tweet quotedStatus = tweet.quotedStatus;
        // The quoted block is hidden when there is no quote, and its inner views are updated only
        // when one exists.
        rootView.findViewById(R.id.viewQuotedRetweet).setVisibility(quotedStatus == null ? View.GONE : View.VISIBLE);

        if (quotedStatus != null) {
            // Mirrors the header toggle, but only the icon branch loads the image and attaches a
            // DispatchClickListener for the quoted tweet.
            if (settings.showUserName) {
                ((CircleImageView) rootView.findViewById(R.id.quotedRetweetIconImageView)).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.quotedRetweetNameTextView)).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.quotedRetweetScreennameTextView)).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.quotedRetweetNameTextView)).setText(quotedStatus.user.name);
                ((TextView) rootView.findViewById(R.id.quotedRetweetScreennameTextView))
                        .setText("@" + quotedStatus.user.screenName);
            } else {
                ((CircleImageView) rootView.findViewById(R.id.quotedRetweetIconImageView)).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.quotedRetweetNameTextView)).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.quotedRetweetScreennameTextView)).setVisibility(View.GONE);
                CircleImageView quotedIconImageView = rootView.findViewById(R.id.quotedRetweetIconImageView);
                ImageLoader.load(quotedIconImageView, quotedStatus.user.profileImageUrlHttps);
                ((CircleImageView) rootView.findViewById(R.id.quotedRetweetIconImageView))
                        .setOnClickListener(new DispatchClickListener(this, quotedStatus));
            }

            ((TextView) rootView.findViewById(R.id.quotedRetweetBodyTextView)).setText(quotedStatus.text);
            // As with the main attachments, the quoted image list's visibility is set
            // here, even when the quote has no media.
            if (!settings.hideImages) {
                // メディアをセット
                List<MediaEntity> quotedMediaEntities = quotedStatus.extendedEntities == null ? Collections.<MediaEntity>emptyList() : quotedStatus.extendedEntities.media;
                if (!quotedMediaEntities.isEmpty()) {
                    ((RecyclerView) rootView.findViewById(R.id.quotedRetweetAttachImageRecyclerView)).setHasFixedSize(true);
                    ((RecyclerView) rootView.findViewById(R.id.quotedRetweetAttachImageRecyclerView))
                            .setAdapter(new QuotedImageAdapter(quotedMediaEntities, true, this));
                }
                ((RecyclerView) rootView.findViewById(R.id.quotedRetweetAttachImageRecyclerView)).setVisibility(quotedMediaEntities.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

    public TweetViewHolder(View rootView, TweetActionListener listener) {
        super(rootView);
        this.rootView = rootView;
        this.listener = listener;
        // Creates the Lazy only; no session lookup happens at construction.
        session = kotlin.LazyKt.lazy(SessionProvider.INSTANCE);
    }

    @Override
    public void onMediaUrlClick(String url) {
        // Taps from the child adapters are dropped while no listener is set.
        if (listener != null) {
            listener.onMediaClicked(url);
        }
    }

    @Override
    public void onMentionClick(String screenName) {
        // Mention taps are reported through onScreenNameClicked, not onMentionClicked.
        if (listener != null) {
            listener.onScreenNameClicked(screenName);
        }
    }

    @Override
    public void onHashtagClick(String hashtag) {
        if (listener != null) {
            listener.onHashtagClicked(hashtag);
        }
    }

    // ツイートのクリック時の処理
    public interface TweetActionListener {
        /**
         * Supplied by the holder's creator. Within this class only onMediaClicked,
         * onScreenNameClicked and onHashtagClicked are called, from the three adapter callbacks.
         */
        void onMediaClicked(String url);

        void onMentionClicked(String screenName);

        void onHashtagClicked(String hashtag);

        void onRetweetClicked(Tweet tweet);

        void onTweetLongClicked(Tweet tweet);

        void onUserClicked(String userId);

        void onReplyClicked(Tweet tweet);

        void onScreenNameClicked(String screenName);

        void onReplyButtonClicked(Tweet tweet);
    }
}
