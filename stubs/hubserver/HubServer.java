/*
 * Small working replacement of the Hydro Hub server (the real one cannot be reached from here):
 * a plain JDK HTTP server with Gson that keeps accounts, sessions and each account's synchronized
 * data in memory and answers the app's six endpoints (login, registration, password-reset,
 * gcm-token, upload, errorlog) in the app's wire format. Requests are POSTs with a JSON body to
 * <base>/<endpoint>; the base path is free (e.g. http://127.0.0.1:8080/mobile/hydro/1/).
 *
 * Run beside the app:  java -cp <classes>:<gson.jar> hubserver.HubServer [port [ads.json]]
 * and start the app with -Dhydro.hub.url=http://127.0.0.1:<port>/mobile/hydro/
 * The optional ads.json holds ad settings in the app's AdsData format (as the ad server's samples, with
 * the banner and page URLs written out); each successful upload answer then carries them as adsOrder.
 *
 * Error codes: 202 unknown or invalid e-mail, 203 wrong password or unusable sign-in token,
 * 204 password too short, 301 e-mail already registered, 402 the device's data belongs to another
 * account, 501 unknown or expired session token. POST <base>/admin-command with
 * {"email":..,"command":"logout|changeToken|versionCode|factoryReset","code":..} queues a command
 * for the account's next answer.
 */
package hubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Requests run on pooled daemon threads, and answer() handles them under the server's lock. The
 * synchronized test helpers hold the same monitor, so the account, session and push-token maps
 * change one request at a time. Session tokens are random and never expire; a changeToken command
 * adds one more. Uploads stamp each change with the account's rising clock. They return the
 * records changed after the client's lastUploadTimestamp, leaving out those changed by the same
 * upload. Queued commands go out once, on the account's next login, registration, password-reset
 * or upload answer.
 */
public class HubServer {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MIN_PASSWORD_LENGTH = 6;

    /** A record kept for an account, stamped with the upload that last changed it. */
    private static class Record {
        JsonObject data;
        long changedAt;
        boolean removed;

        Record(JsonObject data, long changedAt) {
            this.data = data;
            this.changedAt = changedAt;
        }
    }

    private static class Account {
        long userId;
        String email;
        String password;
        String social;
        long clock;
        final Map<Long, Record> entries = new LinkedHashMap<>();
        final Map<String, Record> targets = new LinkedHashMap<>();
        final Map<String, Record> manualChanges = new LinkedHashMap<>();
        Record drinkwareTypes;
        Record userData;
        final List<JsonObject> errorLogs = new ArrayList<>();
        final List<JsonObject> pendingCommands = new ArrayList<>();
        int passwordResets;

        /** Upload timestamps in 0.1 ms units, strictly rising per account. */
        long nextTimestamp() {
            clock = Math.max(clock + 1, System.currentTimeMillis() * 10);
            return clock;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final HttpServer httpServer;
    private final JsonObject adsOrder;
    private long nextUserId = 1000;
    private long nextServerId = 1;

    private HubServer(int port, Path adsSettings) throws IOException {
        adsOrder = adsSettings != null ? JsonParser.parseString(Files.readString(adsSettings)).getAsJsonObject() : null;
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", this::handle);
        httpServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "hub-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** adsSettings: the file of ad settings that upload answers carry, or null for none. */
    public static HubServer start(int port, Path adsSettings) throws IOException {
        HubServer server = new HubServer(port, adsSettings);
        server.httpServer.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("Hub server on http://127.0.0.1:" + server.getPort()
                + "/mobile/hydro/1/ - start the app with -Dhydro.hub.url=http://127.0.0.1:" + server.getPort() + "/mobile/hydro/");
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** Number of entries the account holds (removed ones not counted), or -1 without the account. */
    public synchronized int countEntries(String email) {
        Account account = accounts.get(email.toLowerCase());
        if (account == null) {
            return -1;
        }
        int count = 0;
        for (Record record : account.entries.values()) {
            if (!record.removed) {
                count++;
            }
        }
        return count;
    }

    /** Push token last sent by a session of the account, or null. */
    public synchronized String getPushToken(String email) {
        for (Map.Entry<String, Account> session : sessions.entrySet()) {
            if (session.getValue().email.equalsIgnoreCase(email) && pushTokens.containsKey(session.getKey())) {
                return pushTokens.get(session.getKey());
            }
        }
        return null;
    }

    public synchronized int countErrorLogs(String email) {
        Account account = accounts.get(email.toLowerCase());
        return account != null ? account.errorLogs.size() : -1;
    }

    public synchronized int countPasswordResets(String email) {
        Account account = accounts.get(email.toLowerCase());
        return account != null ? account.passwordResets : -1;
    }

    /** Queues a command (logout, changeToken, versionCode with code, factoryReset) for the account. */
    public synchronized boolean queueCommand(String email, String command, Integer code) {
        Account account = accounts.get(email.toLowerCase());
        if (account == null) {
            return false;
        }
        JsonObject node = new JsonObject();
        node.addProperty("command", command);
        node.addProperty("id", account.userId);
        if ("changeToken".equalsIgnoreCase(command)) {
            String token = UUID.randomUUID().toString();
            sessions.put(token, account);
            node.addProperty("token", token);
        }
        if (code != null) {
            node.addProperty("code", code);
        }
        account.pendingCommands.add(node);
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        JsonObject answer;
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST only");
            }
            JsonObject request = JsonParser.parseString(readBody(exchange.getRequestBody())).getAsJsonObject();
            synchronized (this) {
                answer = answer(endpoint, request);
            }
            if (answer == null) {
                status = 404;
                answer = error(404, "Unknown endpoint " + endpoint);
            }
        } catch (RuntimeException exception) {
            status = 400;
            answer = error(400, "Bad request: " + exception.getMessage());
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    private static String readBody(InputStream input) throws IOException {
        byte[] bytes = input.readAllBytes();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private JsonObject answer(String endpoint, JsonObject request) {
        switch (endpoint) {
            case "login":
                return login(request.getAsJsonObject("login"));
            case "registration":
                return register(request.getAsJsonObject("registration"));
            case "password-reset":
                return resetPassword(request.getAsJsonObject("passwordReset"));
            case "gcm-token":
                return updatePushToken(request);
            case "upload":
                return upload(request);
            case "errorlog":
                return storeErrorLog(request);
            case "admin-command":
                return queueCommand(string(request, "email"), string(request, "command"), request.has("code") ? request.get("code").getAsInt() : null)
                        ? success() : error(202, null);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // ANSWERS

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        if (message != null) {
            error.addProperty("msg", message);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.add("error", error);
        return answer;
    }

    private JsonObject withCommands(Account account, JsonObject answer) {
        if (!account.pendingCommands.isEmpty()) {
            JsonArray commands = new JsonArray();
            account.pendingCommands.forEach(commands::add);
            account.pendingCommands.clear();
            answer.add("commands", commands);
        }
        return answer;
    }

    private JsonObject access(Account account, boolean loginRequired) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        JsonObject answer = success();
        answer.addProperty("userId", account.userId);
        answer.addProperty("token", token);
        answer.addProperty("email", account.email);
        answer.addProperty("loginRequired", loginRequired);
        return withCommands(account, answer);
    }

    private static String string(JsonObject node, String name) {
        JsonElement element = node != null ? node.get(name) : null;
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }

    /** The e-mail named in the payload of an (unsigned) sign-in token, or null. */
    private static String socialEmail(String token) {
        try {
            String[] parts = token.split("\\.");
            JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return string(payload, "email");
        } catch (RuntimeException exception) {
            return null;
        }
    }

    /** 402 when the device's data belongs to a user other than the account's. */
    private static boolean isOtherUsersDevice(JsonObject access, Account account) {
        return access.has("userId") && access.get("userId").getAsLong() != account.userId;
    }

    private JsonObject login(JsonObject login) {
        String type = string(login, "type");
        Account account;
        if ("emailPass".equals(type)) {
            String email = string(login, "email");
            account = email != null ? accounts.get(email.toLowerCase()) : null;
            if (account == null || account.password == null) {
                return error(202, null);
            }
            if (!account.password.equals(string(login, "password"))) {
                return error(203, null);
            }
        } else {
            String email = socialEmail(string(login, "token"));
            if (email == null) {
                return error(203, null);
            }
            account = accounts.get(email.toLowerCase());
            if (account == null) {
                return error(202, "No account uses " + email + ". Please register first.");
            }
        }
        if (isOtherUsersDevice(login, account)) {
            return error(402, null);
        }
        return access(account, false);
    }

    private JsonObject register(JsonObject registration) {
        String type = string(registration, "type");
        String email;
        String password = null;
        if ("emailPass".equals(type)) {
            email = string(registration, "email");
            password = string(registration, "password");
            if (email == null || !EMAIL.matcher(email).matches()) {
                return error(202, null);
            }
            if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
                return error(204, null);
            }
        } else {
            email = socialEmail(string(registration, "token"));
            if (email == null) {
                return error(203, null);
            }
        }
        Account account = accounts.get(email.toLowerCase());
        if (account != null && (password != null || account.social == null)) {
            return error(301, null);
        }
        if (account == null) {
            if (registration.has("userId")) {
                return error(402, null);
            }
            account = new Account();
            account.userId = nextUserId++;
            account.email = email;
            account.password = password;
            account.social = password == null ? type : null;
            accounts.put(email.toLowerCase(), account);
        } else if (isOtherUsersDevice(registration, account)) {
            return error(402, null);
        }
        return access(account, false);
    }

    private JsonObject resetPassword(JsonObject reset) {
        String email = string(reset, "email");
        Account account = email != null ? accounts.get(email.toLowerCase()) : null;
        if (account == null) {
            return error(202, null);
        }
        account.passwordResets++;
        System.out.println("Hub server: password reset requested for " + account.email);
        return withCommands(account, success());
    }

    private Account session(JsonObject request) {
        return sessions.get(string(request.getAsJsonObject("auth"), "token"));
    }

    private JsonObject updatePushToken(JsonObject request) {
        Account account = session(request);
        if (account == null) {
            return error(501, null);
        }
        String token = string(request, "gcmToken") != null ? string(request, "gcmToken") : string(request, "huaweiToken");
        pushTokens.put(string(request.getAsJsonObject("auth"), "token"), token);
        return success();
    }

    private JsonObject storeErrorLog(JsonObject request) {
        Account account = session(request);
        if (account == null) {
            return error(501, null);
        }
        JsonArray logs = request.getAsJsonArray("errorLogs");
        if (logs != null) {
            logs.forEach(log -> account.errorLogs.add(log.getAsJsonObject()));
        }
        return success();
    }

    // ---------------------------------------------------------------------------------------------
    // SYNCHRONIZATION

    private static boolean isNewFor(Record record, Long since, long now) {
        return record.changedAt != now && (since == null || record.changedAt > since);
    }

    private JsonObject upload(JsonObject request) {
        Account account = session(request);
        if (account == null) {
            return error(501, null);
        }
        JsonObject upload = request.getAsJsonObject("upload");
        Long since = upload.has("lastUploadTimestamp") ? upload.get("lastUploadTimestamp").getAsLong() : null;
        int unit = upload.has("capacityUnit") ? upload.get("capacityUnit").getAsInt() : 0;
        long now = account.nextTimestamp();

        JsonObject download = new JsonObject();
        download.add("ids", receiveEntries(account, upload.getAsJsonObject("entries"), unit, now));
        receiveDays(account.targets, upload.getAsJsonArray("targets"), unit, now);
        receiveDays(account.manualChanges, upload.getAsJsonArray("manualChanges"), null, now);
        if (upload.has("drinkwareTypes")) {
            JsonObject drinkware = upload.getAsJsonObject("drinkwareTypes").deepCopy();
            drinkware.addProperty("capacityUnit", unit);
            account.drinkwareTypes = new Record(drinkware, now);
        }
        if (upload.has("userData")) {
            JsonObject userData = upload.getAsJsonObject("userData").deepCopy();
            userData.addProperty("capacityUnit", unit);
            account.userData = new Record(userData, now);
        }

        JsonArray updated = new JsonArray();
        JsonArray removedIds = new JsonArray();
        for (Map.Entry<Long, Record> entry : account.entries.entrySet()) {
            Record record = entry.getValue();
            if (isNewFor(record, since, now)) {
                if (!record.removed) {
                    updated.add(record.data);
                } else if (since != null) {
                    removedIds.add(entry.getKey());
                }
            }
        }
        JsonObject entries = new JsonObject();
        entries.add("removedIds", removedIds);
        entries.add("updated", updated);
        download.add("entries", entries);
        download.add("targets", sendDays(account.targets, since, now));
        download.add("manualChanges", sendDays(account.manualChanges, since, now));
        if (account.drinkwareTypes != null && isNewFor(account.drinkwareTypes, since, now)) {
            download.add("drinkwareTypes", account.drinkwareTypes.data);
        }
        if (account.userData != null && isNewFor(account.userData, since, now)) {
            download.add("userData", account.userData.data);
        }
        download.addProperty("lastUploadTimestamp", now);

        JsonObject answer = success();
        answer.add("download", download);
        if (adsOrder != null) {
            answer.add("adsOrder", adsOrder);
        }
        return withCommands(account, answer);
    }

    /** Stores added, updated and removed entries; answers the server ids given to added ones. */
    private JsonObject receiveEntries(Account account, JsonObject entries, int unit, long now) {
        JsonArray idMap = new JsonArray();
        if (entries != null) {
            for (JsonElement element : array(entries, "added")) {
                JsonObject node = element.getAsJsonObject();
                long serverId = nextServerId++;
                account.entries.put(serverId, new Record(entry(serverId, node, unit), now));
                JsonObject ids = new JsonObject();
                ids.add("localId", node.get("localId"));
                ids.addProperty("serverId", serverId);
                idMap.add(ids);
            }
            for (JsonElement element : array(entries, "updated")) {
                JsonObject node = element.getAsJsonObject();
                Long serverId = node.has("serverId") ? node.get("serverId").getAsLong() : null;
                Record record = serverId != null ? account.entries.get(serverId) : null;
                if (record != null && !record.removed) {
                    record.data = entry(serverId, node, unit);
                    record.changedAt = now;
                }
            }
            for (JsonElement element : array(entries, "removed")) {
                JsonObject node = element.getAsJsonObject();
                Record record = node.has("serverId") ? account.entries.get(node.get("serverId").getAsLong()) : null;
                if (record != null) {
                    record.removed = true;
                    record.changedAt = now;
                }
            }
        }
        JsonObject ids = new JsonObject();
        ids.add("entries", idMap);
        return ids;
    }

    private static JsonArray array(JsonObject node, String name) {
        JsonArray array = node.getAsJsonArray(name);
        return array != null ? array : new JsonArray();
    }

    private static JsonObject entry(long serverId, JsonObject node, int unit) {
        String[] datetime = string(node, "datetime").split(" ");
        JsonObject entry = new JsonObject();
        entry.addProperty("serverId", serverId);
        entry.addProperty("date", datetime[0]);
        entry.addProperty("time", datetime[1]);
        entry.add("waterIntake", node.get("waterIntake"));
        entry.add("drinkwareType", node.get("drinkwareType"));
        entry.addProperty("capacityUnit", unit);
        entry.addProperty("type", node.has("type") ? node.get("type").getAsInt() : 0);
        return entry;
    }

    /** Goals and day toggles are kept per date; capacity values carry the unit they came in. */
    private static void receiveDays(Map<String, Record> days, JsonArray nodes, Integer unit, long now) {
        if (nodes != null) {
            for (JsonElement element : nodes) {
                JsonObject node = element.getAsJsonObject().deepCopy();
                if (string(node, "date") != null) {
                    if (unit != null) {
                        node.addProperty("capacityUnit", unit);
                    }
                    days.put(string(node, "date"), new Record(node, now));
                }
            }
        }
    }

    private static JsonArray sendDays(Map<String, Record> days, Long since, long now) {
        JsonArray nodes = new JsonArray();
        for (Record record : days.values()) {
            if (isNewFor(record, since, now)) {
                nodes.add(record.data);
            }
        }
        return nodes;
    }
}
