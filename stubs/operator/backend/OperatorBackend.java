/*
 * Stands in for the operator's middleware that the app reaches through Retrofit
 * (data.dorsafen.*ApiService): sign-on and tokens (ias), account PINs and parental thresholds
 * (adm), entitlements (rmg), device queues (odm), channels, EPG, programmes, series, editorials and
 * persons (metadata, persons), search, rails templates (contentdelivery), content tokens, images
 * (ihs, and the image service's /images/v1/image) and user activity (useractivityvault). It
 * serves the data file backend-data.json on 127.0.0.1 and computes every answer from the request.
 * Licence servers and billing are not part of it.
 */
package operator.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP server answering the operator backend endpoints the app calls. Start it with
 * {@link #start(int)}, point the app at {@link #baseUrl()} (system property dorsafen.backend.url)
 * and give the device one of the CAS numbers of the data file (Android system property
 * persist.vendor.dorsafen.casn).
 */
public final class OperatorBackend {

    /** Class path location of the data file the server ships. */
    public static final String DATA_RESOURCE = "/operator/backend/backend-data.json";

    private static final int HLS_SEGMENT_SECONDS = 6;
    private static final int HLS_LIVE_WINDOW = 6;
    private static final int DEFAULT_LIMIT = 20;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final String tenant;
    private final JsonObject data;
    private final Catalogue catalogue;
    private final long loadedAtMillis;
    /** Replaced by {@link #reset()}; read by the request threads. */
    private volatile AccountStore accounts;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private OperatorBackend(int port, JsonObject data) throws IOException {
        this.data = data;
        this.tenant = data.get("tenant").getAsString();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        long now = System.currentTimeMillis();
        loadedAtMillis = now;
        catalogue = new Catalogue(data, baseUrl, now / 1000);
        accounts = new AccountStore(data, now);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on 127.0.0.1 with the data file from the class path.
     *
     * @param port the port, or 0 for a free one.
     */
    public static OperatorBackend start(int port) throws IOException {
        try (InputStream in = OperatorBackend.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IOException("Data file " + DATA_RESOURCE + " is not on the class path");
            }
            return new OperatorBackend(port, readData(in));
        }
    }

    /**
     * Starts the server on 127.0.0.1 with the given data file.
     *
     * @param port the port, or 0 for a free one.
     */
    public static OperatorBackend start(int port, Path dataFile) throws IOException {
        try (InputStream in = Files.newInputStream(dataFile)) {
            return new OperatorBackend(port, readData(in));
        }
    }

    private static JsonObject readData(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new IOException("Data file is not a JSON object", e);
        }
    }

    /** The URL the app's Retrofit base URL must be set to, ending in a slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The CAS numbers of the devices in the data file. */
    public List<String> casNumbers() {
        return accounts.knownCasNumbers();
    }

    /**
     * Drops what requests changed (sessions, PINs, PIN attempts and locks, rating thresholds,
     * device queues, user activity): the accounts are as the data file gives them at the start.
     */
    public void reset() {
        accounts = new AccountStore(data, loadedAtMillis);
    }

    /** The user activity stored for the account of the device with this CAS number, by activity name. */
    public JsonObject userActivity(String casn) {
        return accounts.activities(casn);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Starts the server and prints its base URL. Arguments: [port] [data file]; port 0 or none
     * picks a free port, and without a data file the class path copy is served.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        OperatorBackend backend = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println(backend.baseUrl());
        System.out.println("CAS numbers: " + String.join(", ", backend.casNumbers()));
    }

    // ================================================================ request plumbing

    /** An error answered with the status and the error body the app parses. */
    private static final class ApiError extends Exception {
        final int status;
        final int errorCode;

        ApiError(int status, int errorCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    private static final class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, List<String>> query;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getPath();
            this.path = rawPath.length() > 1 && rawPath.endsWith("/") ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
        }

        String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> params(String name) {
            List<String> values = query.get(name);
            return values == null ? Collections.emptyList() : values;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String[] segments() {
            return path.substring(1).split("/");
        }
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            try {
                route(request);
            } catch (ApiError e) {
                sendError(exchange, e.status, e.errorCode, e.getMessage());
            } catch (IllegalArgumentException e) {
                sendError(exchange, 400, 40000, e.getMessage());
            }
        } finally {
            exchange.close();
        }
    }

    private void route(Request r) throws IOException, ApiError {
        String p = r.path;
        String[] s = r.segments();
        if (p.equals("/ias/v3/token/actions/signOnByCasn")) {
            requireMethod(r, "POST");
            signOnByCasn(r);
        } else if (p.equals("/ias/v2/token")) {
            requireMethod(r, "POST");
            refreshToken(r);
        } else if (p.equals("/ias/v2/content_token")) {
            requireMethod(r, "POST");
            contentToken(r);
        } else if (p.equals("/adm/v1/user/accounts/actions/pin")) {
            requireMethod(r, "POST");
            createPin(r);
        } else if (p.equals("/adm/v1/user/accounts/pins/status")) {
            requireMethod(r, "GET");
            pinStatuses(r);
        } else if (p.equals("/adm/v1/user/accounts/actions/changePin")) {
            requireMethod(r, "PUT");
            changePin(r);
        } else if (p.equals("/adm/v1/user/accounts/actions/validatePin")) {
            requireMethod(r, "POST");
            validatePin(r);
        } else if (p.equals("/adm/v1/user/accounts/parentalControl/ratingsThresholds")) {
            requireMethod(r, "GET");
            ratingsThresholds(r);
        } else if (p.equals("/adm/v1/user/accounts/parentalControl/actions/updateRatingsThresholds")) {
            requireMethod(r, "PUT");
            updateRatingsThresholds(r);
        } else if (s.length == 5 && p.startsWith("/odm/v1/opendevice/") && s[4].equals("queue")) {
            requireMethod(r, "POST");
            registerQueue(r, s[3]);
        } else if (p.equals("/rmg/v1/user/entitlements")) {
            requireMethod(r, "GET");
            entitlements(r);
        } else if (p.equals("/metadata/delivery/GLOBAL/btv/services")) {
            requireMethod(r, "GET");
            channels(r);
        } else if (p.equals("/metadata/v1/epg")) {
            requireMethod(r, "GET");
            epg(r);
        } else if (p.equals("/metadata/v1/epg/now")) {
            requireMethod(r, "GET");
            epgNow(r);
        } else if (p.equals("/metadata/delivery/GLOBAL/btv/programmes")) {
            requireMethod(r, "GET");
            programmes(r);
        } else if (p.equals("/metadata/delivery/v2/GLOBAL/vod/editorials")) {
            requireMethod(r, "GET");
            editorials(r);
        } else if (p.equals("/metadata/delivery/GLOBAL/btv/series")) {
            requireMethod(r, "GET");
            series(r);
        } else if (p.equals("/persons/v1/client/castCrewPersonas")) {
            requireMethod(r, "GET");
            persons(r);
        } else if (p.equals("/search/v1/search")) {
            requireMethod(r, "GET");
            search(r);
        } else if (p.startsWith("/contentdelivery/v1/templateviews")) {
            requireMethod(r, "GET");
            templates(r, s);
        } else if (s.length == 4 && p.startsWith("/ihs/v1/")) {
            requireMethod(r, "GET");
            image(r, s[2], s[3]);
        } else if (s.length == 6 && p.startsWith("/images/v1/image/")) {
            requireMethod(r, "GET");
            imageServiceImage(r, s[3], s[4]);
        } else if (s.length == 4 && p.startsWith("/useractivityvault/v1/useractivity/")) {
            requireMethod(r, "POST");
            userActivity(r, s[3]);
        } else if (p.startsWith("/hls/")) {
            if (!r.method.equals("HEAD")) {
                requireMethod(r, "GET");
            }
            hls(r, s);
        } else {
            throw new ApiError(404, 40400, "No endpoint " + r.method + " " + p);
        }
    }

    private static void requireMethod(Request r, String method) throws ApiError {
        if (!r.method.equals(method)) {
            throw new ApiError(405, 40500, "Method " + r.method + " not allowed on " + r.path);
        }
    }

    private void requireTenant(Request r, String header) throws ApiError {
        if (!tenant.equals(r.header(header))) {
            throw new ApiError(400, 40002, "Unknown tenant in header " + header);
        }
    }

    /** The session of the bearer token; 401 when the token is missing, unknown or expired. */
    private AccountStore.Session authenticated(Request r) throws ApiError {
        String authorization = r.header("Authorization");
        String token = null;
        if (authorization != null) {
            token = authorization.regionMatches(true, 0, "Bearer ", 0, 7) ? authorization.substring(7).trim() : authorization.trim();
        }
        AccountStore.Session session = accounts.session(token, System.currentTimeMillis());
        if (session == null) {
            throw new ApiError(401, 40100, token == null ? "Missing access token" : "Invalid or expired access token");
        }
        return session;
    }

    private JsonObject jsonBody(Request r) throws IOException, ApiError {
        byte[] bytes = r.exchange.getRequestBody().readAllBytes();
        try {
            JsonElement element = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (!element.isJsonObject()) {
                throw new ApiError(400, 40001, "Request body is not a JSON object");
            }
            return element.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new ApiError(400, 40001, "Request body is not valid JSON");
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement element = body.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static Long longParam(Request r, String name) throws ApiError {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, 40003, "Parameter " + name + " is not a number: " + value);
        }
    }

    private static int intParam(Request r, String name, int defaultValue) throws ApiError {
        Long value = longParam(r, name);
        if (value == null) {
            return defaultValue;
        }
        if (value < 0) {
            throw new ApiError(400, 40003, "Parameter " + name + " is negative");
        }
        return (int) Math.min(Integer.MAX_VALUE, value);
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        send(exchange, status, "application/json; charset=utf-8", bytes);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A HEAD request gets the headers of the GET response, without its body.
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, bytes.length == 0 || head ? -1 : bytes.length);
        if (bytes.length > 0 && !head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private void sendError(HttpExchange exchange, int status, int errorCode, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("message", reason(status));
        body.addProperty("errorCode", errorCode);
        body.addProperty("errorMessage", message);
        sendJson(exchange, status, body);
    }

    private static String reason(int status) {
        switch (status) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            default: return "Error";
        }
    }

    /** A list answer as DorsafenResponseModel reads it: the items under key, and their total. */
    private void sendList(HttpExchange exchange, String key, List<JsonObject> page, int total) throws IOException {
        JsonObject body = new JsonObject();
        JsonArray items = new JsonArray();
        page.forEach(items::add);
        body.add(key, items);
        body.addProperty("total_records", total);
        sendJson(exchange, 200, body);
    }

    private static List<JsonObject> page(List<JsonObject> all, int offset, int limit) {
        if (offset >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(offset, (int) Math.min(all.size(), (long) offset + limit));
    }

    private static List<JsonObject> sorted(List<JsonObject> documents, List<String> sorts) {
        Comparator<JsonObject> comparator = null;
        for (String sort : sorts) {
            Comparator<JsonObject> next = QueryFilter.sort(sort);
            if (next != null) {
                comparator = comparator == null ? next : comparator.thenComparing(next);
            }
        }
        if (comparator == null) {
            return documents;
        }
        List<JsonObject> result = new ArrayList<>(documents);
        result.sort(comparator);
        return result;
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    // ================================================================ ias: sign-on, tokens

    private void signOnByCasn(Request r) throws IOException, ApiError {
        requireTenant(r, "nv-tenant-id");
        String casn = string(jsonBody(r), "casn");
        if (casn == null || casn.trim().isEmpty()) {
            throw new ApiError(401, 40101, "No CAS number given");
        }
        AccountStore.Session session = accounts.signOn(casn, System.currentTimeMillis());
        if (session == null) {
            throw new ApiError(401, 40102, "Unknown CAS number " + casn);
        }
        sendJson(r.exchange, 200, sessionBody(session));
    }

    private void refreshToken(Request r) throws IOException, ApiError {
        requireTenant(r, "tenantId");
        if (!"refresh_token".equals(r.param("grant_type"))) {
            throw new ApiError(400, 40004, "Unsupported grant_type " + r.param("grant_type"));
        }
        AccountStore.Session session = accounts.refresh(r.param("refresh_token"), System.currentTimeMillis());
        if (session == null) {
            throw new ApiError(401, 40103, "Invalid or expired refresh token");
        }
        sendJson(r.exchange, 200, sessionBody(session));
    }

    private JsonObject sessionBody(AccountStore.Session session) {
        long now = System.currentTimeMillis();
        JsonObject body = new JsonObject();
        body.addProperty("access_token", session.accessToken);
        body.addProperty("expires_in", (session.accessExpiresMillis - now) / 1000);
        body.addProperty("refresh_token", session.refreshToken);
        body.addProperty("refresh_expires_in", (session.refreshExpiresMillis - now) / 1000);
        body.addProperty("fixed_refresh_expires_in", (session.fixedRefreshExpiresMillis - now) / 1000);
        body.addProperty("token_type", "Bearer");
        body.addProperty("client_id", session.device.clientId);
        body.addProperty("accountId", session.device.account.accountId);
        String threshold = accounts.ratingThreshold(session.device.account);
        if (threshold != null) {
            JsonObject rating = new JsonObject();
            rating.addProperty("FSK", threshold);
            JsonObject parentalControl = new JsonObject();
            parentalControl.add("ratingThreshold", rating);
            body.add("parentalControl", parentalControl);
        }
        return body;
    }

    /** A content token for a channel stream the account is entitled to. */
    private void contentToken(Request r) throws IOException, ApiError {
        AccountStore.Session session = authenticated(r);
        String contentId = r.param("content_id");
        if (contentId == null || contentId.isEmpty()) {
            throw new ApiError(400, 40005, "content_id is missing");
        }
        if (!"device".equals(r.param("type"))) {
            throw new ApiError(400, 40006, "Unsupported token type " + r.param("type"));
        }
        JsonObject channel = null;
        for (JsonObject candidate : catalogue.channelData()) {
            if (candidate.get("drmId").getAsString().equals(contentId)) {
                channel = candidate;
            }
        }
        if (channel == null) {
            throw new ApiError(404, 40403, "Unknown content " + contentId);
        }
        long now = System.currentTimeMillis();
        if (!accounts.isEntitled(session.device.account, channel.getAsJsonArray("productRefs"), now)) {
            throw new ApiError(403, 40303, "Account is not entitled to " + contentId);
        }
        JsonObject body = new JsonObject();
        body.addProperty("content_token", accounts.contentToken(contentId, session, now));
        sendJson(r.exchange, 200, body);
    }

    // ================================================================ adm: PINs, thresholds

    private String pinType(JsonObject body) throws ApiError {
        String type = string(body, "type");
        for (String known : AccountStore.PIN_TYPES) {
            if (known.equals(type)) {
                return known;
            }
        }
        throw new ApiError(400, 40007, "Unknown PIN type " + type);
    }

    private void createPin(Request r) throws IOException, ApiError {
        requireTenant(r, "nv-tenant-id");
        AccountStore.Session session = authenticated(r);
        JsonObject body = jsonBody(r);
        String type = pinType(body);
        String value = string(body, "value");
        if (!accounts.isValidPinValue(value)) {
            throw new ApiError(400, 40008, "PIN value has the wrong format");
        }
        if (!accounts.createPin(session.device.account, type, value)) {
            throw new ApiError(409, 40901, type + " is already set");
        }
        sendJson(r.exchange, 200, new JsonObject());
    }

    private void pinStatuses(Request r) throws IOException, ApiError {
        requireTenant(r, "nv-tenant-id");
        AccountStore.Session session = authenticated(r);
        JsonArray statuses = accounts.pinStatuses(session.device.account, System.currentTimeMillis());
        JsonObject body = new JsonObject();
        body.add("resourceSet", statuses);
        body.addProperty("total_records", statuses.size());
        sendJson(r.exchange, 200, body);
    }

    /** Checks the "value" of the body against the stored PIN; a refused check is answered 403. */
    private void checkPin(AccountStore.Account account, String type, String value) throws ApiError {
        long now = System.currentTimeMillis();
        switch (accounts.checkPin(account, type, value, now)) {
            case OK:
                return;
            case UNSET:
                throw new ApiError(404, 40401, type + " is not set");
            case LOCKED:
                throw new ApiError(403, 40302, type + " is locked until "
                        + java.time.Instant.ofEpochMilli(accounts.lockedUntil(account, type)));
            default:
                throw new ApiError(403, 40301, "Wrong " + type + ", "
                        + accounts.remainingAttempts(account, type) + " of " + accounts.maxAttempts() + " attempts left");
        }
    }

    private void validatePin(Request r) throws IOException, ApiError {
        requireTenant(r, "nv-tenant-id");
        AccountStore.Session session = authenticated(r);
        JsonObject body = jsonBody(r);
        checkPin(session.device.account, pinType(body), string(body, "value"));
        sendJson(r.exchange, 200, new JsonObject());
    }

    private void changePin(Request r) throws IOException, ApiError {
        requireTenant(r, "nv-tenant-id");
        AccountStore.Session session = authenticated(r);
        JsonObject body = jsonBody(r);
        String type = pinType(body);
        String newValue = string(body, "newValue");
        if (!accounts.isValidPinValue(newValue)) {
            throw new ApiError(400, 40008, "New PIN value has the wrong format");
        }
        checkPin(session.device.account, type, string(body, "value"));
        accounts.changePin(session.device.account, type, newValue);
        sendJson(r.exchange, 200, new JsonObject());
    }

    private void ratingsThresholds(Request r) throws IOException, ApiError {
        requireTenant(r, "nv-tenant-id");
        AccountStore.Session session = authenticated(r);
        String threshold = accounts.ratingThreshold(session.device.account);
        if (threshold == null) {
            throw new ApiError(404, 40402, "No rating threshold set");
        }
        JsonObject body = new JsonObject();
        body.addProperty("FSK", threshold);
        sendJson(r.exchange, 200, body);
    }

    private void updateRatingsThresholds(Request r) throws IOException, ApiError {
        requireTenant(r, "nv-tenant-id");
        AccountStore.Session session = authenticated(r);
        String threshold = string(jsonBody(r), "FSK");
        if (!"fsk6".equals(threshold) && !"fsk12".equals(threshold) && !"fsk16".equals(threshold)) {
            throw new ApiError(400, 40009, "Unsupported rating threshold " + threshold);
        }
        accounts.setRatingThreshold(session.device.account, threshold);
        sendJson(r.exchange, 200, new JsonObject());
    }

    // ================================================================ odm, rmg, uav

    private void registerQueue(Request r, String deviceId) throws IOException, ApiError {
        AccountStore.Session session = authenticated(r);
        if (!session.device.clientId.equals(deviceId)) {
            throw new ApiError(404, 40404, "Unknown device " + deviceId);
        }
        String token = r.header("fcm-token");
        if (token == null || token.isEmpty()) {
            throw new ApiError(400, 40010, "fcm-token header is missing");
        }
        JsonObject body = new JsonObject();
        body.addProperty("queueId", accounts.registerQueue(session.device, token));
        sendJson(r.exchange, 200, body);
    }

    private void entitlements(Request r) throws IOException, ApiError {
        AccountStore.Session session = authenticated(r);
        JsonArray entitlements = accounts.entitlements(session.device.account, System.currentTimeMillis());
        JsonObject body = new JsonObject();
        body.add("resourceSet", entitlements);
        body.addProperty("total_records", entitlements.size());
        sendJson(r.exchange, 200, body);
    }

    private void userActivity(Request r, String name) throws IOException, ApiError {
        AccountStore.Session session = authenticated(r);
        JsonObject activity = jsonBody(r);
        activity.addProperty("receivedAt", System.currentTimeMillis());
        activity.addProperty("deviceId", session.device.clientId);
        accounts.storeActivity(session.device.account, name, activity);
        send(r.exchange, 204, "application/json", new byte[0]);
    }

    // ================================================================ metadata

    private void channels(Request r) throws IOException, ApiError {
        authenticated(r);
        List<JsonObject> matching = QueryFilter.parse(r.param("filter")).apply(catalogue.channelDocuments());
        matching = sorted(matching, r.params("sort"));
        int limit = intParam(r, "limit", matching.size());
        int offset = intParam(r, "offset", 0);
        JsonObject body = new JsonObject();
        JsonArray services = new JsonArray();
        page(matching, offset, limit).forEach(services::add);
        body.add("services", services);
        body.addProperty("total_records", matching.size());
        body.addProperty("version", catalogue.channelListVersion());
        sendJson(r.exchange, 200, body);
    }

    /** Programmes overlapping from..to (epoch seconds, each optional), grouped per channel. */
    private void epg(Request r) throws IOException, ApiError {
        authenticated(r);
        Long from = longParam(r, "from");
        Long to = longParam(r, "to");
        if (from != null && to != null && from > to) {
            throw new ApiError(400, 40011, "from is after to");
        }
        List<String> wanted = new ArrayList<>();
        for (String channel : r.params("channel")) {
            for (String id : channel.split(",")) {
                if (!id.trim().isEmpty()) {
                    wanted.add(id.trim());
                }
            }
        }
        long now = nowSeconds();
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject channel : catalogue.channelData()) {
            String channelId = channel.get("id").getAsString();
            if (!wanted.isEmpty() && !wanted.contains(channelId)) {
                continue;
            }
            JsonArray programmes = new JsonArray();
            for (JsonObject programme : catalogue.programmes(channel, now)) {
                if (Catalogue.overlaps(programme, from, to)) {
                    programmes.add(programme);
                }
            }
            groups.add(epgGroup(channelId, programmes));
        }
        sendList(r.exchange, "resourceSet", groups, groups.size());
    }

    private void epgNow(Request r) throws IOException, ApiError {
        authenticated(r);
        long now = nowSeconds();
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject channel : catalogue.channelData()) {
            JsonArray programmes = new JsonArray();
            for (JsonObject programme : catalogue.programmes(channel, now)) {
                if (Catalogue.airing(programme, now)) {
                    programmes.add(programme);
                }
            }
            groups.add(epgGroup(channel.get("id").getAsString(), programmes));
        }
        sendList(r.exchange, "resourceSet", groups, groups.size());
    }

    private static JsonObject epgGroup(String channelId, JsonArray programmes) {
        JsonObject group = new JsonObject();
        group.addProperty("channelId", channelId);
        group.add("programmes", programmes);
        return group;
    }

    private void programmes(Request r) throws IOException, ApiError {
        authenticated(r);
        List<JsonObject> matching = QueryFilter.parse(r.param("filter")).apply(catalogue.programmes(nowSeconds()));
        matching = sorted(matching, r.params("sort"));
        int limit = intParam(r, "limit", DEFAULT_LIMIT);
        int offset = intParam(r, "offset", 0);
        sendList(r.exchange, "programmes", page(matching, offset, limit), matching.size());
    }

    /**
     * Editorials: VOD titles and long-term catch-up. Also called without a session by the app's
     * catch-up and category rails, so no token is required here.
     */
    private void editorials(Request r) throws IOException, ApiError {
        List<JsonObject> matching = QueryFilter.parse(r.param("filter")).apply(catalogue.editorials(nowSeconds()));
        matching = sorted(matching, r.params("sort"));
        int offset = intParam(r, "offset", 0);
        int limit = intParam(r, "limit", intParam(r, "size", DEFAULT_LIMIT));
        sendList(r.exchange, "editorials", page(matching, offset, limit), matching.size());
    }

    private void series(Request r) throws IOException, ApiError {
        authenticated(r);
        List<JsonObject> matching = QueryFilter.parse(r.param("filter")).apply(catalogue.seriesDocuments());
        sendList(r.exchange, "series", matching, matching.size());
    }

    /** Cast and crew of the programme or editorial named by the filter's playlist.id. */
    private void persons(Request r) throws IOException, ApiError {
        authenticated(r);
        JsonElement playlist = QueryFilter.parse(r.param("filter")).get("playlist.id");
        if (playlist == null || !playlist.isJsonPrimitive()) {
            throw new ApiError(400, 40012, "filter must name playlist.id");
        }
        String id = playlist.getAsString();
        long now = nowSeconds();
        JsonObject content = catalogue.programme(id, now);
        if (content == null) {
            for (JsonObject editorial : catalogue.editorials(now)) {
                if (editorial.get("id").getAsString().equals(id)) {
                    content = editorial;
                }
            }
        }
        List<JsonObject> persons = content == null ? Collections.emptyList() : catalogue.persons(content, id);
        sendList(r.exchange, "castCrewPersonas", persons, persons.size());
    }

    // ================================================================ search

    private void search(Request r) throws IOException, ApiError {
        authenticated(r);
        String term = r.param("q");
        if (term == null || term.trim().isEmpty()) {
            throw new ApiError(400, 40013, "q is missing");
        }
        List<String> types = new ArrayList<>();
        for (String type : r.params("type")) {
            for (String t : type.split(",")) {
                if (!t.trim().isEmpty()) {
                    types.add(t.trim().toLowerCase(Locale.ROOT));
                }
            }
        }
        if (types.isEmpty()) {
            throw new ApiError(400, 40014, "type is missing");
        }
        String[] words = term.trim().toLowerCase(Locale.ROOT).split("\\s+");
        long now = nowSeconds();
        List<JsonObject> results = new ArrayList<>();
        for (String type : types) {
            switch (type) {
                case "programme":
                    for (JsonObject programme : catalogue.programmes(now)) {
                        if (programme.get("end").getAsLong() > now && matchesTerm(programme, words)) {
                            results.add(programme);
                        }
                    }
                    break;
                case "stcu":
                    for (JsonObject programme : catalogue.programmes(now)) {
                        if (programme.get("end").getAsLong() <= now && Catalogue.replayable(programme, now)
                                && matchesTerm(programme, words)) {
                            results.add(programme);
                        }
                    }
                    break;
                case "vod":
                    for (JsonObject editorial : catalogue.editorials(now)) {
                        if (editorial.getAsJsonObject("period").get("start").getAsLong() <= now && matchesTerm(editorial, words)) {
                            results.add(editorial);
                        }
                    }
                    break;
                case "series":
                    for (JsonObject series : catalogue.seriesDocuments()) {
                        if (matchesTerm(series, words)) {
                            results.add(series);
                        }
                    }
                    break;
                case "channel":
                    for (JsonObject channel : catalogue.channelDocuments()) {
                        if (matchesTerm(channel, words)) {
                            results.add(channel);
                        }
                    }
                    break;
                default:
                    throw new ApiError(400, 40015, "Unsupported search type " + type);
            }
        }
        // Titles starting with the term first, then in the order found.
        String first = words[0];
        List<JsonObject> ordered = new ArrayList<>(results);
        ordered.sort(Comparator.comparingInt(doc -> searchTitle(doc).startsWith(first) ? 0 : 1));
        int limit = intParam(r, "limit", DEFAULT_LIMIT);
        int offset = intParam(r, "offset", 0);
        sendList(r.exchange, "results", page(ordered, offset, limit), ordered.size());
    }

    private static String searchTitle(JsonObject doc) {
        for (String key : new String[]{"title", "Title"}) {
            if (doc.has(key)) {
                return doc.get(key).getAsString().toLowerCase(Locale.ROOT);
            }
        }
        if (doc.has("editorial")) {
            return doc.getAsJsonObject("editorial").get("Title").getAsString().toLowerCase(Locale.ROOT);
        }
        return "";
    }

    /** Every word of the term occurs in the title, episode title or genres. */
    private static boolean matchesTerm(JsonObject doc, String[] words) {
        StringBuilder text = new StringBuilder(searchTitle(doc));
        for (String path : new String[]{"editorial.Title", "Genre", "genres", "editorial.Categories"}) {
            for (JsonElement value : QueryFilter.resolve(doc, path)) {
                if (value.isJsonPrimitive()) {
                    text.append(' ').append(value.getAsString().toLowerCase(Locale.ROOT));
                }
            }
        }
        for (String word : words) {
            if (text.indexOf(word) < 0) {
                return false;
            }
        }
        return true;
    }

    // ================================================================ rails templates

    private JsonObject template(String name) throws ApiError {
        for (JsonElement element : data.getAsJsonArray("templates")) {
            JsonObject template = element.getAsJsonObject();
            if (template.get("name").getAsString().equals(name)) {
                return template;
            }
        }
        throw new ApiError(404, 40405, "Unknown template " + name);
    }

    private void templates(Request r, String[] s) throws IOException, ApiError {
        authenticated(r);
        if (s.length == 3) {
            JsonArray templates = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("templates")) {
                JsonObject template = element.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.add("id", template.get("id"));
                entry.add("name", template.get("name"));
                entry.add("title", template.get("title"));
                if (template.has("parent")) {
                    entry.add("parent", template.get("parent"));
                }
                if (template.has("children")) {
                    entry.add("children", template.get("children").deepCopy());
                }
                templates.add(entry);
            }
            JsonObject body = new JsonObject();
            body.add("templates", templates);
            sendJson(r.exchange, 200, body);
            return;
        }
        JsonObject template = template(URLDecoder.decode(s[3], StandardCharsets.UTF_8));
        int limit = intParam(r, "limit", DEFAULT_LIMIT);
        long now = nowSeconds();
        if (s.length == 4) {
            JsonObject body = new JsonObject();
            body.add("id", template.get("id"));
            body.add("name", template.get("name"));
            body.add("title", template.get("title"));
            if (template.has("parent")) {
                body.add("parent", template.get("parent"));
            }
            body.add("properties", template.has("properties") ? template.get("properties").deepCopy() : new JsonObject());
            JsonArray rails = new JsonArray();
            if (template.has("rails")) {
                for (JsonElement rail : template.getAsJsonArray("rails")) {
                    // In its template a rail pages at most its pageSize items; its own endpoint (view all) pages by the request alone.
                    JsonObject definition = rail.getAsJsonObject();
                    rails.add(rail(definition, definition.has("pageSize") ? Math.min(limit, definition.get("pageSize").getAsInt()) : limit, now));
                }
            }
            body.add("rails", rails);
            sendJson(r.exchange, 200, body);
            return;
        }
        if (s.length == 6 && s[4].equals("rails")) {
            String railId = URLDecoder.decode(s[5], StandardCharsets.UTF_8);
            if (template.has("rails")) {
                for (JsonElement element : template.getAsJsonArray("rails")) {
                    JsonObject rail = element.getAsJsonObject();
                    if (rail.get("id").getAsString().equals(railId) || rail.get("name").getAsString().equals(railId)) {
                        sendJson(r.exchange, 200, rail(rail, limit, now));
                        return;
                    }
                }
            }
            throw new ApiError(404, 40406, "Unknown rail " + railId + " in template " + template.get("name").getAsString());
        }
        throw new ApiError(404, 40400, "No endpoint GET " + r.path);
    }

    /** A rail with its items for the current time, at most limit of them. */
    private JsonObject rail(JsonObject definition, int limit, long now) {
        List<JsonObject> items = railItems(definition.get("source").getAsString(), now);
        JsonObject rail = new JsonObject();
        rail.add("id", definition.get("id"));
        rail.add("name", definition.get("name"));
        rail.add("title", definition.get("title"));
        rail.add("layout", definition.get("layout"));
        rail.add("properties", definition.get("properties").deepCopy());
        rail.addProperty("hasNext", items.size() > limit);
        JsonArray sections = new JsonArray();
        if (!items.isEmpty()) {
            JsonObject section = new JsonObject();
            section.add("type", definition.get("sectionType"));
            section.add("properties", new JsonObject());
            JsonArray contents = new JsonArray();
            page(items, 0, limit).forEach(contents::add);
            section.add("contents", contents);
            sections.add(section);
        }
        rail.add("sections", sections);
        return rail;
    }

    private List<JsonObject> railItems(String source, long now) {
        List<JsonObject> items = new ArrayList<>();
        switch (source) {
            case "channels_now":
                for (JsonObject channel : catalogue.channelData()) {
                    String channelId = channel.get("id").getAsString();
                    JsonObject service = catalogue.channelDocument(channel);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", channelId);
                    item.addProperty("serviceRef", channelId);
                    item.addProperty("title", channel.get("title").getAsString());
                    JsonObject channelItem = new JsonObject();
                    channelItem.add("locale", service.get("locale"));
                    channelItem.add("editorial", service.get("editorial"));
                    channelItem.add("technical", service.get("technical"));
                    item.add("channel", channelItem);
                    for (JsonObject programme : catalogue.programmes(channel, now)) {
                        if (Catalogue.airing(programme, now)) {
                            item.add("currentEvent", programme);
                        }
                    }
                    items.add(item);
                }
                break;
            case "programmes_now":
                for (JsonObject programme : catalogue.programmes(now)) {
                    if (Catalogue.airing(programme, now)) {
                        items.add(programme);
                    }
                }
                break;
            case "programmes_next":
                for (JsonObject channel : catalogue.channelData()) {
                    for (JsonObject programme : catalogue.programmes(channel, now)) {
                        if (programme.get("start").getAsLong() > now) {
                            items.add(programme);
                            break;
                        }
                    }
                }
                break;
            case "catchup":
                for (JsonObject programme : catalogue.programmes(now)) {
                    if (programme.get("end").getAsLong() <= now && Catalogue.replayable(programme, now)) {
                        items.add(programme);
                    }
                }
                items.sort(Comparator.comparingLong((JsonObject p) -> p.get("end").getAsLong()).reversed());
                break;
            case "vod":
                for (JsonObject editorial : catalogue.editorials(now)) {
                    if ("movie".equals(editorial.get("contentType").getAsString())
                            && editorial.getAsJsonObject("period").get("start").getAsLong() <= now) {
                        // A rail lists the title with its availability; its technicals come with its details.
                        editorial.remove("technicals");
                        items.add(editorial);
                    }
                }
                break;
            case "deeplinks":
                items.addAll(catalogue.deeplinks(now));
                break;
            case "none":
                break;
            default:
                throw new IllegalStateException("Unknown rail source " + source + " in the data file");
        }
        return items;
    }

    // ================================================================ images, streams

    private void image(Request r, String type, String id) throws IOException, ApiError {
        image(r, type, id, intParam(r, "height", 236));
    }

    private void image(Request r, String type, String id, int requestedHeight) throws IOException, ApiError {
        if (!known(type, id)) {
            throw new ApiError(404, 40408, "No image for " + type + "/" + id);
        }
        int width = Math.max(1, Math.min(1920, intParam(r, "width", 416)));
        int height = Math.max(1, Math.min(1080, requestedHeight));
        // One colour per content: taken from the hash of its type and id.
        int rgb = ((type + "/" + id).hashCode() & 0x7f7f7f) | 0x404040;
        send(r.exchange, 200, "image/png", SolidPng.encode(width, height, rgb));
    }

    private boolean known(String type, String id) throws ApiError {
        long now = nowSeconds();
        switch (type) {
            case "channels":
                return catalogue.channelData(id) != null;
            case "programs":
                return catalogue.programme(id, now) != null;
            case "series":
                return catalogue.seriesDocuments().stream().anyMatch(d -> d.get("id").getAsString().equals(id));
            case "contents":
                return catalogue.editorials(now).stream().anyMatch(d -> d.get("id").getAsString().equals(id));
            default:
                throw new ApiError(404, 40407, "Unknown image type " + type);
        }
    }

    /**
     * The image service path the app's Glide model loaders build (UrlModelLoader):
     * /images/v1/image/{contentType}/{id}/{imageType}?width=&aspect=. Content type channel is a
     * channel's logo; any other (any, or the editorial content type of a programme or title) is
     * the image of the programme, series or title with that id. The height follows from the width
     * and the aspect (width x height, e.g. 16x9); the image type and format are not honoured.
     */
    private void imageServiceImage(Request r, String contentType, String id) throws IOException, ApiError {
        String aspect = r.param("aspect");
        if (aspect == null || !aspect.matches("[1-9]\\d*x[1-9]\\d*")) {
            throw new ApiError(400, 40018, "aspect is not width x height: " + aspect);
        }
        String type = contentType.equals("channel") ? "channels"
                : known("programs", id) ? "programs" : known("series", id) ? "series" : "contents";
        String[] ratio = aspect.split("x");
        image(r, type, id, intParam(r, "width", 416) * Integer.parseInt(ratio[1]) / Integer.parseInt(ratio[0]));
    }

    /**
     * HLS media playlists: /hls/{channel}/live.m3u8 (sliding window at the current time),
     * /hls/{channel}/startover.m3u8?t= (from t, in 100 ns units, up to now),
     * /hls/{channel}/catchup/{programme}.m3u8 (while its catch-up window is open) and
     * /hls/vod/{title}.m3u8; each lists its segments (seg-{n}.aac, silent audio) beside it, each
     * segment's timestamp its start's seconds (since the epoch, or the title's start) at 90 kHz.
     * A channel with "audio" languages in the data file serves a master playlist as its live.m3u8:
     * each "audio" and "subtitles" language is a rendition,
     * /hls/{channel}/live-{audio|subtitles}-{language}.m3u8, whose subtitle segments (sub-{n}.vtt)
     * are WebVTT; the variant itself, /hls/{channel}/live-tables.m3u8, carries only the transport
     * stream's programme tables (tables-{n}.ts), so every audio track is a named rendition.
     */
    private void hls(Request r, String[] s) throws IOException, ApiError {
        if (s[s.length - 1].matches("seg-\\d+\\.aac")) {
            long number = Long.parseLong(s[s.length - 1].replaceAll("\\D", ""));
            send(r.exchange, 200, "audio/aac", SilentAac.segment(HLS_SEGMENT_SECONDS, mpegTimestamp(number)));
            return;
        }
        if (s[s.length - 1].matches("tables-\\d+\\.ts")) {
            send(r.exchange, 200, "video/mp2t", programmeTables());
            return;
        }
        if (s[s.length - 1].matches("sub-\\d+\\.vtt")) {
            long number = Long.parseLong(s[s.length - 1].replaceAll("\\D", ""));
            send(r.exchange, 200, "text/vtt", subtitleSegment(number).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long now = nowSeconds();
        long from;
        long to;
        boolean live;
        String segment = "seg-%d.aac";
        if (s.length == 3 && s[1].equals("vod") && s[2].endsWith(".m3u8")) {
            String id = s[2].substring(0, s[2].length() - 5);
            JsonObject editorial = catalogue.editorials(now).stream()
                    .filter(d -> d.get("id").getAsString().equals(id)).findFirst()
                    .orElseThrow(() -> new ApiError(404, 40409, "Unknown title " + id));
            from = 0;
            to = editorial.get("duration").getAsLong();
            live = false;
        } else {
            if (s.length < 3 || catalogue.channelData(s[1]) == null) {
                throw new ApiError(404, 40410, "Unknown stream " + r.path);
            }
            String channelId = s[1];
            JsonObject channel = catalogue.channelData(channelId);
            if (s.length == 3 && s[2].equals("live.m3u8") && channel.has("audio")) {
                send(r.exchange, 200, "application/vnd.apple.mpegurl",
                        masterPlaylist(channel).getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean renditionPlaylist = s.length == 3 && channel.has("audio")
                    && s[2].matches("live-((audio|subtitles)-[a-z]{2}|tables)\\.m3u8");
            if (renditionPlaylist && !s[2].equals("live-tables.m3u8")) {
                String[] rendition = s[2].substring(5, s[2].length() - 5).split("-");
                if (!channel.has(rendition[0]) || !channel.getAsJsonArray(rendition[0]).contains(new JsonPrimitive(rendition[1]))) {
                    throw new ApiError(404, 40410, "Unknown stream " + r.path);
                }
                segment = rendition[0].equals("subtitles") ? "sub-%d.vtt" : segment;
            } else if (renditionPlaylist) {
                segment = "tables-%d.ts";
            }
            if (s.length == 3 && s[2].equals("live.m3u8") || renditionPlaylist) {
                to = now - now % HLS_SEGMENT_SECONDS;
                from = to - HLS_LIVE_WINDOW * HLS_SEGMENT_SECONDS;
                live = true;
            } else if (s.length == 3 && s[2].equals("startover.m3u8")) {
                Long ticks = longParam(r, "t");
                if (ticks == null) {
                    throw new ApiError(400, 40016, "t is missing");
                }
                from = ticks / 10_000_000L;
                to = now - now % HLS_SEGMENT_SECONDS;
                if (from >= to || now - from > 86400) {
                    throw new ApiError(400, 40017, "t is outside the start-over window");
                }
                live = true;
            } else if (s.length == 4 && s[2].equals("catchup") && s[3].endsWith(".m3u8")) {
                String id = s[3].substring(0, s[3].length() - 5);
                JsonObject programme = catalogue.programme(id, now);
                if (programme == null || !programme.get("serviceRef").getAsString().equals(channelId)) {
                    throw new ApiError(404, 40411, "Unknown programme " + id);
                }
                if (!Catalogue.replayable(programme, now)) {
                    throw new ApiError(403, 40304, id + " is not available for catch-up now");
                }
                from = programme.get("start").getAsLong();
                to = Math.min(programme.get("end").getAsLong(), now - now % HLS_SEGMENT_SECONDS);
                live = programme.get("end").getAsLong() > now;
            } else {
                throw new ApiError(404, 40410, "Unknown stream " + r.path);
            }
        }
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        playlist.append("#EXT-X-TARGETDURATION:").append(HLS_SEGMENT_SECONDS).append('\n');
        playlist.append("#EXT-X-MEDIA-SEQUENCE:").append(from / HLS_SEGMENT_SECONDS).append('\n');
        if (!live) {
            playlist.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        }
        for (long t = from; t < to; t += HLS_SEGMENT_SECONDS) {
            if (from > 0) {
                playlist.append("#EXT-X-PROGRAM-DATE-TIME:").append(Catalogue.iso(t)).append('\n');
            }
            playlist.append("#EXTINF:").append(Math.min(HLS_SEGMENT_SECONDS, to - t)).append(".0,\n");
            playlist.append(String.format(Locale.ROOT, segment, t / HLS_SEGMENT_SECONDS)).append('\n');
        }
        if (!live) {
            playlist.append("#EXT-X-ENDLIST\n");
        }
        send(r.exchange, 200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Master playlist of a channel with audio languages: the languages and the subtitle languages
     * as renditions with their media playlists (the first language the default), and one variant
     * of programme tables only. ExoPlayer names a variant's own audio after the rendition without
     * URI only when it prepares from the playlist, which the SDK turns off.
     */
    private static String masterPlaylist(JsonObject channel) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:4\n");
        JsonArray audio = channel.getAsJsonArray("audio");
        for (int i = 0; i < audio.size(); i++) {
            String language = audio.get(i).getAsString();
            playlist.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",").append(renditionName(language))
                    .append(i == 0 ? ",DEFAULT=YES" : ",DEFAULT=NO")
                    .append(",AUTOSELECT=YES,URI=\"live-audio-").append(language).append(".m3u8\"\n");
        }
        boolean subtitles = channel.has("subtitles");
        if (subtitles) {
            for (JsonElement element : channel.getAsJsonArray("subtitles")) {
                String language = element.getAsString();
                playlist.append("#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subtitles\",").append(renditionName(language))
                        .append(",DEFAULT=NO,AUTOSELECT=YES,URI=\"live-subtitles-").append(language).append(".m3u8\"\n");
            }
        }
        playlist.append("#EXT-X-STREAM-INF:BANDWIDTH=64000,AUDIO=\"audio\"")
                .append(subtitles ? ",SUBTITLES=\"subtitles\"\n" : "\n");
        playlist.append("live-tables.m3u8\n");
        return playlist.toString();
    }

    /** LANGUAGE and NAME of a rendition: the language's name in that language. */
    private static String renditionName(String language) {
        Locale locale = Locale.forLanguageTag(language);
        String name = locale.getDisplayLanguage(locale);
        return "LANGUAGE=\"" + language + "\",NAME=\"" + name.substring(0, 1).toUpperCase(locale) + name.substring(1) + "\"";
    }

    /**
     * A WebVTT subtitle segment: one cue over the segment's time of day, naming its number; its
     * X-TIMESTAMP-MAP places the segment's start on the audio segment's timestamp.
     */
    private static String subtitleSegment(long number) {
        long start = number * HLS_SEGMENT_SECONDS % 86400;
        return "WEBVTT\nX-TIMESTAMP-MAP=MPEGTS:" + mpegTimestamp(number) + ",LOCAL:" + vttTime(start) + "\n\n"
                + vttTime(start) + " --> " + vttTime(start + HLS_SEGMENT_SECONDS) + "\n"
                + "Untertitel " + number + "\n";
    }

    /**
     * A transport stream segment of programme tables only: PAT, PMT of programme 1 without
     * elementary streams, then null packets.
     */
    private static byte[] programmeTables() {
        byte[] segment = new byte[188 * 5];
        java.util.Arrays.fill(segment, (byte) 0xFF);
        // PAT: programme 1 -> PMT on PID 0x1000; PMT: no PCR PID, no streams
        tsSection(segment, 0, 0x0000, new int[]{0x00, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00});
        tsSection(segment, 188, 0x1000, new int[]{0x02, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xFF, 0xFF, 0xF0, 0x00});
        for (int packet = 2; packet < 5; packet++) {
            int at = packet * 188;
            segment[at] = 0x47;
            segment[at + 1] = 0x1F; // PID 0x1FFF: null packet
            segment[at + 3] = 0x10;
        }
        return segment;
    }

    /** One packet at the offset: header (payload start), pointer field, section and its CRC-32. */
    private static void tsSection(byte[] segment, int at, int pid, int[] section) {
        segment[at] = 0x47;
        segment[at + 1] = (byte) (0x40 | pid >> 8);
        segment[at + 2] = (byte) pid;
        segment[at + 3] = 0x10;
        segment[at + 4] = 0x00;
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < section.length; i++) {
            segment[at + 5 + i] = (byte) section[i];
            crc ^= section[i] << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
            }
        }
        for (int i = 0; i < 4; i++) {
            segment[at + 5 + section.length + i] = (byte) (crc >>> 24 - 8 * i);
        }
    }

    /** The MPEG-2 timestamp of a segment's start: its start's seconds at 90 kHz, in 33 bits. */
    private static long mpegTimestamp(long number) {
        return number * HLS_SEGMENT_SECONDS * 90_000 % (1L << 33);
    }

    private static String vttTime(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d.000", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
