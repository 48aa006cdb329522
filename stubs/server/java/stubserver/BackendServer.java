// Stand-in for the app's servers (written for this project): the account, profile and place
// service, the version check, the deals service, the news feed and push service, the geocoder and
// the Liftoff analytics endpoint. One HTTPS server on 127.0.0.1 ports 19443 and 443 answers all of
// them by Host header and path, computing each answer from the data files in stubs/server/data/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer implements HttpHandler {

    private static final String PASSWORD = "milisource";
    private static final String FILES_URL = "https://api.appservice.example:19443/files/";
    private static final String CONTROL_URL = "https://localhost:19443/stub/";

    private static boolean started;

    private final File dataDir;
    private final JsonArray customers;
    private final JsonArray deals;
    private final JsonArray places;
    private final JsonArray geocode;
    private final JsonArray news;
    private final JsonObject version;

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> savedProfiles = new ConcurrentHashMap<String, String>(); // CustNo -> profile JSON
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();        // access_token -> CustNo
    private final Map<String, String> endpoints = new ConcurrentHashMap<String, String>();     // EndpointArn -> custno

    private BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        customers = readJson("customers.json").getAsJsonArray();
        deals = readJson("deals.json").getAsJsonArray();
        places = readJson("places.json").getAsJsonArray();
        geocode = readJson("geocode.json").getAsJsonArray();
        news = readJson("news.json").getAsJsonArray();
        version = readJson("version.json").getAsJsonObject();
    }

    /**
     * Binds 127.0.0.1:19443 and 127.0.0.1:443. A port already in use means the server is already
     * running (started by a class from another class loader, or another process): nothing to do.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        List<HttpsServer> servers = new ArrayList<HttpsServer>();
        try {
            try {
                servers.add(HttpsServer.create(new InetSocketAddress("127.0.0.1", 19443), 0));
            } catch (BindException e) {
                started = true;
                return;
            }
            try {
                servers.add(HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0));
            } catch (IOException e) {
                System.err.println("stub server: port 443 not bound: " + e.getMessage());
            }
            BackendServer handler = new BackendServer(
                new File(System.getProperty("stubserver.data", "stubs/server/data")));
            HttpsConfigurator https = new HttpsConfigurator(
                sslContext(System.getProperty("stubserver.keystore", "stubs/server/keystore.jks")));
            Executor executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            for (HttpsServer server : servers) {
                server.setHttpsConfigurator(https);
                server.setExecutor(executor);
                server.createContext("/", handler);
                server.start();
            }
            started = true;
        } catch (Exception e) {
            for (HttpsServer server : servers) {
                server.stop(0);
            }
            throw new RuntimeException("stub server failed to start", e);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Stub server listening on https://127.0.0.1:19443 and https://127.0.0.1:443");
    }

    /** Every request received, oldest first, as "METHOD host path[?query] body" (host as sent in the Host header). */
    public static List<String> requests() {
        List<String> list = new ArrayList<String>();
        for (JsonElement e : JsonParser.parseString(control("GET", "requests")).getAsJsonArray()) {
            list.add(e.getAsString());
        }
        return list;
    }

    /** The profile last posted to /saveProfile/ for this customer (JSON, without CustNo, deviceID, access_token), or null. */
    public static String savedProfile(String custNo) {
        return control("GET", "profile/" + custNo);
    }

    /** Makes the version check answer this version until reset(). */
    public static void setVersion(String value) {
        control("POST", "version/" + value);
    }

    /** Forgets the received requests, saved profiles, access tokens and push endpoints, and serves the data's version again. */
    public static void reset() {
        control("POST", "reset");
    }

    // The running server may belong to another class loader (a Robolectric sandbox), so its state
    // is read over HTTPS on the localhost name.
    private static String control(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(CONTROL_URL + path).openConnection();
            c.setRequestMethod(method);
            if (c.getResponseCode() == 404) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            if (hostHeader == null) {
                hostHeader = "";
            }
            String host = hostHeader.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            String rawPath = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }

            if (host.equals("localhost") && path.startsWith("/stub/")) {
                control(ex, method, path.substring("/stub/".length()));
                return;
            }
            requests.add(method + " " + hostHeader + " " + rawPath
                + (rawQuery == null ? "" : "?" + rawQuery) + (body.isEmpty() ? "" : " " + body));

            if (method.equals("GET") && path.startsWith("/files/")) {
                file(ex, path.substring("/files/".length()));
                return;
            }
            String call = method + " " + path;
            switch (host) {
                case "api.app.example":
                    if (call.equals("GET /androidapp/version/1")) {
                        json(ex, 200, version);
                        return;
                    }
                    break;
                case "api.service.example":
                    if (call.equals("POST /login/")) {
                        json(ex, 200, login(JsonParser.parseString(body).getAsJsonObject()));
                        return;
                    } else if (call.equals("POST /saveProfile/")) {
                        saveProfile(ex, JsonParser.parseString(body).getAsJsonObject());
                        return;
                    } else if (call.equals("POST /place/search")) {
                        json(ex, 200, placeSearch(JsonParser.parseString(body).getAsJsonObject()));
                        return;
                    }
                    break;
                case "maps.google.com":
                    if (path.equals("/maps/api/geocode/json")) {
                        // Only the address parameter is read; the real Google geocoder also
                        // honours parameters such as language and region, which this stub ignores.
                        json(ex, 200, geocode(queryParam(rawQuery, "address")));
                        return;
                    }
                    break;
                case "deals-api.example":
                case "api.deals.example":
                    if (method.equals("GET") && path.startsWith("/deals/")) {
                        deals(ex, path.substring("/deals/".length()));
                        return;
                    }
                    break;
                case "api.appservice.example":
                    if (call.equals("GET /news/feed.xml")) {
                        send(ex, 200, "application/rss+xml; charset=utf-8", feed().getBytes(StandardCharsets.UTF_8));
                        return;
                    } else if (call.equals("POST /push/connect")) {
                        json(ex, 200, pushConnect(JsonParser.parseString(body).getAsJsonObject()));
                        return;
                    } else if (call.equals("POST /push/disconnect")) {
                        JsonObject reply = new JsonObject();
                        reply.addProperty("success", endpoints.remove(string(JsonParser.parseString(body).getAsJsonObject(), "arn")) != null);
                        json(ex, 200, reply);
                        return;
                    }
                    break;
                case "analytics.liftoff.io":
                    // Liftoff keeps the first_session reply (a 36-character UUID) as its user id.
                    if (call.equals("POST /v1/first_session")) {
                        send(ex, 200, "text/plain", UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                        return;
                    } else if (call.equals("POST /v1/events")) {
                        send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    break;
                default:
                    break;
            }
            json(ex, 404, error("Not found"));
        } catch (IllegalStateException | JsonParseException e) {
            json(ex, 400, error("Bad request"));
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, error("Server error"));
        }
    }

    // POST /login/ {username, password, deviceID}: the customer's fields and saved profile, or {"error": text}.
    private JsonObject login(JsonObject request) {
        String username = string(request, "username");
        String password = string(request, "password");
        for (JsonElement e : customers) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("username").getAsString().equalsIgnoreCase(username)) {
                continue;
            }
            if (!c.get("password").getAsString().equals(password)) {
                break;
            }
            String custNo = c.get("CustNo").getAsString();
            String token = UUID.randomUUID().toString();
            tokens.put(token, custNo);

            JsonObject reply = new JsonObject();
            for (String key : new String[] { "firstName", "lastName", "address1", "address2", "contactNumber", "dob", "zip", "city", "state" }) {
                reply.add(key, c.get(key));
            }
            reply.addProperty("resultCode", "0");
            reply.addProperty("access_token", token);
            reply.addProperty("CustNo", custNo);
            JsonObject profile = c.getAsJsonObject("profile").deepCopy();
            String saved = savedProfiles.get(custNo);
            if (saved != null) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(saved).getAsJsonObject().entrySet()) {
                    profile.add(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, JsonElement> entry : profile.entrySet()) {
                reply.add(entry.getKey(), entry.getValue());
            }
            return reply;
        }
        return error("The user name or password is incorrect.");
    }

    // POST /saveProfile/ {profile keys..., CustNo, deviceID, access_token}: keeps the profile for the next login.
    private void saveProfile(HttpExchange ex, JsonObject request) throws IOException {
        String custNo = string(request, "CustNo");
        String token = string(request, "access_token");
        if (custNo == null || token == null || !custNo.equals(tokens.get(token))) {
            json(ex, 401, error("Not logged in."));
            return;
        }
        JsonObject profile = request.deepCopy();
        profile.remove("CustNo");
        profile.remove("deviceID");
        profile.remove("access_token");
        savedProfiles.put(custNo, profile.toString());
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        json(ex, 200, reply);
    }

    // POST /place/search {name, lat, long, radius in metres}: places whose name contains the name, within the radius.
    private JsonObject placeSearch(JsonObject request) {
        String name = string(request, "name").toLowerCase();
        double lat = request.get("lat").getAsDouble();
        double lng = request.get("long").getAsDouble();
        double radius = request.get("radius").getAsDouble();
        JsonArray results = new JsonArray();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            double plat = p.get("lat").getAsDouble();
            double plng = p.get("lng").getAsDouble();
            if (p.get("name").getAsString().toLowerCase().contains(name) && distanceMetres(lat, lng, plat, plng) <= radius) {
                JsonObject place = new JsonObject();
                place.add("name", p.get("name"));
                place.add("vicinity", p.get("vicinity"));
                place.add("geometry", geometry(plat, plng));
                results.add(place);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply;
    }

    private static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // Geocoding: the address table, compared without case, commas or repeated spaces.
    private JsonObject geocode(String address) {
        // Unlike the Google Geocoding API, which resolves free-form addresses and returns fields
        // such as address_components, place_id and types, this stub finds only addresses listed in
        // geocode.json and gives just formatted_address and geometry.location for each.
        JsonArray results = new JsonArray();
        if (address != null) {
            for (JsonElement e : geocode) {
                JsonObject g = e.getAsJsonObject();
                if (normalize(g.get("address").getAsString()).equals(normalize(address))) {
                    JsonObject result = new JsonObject();
                    result.add("formatted_address", g.get("address"));
                    result.add("geometry", geometry(g.get("lat").getAsDouble(), g.get("lng").getAsDouble()));
                    results.add(result);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        // The real API's other status values, such as OVER_QUERY_LIMIT or REQUEST_DENIED, never
        // occur here, and a missing address, which the real API answers with INVALID_REQUEST, also
        // gives ZERO_RESULTS in this stub.
        reply.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return reply;
    }

    private static String normalize(String address) {
        return address.toLowerCase().replaceAll("[,\\s]+", " ").trim();
    }

    /**
     * The real geocoder's geometry also carries location_type and viewport; this stub builds only
     * the location with lat and lng.
     */
    private static JsonObject geometry(double lat, double lng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    // GET /deals/{id}, /deals/category/{name}, /deals/search/{text} (the path arrives decoded).
    private void deals(HttpExchange ex, String rest) throws IOException {
        JsonArray found = new JsonArray();
        if (rest.startsWith("category/")) {
            String category = rest.substring("category/".length());
            for (JsonElement e : deals) {
                if (e.getAsJsonObject().get("Category").getAsString().equalsIgnoreCase(category)) {
                    found.add(e);
                }
            }
        } else if (rest.startsWith("search/")) {
            String text = rest.substring("search/".length()).trim().toLowerCase();
            for (JsonElement e : deals) {
                JsonObject d = e.getAsJsonObject();
                String words = (d.get("Merchant").getAsString() + "\n" + d.get("Short_Offer_Description").getAsString()
                    + "\n" + d.get("Full_Discount_Offer").getAsString()).toLowerCase();
                if (words.contains(text)) {
                    found.add(e);
                }
            }
        } else {
            for (JsonElement e : deals) {
                if (e.getAsJsonObject().get("Deal_ID").getAsString().equals(rest)) {
                    json(ex, 200, e);
                    return;
                }
            }
            json(ex, 404, error("No such deal."));
            return;
        }
        json(ex, 200, found);
    }

    // RSS 2.0 from news.json; each description is CDATA: an <img> tag (for an item with an image), then the summary.
    private String feed() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel>\n")
            .append("<title>MiliSOURCE News</title>\n<link>https://api.appservice.example:19443/news/</link>\n")
            .append("<description>News for veterans and their families</description>\n");
        for (JsonElement e : news) {
            JsonObject n = e.getAsJsonObject();
            xml.append("<item>\n<title>").append(escape(n.get("title").getAsString())).append("</title>\n")
                .append("<link>").append(escape(n.get("link").getAsString())).append("</link>\n")
                .append("<pubDate>").append(n.get("pubDate").getAsString()).append("</pubDate>\n")
                .append("<description><![CDATA[").append(n.has("image") ? "<img src=\"" + FILES_URL + n.get("image").getAsString() + "\" />" : "")
                .append(n.get("summary").getAsString()).append("]]></description>\n</item>\n");
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // POST /push/connect: {arn, platform, custno, token} registers a device; {arn} alone confirms a known endpoint.
    private JsonObject pushConnect(JsonObject request) {
        String arn = string(request, "arn");
        String token = string(request, "token");
        JsonObject reply = new JsonObject();
        if (arn != null && !arn.isEmpty()) {
            reply.addProperty("success", endpoints.containsKey(arn));
            if (endpoints.containsKey(arn)) {
                reply.addProperty("EndpointArn", arn);
            }
        } else if (token != null && !token.isEmpty()) {
            arn = "arn:aws:sns:us-east-1:000000000000:endpoint/GCM/milisource/"
                + UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8));
            endpoints.put(arn, String.valueOf(string(request, "custno")));
            reply.addProperty("success", true);
            reply.addProperty("EndpointArn", arn);
        } else {
            reply.addProperty("success", false);
        }
        return reply;
    }

    // GET /files/<name> on any host: the images and forms in data/files/.
    private void file(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dataDir, "files"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            json(ex, 404, error("No such file."));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
            : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    // https://localhost:19443/stub/...: the state that requests(), savedProfile() and reset() read.
    private void control(HttpExchange ex, String method, String what) throws IOException {
        if (method.equals("GET") && what.equals("requests")) {
            JsonArray list = new JsonArray();
            synchronized (requests) {
                for (String r : requests) {
                    list.add(r);
                }
            }
            json(ex, 200, list);
        } else if (method.equals("GET") && what.startsWith("profile/") && savedProfiles.containsKey(what.substring(8))) {
            send(ex, 200, "application/json", savedProfiles.get(what.substring(8)).getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("POST") && what.equals("reset")) {
            requests.clear();
            savedProfiles.clear();
            tokens.clear();
            endpoints.clear();
            version.add("value", readJson("version.json").getAsJsonObject().get("value"));
            send(ex, 200, "text/plain", new byte[0]);
        } else if (method.equals("POST") && what.startsWith("version/")) {
            version.addProperty("value", what.substring("version/".length()));
            send(ex, 200, "text/plain", new byte[0]);
        } else {
            json(ex, 404, error("Not found"));
        }
    }

    private static String queryParam(String rawQuery, String name) throws IOException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", text);
        return o;
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }
}
