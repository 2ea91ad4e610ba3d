package app.ui;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;

public final class BuilderHelper {

    /**
     * The given builder is changed in place; the returned builder is new and unrelated.
     */
    public static GsonBuilder configureBuilder(Retrofit.Builder builder, String str) {
        builder.baseUrl(System.getProperty("twitter.api.url", str));
        return new GsonBuilder();
    }
}
