/*
 * Applies a like or unlike optimistically. After the tap, the ShineButton's checked state picks
 * the action, and the visible like count changes by one at once. The request is then sent
 * asynchronously through a Retrofit client built on the spot for this tap. The button is disabled
 * before any other work. Each path hands its callback an action holding the view and the count
 * captured when this listener was built.
 */
package app.feed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.pellavo.quitter.R;
import com.pellavo.quitter.api.LikeApi;
import com.twitter.sdk.android.core.models.BindingValues;
import com.twitter.sdk.android.core.models.SafeListAdapter;
import com.twitter.sdk.android.core.models.SafeMapAdapter;
import com.twitter.sdk.android.core.models.Tweet;

import retrofit2.converter.gson.GsonConverterFactory;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import okhttp3.OkHttpClient;

import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import com.twitter.sdk.android.core.internal.network.OAuth1aInterceptor;
import com.twitter.sdk.android.core.internal.network.OkHttpClientHelper;

import retrofit2.Retrofit;

import app.ui.BindingAdapters;
import app.ui.BuilderHelper;
import app.ui.ListAdapters;

public final class LikeClickListener implements View.OnClickListener {
    public final View view;
    public final TweetViewHolder viewHolder;
    public final Tweet tweet;
    /**
     * The count at the time the listener was built, not the live text; both action objects receive
     * it.
     */
    public final Integer likeCount;

    public LikeClickListener(final View view, final TweetViewHolder holder, final Tweet tweet, Integer likeCount) {
        this.view = view;
        this.viewHolder = holder;
        this.tweet = tweet;
        this.likeCount = likeCount;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(@NonNull final View v) {
        ((ShineButton)view.findViewById(R.id.likeButton)).setEnabled(false);

        // Checked selects the like path, which calls create. Unchecked selects the unlike path,
        // which calls destroy. Both paths adjust the shown count by one.
        if (((ShineButton)view.findViewById(R.id.likeButton)).isChecked()) {
            TextView textView = view.findViewById(R.id.likeCountTextView);
            String countText = textView.getText().toString();
            // Worked example: the text "41" becomes "42" before the server answers. The text must
            // be a plain integer, or Integer.parseInt throws NumberFormatException.
            int newCount = Integer.parseInt(countText) + 1;
            String newCountText = String.valueOf(newCount);

            TextView textView2 = view.findViewById(R.id.likeCountTextView);
            textView2.setText(newCountText);

            long id = tweet.id;

            // On failure, the rollback restores the like count shown before the tap.
            LikeRollbackAction rollback =
                new LikeRollbackAction(view, likeCount);

            // The cast assumes the holder's session value is a TwitterSession. The
            // OAuth1aInterceptor built from it and the SDK auth config authorises the request.
            TwitterSession activeSession = (TwitterSession)viewHolder.session.getValue();

            // Builds an API client authorised with the active session
            TwitterAuthConfig authConfig = TwitterCore.getInstance().getAuthConfig();
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            // OkHttp rejects connections whose certificate chain does not match the pinner
            // supplied by the SDK helper.
            httpClientBuilder.certificatePinner(OkHttpClientHelper.getCertificatePinner());
            httpClientBuilder.addInterceptor(new OAuth1aInterceptor(activeSession, authConfig));
            OkHttpClient httpClient = httpClientBuilder.build();
            ConcurrentHashMap services = new ConcurrentHashMap<>();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(httpClient);
            // The returned GsonBuilder is extended by the next two helper calls, and the Gson they
            // produce backs the converter. The adapters must therefore be registered before
            // GsonConverterFactory.create runs.
            GsonBuilder gsonBuilder = BuilderHelper.configureBuilder(retrofitBuilder, "https://api.twitter.com");
            SafeListAdapter listAdapter = new SafeListAdapter();
            SafeMapAdapter mapAdapter = ListAdapters.addAdapter(gsonBuilder, listAdapter);
            Gson gson = BindingAdapters.registerBindingValues(gsonBuilder, mapAdapter, BindingValues.class);
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            retrofitBuilder.addConverterFactory(converterFactory);
            Retrofit retrofit = retrofitBuilder.build();
            if (!services.contains(LikeApi.class)) {
                services.putIfAbsent(LikeApi.class, retrofit.create(LikeApi.class));
            }
            Object likeApi = services.get(LikeApi.class);

            // VoidRequestCallback receives the rollback action; the callback class decides when
            // that action runs.
            VoidRequestCallback likeCallback =
                    new VoidRequestCallback(rollback);

            ((LikeApi) likeApi).create(id).enqueue(likeCallback);
        } else {
            TextView textView = view.findViewById(R.id.likeCountTextView);
            String countText = textView.getText().toString();
            // Mirror of the like path: the text "42" becomes "41", with the same integer
            // requirement on the text.
            int newCount = Integer.parseInt(countText) - 1;
            String newCountText = String.valueOf(newCount);

            TextView textView2 = view.findViewById(R.id.likeCountTextView);
            textView2.setText(newCountText);

            long id = tweet.id;

            // On this path, the count captured at bind time goes to LikeConfirmAction, which
            // VoidRequestCallbackVariant wraps.
            LikeConfirmAction rollback =
                new LikeConfirmAction(view, likeCount);

            // The unlike path builds its own client with the same steps as the like path.
            TwitterSession activeSession = (TwitterSession)viewHolder.session.getValue();

            // Builds an API client authorised with the active session
            TwitterAuthConfig authConfig = TwitterCore.getInstance().getAuthConfig();
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.certificatePinner(OkHttpClientHelper.getCertificatePinner());
            httpClientBuilder.addInterceptor(new OAuth1aInterceptor(activeSession, authConfig));
            OkHttpClient httpClient = httpClientBuilder.build();
            ConcurrentHashMap services = new ConcurrentHashMap<>();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(httpClient);
            GsonBuilder gsonBuilder = BuilderHelper.configureBuilder(retrofitBuilder, "https://api.twitter.com");
            SafeListAdapter listAdapter = new SafeListAdapter();
            SafeMapAdapter mapAdapter = ListAdapters.addAdapter(gsonBuilder, listAdapter);
            Gson gson = BindingAdapters.registerBindingValues(gsonBuilder, mapAdapter, BindingValues.class);
            GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
            retrofitBuilder.addConverterFactory(converterFactory);
            Retrofit retrofit = retrofitBuilder.build();
            if (!services.contains(LikeApi.class)) {
                services.putIfAbsent(LikeApi.class, retrofit.create(LikeApi.class));
            }
            Object unlikeApi = services.get(LikeApi.class);

            // The destroy request is enqueued asynchronously, and this callback runs when the
            // request finishes.
            VoidRequestCallbackVariant unLikeCallback =
                    new VoidRequestCallbackVariant(rollback);

            ((LikeApi) unlikeApi).destroy(id).enqueue(unLikeCallback);
        }
    }
}
