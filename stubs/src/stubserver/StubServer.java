/*
 * Stand-in for the app's servers, which are unreachable here. It is not the product's own server:
 * it answers, on 127.0.0.1, each endpoint the app's code calls, with the method, form fields and
 * JSON shape that code sends and reads, working from its own data files in stubs/data (one per
 * area). The app reaches it through the system property "app.server" (app.network.ServerAddress),
 * which start() sets and stop() clears.
 *
 *   POST whoCaller/user_blocklist.php  login_no              -> that user's blocks, block_status "1"
 *   POST whoCaller/search_user.php     mobile_no, name       -> users whose name or number matches
 *   POST whoCaller/callerDetails.php   number, login_no      -> stored profile, or status "0"
 *   POST whoCaller/block_number.php    mobile_no, blocked_no -> toggles: msg "Blocked"/"Unblocked"
 *   POST service/version/format/json   version_code          -> update offered when older
 *   POST BestRechargeOffers/airtel.php STATE, SPROVIDER      -> plans of that state and provider
 *   POST BestRechargeOffers/DTH/dthplans.php                 -> DTH packs
 *   GET  maps/api/place/nearbysearch/json?location=&radius=&type= -> places, nearest first
 *   GET  .../profile_img/NAME                                -> a small PNG for a stored user image
 *   GET  game/index.html                                     -> the home screen's game page
 *
 * The app stores no number of its own, so an empty or absent login_no / mobile_no is one
 * anonymous user. Numbers are compared by their last ten digits. The update check compares the
 * form field version_code (the app's versionCode) with update.json's versionCode; a request that
 * sends no version_code is taken as up to date, since nothing shows it is older.
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class StubServer {

    public static final String PROPERTY = "app.server";
    static final int DEFAULT_PORT = 8089;

    private final HttpServer http;
    private final Path data = Paths.get("stubs", "data");
    private final JsonArray users;
    /** login number (last ten digits, "" for the anonymous user) to the numbers it blocks. */
    private final Map<String, Set<String>> blocks = new HashMap<>();

    private StubServer(int port) throws IOException {
        JsonObject who = read("whocaller.json").getAsJsonObject();
        users = who.getAsJsonArray("users");
        for (JsonElement b : who.getAsJsonArray("blocks")) {
            JsonObject block = b.getAsJsonObject();
            blocksOf(block.get("mobile_no").getAsString()).add(digits(block.get("blocked_no").getAsString()));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start() {
        StubServer server = open(0);
        System.setProperty(PROPERTY, server.baseUrl());
        return server;
    }

    private static StubServer open(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        System.clearProperty(PROPERTY);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) {
        StubServer server = open(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server at " + server.baseUrl() + " (set -Dapp.server=" + server.baseUrl() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = form(ex);
            if (path.endsWith("/whoCaller/user_blocklist.php")) {
                json(ex, userBlocklist(form));
            } else if (path.endsWith("/whoCaller/search_user.php")) {
                json(ex, searchUser(form));
            } else if (path.endsWith("/whoCaller/callerDetails.php")) {
                json(ex, callerDetails(form));
            } else if (path.endsWith("/whoCaller/block_number.php")) {
                json(ex, blockNumber(form));
            } else if (path.endsWith("/version/format/json")) {
                json(ex, updateCheck(form));
            } else if (path.endsWith("/BestRechargeOffers/airtel.php")) {
                json(ex, plans(form));
            } else if (path.endsWith("/BestRechargeOffers/DTH/dthplans.php")) {
                json(ex, read("dth.json"));
            } else if (path.endsWith("/maps/api/place/nearbysearch/json")) {
                json(ex, nearby(form));
            } else if (path.contains("/profile_img/")) {
                profileImage(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.startsWith("/game/") && Files.isRegularFile(data.resolve(path.substring(1)))) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(data.resolve(path.substring(1))));
            } else {
                send(ex, 404, "text/plain", ("No such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- whoCaller ----

    private JsonObject userBlocklist(Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (String number : blocksOf(form.get("login_no"))) {
            JsonObject b = new JsonObject();
            b.addProperty("blocked_no", number);
            b.addProperty("block_status", "1");
            list.add(b);
        }
        return reply("1", list.size() + " blocked numbers", list);
    }

    private JsonObject searchUser(Map<String, String> form) {
        String query = form.getOrDefault("name", "").trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement u : users) {
            JsonObject user = u.getAsJsonObject();
            String name = user.get("name").getAsString().toLowerCase();
            String number = user.get("mobile_no").getAsString();
            if (name.contains(query) || (!digits(query).isEmpty() && number.contains(digits(query)))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "name", "mobile_no", "profileimg"}) {
                    row.add(key, user.get(key));
                }
                found.add(row);
            }
        }
        return found.size() == 0 ? reply("0", "No user found", null) : reply("1", "Success", found);
    }

    private JsonObject callerDetails(Map<String, String> form) {
        JsonObject user = user(form.get("number"));
        if (user == null) {
            return reply("0", "Number not registered", null);
        }
        JsonObject profile = user.deepCopy();
        boolean blocked = blocksOf(form.get("login_no")).contains(digits(user.get("mobile_no").getAsString()));
        profile.addProperty("block_status", blocked ? "1" : "0");
        JsonArray list = new JsonArray();
        list.add(profile);
        return reply("1", "Success", list);
    }

    private JsonObject blockNumber(Map<String, String> form) {
        String number = digits(form.getOrDefault("blocked_no", ""));
        if (number.isEmpty()) {
            return reply("0", "No number to block", null);
        }
        Set<String> mine = blocksOf(form.get("mobile_no"));
        if (mine.remove(number)) {
            return reply("1", "Unblocked", null);
        }
        mine.add(number);
        return reply("1", "Blocked", null);
    }

    private JsonObject user(String number) {
        String wanted = digits(number == null ? "" : number);
        for (JsonElement u : users) {
            if (!wanted.isEmpty() && digits(u.getAsJsonObject().get("mobile_no").getAsString()).equals(wanted)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private Set<String> blocksOf(String login) {
        return blocks.computeIfAbsent(login == null ? "" : digits(login), k -> new LinkedHashSet<>());
    }

    /** The number's digits, the last ten of them when there are more (a country code dropped). */
    static String digits(String number) {
        String d = number.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private static JsonObject reply(String status, String msg, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    // ---- update check ----

    private JsonObject updateCheck(Map<String, String> form) {
        JsonObject current = read("update.json").getAsJsonObject();
        String sent = form.get("version_code");
        boolean older = sent != null && !sent.trim().isEmpty()
                && Integer.parseInt(sent.trim()) < current.get("versionCode").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("status", !older);
        o.addProperty("message", older ? "Update" : "Up to date");
        o.add("link", current.get("link"));
        o.add("forceUpdate", current.get("forceUpdate"));
        return o;
    }

    // ---- recharge ----

    /** The plans of that state and provider, then the provider's plans valid in every state. */
    private JsonArray plans(Map<String, String> form) {
        JsonObject all = read("recharge.json").getAsJsonObject();
        String state = form.getOrDefault("STATE", "");
        String provider = form.getOrDefault("SPROVIDER", "");
        JsonArray out = new JsonArray();
        for (String s : state.equals("ALL") ? new String[]{"ALL"} : new String[]{state, "ALL"}) {
            JsonObject byProvider = all.getAsJsonObject(s);
            if (byProvider != null && byProvider.has(provider)) {
                out.addAll(byProvider.getAsJsonArray(provider));
            }
        }
        return out;
    }

    // ---- places ----

    private JsonObject nearby(Map<String, String> query) {
        // A missing location or radius throws here and the handler answers 500, whereas Google's
        // Places Nearby Search answers with status INVALID_REQUEST; no API key is read either,
        // while the real service refuses a request without one with REQUEST_DENIED.
        String[] location = query.get("location").split(",");
        double lat = Double.parseDouble(location[0].trim());
        double lng = Double.parseDouble(location[1].trim());
        double radius = Double.parseDouble(query.get("radius"));
        String type = query.getOrDefault("type", "");
        List<JsonObject> hits = new ArrayList<>();
        Map<JsonObject, Double> distance = new HashMap<>();
        for (JsonElement p : read("places.json").getAsJsonArray()) {
            JsonObject place = p.getAsJsonObject();
            double d = metres(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            // Only places whose type equals the requested one pass, so a request without a type
            // finds nothing, unlike the real Nearby Search, where type is optional and leaving it
            // out keeps places of every type.
            if (place.get("type").getAsString().equals(type) && d <= radius) {
                hits.add(place);
                distance.put(place, d);
            }
        }
        // Hits are ordered by distance from the given location, whereas the real Nearby Search
        // ranks by prominence unless rankby=distance is sent, a parameter this stub never reads.
        hits.sort((a, b) -> Double.compare(distance.get(a), distance.get(b)));
        // Every hit is returned in one response, while the real service gives at most 20 results
        // per page with a next_page_token for the rest.
        JsonArray results = new JsonArray();
        for (JsonObject place : hits) {
            JsonObject r = new JsonObject();
            r.add("name", place.get("name"));
            r.add("vicinity", place.get("vicinity"));
            JsonObject loc = new JsonObject();
            loc.add("lat", place.get("lat"));
            loc.add("lng", place.get("lng"));
            JsonObject geometry = new JsonObject();
            geometry.add("location", loc);
            r.add("geometry", geometry);
            // Each result names just the requested type, while the real service lists all the
            // types a place has.
            JsonArray types = new JsonArray();
            types.add(type);
            r.add("types", types);
            if (place.has("rating")) {
                r.add("rating", place.get("rating"));
            }
            if (place.has("open_now")) {
                JsonObject hours = new JsonObject();
                hours.add("open_now", place.get("open_now"));
                r.add("opening_hours", hours);
            }
            results.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("results", results);
        o.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return o;
    }

    /** Great-circle (haversine) distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---- profile images ----

    /** A 64x64 PNG in a colour of its own for each image name a stored user has; 404 otherwise. */
    private void profileImage(HttpExchange ex, String name) throws IOException {
        for (JsonElement u : users) {
            if (!name.isEmpty() && name.equals(u.getAsJsonObject().get("profileimg").getAsString())) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) {
                        img.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
                return;
            }
        }
        send(ex, 404, "text/plain", ("No image " + name).getBytes(StandardCharsets.UTF_8));
    }

    // ---- plumbing ----

    private JsonElement read(String file) {
        try (Reader r = Files.newBufferedReader(data.resolve(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query string and url-encoded body fields together. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    private static void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
