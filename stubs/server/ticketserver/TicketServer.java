// Stand-in for the app's own server (Config.serverUrl) and its Paystack merchant backend: keeps everything in memory and
// answers from what the app sent before. Runs on loopback for tests and the start command.
package ticketserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An in-memory HTTP server that answers the app's form-encoded requests under /mobile/user/<name>,
 * two Paystack paths and image downloads under /images/<n>.jpg, replying with JSON that json()
 * builds from maps and lists. All state sits in the collections below and is changed only inside
 * the synchronized handle method and setAccountState, so requests run one at a time. Ids for
 * users, events, bookings and photos, and the numbers inside payment references, all come from the
 * single counter nextId, so no two of them are equal.
 */
public class TicketServer {

    /**
     * One account. password stays null for accounts made by socialcreate, so login can never match
     * them. token is set by login or socialcreate and cleared by signout; chat reports the user
     * online while it is non-empty. wallet grows by t_amt for bookings of this user's events and
     * shrinks on withdraw.
     */
    static class User {
        String id, name, email, password, phone = "", avatar = "", state = "active", token = "";
        BigDecimal wallet = BigDecimal.ZERO;
        List<Map<String, String>> photos = new ArrayList<>();
        Set<String> following = new LinkedHashSet<>();
        List<String> notes = new ArrayList<>(); // ids of the users who followed, newest first
    }

    /**
     * One chat message. time is stamped when the object is built, which sendmessage does before
     * its checks; a rejected message is simply not stored.
     */
    static class Msg {
        String from, to, text;
        LocalDateTime time = LocalDateTime.now();
    }

    /**
     * STAMP is used for chat timestamps and server_time; AMPM gives 12-hour display, with
     * Locale.US so the marker reads AM/PM whatever the default locale.
     */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter AMPM = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    /**
     * Form fields copied into an event as sent by insevent, and only when present by eventedit;
     * id, user_id, image, lat and lang are handled separately.
     */
    static final String[] EVENT_FIELDS = {"name", "desc", "address1", "city", "state", "country", "country_pin", "currency_id",
            "date", "starttime", "endtime", "s_count", "v_count", "s_price", "v_price", "tt_count",
            "org_name", "org_phone", "org_email", "org_address"};

    private final HttpServer server;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> events = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> bookings = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> choices = new LinkedHashMap<>(); // event id -> user id -> attend/maybe
    private final List<Msg> messages = new ArrayList<>();
    /**
     * Decoded image bytes; index + 1 is the number in the /images/<n>.jpg URL, and nothing removes
     * entries, so each URL keeps pointing at its bytes.
     */
    private final List<byte[]> images = new ArrayList<>();
    private final Map<String, String> payments = new LinkedHashMap<>(); // Paystack reference -> amount
    private int nextId = 1;
    /**
     * Null until holdImages is called. Volatile, so a gate set on another thread is seen by the
     * handler. Once its latch is counted down, later downloads pass straight through, because
     * await on an open latch returns at once.
     */
    private volatile CountDownLatch imageGate;
    /**
     * Written only under handle's lock but read by imagesHeld() without it; volatile makes the
     * count visible there.
     */
    private volatile int imagesHeld;

    private TicketServer(int port) throws IOException {
        // Binds to loopback only; port 0 lets the system pick a free port, which port() then
        // reports. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context for "/" sends every path to handle, which dispatches by prefix. With no
        // executor set, HttpServer handles each exchange on the single thread created by start().
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The constructor already starts serving, so the returned instance answers requests at once.
     */
    public static TicketServer start(int port) throws IOException {
        return new TicketServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * The prefix of the app's requests; handle strips "/mobile/user/" (13 characters) to get the
     * endpoint name.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/mobile/user/";
    }

    /**
     * A delay of 0 stops the server without waiting for open exchanges to finish.
     */
    public void stop() {
        server.stop(0);
    }

    /** A slow network: image downloads wait (each at most 20 s) until the returned latch is counted down. */
    public CountDownLatch holdImages() {
        // Each call replaces the gate with a new closed latch; downloads already waiting stay on
        // the latch they read.
        return imageGate = new CountDownLatch(1);
    }

    /** The number of image downloads waiting now. */
    public int imagesHeld() {
        return imagesHeld;
    }

    /** state: "active", "inactive" or "blocked". */
    public synchronized void setAccountState(String email, String state) {
        // An unknown email is ignored. login reads this state only after the password matches.
        User u = byEmail(email);
        if (u != null) u.state = state;
    }

    /**
     * Image paths skip form parsing; every other path merges query and body parameters and
     * dispatches. Because this method is synchronized and image waits happen inside it, a held
     * download delays every other request until its latch opens or 20 s pass.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int status = 200;
        if (path.startsWith("/images/")) {
            if (imageGate != null) {
                imagesHeld++;
                try {
                    // await gives up after 20 s even if the latch stays closed; its boolean result
                    // is ignored and the download then proceeds as normal.
                    imageGate.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the thread still reports the interruption.
                    Thread.currentThread().interrupt();
                }
                imagesHeld--;
            }
            // substring(8) drops "/images/": "/images/3.jpg" gives "3", so images.get(2). A
            // non-number becomes 0 through parseInt and so yields an empty body.
            int n = parseInt(path.substring(8).replace(".jpg", ""));
            body = n >= 1 && n <= images.size() ? images.get(n - 1) : new byte[0];
            type = "image/jpeg";
            if (body.length == 0) status = 404;
        } else {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            // Body parameters are put after query parameters, so the body wins on a repeated name.
            // ISO_8859_1 turns each byte into one char, and decode() uses the same charset.
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
            Object answer;
            // substring(13) drops "/mobile/user/", so "/mobile/user/login" gives "login". The
            // verify path never reports a payment as made: it answers status "false", with "Not
            // paid" for a reference from initialize and "Unknown reference" otherwise.
            if (path.startsWith("/mobile/user/")) answer = endpoint(path.substring(13), p);
            else if (path.equals("/projects/paystack/initialize.php")) answer = initialize(p);
            else if (path.equals("/projects/paystack/verify.php"))
                answer = obj("status", "false", "message", payments.containsKey(p.get("reference")) ? "Not paid" : "Unknown reference");
            else answer = null;
            // null comes from an unknown endpoint name or an unmatched path; both get 404 with a
            // JSON message.
            if (answer == null) {
                answer = obj("message", "Unknown endpoint");
                status = 404;
            }
            // json() escapes every character outside printable ASCII, so US_ASCII encoding loses
            // nothing.
            body = json(answer).getBytes(StandardCharsets.US_ASCII);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        // For an empty body, a length of 0 tells HttpServer to use chunked encoding; closing the
        // stream with nothing written ends the reply.
        ex.sendResponseHeaders(status, body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * me is the user named by user_id, or null when that is absent or unknown. form() maps absent
     * keys to "", so p.get returns "" rather than null and trim or equals on a missing parameter
     * does not throw. Each case returns a map or list tree for json(); the reply's "id" is a
     * string code whose meaning differs per endpoint.
     */
    private Object endpoint(String name, Map<String, String> p) {
        User me = users.get(p.get("user_id"));
        switch (name) {
            case "signup": {
                String email = p.get("email").trim();
                // Name and email are trimmed before the emptiness check; the password is not, so a
                // password of spaces is accepted as is.
                if (p.get("first_name").trim().isEmpty() || email.isEmpty() || p.get("password").isEmpty())
                    return obj("id", "2", "message", "Fill in name, email and password");
                // byEmail compares case-insensitively, so two emails that differ only in case
                // count as one account.
                if (byEmail(email) != null) return obj("id", "2", "message", "This email is already registered");
                User u = newUser(p.get("first_name").trim(), email);
                u.password = p.get("password");
                return obj("id", "1", "message", "Registered successfully");
            }
            case "login": {
                User u = byEmail(p.get("email").trim());
                // Codes: 4 for an unknown email or a wrong password (including social accounts
                // with a null password), 1 inactive, 2 blocked, 3 signed in. The state checks
                // follow the password check, so a wrong password on a blocked account still gives
                // 4.
                if (u == null || u.password == null || !u.password.equals(p.get("password"))) return obj("id", "4");
                if (u.state.equals("inactive")) return obj("id", "1");
                if (u.state.equals("blocked")) return obj("id", "2");
                // The stored token marks the user online in chat until signout clears it.
                u.token = p.get("token");
                return obj("id", "3", "user_id", u.id,
                        "user_data", list(obj("username", u.name, "avatar", u.avatar, "phone_number", phone(u), "email", u.email)));
            }
            case "socialcreate": {
                User u = byEmail(p.get("email").trim());
                // An existing email is simply signed in; otherwise an account without a password
                // is made from first_name and email.
                if (u == null) u = newUser(p.get("first_name").trim(), p.get("email").trim());
                u.token = p.get("token");
                return obj("user_id", u.id, "user_data", list(obj("id", u.id, "group_id", "1", "avatar", u.avatar, "email", u.email)));
            }
            // Only reports whether the email is registered; nothing is sent or changed.
            case "forgetpassword":
                return obj("message", byEmail(p.get("email").trim()) != null
                        ? "A password reset has been requested for " + p.get("email").trim()
                        : "No account is registered with this email");
            case "profileview": {
                User viewer = me;
                // An empty to_id shows the caller's own profile; an unknown to_id yields an empty
                // profile and zero counts.
                User u = p.get("to_id").isEmpty() ? me : users.get(p.get("to_id"));
                List<Object> profile = new ArrayList<>(), photos = new ArrayList<>();
                if (u != null) {
                    profile.add(obj("first_name", u.name, "avatar", u.avatar, "phone_number", phone(u), "email", u.email, "amount", money(u.wallet)));
                    photos.addAll(u.photos);
                }
                // Follower counts are worked out by scanning every user's following set; followers
                // are not stored separately.
                String following = u == null ? "0" : "" + u.following.size(), follower = u == null ? "0" : "" + followers(u).size();
                // isfollowing is false when there is no viewer or the viewer is looking at their
                // own profile.
                return obj("count", "" + photos.size(), "following", following, "follower", follower,
                        "isfollowing", viewer != null && u != null && viewer != u && viewer.following.contains(u.id),
                        "profile", profile, "pro_image", photos);
            }
            case "profileedit": {
                if (me == null) return obj("message", "Unknown user");
                // Name and phone are overwritten with whatever is sent, including ""; phone() then
                // reports an empty phone as "0". The avatar changes only when a decodable image
                // arrives.
                me.name = p.get("first_name");
                me.phone = p.get("phone_number");
                String url = saveImage(p.get("avatar"));
                if (url != null) me.avatar = url;
                return obj("message", "Updated successfully");
            }
            case "uploadimage": {
                // The photo id comes from the shared counter; removeimage matches photos on that
                // id.
                String url = saveImage(p.get("image"));
                if (me == null || url == null) return obj("message", "No image received");
                Map<String, String> photo = new LinkedHashMap<>();
                photo.put("id", "" + nextId++);
                photo.put("image", url);
                photo.put("title_name", p.get("image_name"));
                me.photos.add(photo);
                return obj("message", "Added successfully");
            }
            case "removeimage":
                // removeIf reports whether any photo matched: "1" when one was removed, "2" for no
                // match or an unknown user.
                return obj("id", me != null && me.photos.removeIf(ph -> ph.get("id").equals(p.get("id"))) ? "1" : "2");
            case "follow":
            case "unfollow": {
                // u is the user being followed and f the follower; f.following gains u.id. Unknown
                // ids or following oneself answer zero counts and change nothing.
                User u = users.get(p.get("u_id")), f = users.get(p.get("f_id"));
                if (u == null || f == null || u == f) return obj("following", "0", "follower", "0");
                if (name.equals("unfollow")) f.following.remove(u.id);
                else if (f.following.add(u.id)) u.notes.add(0, f.id);
                String following = "" + u.following.size();
                // The counts returned are those of the followed user, u.
                return obj("following", following, "follower", "" + followers(u).size());
            }
            case "followingdetail":
            case "followerdetail": {
                List<Object> rows = new ArrayList<>();
                // followingdetail lists me.following in the order the follows were made;
                // followerdetail lists followers in user-creation order.
                if (me != null)
                    for (User o : name.equals("followingdetail") ? me.following.stream().map(users::get).toList() : followers(me))
                        rows.add(obj("first_name", o.name, "avatar", o.avatar, "user_id", o.id));
                return obj(name.equals("followingdetail") ? "following" : "follower", rows);
            }
            case "currency":
                // A fixed table; id is a string and value a number, which json() writes unquoted.
                return obj("currency", list(
                        obj("id", "1", "name", "US Dollar", "symbol", "$", "value", 1.0),
                        obj("id", "2", "name", "British Pound", "symbol", "\u00a3", "value", 0.79),
                        obj("id", "3", "name", "Euro", "symbol", "\u20ac", "value", 0.92),
                        obj("id", "4", "name", "Japanese Yen", "symbol", "\u00a5", "value", 150.0),
                        obj("id", "5", "name", "Nigerian Naira", "symbol", "\u20a6", "value", 1500.0)));
            case "allevents": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> ev : events.values()) rows.add(eventRow(ev));
                // id is "1" even when there are no events; count is sent as a string.
                return obj("id", "1", "count", "" + rows.size(), "all_events", rows);
            }
            case "eventview": {
                // A case-insensitive substring match on event names and user names, so an empty
                // search matches everything. Locale.ROOT keeps lowercasing independent of the
                // default locale.
                String q = p.get("search").trim().toLowerCase(Locale.ROOT);
                List<Object> evs = new ArrayList<>(), us = new ArrayList<>();
                for (Map<String, String> ev : events.values())
                    if (ev.get("name").toLowerCase(Locale.ROOT).contains(q)) evs.add(eventRow(ev));
                for (User u : users.values())
                    if (u.name.toLowerCase(Locale.ROOT).contains(q)) us.add(obj("first_name", u.name, "avatar", u.avatar, "user_id", u.id));
                return obj("count", "" + evs.size(), "events", evs, "user_details", us);
            }
            case "userevents": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> ev : events.values())
                    if (ev.get("user_id").equals(p.get("user_id"))) rows.add(eventRow(ev));
                // id is "2" when the user owns no events; the rows go under "message".
                return obj("id", rows.isEmpty() ? "2" : "1", "message", rows);
            }
            case "insevent": {
                if (me == null) return obj("message", "Unknown user");
                Map<String, String> ev = new LinkedHashMap<>();
                // Every EVENT_FIELDS key is stored; a missing field is stored as "" because of
                // form's get.
                ev.put("id", "" + nextId++);
                ev.put("user_id", me.id);
                for (String k : EVENT_FIELDS) ev.put(k, p.get(k));
                // orEmpty turns saveImage's null (no image or undecodable) into "".
                ev.put("image", orEmpty(saveImage(p.get("image"))));
                ev.put("lat", p.get("lat"));
                ev.put("lang", p.get("lang"));
                events.put(ev.get("id"), ev);
                return obj("message", "Event added successfully");
            }
            case "eventedit": {
                Map<String, String> ev = events.get(p.get("id"));
                // Only the owner, matched by user_id, may edit; anyone else gets "Event not
                // found".
                if (ev == null || !ev.get("user_id").equals(p.get("user_id"))) return obj("message", "Event not found");
                // A sent "address" is copied into "address1" before the loop, so it overrides any
                // "address1" in the same request.
                if (p.containsKey("address")) p.put("address1", p.get("address"));
                // containsKey rather than get decides, because get returns "" for absent keys;
                // only fields actually sent overwrite.
                for (String k : EVENT_FIELDS) if (p.containsKey(k)) ev.put(k, p.get(k));
                String url = saveImage(p.get("image"));
                if (url != null) ev.put("image", url);
                // lat and lang are kept when sent empty or not sent at all.
                if (!p.get("lat").isEmpty()) ev.put("lat", p.get("lat"));
                if (!p.get("lang").isEmpty()) ev.put("lang", p.get("lang"));
                return obj("message", "Event updated successfully");
            }
            case "eventdetail": {
                Map<String, String> ev = events.get(p.get("id"));
                // An unknown id gives id "2" with zero counts and an empty detail list.
                if (ev == null) return obj("id", "2", "attend", "0", "maybe", "0", "detail", list());
                User owner = users.get(ev.get("user_id"));
                Map<String, Object> d = eventRow(ev);
                for (String k : new String[]{"desc", "s_count", "v_count", "tt_count", "currency_id", "org_name", "org_email", "org_phone", "org_address"})
                    d.put(k, ev.get(k));
                // Prices round half up to whole numbers: "12.5" gives "13"; text that is not a
                // number gives "0" through decimal().
                d.put("s_price", whole(ev.get("s_price")));
                d.put("v_price", whole(ev.get("v_price")));
                // coordinate() gives 0 for a missing or non-numeric value; the stored key "lang"
                // goes out as "lng".
                d.put("lat", coordinate(ev.get("lat")));
                d.put("lng", coordinate(ev.get("lang")));
                d.put("avatar", owner.avatar);
                d.put("username", owner.name);
                return obj("id", "1", "attend", "" + chosen(ev.get("id"), "attend").size(), "maybe", "" + chosen(ev.get("id"), "maybe").size(),
                        "detail", list(d));
            }
            case "eventjoiner": {
                Set<String> ids = new LinkedHashSet<>();
                // One row per distinct user with bookings for the event, in order of their first
                // booking; id is "3" when there are none.
                for (Map<String, String> b : bookings.values()) if (b.get("event_id").equals(p.get("event_id"))) ids.add(b.get("user_id"));
                List<Object> rows = new ArrayList<>();
                for (String id : ids) {
                    User u = users.get(id);
                    if (u != null) rows.add(obj("username", u.name, "avatar", u.avatar, "user_id", u.id));
                }
                return obj("id", rows.isEmpty() ? "3" : "1", "detail", rows);
            }
            case "attendmaybe": {
                String ev = p.get("event_id"), type = p.get("type");
                if (me != null && events.containsKey(ev) && (type.equals("attend") || type.equals("maybe"))) {
                    // Removing before putting moves a changed choice to the end, since put on an
                    // existing key keeps its place in a LinkedHashMap. Each user holds at most one
                    // choice per event.
                    Map<String, String> c = choices.computeIfAbsent(ev, k -> new LinkedHashMap<>());
                    c.remove(me.id);
                    c.put(me.id, type);
                }
                // Counts are returned even when the request was ignored (unknown user or event, or
                // a type other than attend or maybe).
                return obj("attend", "" + chosen(ev, "attend").size(), "maybe", "" + chosen(ev, "maybe").size());
            }
            case "attendmaybedetail": {
                List<Object> rows = new ArrayList<>();
                for (User u : chosen(p.get("event_id"), p.get("type")))
                    rows.add(obj("first_name", u.name, "avatar", u.avatar, "user_id", u.id));
                return obj("detail", rows);
            }
            case "paypal": {
                // Records a booking with the fields as sent and credits the event owner's wallet
                // with t_amt; a t_amt that is not a number adds 0 through decimal().
                Map<String, String> ev = events.get(p.get("event_id"));
                if (me == null || ev == null) return obj("message", "Event not found");
                Map<String, String> b = new LinkedHashMap<>();
                // The booking id also serves as the value qrcodedetail takes as "qrcode".
                b.put("id", "" + nextId++);
                for (String k : new String[]{"user_id", "event_id", "event_name", "s_price", "v_price", "n_stand", "n_vip", "location", "t_amt"})
                    b.put(k, p.get(k));
                bookings.put(b.get("id"), b);
                User owner = users.get(ev.get("user_id"));
                owner.wallet = owner.wallet.add(decimal(p.get("t_amt")));
                return obj("message", "Booking confirmed");
            }
            case "myeventdetail": {
                List<Object> upcoming = new ArrayList<>(), passed = new ArrayList<>();
                for (Map<String, String> b : bookings.values()) {
                    if (!b.get("user_id").equals(p.get("user_id"))) continue;
                    Map<String, String> ev = events.get(b.get("event_id"));
                    Object row = obj("id", b.get("id"), "event_id", ev.get("id"), "image", ev.get("image"), "name", ev.get("name"),
                            "first_name", users.get(ev.get("user_id")).name);
                    (isPast(ev.get("date")) ? passed : upcoming).add(row);
                }
                return obj("id", "1", "upcoming", upcoming, "passed", passed);
            }
            case "qrcodedetail": {
                // qrcode is a booking id; an unknown one gives an empty data list.
                Map<String, String> b = bookings.get(p.get("qrcode"));
                if (b == null) return obj("data", list());
                Map<String, String> ev = events.get(b.get("event_id"));
                return obj("data", list(obj("event_name", b.get("event_name"), "date", ev.get("date"), "s_time", time(ev.get("starttime")),
                        "e_time", time(ev.get("endtime")), "location", b.get("location"), "n_stand", b.get("n_stand"), "n_vip", b.get("n_vip"),
                        "t_amt", b.get("t_amt"))));
            }
            case "withdraw": {
                // A bad amount parses as 0. Every reply has id "1" and the outcome only in
                // message. With a wallet of 25.50 and amount 10: the wallet becomes 15.50 and the
                // message reads "Withdrawn 10; the balance is 15.5".
                BigDecimal amount = decimal(p.get("amount"));
                if (me == null) return obj("id", "1", "message", "Unknown user");
                if (amount.signum() <= 0) return obj("id", "1", "message", "Enter an amount to withdraw");
                // compareTo ignores scale, so "10.0" against a balance of 10 counts as equal and
                // is allowed.
                if (amount.compareTo(me.wallet) > 0)
                    return obj("id", "1", "message", "Not enough in your wallet: the balance is " + money(me.wallet));
                me.wallet = me.wallet.subtract(amount);
                return obj("id", "1", "message", "Withdrawn " + money(amount) + "; the balance is " + money(me.wallet));
            }
            case "signout":
                // The empty token shows the user offline in chat.
                if (me != null) me.token = "";
                return obj("message", "Signed out");
            case "mynotification": {
                List<Object> rows = new ArrayList<>();
                if (me != null)
                    for (String id : me.notes) {
                        User f = users.get(id);
                        rows.add(obj("my_note", f.name + " started following you", "f_id", f.id, "my_image", f.avatar));
                    }
                // id is "2" for an unknown user; notes are already newest first, so rows come out
                // that way.
                return obj("id", me == null ? "2" : "1", "notify", rows);
            }
            case "chat": {
                Map<String, List<Msg>> byPartner = new LinkedHashMap<>();
                // Walks messages newest first, grouping by the other party. The LinkedHashMap
                // keeps the order in which partners are first seen, so conversations come out by
                // most recent message, and msgs.get(0) is the newest message of each.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Msg m = messages.get(i);
                    String other = m.from.equals(p.get("user_id")) ? m.to : m.to.equals(p.get("user_id")) ? m.from : null;
                    if (other != null) byPartner.computeIfAbsent(other, k -> new ArrayList<>()).add(m);
                }
                List<Object> rows = new ArrayList<>();
                byPartner.forEach((id, msgs) -> {
                    User u = users.get(id);
                    // msg_count counts all messages in the conversation in both directions; online
                    // comes from the partner's token.
                    rows.add(obj("name", u.name, "avatar", u.avatar, "user_id", u.id, "online", u.token.isEmpty() ? "0" : "1",
                            "msg", msgs.get(0).text, "msg_count", "" + msgs.size(), "msg_time", STAMP.format(msgs.get(0).time)));
                });
                // server_time uses the same STAMP format as msg_time.
                return obj("server_time", STAMP.format(LocalDateTime.now()), "message", rows);
            }
            case "chatdetail": {
                List<Object> rows = new ArrayList<>();
                String a = p.get("user_id"), b = p.get("to_id");
                // Both directions of one conversation, oldest first, as stored; each row carries
                // the 12-hour time and the full stamp.
                for (Msg m : messages)
                    if (m.from.equals(a) && m.to.equals(b) || m.from.equals(b) && m.to.equals(a))
                        rows.add(obj("from_id", m.from, "to_id", m.to, "rec_message", m.text, "time", AMPM.format(m.time),
                                "msg_time", STAMP.format(m.time)));
                return obj("message", rows);
            }
            case "sendmessage": {
                Msg m = new Msg();
                m.from = p.get("from_id");
                m.to = p.get("to_id");
                m.text = p.get("message");
                // An unknown sender or recipient, or empty text, is rejected; a message to oneself
                // passes.
                if (!users.containsKey(m.from) || !users.containsKey(m.to) || m.text.isEmpty())
                    return obj("id", "2", "message", "Message not sent");
                messages.add(m);
                return obj("id", "1", "message", "Message sent");
            }
            default:
                return null;
        }
    }

    /**
     * The reference is "T<counter>-<millis>" and access_code is "AC" plus the reference. The
     * amount is remembered, but verify only checks whether the reference is known.
     */
    private Object initialize(Map<String, String> p) {
        String reference = "T" + nextId++ + "-" + System.currentTimeMillis();
        payments.put(reference, p.get("amount"));
        return obj("access_code", "AC" + reference, "reference", reference);
    }

    /**
     * Registers the user under a fresh counter id; password stays null until a caller sets it.
     */
    private User newUser(String name, String email) {
        User u = new User();
        u.id = "" + nextId++;
        u.name = name;
        u.email = email;
        users.put(u.id, u);
        return u;
    }

    private User byEmail(String email) {
        // A linear scan returning the first case-insensitive match.
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private List<User> followers(User u) {
        // Followers come out in user-creation order.
        return users.values().stream().filter(o -> o.following.contains(u.id)).toList();
    }

    /**
     * Users whose current choice for the event equals type, in order of their latest choice; an
     * unknown event or type gives an empty list.
     */
    private List<User> chosen(String eventId, String type) {
        List<User> out = new ArrayList<>();
        choices.getOrDefault(eventId, Map.of()).forEach((id, t) -> {
            if (t.equals(type)) out.add(users.get(id));
        });
        return out;
    }

    /**
     * The summary shared by the event list endpoints; times go through time(), address2 is always
     * "" and approval always "1".
     */
    private Map<String, Object> eventRow(Map<String, String> ev) {
        return obj("id", ev.get("id"), "user_id", ev.get("user_id"), "name", ev.get("name"), "image", ev.get("image"), "date", ev.get("date"),
                "starttime", time(ev.get("starttime")), "endtime", time(ev.get("endtime")), "address1", ev.get("address1"), "address2", "",
                "city", ev.get("city"), "state", ev.get("state"), "country", ev.get("country"), "country_pin", ev.get("country_pin"),
                "approval", "1");
    }

    /** Base64 text (line breaks allowed) to a served image URL; null when there is no image. */
    private String saveImage(String base64) {
        // null, empty or whitespace-only text stores nothing and gives null.
        if (base64 == null || base64.trim().isEmpty()) return null;
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet;
            // malformed input such as bad padding throws IllegalArgumentException and gives null.
            images.add(Base64.getMimeDecoder().decode(base64));
        } catch (IllegalArgumentException e) {
            return null;
        }
        // The number is images.size() after the add, so the first image is /images/1.jpg, matching
        // the n - 1 index in handle.
        return "http://127.0.0.1:" + port() + "/images/" + images.size() + ".jpg";
    }

    /** "14:05:00", "14:5" or "02:05 PM" shown as "02:05 PM"; anything else as sent. */
    static String time(String t) {
        try {
            // Covers "H:m" and "H:m:s" with seconds dropped: "14:5" gives 14:05, shown as "02:05
            // PM". An hour above 23 or a minute above 59 makes LocalTime.of throw, and the text
            // comes back unchanged.
            if (t.matches("\\d{1,2}:\\d{1,2}(:\\d{1,2})?")) {
                String[] hm = t.split(":");
                return AMPM.format(LocalTime.of(Integer.parseInt(hm[0]), Integer.parseInt(hm[1])));
            }
            // Otherwise the text must already match "hh:mm a"; "2:05 PM" fails, since hh needs two
            // digits, and is returned as sent.
            return AMPM.format(LocalTime.parse(t, AMPM));
        } catch (RuntimeException e) {
            return t;
        }
    }

    /**
     * Dates are yy/MM/dd with the two-digit year read as 2000–2099. Only dates before today count
     * as past; today and unparseable dates do not.
     */
    static boolean isPast(String date) {
        try {
            return LocalDate.parse(date, DateTimeFormatter.ofPattern("yy/MM/dd")).isBefore(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    static String phone(User u) {
        return u.phone.isEmpty() ? "0" : u.phone;
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * null (NullPointerException) and non-numbers both fall to zero, since both are
     * RuntimeExceptions.
     */
    static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal d) {
        // Zero is special-cased to "0". Otherwise 12.50 gives "12.5", and 100 gives "100", because
        // toPlainString undoes the "1E+2" that stripTrailingZeros produces.
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    static String whole(String s) {
        return decimal(s).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * "NaN" and "Infinity" parse as doubles but become 0, since JSON has no form for them.
     */
    static double coordinate(String s) {
        try {
            double d = Double.parseDouble(s);
            return Double.isFinite(d) ? d : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * "" and any non-number give 0, which callers treat as "no image".
     */
    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A form body or query; a bare name counts as empty, and an absent one reads as "" too. */
    static Map<String, String> form(String s) {
        // Overriding get makes absent keys read as ""; containsKey still tells absent from sent,
        // which eventedit relies on.
        Map<String, String> p = new LinkedHashMap<>() {
            @Override
            public String get(Object k) {
                return getOrDefault(k, "");
            }
        };
        if (s == null) return p;
        // Empty pieces, as in "a=1&&b=2", are skipped; when a name repeats, the last value wins.
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // A piece without "=" gets "": "to_id=&x" gives to_id "" and x "". Names are decoded
            // as well as values.
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return p;
    }

    static String decode(String s) {
        try {
            // URLDecoder turns "+" into a space and %xx into the byte it names, so "1%2B2+3" gives
            // "1+2 3"; a malformed escape such as "%zz" throws and the raw text is kept.
            return URLDecoder.decode(s, StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate key and value; insertion order is kept, so JSON fields appear in the
        // order written. A non-String key throws ClassCastException, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) {
        // List.of throws on null items; the copy makes the result mutable.
        return new ArrayList<>(List.of(items));
    }

    /** JSON text in plain ASCII (other characters as \\u escapes); strings, numbers, booleans, maps and lists. */
    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map<?, ?> m) {
            sb.append('{');
            // The builder is local to this call and starts with "{", so a length above 1 means an
            // entry is already written and needs a comma; nested values are built in their own
            // calls. Keys go through json() and so come out quoted.
            m.forEach((k, x) -> sb.append(sb.length() > 1 ? "," : "").append(json(k)).append(':').append(json(x)));
            sb.append('}');
        } else if (v instanceof List<?> l) {
            sb.append('[');
            for (Object x : l) sb.append(sb.length() > 1 ? "," : "").append(json(x));
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            // Numbers print with toString, so 0.79 stays 0.79 and 150.0 prints as 150.0.
            sb.append(v);
        } else {
            sb.append('"');
            for (char c : String.valueOf(v == null ? "" : v).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
        return sb.toString();
    }
}
