/*
 * Loads the server table from tracking-data.json once, at construction, then starts a JDK
 * HttpServer on loopback whose single root context passes every request to handle. handle decodes
 * the URL-encoded form body, logs its action, and picks the server by the first path segment. It
 * builds the answer while holding a lock on this instance, because answers read and change shared
 * state: the positions map and, when terms are accepted, the loaded user objects.
 * getToConnectStatus needs no server in the path and builds the server's URL from the request's
 * Host header. getLiveTrackingData advances positions on each call and getToolTipData only reads
 * them, so a vehicle's speed stays zero until it has been polled once.
 */
package trackingserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the vendor's tracking server (not to be had): answers the app's actions over HTTP
 * on loopback from the data in tracking-data.json beside it. Servers are found by name and serve
 * under their own path; passwords are checked; each poll moves a vehicle one point along its
 * route, and its speed follows from its last two positions. The licence answer always refuses.
 */
public final class TrackingServer {
    /** Seconds between two of the app's polls, over which a vehicle covers one step of its route. */
    private static final double POLL_SECONDS = 30;

    private final HttpServer http;
    private final JsonObject servers;
    /** Every action received, in order. */
    public final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    /** Route index of each vehicle, by vehicle id. */
    private final Map<String, Integer> positions = new HashMap<>();

    private TrackingServer(int port) throws IOException {
        try (Reader data = Files.newBufferedReader(Paths.get("stubs/trackingserver/tracking-data.json"))) {
            servers = new Gson().fromJson(data, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh data on the loopback port. */
    public static TrackingServer start(int port) throws IOException {
        return new TrackingServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            for (int c; (c = body.read()) != -1; ) {
                text.append((char) c);
            }
            for (String pair : text.toString().split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        String action = form.getOrDefault("action", "");
        actions.add(action);
        // "/api" is the activation server; "/<server>/api" is one tracking server.
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject server = path.length > 2 && servers.has(path[1]) ? servers.getAsJsonObject(path[1]) : null;
        JsonObject answer;
        synchronized (this) {
            answer = answer(action, form, server, exchange.getRequestHeaders().getFirst("Host"));
        }
        // A server that names its language tells it in every answer.
        if (server != null && server.has("language")) {
            answer.addProperty("language", server.get("language").getAsString());
        }
        byte[] json = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private JsonObject answer(String action, Map<String, String> form, JsonObject server, String host) {
        if (action.equals("getToConnectStatus")) {
            return connect(form.getOrDefault("serverName", ""), host);
        }
        if (server == null) {
            return failed("Unknown server");
        }
        switch (action) {
            case "doLogin":
                return login(server, form.get("username"), form.get("password"), form.get("appVersion"));
            case "doLogout":
                return userWith(server, "LOGINID", form.get("userId")) != null ? success(new JsonArray()) : failed("Unknown user");
            case "addTermsAndCondition":
                JsonObject user = userWith(server, "USERNAME", form.get("username"));
                if (user == null) {
                    return failed("Unknown user");
                }
                user.addProperty("termsAcceptedAt", form.get("acceptedAt"));
                return success(new JsonArray());
            case "getLiveTrackingData":
                return liveTrackingData(server, form.get("accountId"), form.get("vehicleId"));
            case "getToolTipData":
                return toolTipData(server, form.get("accountId"), form.get("vehicleId"));
            case "checkLicence":
                return failed("This build has no licence for this server");
            default:
                return failed("Unknown action " + action);
        }
    }

    private JsonObject connect(String serverName, String host) {
        for (Map.Entry<String, JsonElement> entry : servers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(serverName.trim())) {
                JsonObject server = entry.getValue().getAsJsonObject();
                JsonObject details = new JsonObject();
                details.addProperty("SERVERNAME", server.get("SERVERNAME").getAsString());
                details.addProperty("IPADDRESS", host.substring(0, host.lastIndexOf(':')));
                details.addProperty("SERVERURL", "http://" + host + "/" + entry.getKey() + "/");
                if (server.has("SENDERID")) {
                    details.addProperty("SENDERID", server.get("SENDERID").getAsString());
                }
                JsonArray data = new JsonArray();
                data.add(details);
                return success(data);
            }
        }
        return failed("Invalid server name");
    }

    private JsonObject login(JsonObject server, String username, String password, String appVersion) {
        JsonObject user = userWith(server, "USERNAME", username);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return failed("Invalid user name or password");
        }
        if (compareVersions(appVersion, server.get("minAppVersion").getAsString()) < 0) {
            JsonObject answer = result("UPDATE", "This app is out of date. Please update it to continue.");
            answer.addProperty("title", "Update required");
            answer.addProperty("updateButtonText", "Update");
            return answer;
        }
        if (user.has("blocked") && user.get("blocked").getAsBoolean()) {
            JsonObject answer = result("BLOCK", "Your account has been blocked. Please contact your administrator.");
            answer.addProperty("title", "Account blocked");
            answer.addProperty("closeButtonText", "Close");
            return answer;
        }
        JsonObject details = user.deepCopy();
        details.remove("password");
        details.remove("blocked");
        details.remove("licenceWarning");
        JsonArray data = new JsonArray();
        data.add(details);
        JsonObject answer = success(data);
        if (user.has("licenceWarning")) {
            answer.addProperty("message", user.get("licenceWarning").getAsString());
        }
        return answer;
    }

    /** Moves each asked-for vehicle of the account one point along its route, and reports it there. */
    private JsonObject liveTrackingData(JsonObject server, String accountId, String vehicleId) {
        JsonArray data = new JsonArray();
        for (JsonElement element : server.getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            String id = vehicle.get("VEHICLE_ID").getAsString();
            if (!vehicle.get("ACCOUNTID").getAsString().equals(accountId)
                    || (vehicleId != null && !vehicleId.equals("0") && !vehicleId.equals(id))) {
                continue;
            }
            JsonArray route = vehicle.getAsJsonArray("route");
            int index = (positions.getOrDefault(id, 0) + 1) % route.size();
            positions.put(id, index);
            double[] from = point(route, index - 1 + route.size());
            double[] to = point(route, index);
            boolean moved = from[0] != to[0] || from[1] != to[1];
            JsonObject record = new JsonObject();
            record.addProperty("VEHICLE_ID", id);
            record.addProperty("VEHICLE_NUMBER", vehicle.get("VEHICLE_NUMBER").getAsString());
            record.addProperty("VEHICLETYPE", vehicle.get("VEHICLETYPE").getAsString());
            record.addProperty("VEHICLESTATUS", moved ? "RUNNING" : vehicle.get("VEHICLESTATUS").getAsString());
            record.addProperty("ANGLE", moved ? bearing(from, to) : 0);
            record.addProperty("LAT", to[0]);
            record.addProperty("LON", to[1]);
            data.add(record);
        }
        return success(data);
    }

    /** The speed in km/h over the vehicle's last step, which took one poll interval. */
    private JsonObject toolTipData(JsonObject server, String accountId, String vehicleId) {
        for (JsonElement element : server.getAsJsonArray("vehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            if (vehicle.get("VEHICLE_ID").getAsString().equals(vehicleId) && vehicle.get("ACCOUNTID").getAsString().equals(accountId)) {
                JsonArray route = vehicle.getAsJsonArray("route");
                int index = positions.getOrDefault(vehicleId, 0);
                // Before the first poll the vehicle has not moved.
                double metres = positions.containsKey(vehicleId) ? distance(point(route, index - 1 + route.size()), point(route, index)) : 0;
                JsonObject speed = new JsonObject();
                speed.addProperty("SPEED", String.valueOf(Math.round(metres / POLL_SECONDS * 3.6)));
                JsonArray data = new JsonArray();
                data.add(speed);
                return success(data);
            }
        }
        return failed("Unknown vehicle");
    }

    private static JsonObject userWith(JsonObject server, String key, String value) {
        for (JsonElement user : server.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get(key).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static double[] point(JsonArray route, int index) {
        JsonArray point = route.get(index % route.size()).getAsJsonArray();
        return new double[]{point.get(0).getAsDouble(), point.get(1).getAsDouble()};
    }

    private static double distance(double[] from, double[] to) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(to[0]);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(to[1] - from[1]) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static double bearing(double[] from, double[] to) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(to[0]);
        double deltaLng = Math.toRadians(to[1] - from[1]);
        double degrees = Math.toDegrees(Math.atan2(Math.sin(deltaLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLng)));
        return (degrees + 360) % 360;
    }

    private static int compareVersions(String version, String minimum) {
        String[] a = version.split("\\.");
        String[] b = minimum.split("\\.");
        for (int part = 0; part < Math.max(a.length, b.length); part++) {
            int difference = (part < a.length ? Integer.parseInt(a[part]) : 0) - (part < b.length ? Integer.parseInt(b[part]) : 0);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static JsonObject result(String result, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject failed(String message) {
        return result("FAILED", message);
    }

    private static JsonObject success(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "SUCCESS");
        answer.add("data", data);
        return answer;
    }
}
