// Stand-in for the event API: a small in-memory server that answers the calls of the app's
// Retrofit services (AuthService, UserService, EventService, PipelineService, ClaimService).
// State is seeded from seed.json (next to this class on the class path) and kept in memory.
package org.ralnonor.hackthenorth.stub;

import com.google.gson.*;
import java.io.*;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.*;
import okio.Buffer;

public class ApiServer {
    public static final int EVENT_ID = 1659;
    public static final int SUBMITTED = 1410, CLAIMED = 1411, RESOLVED = 1412, DELETED = 1414;
    static final String EVENT = "events/hackthenorth2017/";

    /** One recorded QR scan: who (scannedBy) scanned whom (userId) at which activity. */
    public static class Scan {
        public final String activitySlug, createdAt;
        public final int userId, scannedBy;

        Scan(String activitySlug, int userId, int scannedBy, String createdAt) {
            this.activitySlug = activitySlug;
            this.userId = userId;
            this.scannedBy = scannedBy;
            this.createdAt = createdAt;
        }
    }

    /** An error answer: status code, reason phrase for the status line, message for the body. */
    static class ApiError extends RuntimeException {
        final int code;
        final String reason;

        ApiError(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<Integer, String> slackIds = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, JsonObject> attendees = new LinkedHashMap<>(); // {id, user_id, role}
    private final Map<Integer, JsonObject> claims = new LinkedHashMap<>();    // stored form, see seed.json
    private final Map<Integer, byte[]> avatars = new HashMap<>();
    private final Map<String, JsonArray> lists = new HashMap<>();             // faq, updates, ...
    private final List<Scan> scans = new ArrayList<>();
    private JsonObject categories;
    private int nextAttendeeId = 1000, nextClaimId = 1000, nextEventRoleId = 1000, nextAvatarId = 1;

    // ---------------------------------------------------------------- lifecycle

    public ApiServer(int port) throws IOException {
        loadSeed();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }

    /** e.g. "http://127.0.0.1:41234/" (ends with "/", as Retrofit wants). */
    public String baseUrl() { return "http://127.0.0.1:" + server.getPort() + "/"; }

    public int port() { return server.getPort(); }

    /** The underlying MockWebServer, e.g. for takeRequest() or getRequestCount() in tests. */
    public MockWebServer mockWebServer() { return server; }

    public void shutdown() throws IOException { server.shutdown(); }

    public static void main(String[] args) throws Exception {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(api.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- read access for tests

    /** A copy of the user's JSON as the API serves it, or null. */
    public synchronized JsonObject user(int id) {
        JsonObject u = users.get(id);
        return u == null ? null : u.deepCopy();
    }

    /** Logs in without HTTP; returns a fresh token, or null on wrong credentials. */
    public synchronized String login(String email, String password) {
        for (Map.Entry<Integer, JsonObject> e : users.entrySet()) {
            if (email.equalsIgnoreCase(str(e.getValue(), "email", "")) && password.equals(passwords.get(e.getKey()))) {
                return newToken(e.getKey());
            }
        }
        return null;
    }

    /** A fresh valid token for that user (no password needed). */
    public synchronized String tokenFor(int userId) {
        if (!users.containsKey(userId)) throw new IllegalArgumentException("No user " + userId);
        return newToken(userId);
    }

    /** A claim as the API serves it, or null. */
    public synchronized JsonObject claim(int id) {
        JsonObject c = claims.get(id);
        return c == null ? null : renderClaim(c);
    }

    /** All claims (every stage) as the API serves them. */
    public synchronized List<JsonObject> claims() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : claims.values()) out.add(renderClaim(c));
        return out;
    }

    /** The mentor attendees as GET attendees?role=mentor serves them. */
    public synchronized List<JsonObject> mentors() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : attendeeList("mentor")) out.add(e.getAsJsonObject());
        return out;
    }

    public synchronized List<Scan> scans() { return new ArrayList<>(scans); }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json is not on the class path");
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            int id = u.get("id").getAsInt();
            passwords.put(id, u.remove("password").getAsString());
            JsonElement slack = u.remove("slack");
            if (slack != null && !slack.isJsonNull()) slackIds.put(id, slack.getAsString());
            users.put(id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("attendees")) {
            attendees.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("claims")) {
            claims.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (String name : new String[]{"faq", "updates", "schedule", "activities", "sponsors"}) {
            lists.put(name, seed.getAsJsonArray(name));
        }
        categories = seed.getAsJsonObject("categories");
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized MockResponse handle(RecordedRequest req) {
        try {
            return route(req);
        } catch (ApiError e) {
            return error(e.code, e.reason, e.getMessage());
        } catch (IllegalStateException | UnsupportedOperationException | ClassCastException | NumberFormatException e) {
            return error(400, "Bad Request", "Malformed request body: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(500, "Internal Server Error", String.valueOf(e));
        }
    }

    private MockResponse route(RecordedRequest req) {
        HttpUrl url = req.getRequestUrl();
        String path = String.join("/", url.pathSegments()).replaceAll("/+$", "");
        String call = req.getMethod() + " " + path;
        byte[] body = req.getBody().readByteArray();
        String[] m;

        // Calls that need no token.
        if (call.equals("POST auth/login")) return login(json(body));
        if ((m = match("GET " + EVENT + "(faq|updates|schedule|activities|sponsors)", call)) != null) {
            return ok(lists.get(m[1]).deepCopy());
        }
        if (call.equals("GET " + EVENT + "attendees")) return ok(attendeeList(url.queryParameter("role")));
        if ((m = match("GET avatars/(\\d+)\\.jpg", call)) != null) return avatar(Integer.parseInt(m[1]));

        if ((m = match("(GET|PUT) users/(\\d+)", call)) != null) {
            int me = auth(url), id = Integer.parseInt(m[2]);
            return m[1].equals("GET") ? ok(userOr404(id).deepCopy()) : putUser(me, id, json(body));
        }
        if ((m = match("GET users/(\\d+)/slack", call)) != null) {
            auth(url);
            int id = Integer.parseInt(m[1]);
            userOr404(id);
            if (!slackIds.containsKey(id)) throw new ApiError(404, "Not Found", "User has no Slack account");
            return ok(obj("value", slackIds.get(id)));
        }
        if ((m = match("POST users/(\\d+)/avatar", call)) != null) {
            return postAvatar(auth(url), Integer.parseInt(m[1]), req.getHeader("Content-Type"), body);
        }
        if (call.equals("POST " + EVENT + "attendees")) return postAttendee(auth(url), json(body));
        if ((m = match("DELETE " + EVENT + "attendees/(\\d+)", call)) != null) {
            return deleteAttendee(auth(url), Integer.parseInt(m[1]));
        }
        if (call.equals("GET pipelines/1361/fields/1751")) {
            auth(url);
            return ok(categories.deepCopy());
        }
        if (call.equals("GET pipelines/1361/claims")) {
            auth(url);
            return listClaims(url);
        }
        if (call.equals("POST pipelines/1361/claims")) return postClaim(auth(url), json(body));
        if (call.equals("POST pipelines/1346/claims")) return postScan(auth(url), json(body));
        if ((m = match("(GET|PUT) claims/(\\d+)", call)) != null) {
            int me = auth(url);
            JsonObject c = claimOr404(Integer.parseInt(m[2]));
            return m[1].equals("GET") ? ok(renderClaim(c)) : putClaim(me, c, json(body));
        }
        if ((m = match("(POST|DELETE) claims/(\\d+)/collaborators", call)) != null) {
            auth(url);
            JsonObject c = claimOr404(Integer.parseInt(m[2]));
            return collaborator(c, m[1].equals("POST"), json(body));
        }
        throw new ApiError(404, "Not Found", "No such endpoint: " + call);
    }

    /** The token's user id; 401 "Not authorized with token" when it is missing or unknown. */
    private int auth(HttpUrl url) {
        Integer id = tokens.get(url.queryParameter("token"));
        if (id == null) throw new ApiError(401, "Not authorized with token", "Not authorized with token");
        return id;
    }

    // ---------------------------------------------------------------- auth and users

    private MockResponse login(JsonObject body) {
        String email = requireString(body, "email"), password = requireString(body, "password");
        String token = login(email, password);
        if (token == null) throw new ApiError(401, "Invalid credentials", "Invalid email or password");
        JsonObject u = users.get(tokens.get(token));
        long now = System.currentTimeMillis();
        return ok(obj("token", token, "id", u.get("id"), "email", str(u, "email", ""), "name", str(u, "name", ""),
                "bio", str(u, "bio", ""), "timestamp", time(now), "expires", time(now + 30L * 24 * 3600 * 1000),
                "token_jwt", jwt(u, now)));
    }

    private String newToken(int userId) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        tokens.put(sb.toString(), userId);
        return sb.toString();
    }

    /** Looks like a JWT; the signature is random bytes, nobody checks it. */
    private String jwt(JsonObject user, long now) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String payload = "{\"sub\":" + user.get("id") + ",\"email\":" + user.get("email") + ",\"iat\":" + now / 1000 + "}";
        // A real HS256 signature is an HMAC-SHA256 over the encoded header and payload, so any
        // client that verifies the signature would reject these tokens.
        byte[] sig = new byte[32];
        random.nextBytes(sig);
        return b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(sig);
    }

    private JsonObject userOr404(int id) {
        JsonObject u = users.get(id);
        if (u == null) throw new ApiError(404, "Not Found", "No such user: " + id);
        return u;
    }

    private boolean isOrganizer(int userId) { return hasEventRole(userId, "organizer"); }

    private boolean hasEventRole(int userId, String role) {
        JsonObject u = users.get(userId);
        if (u == null || !u.has("event_roles") || !u.get("event_roles").isJsonArray()) return false;
        for (JsonElement e : u.getAsJsonArray("event_roles")) {
            JsonObject r = e.getAsJsonObject();
            if (role.equals(str(r, "role", "")) && r.has("event_id") && r.get("event_id").getAsInt() == EVENT_ID) return true;
        }
        return false;
    }

    /** Users may change themselves; organizers may change anyone. */
    private void requireSelfOrOrganizer(int me, int userId) {
        if (me != userId && !isOrganizer(me)) throw new ApiError(403, "Forbidden", "Not allowed for user " + userId);
    }

    private MockResponse putUser(int me, int id, JsonObject body) {
        JsonObject old = userOr404(id);
        requireSelfOrOrganizer(me, id);
        body.addProperty("id", id);
        if (str(body, "avatar", "").isEmpty()) body.addProperty("avatar", str(old, "avatar", ""));
        if (!body.has("event_roles") || body.get("event_roles").isJsonNull()) body.add("event_roles", old.get("event_roles"));
        users.put(id, body);
        return ok(body.deepCopy());
    }

    private MockResponse postAvatar(int me, int id, String contentType, byte[] body) {
        JsonObject u = userOr404(id);
        requireSelfOrOrganizer(me, id);
        String[] filename = {"avatar.jpg"};
        byte[] picture = filePart(contentType, body, filename);
        if (picture.length == 0) throw new ApiError(400, "Bad Request", "Empty upload");
        int n = nextAvatarId++;
        avatars.put(n, picture);
        String url = baseUrl() + "avatars/" + n + ".jpg";
        u.addProperty("avatar", url);
        String now = time(System.currentTimeMillis());
        return ok(obj("id", n, "size", picture.length, "user_id", id, "name", filename[0], "type", "avatar",
                "user_name", str(u, "name", ""), "expiry", "", "url", url, "mime_type", "image/jpeg",
                "event_slug", "hackthenorth2017", "created_at", now, "updated_at", now));
    }

    /** The multipart part named "file" (else the first part with a filename); a non-multipart body is taken whole. */
    private static byte[] filePart(String contentType, byte[] body, String[] filename) {
        if (contentType == null || !contentType.startsWith("multipart/")) return body;
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) throw new ApiError(400, "Bad Request", "Multipart body without boundary");
        String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1), found = null; // one char per byte
        for (String part : text.split(Pattern.quote("\r\n--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            boolean hasName = name.find(), isFile = Pattern.compile("\\bname=\"file\"").matcher(headers).find();
            if (isFile || (found == null && hasName)) {
                found = part.substring(split + 4);
                if (hasName && !name.group(1).isEmpty()) filename[0] = name.group(1);
                if (isFile) break;
            }
        }
        if (found == null) throw new ApiError(400, "Bad Request", "No file part in upload");
        return found.getBytes(StandardCharsets.ISO_8859_1);
    }

    private MockResponse avatar(int n) {
        byte[] picture = avatars.get(n);
        if (picture == null) throw new ApiError(404, "Not Found", "No such avatar");
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/jpeg")
                .setBody(new Buffer().write(picture));
    }

    // ---------------------------------------------------------------- attendees (mentors)

    private JsonArray attendeeList(String role) {
        JsonArray out = new JsonArray();
        for (JsonObject a : attendees.values()) {
            if (role == null || role.equals(str(a, "role", ""))) out.add(renderAttendee(a));
        }
        return out;
    }

    /** Name, e-mail, bio, avatar, location and skills always come from the user as it is now. */
    private JsonObject renderAttendee(JsonObject a) {
        JsonObject u = users.get(a.get("user_id").getAsInt());
        JsonObject mentor = mentorRole(u);
        JsonArray skills = mentor != null && mentor.has("skills") && mentor.get("skills").isJsonArray()
                ? mentor.getAsJsonArray("skills").deepCopy() : new JsonArray();
        return obj("id", a.get("id"), "user_id", a.get("user_id"), "bio", str(u, "bio", ""), "role", str(a, "role", ""),
                "avatar", str(u, "avatar", ""), "user_email", str(u, "email", ""), "user_name", str(u, "name", ""),
                "mentor_location", mentor == null ? "" : str(mentor, "location", ""), "mentor_skills", skills);
    }

    private static JsonObject mentorRole(JsonObject user) {
        if (user == null || !user.has("roles") || !user.get("roles").isJsonObject()) return null;
        JsonElement m = user.getAsJsonObject("roles").get("mentor");
        return m != null && m.isJsonObject() ? m.getAsJsonObject() : null;
    }

    private MockResponse postAttendee(int me, JsonObject body) {
        int userId = requireInt(body, "user_id");
        String role = str(body, "role", "mentor");
        JsonObject u = userOr404(userId);
        requireSelfOrOrganizer(me, userId);
        for (JsonObject a : attendees.values()) {
            if (a.get("user_id").getAsInt() == userId && role.equals(str(a, "role", ""))) return ok(renderAttendee(a));
        }
        JsonObject a = obj("id", nextAttendeeId, "user_id", userId, "role", role);
        attendees.put(nextAttendeeId++, a);
        // Keep the user consistent: a mentor has roles.mentor and a mentor event role.
        if (role.equals("mentor") && mentorRole(u) == null) {
            if (!u.has("roles") || !u.get("roles").isJsonObject()) u.add("roles", new JsonObject());
            u.getAsJsonObject("roles").add("mentor", obj("skills", new JsonArray(), "location", ""));
        }
        if (!hasEventRole(userId, role)) {
            if (!u.has("event_roles") || !u.get("event_roles").isJsonArray()) u.add("event_roles", new JsonArray());
            u.getAsJsonArray("event_roles").add(obj("id", nextEventRoleId++, "role", role, "event_id", EVENT_ID));
        }
        return ok(renderAttendee(a));
    }

    private MockResponse deleteAttendee(int me, int id) {
        JsonObject a = attendees.get(id);
        if (a == null) throw new ApiError(404, "Not Found", "No such attendee: " + id);
        int userId = a.get("user_id").getAsInt();
        requireSelfOrOrganizer(me, userId);
        attendees.remove(id);
        // The event role goes too; roles.mentor (skills, location) stays so the user can switch back.
        JsonObject u = users.get(userId);
        if (u != null && u.has("event_roles") && u.get("event_roles").isJsonArray()) {
            for (Iterator<JsonElement> it = u.getAsJsonArray("event_roles").iterator(); it.hasNext(); ) {
                JsonObject r = it.next().getAsJsonObject();
                if (str(a, "role", "").equals(str(r, "role", "")) && r.get("event_id").getAsInt() == EVENT_ID) it.remove();
            }
        }
        return empty();
    }

    // ---------------------------------------------------------------- claims (mentoring requests)

    private JsonObject claimOr404(int id) {
        JsonObject c = claims.get(id);
        if (c == null) throw new ApiError(404, "Not Found", "No such claim: " + id);
        return c;
    }

    private MockResponse listClaims(HttpUrl url) {
        Set<Integer> skip = new HashSet<>();
        String notStage = url.queryParameter("not_stage");
        if (notStage != null && !notStage.isEmpty()) {
            for (String s : notStage.split(",")) skip.add(Integer.parseInt(s.trim()));
        }
        String size = url.queryParameter("page_size");
        int limit = size == null ? Integer.MAX_VALUE : Integer.parseInt(size);
        JsonArray out = new JsonArray();
        for (JsonObject c : claims.values()) {
            if (out.size() < limit && !skip.contains(c.get("stage_id").getAsInt())) out.add(renderClaim(c));
        }
        return ok(out);
    }

    private MockResponse postClaim(int me, JsonObject body) {
        String now = time(System.currentTimeMillis());
        JsonObject c = obj("user_id", me, "name", requireString(body, "name"), "stage_id", SUBMITTED, "description", "",
                "categories", new JsonArray(), "created_at", now, "updated_at", now, "collaborators", new JsonArray());
        applyFields(c, body);
        c.addProperty("id", nextClaimId);
        claims.put(nextClaimId++, c);
        return ok(renderClaim(c));
    }

    /** Either {"stage_id": n} or {"name": ..., "fields": {...}} (or both). */
    private MockResponse putClaim(int me, JsonObject c, JsonObject body) {
        boolean edit = body.has("name") || body.has("fields");
        if (!body.has("stage_id") && !edit) throw new ApiError(400, "Bad Request", "Nothing to change");
        if (edit && me != c.get("user_id").getAsInt() && !isOrganizer(me)) {
            throw new ApiError(403, "Forbidden", "Only the owner may edit this claim");
        }
        JsonObject changed = c.deepCopy(); // so a bad value leaves the claim untouched
        if (body.has("stage_id")) {
            int stage = body.get("stage_id").getAsInt();
            if (stage != SUBMITTED && stage != CLAIMED && stage != RESOLVED && stage != DELETED) {
                throw new ApiError(400, "Bad Request", "Unknown stage: " + stage);
            }
            changed.addProperty("stage_id", stage);
        }
        if (body.has("name")) changed.addProperty("name", requireString(body, "name"));
        applyFields(changed, body);
        changed.addProperty("updated_at", time(System.currentTimeMillis()));
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) c.add(e.getKey(), e.getValue());
        return ok(renderClaim(c));
    }

    /** Copies "fields": {"1750": description, "1751": [categories]} into the stored claim. */
    private void applyFields(JsonObject c, JsonObject body) {
        if (!body.has("fields") || body.get("fields").isJsonNull()) return;
        JsonObject fields = body.getAsJsonObject("fields");
        if (fields.has("1750") && !fields.get("1750").isJsonNull()) {
            c.addProperty("description", fields.get("1750").getAsString());
        }
        if (fields.has("1751") && !fields.get("1751").isJsonNull()) {
            JsonArray valid = categories.getAsJsonArray("valid_values");
            JsonArray cats = new JsonArray();
            for (JsonElement e : fields.getAsJsonArray("1751")) {
                if (!valid.contains(e)) throw new ApiError(400, "Bad Request", "Not a valid category: " + e);
                cats.add(e.getAsString());
            }
            c.add("categories", cats);
        }
    }

    private MockResponse collaborator(JsonObject c, boolean add, JsonObject body) {
        int userId = requireInt(body, "user_id");
        JsonArray list = c.getAsJsonArray("collaborators");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("user_id").getAsInt() == userId) {
                if (!add) list.remove(i);
                return empty();
            }
        }
        if (!add) throw new ApiError(404, "Not Found", "User " + userId + " is not a collaborator");
        userOr404(userId);
        list.add(obj("user_id", userId, "created_at", time(System.currentTimeMillis())));
        return empty();
    }

    /** The claim JSON per model/Request.kt, with both the full and the compact fields. */
    private JsonObject renderClaim(JsonObject c) {
        String created = str(c, "created_at", ""), updated = str(c, "updated_at", ""), text = str(c, "description", "");
        JsonObject u = users.get(c.get("user_id").getAsInt());
        JsonObject owner = obj("id", c.get("user_id"), "name", str(u, "name", ""), "email", str(u, "email", ""),
                "bio", str(u, "bio", ""), "avatar", str(u, "avatar", ""));
        JsonObject tags = categories.deepCopy();
        tags.add("value", c.getAsJsonArray("categories").deepCopy());
        JsonObject fields = obj("1750", obj("id", 1750, "name", "Description", "type", "text", "value", text,
                "created_at", created, "updated_at", updated), "1751", tags);
        JsonObject compact = obj("1750", text, "1751", c.getAsJsonArray("categories").deepCopy());
        JsonArray collaborators = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("collaborators")) {
            JsonObject cu = users.get(e.getAsJsonObject().get("user_id").getAsInt());
            collaborators.add(obj("id", e.getAsJsonObject().get("user_id"), "user", obj("avatar", str(cu, "avatar", "")),
                    "created_at", str(e.getAsJsonObject(), "created_at", ""), "name", str(cu, "name", "")));
        }
        return obj("id", c.get("id"), "user_id", c.get("user_id"), "name", str(c, "name", ""),
                "created_at", created, "updated_at", updated, "pipeline_id", 1361,
                "pipeline_slug", "hackthenorth2017-mentorship", "event_slug", "hackthenorth2017",
                "stage_id", c.get("stage_id"), "user", owner, "fields", fields, "compact_fields", compact,
                "collaborators", collaborators, "reviews", new JsonArray());
    }

    // ---------------------------------------------------------------- scans

    /** {"name": "Scan", "fields": {"1532": activity slug, "1533": user id}}; only organizers, sponsors and volunteers scan. */
    private MockResponse postScan(int me, JsonObject body) {
        if (!hasEventRole(me, "organizer") && !hasEventRole(me, "sponsor") && !hasEventRole(me, "volunteer")) {
            throw new ApiError(403, "Forbidden", "Not allowed to scan");
        }
        if (!body.has("fields") || !body.get("fields").isJsonObject()) throw new ApiError(400, "Bad Request", "fields missing");
        JsonObject fields = body.getAsJsonObject("fields");
        String slug = requireString(fields, "1532");
        int userId = requireInt(fields, "1533");
        boolean known = false;
        for (JsonElement e : lists.get("activities")) known |= slug.equals(str(e.getAsJsonObject(), "slug", ""));
        if (!known) throw new ApiError(400, "Bad Request", "Unknown activity: " + slug);
        userOr404(userId);
        scans.add(new Scan(slug, userId, me, time(System.currentTimeMillis())));
        return empty();
    }

    // ---------------------------------------------------------------- helpers

    /** Builds a JSON object from name/value pairs: obj("id", 1, "tags", jsonArray). */
    private static JsonObject obj(Object... nameValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < nameValues.length; i += 2) {
            Object v = nameValues[i + 1];
            o.add((String) nameValues[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static String[] match(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        if (!m.matches()) return null;
        String[] groups = new String[m.groupCount() + 1];
        for (int i = 0; i <= m.groupCount(); i++) groups[i] = m.group(i);
        return groups;
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // falls through to 400
        }
        throw new ApiError(400, "Bad Request", "Body must be a JSON object");
    }

    private static String str(JsonObject o, String name, String fallback) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static String requireString(JsonObject o, String name) {
        String s = str(o, name, "");
        if (s.trim().isEmpty()) throw new ApiError(400, "Bad Request", name + " is required");
        return s;
    }

    private static int requireInt(JsonObject o, String name) {
        if (!o.has(name) || o.get(name).isJsonNull()) throw new ApiError(400, "Bad Request", name + " is required");
        return o.get(name).getAsInt();
    }

    /** Event time, e.g. "2017-09-16T10:15:00-0400" (the JVM's SimpleDateFormat cannot parse "-04:00"). */
    static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("America/Toronto"));
        return f.format(new Date(millis));
    }

    private static MockResponse ok(JsonElement body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static MockResponse empty() {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json; charset=utf-8");
    }

    private static MockResponse error(int code, String reason, String message) {
        return new MockResponse().setStatus("HTTP/1.1 " + code + " " + reason)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(obj("status", code, "error", reason, "message", message).toString());
    }
}
