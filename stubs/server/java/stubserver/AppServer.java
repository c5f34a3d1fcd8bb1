/*
 * Stands in for the app's server: the MXX_api/app/v1/ API that com.norvario.network.HttpClient
 * reaches at its base URL. Same envelope {code, msg, data}, common params and sign as
 * com.norvario.network.Utils. Users, validate codes, tokens, cards, feedback, messages and uploads
 * live in memory; lists, versions and the files offered come from stubs/server/data.json.
 * An SMS gateway is a device: the codes it would send are printed and returned by lastCode().
 * Run: AppServer <port> [data.json]   (listens on 127.0.0.1; port 0 = any free port)
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every request passes through exchange, which is synchronized on the server, as lastCode is, so
 * the plain HashMaps, the message lists and nextUid are only touched by one thread at a time.
 */
public final class AppServer {
    /**
     * exchange looks for PREFIX anywhere in the raw path, so anything before it is ignored. read
     * requires the id param to equal APP_ID and puts SIGN_KEY into the signed string.
     */
    static final String PREFIX = "/MXX_api/app/v1/", APP_ID = "10002", SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * These become the envelope's code, where 0 means success. Only NOT_FOUND also changes the
     * HTTP status, to 404; every other failure is still sent with status 200.
     */
    static final int BAD_PARAM = 10001, BAD_SIGN = 10003, BAD_CODE = 10101, NO_USER = 10102, BAD_PWD = 10103,
            PHONE_TAKEN = 10104, FACE_FAIL = 10105, NO_LOGIN = 10204, LOGIN_EXPIRED = 10207, PWD_SET = 10401,
            NO_PWD = 10402, NOT_FOUND = 10404;
    /**
     * Five minutes in milliseconds, 300000. useCode rejects a code once the current time passes
     * the send time plus this.
     */
    static final long CODE_TTL = 5 * 60_000L;
    /**
     * Card fields kept as strings, each starting as an empty string in a new User.
     */
    static final String[] CARD_TEXT = {"userName", "idCardNo", "industryName", "cityName", "visitingCardUrl", "nickname", "headshot"};
    /**
     * Card fields kept as numbers, each starting at 0. addCard parses them with Integer.parseInt,
     * so a non-numeric value throws, and exchange turns that into BAD_PARAM.
     */
    static final String[] CARD_INT = {"personalDataSwitch", "serviceArea", "isReal", "industryType"};

    /**
     * A handler returns the envelope's data, or throws Fail to send an error code and message
     * instead.
     */
    interface Route { JsonElement handle(Req r) throws Fail; }

    /**
     * exchange copies code and the message into the envelope and sends data as null.
     */
    static final class Fail extends Exception {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /**
     * A served file: the Content-Type to send and the body.
     */
    record Blob(String type, byte[] bytes) {}
    /**
     * An uploaded file part. type is the part's own Content-Type header, or null when the part has
     * none.
     */
    record Part(String filename, String type, byte[] bytes) {}
    /**
     * expires is an absolute time in epoch milliseconds.
     */
    record Code(String value, long expires) {}

    /**
     * A user is stored under their current phone in users and under each live token in tokens. uid
     * never changes, while phone can.
     */
    static final class User {
        final String uid;
        /**
         * share counts the award period from this moment.
         */
        final long since = System.currentTimeMillis();
        final JsonObject card = new JsonObject();
        final List<JsonObject> messages = new ArrayList<>();
        String phone, pwd;
        /**
         * Counts successful logins; share reports it as registerTimes.
         */
        int logins;

        User(String uid, String phone) {
            this.uid = uid;
            this.phone = phone;
            for (String k : CARD_TEXT) card.addProperty(k, "");
            for (String k : CARD_INT) card.addProperty(k, 0);
        }
    }

    /**
     * p holds query, form and multipart text params, with later sources overwriting earlier ones.
     * d is the data param parsed as a JSON object, otherwise empty. base is the absolute URL root
     * built from the Host header.
     */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        JsonObject d = new JsonObject();
        String base;
        User user;

        /**
         * Looks in the data JSON first and falls back to the raw param; a JSON null falls back
         * too. A number in data comes back as its text, so {"codeType":1} gives "1".
         */
        String opt(String k) {
            JsonElement e = d.get(k);
            return e != null && !e.isJsonNull() ? e.getAsString() : p.get(k);
        }

        /**
         * An empty string counts as missing, the same as an absent key.
         */
        String need(String k) throws Fail {
            String v = opt(k);
            if (v == null || v.isEmpty()) throw new Fail(BAD_PARAM, "缺少参数 " + k);
            return v;
        }
    }

    private final HttpServer http;
    private final JsonObject data;
    /**
     * Keys are the path after PREFIX, such as "login/userLogin". Each value is the handler already
     * wrapped by on with its login check.
     */
    private final Map<String, Route> routes = new HashMap<>();
    /**
     * Uploads, plus files generated from data.json on their first request. Keys are the path after
     * /files/.
     */
    private final Map<String, Blob> files = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    /**
     * A user can hold several tokens at once, since each login adds one. revoke drops them all.
     */
    private final Map<String, User> tokens = new HashMap<>();
    /**
     * Both are keyed "phone/codeType". codes holds the codes still pending and loses an entry when
     * useCode accepts it. sent keeps the last code issued for lastCode.
     */
    private final Map<String, Code> codes = new HashMap<>(), sent = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * Users get uids in creation order: the first one created is "100001".
     */
    private int nextUid = 100001;

    public static AppServer start(int port) throws IOException {
        // The data file path is resolved against the working directory.
        return start(port, Paths.get("stubs/server/data.json"));
    }

    public static AppServer start(int port, Path dataFile) throws IOException {
        AppServer s = new AppServer(port, dataFile);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        // The first argument is the port and the optional second one the data file.
        AppServer s = args.length > 1 ? start(Integer.parseInt(args[0]), Paths.get(args[1])) : start(Integer.parseInt(args[0]));
        System.out.println("AppServer listening on " + s.baseUrl());
        // Joining the current thread never returns, so the process keeps serving until it is
        // killed.
        Thread.currentThread().join();
    }

    /**
     * The port actually bound, which is how a caller learns the free port chosen when it asked for
     * port 0.
     */
    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** The last code "sent" to phone for codeType, used or not; null if none. */
    public synchronized String lastCode(String phone, String codeType) {
        Code c = sent.get(phone + "/" + codeType);
        return c == null ? null : c.value();
    }

    public void stop() { http.stop(0); }

    private AppServer(int port, Path dataFile) throws IOException {
        // The whole data file is read and parsed once. A missing file or JSON that is not an
        // object makes the constructor throw.
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), UTF_8)).getAsJsonObject();
        // A backlog of 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // A single context takes every path, and exchange dispatches from there.
        http.createContext("/", this::exchange);

        // The two code routes differ only in the label sendCode prints.
        on("system/getValidateCode", 0, r -> sendCode(r, "SMS"));
        on("system/getVoiceCode", 0, r -> sendCode(r, "voice call"));
        on("login/userLogin", 0, this::login);
        on("system/resetLoginPwd", 0, this::resetPwd);
        on("user/initLoginPwd", 2, this::initPwd);
        on("user/modifyLoginPwd", 2, this::modifyPwd);
        on("user/modifyPhoneNo", 2, this::modifyPhone);
        on("information/getPersonalData", 2, r -> userInfo(r.user, r.base));
        on("information/addPersonalData", 2, this::addCard);
        on("information/uploadImage", 2, r -> {
            String path = store(r, "imgFile");
            JsonObject o = new JsonObject();
            o.addProperty("imageUrl", path);
            o.addProperty("url", r.base + "files/" + path);
            return o;
        });
        on("information/checkHuManBody", 2, this::checkFace);
        on("system/uploadFile", 1, this::uploadFile);
        on("system/addFeedback", 1, this::addFeedback);
        on("information/getUserSystemMsg", 2, this::messages);
        // Unlike most list routes, this returns the bare array rather than wrapping it in
        // resultList.
        on("system/getDictionary", 0, r -> {
            String type = r.need("typeCode");
            return sorted(where(from(r, "dictionary"), o -> o.get("typeCode").getAsString().equals(type)), "sort");
        });
        // Sorted by questionType, then by sort within each questionType.
        on("system/getCommonFAQ", 0, r -> list(sorted(from(r, "faq"), "questionType", "sort")));
        on("system/getOpenCityList", 0, r -> {
            JsonElement all = from(r, "cities");
            // Cities are grouped under their letter in alphabetical order. hotCity then lists the
            // hot cities again, without grouping.
            JsonObject o = list(group(all, "letter", "letter", "cityList", Comparator.naturalOrder()));
            o.add("hotCity", where(all, AppServer::hot));
            return o;
        });
        on("car/brand/hot", 0, r -> list(where(from(r, "carBrands"), AppServer::hot)));
        on("car/brand", 0, r -> list(group(from(r, "carBrands"), "letter", "firstLetter", "list", Comparator.naturalOrder())));
        // An unknown brandName gives an empty array from from, so the result is an empty list.
        // Groups keep the order in which each mum value first appears.
        on("car/series", 0, r -> list(group(from(r, "carSeries", r.need("brandName")), "mum", "mum", "list", null)));
        // Years are compared as strings in reverse order, so "2019" comes before "2018".
        on("car/model", 0, r -> list(group(from(r, "carModels", r.need("seriesSlug")), "year", "year", "list", Comparator.reverseOrder())));
        on("system/getStartGuide", 0, this::startGuide);
        on("system/getBanner", 0, r -> list(from(r, "banners")));
        on("system/getProductInfo", 0, r -> list(from(r, "products")));
        on("system/getShareParams", 0, this::share);
        on("system/updateVersion", 0, this::updateVersion);
    }

    /** auth: 0 none, 1 optional, 2 required (token and uid of a live session). */
    private void on(String name, int auth, Route h) {
        routes.put(name, r -> {
            String token = r.p.get("token"), uid = r.p.get("uid");
            User u = token == null ? null : tokens.get(token);
            if (u != null && !u.uid.equals(uid)) u = null;
            if (auth == 2 && u == null)
                throw token == null || uid == null ? new Fail(NO_LOGIN, "请先登录") : new Fail(LOGIN_EXPIRED, "登录已失效，请重新登录");
            r.user = u;
            return h.handle(r);
        });
    }

    /**
     * Files under /files/ are served before any sign check. Every other path gets the JSON
     * envelope, and the exchange is closed on every path, including when an exception escapes.
     */
    private synchronized void exchange(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                // 7 is the length of "/files/". The rest of the raw path is used as the file key
                // without URL-decoding.
                Blob b = blob(path.substring(7));
                if (b == null) send(x, 404, "text/plain", "no such file".getBytes(UTF_8));
                else send(x, 200, b.type(), b.bytes());
                return;
            }
            int i = path.indexOf(PREFIX);
            // The route name is the text after PREFIX, so "/MXX_api/app/v1/login/userLogin" looks
            // up "login/userLogin".
            Route route = i < 0 ? null : routes.get(path.substring(i + PREFIX.length()));
            int code = 0;
            String msg = "成功";
            JsonElement out = JsonNull.INSTANCE;
            if (route == null) {
                code = NOT_FOUND;
                msg = "接口不存在";
            } else try {
                out = route.handle(read(x));
            } catch (Fail f) {
                code = f.code;
                msg = f.getMessage();
            } catch (RuntimeException e) {
                code = BAD_PARAM;
                msg = "参数错误：" + e;
            }
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            env.addProperty("msg", msg);
            // data carries the handler's result only on success.
            env.add("data", code == 0 ? out : JsonNull.INSTANCE);
            send(x, route == null ? 404 : 200, "application/json; charset=utf-8", env.toString().getBytes(UTF_8));
        } finally {
            x.close();
        }
    }

    /** Params from query, form or multipart; checks the common params and the sign as Utils.signRequest makes it. */
    private Req read(HttpExchange x) throws IOException, Fail {
        Req r = new Req();
        String host = x.getRequestHeaders().getFirst("Host");
        // URLs built into responses reuse the Host the client sent, so they point back to the same
        // address the client used.
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        form(x.getRequestURI().getRawQuery(), r.p);
        boolean withData = false;
        if ("POST".equals(x.getRequestMethod())) {
            byte[] body = x.getRequestBody().readAllBytes();
            // A missing Content-Type becomes the string "null", which matches neither body type,
            // so the body is ignored.
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")), lc = ct.toLowerCase();
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (lc.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, UTF_8), r.p);
                withData = true;
            } else if (lc.startsWith("multipart/form-data") && m.find()) {
                multipart(body, m.group(1), r);
                // In multipart, data is part of the signed string only when a data text part was
                // sent.
                withData = r.p.containsKey("data");
            }
        }
        String ts = r.p.get("timestamp"), sign = r.p.get("sign");
        // timestamp only has to be all digits; its age is never checked. device_no must be present
        // but may be empty.
        if (ts == null || !ts.matches("\\d+") || !APP_ID.equals(r.p.get("id")) || !r.p.containsKey("device_no")
                || r.p.get("version") == null || sign == null)
            throw new Fail(BAD_SIGN, "公共参数缺失");
        // The signed string is id=APP_ID&key=SIGN_KEY&timestamp=ts, followed by &data=... for form
        // bodies and for multipart bodies with a data part. A data param that arrives in the query
        // string is never signed.
        String signed = "id=" + APP_ID + "&key=" + SIGN_KEY + "&timestamp=" + ts + (withData ? "&data=" + r.p.get("data") : "");
        // md5 gives lowercase hex, while clients may send either case.
        if (!md5(signed).equalsIgnoreCase(sign)) throw new Fail(BAD_SIGN, "签名错误");
        String d = r.p.get("data");
        if (d != null && !d.isEmpty()) {
            try {
                JsonElement e = new JsonParser().parse(d);
                // Malformed JSON, or JSON that is not an object, leaves d empty, and opt then
                // falls back to the raw params.
                if (e.isJsonObject()) r.d = e.getAsJsonObject();
            } catch (JsonParseException ignored) {
            }
        }
        return r;
    }

    // ---- accounts

    private JsonElement sendCode(Req r, String via) throws Fail {
        // codeType 1 is for password reset, 2 for a new phone and 4 for code login, matching where
        // useCode is called.
        String phone = phone(r.need("phoneNo")), type = r.need("codeType");
        if (!type.matches("[124]")) throw new Fail(BAD_PARAM, "不支持的 codeType " + type);
        if (type.equals("1") && !users.containsKey(phone)) throw new Fail(NO_USER, "该手机号尚未注册");
        if (type.equals("2") && users.containsKey(phone)) throw new Fail(PHONE_TAKEN, "该手机号已被使用");
        // A zero-padded six-digit code: a draw of 42 gives "000042". A new code replaces any code
        // still pending for the same phone and type.
        Code c = new Code(String.format("%06d", random.nextInt(1_000_000)), System.currentTimeMillis() + CODE_TTL);
        codes.put(phone + "/" + type, c);
        sent.put(phone + "/" + type, c);
        System.out.println("[" + via + "] to " + phone + ", codeType " + type + ": " + c.value());
        return new JsonObject();
    }

    /**
     * A code works once and is removed only on success, so a wrong guess leaves it usable until it
     * expires.
     */
    private void useCode(String phone, String type, String value) throws Fail {
        Code c = codes.get(phone + "/" + type);
        if (c == null || c.expires() < System.currentTimeMillis() || !c.value().equals(value))
            throw new Fail(BAD_CODE, "验证码错误或已失效");
        codes.remove(phone + "/" + type);
    }

    private JsonElement login(Req r) throws Fail {
        // loginType 1 is code login and loginType 0 is password login.
        String phone = phone(r.need("userPhone")), type = r.need("loginType");
        User u = users.get(phone);
        if (type.equals("1")) {
            // The code is checked before the user is created, so a failed code creates no account.
            // The first code login for a phone registers it.
            useCode(phone, "4", r.need("validateCode"));
            if (u == null) {
                users.put(phone, u = new User(String.valueOf(nextUid++), phone));
                notify(u, "欢迎", "注册成功，欢迎使用");
            }
        } else if (type.equals("0")) {
            String pwd = r.need("userPwd");
            if (u == null) throw new Fail(NO_USER, "该手机号尚未注册");
            if (u.pwd == null) throw new Fail(NO_PWD, "尚未设置登录密码，请使用验证码登录");
            // Passwords are compared ignoring case.
            if (!u.pwd.equalsIgnoreCase(pwd)) throw new Fail(BAD_PWD, "手机号或密码错误");
        } else throw new Fail(BAD_PARAM, "不支持的 loginType " + type);
        // A 32-character hex token. Tokens from earlier logins stay valid.
        String token = hex(16);
        tokens.put(token, u);
        u.logins++;
        JsonObject s = new JsonObject();
        s.addProperty("token", token);
        s.addProperty("userPhone", u.phone);
        s.addProperty("uid", u.uid);
        s.addProperty("userStatusCode", "2");
        // 0 tells the client no password is set yet, so initPwd is the call that applies rather
        // than modifyPwd.
        s.addProperty("loginPwdStatus", u.pwd == null ? 0 : 1);
        s.add("userInfo", userInfo(u, r.base));
        return s;
    }

    private JsonElement resetPwd(Req r) throws Fail {
        String phone = phone(r.need("phoneNo")), code = r.need("validateCode"), pwd = r.need("newPwd");
        User u = users.get(phone);
        // The user is checked before the code, so for an unknown phone the pending code is not
        // used up.
        if (u == null) throw new Fail(NO_USER, "该手机号尚未注册");
        useCode(phone, "1", code);
        u.pwd = pwd;
        // Every session of the user ends, including the one that made the request.
        revoke(u);
        notify(u, "密码已重置", "您的登录密码已重置");
        return new JsonObject();
    }

    private JsonElement initPwd(Req r) throws Fail {
        // A password can be set here only once. Unlike the other password calls, this keeps the
        // current sessions.
        if (r.user.pwd != null) throw new Fail(PWD_SET, "登录密码已设置");
        r.user.pwd = r.need("newPwd");
        return new JsonObject();
    }

    private JsonElement modifyPwd(Req r) throws Fail {
        String old = r.need("oldPwd"), pwd = r.need("newPwd");
        if (r.user.pwd == null) throw new Fail(NO_PWD, "尚未设置登录密码");
        if (!r.user.pwd.equalsIgnoreCase(old)) throw new Fail(BAD_PWD, "原密码错误");
        r.user.pwd = pwd;
        revoke(r.user);
        notify(r.user, "密码已修改", "您的登录密码已修改");
        return new JsonObject();
    }

    private JsonElement modifyPhone(Req r) throws Fail {
        // The code must have been sent to the new phone with codeType 2.
        String phone = phone(r.need("newPhoneNo")), code = r.need("validateCode");
        if (users.containsKey(phone)) throw new Fail(PHONE_TAKEN, "该手机号已被使用");
        useCode(phone, "2", code);
        // The user is moved to the new phone key. revoke then ends every session, the caller's
        // included, so the client has to log in again.
        users.remove(r.user.phone);
        r.user.phone = phone;
        users.put(phone, r.user);
        revoke(r.user);
        notify(r.user, "手机号已修改", "您的登录手机号已改为 " + phone);
        return new JsonObject();
    }

    /**
     * Users are matched by identity, which removes every token of this user.
     */
    private void revoke(User u) { tokens.values().removeIf(v -> v == u); }

    private static String phone(String p) throws Fail {
        // Eleven digits starting with 1, such as 13800000000. A match returns the input unchanged.
        if (!p.matches("1\\d{10}")) throw new Fail(BAD_PARAM, "手机号码格式有误");
        return p;
    }

    // ---- card, uploads, messages, feedback

    private JsonObject userInfo(User u, String base) {
        // The card is copied so that the added fields never end up in the stored card.
        JsonObject o = u.card.deepCopy();
        o.addProperty("phoneNo", u.phone);
        // Relative paths in the card, such as the imageUrl from uploadImage, are meant to be
        // appended to this.
        o.addProperty("imagePath", base + "files/");
        // 1 while any message is still unread.
        o.addProperty("notifyStatus", u.messages.stream().anyMatch(m -> m.get("notifyNumber").getAsInt() > 0) ? 1 : 0);
        return o;
    }

    private JsonElement addCard(Req r) throws Fail {
        // Only keys that were sent overwrite. An empty text value does overwrite, while an empty
        // number value fails in parseInt.
        for (String k : CARD_TEXT) if (r.opt(k) != null) r.user.card.addProperty(k, r.opt(k));
        for (String k : CARD_INT) if (r.opt(k) != null) r.user.card.addProperty(k, Integer.parseInt(r.opt(k)));
        return new JsonObject();
    }

    private String store(Req r, String name) throws Fail {
        Part f = r.parts.get(name);
        if (f == null || f.bytes().length == 0) throw new Fail(BAD_PARAM, "未收到文件 " + name);
        // With no dot in the name, lastIndexOf gives -1, so ext is the whole name and fails the
        // test on the next line. For example "photo.JPG" gives ".jpg".
        String fn = f.filename(), ext = fn.substring(Math.max(0, fn.lastIndexOf('.'))).toLowerCase();
        // A random 16-character hex name, so two uploads with the same filename never collide, as
        // in "u/<hex>.jpg".
        String path = "u/" + hex(8) + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : "");
        // The part's own type is kept unless it is missing or a wildcard, in which case it is
        // guessed from the new name's extension.
        String type = f.type() == null || f.type().contains("*") ? typeOf(path) : f.type();
        files.put(path, new Blob(type, f.bytes()));
        return path;
    }

    private JsonElement uploadFile(Req r) throws Fail {
        // The "file" part is preferred. Otherwise the first part the map yields is used, and if
        // there are no parts at all, store fails on "file".
        String name = r.parts.containsKey("file") ? "file" : r.parts.keySet().stream().findFirst().orElse("file");
        String path = store(r, name);
        JsonObject o = new JsonObject();
        o.addProperty("url", r.base + "files/" + path);
        o.addProperty("fileName", r.parts.get(name).filename());
        o.addProperty("size", r.parts.get(name).bytes().length);
        return o;
    }

    private JsonElement checkFace(Req r) throws Fail {
        String name = r.need("userName"), id = r.need("idCardNo").toUpperCase();
        // delta only has to be present and non-empty; its value is not used.
        r.need("delta");
        if (!idCard(id)) throw new Fail(FACE_FAIL, "身份证号码有误");
        Part img = r.parts.get("huManFile");
        byte[] b = img == null ? new byte[0] : img.bytes();
        // The photo is recognised by its leading bytes only: FF D8 for JPEG, or 0x89 'P' 'N' 'G'
        // for PNG.
        boolean jpeg = b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8;
        boolean png = b.length > 8 && b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        if (!jpeg && !png) throw new Fail(FACE_FAIL, "未收到可识别的人脸照片");
        String known = r.user.card.get("idCardNo").getAsString();
        // When the card has no ID number yet, any valid one passes, but nothing is recorded.
        if (!known.isEmpty() && !known.equalsIgnoreCase(id)) throw new Fail(FACE_FAIL, "与已登记的身份证号不一致");
        // isReal becomes 1 only when the card already has this ID number and exactly this name.
        if (!known.isEmpty() && r.user.card.get("userName").getAsString().equals(name)) r.user.card.addProperty("isReal", 1);
        return new JsonObject();
    }

    /**
     * Seventeen digits and a check character. The weighted digit sum mod 11 picks the expected
     * check from the table. For 12345678901234567 the sum is 368, 368 mod 11 is 5, and index 5 is
     * '7', so "123456789012345677" passes. checkFace upper-cases its input first, so a lowercase x
     * is also accepted.
     */
    static boolean idCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int s = 0;
        for (int i = 0; i < 17; i++) s += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(s % 11) == id.charAt(17);
    }

    /**
     * Adds an unread message of type 4; notifyNumber 1 marks it unread.
     */
    private void notify(User u, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("type", 4);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.addProperty("notifyColour", "#FF4D4D");
        m.addProperty("notifyNumber", 1);
        u.messages.add(m);
    }

    /** Newest first; listing marks them read. */
    private JsonElement messages(Req r) {
        JsonArray all = new JsonArray();
        int comments = 0, likes = 0;
        // Walking the list backwards gives newest first.
        for (int i = r.user.messages.size() - 1; i >= 0; i--) {
            JsonObject m = r.user.messages.get(i);
            // The copy is taken before the message is marked read, so this response still shows it
            // as unread.
            all.add(m.deepCopy());
            if (m.get("notifyNumber").getAsInt() > 0) {
                int type = m.get("type").getAsInt();
                // Only unread messages of types 2 and 3 are counted.
                comments += type == 2 ? 1 : 0;
                likes += type == 3 ? 1 : 0;
            }
            // The stored message is changed here, so the next listing and userInfo's notifyStatus
            // see it as read.
            m.addProperty("notifyNumber", 0);
            m.addProperty("notifyColour", "");
        }
        JsonObject o = list(all);
        o.addProperty("unreadComments", comments);
        o.addProperty("unreadLikes", likes);
        return o;
    }

    private JsonElement addFeedback(Req r) throws Fail {
        String content = r.need("content"), phone = r.opt("phoneNo");
        // Length is counted in code points, so a character outside the BMP counts as one of the
        // 200.
        if (content.codePointCount(0, content.length()) > 200) throw new Fail(BAD_PARAM, "反馈内容不能超过200字");
        // A non-empty phone must be valid, and the check works by throwing. A missing phone is
        // stored as "".
        if (phone != null && !phone.isEmpty()) phone(phone);
        JsonObject f = new JsonObject();
        f.addProperty("content", content);
        f.addProperty("phoneNo", phone == null ? "" : phone);
        f.addProperty("uid", r.user == null ? "" : r.user.uid);
        f.addProperty("time", System.currentTimeMillis());
        feedback.add(f);
        System.out.println("[feedback " + feedback.size() + "] " + f);
        if (r.user != null) notify(r.user, "意见反馈", "已收到您的反馈，感谢支持");
        return new JsonObject();
    }

    // ---- answers from data.json

    private JsonElement startGuide(Req r) throws Fail {
        // Width and length are parsed with parseInt, so non-numbers become BAD_PARAM.
        int w = Integer.parseInt(r.need("startGuideSizeWidth")), h = Integer.parseInt(r.need("startGuideSizeLength"));
        JsonArray out = new JsonArray();
        JsonObject best = null;
        for (JsonElement e : from(r, "startGuide").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            // Guides of other types pass through in data order. Of the type 2 guides, only the one
            // nearest the requested size is kept, and it is added last. For a 1080x1920 request,
            // 720x1280 is 1000 away and 1080x2160 is 240 away, so the second wins. On a tie the
            // earlier guide stays.
            if (g.get("startGuideType").getAsInt() != 2) out.add(g);
            else if (best == null || dist(g, w, h) < dist(best, w, h)) best = g;
        }
        if (best != null) out.add(best);
        return list(out);
    }

    /**
     * Distance is the sum of the width and height differences.
     */
    private static int dist(JsonObject g, int w, int h) {
        return Math.abs(g.get("width").getAsInt() - w) + Math.abs(g.get("height").getAsInt() - h);
    }

    private JsonElement share(Req r) throws Fail {
        String uid = r.need("uid");
        // from returns a fresh copy, so removing awardMonths and adding fields never changes the
        // loaded data.
        JsonObject s = from(r, "share").getAsJsonObject();
        int months = s.remove("awardMonths").getAsInt();
        // uid comes from the params and needs no login. An unknown uid gives shareType 0 and no
        // award data.
        User u = users.values().stream().filter(x -> x.uid.equals(uid)).findFirst().orElse(null);
        s.addProperty("shareType", u == null ? 0 : 1);
        if (u != null) {
            s.addProperty("shareUrl", s.get("shareUrl").getAsString() + "?inviter=" + uid);
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(u.since);
            end.add(Calendar.MONTH, months);
            JsonObject a = new JsonObject();
            a.addProperty("endDate", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
            a.addProperty("registerTimes", u.logins);
            // Whole days left until the end of the award period, rounded down and never negative.
            a.addProperty("surplusDay", Math.max(0, (end.getTimeInMillis() - System.currentTimeMillis()) / 86_400_000L));
            a.addProperty("totalMonth", months);
            s.add("shareAwardData", a);
        }
        return s;
    }

    private JsonElement updateVersion(Req r) throws Fail {
        // appCode must match the one at the top level of data.json.
        if (!data.get("appCode").getAsString().equals(r.need("appCode"))) throw new Fail(BAD_PARAM, "未知应用");
        JsonElement latest = from(r, "versions", r.need("updateType"));
        if (!latest.isJsonObject()) throw new Fail(BAD_PARAM, "不支持的 updateType");
        JsonObject v = latest.getAsJsonObject();
        float current = Float.parseFloat(r.need("versionNumber"));
        // When the request is already at or above the latest version, data is null. For example,
        // 1.2 against a latest of 1.3 does get the update.
        if (v.get("versionNumber").getAsFloat() <= current) return JsonNull.INSTANCE;
        // updateUrl has already been made absolute by from. Cutting off base plus the 6 characters
        // of "files/" gives the file key. An unknown file throws here, which ends as BAD_PARAM.
        int size = blob(v.get("updateUrl").getAsString().substring(r.base.length() + 6)).bytes().length;
        // Under 1 MiB the size is shown in KB and otherwise in MB: 524288 bytes gives "512.0KB",
        // and 3145728 gives "3.0MB".
        v.addProperty("packageSize", size < 1 << 20 ? String.format("%.1fKB", size / 1024f) : String.format("%.1fMB", size / 1048576f));
        // The update is mandatory when the running version is below compatibleVersion.
        v.addProperty("mandatory", current < v.get("compatibleVersion").getAsFloat() ? 1 : 0);
        return v;
    }

    /** The data.json value at path (an empty array if absent), with "files/..." strings made absolute. */
    private JsonElement from(Req r, String... path) {
        JsonElement e = data;
        // A missing key, or a step that is not an object, anywhere along the path ends in the
        // empty array.
        for (String k : path) e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(k) : null;
        return e == null ? new JsonArray() : abs(e, r.base);
    }

    /**
     * Rebuilds arrays and objects deeply. A string that starts with "files/" becomes base plus
     * that string, for example base + "files/a.png".
     */
    private static JsonElement abs(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(v -> a.add(abs(v, base)));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(m -> o.add(m.getKey(), abs(m.getValue(), base)));
            return o;
        }
        boolean file = e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/");
        return file ? new JsonPrimitive(base + e.getAsString()) : e;
    }

    /**
     * A missing hot key counts as false.
     */
    private static boolean hot(JsonObject o) { return o.has("hot") && o.get("hot").getAsBoolean(); }

    private static JsonArray where(JsonElement a, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a.getAsJsonArray()) if (p.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /**
     * Sorts by each key's int value in turn, so the first key decides first. List.sort is stable,
     * so equal items keep their data.json order.
     */
    private static JsonArray sorted(JsonElement a, String... keys) {
        List<JsonElement> l = new ArrayList<>();
        a.getAsJsonArray().forEach(l::add);
        Comparator<JsonElement> c = (x, y) -> 0;
        for (String k : keys) c = c.thenComparingInt(e -> e.getAsJsonObject().get(k).getAsInt());
        l.sort(c);
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** Groups items by key into [{outKey: k, listKey: [...]}], in order (null: first appearance). */
    private static JsonArray group(JsonElement items, String key, String outKey, String listKey, Comparator<String> order) {
        // Group values are compared as strings.
        Map<String, JsonArray> groups = order == null ? new LinkedHashMap<>() : new TreeMap<>(order);
        for (JsonElement e : items.getAsJsonArray())
            groups.computeIfAbsent(e.getAsJsonObject().get(key).getAsString(), k -> new JsonArray()).add(e);
        JsonArray out = new JsonArray();
        groups.forEach((k, v) -> {
            JsonObject g = new JsonObject();
            g.addProperty(outKey, k);
            g.add(listKey, v);
            out.add(g);
        });
        return out;
    }

    private static JsonObject list(JsonElement items) {
        JsonObject o = new JsonObject();
        o.add("resultList", items);
        return o;
    }

    // ---- files and HTTP plumbing

    /** An uploaded file, or one data.json offers (made on first use); null if neither. */
    private Blob blob(String name) {
        // computeIfAbsent caches the generated file, so each is made once. A null from the
        // function stores nothing, and blob then returns null.
        return files.computeIfAbsent(name, n -> {
            JsonElement spec = data.getAsJsonObject("files").get(n);
            try {
                return spec == null ? null : new Blob(typeOf(n), make(spec));
            } catch (IOException e) {
                // The IOException is wrapped so that it can leave the computeIfAbsent function.
                throw new UncheckedIOException(e);
            }
        });
    }

    /** A file spec: a string is text, [w, h, "RRGGBB"] a PNG, an object a zip of such entries. */
    private static byte[] make(JsonElement spec) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (spec.isJsonArray()) {
            JsonArray a = spec.getAsJsonArray();
            BufferedImage img = new BufferedImage(a.get(0).getAsInt(), a.get(1).getAsInt(), BufferedImage.TYPE_INT_RGB);
            // Every pixel gets the one colour parsed from hex: [2, 2, "FF0000"] gives a 2x2 red
            // PNG.
            Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), Integer.parseInt(a.get(2).getAsString(), 16));
            ImageIO.write(img, "png", out);
        } else if (spec.isJsonObject()) {
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                // Entries are written in the object's key order, and each value is built by make,
                // so one zip can contain another zip.
                for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject().entrySet()) {
                    z.putNextEntry(new ZipEntry(e.getKey()));
                    z.write(make(e.getValue()));
                }
            }
        } else out.write(spec.getAsString().getBytes(UTF_8));
        return out.toByteArray();
    }

    private static String typeOf(String name) {
        // With no dot, the whole name is treated as the extension.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "zip" -> "application/zip";
            case "apk" -> "application/vnd.android.package-archive";
            case "html" -> "text/html; charset=utf-8";
            case "txt" -> "text/plain; charset=utf-8";
            default -> "application/octet-stream";
        };
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        // For HttpExchange, -1 means no body, while 0 would mean a chunked body of unknown length.
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            // A pair without '=' gets the value "". URLDecoder also turns '+' into a space.
            // Repeated keys keep the last value.
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** multipart/form-data as OkHttp writes it: text parts go to r.p, file parts to r.parts. */
    private static void multipart(byte[] body, String boundary, Req r) {
        // Putting CRLF in front lets the first boundary match the same "\r\n--boundary" delimiter
        // as the later ones.
        byte[] b = new byte[body.length + 2], delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        for (int pos = indexOf(b, delim, 0); pos >= 0; ) {
            int start = pos + delim.length;
            // "--" right after a delimiter marks the closing boundary. Otherwise the CRLF after
            // the boundary line is skipped.
            if (start + 1 >= b.length || b[start] == '-' && b[start + 1] == '-') break;
            start += 2;
            int next = indexOf(b, delim, start), head = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
            // Parsing stops at the first part that has no header end before the next delimiter.
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(b, start, head - start, UTF_8);
            // The content ends where the next delimiter begins, so the CRLF in front of that
            // boundary is left out.
            byte[] content = Arrays.copyOfRange(b, head + 4, next);
            // The name pattern needs the start, ';' or whitespace before "name=", so that it
            // cannot match inside "filename=".
            String name = header(headers, "(?:^|[;\\s])name=\"([^\"]*)\""), file = header(headers, "filename=\"([^\"]*)\"");
            if (name != null) {
                if (file == null) r.p.put(name, new String(content, UTF_8));
                else r.parts.put(name, new Part(file, header(headers, "(?im)^content-type:\\s*(\\S+)"), content));
            }
            pos = next;
        }
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile("(?i)" + regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /**
     * A plain byte search. It returns -1 when there is no match or when n is longer than the rest
     * of a.
     */
    private static int indexOf(byte[] a, byte[] n, int from) {
        outer:
        for (int i = from; i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * Two hex characters per byte: 16 bytes make a 32-character token, and 8 bytes a 16-character
     * file name.
     */
    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /**
     * A 32-character lowercase hex MD5 of the UTF-8 bytes.
     */
    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
