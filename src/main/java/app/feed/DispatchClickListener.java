/*
 * One click listener class serves seven kinds of feed rows. Each constructor records a type code,
 * the view holder or player controller it targets, and the value to deliver. On a tap, onClick
 * switches on the type and casts target and payload back to the types that constructor took. It
 * then forwards the value to the holder's listener, and skips the call when that listener is null.
 * The last kind calls no listener and opens a URL in another app instead.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.pellavo.quitter.model.Trend;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.PlayerController;

import com.twitter.sdk.android.core.IntentUtils;

public final class DispatchClickListener implements View.OnClickListener {
    // Selects which holder and payload this listener was built for
    public final int type;
    /**
     * Set together with type by every constructor, so the cast in the matching onClick branch
     * always fits the object stored here.
     */
    public final Object target;
    /**
     * The value handed on at click time. It is a String for most types, a Trend for type 4 and a
     * Tweet for type 5.
     */
    public final Object payload;

    /**
     * Type 0: a tap reports the image URL to the holder's image listener.
     */
    public DispatchClickListener(ImageViewHolder holder, String imageUrl) {
        this.type = 0;

        this.target = holder;
        this.payload = imageUrl;
    }

    /**
     * Type 1. Clicks go to the profile listener with the hashtag.
     */
    public DispatchClickListener(ProfileViewHolder holder, String hashtag) {
        this.type = 1;

        this.target = holder;
        this.payload = hashtag;
    }

    /**
     * Type 2: a tap forwards the history string to the history listener.
     */
    public DispatchClickListener(HistoryViewHolder holder, String history) {
        this.type = 2;

        this.target = holder;
        this.payload = history;
    }

    /**
     * Type 3: a tap forwards the screen name to the screen-name listener.
     */
    public DispatchClickListener(ScreenNameViewHolder holder, String screenName) {
        this.type = 3;

        this.target = holder;
        this.payload = screenName;
    }

    /**
     * Type 4: the whole Trend is kept, but only its query string reaches the listener.
     */
    public DispatchClickListener(TrendViewHolder holder, Trend trend) {
        this.type = 4;

        this.target = holder;
        this.payload = trend;
    }

    /**
     * Type 5: keeps the quoted tweet so that a tap can report its author's screen name.
     */
    public DispatchClickListener(TweetViewHolder holder, Tweet quotedTweet) {
        this.type = 5;

        this.target = holder;
        this.payload = quotedTweet;
    }

    /**
     * Type 6: no listener is involved. The URL is opened through an ACTION_VIEW intent, started
     * from the context of the controller's call-to-action view.
     */
    public DispatchClickListener(PlayerController controller, String url) {
        this.type = 6;

        this.target = controller;
        this.payload = url;
    }

    @Override
    public final void onClick(View v) {
        // Type 6 falls to the default branch. The constructors only ever set codes 0 to 6, so no
        // other code reaches it.
        switch (this.type) {
            case 0: {
                ImageViewHolder holder = (ImageViewHolder) this.target;
                String imageUrl = (String) this.payload;

                @Nullable ImageViewHolder.ImageListener listener = holder.listener;
                if (listener != null) {
                    listener.onImageClick(imageUrl);
                }

                break;
            }
            case 1: {
                ProfileViewHolder holder = (ProfileViewHolder) this.target;
                String hashtag = (String) this.payload;

                @Nullable ProfileViewHolder.ProfileListener listener = holder.listener;
                if (listener != null) {
                    listener.onHashtagClick(hashtag);
                }

                break;
            }
            case 2: {
                HistoryViewHolder holder = (HistoryViewHolder) this.target;
                String history = (String) this.payload;

                @Nullable HistoryViewHolder.HistoryListener listener = holder.listener;
                if (listener != null) {
                    listener.onHistoryClick(history);
                }

                break;
            }
            case 3: {
                ScreenNameViewHolder holder = (ScreenNameViewHolder) this.target;
                String screenName = (String) this.payload;

                @Nullable ScreenNameViewHolder.ScreenNameListener listener = holder.listener;
                if (listener != null) {
                    listener.onScreenNameClick(screenName);
                }

                break;
            }
            case 4: {
                TrendViewHolder holder = (TrendViewHolder) this.target;
                Trend trend = (Trend) this.payload;

                @Nullable TrendViewHolder.TrendListener listener = holder.listener;
                if (listener != null) {
                    // Only the query string goes out; the Trend object itself stays in this
                    // listener.
                    listener.onTrendClick(trend.getQuery());
                }

                break;
            }
            case 5: {
                TweetViewHolder holder = (TweetViewHolder) this.target;
                Tweet quotedTweet = (Tweet) this.payload;

                TweetViewHolder.TweetActionListener listener = holder.listener;
                if (listener != null) {
                    // The name reported is that of the quoted tweet's user. It is read only when a
                    // listener exists.
                    String screenName = quotedTweet.user.screenName;

                    listener.onScreenNameClicked(screenName);
                }

                break;
            }
            default: {
                PlayerController controller = (PlayerController) this.target;
                String url = (String) this.payload;

                // Uri.parse builds the Uri without validating the text. The ACTION_VIEW intent
                // then lets the system choose an app that can show it.
                Uri siteUri = Uri.parse(url);
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, siteUri);
                IntentUtils.safeStartActivity(controller.callToActionView.getContext(), launchIntent);

                break;
            }
        }
    }
}
