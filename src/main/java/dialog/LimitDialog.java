/*
 * Fetches the rate-limit status and lists it in the dialog once the answer arrives. onCreateView
 * starts the request and returns the view at once. On success the reply is turned back into a Gson
 * tree and flattened into one row per endpoint, and an inline RecyclerView adapter shows those
 * rows. On failure a toast appears instead and the list stays empty.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pellavo.quitter.R;
import com.pellavo.quitter.api.RateApi;
import com.pellavo.quitter.model.RateLimitStatus;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.session.SessionStore;

/**
 * Lists the remaining and total requests of each API endpoint (application/rate_limit_status).
 */
public class LimitDialog extends SimpleDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_limit, container, false);
        RateApi rateApi = SessionStore.service(RateApi.class);
        rateApi.show().enqueue(new Callback<RateLimitStatus>() {
            @Override
            public void success(Result<RateLimitStatus> result) {
                final List<String[]> rows = new ArrayList<>();
                // Turning the typed result into a JSON tree lets the loops walk the resources by
                // key without knowing the fields of each family.
                JsonObject resources = new Gson().toJsonTree(result.data).getAsJsonObject().getAsJsonObject("resources");
                for (Map.Entry<String, JsonElement> family : resources.entrySet()) {
                    // Rows follow the tree's key order, family by family. For example, an endpoint
                    // with remaining 14 and limit 15 becomes a row whose texts are the endpoint
                    // path and "14/15".
                    for (Map.Entry<String, JsonElement> endpoint : family.getValue().getAsJsonObject().entrySet()) {
                        JsonObject limit = endpoint.getValue().getAsJsonObject();
                        rows.add(new String[]{endpoint.getKey(), limit.get("remaining").getAsInt() + "/" + limit.get("limit").getAsInt()});
                    }
                }
                ((RecyclerView) view.findViewById(R.id.limitList)).setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // ViewHolder is abstract, which is why an empty anonymous subclass is
                        // needed here; the holder has no fields because binding looks the views up
                        // each time.
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_limit, parent, false)) {};
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        ((TextView) holder.itemView.findViewById(R.id.endpoint)).setText(rows.get(position)[0]);
                        ((TextView) holder.itemView.findViewById(R.id.remaining)).setText(rows.get(position)[1]);
                    }

                    @Override
                    public int getItemCount() {
                        return rows.size();
                    }
                });
            }

            @Override
            public void failure(TwitterException exception) {
                String msg = exception.getMessage();
                // A message containing 429 picks the rate-limit text; a null message or any other
                // error gets the generic one.
                Toast.makeText(view.getContext(), msg != null && msg.contains("429") ? R.string.apiLimit : R.string.failed, Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
