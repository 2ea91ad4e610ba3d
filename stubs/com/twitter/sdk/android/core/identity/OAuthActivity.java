// Stand-in for Twitter Kit 3.x's sign-in screen (com.twitter.sdk.android.core.identity.OAuthActivity): instead of a
// web page it asks the API stand-in (setting twitter.api.url) for a token for the account named by the system
// property twitter.account, then returns tk, ts, screen_name and user_id, or auth_error.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.twitter.sdk.android.core.TwitterAuthException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = System.getProperty("twitter.api.url", "https://api.twitter.com") + "/oauth/access_token?screen_name="
                + URLEncoder.encode(System.getProperty("twitter.account", ""), StandardCharsets.UTF_8);
        // The real screen waits for the user in a web view; here sign-in starts at once on a
        // background thread with no user input, and the activity shows no content meanwhile.
        new Thread(() -> {
            Intent data = new Intent();
            int resultCode = RESULT_CANCELED;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(new byte[0], null)).build()).execute()) {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                    data.putExtra("tk", json.get("oauth_token").getAsString())
                            .putExtra("ts", json.get("oauth_token_secret").getAsString())
                            .putExtra("screen_name", json.get("screen_name").getAsString())
                            .putExtra("user_id", json.get("user_id").getAsLong());
                    resultCode = RESULT_OK;
                } else {
                    data.putExtra("auth_error", new TwitterAuthException("HTTP " + response.code() + " " + body));
                }
            } catch (Exception e) {
                data.putExtra("auth_error", new TwitterAuthException("Sign-in failed: " + e));
            }
            int code = resultCode;
            runOnUiThread(() -> {
                setResult(code, data);
                finish();
            });
        }).start();
    }
}
