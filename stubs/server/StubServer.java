// Stand-in for the app's own server (the config server and the result/registration/account API),
// which can't be reached from here: a small HTTP server on 127.0.0.1 that answers from the data
// files in stubs/server/data. Answers use the envelope {"status", "data", "call_config"}.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private final HttpServer http;
    private final File dataDir;
    private final String base;
    /** Paths of the requests received, in order. */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    /** Registrations received, as the JSON the app encoded into their "data" field. */
    public final List<JsonObject> registrations = Collections.synchronizedList(new ArrayList<>());
    /** Accounts by firebase id, as the app's login-signup created them. */
    public final Map<String, JsonObject> users = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, byte[]> images = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Login codes "texted" to each mobile number. */
    public final Map<String, String> sentOtps = Collections.synchronizedMap(new LinkedHashMap<>());
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    /** The Authorization header of the last request. */
    public volatile String lastAuthorization;

    public StubServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.start();
    }

    /** The server's base URL, with a trailing slash. */
    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    private JsonElement read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base));
    }

    static Map<String, String> parseForm(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        Map<String, byte[]> parts = contentType != null && contentType.startsWith("multipart/")
                ? parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9)) : new LinkedHashMap<>();
        int code = 200;
        Object answer;
        try {
            answer = answer(path, params, parts);
        } catch (Exception e) {
            code = 500;
            answer = envelope("failure", e.toString());
        }
        if (answer == null) {
            code = 404;
            answer = envelope("failure", "Unknown path " + path);
        }
        if (path.endsWith(".png")) {
            byte[] png = path.startsWith("/images/") ? images.get(path) : Files.readAllBytes(new File(dataDir, path.substring(1)).toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png);
            }
            return;
        }
        byte[] out = (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static JsonObject envelope(String status, Object data) {
        JsonObject object = new JsonObject();
        object.addProperty("status", status);
        object.add("data", new Gson().toJsonTree(data));
        return object;
    }

    /** The parts of a multipart body by name. */
    static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static JsonObject status(int status, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("message", message);
        return data;
    }

    /** The account of a firebase id, or of a mobile number that has none. */
    private JsonObject account(String uid, String mobile) {
        String key = uid == null || uid.isEmpty() ? "mobile-" + mobile : uid;
        JsonObject user = users.get(key);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("uid", key);
            user.addProperty("id", users.size() + 1);
            users.put(key, user);
        }
        return user;
    }

    private JsonObject userAnswer(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        data.addProperty("message", "success");
        data.add("user", user);
        data.addProperty("user_image_path", base + "images/");
        return data;
    }

    private Object answer(String path, Map<String, String> params, Map<String, byte[]> parts) throws IOException {
        switch (path) {
            case "/config/v2/get-config":
            case "/api/v1/get-new-backup-config":
                return read("config.json");
            case "/get-result-by-category-id": {
                JsonObject results = read("results.json").getAsJsonObject();
                JsonObject byType = results.getAsJsonObject(params.getOrDefault("category_id", ""));
                JsonElement content = byType == null ? null : byType.get(params.getOrDefault("item_type", ""));
                if (content == null) return envelope("failure", "No result for this category");
                JsonObject data = new JsonObject();
                data.add("content", content);
                data.addProperty("method", "get-result-by-category-id");
                data.addProperty("message", "success");
                return envelope("success", data);
            }
            case "/pre-registration": {
                String data = params.get("data");
                if (data == null) return envelope("failure", "No data");
                registrations.add(JsonParser.parseString(
                        new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject());
                return envelope("success", "Registered");
            }
            case "/get-data-from-json-data-store": {
                JsonObject data = new JsonObject();
                data.addProperty("json_data", read("login_config.json").toString());
                return envelope("success", data);
            }
            case "/login-signup": {
                String uid = params.get("firebase_id");
                if (uid == null || uid.isEmpty() || "null".equals(uid)) return envelope("failure", "No firebase_id");
                JsonObject user = users.get(uid);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("uid", uid);
                    user.addProperty("id", users.size() + 1);
                    users.put(uid, user);
                }
                for (String key : new String[] {"email", "name", "photo_url", "provider_id"}) {
                    String value = params.get(key);
                    if (value != null && !value.isEmpty() && !"null".equals(value)) user.addProperty(key, value);
                }
                user.addProperty("email_verified", Integer.parseInt(params.getOrDefault("is_verified", "0")));
                return envelope("success", userAnswer(user));
            }
            case "/generate-otp-for-login": {
                String mobile = JsonParser.parseString(params.getOrDefault("otp_data", "{}")).getAsJsonObject()
                        .get("mobile_number").getAsString();
                if (!mobile.matches("\\d{10}")) return envelope("success", status(0, "Invalid mobile number"));
                sentOtps.put(mobile, String.format("%06d", random.nextInt(1_000_000)));
                return envelope("success", status(1, "OTP sent to " + mobile));
            }
            case "/validate-otp-for-login": {
                String mobile = params.getOrDefault("phone_verified", "");
                String otp = sentOtps.get(mobile);
                if (otp == null || !otp.equals(params.get("user_submitted_otp"))) return envelope("success", status(0, "Invalid OTP"));
                sentOtps.remove(mobile);
                JsonObject user = account(params.get("firebase_id"), mobile);
                user.addProperty("phone_verified", Long.parseLong(mobile));
                JsonObject data = userAnswer(user);
                data.add("user_preferences", user.has("preferences") ? user.get("preferences") : new com.google.gson.JsonArray());
                return envelope("success", data);
            }
            case "/update-profile-for-otp-login": {
                JsonObject user = users.get(params.getOrDefault("firebase_id", ""));
                if (user == null) return envelope("success", status(0, "No such user"));
                for (String key : new String[] {"name", "email"}) {
                    if (params.get(key) != null) user.addProperty(key, params.get(key));
                }
                if (params.get("state") != null) user.addProperty("state", Integer.parseInt(params.get("state")));
                return envelope("success", userAnswer(user));
            }
            case "/get-subcategories-with-map-categories": {
                JsonObject data = new JsonObject();
                data.add("data", read("categories.json"));
                return envelope("success", data);
            }
            case "/save-top-coaching-user-preferences": {
                JsonObject user = users.get(params.getOrDefault("firebase_id", ""));
                if (user == null) return envelope("success", status(0, "No such user"));
                com.google.gson.JsonArray preferences = new com.google.gson.JsonArray();
                for (String id : params.getOrDefault("category_ids", "").split(",")) {
                    if (id.isEmpty()) continue;
                    JsonObject preference = new JsonObject();
                    preference.addProperty("id", Integer.parseInt(id));
                    preferences.add(preference);
                }
                user.add("preferences", preferences);
                JsonObject data = userAnswer(user);
                data.add("user_preferences", preferences);
                return envelope("success", data);
            }
            case "/update-user-profile": {
                JsonObject user = null;
                for (JsonObject candidate : users.values()) {
                    if (candidate.get("id").getAsString().equals(params.get("id"))) user = candidate;
                }
                if (user == null) return envelope("failure", "No such user");
                for (String key : new String[] {"name", "email", "address", "postal", "dob", "about_me"}) {
                    if (params.get(key) != null) user.addProperty(key, params.get(key));
                }
                for (String key : new String[] {"state", "gender"}) {
                    if (params.get(key) != null) user.addProperty(key, Integer.parseInt(params.get(key)));
                }
                if (parts.containsKey("image")) {
                    String imagePath = "/images/" + user.get("id").getAsString() + ".png";
                    images.put(imagePath, parts.get("image"));
                    user.addProperty("photo_url", base + imagePath.substring(1));
                }
                return envelope("success", userAnswer(user));
            }
            default:
                return null;
        }
    }
}
