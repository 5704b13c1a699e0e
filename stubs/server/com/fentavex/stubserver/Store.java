// Stand-in for the app's server: the seed, the accounts, tips and chats in memory, and what each
// endpoint does with them. Replies are maps in the JSON shapes of the app's models.
package com.fentavex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Keeps accounts, tips with their saved attachment files, and chat messages in memory on top of a
 * fixed seed of agencies, broadcasts and pulses, and answers each endpoint call, passed in as a
 * Req, with a LinkedHashMap reply built by obj or fail. Signing in maps a fresh UUID token to the
 * user in tokens, except for guests, who get a null token; handlers that read r.user() need the
 * caller to have resolved that account first. A tip from a signed-in user opens its chat with the
 * agency's seeded messages, addressed to the user and unread, which myTips and chatAgencies count
 * and myChats marks read. Distances are great-circle miles, and a pulse radius given in feet is
 * turned into miles before the check.
 */
final class Store {
    record Seed(Version version, String chameleonLink, List<Agency> agencies, List<Post> broadcasts, List<Post> pulses) {
    }

    record Version(int id, int versionCode, String updatedAt) {
    }

    record Agency(int id, String name, String email, String logo, String state, String tipSuccessMsg,
                  List<Location> locations, List<Staff> users, List<String> chatMessages) {
    }

    record Location(int id, String latitude, String longitude) {
    }

    record Staff(int id, String name) {
    }

    /** A broadcast or a pulse: radius_type "1" is miles, "2" feet. */
    record Post(int id, int agencyId, String name, String details, String address, String latitude, String longitude,
                String radius, String radiusType, String createdDate, String link, String button1LinkText,
                String button1Link, String button2LinkText, String button2Link, List<String> images) {
    }

    record Upload(String fileName, byte[] data) {
    }

    /** One call: its form fields (or raw body), files, and the account of its token if any. */
    record Req(Map<String, String> form, List<Upload> files, String body, User user, String token) {
        String get(String name) {
            return form.getOrDefault(name, "");
        }
    }

    static final class User {
        int id;
        boolean guest;
        String name, email = "", passwordHash = "", latitude = "", longitude = "", firebaseToken = "", deviceType = "", macId = "";
    }

    static final class Message {
        int id, tipId, senderId, receiverId;
        String text, fromWhere, senderName;
        LocalDateTime created;
        boolean read;
    }

    /** Agencies this far from the given point count as near. */
    private static final double NEAR_MILES = 50;
    private static final List<String> SUSPECT_KEYS = List.of("suspect_name", "suspect_phone", "suspect_person_type",
            "suspect_sex", "suspect_height", "suspect_weight", "suspect_race", "suspect_eye_color", "suspect_hair_color",
            "suspect_age", "suspect_tattoos_marks", "suspect_other_info");
    private static final List<String> VEHICLE_KEYS = List.of("vehicle_year", "vehicle_make", "vehicle_model",
            "vehicle_type", "vehicle_color", "vehicle_tag", "vehicle_state", "vehicle_description");
    private static final DateTimeFormatter SQL_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CHAT_DATE = DateTimeFormatter.ofPattern("MM-dd-yyyy HH:mm:ss");

    private final Seed seed;
    private final Path uploads;
    private final SecureRandom random = new SecureRandom();
    final Map<String, User> tokens = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    final List<Tip> tips = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    final Map<String, String> resetCodes = new HashMap<>();
    private int versionCode;
    private String versionUpdatedAt;
    private int nextUserId = 1, nextTipId = 1, nextFileId = 1, nextRowId = 1, nextMessageId = 1;

    Store(Seed seed, Path uploads) {
        this.seed = seed;
        this.uploads = uploads;
        versionCode = seed.version().versionCode();
        versionUpdatedAt = seed.version().updatedAt();
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> fail(String message) {
        return obj("status", false, "message", message);
    }

    // ---- accounts

    Object register(Req r) {
        String name = r.get("name").trim(), email = r.get("email").trim(), password = r.get("password");
        if (name.isEmpty() || !validEmail(email) || password.length() < 6) {
            return fail("A name, a valid email and a password of at least 6 characters are required");
        }
        if (userByEmail(email) != null) {
            return fail("This email is already registered");
        }
        User u = newUser(false, name);
        u.email = email;
        u.passwordHash = hash(password);
        return signIn(u, r, "Registration successful");
    }

    Object login(Req r) {
        User u = userByEmail(r.get("email").trim());
        if (u == null || !u.passwordHash.equals(hash(r.get("password")))) {
            return fail("Invalid email or password");
        }
        return signIn(u, r, "Login successful");
    }

    Object guestLogin(Req r) {
        String macId = r.get("macid");
        if (macId.isEmpty()) {
            return fail("A device id is required");
        }
        User u = users.stream().filter(x -> x.guest && x.macId.equals(macId)).findFirst().orElse(null);
        if (u == null) {
            u = newUser(true, "Guest");
            u.macId = macId;
        }
        return signIn(u, r, "Login successful");
    }

    private User newUser(boolean guest, String name) {
        User u = new User();
        u.id = nextUserId++;
        u.guest = guest;
        u.name = name;
        users.add(u);
        return u;
    }

    /** Keeps the location and push token the call carries and issues a new token; a guest gets none. */
    private Map<String, Object> signIn(User u, Req r, String message) {
        if (point(r.get("latitude"), r.get("longitude")) != null) {
            u.latitude = r.get("latitude");
            u.longitude = r.get("longitude");
        }
        if (r.form().containsKey("firebase_token")) {
            u.firebaseToken = r.get("firebase_token");
            u.deviceType = r.get("device_type");
        }
        String token = u.guest ? null : UUID.randomUUID().toString();
        if (token != null) {
            tokens.put(token, u);
        }
        return obj("status", true, "message", message, "token", token, "user_details", obj("id", u.id, "name", u.name,
                "email", u.email, "password", u.passwordHash, "latitude", u.latitude, "longitude", u.longitude));
    }

    Object changeEmail(Req r) {
        String email = r.get("email").trim();
        User other = userByEmail(email);
        if (!validEmail(email) || (other != null && other != r.user())) {
            return updated(r, false, validEmail(email) ? "This email is already registered" : "Please enter a valid email");
        }
        r.user().email = email;
        return updated(r, true, "Email changed successfully");
    }

    Object updatePassword(Req r) {
        if (r.get("password").length() < 6) {
            return updated(r, false, "The password needs at least 6 characters");
        }
        r.user().passwordHash = hash(r.get("password"));
        return updated(r, true, "Password changed successfully");
    }

    private static Map<String, Object> updated(Req r, boolean status, String message) {
        return obj("status", status, "token", r.token(), "message", message);
    }

    Object forgotPassword(Req r) {
        User u = userByEmail(r.get("email").trim());
        if (u == null) {
            return fail("No account is registered with this email");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        resetCodes.put(u.email.toLowerCase(Locale.ROOT), code);
        System.out.println("Password reset code for " + u.email + ": " + code);
        return obj("status", true, "message", "A reset code was sent to " + u.email);
    }

    Object createNewPassword(Req r) {
        String email = r.get("email").trim().toLowerCase(Locale.ROOT), password = r.get("password");
        String code = resetCodes.get(email);
        if (code == null || !code.equals(r.get("otp").trim())) {
            return fail("The code is not valid");
        }
        if (password.length() < 6) {
            return fail("The password needs at least 6 characters");
        }
        if (!password.equals(r.get("confirm_password"))) {
            return fail("The passwords do not match");
        }
        userByEmail(email).passwordHash = hash(password);
        resetCodes.remove(email);
        return obj("status", true, "message", "Password changed successfully");
    }

    Object updateFirebase(Req r) {
        r.user().firebaseToken = r.get("firebase_token");
        r.user().deviceType = r.get("device_type");
        return obj("status", true, "message", "Firebase token saved");
    }

    Object userMacId(Req r) {
        r.user().macId = r.get("mac_id");
        return obj("status", true, "message", "Device id saved");
    }

    Object updateLatLong(Req r) {
        if (point(r.get("latitude"), r.get("longitude")) == null) {
            return fail("A valid latitude and longitude are required");
        }
        r.user().latitude = r.get("latitude");
        r.user().longitude = r.get("longitude");
        return obj("status", true, "message", "Location saved");
    }

    private User userByEmail(String email) {
        return users.stream().filter(u -> !u.guest && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String hash(String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- broadcasts, pulses, agencies

    /** The broadcasts whose centre lies within radius miles of the point. */
    Object broadcasts(Req r) {
        double[] at = point(r.get("latitude"), r.get("longitude"));
        double radius = number(r.get("radius"));
        if (at == null || Double.isNaN(radius)) {
            return fail("Latitude, longitude and radius are required");
        }
        List<Object> found = new ArrayList<>();
        for (Post b : seed.broadcasts()) {
            if (miles(at, point(b.latitude(), b.longitude())) <= radius) {
                found.add(obj("id", b.id(), "name", b.name(), "details", b.details(), "latitude", b.latitude(),
                        "longitude", b.longitude(), "radius", b.radius(), "radius_type", b.radiusType(),
                        "agency_logo", agency(b.agencyId()).logo()));
            }
        }
        return obj("status", true, "message", found.isEmpty() ? "No current broadcast near you" : "", "post_details", found);
    }

    Object broadcastById(Req r) {
        return description(post(seed.broadcasts(), r.get("id")));
    }

    Object notificationDetails(Req r) {
        return description(post("pulse".equalsIgnoreCase(r.get("type")) ? seed.pulses() : seed.broadcasts(), r.get("id")));
    }

    private Object description(Post p) {
        if (p == null) {
            return fail("No such broadcast");
        }
        return obj("status", true, "description", obj("id", p.id(), "name", p.name(), "details", p.details(),
                "link", p.link(), "button1_link_text", p.button1LinkText(), "button1_link", p.button1Link(),
                "button2_link_text", p.button2LinkText(), "button2_link", p.button2Link(),
                "agency_logo", agency(p.agencyId()).logo(), "broadcast_images", images(p)));
    }

    /** The pulses whose area holds the user's last known location, newest first. */
    Object pulses(Req r) {
        double[] at = point(r.user().latitude, r.user().longitude);
        List<Object> found = new ArrayList<>();
        seed.pulses().stream().sorted(Comparator.comparing(Post::createdDate, Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed()).forEach(p -> {
            double radius = number(p.radius());
            if (at != null && miles(at, point(p.latitude(), p.longitude())) <= ("2".equals(p.radiusType()) ? radius / 5280 : radius)) {
                found.add(obj("id", p.id(), "name", p.name(), "details", p.details(), "agency_name",
                        agency(p.agencyId()).name(), "address", p.address(), "created_date", p.createdDate(),
                        "broadcast_images", images(p)));
            }
        });
        return obj("status", true, "details", found);
    }

    /** A pulse of the agency within a mile of the point; createdDate may be null. */
    void addPulse(int agencyId, String name, String details, String address, String latitude, String longitude,
                  String createdDate, List<String> images) {
        seed.pulses().add(new Post(seed.pulses().size() + 1, agencyId, name, details, address, latitude, longitude,
                "1", "1", createdDate, "", "", "", "", "", images));
    }

    private static List<Object> images(Post p) {
        List<Object> images = new ArrayList<>();
        p.images().forEach(image -> images.add(obj("image", image)));
        return images;
    }

    /** Agency locations near the point or in the state, nearest first. */
    Object agencies(Req r) {
        return agencyRows(point(r.get("latitude"), r.get("longitude")), r.get("state").trim());
    }

    Object agenciesByState(Req r) {
        return agencyRows(null, r.get("state").trim());
    }

    private Object agencyRows(double[] at, String state) {
        List<Map.Entry<Double, Object>> found = new ArrayList<>();
        for (Agency a : seed.agencies()) {
            for (Location l : a.locations()) {
                double d = at == null ? Double.MAX_VALUE : miles(at, point(l.latitude(), l.longitude()));
                if (d <= NEAR_MILES || (!state.isEmpty() && a.state().equalsIgnoreCase(state))) {
                    found.add(Map.entry(d, obj("id", a.id(), "location_id", l.id(), "name", a.name(),
                            "latitude", l.latitude(), "longitude", l.longitude())));
                }
            }
        }
        found.sort(Map.Entry.comparingByKey());
        return obj("status", !found.isEmpty(), "message", found.isEmpty() ? "No agency found" : "",
                "details", found.stream().map(Map.Entry::getValue).toList());
    }

    // ---- tips

    /** A tip names "agency_id" ("12" or "12_3" with a location), else a broadcast_id or pulse_id. */
    Object createTip(Req r) throws IOException {
        String[] ids = r.get("agency_id").split("_");
        Agency agency = null;
        int locationId = 0;
        if (!ids[0].isBlank()) {
            agency = agency((int) number(ids[0]));
            locationId = ids.length > 1 ? (int) number(ids[1]) : 0;
            int location = locationId;
            if (agency != null && location != 0 && agency.locations().stream().noneMatch(l -> l.id() == location)) {
                agency = null;
            }
        } else {
            Post post = r.get("pulse_id").isEmpty() ? post(seed.broadcasts(), r.get("broadcast_id")) : post(seed.pulses(), r.get("pulse_id"));
            agency = post == null ? null : agency(post.agencyId());
        }
        if (agency == null) {
            return fail("Please select an agency");
        }
        if (r.get("name").isBlank() && r.get("tips_information").isBlank()) {
            return fail("Please enter the tip's topic or information");
        }
        Tip tip = new Tip(nextTipId++, r.user() == null ? null : r.user().id, agency.id(), locationId, r.form(),
                UUID.randomUUID().toString().substring(0, 8));
        for (Upload upload : r.files()) {
            int id = nextFileId++;
            Path file = uploads.resolve(id + "_" + Path.of(upload.fileName()).getFileName().toString().replaceAll("[^\\w.-]", "_"));
            Files.write(file, upload.data());
            tip.attachments.put(id, file);
        }
        tips.add(tip);
        if (tip.userId != null) {
            agency.chatMessages().forEach(text -> addMessage(tip, false, text));
        }
        return tipResponse(tip, "Tip submitted successfully");
    }

    /** The InformationSend body: tips_id, arrPerson and arrVehicle. */
    Object addPersonsAndVehicles(Req r) {
        JsonObject in = JsonParser.parseString(r.body()).getAsJsonObject();
        Tip tip = tip((int) number(in.has("tips_id") ? in.get("tips_id").getAsString() : ""));
        if (tip == null || !Objects.equals(tip.userId, r.user() == null ? null : r.user().id)) {
            return fail("No such tip");
        }
        addRows(tip, tip.persons, in.get("arrPerson"), SUSPECT_KEYS);
        addRows(tip, tip.vehicles, in.get("arrVehicle"), VEHICLE_KEYS);
        return tipResponse(tip, "Tip details submitted successfully");
    }

    private void addRows(Tip tip, List<Map<String, Object>> to, JsonElement rows, List<String> keys) {
        if (rows == null || !rows.isJsonArray()) {
            return;
        }
        String now = LocalDateTime.now().format(SQL_DATE);
        for (JsonElement element : rows.getAsJsonArray()) {
            JsonObject in = element.getAsJsonObject();
            Map<String, Object> row = obj("id", nextRowId++, "tips_id", tip.id);
            keys.stream().filter(k -> in.has(k) && !in.get(k).isJsonNull()).forEach(k -> row.put(k, in.get(k).getAsString()));
            row.put("created_date", now);
            row.put("updated_date", now);
            to.add(row);
        }
    }

    private Map<String, Object> tipResponse(Tip tip, String message) {
        Agency a = agency(tip.agencyId);
        return obj("status", true, "message", message, "tips_id", tip.id, "agency_name", a.name(),
                "agency_image", Objects.toString(a.logo(), ""), "tip_success_msg", Objects.toString(a.tipSuccessMsg(), ""));
    }

    /** The user's tips, newest first; a tip without persons or vehicles leaves those keys out. */
    Object myTips(Req r) {
        List<Object> details = new ArrayList<>();
        for (int i = tips.size() - 1; i >= 0; i--) {
            Tip t = tips.get(i);
            if (Objects.equals(t.userId, r.user().id)) {
                List<Object> attachments = new ArrayList<>();
                t.attachments.forEach((id, file) -> attachments.add(obj("id", id, "image", file.getFileName().toString())));
                details.add(obj("id", t.id, "name", t.field("name"), "agency_id", t.agencyId, "agency_name",
                        agency(t.agencyId).name(), "tips_information", t.field("tips_information"), "address",
                        t.field("address"), "hear_about", t.field("hear_about"), "known_person", t.field("known_person"),
                        "status_name", t.status, "is_chat_unread", unread(t), "suspects", t.persons.isEmpty() ? null : t.persons,
                        "vehicles", t.vehicles.isEmpty() ? null : t.vehicles, "tips_attachments", attachments));
            }
        }
        return obj("status", true, "details", details);
    }

    // ---- chats

    /** The agencies the user has sent tips to, the latest first, with their unread messages. */
    Object chatAgencies(Req r) {
        Map<Integer, Map<String, Object>> rows = new LinkedHashMap<>();
        for (int i = tips.size() - 1; i >= 0; i--) {
            Tip t = tips.get(i);
            if (Objects.equals(t.userId, r.user().id)) {
                Agency a = agency(t.agencyId);
                Map<String, Object> row = rows.computeIfAbsent(a.id(), id -> obj("id", id, "name", a.name(),
                        "email", a.email(), "count_unread", 0, "chat_code", t.chatCode));
                row.put("count_unread", (int) row.get("count_unread") + unread(t));
            }
        }
        return obj("status", true, "token", r.token(), "data", new ArrayList<>(rows.values()));
    }

    /** The chat of a tip (without tip_id: the user's latest tip to the agency); marks it read. */
    Object myChats(Req r) {
        Agency agency = agency((int) number(r.get("agency_id")));
        String tipId = r.get("tip_id");
        Tip tip = null;
        for (Tip t : tips) {
            if (tipId.isEmpty() ? agency != null && t.agencyId == agency.id() && Objects.equals(t.userId, r.user().id)
                    : String.valueOf(t.id).equals(tipId)) {
                tip = t;
            }
        }
        if (agency == null || (tip == null && !tipId.isEmpty())
                || (tip != null && (tip.agencyId != agency.id() || !Objects.equals(tip.userId, r.user().id)))) {
            return obj("status", false, "token", r.token(), "data", List.of());
        }
        List<Object> data = new ArrayList<>();
        for (Message m : messages) {
            if (tip != null && m.tipId == tip.id) {
                m.read |= m.receiverId == r.user().id;
                data.add(obj("id", m.id, "message", m.text, "tips_id", m.tipId, "chat_code", tip.chatCode,
                        "sender_id", m.senderId, "receiver_id", m.receiverId, "from_where", m.fromWhere,
                        "created_date", m.created.format(CHAT_DATE), "sender_name", m.senderName));
            }
        }
        List<Object> staff = new ArrayList<>();
        agency.users().forEach(s -> staff.add(obj("id", String.valueOf(s.id()), "name", s.name(), "device_type", "web", "firebase_token", "")));
        return obj("status", true, "token", r.token(), "tips_id", tip == null ? "" : String.valueOf(tip.id),
                "chat_code", tip == null ? "" : tip.chatCode, "time_zone", ZoneId.systemDefault().getId(),
                "agency_users", staff, "is_chat_anonymous", tip == null ? 0 : tip.chatAnonymous, "data", data);
    }

    Object chatAnonymous(Req r) {
        Tip tip = tip((int) number(r.get("tip_id")));
        if (tip == null || !Objects.equals(tip.userId, r.user().id) || !tip.chatCode.equals(r.get("chat_code"))) {
            return obj("status", false, "token", r.token(), "message", "No such chat");
        }
        tip.chatAnonymous = "1".equals(r.get("is_chat_anonymous")) ? 1 : 0;
        return obj("status", true, "token", r.token(), "chat_code", tip.chatCode, "tips_id", String.valueOf(tip.id),
                "message", tip.chatAnonymous == 1 ? "Your name is hidden in this chat" : "Your name is shown in this chat");
    }

    /** A message on a signed-in user's tip: from the user, or else from the tip's agency, unread. */
    void addMessage(Tip tip, boolean fromUser, String text) {
        User user = users.stream().filter(u -> Objects.equals(u.id, tip.userId)).findFirst().orElseThrow();
        Staff staff = agency(tip.agencyId).users().get(0);
        Message m = new Message();
        m.id = nextMessageId++;
        m.tipId = tip.id;
        m.text = text;
        m.created = LocalDateTime.now();
        m.senderId = fromUser ? user.id : staff.id();
        m.receiverId = fromUser ? staff.id() : user.id;
        m.senderName = fromUser ? user.name : staff.name();
        m.fromWhere = fromUser ? "app" : "agency";
        m.read = fromUser;
        messages.add(m);
    }

    private int unread(Tip tip) {
        return (int) messages.stream().filter(m -> m.tipId == tip.id && !m.read && Objects.equals(m.receiverId, tip.userId)).count();
    }

    // ---- app settings

    Object version(Req r) {
        return obj("status", true, "message", "", "data", obj("version_details", obj("id", seed.version().id(),
                "version_code", versionCode, "updated_at", versionUpdatedAt)));
    }

    void setVersionCode(int code) {
        versionCode = code;
        versionUpdatedAt = LocalDateTime.now().format(SQL_DATE);
    }

    Object chameleon(Req r) {
        return obj("status", true, "chameleon_link", seed.chameleonLink(), "message", "");
    }

    // ---- images

    /**
     * An image by its download path: "tips/" and a file name the tip lists give, or "broadcasts/"
     * or "announcements/" and an image of a seeded broadcast or pulse; else null.
     */
    byte[] image(String path) throws IOException {
        String kind = path.substring(0, path.indexOf('/') + 1), name = path.substring(kind.length());
        for (Tip t : kind.equals("tips/") ? tips : List.<Tip>of()) {
            for (Path file : t.attachments.values()) {
                if (file.getFileName().toString().equals(name)) {
                    return Files.readAllBytes(file);
                }
            }
        }
        List<Post> posts = kind.equals("broadcasts/") ? seed.broadcasts() : kind.equals("announcements/") ? seed.pulses() : List.of();
        return posts.stream().anyMatch(p -> p.images().contains(name)) ? StubServer.resource("images/" + name) : null;
    }

    // ---- lookups

    Tip tip(int id) {
        return tips.stream().filter(t -> t.id == id).findFirst().orElse(null);
    }

    private Agency agency(int id) {
        return seed.agencies().stream().filter(a -> a.id() == id).findFirst().orElse(null);
    }

    private static Post post(List<Post> posts, String id) {
        return posts.stream().filter(p -> String.valueOf(p.id()).equals(id.trim())).findFirst().orElse(null);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double[] point(String latitude, String longitude) {
        double lat = number(latitude), lon = number(longitude);
        return Double.isNaN(lat) || Double.isNaN(lon) ? null : new double[]{lat, lon};
    }

    /** Great-circle distance in miles. */
    private static double miles(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }
}
