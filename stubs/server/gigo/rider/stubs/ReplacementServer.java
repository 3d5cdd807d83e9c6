// Replacement server: stands in for the app's own backend and for the map web services (reverse
// geocoding, distance and duration, place autocomplete and details), which can't be had here. It
// works on its input: one-time codes per phone (kept as texted to the phone, see textedCode, and
// checked on /oauth/token), tokens, fares from distance and time, requests kept with their status,
// places matched by text and by nearest coordinates, all from data.json beside it. A driver's side
// (/api/provider/...) moves a request on, as a driver's app would.
// Run: java ... gigo.rider.stubs.ReplacementServer [port]
package gigo.rider.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ReplacementServer {
    static final List<String> TRIP = Arrays.asList("SEARCHING", "ACCEPTED", "STARTED", "ARRIVED", "PICKEDUP", "DROPPED", "COMPLETED");
    private static final double ROAD_FACTOR = 1.3;
    private static final double KMPH = 25;

    private final JsonObject data;
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> usersByPhone = new HashMap<>();
    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    /** Every ride request, by id, with all the rider sent and its status. */
    public final Map<Integer, JsonObject> requests = new LinkedHashMap<>();

    public ReplacementServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("Replacement server at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static final class Reply extends RuntimeException {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private static Reply error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return new Reply(code, body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        byte[] out;
        String type = "application/json";
        try {
            if (path.startsWith("/images/")) {
                out = image(path);
                type = "image/png";
            } else {
                Map<String, String> in = params(exchange);
                JsonElement body;
                synchronized (this) {
                    body = route(exchange.getRequestMethod(), path, in, exchange.getRequestHeaders().getFirst("Authorization"));
                }
                out = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply reply) {
            code = reply.code;
            out = new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            out = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The query, and the body as JSON or as a form, as one map of text values. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> in = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), in);
        String body = new String(readAll(exchange), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                in.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
        } else {
            form(body, in);
        }
        return in;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    private static void form(String text, Map<String, String> in) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            in.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private JsonElement route(String method, String path, Map<String, String> in, String authorization) {
        switch (path) {
            case "/api/user/verifyphone":
                return verifyPhone(in);
            case "/oauth/token":
                return token(in);
            case "/api/user/servicetypes":
                return serviceTypes();
            case "/api/user/category":
                return categories(in);
            case "/maps/api/geocode/json":
                return geocode(in);
            case "/maps/api/distancematrix/json":
                return distanceMatrix(in);
            case "/maps/api/place/autocomplete/json":
                return autocomplete(in);
            case "/maps/api/place/details/json":
                return placeDetails(in);
            case "/api/provider/requests":
                return requestList();
            default:
                break;
        }
        if (path.matches("/api/provider/trip/\\d+/next")) return nextStatus(Integer.parseInt(path.split("/")[4]));
        JsonObject user = user(authorization);
        switch (path) {
            case "/api/user/details":
                return user;
            case "/api/user/show/providers":
                return providers(in);
            case "/api/user/request/check":
                return check(user);
            case "/api/user/send/request":
                return sendRequest(user, in);
            case "/api/user/reasons":
                return data.getAsJsonArray("cancel_reasons");
            case "/api/user/cancel/request":
                return cancel(user, in);
            case "/api/user/outstation/cabs":
                return outstationCabs(in);
            case "/api/user/outstation/request":
                return outstationRequest(user, in);
            case "/api/user/promotions":
                return promotions(in.getOrDefault("type", ""));
            case "/api/user/referral/options":
                return data.getAsJsonArray("referral_options");
            case "/api/user/referral/activities":
                return data.getAsJsonArray("referral_activities");
            case "/api/user/notifications":
                return data.getAsJsonArray("notifications");
            case "/api/user/help":
                return data.getAsJsonArray("help");
            case "/api/user/promocodes":
                return data.getAsJsonArray("promocodes");
            case "/api/user/promocode/apply":
                return applyPromoCode(in);
            default:
                throw error(404, "Not found");
        }
    }

    // ---- sign-in ----

    private JsonElement verifyPhone(Map<String, String> in) {
        String phone = in.getOrDefault("phone", "").trim();
        if (phone.isEmpty() || phone.equals("null")) {
            JsonObject body = new JsonObject();
            JsonArray messages = new JsonArray();
            messages.add("The phone field is required.");
            body.add("phone", messages);
            throw new Reply(422, body);
        }
        String otp = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        otps.put(in.getOrDefault("ccp", "") + phone, otp);
        JsonObject body = new JsonObject();
        body.addProperty("status", "true");
        body.addProperty("message", "Verification code sent");
        return body;
    }

    /** The one-time code last texted to a phone (country code and number), as the rider's SMS shows it. */
    public synchronized String textedCode(String phone) {
        return otps.get(phone);
    }

    private JsonElement token(Map<String, String> in) {
        String phone = in.getOrDefault("ccp", "") + in.getOrDefault("phone", "");
        JsonObject user = usersByPhone.get(phone);
        String otp = in.getOrDefault("otp", "");
        if (!otp.isEmpty() && otp.equals(otps.get(phone))) {
            otps.remove(phone);
        } else if (user == null || !in.getOrDefault("refresh_token", "").equals(refreshTokens.get(phone))) {
            throw error(401, otps.containsKey(phone) ? "Invalid OTP" : "This phone number is not verified.");
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", usersByPhone.size() + 1);
            user.addProperty("mobile", in.get("phone"));
            user.addProperty("ccp", in.get("ccp"));
            user.addProperty("device_token", in.getOrDefault("device_token", ""));
            user.addProperty("wallet_balance", data.get("wallet_balance").getAsDouble());
            user.addProperty("currency", data.get("currency").getAsString());
            user.addProperty("sos", data.get("sos").getAsString());
            usersByPhone.put(phone, user);
        }
        String token = hex(20);
        usersByToken.put(token, user);
        JsonObject body = new JsonObject();
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", 86400);
        body.addProperty("access_token", token);
        refreshTokens.put(phone, hex(20));
        body.addProperty("refresh_token", refreshTokens.get(phone));
        return body;
    }

    private String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) text.append(String.format("%02x", random.nextInt(256)));
        return text.toString();
    }

    private JsonObject user(String authorization) {
        JsonObject user = authorization == null ? null : usersByToken.get(authorization.replaceFirst("^\\S+ ", ""));
        if (user == null) throw error(401, "Unauthenticated.");
        return user;
    }

    // ---- booking ----

    private JsonElement serviceTypes() {
        JsonArray types = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("service_types")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            type.addProperty("on_image", "/images/service_" + type.get("id").getAsString() + "_on.png");
            type.addProperty("off_image", "/images/service_" + type.get("id").getAsString() + "_off.png");
            types.add(type);
        }
        JsonObject wrap = new JsonObject();
        wrap.add("service_types", types);
        JsonObject body = new JsonObject();
        body.add("data", wrap);
        return body;
    }

    private boolean inServiceArea(double lat, double lng) {
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (km(lat, lng, city.get("latitude").getAsDouble(), city.get("longitude").getAsDouble()) <= city.get("radius_km").getAsDouble()) return true;
        }
        return false;
    }

    private JsonObject category(String id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The fare for a route: base fare, then per km and per minute beyond the minimums. */
    static long fare(JsonObject category, double km, double minutes) {
        double fare = category.get("base_fare").getAsDouble()
                + Math.max(0, km - category.get("minimum_distance").getAsDouble()) * category.get("cost_per_distance").getAsDouble()
                + Math.max(0, minutes - category.get("minimum_time").getAsDouble()) * category.get("ride_cost_per_minute").getAsDouble();
        return Math.round(fare);
    }

    private JsonElement categories(Map<String, String> in) {
        double lat = number(in.get("source_lat")), lng = number(in.get("source_lng"));
        JsonObject availability = new JsonObject();
        availability.addProperty("status", inServiceArea(lat, lng));
        JsonArray list = new JsonArray();
        boolean routed = !in.getOrDefault("destination_lat", "").isEmpty() && !in.getOrDefault("distance", "").isEmpty();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            String id = c.get("id").getAsString();
            double nearest = Double.MAX_VALUE;
            for (JsonObject driver : drivers(lat, lng, id)) {
                nearest = Math.min(nearest, km(lat, lng, driver.get("latitude").getAsDouble(), driver.get("longitude").getAsDouble()));
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", id);
            out.addProperty("display_name", c.get("display_name").getAsString());
            out.addProperty("category", c.get("category").getAsString());
            out.addProperty("capacity", c.get("capacity").getAsString());
            out.addProperty("message", c.get("message").getAsString());
            out.addProperty("ride_later_enabled", c.get("ride_later_enabled").getAsBoolean());
            out.addProperty("available", nearest == Double.MAX_VALUE ? "0" : "1");
            out.addProperty("eta", nearest == Double.MAX_VALUE ? "" : String.valueOf((long) Math.max(1, Math.ceil(nearest * ROAD_FACTOR / KMPH * 60))));
            out.addProperty("unavailable_msg", "No cabs nearby");
            out.addProperty("on_image", "/images/car_" + id + "_on.png");
            out.addProperty("off_image", "/images/car_" + id + "_off.png");
            out.addProperty("cab_marker", "/images/marker_" + id + ".png");
            JsonObject breakup = new JsonObject();
            breakup.addProperty("type", "DISTANCE_TIME");
            for (String key : new String[]{"base_fare", "minimum_distance", "minimum_time", "cost_per_distance", "ride_cost_per_minute"}) {
                breakup.addProperty(key, c.get(key).getAsString());
            }
            breakup.addProperty("message", "Base fare covers " + c.get("minimum_distance").getAsString() + " km");
            out.add("fare_breakup", breakup);
            JsonObject estimate = new JsonObject();
            if (routed) {
                estimate.addProperty("distance", in.get("distance"));
                estimate.addProperty("travel_time_in_minutes", in.getOrDefault("duration", "0"));
                estimate.addProperty("estimated_fare", String.valueOf(fare(c, number(in.get("distance")), number(in.get("duration")))));
            }
            out.add("ride_estimate", estimate);
            list.add(out);
        }
        JsonObject wrap = new JsonObject();
        wrap.add("availability", availability);
        wrap.add("category", list);
        JsonObject body = new JsonObject();
        body.add("data", wrap);
        return body;
    }

    /** Drivers of a category within 5 km who are not on a trip. */
    private List<JsonObject> drivers(double lat, double lng, String service) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("service").getAsString().equals(service) && !busy(d.get("id").getAsString())
                    && km(lat, lng, d.get("latitude").getAsDouble(), d.get("longitude").getAsDouble()) <= 5) {
                near.add(d);
            }
        }
        return near;
    }

    private boolean busy(String driverId) {
        for (JsonObject r : requests.values()) {
            if (r.has("provider") && r.getAsJsonObject("provider").get("id").getAsString().equals(driverId) && active(r)) return true;
        }
        return false;
    }

    private JsonElement providers(Map<String, String> in) {
        JsonArray list = new JsonArray();
        for (JsonObject d : drivers(number(in.get("latitude")), number(in.get("longitude")), in.getOrDefault("service", ""))) {
            JsonObject out = new JsonObject();
            out.addProperty("id", d.get("id").getAsString());
            out.addProperty("first_name", d.get("first_name").getAsString());
            out.addProperty("latitude", d.get("latitude").getAsString());
            out.addProperty("longitude", d.get("longitude").getAsString());
            JsonObject service = new JsonObject();
            service.addProperty("service_model", d.get("service_model").getAsString());
            out.add("service", service);
            list.add(out);
        }
        return list;
    }

    /** A request still in the rider's hands: searching, on a trip, or completed and not yet rated. */
    private static boolean active(JsonObject r) {
        String status = r.get("status").getAsString();
        return TRIP.contains(status) && !r.has("rating");
    }

    private JsonObject activeRequest(JsonObject user) {
        for (JsonObject r : requests.values()) {
            if (r.get("user_id").getAsInt() == user.get("id").getAsInt() && active(r)) return r;
        }
        return null;
    }

    private JsonElement check(JsonObject user) {
        JsonArray list = new JsonArray();
        JsonObject r = activeRequest(user);
        if (r != null) list.add(r);
        JsonObject body = new JsonObject();
        body.add("data", list);
        return body;
    }

    private JsonElement sendRequest(JsonObject user, Map<String, String> in) {
        JsonObject category = category(in.getOrDefault("service_type", ""));
        if (category == null) throw error(422, "Unknown service type");
        boolean scheduled = !in.getOrDefault("schedule_date", "").isEmpty() && !in.getOrDefault("schedule_time", "").isEmpty();
        if (!scheduled && activeRequest(user) != null) throw error(422, "Request already in progress");
        double km = routeKm(in);
        long fare = fare(category, km, km / KMPH * 60);
        JsonObject promo = promoCode(in.getOrDefault("promocode_id", ""));
        if (promo != null) fare -= discount(promo, fare);
        if ("1".equals(in.get("use_wallet")) && user.get("wallet_balance").getAsDouble() < fare) throw error(422, "Insufficient wallet balance");
        return newRequest(user, in, scheduled ? "SCHEDULED" : "SEARCHING", fare, scheduled ? "Schedule request created!" : "New request created");
    }

    /** Keeps a request with everything the rider sent. */
    private JsonElement newRequest(JsonObject user, Map<String, String> in, String status, long fare, String message) {
        JsonObject r = new JsonObject();
        int id = requests.size() + 1;
        r.addProperty("id", id);
        r.addProperty("booking_id", String.format(Locale.ROOT, "GIGO%06d", id));
        r.addProperty("user_id", user.get("id").getAsInt());
        for (Map.Entry<String, String> e : in.entrySet()) r.addProperty(e.getKey(), e.getValue());
        r.addProperty("status", status);
        r.addProperty("estimated_fare", fare);
        r.addProperty("paid", "0");
        requests.put(id, r);
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("request_id", id);
        return body;
    }

    private JsonObject promoCode(String id) {
        for (JsonElement e : data.getAsJsonArray("promocodes")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The discount of a promo code on an amount: a percentage or a flat sum, at most max_amount. */
    static long discount(JsonObject promo, double amount) {
        double off = promo.get("discount_type").getAsString().equals("percent")
                ? amount * promo.get("discount").getAsDouble() / 100 : promo.get("discount").getAsDouble();
        return Math.round(Math.min(Math.min(off, promo.get("max_amount").getAsDouble()), amount));
    }

    private JsonElement applyPromoCode(Map<String, String> in) {
        JsonObject promo = promoCode(in.getOrDefault("promocode_id", ""));
        if (promo == null) throw error(422, "Invalid promo code");
        double amount = number(in.get("amount"));
        long off = discount(promo, amount);
        JsonObject body = new JsonObject();
        body.addProperty("discount", promo.get("promo_code").getAsString() + " applied: -" + data.get("currency").getAsString() + off);
        body.addProperty("discounted_amount", String.valueOf(Math.round(amount - off)));
        return body;
    }

    private double routeKm(Map<String, String> in) {
        return km(number(in.get("s_latitude")), number(in.get("s_longitude")), number(in.get("d_latitude")), number(in.get("d_longitude"))) * ROAD_FACTOR;
    }

    /** The outstation cab types with their price for the route: its road distance at the cab's rate. */
    private JsonElement outstationCabs(Map<String, String> in) {
        double km = routeKm(in);
        JsonArray cabs = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("outstation_cabs")) {
            JsonObject cab = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("id", cab.get("id").getAsString());
            out.addProperty("name", cab.get("name").getAsString());
            out.addProperty("image", url() + "/images/outstation_" + cab.get("id").getAsString() + ".png");
            out.addProperty("price", String.valueOf(Math.round(km * cab.get("per_km").getAsDouble())));
            cabs.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("cabs", cabs);
        return body;
    }

    private JsonElement outstationRequest(JsonObject user, Map<String, String> in) {
        if (activeRequest(user) != null) throw error(422, "Request already in progress");
        JsonObject cab = null;
        for (JsonElement e : data.getAsJsonArray("outstation_cabs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(in.get("cab_id"))) cab = e.getAsJsonObject();
        }
        if (cab == null) throw error(422, "Unknown cab type");
        in.put("service_type", "4");
        return newRequest(user, in, "SEARCHING", Math.round(routeKm(in) * cab.get("per_km").getAsDouble()), "New request created");
    }

    /** Cancels the rider's own request before the trip has started. */
    private JsonElement cancel(JsonObject user, Map<String, String> in) {
        JsonObject r = requests.get((int) number(in.get("request_id")));
        if (r == null || r.get("user_id").getAsInt() != user.get("id").getAsInt()) throw error(404, "No such request");
        if (!Arrays.asList("SEARCHING", "ACCEPTED", "STARTED", "ARRIVED", "SCHEDULED").contains(r.get("status").getAsString())) {
            throw error(422, "The ride can no longer be cancelled");
        }
        if (in.getOrDefault("cancel_reason", "").trim().isEmpty()) throw error(422, "Give a reason");
        r.addProperty("status", "CANCELLED");
        r.addProperty("cancel_reason", in.get("cancel_reason"));
        JsonObject body = new JsonObject();
        body.addProperty("message", "Request cancelled");
        return body;
    }

    private JsonElement promotions(String type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("promotions")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) list.add(e);
        }
        return list;
    }

    // ---- the driver's side ----

    private JsonElement requestList() {
        JsonArray list = new JsonArray();
        for (JsonObject r : requests.values()) list.add(r);
        return list;
    }

    /** Moves a request one step on: through the trip, then paid, then rated. */
    private JsonElement nextStatus(int id) {
        JsonObject r = requests.get(id);
        if (r == null) throw error(404, "No such request");
        String status = r.get("status").getAsString();
        int step = TRIP.indexOf(status);
        if (step < 0 || r.has("rating")) throw error(422, "Request is " + status.toLowerCase(Locale.ROOT));
        if (step < TRIP.size() - 1) {
            r.addProperty("status", TRIP.get(step + 1));
        } else if (r.get("paid").getAsString().equals("0")) {
            r.addProperty("paid", "1");
        } else {
            JsonObject rating = new JsonObject();
            rating.addProperty("user_rating", 5);
            r.add("rating", rating);
        }
        if (TRIP.get(1).equals(r.get("status").getAsString())) assignDriver(r);
        if ("COMPLETED".equals(r.get("status").getAsString()) && !r.has("payment")) pay(r);
        return r;
    }

    private void assignDriver(JsonObject r) {
        double lat = number(r.get("s_latitude").getAsString()), lng = number(r.get("s_longitude").getAsString());
        JsonObject nearest = null;
        for (JsonElement e : data.getAsJsonArray("drivers")) {
            JsonObject d = e.getAsJsonObject();
            if (busy(d.get("id").getAsString()) && !(r.has("provider") && r.getAsJsonObject("provider").get("id").equals(d.get("id")))) continue;
            if (nearest == null || km(lat, lng, d.get("latitude").getAsDouble(), d.get("longitude").getAsDouble())
                    < km(lat, lng, nearest.get("latitude").getAsDouble(), nearest.get("longitude").getAsDouble())) {
                nearest = d;
            }
        }
        if (nearest == null) throw error(422, "No driver free");
        JsonObject provider = nearest.deepCopy();
        provider.addProperty("avatar", "/images/driver_" + nearest.get("id").getAsString() + ".png");
        r.add("provider", provider);
        r.addProperty("otp", String.format(Locale.ROOT, "%04d", random.nextInt(10000)));
    }

    private void pay(JsonObject r) {
        long fare = r.get("estimated_fare").getAsLong();
        JsonObject user = null;
        for (JsonObject u : usersByPhone.values()) if (u.get("id").getAsInt() == r.get("user_id").getAsInt()) user = u;
        JsonObject promo = r.has("promocode_id") ? promoCode(r.get("promocode_id").getAsString()) : null;
        long off = promo == null ? 0 : discount(promo, fare);
        fare -= off;
        long wallet = 0;
        if (user != null && r.has("use_wallet") && r.get("use_wallet").getAsString().equals("1")) {
            wallet = Math.min(fare, (long) user.get("wallet_balance").getAsDouble());
            user.addProperty("wallet_balance", user.get("wallet_balance").getAsDouble() - wallet);
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("total", fare + off);
        payment.addProperty("discount", off);
        payment.addProperty("wallet", wallet);
        payment.addProperty("payable", fare - wallet);
        r.add("payment", payment);
    }

    // ---- map web services ----

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject nearestPlace(double lat, double lng) {
        JsonObject nearest = null;
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            if (nearest == null || km(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())
                    < km(lat, lng, nearest.get("latitude").getAsDouble(), nearest.get("longitude").getAsDouble())) {
                nearest = p;
            }
        }
        return nearest;
    }

    private String cityOf(JsonObject place) {
        // The locality is the last ", "-separated part of the stored address, so an address "A, B,
        // C" gives "C". It comes from no lookup of the real administrative area.
        String[] parts = place.get("address").getAsString().split(", ");
        return parts[parts.length - 1];
    }

    private JsonElement geocode(Map<String, String> in) {
        String[] latlng = in.getOrDefault("latlng", "").split(",");
        JsonObject body = new JsonObject();
        JsonArray results = new JsonArray();
        // Reverse geocoding answers with the single nearest stored place, however far away it is.
        // Unlike the Google Geocoding API, which returns several results with full address
        // components, the one result here carries only a formatted address and one locality
        // component.
        JsonObject place = latlng.length == 2 ? nearestPlace(number(latlng[0]), number(latlng[1])) : null;
        if (place != null) {
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", place.get("address").getAsString());
            JsonObject city = new JsonObject();
            city.addProperty("long_name", cityOf(place));
            JsonArray types = new JsonArray();
            types.add("locality");
            types.add("political");
            city.add("types", types);
            JsonArray components = new JsonArray();
            components.add(city);
            result.add("address_components", components);
            results.add(result);
        }
        body.add("results", results);
        body.addProperty("status", place == null ? "ZERO_RESULTS" : "OK");
        return body;
    }

    private JsonElement distanceMatrix(Map<String, String> in) {
        String[] from = in.getOrDefault("origins", "").split(","), to = in.getOrDefault("destinations", "").split(",");
        JsonObject element = new JsonObject();
        // Only one origin and one destination, each a "lat,lng" pair, are read, so the reply
        // always has one row with one element. The real service also takes addresses and several
        // "|"-separated points, giving a row per origin and an element per destination. Anything
        // that doesn't split into two parts gets element status NOT_FOUND, while the top-level
        // status stays OK.
        if (from.length == 2 && to.length == 2) {
            // Distance here is the great-circle distance times 1.3, not a road route as the Google
            // Distance Matrix service computes, and the duration assumes a steady 25 km/h. For
            // example, a 10 km straight line gives 13000 metres and 13 / 25 × 3600 = 1872 seconds.
            // Unlike the real service, the duration has only a value and no text.
            double metres = km(number(from[0]), number(from[1]), number(to[0]), number(to[1])) * ROAD_FACTOR * 1000;
            JsonObject distance = new JsonObject();
            distance.addProperty("value", Math.round(metres));
            distance.addProperty("text", String.format(Locale.ROOT, "%.1f km", metres / 1000));
            JsonObject duration = new JsonObject();
            duration.addProperty("value", Math.round(metres / 1000 / KMPH * 3600));
            element.add("distance", distance);
            element.add("duration", duration);
            element.addProperty("status", "OK");
        } else {
            element.addProperty("status", "NOT_FOUND");
        }
        JsonArray elements = new JsonArray();
        elements.add(element);
        JsonObject row = new JsonObject();
        row.add("elements", elements);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject body = new JsonObject();
        body.add("rows", rows);
        body.addProperty("status", "OK");
        return body;
    }

    /** Places whose name or address holds the text, nearest to "location" first. */
    private JsonElement autocomplete(Map<String, String> in) {
        final String text = in.getOrDefault("input", "").toLowerCase(Locale.ROOT).trim();
        String[] location = in.getOrDefault("location", "").split(",");
        final double lat = location.length == 2 ? number(location[0]) : 0, lng = location.length == 2 ? number(location[1]) : 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            // A place matches when its name and address, joined and lowercased, contain the input
            // anywhere, and empty input matches nothing. The real Places autocomplete ranks text
            // predictions by relevance with a location bias. Here matches are ordered purely by
            // straight-line distance from "location", which counts as 0,0 when missing or
            // malformed. Each prediction has only place_id and description, without the structured
            // formatting or types the real service adds.
            if (!text.isEmpty() && (p.get("name").getAsString() + " " + p.get("address").getAsString()).toLowerCase(Locale.ROOT).contains(text)) found.add(p);
        }
        found.sort((a, b) -> Double.compare(km(lat, lng, a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble()),
                km(lat, lng, b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble())));
        JsonArray predictions = new JsonArray();
        for (JsonObject p : found) {
            JsonObject prediction = new JsonObject();
            prediction.addProperty("place_id", p.get("id").getAsString());
            prediction.addProperty("description", p.get("address").getAsString());
            predictions.add(prediction);
        }
        JsonObject body = new JsonObject();
        body.add("predictions", predictions);
        body.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        return body;
    }

    private JsonElement placeDetails(Map<String, String> in) {
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            // Only the "placeid" parameter is read, so a request that names the place by any other
            // parameter finds nothing.
            if (p.get("id").getAsString().equals(in.get("placeid"))) {
                JsonObject location = new JsonObject();
                location.add("lat", p.get("latitude"));
                location.add("lng", p.get("longitude"));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                JsonObject result = new JsonObject();
                result.addProperty("place_id", p.get("id").getAsString());
                result.addProperty("name", p.get("name").getAsString());
                result.addProperty("formatted_address", p.get("address").getAsString());
                result.add("geometry", geometry);
                JsonObject body = new JsonObject();
                body.add("result", result);
                body.addProperty("status", "OK");
                return body;
            }
        }
        // An unknown place gives HTTP 404 with an "error" body. The Google Places service instead
        // answers HTTP 200 with a non-OK status such as NOT_FOUND.
        throw error(404, "No such place");
    }

    /** A plain placeholder picture: a disc in a colour taken from the name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        int hash = path.hashCode();
        g.setColor(path.contains("_off") ? Color.LIGHT_GRAY : new Color(40 + (hash & 0x7f), 40 + ((hash >> 8) & 0x7f), 40 + ((hash >> 16) & 0x7f)));
        g.fillOval(4, 4, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
