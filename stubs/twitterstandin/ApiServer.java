// Stand-in for Twitter's REST API v1.1 (api.twitter.com), which cannot be reached here: a local HTTP server with
// in-memory state seeded from seed.json. It serves the /1.1/ paths the app and the Twitter Kit stand-in call, the
// token endpoint of the sign-in stand-in (POST /oauth/access_token?screen_name=X) and generated images under
// /media/. A request is the user whose oauth_token the OAuth1aInterceptor stand-in sends; GET paths are rate limited
// per token and path in 15-minute windows, as Twitter does.
package twitterstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Unlike Twitter, every user, tweet, like, follow and rate-limit window lives only in this object
 * and is reset to seed.json when it is built, and handle serves one request at a time under its
 * lock. Counts such as favorite_count, retweet_count and followers_count are not stored but
 * recounted from these records on each response, and each new tweet's id is one more than the
 * largest id seen so far.
 */
public final class ApiServer {
    private static final int WINDOW_SECONDS = 15 * 60;
    private static final Map<String, Integer> LIMITS = new LinkedHashMap<>();
    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)", Pattern.UNICODE_CHARACTER_CLASS);
    private static final Pattern MENTION = Pattern.compile("@(\\w+)");
    private static final Pattern URL = Pattern.compile("https?://\\S+");
    private static final Pattern STATUS_URL = Pattern.compile("/status(?:es)?/(\\d+)");
    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    static {
        LIMITS.put("/statuses/home_timeline", 15);
        LIMITS.put("/statuses/mentions_timeline", 75);
        LIMITS.put("/statuses/user_timeline", 900);
        LIMITS.put("/favorites/list", 75);
        LIMITS.put("/search/tweets", 180);
        LIMITS.put("/trends/place", 75);
        LIMITS.put("/users/show/:id", 900);
        LIMITS.put("/friendships/show", 180);
        LIMITS.put("/application/rate_limit_status", 180);
        LIMITS.put("/account/verify_credentials", 75);
    }

    private static final class UserRecord {
        long id;
        String name, screenName, description, location, url, createdAt, token, secret;
        final Set<Long> following = new LinkedHashSet<>();
        final List<Long> likes = new ArrayList<>();
    }

    private static final class TweetRecord {
        long id, userId;
        String text, createdAt;
        Long inReplyTo, quoted, retweetOf;
        final List<String> media = new ArrayList<>();
    }

    private static final class ApiError extends RuntimeException {
        final int status, code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final Map<Long, UserRecord> users = new LinkedHashMap<>();
    private final TreeMap<Long, TweetRecord> tweets = new TreeMap<>(Collections.reverseOrder());
    private final JsonObject trends;
    private final Map<String, long[]> windows = new HashMap<>();
    private long lastId;
    private HttpServer server;
    private String base = "";

    public ApiServer() {
        JsonObject seed;
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            UserRecord u = new UserRecord();
            u.id = o.get("id").getAsLong();
            u.screenName = o.get("screen_name").getAsString();
            u.name = o.get("name").getAsString();
            u.description = o.get("description").getAsString();
            u.location = o.get("location").getAsString();
            u.url = o.get("url").getAsString();
            u.createdAt = o.get("created_at").getAsString();
            u.token = o.has("token") ? o.get("token").getAsString() : null;
            u.secret = o.has("secret") ? o.get("secret").getAsString() : null;
            for (JsonElement like : o.getAsJsonArray("likes")) u.likes.add(like.getAsLong());
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            UserRecord u = userNamed(e.getAsJsonObject().get("screen_name").getAsString());
            for (JsonElement followed : e.getAsJsonObject().getAsJsonArray("following")) u.following.add(userNamed(followed.getAsString()).id);
        }
        for (JsonElement e : seed.getAsJsonArray("tweets")) {
            JsonObject o = e.getAsJsonObject();
            TweetRecord t = new TweetRecord();
            t.id = o.get("id").getAsLong();
            t.userId = userNamed(o.get("user").getAsString()).id;
            t.createdAt = o.get("created_at").getAsString();
            t.inReplyTo = o.has("in_reply_to") ? o.get("in_reply_to").getAsLong() : null;
            t.quoted = o.has("quoted") ? o.get("quoted").getAsLong() : null;
            t.retweetOf = o.has("retweet_of") ? o.get("retweet_of").getAsLong() : null;
            t.text = t.retweetOf == null ? o.get("text").getAsString() : retweetText(tweets.get(t.retweetOf));
            if (o.has("media")) for (JsonElement m : o.getAsJsonArray("media")) t.media.add(m.getAsString());
            tweets.put(t.id, t);
            lastId = Math.max(lastId, t.id);
        }
        trends = seed.getAsJsonObject("trends");
    }

    /** Starts the server on 127.0.0.1 at a free port and returns its base URL, e.g. http://127.0.0.1:41234 */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets what is left of a rate-limited path's window for every token, e.g. ("/statuses/home_timeline", 0). */
    public synchronized void setRemaining(String path, int remaining) {
        String name = limitName(path.replaceFirst("^/1\\.1", "").replaceFirst("\\.json$", ""));
        if (!LIMITS.containsKey(name)) throw new IllegalArgumentException("Not rate limited: " + path);
        for (UserRecord u : users.values()) if (u.token != null) window(u.token, name)[0] = remaining;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            if (path.startsWith("/media/")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, png(path.substring(7)));
            } else if (path.equals("/oauth/access_token")) {
                UserRecord u = userNamed(params.getOrDefault("screen_name", ""));
                if (u == null) throw new ApiError(404, 50, "User not found.");
                if (u.token == null) throw new ApiError(401, 32, "Could not authenticate you.");
                JsonObject o = new JsonObject();
                o.addProperty("oauth_token", u.token);
                o.addProperty("oauth_token_secret", u.secret);
                o.addProperty("user_id", u.id);
                o.addProperty("screen_name", u.screenName);
                send(exchange, 200, o);
            } else if (path.startsWith("/1.1/") && path.endsWith(".json")) {
                // Only the oauth_token value in the Authorization header is read; Twitter also
                // checks the OAuth signature, nonce and timestamp, which are not checked here.
                Matcher m = TOKEN.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                UserRecord me = null;
                if (m.find()) for (UserRecord u : users.values()) if (m.group(1).equals(u.token)) me = u;
                if (me == null) throw new ApiError(401, 89, "Invalid or expired token.");
                String key = path.substring(4, path.length() - 5);
                String name = limitName(key);
                if (exchange.getRequestMethod().equals("GET") && LIMITS.containsKey(name)) {
                    long[] window = window(me.token, name);
                    exchange.getResponseHeaders().set("x-rate-limit-limit", String.valueOf(LIMITS.get(name)));
                    exchange.getResponseHeaders().set("x-rate-limit-reset", String.valueOf(window[1]));
                    if (window[0] <= 0) {
                        exchange.getResponseHeaders().set("x-rate-limit-remaining", "0");
                        throw new ApiError(429, 88, "Rate limit exceeded");
                    }
                    exchange.getResponseHeaders().set("x-rate-limit-remaining", String.valueOf(--window[0]));
                }
                send(exchange, 200, route(exchange.getRequestMethod() + " " + key, params, me));
            } else {
                throw new ApiError(404, 34, "Sorry, that page does not exist.");
            }
        } catch (ApiError e) {
            send(exchange, e.status, errors(e.code, e.getMessage()));
        } catch (NumberFormatException e) {
            send(exchange, 400, errors(44, "Invalid number: " + e.getMessage()));
        } catch (RuntimeException e) {
            send(exchange, 500, errors(131, "Internal error: " + e));
        }
    }

    private JsonElement route(String request, Map<String, String> params, UserRecord me) {
        Matcher m = Pattern.compile("POST /statuses/(destroy|retweet|unretweet)/(\\d+)").matcher(request);
        if (m.matches()) return statusAction(m.group(1), status(Long.parseLong(m.group(2))), me);
        switch (request) {
            case "GET /statuses/home_timeline":
                return page(t -> t.userId == me.id || me.following.contains(t.userId), new ArrayList<>(tweets.keySet()), params, me, 20);
            case "GET /statuses/mentions_timeline":
                return page(t -> t.retweetOf == null && mentions(t.text).contains(me.screenName.toLowerCase(Locale.ROOT)),
                        new ArrayList<>(tweets.keySet()), params, me, 20);
            case "GET /statuses/user_timeline": {
                UserRecord u = target(params, me, "user_id", "screen_name");
                boolean includeRetweets = !"false".equals(params.get("include_rts"));
                return page(t -> t.userId == u.id && (includeRetweets || t.retweetOf == null), new ArrayList<>(tweets.keySet()), params, me, 20);
            }
            case "POST /statuses/update":
                return update(params, me);
            case "GET /favorites/list": {
                List<Long> ids = new ArrayList<>(target(params, me, "user_id", "screen_name").likes);
                Collections.reverse(ids);
                return page(t -> true, ids, params, me, 20);
            }
            case "POST /favorites/create":
            case "POST /favorites/destroy": {
                TweetRecord t = original(status(Long.parseLong(params.getOrDefault("id", ""))));
                boolean create = request.endsWith("create");
                if (create && me.likes.contains(t.id)) throw new ApiError(403, 139, "You have already favorited this status.");
                if (create) me.likes.add(t.id);
                else if (!me.likes.remove(t.id)) throw new ApiError(404, 144, "No status found with that ID.");
                return tweetJson(t, me);
            }
            case "GET /search/tweets":
                return search(params, me);
            case "GET /trends/place":
                return trends(params.getOrDefault("id", ""));
            case "GET /users/show":
                return userJson(target(params, null, "user_id", "screen_name"), me);
            case "POST /friendships/create":
            case "POST /friendships/destroy": {
                UserRecord u = target(params, null, "user_id", "screen_name");
                if (request.endsWith("destroy")) me.following.remove(u.id);
                else if (u == me) throw new ApiError(403, 158, "You can't follow yourself.");
                else me.following.add(u.id);
                return userJson(u, me);
            }
            case "GET /friendships/show":
                return friendship(target(params, me, "source_id", "source_screen_name"), target(params, null, "target_id", "target_screen_name"));
            case "GET /application/rate_limit_status":
                return rateLimits(params, me);
            case "GET /account/verify_credentials":
                return userJson(me, me);
            default:
                throw new ApiError(404, 34, "Sorry, that page does not exist.");
        }
    }

    private JsonElement statusAction(String action, TweetRecord t, UserRecord me) {
        TweetRecord orig = original(t);
        switch (action) {
            case "destroy":
                if (t.userId != me.id) throw new ApiError(403, 183, "You may not delete another user's status.");
                JsonElement gone = tweetJson(t, me);
                tweets.values().removeIf(x -> x == t || (t.retweetOf == null && Long.valueOf(t.id).equals(x.retweetOf)));
                for (UserRecord u : users.values()) u.likes.removeIf(id -> !tweets.containsKey(id));
                return gone;
            case "retweet":
                if (myRetweet(orig, me) != null) throw new ApiError(403, 327, "You have already retweeted this Tweet.");
                TweetRecord rt = newTweet(me, retweetText(orig));
                rt.retweetOf = orig.id;
                return tweetJson(rt, me);
            default:
                TweetRecord mine = myRetweet(orig, me);
                if (mine != null) tweets.remove(mine.id);
                return tweetJson(orig, me);
        }
    }

    private JsonElement update(Map<String, String> params, UserRecord me) {
        String text = params.get("status");
        if (text == null || text.isEmpty()) throw new ApiError(400, 170, "Missing required parameter: status.");
        // Length is counted in code points against a flat 280, whereas Twitter weighs characters
        // (many CJK characters count as two) and counts every link as 23.
        if (text.codePointCount(0, text.length()) > 280) throw new ApiError(403, 186, "Tweet needs to be a bit shorter.");
        Long quoted = null;
        if (params.get("attachment_url") != null) {
            Matcher m = STATUS_URL.matcher(params.get("attachment_url"));
            if (!m.find() || !tweets.containsKey(Long.parseLong(m.group(1)))) {
                throw new ApiError(400, 44, "attachment_url parameter is invalid.");
            }
            quoted = Long.parseLong(m.group(1));
        }
        String reply = params.get("in_reply_to_status_id");
        TweetRecord t = newTweet(me, text);
        t.quoted = quoted;
        if (reply != null && tweets.containsKey(Long.parseLong(reply))) t.inReplyTo = Long.parseLong(reply);
        return tweetJson(t, me);
    }

    private JsonElement search(Map<String, String> params, UserRecord me) {
        String q = params.getOrDefault("q", "");
        String[] terms = q.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JsonObject o = new JsonObject();
        // Only tweets that are not retweets and whose text holds every whitespace-separated term
        // as a substring, ignoring case, are found; Twitter's search also returns retweets and
        // treats OR, quotes and operators such as from: specially.
        o.add("statuses", page(t -> t.retweetOf == null && matches(t, terms), new ArrayList<>(tweets.keySet()), params, me, 15));
        JsonObject meta = new JsonObject();
        meta.addProperty("query", q);
        meta.addProperty("count", o.getAsJsonArray("statuses").size());
        o.add("search_metadata", meta);
        return o;
    }

    private static boolean matches(TweetRecord t, String[] terms) {
        for (String term : terms) if (!t.text.toLowerCase(Locale.ROOT).contains(term)) return false;
        return true;
    }

    private JsonElement trends(String woeid) {
        JsonObject place = trends.getAsJsonObject(woeid);
        if (place == null) throw new ApiError(404, 34, "Sorry, that page does not exist.");
        JsonArray list = new JsonArray();
        for (JsonElement trendName : place.getAsJsonArray("trends")) {
            String name = trendName.getAsString();
            String query = URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
            long volume = tweets.values().stream().filter(t -> t.retweetOf == null && matches(t, new String[] {name.toLowerCase(Locale.ROOT)})).count();
            JsonObject trend = new JsonObject();
            trend.addProperty("name", name);
            trend.addProperty("url", "http://twitter.com/search?q=" + query);
            trend.add("promoted_content", JsonNull.INSTANCE);
            trend.addProperty("query", query);
            // tweet_volume is the number of local non-retweet tweets containing the trend name,
            // null when there are none, rather than Twitter's volume over the last day.
            trend.add("tweet_volume", volume == 0 ? JsonNull.INSTANCE : new JsonPrimitive(volume));
            list.add(trend);
        }
        JsonObject location = new JsonObject();
        location.addProperty("name", place.get("name").getAsString());
        location.addProperty("woeid", Long.parseLong(woeid));
        JsonArray locations = new JsonArray();
        locations.add(location);
        JsonObject o = new JsonObject();
        o.add("trends", list);
        String now = format("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date());
        o.addProperty("as_of", now);
        o.addProperty("created_at", now);
        o.add("locations", locations);
        JsonArray result = new JsonArray();
        result.add(o);
        return result;
    }

    private JsonElement friendship(UserRecord source, UserRecord target) {
        JsonObject relationship = new JsonObject();
        relationship.add("source", side(source, target));
        relationship.add("target", side(target, source));
        JsonObject o = new JsonObject();
        o.add("relationship", relationship);
        return o;
    }

    private static JsonObject side(UserRecord u, UserRecord other) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("id_str", String.valueOf(u.id));
        o.addProperty("screen_name", u.screenName);
        o.addProperty("following", u.following.contains(other.id));
        o.addProperty("followed_by", other.following.contains(u.id));
        o.addProperty("following_received", false);
        o.addProperty("following_requested", false);
        return o;
    }

    private JsonElement rateLimits(Map<String, String> params, UserRecord me) {
        List<String> wantedFamilies = params.containsKey("resources") ? List.of(params.get("resources").split(",")) : null;
        JsonObject resources = new JsonObject();
        // Only the ten paths in LIMITS are reported, whereas Twitter lists every rate-limited
        // endpoint.
        for (Map.Entry<String, Integer> e : LIMITS.entrySet()) {
            String family = e.getKey().split("/")[1];
            if (wantedFamilies != null && !wantedFamilies.contains(family)) continue;
            if (!resources.has(family)) resources.add(family, new JsonObject());
            long[] window = window(me.token, e.getKey());
            JsonObject limit = new JsonObject();
            limit.addProperty("limit", e.getValue());
            limit.addProperty("remaining", window[0]);
            limit.addProperty("reset", window[1]);
            resources.getAsJsonObject(family).add(e.getKey(), limit);
        }
        JsonObject context = new JsonObject();
        context.addProperty("access_token", me.token);
        JsonObject o = new JsonObject();
        o.add("rate_limit_context", context);
        o.add("resources", resources);
        return o;
    }

    private JsonArray page(Predicate<TweetRecord> filter, List<Long> ids, Map<String, String> params, UserRecord me, int defaultCount) {
        // Count is capped at 200 on every path, search included, where Twitter caps search/tweets
        // at 100; count is also applied after the filter and exclude_replies here, while Twitter's
        // timelines take count tweets first and then drop replies and retweets, so they can return
        // fewer.
        int count = Math.min(200, Integer.parseInt(params.getOrDefault("count", String.valueOf(defaultCount))));
        long since = Long.parseLong(params.getOrDefault("since_id", "0"));
        long max = Long.parseLong(params.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
        boolean noReplies = "true".equals(params.get("exclude_replies"));
        JsonArray rows = new JsonArray();
        for (Long id : ids) {
            TweetRecord t = tweets.get(id);
            if (rows.size() == count) break;
            if (t != null && t.id > since && t.id <= max && filter.test(t) && !(noReplies && t.inReplyTo != null)) rows.add(tweetJson(t, me));
        }
        return rows;
    }

    private JsonObject tweetJson(TweetRecord t, UserRecord me) {
        TweetRecord orig = original(t);
        UserRecord author = users.get(t.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("id_str", String.valueOf(t.id));
        o.addProperty("created_at", t.createdAt);
        o.addProperty("text", t.text);
        o.add("user", userJson(author, me));
        o.add("entities", entities(t, false));
        if (!t.media.isEmpty()) o.add("extended_entities", entities(t, true));
        o.addProperty("favorite_count", users.values().stream().filter(u -> u.likes.contains(orig.id)).count());
        o.addProperty("retweet_count", tweets.values().stream().filter(x -> Long.valueOf(orig.id).equals(x.retweetOf)).count());
        o.addProperty("favorited", me.likes.contains(orig.id));
        o.addProperty("retweeted", myRetweet(orig, me) != null);
        TweetRecord reply = t.inReplyTo == null ? null : tweets.get(t.inReplyTo);
        if (reply != null) {
            o.addProperty("in_reply_to_status_id", reply.id);
            o.addProperty("in_reply_to_user_id", reply.userId);
            o.addProperty("in_reply_to_screen_name", users.get(reply.userId).screenName);
        }
        if (t != orig) o.add("retweeted_status", tweetJson(orig, me));
        TweetRecord quoted = t.quoted == null ? null : tweets.get(t.quoted);
        o.addProperty("is_quote_status", quoted != null);
        if (quoted != null) {
            o.addProperty("quoted_status_id", quoted.id);
            o.add("quoted_status", tweetJson(quoted, me));
        }
        o.addProperty("possibly_sensitive", false);
        // Every tweet reports lang en and possibly_sensitive false, where Twitter sets both per
        // tweet.
        o.addProperty("lang", "en");
        return o;
    }

    private JsonObject entities(TweetRecord t, boolean mediaOnly) {
        JsonObject o = new JsonObject();
        JsonArray media = new JsonArray();
        for (int i = 0; i < t.media.size(); i++) {
            JsonObject mediaEntity = new JsonObject();
            mediaEntity.addProperty("id", t.id * 10 + i);
            mediaEntity.addProperty("id_str", String.valueOf(t.id * 10 + i));
            mediaEntity.addProperty("media_url_https", base + "/media/" + t.media.get(i));
            mediaEntity.addProperty("media_url", base + "/media/" + t.media.get(i));
            mediaEntity.addProperty("url", "https://t.co/m" + t.id + i);
            mediaEntity.addProperty("display_url", "pic.twitter.com/m" + t.id + i);
            mediaEntity.addProperty("expanded_url", base + "/media/" + t.media.get(i));
            mediaEntity.addProperty("type", "photo");
            // Media links are built from the tweet id, are not in the text, and get zero-width
            // indices at its end, whereas Twitter ends the text with the media's shortened link
            // and the indices span it.
            mediaEntity.add("indices", indices(t.text.length(), t.text.length()));
            media.add(mediaEntity);
        }
        o.add("media", media);
        if (mediaOnly) return o;
        JsonArray hashtags = new JsonArray();
        // Any # followed by word characters counts, all-digit ones such as #2 included, which
        // Twitter does not treat as hashtags.
        for (Matcher m = HASHTAG.matcher(t.text); m.find(); ) {
            JsonObject hashtag = new JsonObject();
            hashtag.addProperty("text", m.group(1));
            hashtag.add("indices", indices(m.start(), m.end()));
            hashtags.add(hashtag);
        }
        JsonArray mentions = new JsonArray();
        for (Matcher m = MENTION.matcher(t.text); m.find(); ) {
            UserRecord u = userNamed(m.group(1));
            if (u == null) continue;
            JsonObject mention = new JsonObject();
            mention.addProperty("id", u.id);
            mention.addProperty("id_str", String.valueOf(u.id));
            mention.addProperty("name", u.name);
            mention.addProperty("screen_name", u.screenName);
            mention.add("indices", indices(m.start(), m.end()));
            mentions.add(mention);
        }
        JsonArray urls = new JsonArray();
        for (Matcher m = URL.matcher(t.text); m.find(); ) {
            JsonObject urlEntity = new JsonObject();
            urlEntity.addProperty("url", m.group());
            // Links stay as typed, with url and expanded_url both the link itself, whereas Twitter
            // rewrites each link in the text to a shortened address and keeps the typed one only
            // in expanded_url.
            urlEntity.addProperty("expanded_url", m.group());
            urlEntity.addProperty("display_url", m.group().replaceFirst("^https?://", ""));
            urlEntity.add("indices", indices(m.start(), m.end()));
            urls.add(urlEntity);
        }
        o.add("hashtags", hashtags);
        o.add("user_mentions", mentions);
        o.add("urls", urls);
        return o;
    }

    private JsonObject userJson(UserRecord u, UserRecord me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("id_str", String.valueOf(u.id));
        o.addProperty("name", u.name);
        o.addProperty("screen_name", u.screenName);
        o.addProperty("description", u.description);
        o.addProperty("location", u.location);
        o.addProperty("url", u.url);
        o.addProperty("created_at", u.createdAt);
        o.addProperty("profile_image_url_https", base + "/media/" + u.screenName + ".png");
        o.addProperty("profile_background_image_url_https", base + "/media/" + u.screenName + "_banner.png");
        o.addProperty("friends_count", u.following.size());
        o.addProperty("followers_count", users.values().stream().filter(x -> x.following.contains(u.id)).count());
        o.addProperty("statuses_count", tweets.values().stream().filter(t -> t.userId == u.id).count());
        o.addProperty("favourites_count", u.likes.size());
        o.addProperty("following", me.following.contains(u.id));
        // protected and verified are always false, where Twitter reports each account's own
        // values.
        o.addProperty("protected", false);
        o.addProperty("verified", false);
        return o;
    }

    private TweetRecord newTweet(UserRecord me, String text) {
        TweetRecord t = new TweetRecord();
        t.id = ++lastId;
        t.userId = me.id;
        t.text = text;
        t.createdAt = format("EEE MMM dd HH:mm:ss Z yyyy", new Date());
        tweets.put(t.id, t);
        return t;
    }

    private String retweetText(TweetRecord orig) {
        return "RT @" + users.get(orig.userId).screenName + ": " + orig.text;
    }

    private TweetRecord status(long id) {
        TweetRecord t = tweets.get(id);
        if (t == null) throw new ApiError(404, 144, "No status found with that ID.");
        return t;
    }

    private TweetRecord original(TweetRecord t) {
        return t.retweetOf == null ? t : tweets.get(t.retweetOf);
    }

    private TweetRecord myRetweet(TweetRecord orig, UserRecord me) {
        for (TweetRecord x : tweets.values()) if (x.userId == me.id && Long.valueOf(orig.id).equals(x.retweetOf)) return x;
        return null;
    }

    /** The user named by the id or screen-name parameter, else the fallback; 404 when neither names a user. */
    private UserRecord target(Map<String, String> params, UserRecord fallback, String idKey, String nameKey) {
        UserRecord u = params.containsKey(idKey) ? users.get(Long.parseLong(params.get(idKey)))
                : params.containsKey(nameKey) ? userNamed(params.get(nameKey)) : fallback;
        if (u == null) throw new ApiError(404, 50, "User not found.");
        return u;
    }

    private UserRecord userNamed(String screenName) {
        for (UserRecord u : users.values()) if (u.screenName.equalsIgnoreCase(screenName)) return u;
        return null;
    }

    private static Set<String> mentions(String text) {
        Set<String> names = new LinkedHashSet<>();
        for (Matcher m = MENTION.matcher(text); m.find(); ) names.add(m.group(1).toLowerCase(Locale.ROOT));
        return names;
    }

    private static String limitName(String key) {
        return key.equals("/users/show") ? "/users/show/:id" : key.replaceFirst("/\\d+$", "/:id");
    }

    private long[] window(String token, String name) {
        long now = System.currentTimeMillis() / 1000;
        long[] window = windows.get(token + " " + name);
        if (window == null || now >= window[1]) {
            window = new long[] {LIMITS.get(name), now + WINDOW_SECONDS};
            windows.put(token + " " + name, window);
        }
        return window;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String query : new String[] {exchange.getRequestURI().getRawQuery(), body}) {
            if (query == null || query.isEmpty()) continue;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /**
     * Start and end are Java char offsets from the matcher, so characters outside the Basic
     * Multilingual Plane shift them relative to Twitter, whose entity indices count code points.
     */
    private static JsonArray indices(int start, int end) {
        JsonArray pair = new JsonArray();
        pair.add(start);
        pair.add(end);
        return pair;
    }

    private static JsonObject errors(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errorList = new JsonArray();
        errorList.add(error);
        JsonObject o = new JsonObject();
        o.add("errors", errorList);
        return o;
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        send(exchange, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 96x96 RGB PNG whose colours come from the name: a diagonal blend from one colour to another. */
    private static byte[] png(String name) throws IOException {
        int size = 96, hash = name.hashCode();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            pixels.write(0);
            for (int x = 0; x < size; x++) {
                int blend = (x + y) * 255 / (2 * size - 2);
                pixels.write(((hash >> 16 & 255) * (255 - blend) + 255 * blend) / 255);
                pixels.write(((hash >> 8 & 255) * (255 - blend) + (hash >> 4 & 255) * blend) / 255);
                pixels.write(((hash & 255) * (255 - blend) + 64 * blend) / 255);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(idat)) {
            pixels.writeTo(deflater);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
