/*
 * Stub server standing in for the wallpaper API (api.wallpapers.example, api.wallpaper-host.example,
 * commonapi.example) and the house-ad API (api.adserver.example), which do not exist here. It answers
 * from stubs/data.json and computes each answer from the request and the counts it has been sent.
 * HTTP on port 80, HTTPS on 443 with the keystore named by javax.net.ssl.trustStore; the JVM's
 * jdk.net.hosts.file (stubs/hosts) points the host names at this machine.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    static final List<String> IMAGE_OPERATIONS = Arrays.asList("downloadadd", "favoriteadd", "favoritedel", "share", "loadfailed");
    /** How far each operation moves an image in the hot order. */
    static final Map<String, Integer> HOT_WEIGHTS = Map.of("downloadadd", 1, "favoriteadd", 1, "favoritedel", -1, "share", 1, "promote", 10, "descend", -10);
    static final List<String> AD_OPERATIONS = Arrays.asList("showadd", "clickadd");
    private static StubServer instance;

    /** Every request as path?query, in the order received. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** How many times each operation was sent, by "id operate" (image id or "ad" + ad id). */
    public final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private JSONObject data;
    private final Map<Integer, JSONObject> images = new TreeMap<>();
    private final Map<Integer, JSONObject> ads = new TreeMap<>();
    private final Map<Integer, Integer> hot = new HashMap<>();
    private final Set<Integer> hidden = new HashSet<>();

    /** Starts the server once for this JVM and returns it, its data freshly loaded. */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            StubServer server = new StubServer();
            HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
            http.createContext("/", server);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", server);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            instance = server;
        }
        instance.reset();
        return instance;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Reloads stubs/data.json and forgets every request and count. */
    public synchronized void reset() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        requests.clear();
        counts.clear();
        images.clear();
        ads.clear();
        hot.clear();
        hidden.clear();
        JSONArray list = data.getJSONArray("images");
        for (int i = 0; i < list.length(); i++) {
            JSONObject image = list.getJSONObject(i);
            images.put(image.getInt("image_id"), image);
            hot.put(image.getInt("image_id"), image.getInt("hot"));
        }
        list = data.getJSONArray("ads");
        for (int i = 0; i < list.length(); i++) {
            ads.put(list.getJSONObject(i).getInt("ad_id"), list.getJSONObject(i));
        }
    }

    /** The last request whose path ends with pathEnd, or null. */
    public String lastRequest(String pathEnd) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).split("\\?")[0].endsWith(pathEnd)) return requests.get(i);
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        Map<String, String> params = parse(query);
        try {
            if (path.startsWith("/images/") || path.startsWith("/icons/")) {
                JSONObject item = (path.startsWith("/images/") ? images : ads).get(number(path.replaceAll("\\D", ""), -1));
                if (item == null) {
                    send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", png(item));
                }
                return;
            }
            JSONObject reply;
            synchronized (this) {
                reply = answer(path, params);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/api/wallpaper/getsubcategorylist": {
                JSONArray all = data.getJSONArray("subcategorys");
                JSONArray list = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject sub = all.getJSONObject(i);
                    if (!params.containsKey("category_id") || sub.getString("category_id").equals(params.get("category_id"))) {
                        list.put(sub);
                    }
                }
                return ok(new JSONObject().put("subcategorys", list));
            }
            case "/api/wallpaper/getimagelist":
                return imageList(params);
            case "/api/wallpaper/operatecount":
                return count(params, IMAGE_OPERATIONS.contains(params.get("operate")) ? params.get("operate") : null);
            case "/wallpaper/promoteimage":
                return count(params, "promote");
            case "/wallpaper/descendimage":
                return count(params, "descend");
            case "/wallpaper/blockimage":
                return count(params, Arrays.asList("block", "invalid").contains(params.get("operate")) ? params.get("operate") : null);
            case "/api/ad/getadlist": {
                JSONArray list = new JSONArray();
                for (JSONObject ad : ads.values()) {
                    if (ad.getString("platform").equals(params.get("platform"))) list.put(ad);
                }
                return ok(new JSONObject().put("ads", list));
            }
            case "/api/ad/operatecount": {
                if (!ads.containsKey(number(params.get("adid"), -1))) return error("20001", "unknown ad");
                if (!AD_OPERATIONS.contains(params.get("operate"))) return error("20002", "unknown operation");
                return ok(new JSONObject().put("count", add("ad" + params.get("adid") + " " + params.get("operate"))));
            }
            default:
                return null;
        }
    }

    private JSONObject imageList(Map<String, String> params) throws JSONException {
        int sub = number(params.get("subcategoryid"), -1);
        if (sub != -1 && !hasSubcategory(sub)) {
            return error("10003", "unknown sub-category");
        }
        String category = params.get("categoryid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject image : images.values()) {
            if (hidden.contains(image.getInt("image_id"))) continue;
            if (category != null && !image.getString("category_id").equals(category)) continue;
            if (sub != -1 && image.getInt("subcategory_id") != sub) continue;
            list.add(image);
        }
        String mode = params.getOrDefault("mode", "hotest");
        if (mode.equals("hotest")) {
            list.sort(Comparator.comparing((JSONObject image) -> -hot.get(image.optInt("image_id"))));
        } else if (mode.equals("newest")) {
            list.sort(Comparator.comparing((JSONObject image) -> image.optString("date")).reversed());
        } else {
            Collections.shuffle(list, new Random(number(params.get("rand"), 0)));
        }
        int page = Math.max(1, number(params.get("page"), 1));
        int perPage = Math.max(1, number(params.get("perpage"), 24));
        JSONArray pageImages = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            JSONObject image = list.get(i);
            pageImages.put(new JSONObject().put("image_id", image.get("image_id")).put("title", image.get("title"))
                    .put("url", image.get("url")).put("width", image.get("width")).put("height", image.get("height"))
                    .put("category_id", image.get("category_id")));
        }
        return ok(new JSONObject().put("images", pageImages).put("currentpage", page).put("perpage", perPage)
                .put("total", list.size()).put("lastpage", Math.max(1, (list.size() + perPage - 1) / perPage)));
    }

    private boolean hasSubcategory(int id) throws JSONException {
        JSONArray subs = data.getJSONArray("subcategorys");
        for (int i = 0; i < subs.length(); i++) {
            if (subs.getJSONObject(i).getInt("subcategory_id") == id) return true;
        }
        return false;
    }

    /** Counts operation on the image, which moves it in the hot order; block and invalid hide it. */
    private JSONObject count(Map<String, String> params, String operation) throws JSONException {
        int id = number(params.get("imageid"), -1);
        if (!images.containsKey(id)) return error("10001", "unknown image");
        if (operation == null) return error("10002", "unknown operation");
        if (operation.equals("block") || operation.equals("invalid")) hidden.add(id);
        hot.put(id, hot.get(id) + HOT_WEIGHTS.getOrDefault(operation, 0));
        return ok(new JSONObject().put("imageid", id).put("operate", operation).put("count", add(id + " " + operation)));
    }

    private int add(String key) {
        counts.merge(key, 1, Integer::sum);
        return counts.get(key);
    }

    private static JSONObject ok(JSONObject result) throws JSONException {
        return new JSONObject().put("errorcode", "00000").put("result", result);
    }

    private static JSONObject error(String code, String text) throws JSONException {
        return new JSONObject().put("errorcode", code).put("error", text);
    }

    /** A solid PNG in the item's colour, a tenth of the image's size (icons 96 pixels square). */
    private static byte[] png(JSONObject item) throws IOException, JSONException {
        int width = item.has("width") ? item.getInt("width") / 10 : 96;
        int height = item.has("height") ? item.getInt("height") / 10 : 96;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.decode(item.getString("color")));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
