/*
 * Sets the Retrofit base URL from the twitter.api.url system property, else the given default, and
 * returns a new GsonBuilder.
 */
package app.ui;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;

public final class BuilderHelper {

    public static GsonBuilder configureBuilder(Retrofit.Builder builder, String defaultBaseUrl) {
        builder.baseUrl(System.getProperty("twitter.api.url", defaultBaseUrl));
        return new GsonBuilder();
    }
}
