// Stand-in for the app's server: RestInterface's endpoints under http://127.0.0.1:PORT/api/ on the
// JDK's HTTP server, JSON by Gson, state in memory, seeded from stubs/server/seed.json; the images
// of tips, broadcasts and pulses under http://127.0.0.1:PORT/downloadimage/.
package com.fentavex.stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private interface Endpoint {
        Object call(Store.Req request) throws IOException;
    }

    /**
     * Who may call: anyone; a guest too, whose empty "Authorizations" names no account; only the
     * holder of an issued token. A token that was never issued is refused on every route.
     */
    private enum Access { ANYONE, GUEST, ACCOUNT }

    private record Route(Access access, Endpoint endpoint) {
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Store store;
    private final Map<String, Route> routes;
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Integer> answerNext = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        String seed = new String(resource("seed.json"), StandardCharsets.UTF_8);
        store = new Store(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(seed, Store.Seed.class), Files.createTempDirectory("stub-server-uploads"));
        routes = Map.ofEntries(
                route("GET getVersionCode/s3", Access.ANYONE, store::version),
                route("GET V1/guest/chameleon", Access.ANYONE, store::chameleon),
                route("POST V1/UsersController/register", Access.ANYONE, store::register),
                route("POST V1/UsersController/login", Access.ANYONE, store::login),
                route("POST V1/UsersController/guestloginregister", Access.ANYONE, store::guestLogin),
                route("POST V1/UsersController/forgot_password", Access.ANYONE, store::forgotPassword),
                route("POST V1/UsersController/create_new_password", Access.ANYONE, store::createNewPassword),
                route("POST V1/UsersController/change_email", Access.ACCOUNT, store::changeEmail),
                route("POST V1/UsersController/update_password", Access.ACCOUNT, store::updatePassword),
                route("POST V1/UsersController/updatefirebase", Access.GUEST, store::updateFirebase),
                route("POST V1/UsersController/user_macid", Access.GUEST, store::userMacId),
                route("POST V1/UsersController/update_user_latlong", Access.GUEST, store::updateLatLong),
                route("POST V1/BroadcastController/broadcastdetails", Access.GUEST, store::broadcasts),
                route("POST V1/BroadcastController/getdetailsbyid", Access.GUEST, store::broadcastById),
                route("POST V1/BroadcastController/getpushnotification_details", Access.GUEST, store::notificationDetails),
                route("POST V1/PulseController/mypulse", Access.GUEST, store::pulses),
                route("POST V1/BroadcastController/getagency", Access.GUEST, store::agencies),
                route("POST V1/guest/getagency", Access.ANYONE, store::agencies),
                route("POST V1/BroadcastController/getagency_state", Access.GUEST, store::agenciesByState),
                route("POST V1/SubmittedTipsController/create_new", Access.ACCOUNT, store::createTip),
                route("POST V1/guest/tip_submit", Access.ANYONE, store::createTip),
                route("POST V1/SubmittedTipsController/multi_suspect_vehicle_new", Access.ACCOUNT, store::addPersonsAndVehicles),
                route("POST V1/guest/multi_suspect_vehicle_new", Access.ANYONE, store::addPersonsAndVehicles),
                route("POST V1/SubmittedTipsController/mytips_new", Access.GUEST, store::myTips),
                route("GET V1/SubmittedTipsController/chat_agency_list", Access.GUEST, store::chatAgencies),
                route("POST V1/SubmittedTipsController/my_chats", Access.GUEST, store::myChats),
                route("POST V1/SubmittedTipsController/make_chat_anonymous", Access.GUEST, store::chatAnonymous));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private static Map.Entry<String, Route> route(String key, Access access, Endpoint endpoint) {
        return Map.entry(key, new Route(access, endpoint));
    }

    /** A file of stubs/server: from the class path, or else from the project's folder. */
    static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            return in != null ? in.readAllBytes() : Files.readAllBytes(Path.of("stubs/server", name));
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening on http://127.0.0.1:" + server.port() + "/api/");
    }

    // ---- for tests

    /** The tips received so far, oldest first. */
    public List<Tip> tips() {
        synchronized (store) {
            return List.copyOf(store.tips);
        }
    }

    /** The reset code forgot_password last issued for the email, or null. */
    public String resetCode(String email) {
        synchronized (store) {
            return store.resetCodes.get(email.toLowerCase(Locale.ROOT));
        }
    }

    /** The next call of the endpoint ("POST V1/UsersController/login") gets this HTTP code and a failure. */
    public void answerNext(String endpoint, int code) {
        synchronized (store) {
            answerNext.put(endpoint, code);
        }
    }

    public void setVersionCode(int versionCode) {
        synchronized (store) {
            store.setVersionCode(versionCode);
        }
    }

    /** What the account of this token last sent: firebase_token, device_type, mac_id, latitude, longitude. */
    public Map<String, String> account(String token) {
        synchronized (store) {
            Store.User u = store.tokens.get(token);
            return Map.of("firebase_token", u.firebaseToken, "device_type", u.deviceType, "mac_id", u.macId,
                    "latitude", u.latitude, "longitude", u.longitude);
        }
    }

    /** Adds a message to a signed-in user's tip: from the user, or else from its agency (unread). */
    public void addChatMessage(int tipId, boolean fromUser, String text) {
        synchronized (store) {
            store.addMessage(store.tip(tipId), fromUser, text);
        }
    }

    /** Adds a pulse of the agency shown within a mile of the point; createdDate "yyyy-MM-dd HH:mm:ss" or null. */
    public void addPulse(int agencyId, String name, String details, String address, String latitude, String longitude,
                         String createdDate, String... images) {
        synchronized (store) {
            store.addPulse(agencyId, name, details, address, latitude, longitude, createdDate, List.of(images));
        }
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/downloadimage/")) {
            byte[] image;
            try {
                synchronized (store) {
                    image = store.image(path.substring("/downloadimage/".length()));
                }
            } catch (IOException e) {
                image = null; // a seeded name without its file
            }
            if (image != null) {
                send(exchange, 200, URLConnection.guessContentTypeFromName(path), image);
                return;
            }
        }
        int code = 200;
        Object reply;
        try {
            Route route = path.startsWith("/api/") ? routes.get(exchange.getRequestMethod() + " " + path.substring(5)) : null;
            byte[] body = exchange.getRequestBody().readAllBytes();
            String token = exchange.getRequestHeaders().getFirst("Authorizations");
            synchronized (store) {
                Store.User user = token == null ? null : store.tokens.get(token);
                Integer forced = answerNext.remove(exchange.getRequestMethod() + " " + path.substring(Math.min(5, path.length())));
                if (forced != null) {
                    code = forced;
                    reply = Store.fail("HTTP " + forced);
                } else if (route == null) {
                    code = 404;
                    reply = Store.fail("No such endpoint");
                } else if (token == null ? route.access() != Access.ANYONE
                        : token.isEmpty() ? route.access() == Access.ACCOUNT : user == null) {
                    code = 401;
                    reply = Store.fail("Unauthorized");
                } else {
                    // a guest calls as an account that has nothing and keeps nothing it is sent
                    Store.User caller = "".equals(token) && route.access() == Access.GUEST ? new Store.User() : user;
                    reply = route.endpoint().call(request(exchange.getRequestHeaders().getFirst("Content-Type"), body, caller, token));
                }
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = Store.fail("Bad request: " + e.getMessage());
        }
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** Reads url-encoded and multipart/form-data bodies into fields and files; keeps the raw body. */
    private static Store.Req request(String contentType, byte[] body, Store.User user, String token) {
        Map<String, String> form = new LinkedHashMap<>();
        List<Store.Upload> files = new ArrayList<>();
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            byte[] delimiter = ("--" + contentType.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
                int start = at + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headersEnd < 0) {
                    break;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                Matcher name = NAME.matcher(headers), fileName = FILE_NAME.matcher(headers);
                byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                if (!name.find()) {
                    throw new IllegalArgumentException("a part without a name");
                } else if (fileName.find()) {
                    files.add(new Store.Upload(fileName.group(1), data));
                } else {
                    form.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }
        return new Store.Req(form, files, new String(body, StandardCharsets.UTF_8), user, token);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
