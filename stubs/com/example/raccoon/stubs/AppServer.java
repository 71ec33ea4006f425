package com.example.raccoon.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's own server, which can't be reached here: a small HTTP server on this
 * machine (JDK httpserver) answering the endpoints the app calls from the data files under
 * stubs/data. Sign-in is a plain stand-in: any phone number with a code signs in, as the same
 * account each time. The app finds it through the setting raccoon.server (AppConstants). It also
 * stands in for Seniverse's weather API (weather now, location search), which the app finds through
 * raccoon.seniverse, else the same address.
 * Check-ins that signed-in users post are kept in a data file each, in the folder the setting
 * raccoon.server.store names (a new temporary folder without it), and so are the chat's messages
 * (chat.json), which the chat stream pushes to every signed-in user connected to it. Phones listed
 * in accounts.json sign in under the nickname there. It also stands in for the today-in-history
 * and horoscope services (raccoon.history, raccoon.horoscope, else the same address). The news
 * widgets get the hot lists and the World Cup's matches of the day (signed in) and RSS feeds by path.
 *
 * <p>Run alone: {@code java ... com.example.raccoon.stubs.AppServer [port] [data dir]}.
 */
public final class AppServer {
    public static final String SETTING = "raccoon.server";

    private final HttpServer server;
    private final File dataDir;
    private final Gson gson = new Gson();
    /** How many sentences of each category were handed out, so that each fetch gets the next. */
    private final Map<String, Integer> served = new ConcurrentHashMap<>();
    /** Accounts signed in so far, by phone. */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final File checkInDir;
    /** The chat streams open now: each one's user id and the events waiting for it. */
    private final List<Map.Entry<String, BlockingQueue<String>>> chatStreams = new CopyOnWriteArrayList<>();

    public AppServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/dialogwidget/widget/issued", this::issuedWidgets);
        server.createContext("/dialogwidget/account/login", this::login);
        server.createContext("/files/", this::file);
        server.createContext("/dialogwidget/hitokoto", this::hitokoto);
        server.createContext("/dialogwidget/checkin/", this::checkIn);
        server.createContext("/dialogwidget/weather", this::dwWeather);
        server.createContext("/dialogwidget/weather/city", this::dwCities);
        server.createContext("/v3/weather/now.json", this::seniverseNow);
        server.createContext("/v3/location/search.json", this::seniverseSearch);
        server.createContext("/dialogwidget/chat-sse/", this::chat);
        server.createContext("/history/events", this::historyEvents);
        server.createContext("/constellation/getAll", this::constellation);
        server.createContext("/dialogwidget/hot/", this::hotList);
        server.createContext("/dialogwidget/worldcup/today", this::worldCupToday);
        server.createContext("/rss/", this::rss);
        // a chat stream holds its thread while it is open
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "app-server");
            thread.setDaemon(true);
            return thread;
        }));
        String store = System.getProperty("raccoon.server.store");
        checkInDir = store != null ? new File(store) : Files.createTempDirectory("raccoon-checkins").toFile();
        checkInDir.mkdirs();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /**
     * Starts one server for this JVM on a free port, unless the setting already names one, and
     * points the setting at it. Returns the server's address.
     */
    public static synchronized String ensureRunning() throws IOException {
        String url = System.getProperty(SETTING);
        if (url == null) {
            AppServer server = new AppServer(0, new File(System.getProperty("raccoon.server.data", "stubs/data")));
            server.start();
            url = server.url();
            System.setProperty(SETTING, url);
        }
        return url;
    }

    /** The featured widgets; "{server}" in the data file becomes this server's address. */
    private void issuedWidgets(HttpExchange exchange) throws IOException {
        String json = new String(Files.readAllBytes(new File(dataDir, "issued_widgets.json").toPath()), StandardCharsets.UTF_8);
        send(exchange, 200, "application/json", json.replace("{server}", url()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The next sentence of the category c (0: any) from sentences.json, as {hitokoto, from}, in
     * turn; 404 for a category with none.
     */
    private void hitokoto(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String category = query != null && query.startsWith("c=") ? query.substring(2) : "0";
        JsonArray all = gson.fromJson(new String(Files.readAllBytes(new File(dataDir, "sentences.json").toPath()), StandardCharsets.UTF_8), JsonArray.class);
        JsonArray matching = new JsonArray();
        for (JsonElement sentence : all) {
            if ("0".equals(category) || category.equals(sentence.getAsJsonObject().get("c").getAsString())) {
                matching.add(sentence);
            }
        }
        if (matching.size() == 0) {
            send(exchange, 404, "application/json", "{\"message\":\"no sentence\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int turn = served.merge(category, 1, Integer::sum) - 1;
        send(exchange, 200, "application/json", gson.toJson(matching.get(turn % matching.size())).getBytes(StandardCharsets.UTF_8));
    }

    private void login(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "application/json", "{\"message\":\"POST only\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String phone = body == null || !body.has("phone") ? "" : body.get("phone").getAsString();
        String code = body == null || !body.has("code") ? "" : body.get("code").getAsString();
        if (!phone.matches("1\\d{10}") || code.isEmpty()) {
            send(exchange, 400, "application/json", "{\"message\":\"bad phone or code\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject nicks = readJson(new File(dataDir, "accounts.json"), "{}");
        JsonObject account = accounts.computeIfAbsent(phone, p -> {
            JsonObject created = new JsonObject();
            created.addProperty("userId", String.valueOf(100000 + accounts.size() + 1));
            created.addProperty("nick", nicks.has(p) ? nicks.get(p).getAsString() : "浣熊" + p.substring(7));
            created.addProperty("phone", p);
            return created;
        });
        send(exchange, 200, "application/json", gson.toJson(account).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The check-ins of the user the token header names (a signed-in user id): download answers
     * all items and logs; item and log add or replace the posted one by its id. Each answers
     * {code: 0, msg, data, log}.
     */
    private void checkIn(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null || accounts.values().stream().noneMatch(a -> token.equals(a.get("userId").getAsString()))) {
            send(exchange, 401, "application/json", "{\"code\":401,\"msg\":\"not signed in\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(checkInDir, token + ".json");
        JsonObject store = file.isFile() ? gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class)
                : gson.fromJson("{\"data\":[],\"log\":[]}", JsonObject.class);
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && (path.endsWith("/item") || path.endsWith("/log"))) {
            boolean item = path.endsWith("/item");
            String key = item ? "checkInItemId" : "checkInLogId";
            JsonObject posted = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            JsonArray rows = store.getAsJsonArray(item ? "data" : "log");
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (rows.get(i).getAsJsonObject().get(key).equals(posted.get(key))) {
                    rows.remove(i);
                }
            }
            rows.add(posted);
            Files.write(file.toPath(), gson.toJson(store).getBytes(StandardCharsets.UTF_8));
        }
        store.addProperty("code", 0);
        store.addProperty("msg", "");
        send(exchange, 200, "application/json", gson.toJson(store).getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the header token names a signed-in user. */
    private boolean signedIn(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("token");
        return token != null && accounts.values().stream().anyMatch(a -> token.equals(a.get("userId").getAsString()));
    }

    /** The request's query parameters, decoded. */
    private static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> params = new java.util.HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private JsonObject weatherData() throws IOException {
        return gson.fromJson(new String(Files.readAllBytes(new File(dataDir, "weather.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
    }

    private void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A signed-in user's weather of the city cityId now: {tem, wea, wea_img, win, air_level}. */
    private void dwWeather(HttpExchange exchange) throws IOException {
        if (!signedIn(exchange)) {
            json(exchange, 401, gson.fromJson("{\"message\":\"not signed in\"}", JsonObject.class));
            return;
        }
        JsonElement weather = weatherData().getAsJsonObject("dw_weather").get(String.valueOf(params(exchange).get("cityId")));
        json(exchange, weather == null ? 404 : 200, weather == null ? gson.fromJson("{\"message\":\"no such city\"}", JsonObject.class) : weather);
    }

    /** The cities whose name or province contains name: {code: 0, data: [{id, cityzh, provincezh, countryzh}]}. */
    private void dwCities(HttpExchange exchange) throws IOException {
        String name = params(exchange).getOrDefault("name", "");
        JsonArray found = new JsonArray();
        for (JsonElement city : weatherData().getAsJsonArray("dw_cities")) {
            JsonObject c = city.getAsJsonObject();
            if (!name.isEmpty() && (c.get("cityzh").getAsString().contains(name) || c.get("provincezh").getAsString().contains(name))) {
                found.add(c);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", found);
        json(exchange, 200, answer);
    }

    /** Seniverse's answer to a request without a key. */
    private boolean keyMissing(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (params.getOrDefault("key", "").isEmpty()) {
            json(exchange, 403, gson.fromJson("{\"status\":\"The API key is invalid.\",\"status_code\":\"AP010003\"}", JsonObject.class));
            return true;
        }
        return false;
    }

    /** Seniverse's weather now of location (its id or name): {results: [{location, now, last_update}]}. */
    private void seniverseNow(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        if (keyMissing(exchange, params)) {
            return;
        }
        JsonObject data = weatherData();
        String location = params.getOrDefault("location", "");
        for (JsonElement place : data.getAsJsonArray("seniverse_locations")) {
            JsonObject p = place.getAsJsonObject();
            if (location.equals(p.get("id").getAsString()) || location.equals(p.get("name").getAsString())) {
                JsonObject result = new JsonObject();
                result.add("location", p);
                result.add("now", data.getAsJsonObject("seniverse_now").get(p.get("id").getAsString()));
                result.addProperty("last_update", java.time.OffsetDateTime.now().withNano(0).toString());
                JsonArray results = new JsonArray();
                results.add(result);
                JsonObject answer = new JsonObject();
                answer.add("results", results);
                json(exchange, 200, answer);
                return;
            }
        }
        json(exchange, 404, gson.fromJson("{\"status\":\"The location can not be found.\",\"status_code\":\"AP010010\"}", JsonObject.class));
    }

    /** Seniverse's locations whose name or path contains q: {results: [{id, name, country, path, ...}]}. */
    private void seniverseSearch(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        if (keyMissing(exchange, params)) {
            return;
        }
        String q = params.getOrDefault("q", "");
        JsonArray found = new JsonArray();
        for (JsonElement place : weatherData().getAsJsonArray("seniverse_locations")) {
            if (!q.isEmpty() && place.getAsJsonObject().get("path").getAsString().contains(q)) {
                found.add(place);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", found);
        json(exchange, 200, answer);
    }

    /**
     * Today in history: the events of history.json on the day month/day, in the file's order
     * (oldest first), as {code: 0, msg, data: [{date, title, eid}]}.
     */
    private void historyEvents(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String day = params.getOrDefault("month", "") + "月" + params.getOrDefault("day", "") + "日";
        if (!day.matches("\\d{1,2}月\\d{1,2}日")) {
            json(exchange, 200, gson.fromJson("{\"code\":1,\"msg\":\"month and day wanted\"}", JsonObject.class));
            return;
        }
        JsonArray found = new JsonArray();
        for (JsonElement event : readJson(new File(dataDir, "history.json"), "[]").getAsJsonArray()) {
            if (event.getAsJsonObject().get("date").getAsString().endsWith("年" + day)) {
                found.add(event);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "success");
        answer.add("data", found);
        json(exchange, 200, answer);
    }

    /**
     * The horoscope of the sign consName (its Chinese name) for type "today", from
     * constellation.json, dated today: {code: 0, data: {name, datetime, date, all, ...}}.
     */
    private void constellation(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String name = params.getOrDefault("consName", "");
        JsonObject signs = readJson(new File(dataDir, "constellation.json"), "{}");
        if (!"today".equals(params.get("type")) || !signs.has(name)) {
            json(exchange, 200, gson.fromJson("{\"code\":1,\"msg\":\"no such sign or type\"}", JsonObject.class));
            return;
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        JsonObject data = signs.getAsJsonObject(name).deepCopy();
        data.addProperty("name", name);
        data.addProperty("datetime", today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日");
        data.addProperty("date", Long.parseLong(today.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        json(exchange, 200, answer);
    }

    /**
     * The chat of the user the token header names. connect: a server-sent-events stream that
     * starts with an "online" event, then has a "send" event each time someone posts and a "ping"
     * when nothing happened for raccoon.server.ping ms (15 s without it). send: posts {msg}, kept
     * in chat.json. Each event tells its user the other side's last message and nick, and the
     * user's own last message.
     */
    private void chat(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        JsonObject account = accounts.values().stream().filter(a -> a.get("userId").getAsString().equals(token)).findFirst().orElse(null);
        if (account == null) {
            send(exchange, 401, "application/json", "{\"code\":401,\"msg\":\"not signed in\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(checkInDir, "chat.json");
        if (exchange.getRequestURI().getPath().endsWith("/send") && "POST".equals(exchange.getRequestMethod())) {
            JsonObject posted = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            posted.addProperty("user", token);
            posted.add("nick", account.get("nick"));
            synchronized (chatStreams) {
                JsonArray messages = readJson(file, "[]");
                messages.add(posted);
                Files.write(file.toPath(), gson.toJson(messages).getBytes(StandardCharsets.UTF_8));
                for (Map.Entry<String, BlockingQueue<String>> stream : chatStreams) {
                    stream.getValue().add(chatEvent("send", stream.getKey(), messages));
                }
            }
            send(exchange, 200, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!exchange.getRequestURI().getPath().endsWith("/connect")) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map.Entry<String, BlockingQueue<String>> stream = new AbstractMap.SimpleEntry<>(token, new LinkedBlockingQueue<>());
        synchronized (chatStreams) {
            stream.getValue().add(chatEvent("online", token, readJson(file, "[]")));
            chatStreams.add(stream);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            while (true) {
                String event = stream.getValue().poll(Long.getLong("raccoon.server.ping", 15000), TimeUnit.MILLISECONDS);
                out.write(("data: " + (event == null ? "{\"type\":\"ping\"}" : event) + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the user went away
        } finally {
            chatStreams.remove(stream);
        }
    }

    /** The event of that type for the user: the latest message of someone else and the user's own. */
    private String chatEvent(String type, String user, JsonArray messages) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i).getAsJsonObject();
            boolean self = user.equals(message.get("user").getAsString());
            if (self && !event.has("selfMsg")) {
                event.add("selfMsg", message.get("msg"));
            } else if (!self && !event.has("otherMsg")) {
                event.add("otherMsg", message.get("msg"));
                event.add("otherNick", message.get("nick"));
            }
        }
        return gson.toJson(event);
    }

    /** {code: 0, msg, data} to a signed-in user, else 401 {code, msg}; data is made only for the former. */
    private void answerSignedIn(HttpExchange exchange, java.util.concurrent.Callable<JsonElement> data) throws IOException {
        JsonObject answer = new JsonObject();
        boolean signedIn = signedIn(exchange);
        answer.addProperty("code", signedIn ? 0 : 401);
        answer.addProperty("msg", signedIn ? "" : "not signed in");
        try {
            answer.add("data", signedIn ? data.call() : null);
        } catch (Exception e) {
            throw new IOException(e);
        }
        json(exchange, signedIn ? 200 : 401, answer);
    }

    /** A signed-in user's hot list of the source the path names (hot.json): {code: 0, msg, data}. */
    private void hotList(HttpExchange exchange) throws IOException {
        String source = exchange.getRequestURI().getPath().substring("/dialogwidget/hot/".length());
        JsonElement list = readJson(new File(dataDir, "hot.json"), "{}").getAsJsonObject().get(source);
        if (list == null) {
            json(exchange, 404, gson.fromJson("{\"code\":404,\"msg\":\"no such list\"}", JsonObject.class));
            return;
        }
        answerSignedIn(exchange, () -> list);
    }

    /**
     * A signed-in user's World Cup matches of today (worldcup.json, by day): those of the latest
     * match day up to today, else of the first; {code: 0, msg, data: {name, todayMath: {matchItemList}}}.
     */
    private void worldCupToday(HttpExchange exchange) throws IOException {
        answerSignedIn(exchange, () -> worldCupDay(java.time.LocalDate.now().toString()));
    }

    /** The cup's name and the matches of the latest match day up to today (yyyy-MM-dd), else of the first. */
    private JsonObject worldCupDay(String today) throws IOException {
        JsonObject cup = gson.fromJson(new String(Files.readAllBytes(new File(dataDir, "worldcup.json").toPath()),
                StandardCharsets.UTF_8).replace("{server}", url()), JsonObject.class);
        String day = null;
        for (String date : new java.util.TreeSet<>(cup.getAsJsonObject("days").keySet())) {
            if (day == null || date.compareTo(today) <= 0) {
                day = date;
            }
        }
        JsonObject todayMath = new JsonObject();
        todayMath.add("matchItemList", day == null ? new JsonArray() : cup.getAsJsonObject("days").get(day));
        JsonObject data = new JsonObject();
        data.add("name", cup.get("name"));
        data.add("todayMath", todayMath);
        return data;
    }


    /** The RSS feed the path names (stubs/data/rss); "{server}" in it becomes this server's address. */
    private void rss(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/rss/".length());
        File file = new File(new File(dataDir, "rss"), name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String feed = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", url());
        send(exchange, 200, "application/rss+xml", feed.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private <T extends JsonElement> T readJson(File file, String empty) throws IOException {

        String json = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : empty;
        return (T) gson.fromJson(json, JsonElement.class);
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(new File(dataDir, "files"), name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8421;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        AppServer server = new AppServer(port, data);
        server.start();
        System.out.println("app server at " + server.url() + ", data " + data.getAbsolutePath());
    }
}
