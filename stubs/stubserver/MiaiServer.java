// Stand-in for the app's REST server (ApiService/TokenApiService: user/*, d2/*), for the hosts that
// OtherService.kt names (api.weixin.qq.com sns/*, apis.map.qq.com ws/*, the update host zhiyun/*), for
// the file host behind Constants.QINIU_IMG_PREFIX (files/<key>) and for the JMessage IM service (im/*,
// see CONVENTIONS.md). One small HTTP server on loopback; every answer comes from its in-memory state,
// loaded from seed.json (class path) on start and on reset().
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class MiaiServer implements HttpHandler {
    private static final Gson GSON = new Gson();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long TOKEN_MILLIS = 7200 * 1000L;
    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("password", "openid", "unionid",
            "registered", "authStatus", "anchor", "mobile", "wechatNickname", "wechatHeadImageUrl"));
    private static final String[] PROFILE = {"name", "sex", "birthday", "constellation", "height", "weight",
            "introduction", "education", "profession", "income", "marital", "children", "housing", "car", "smoke",
            "drink", "insurance", "regionCode", "regionName", "headImageFid"};
    private static MiaiServer instance;

    private final HttpServer http;
    /** App requests being answered now (the IM poll left out), and when the last one was answered. */
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastAnswered;
    private final String url;
    private final Random random = new Random();
    // state, all rebuilt by reset()
    private JsonObject db;
    private Map<String, Object[]> access;          // access token -> {uid, expiry millis}
    private Map<String, String> refresh;           // refresh token -> uid
    private Map<String, String> sms;               // mobile -> last code
    private Map<String, JsonObject> wxCodes;       // WeChat code -> user info
    private Map<String, JsonObject> wxTokens;      // WeChat access token -> user info
    private Map<String, byte[]> files;             // uploaded file key -> bytes
    private Map<String, String> imUsers;           // IM user -> password
    private Map<String, Set<String>> rooms;        // chat room id -> IM users in it
    private long seq, imSeq;

    /** Thrown by handlers to answer at once (e.g. 401). */
    private static final class Answer extends RuntimeException {
        final JsonObject body;
        Answer(JsonObject body) { super(null, null, false, false); this.body = body; }
    }

    private MiaiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "miai-server"); t.setDaemon(true); return t; }));
        reset();
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---------------------------------------------------------------- API for tests and the start

    /** Starts one server per JVM on a free loopback port (started from a daemon thread, so it never keeps the JVM alive). */
    public static synchronized MiaiServer ensureStarted() {
        if (instance == null) {
            final Object[] box = new Object[1];
            Thread t = new Thread(() -> {
                try { box[0] = new MiaiServer(0); } catch (IOException e) { box[0] = e; }
            });
            t.setDaemon(true);
            t.start();
            try { t.join(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            if (box[0] instanceof IOException) throw new IllegalStateException((IOException) box[0]);
            instance = (MiaiServer) box[0];
        }
        System.setProperty("miai.server.url", instance.url);
        return instance;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        synchronized (MiaiServer.class) { instance = new MiaiServer(port); }
        System.setProperty("miai.server.url", instance.url);
        System.out.println("[MiaiServer] listening on " + instance.url);
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:PORT/ */
    public String url() { return url; }

    /** Waits (up to 5 s) until no app request has been in progress for quietMs, e.g. what an earlier test left running. */
    public void awaitIdle(long quietMs) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && (busy.get() > 0 || System.currentTimeMillis() - lastAnswered < quietMs)) {
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    /** Reloads seed.json and forgets tokens, codes, uploads and IM traffic. */
    public synchronized void reset() {
        try (InputStream in = MiaiServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
            db = GSON.fromJson(new InputStreamReader(in, UTF8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        resolveDates(db);
        access = new HashMap<>(); refresh = new HashMap<>(); sms = new HashMap<>();
        wxCodes = new HashMap<>(); wxTokens = new HashMap<>(); files = new HashMap<>();
        imUsers = new HashMap<>(); rooms = new HashMap<>();
        seq = 100; imSeq = 0;
    }

    public static String lastSmsCode(String mobile) { MiaiServer s = ensureStarted(); synchronized (s) { return s.sms.get(mobile); } }

    /** A fresh access token of member uid. */
    public static String tokenFor(String uid) { return loginFor(uid).get("access_token").getAsString(); }

    /** A fresh login answer (access_token, refresh_token, expires_in, token_type, scope, registered) of member uid. */
    public static JsonObject loginFor(String uid) { MiaiServer s = ensureStarted(); synchronized (s) { return s.login(uid, null); } }

    /** Makes every access token issued so far expired (their refresh tokens stay valid). */
    public static void expireAccessTokens() { MiaiServer s = ensureStarted(); synchronized (s) { for (Object[] t : s.access.values()) t[1] = 0L; } }

    /** Registers a WeChat user as the WeChat stand-in would and returns the code that sns/oauth2/access_token accepts once. */
    public static String issueWechatCode(String openid, String nickname, int sex, String headimgurl, String unionid) {
        MiaiServer s = ensureStarted();
        JsonObject u = new JsonObject();
        u.addProperty("openid", openid); u.addProperty("nickname", nickname); u.addProperty("sex", sex);
        u.addProperty("province", "广东"); u.addProperty("city", "深圳"); u.addProperty("country", "中国");
        u.addProperty("headimgurl", headimgurl); u.add("privilege", new JsonArray()); u.addProperty("unionid", unionid);
        synchronized (s) { String code = "wxcode" + (++s.seq); s.wxCodes.put(code, u); return code; }
    }

    public static String issueWechatCode(String openid, String nickname, String sex, String headimgurl, String unionid) {
        return issueWechatCode(openid, nickname, "2".equals(sex) || "女".equals(sex) ? 2 : "1".equals(sex) || "男".equals(sex) ? 1 : 0, headimgurl, unionid);
    }

    /** Makes updatedVersion (and the update host) offer this version to older apps. */
    public static void setLatestVersion(int versionCode, String publicVersion, boolean force) {
        MiaiServer s = ensureStarted();
        JsonObject v = new JsonObject();
        v.addProperty("appCode", "d2"); v.addProperty("appSys", "android");
        v.addProperty("dowlondUrl", s.url + "files/miai-" + publicVersion + ".apk");
        v.addProperty("forceUpdateFlag", force ? "Y" : "N"); v.addProperty("publicVersion", publicVersion);
        v.addProperty("upgradeLog", "新版本 " + publicVersion); v.addProperty("versionCode", versionCode);
        synchronized (s) {
            s.db.getAsJsonObject("config").add("latestVersion", v);
            s.files.put("miai-" + publicVersion + ".apk", ("APK " + publicVersion).getBytes(UTF8)); // the download
        }
    }

    /** The live record of member uid (not a copy), or null. */
    public static JsonObject member(String uid) { MiaiServer s = ensureStarted(); synchronized (s) { return s.find("members", "uid", uid); } }

    /** The live rows of a table: members, photos, matchmakers, activities, signups, lives, messages, shares, cities, im. */
    public static JsonArray table(String name) { MiaiServer s = ensureStarted(); synchronized (s) { return s.tab(name); } }

    /** Settings: liveShow ("Y"/"N"), latestVersion. */
    public static JsonObject config() { MiaiServer s = ensureStarted(); synchronized (s) { return s.db.getAsJsonObject("config"); } }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        boolean counted = !path.equals("im/poll");
        if (counted) busy.incrementAndGet();
        try {
            if (path.startsWith("files/")) { serveFile(ex, path.substring(6)); return; }
            JsonObject p = new JsonObject();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            List<Object[]> parts = new ArrayList<>();
            if (type != null && type.startsWith("multipart/")) {
                parts = multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                try {
                    JsonElement e = GSON.fromJson(new String(body, UTF8), JsonElement.class);
                    if (e != null && e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) p.add(en.getKey(), en.getValue());
                } catch (RuntimeException ignored) { /* not JSON: no parameters from the body */ }
            }
            JsonObject out;
            synchronized (this) {
                try { out = route(path, p, ex.getRequestHeaders().getFirst("Authorization"), parts); } catch (Answer a) { out = a.body; }
            }
            send(ex, out == null ? 404 : 200, "application/json;charset=UTF-8",
                    GSON.toJson(out == null ? fail(404, "no such endpoint: " + path) : out).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8", GSON.toJson(fail(500, String.valueOf(e))).getBytes(UTF8));
        } finally {
            if (counted) { lastAnswered = System.currentTimeMillis(); busy.decrementAndGet(); }
        }
    }

    private JsonObject route(String path, JsonObject p, String auth, List<Object[]> parts) {
        // who: the signed-in member; a token that is unknown or expired answers 401 except on the sign-in and outside-host paths
        String who = null;
        if (auth != null && auth.startsWith("Bearer ")) {
            Object[] t = access.get(auth.substring(7).trim());
            if (t != null && (Long) t[1] > System.currentTimeMillis() && find("members", "uid", (String) t[0]) != null) who = (String) t[0];
            else if (!path.matches("user/(sms|mobileVerificationLogin|oauth|wechat|appVersion).*|sns/.*|ws/.*|zhiyun/.*|im/.*")) throw new Answer(fail(401, "登录已失效"));
        }
        switch (path) {
            // ------------------------------------------------ sign-in
            case "user/sms/sendMobileVerificationCode": {
                String mobile = str(p, "mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) return fail(1, "手机号码格式不正确");
                String code = String.format("%04d", random.nextInt(10000));
                sms.put(mobile, code);
                System.out.println("[MiaiServer] " + ("voice".equals(str(p, "way")) ? "voice" : "sms") + " code for " + mobile + ": " + code);
                return ok(null);
            }
            case "user/mobileVerificationLogin": {
                String mobile = str(p, "mobile");
                if (!checkCode(mobile, str(p, "validateCode"))) return fail(1, "验证码错误");
                JsonObject m = find("members", "mobile", mobile);
                if (m == null) { m = newMember(); m.addProperty("mobile", mobile); }
                return ok(login(str(m, "uid"), null));
            }
            case "user/oauth/login": {
                JsonObject m = find("members", "mobile", str(p, "username"));
                if (m == null || str(m, "password") == null || !str(m, "password").equals(str(p, "password"))) return fail(1, "用户名或密码错误");
                return ok(login(str(m, "uid"), null));
            }
            case "user/oauth/refresh": {
                String rt = str(p, "refresh_token"), uid = rt == null ? null : refresh.get(rt);
                if (uid == null || find("members", "uid", uid) == null) return fail("402", "登录已过期，请重新登录");
                return ok(login(uid, rt));
            }
            case "user/wechat/wechatAppLogin": {
                String openid = str(p, "openid"), unionid = str(p, "unionid");
                if (empty(openid)) return fail(1, "微信授权失败");
                JsonObject m = find("members", "openid", openid);
                if (m == null && !empty(unionid)) m = find("members", "unionid", unionid);
                if (m == null) {
                    m = newMember();
                    m.addProperty("openid", openid); m.addProperty("unionid", unionid);
                    m.addProperty("wechatNickname", str(p, "nickname")); m.addProperty("wechatHeadImageUrl", str(p, "headimgurl"));
                    m.addProperty("sex", sex(str(p, "sex")));
                }
                return ok(login(str(m, "uid"), null));
            }
            case "user/appUser/getUserInfoByUid": {
                JsonObject m = me(who), o = new JsonObject();
                for (String k : new String[]{"uid", "mobile", "unionid", "wechatNickname", "wechatHeadImageUrl"}) o.add(k.equals("unionid") ? "unionId" : k, m.get(k));
                o.add("username", m.get("mobile"));
                o.addProperty("enableFlag", "Y"); o.addProperty("mobileVisibleFlag", "N");
                return ok(o);
            }
            case "user/appVersion/updatedVersion": {
                JsonElement v = db.getAsJsonObject("config").get("latestVersion");
                if (v != null && v.isJsonObject() && num(v.getAsJsonObject(), "versionCode", 0) > num(p, "versionCode", 0)) return ok(v);
                return ok(null, "已是最新版本");
            }
            // ------------------------------------------------ members
            case "d2/singler/appUserRegister": {
                JsonObject m = me(who);
                m.addProperty("name", str(p, "name")); m.addProperty("sex", sex(str(p, "sex")));
                if (!empty(str(p, "headImageFid"))) m.addProperty("headImageFid", fileKey(str(p, "headImageFid")));
                m.addProperty("registered", 1);
                return ok(null);
            }
            case "d2/singler/userRegister": {
                JsonObject m = me(who);
                String mobile = str(p, "mobile");
                if (!empty(mobile)) {
                    if (!checkCode(mobile, str(p, "validateCode"))) return fail(1, "验证码错误");
                    JsonObject other = find("members", "mobile", mobile);
                    if (other != null && other != m) {
                        // the phone already has an account: bind this WeChat to it and sign in again
                        for (String k : new String[]{"openid", "unionid", "wechatNickname", "wechatHeadImageUrl"}) other.add(k, m.get(k));
                        tab("members").remove(m);
                        return ok(new JsonPrimitive("1"), "该手机号已注册，请重新登录");
                    }
                    m.addProperty("mobile", mobile);
                }
                m.addProperty("name", str(p, "name")); m.addProperty("sex", sex(str(p, "sex")));
                String head = !empty(str(p, "headImageFid")) ? str(p, "headImageFid") : str(p, "headImageUrl");
                if (!empty(head)) m.addProperty("headImageFid", fileKey(head));
                m.addProperty("registered", 1);
                return ok(new JsonPrimitive("0"));
            }
            case "d2/singler/isCertification":
                return ok(new JsonPrimitive(str(me(who), "authStatus")));
            case "d2/singler/get": {
                if (empty(str(p, "id"))) return ok(view(me(who)));
                JsonObject m = find("members", "uid", str(p, "id"));
                return m == null ? fail(1, "会员不存在") : ok(view(m));
            }
            case "d2/singler/save": {
                JsonObject m = me(who);
                for (String k : PROFILE) {
                    String v = str(p, k);
                    if (empty(v)) continue;
                    if (k.equals("height") || k.equals("weight")) m.addProperty(k, (int) num(p, k, 0));
                    else m.addProperty(k, k.equals("sex") ? sex(v) : k.equals("headImageFid") ? fileKey(v) : tagName(v));
                }
                for (String k : new String[]{"characters", "favorites"}) {
                    if (!(p.get(k) instanceof JsonArray)) continue;
                    JsonArray tags = new JsonArray();
                    for (JsonElement e : p.getAsJsonArray(k)) {
                        JsonObject t = new JsonObject();
                        t.addProperty(k.equals("characters") ? "character" : "favorite", tagName(e.getAsString()));
                        t.addProperty("uid", tagCode(e.getAsString()));
                        tags.add(t);
                    }
                    m.add(k, tags);
                }
                // an approved member editing the profile (e.g. the introduction) stays approved
                if (!"2".equals(str(m, "authStatus"))) m.addProperty("authStatus", "1");
                if (empty(str(m, "matchmakerUid"))) m.addProperty("matchmakerUid", leastBusyMatchmaker());
                return ok(view(m));
            }
            case "d2/singler/list2index": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : rows("members")) if (!str(m, "uid").equals(who) && matches(m, p)) out.add(card(m));
                return ok(page(out, p));
            }
            case "d2/sov/groupListByScenesCode": {
                JsonElement g = db.getAsJsonObject("tagGroups").get(String.valueOf(str(p, "code")));
                List<JsonObject> out = new ArrayList<>();
                if (g != null) for (JsonElement e : g.getAsJsonArray()) out.add(e.getAsJsonObject());
                return ok(page(out, p));
            }
            case "d2/matchmaker/get": {
                String id = str(p, "id");
                if (empty(id) && who != null) id = str(me(who), "matchmakerUid");
                JsonObject mm = find("matchmakers", "uid", id);
                return mm == null ? fail(1, "红娘不存在") : ok(mm);
            }
            // ------------------------------------------------ photos and files
            case "d2/file/upload": {
                me(who);
                JsonArray keys = new JsonArray();
                for (Object[] part : parts) {
                    Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher((String) part[0]);
                    if (!((String) part[0]).contains("name=\"file\"") || !fn.find()) continue;
                    String ext = fn.group(1).contains(".") ? fn.group(1).substring(fn.group(1).lastIndexOf('.')) : "";
                    String key = "up" + (++seq) + "_" + UUID.randomUUID().toString().substring(0, 8) + ext;
                    files.put(key, (byte[]) part[1]);
                    keys.add(key);
                }
                return keys.size() == 0 ? fail(1, "没有上传文件") : ok(keys);
            }
            case "d2/photo/save": {
                JsonObject m = me(who);
                if (empty(str(p, "imageFid"))) return fail(1, "图片不能为空");
                JsonObject ph = new JsonObject();
                ph.addProperty("photoId", "p" + (++seq)); ph.addProperty("uid", who);
                ph.addProperty("imageFid", fileKey(str(p, "imageFid"))); ph.addProperty("createDate", now());
                tab("photos").add(ph);
                if (empty(str(m, "headImageFid"))) m.add("headImageFid", ph.get("imageFid"));
                return ok(ph.get("photoId"));
            }
            case "d2/photo/delete": {
                me(who);
                for (JsonObject ph : rows("photos"))
                    if (ph.get("photoId").getAsString().equals(str(p, "id")) && who.equals(str(ph, "uid"))) { tab("photos").remove(ph); return ok(null); }
                return fail(1, "照片不存在");
            }
            // ------------------------------------------------ sharing
            case "d2/shareSinglerRecord/save":
            case "d2/article/api/articleForward": {
                boolean article = path.startsWith("d2/article");
                JsonObject r = new JsonObject();
                r.addProperty("id", "sh" + (++seq)); r.addProperty("type", article ? "article" : "singler"); r.addProperty("uid", who);
                for (String k : article ? new String[]{"sourceUid", "forwardUid", "aid"} : new String[]{"matchmakerUid", "singlerUid"}) r.addProperty(k, str(p, k));
                r.addProperty("createDate", now());
                tab("shares").add(r);
                JsonObject a = article ? find("activities", "aid", str(p, "aid")) : null;
                if (a != null) a.addProperty("shareCount", (int) num(a, "shareCount", 0) + 1);
                return ok(null);
            }
            // ------------------------------------------------ activities
            case "d2/activity/list": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject a : rows("activities")) if (region(str(a, "regionName"), str(p, "region"))) out.add(activity(a, who));
                sort(out, str(p, "orderField"), str(p, "orderSequence"));
                return ok(page(out, p));
            }
            case "d2/activity/get": {
                JsonObject a = find("activities", "aid", str(p, "id"));
                if (a == null) return fail(1, "活动不存在");
                a.addProperty("readCount", (int) num(a, "readCount", 0) + 1);
                return ok(activity(a, who));
            }
            case "d2/activitySignup/save": {
                JsonObject m = me(who), a = find("activities", "aid", str(p, "activityId"));
                if (a == null) return fail(1, "活动不存在");
                JsonObject v = activity(a, who);
                if (now().compareTo(str(a, "signupStartDate")) < 0) return fail(1, "报名尚未开始");
                if (now().compareTo(str(a, "signupEndDate")) > 0) return fail(1, "报名已截止");
                if (v.has("uid")) return fail(1, "您已报名该活动");
                if (num(v, "total", 0) >= num(a, "participantsNumber", 0)) return fail(1, "报名人数已满");
                JsonObject s = new JsonObject();
                s.addProperty("id", "s" + (++seq)); s.add("activityId", a.get("aid")); s.addProperty("uid", who);
                s.add("sex", m.get("sex")); s.addProperty("createDate", now());
                tab("signups").add(s);
                return ok(null);
            }
            // ------------------------------------------------ lives
            case "d2/live/getAppLiveAuditShow":
                return ok(db.getAsJsonObject("config").get("liveShow"));
            case "d2/live/listByIdentityStatus": {
                boolean mine = "1".equals(str(p, "identityStatus"));
                if (mine) me(who);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject l : rows("lives"))
                    if ((!mine || who.equals(str(l, "liveUid"))) && region(str(l, "area"), str(p, "region"))) out.add(live(l));
                sort(out, str(p, "orderField"), str(p, "orderSequence"));
                return ok(page(out, p));
            }
            case "d2/live/getByLiveId": {
                JsonObject l = find("lives", "liveId", str(p, "liveId"));
                return l == null ? fail(1, "直播不存在") : ok(live(l));
            }
            case "d2/live/getIdentityStatus":
                return ok(new JsonPrimitive("1".equals(str(me(who), "anchor")) ? "1" : "0"));
            case "d2/live/listRecommendedCustomerByLiveId": {
                JsonObject l = find("lives", "liveId", str(p, "liveId"));
                if (l == null) return fail(1, "直播不存在");
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : l.getAsJsonArray("recommended")) {
                    JsonObject m = find("members", "uid", e.getAsString());
                    if (m == null) continue;
                    JsonObject u = new JsonObject();
                    for (String k : new String[]{"uid", "name", "sex", "birthday", "constellation", "education", "headImageFid", "height", "weight", "profession", "registDate"}) u.add(k, m.get(k));
                    u.addProperty("age", age(m));
                    u.addProperty("characters", joinTags(m.getAsJsonArray("characters"), "character"));
                    u.addProperty("favorites", joinTags(m.getAsJsonArray("favorites"), "favorite"));
                    u.addProperty("sn", String.valueOf(out.size() + 1));
                    out.add(u);
                }
                return ok(page(out, p));
            }
            // ------------------------------------------------ messages
            case "d2/message/initializeChannel": {
                JsonObject m = me(who), f = find("members", "uid", str(p, "friendUid"));
                if (f == null) return fail(1, "用户不存在");
                JsonObject o = new JsonObject();
                o.add("friend", person(f)); o.add("me", person(m)); o.addProperty("fristSearchDate", now());
                return ok(o);
            }
            case "d2/message/getChannelMessageList": {
                me(who);
                String f = str(p, "friendUid"), before = str(p, "fristSearchDate");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject r : rows("messages"))
                    if (between(r, who, f) && (empty(before) || str(r, "createDate").compareTo(before) <= 0)) out.add(r);
                Collections.reverse(out);
                sort(out, "createDate", "desc");
                JsonObject pg = page(out, p);
                // what is handed to its receiver has been read
                for (JsonElement e : pg.getAsJsonArray("list")) if (who.equals(str(e.getAsJsonObject(), "receiverUid"))) e.getAsJsonObject().addProperty("status", "1");
                return ok(pg);
            }
            case "d2/message/sendMessage": {
                me(who);
                JsonObject f = find("members", "uid", str(p, "friendUid"));
                if (f == null) return fail(1, "用户不存在");
                if (empty(str(p, "messageContent"))) return fail(1, "消息不能为空");
                JsonObject r = new JsonObject();
                r.addProperty("messageId", "msg" + (++seq)); r.addProperty("senderUid", who); r.add("receiverUid", f.get("uid"));
                r.add("messageContent", p.get("messageContent")); r.addProperty("createDate", now()); r.addProperty("status", "0");
                tab("messages").add(r);
                imSend("im_" + who, "im_" + str(f, "uid"), null, GSON.toJson(r));
                return ok(null);
            }
            case "d2/message/updateMessageStatus": {
                me(who);
                for (JsonObject r : rows("messages"))
                    if (r.get("messageId").getAsString().equals(str(p, "messageId")) && who.equals(str(r, "receiverUid"))) { r.addProperty("status", "1"); return ok(null); }
                return fail(1, "消息不存在");
            }
            case "d2/message/getMyFriendList": {
                me(who);
                Map<String, JsonObject> friends = new HashMap<>();
                for (JsonObject r : rows("messages")) {
                    String f = who.equals(str(r, "senderUid")) ? str(r, "receiverUid") : who.equals(str(r, "receiverUid")) ? str(r, "senderUid") : null;
                    JsonObject fm = f == null ? null : find("members", "uid", f);
                    if (fm == null) continue;
                    JsonObject o = friends.get(f);
                    if (o == null) {
                        friends.put(f, o = new JsonObject());
                        o.addProperty("friendUid", f); o.add("friendName", fm.get("name"));
                        o.addProperty("friendHeadImageUrl", image(str(fm, "headImageFid"))); o.addProperty("unreadMessageCount", 0);
                    }
                    o.add("lastDate", r.get("createDate")); o.add("lastMessageContent", r.get("messageContent"));
                    if (f.equals(str(r, "senderUid")) && "0".equals(str(r, "status"))) o.addProperty("unreadMessageCount", (int) num(o, "unreadMessageCount", 0) + 1);
                }
                List<JsonObject> out = new ArrayList<>(friends.values());
                sort(out, "lastDate", "desc");
                return ok(page(out, p));
            }
            case "d2/message/getJiGuangIMUserPassword":
            case "d2/message/registerJiGuangIMUser": {
                me(who);
                JsonObject o = new JsonObject();
                o.addProperty("username", "im_" + who); o.addProperty("password", "pw_" + who);
                if (path.endsWith("registerJiGuangIMUser")) imUsers.put("im_" + who, "pw_" + who);
                return ok(o);
            }
            // ------------------------------------------------ WeChat
            case "sns/oauth2/access_token": {
                // Only the code is checked: appid, secret and grant_type are ignored, while WeChat
                // rejects a request whose appid or secret is wrong. As with WeChat, a code works
                // once, since it is removed when read.
                JsonObject u = wxCodes.remove(String.valueOf(str(p, "code")));
                if (u == null) return wxError(40029, "invalid code");
                String at = "wxat" + (++seq);
                wxTokens.put(at, u);
                JsonObject o = new JsonObject();
                // The access token handed out here never expires, whatever expires_in says, and no
                // route accepts the refresh token; WeChat's token lasts 7200 seconds and its
                // refresh token renews it at sns/oauth2/refresh_token.
                o.addProperty("access_token", at); o.addProperty("expires_in", 7200); o.addProperty("refresh_token", "wxrt" + seq);
                o.add("openid", u.get("openid")); o.addProperty("scope", "snsapi_userinfo"); o.add("unionid", u.get("unionid"));
                return o;
            }
            case "sns/userinfo": {
                JsonObject u = wxTokens.get(String.valueOf(str(p, "access_token")));
                // Only the token and the openid are compared and lang is ignored, so province,
                // city and country come back as issueWechatCode stored them; WeChat returns them
                // in the language that lang asks for.
                if (u == null || !str(u, "openid").equals(str(p, "openid"))) return wxError(40001, "invalid credential, access_token is invalid or not latest");
                return u;
            }
            // ------------------------------------------------ city search (apis.map.qq.com)
            case "ws/district/v1/search": {
                // The key parameter is not checked on this or any other ws/ route, whereas
                // Tencent's map WebService refuses a request without a valid key.
                String kw = String.valueOf(str(p, "keyword"));
                JsonArray hits = new JsonArray();
                for (JsonObject c : rows("cities")) {
                    // Only seeded cities can match, each reported at level 2, and a keyword
                    // matches when the full name contains it or it contains the short name;
                    // Tencent's search covers districts of every level.
                    if (kw.isEmpty() || !(str(c, "fullname").contains(kw) || kw.contains(str(c, "name")))) continue;
                    JsonObject r = new JsonObject();
                    for (String k : new String[]{"id", "name", "fullname", "pinyin"}) r.add(k, c.get(k));
                    r.addProperty("level", 2); r.add("location", latLng(num(c, "lat", 0), num(c, "lng", 0)));
                    r.addProperty("address", str(c, "province").replaceAll("省$", "") + "," + str(c, "name"));
                    hits.add(r);
                }
                JsonObject o = map(0, "query ok");
                o.addProperty("data_version", "20200101");
                JsonArray result = new JsonArray();
                if (hits.size() > 0) result.add(hits);
                o.add("result", result);
                return o;
            }
            case "ws/geocoder/v1": {
                String[] ll = String.valueOf(str(p, "location")).split(",");
                double lat, lng;
                try { lat = Double.parseDouble(ll[0].trim()); lng = Double.parseDouble(ll[1].trim()); } catch (RuntimeException e) { return map(310, "请求参数信息有误"); }
                // The answer describes the seeded district closest by squared difference in
                // degrees of latitude and longitude, with empty street fields and no POIs, whereas
                // Tencent's reverse geocoder resolves the real address and can list nearby POIs.
                JsonObject best = null; JsonArray bestD = null; double bd = Double.MAX_VALUE;
                for (JsonObject c : rows("cities")) for (JsonElement e : c.getAsJsonArray("districts")) {
                    JsonArray d = e.getAsJsonArray();
                    double dd = Math.pow(d.get(2).getAsDouble() - lat, 2) + Math.pow(d.get(3).getAsDouble() - lng, 2);
                    if (dd < bd) { bd = dd; best = c; bestD = d; }
                }
                String prov = str(best, "province"), city = str(best, "fullname"), dist = bestD.get(1).getAsString();
                JsonObject r = new JsonObject(), comp = new JsonObject(), ad = new JsonObject(), fa = new JsonObject();
                r.add("location", latLng(lat, lng));
                r.addProperty("address", prov + (prov.equals(city) ? "" : city) + dist);
                fa.addProperty("recommend", dist); fa.addProperty("rough", dist); r.add("formatted_addresses", fa);
                comp.addProperty("nation", "中国"); comp.addProperty("province", prov); comp.addProperty("city", city);
                comp.addProperty("district", dist); comp.addProperty("street", ""); comp.addProperty("street_number", "");
                r.add("address_component", comp);
                ad.addProperty("nation_code", "156"); ad.add("adcode", bestD.get(0)); ad.add("city_code", best.get("id"));
                ad.addProperty("name", "中国," + prov + "," + city + "," + dist); ad.add("location", latLng(num(best, "lat", 0), num(best, "lng", 0)));
                ad.addProperty("nation", "中国"); ad.addProperty("province", prov); ad.addProperty("city", city); ad.addProperty("district", dist);
                r.add("ad_info", ad); r.addProperty("poi_count", 0); r.add("pois", new JsonArray());
                JsonObject o = map(0, "query ok");
                o.addProperty("request_id", "req" + (++seq)); o.add("result", r);
                return o;
            }
            case "ws/place/v1/suggestion": {
                String kw = String.valueOf(str(p, "keyword")), reg = str(p, "region");
                JsonArray data = new JsonArray();
                for (JsonObject c : rows("cities")) {
                    if (!region(str(c, "fullname"), reg)) continue;
                    List<JsonArray> places = new ArrayList<>();
                    JsonArray self = new JsonArray();
                    self.add(str(c, "id")); self.add(""); self.add(c.get("lat")); self.add(c.get("lng"));
                    places.add(self);
                    for (JsonElement e : c.getAsJsonArray("districts")) places.add(e.getAsJsonArray());
                    for (JsonArray d : places) {
                        String title = str(c, "fullname") + d.get(1).getAsString();
                        // Only seeded cities and their districts can be suggested, and only when
                        // the title contains the keyword; Tencent's suggestion service searches
                        // real places of every kind.
                        if (kw.isEmpty() || !title.contains(kw)) continue;
                        JsonObject s = new JsonObject();
                        s.addProperty("id", "poi" + d.get(0).getAsString()); s.addProperty("title", title);
                        s.addProperty("address", str(c, "province") + title); s.addProperty("category", "行政区划"); s.addProperty("type", 0);
                        s.add("location", latLng(d.get(2).getAsDouble(), d.get(3).getAsDouble()));
                        s.addProperty("adcode", Integer.parseInt(d.get(0).getAsString()));
                        s.addProperty("province", str(c, "province")); s.addProperty("city", str(c, "fullname")); s.addProperty("district", d.get(1).getAsString());
                        data.add(s);
                    }
                }
                JsonObject o = map(0, "query ok");
                o.addProperty("count", data.size()); o.add("data", data); o.addProperty("request_id", "req" + (++seq));
                return o;
            }
            case "zhiyun/ver!lastV.action": {
                JsonElement v = db.getAsJsonObject("config").get("latestVersion");
                return v != null && v.isJsonObject() ? v.getAsJsonObject() : new JsonObject();
            }
            // ------------------------------------------------ IM relay (CONVENTIONS.md)
            case "im/register": {
                String u = str(p, "username");
                if (empty(u)) return fail(899003, "invalid username");
                if (imUsers.containsKey(u)) return fail(898001, "user exist");
                imUsers.put(u, String.valueOf(str(p, "password")));
                return ok(null);
            }
            case "im/login": {
                String pw = imUsers.get(String.valueOf(str(p, "username")));
                if (pw == null) return fail(801003, "user not exist");
                return pw.equals(str(p, "password")) ? ok(null) : fail(801004, "invalid password");
            }
            case "im/send": {
                JsonObject o = new JsonObject(), m = imSend(str(p, "from"), str(p, "to"), p.get("roomId"), str(p, "text"));
                o.add("id", m.get("id")); o.add("createTime", m.get("createTime"));
                return ok(o);
            }
            case "im/poll": {
                String u = String.valueOf(str(p, "user"));
                long after = (long) num(p, "after", 0);
                JsonArray out = new JsonArray();
                for (JsonObject m : rows("im")) {
                    if (m.get("id").getAsLong() <= after || u.equals(str(m, "from"))) continue;
                    String room = str(m, "roomId");
                    if (u.equals(str(m, "to")) || (room != null && rooms.containsKey(room) && rooms.get(room).contains(u))) out.add(m);
                }
                return ok(out);
            }
            case "im/room/enter":
            case "im/room/leave": {
                String room = String.valueOf(str(p, "roomId"));
                if (!rooms.containsKey(room)) rooms.put(room, new HashSet<String>());
                if (path.endsWith("enter")) rooms.get(room).add(str(p, "user")); else rooms.get(room).remove(str(p, "user"));
                return ok(null);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- domain helpers

    private JsonObject me(String who) {
        JsonObject m = who == null ? null : find("members", "uid", who);
        if (m == null) throw new Answer(fail(401, "请先登录"));
        return m;
    }

    private JsonObject login(String uid, String rt) {
        String at = "at" + uid + "_" + UUID.randomUUID().toString().replace("-", "");
        access.put(at, new Object[]{uid, System.currentTimeMillis() + TOKEN_MILLIS});
        if (rt == null) { rt = "rt" + uid + "_" + UUID.randomUUID().toString().replace("-", ""); refresh.put(rt, uid); }
        JsonObject m = find("members", "uid", uid), o = new JsonObject();
        o.addProperty("access_token", at); o.addProperty("refresh_token", rt); o.addProperty("expires_in", TOKEN_MILLIS / 1000);
        o.addProperty("token_type", "bearer"); o.addProperty("scope", "app");
        o.addProperty("registered", m != null && num(m, "registered", 0) == 1 ? 1 : 0);
        return o;
    }

    private boolean checkCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(sms.get(mobile))) return false;
        sms.remove(mobile);
        return true;
    }

    private JsonObject newMember() {
        JsonObject m = new JsonObject();
        m.addProperty("uid", String.valueOf(++seq)); m.addProperty("registered", 0); m.addProperty("authStatus", "0");
        m.addProperty("anchor", "0"); m.addProperty("registDate", now()); m.addProperty("showFlag", "Y");
        m.add("characters", new JsonArray()); m.add("favorites", new JsonArray());
        tab("members").add(m);
        return m;
    }

    /** A member as UserInfo / MiaiUserInfoDetailBean read it. */
    private JsonObject view(JsonObject m) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : m.entrySet()) if (!HIDDEN.contains(e.getKey())) o.add(e.getKey(), e.getValue());
        o.addProperty("age", age(m));
        JsonArray photos = new JsonArray();
        for (JsonObject ph : rows("photos")) if (str(m, "uid").equals(str(ph, "uid"))) photos.add(ph);
        o.add("photos", photos);
        JsonObject mm = find("matchmakers", "uid", str(m, "matchmakerUid"));
        if (mm != null) { o.add("matchmakerName", mm.get("name")); o.add("matchmakerHeadPic", mm.get("headImageFid")); }
        return o;
    }

    /** A member as the list cards (MiaiUserInfoBean) read it. */
    private JsonObject card(JsonObject m) {
        JsonObject o = new JsonObject(), mm = find("matchmakers", "uid", str(m, "matchmakerUid"));
        if (mm != null) { o.add("matchmakerHeadImageFid", mm.get("headImageFid")); o.add("matchmakerName", mm.get("name")); }
        o.addProperty("singlerAge", age(m)); o.add("singlerCity", m.get("regionName")); o.add("singlerConstellation", m.get("constellation"));
        o.add("singlerHeight", m.get("height")); o.add("singlerWeight", m.get("weight")); o.add("singlerEducation", m.get("education"));
        o.add("singlerName", m.get("name")); o.add("singlerSex", m.get("sex")); o.add("singlerUid", m.get("uid"));
        String photo = str(m, "headImageFid");
        for (JsonObject ph : rows("photos")) if (str(m, "uid").equals(str(ph, "uid"))) { photo = str(ph, "imageFid"); break; }
        o.addProperty("singlerPhotoFid", photo);
        return o;
    }

    /** list2index filters: approved members only; region, sex, heightBegin/End, ageBegin/End, characters (any of), and any profile field (education, housing, ...) by tag code or name. */
    private boolean matches(JsonObject m, JsonObject p) {
        if (num(m, "registered", 0) != 1 || !"2".equals(str(m, "authStatus")) || !region(str(m, "regionName"), str(p, "region"))) return false;
        if (!empty(str(p, "sex")) && !sex(str(p, "sex")).equals(str(m, "sex"))) return false;
        double h = num(m, "height", 0), a = age(m);
        if (h < num(p, "heightBegin", 0) || h > num(p, "heightEnd", 999) || a < num(p, "ageBegin", 0) || a > num(p, "ageEnd", 999)) return false;
        if (p.get("characters") instanceof JsonArray && p.getAsJsonArray("characters").size() > 0) {
            boolean any = false;
            for (JsonElement want : p.getAsJsonArray("characters"))
                for (JsonElement has : m.getAsJsonArray("characters")) any |= tagCode(want.getAsString()).equals(str(has.getAsJsonObject(), "uid"));
            if (!any) return false;
        }
        for (String k : PROFILE) {
            if (k.equals("sex") || k.equals("height") || k.equals("weight") || empty(str(p, k))) continue;
            if (!tagName(str(p, k)).equals(str(m, k))) return false;
        }
        return true;
    }

    private JsonObject activity(JsonObject a, String who) {
        JsonObject o = a.deepCopy();
        int men = 0, women = 0;
        for (JsonObject s : rows("signups")) {
            if (!str(a, "aid").equals(str(s, "activityId"))) continue;
            if ("男".equals(str(s, "sex"))) men++; else women++;
            if (str(s, "uid").equals(who)) o.addProperty("uid", who);
        }
        o.add("activityId", a.get("aid")); o.add("id", a.get("aid"));
        o.addProperty("maleCount", men); o.addProperty("femaleCount", women); o.addProperty("total", men + women);
        o.addProperty("STAUTS", now().compareTo(str(a, "signupEndDate")) <= 0 ? "0" : "1");
        return o;
    }

    private JsonObject live(JsonObject l) {
        JsonObject o = l.deepCopy();
        o.remove("recommended");
        return o;
    }

    private JsonObject person(JsonObject m) {
        JsonObject o = new JsonObject();
        o.add("uid", m.get("uid")); o.add("name", m.get("name")); o.addProperty("headImageUrl", image(str(m, "headImageFid")));
        return o;
    }

    private boolean between(JsonObject r, String a, String b) {
        return (a.equals(str(r, "senderUid")) && String.valueOf(b).equals(str(r, "receiverUid"))) || (a.equals(str(r, "receiverUid")) && String.valueOf(b).equals(str(r, "senderUid")));
    }

    private JsonObject imSend(String from, String to, JsonElement roomId, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("id", ++imSeq); m.addProperty("from", from); m.addProperty("to", to);
        m.add("roomId", roomId == null || roomId.isJsonNull() ? null : roomId); m.addProperty("text", text);
        m.addProperty("createTime", System.currentTimeMillis());
        tab("im").add(m);
        return m;
    }

    private String leastBusyMatchmaker() {
        String best = null; int bestN = Integer.MAX_VALUE;
        for (JsonObject mm : rows("matchmakers")) {
            int n = 0;
            for (JsonObject m : rows("members")) if (str(mm, "uid").equals(str(m, "matchmakerUid"))) n++;
            if (n < bestN) { bestN = n; best = str(mm, "uid"); }
        }
        return best;
    }

    private JsonObject tag(String codeOrName) {
        for (Map.Entry<String, JsonElement> scene : db.getAsJsonObject("tagGroups").entrySet())
            for (JsonElement g : scene.getValue().getAsJsonArray())
                for (JsonElement t : g.getAsJsonObject().getAsJsonArray("members"))
                    if (codeOrName.equals(str(t.getAsJsonObject(), "memberCode")) || codeOrName.equals(str(t.getAsJsonObject(), "memberName"))) return t.getAsJsonObject();
        return null;
    }

    private String tagName(String v) { JsonObject t = tag(v); return t == null ? v : str(t, "memberName"); }

    private String tagCode(String v) { JsonObject t = tag(v); return t == null ? v : str(t, "memberCode"); }

    private String joinTags(JsonArray tags, String field) {
        StringBuilder b = new StringBuilder();
        if (tags != null) for (JsonElement t : tags) b.append(b.length() > 0 ? "," : "").append(str(t.getAsJsonObject(), field));
        return b.toString();
    }

    /** The sex as the app shows it ("男"/"女") from a name or a code. */
    private static String sex(String s) {
        if (s == null) return null;
        if (s.matches("(?i)男|1|m|male|man")) return "男";
        if (s.matches("(?i)女|2|f|female|wom[ae]n")) return "女";
        return s;
    }

    private static int age(JsonObject m) {
        try { return Period.between(LocalDate.parse(str(m, "birthday").substring(0, 10)), LocalDate.now()).getYears(); } catch (RuntimeException e) { return 0; }
    }

    private static boolean region(String value, String wanted) {
        if (empty(wanted) || wanted.equals("全国")) return true;
        return value != null && (value.contains(wanted) || wanted.contains(value));
    }

    /** A key of files/ from a key or from a URL this server serves. */
    private String fileKey(String v) { return v.contains("/files/") ? v.substring(v.indexOf("/files/") + 7) : v; }

    private String image(String key) { return empty(key) ? "" : key.startsWith("http") ? key : url + "files/" + key; }

    // ---------------------------------------------------------------- tables, paging, JSON

    private JsonArray tab(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : tab(name)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : rows(table)) if (value.equals(str(o, key))) return o;
        return null;
    }

    /** Paging as the presenters send it: "page" (1-based) and "pageNum" (page size); also pageNum + pageSize. No paging keys: everything. */
    private static JsonObject page(List<JsonObject> all, JsonObject p) {
        int index, size;
        if (p.has("page")) { index = (int) num(p, "page", 1); size = (int) num(p, "pageNum", 10); }
        else if (p.has("pageSize")) { index = (int) num(p, "pageNum", num(p, "pageNumber", 1)); size = (int) num(p, "pageSize", 10); }
        else { index = 1; size = Math.max(all.size(), 1); }
        index = Math.max(index, 1); size = Math.max(size, 1);
        int from = Math.min((index - 1) * size, all.size()), to = Math.min(from + size, all.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(from, to)) list.add(o);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageNum", index); o.addProperty("pageSize", size); o.addProperty("size", list.size());
        o.addProperty("total", all.size()); o.addProperty("pages", (all.size() + size - 1) / size);
        o.addProperty("isFirstPage", index == 1); o.addProperty("isLastPage", to >= all.size());
        o.addProperty("hasPreviousPage", index > 1); o.addProperty("hasNextPage", to < all.size());
        return o;
    }

    /** orderField as the app sends it ("a.signup_end_date") names a field in snake case; ignored when no row has it. */
    private static void sort(List<JsonObject> list, String orderField, String orderSequence) {
        if (empty(orderField)) return;
        Matcher mt = Pattern.compile("_([a-z])").matcher(orderField.substring(orderField.lastIndexOf('.') + 1));
        StringBuffer b = new StringBuffer();
        while (mt.find()) mt.appendReplacement(b, mt.group(1).toUpperCase());
        final String f = mt.appendTail(b).toString();
        boolean any = false;
        for (JsonObject o : list) any |= o.has(f);
        if (!any) return;
        Comparator<JsonObject> c = Comparator.comparing((JsonObject o) -> String.valueOf(str(o, f)));
        list.sort("desc".equalsIgnoreCase(orderSequence) ? c.reversed() : c);
    }

    private static JsonObject ok(JsonElement data) { return ok(data, "success"); }

    private static JsonObject ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0); o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject fail(Object code, String message) {
        JsonObject o = new JsonObject();
        o.add("code", GSON.toJsonTree(code)); o.addProperty("message", message);
        return o;
    }

    private static JsonObject wxError(int code, String msg) { JsonObject o = new JsonObject(); o.addProperty("errcode", code); o.addProperty("errmsg", msg); return o; }

    private static JsonObject map(int status, String message) { JsonObject o = new JsonObject(); o.addProperty("status", status); o.addProperty("message", message); return o; }

    private static JsonObject latLng(double lat, double lng) { JsonObject o = new JsonObject(); o.addProperty("lat", lat); o.addProperty("lng", lng); return o; }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String k, double def) {
        try { return Double.parseDouble(str(o, k).replaceAll("[^0-9.\\-]", "")); } catch (RuntimeException e) { return def; }
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static String now() { return fmt(System.currentTimeMillis()); }

    private static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(t)); }

    /** Seed dates written as "now+5d", "now-47h" or "now+30m" become real dates relative to the load time. */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonArray()) { for (JsonElement c : e.getAsJsonArray()) resolveDates(c); return; }
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            Matcher mt = v.isJsonPrimitive() ? Pattern.compile("now([+-]\\d+)([dhm])").matcher(v.getAsString()) : null;
            if (mt != null && mt.matches()) {
                long unit = mt.group(2).equals("d") ? 86400000L : mt.group(2).equals("h") ? 3600000L : 60000L;
                en.setValue(new JsonPrimitive(fmt(System.currentTimeMillis() + Long.parseLong(mt.group(1)) * unit)));
            } else resolveDates(v);
        }
    }

    // ---------------------------------------------------------------- files, multipart, PNG

    private void serveFile(HttpExchange ex, String rawKey) throws IOException {
        String key = URLDecoder.decode(rawKey, "UTF-8");
        byte[] b;
        synchronized (this) { b = files.get(key); }
        // A seed_ key that was never uploaded gets a generated 32x32 single-colour PNG instead of
        // a stored picture; OR-ing 0x808080 sets the top bit of each channel, so the colour is
        // always a light shade, and one key always gives the same colour.
        if (b == null && key.startsWith("seed_")) b = png(key.hashCode() | 0x808080);
        if (b == null) { send(ex, 404, "application/json;charset=UTF-8", GSON.toJson(fail(404, "no such file")).getBytes(UTF8)); return; }
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
        send(ex, 200, ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("gif") ? "image/gif" : "application/octet-stream", b);
    }

    /** Parts of a multipart body as {headers, bytes}. */
    private static List<Object[]> multipart(byte[] b, String boundary) {
        List<Object[]> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(UTF8), next = ("\r\n--" + boundary).getBytes(UTF8), blank = "\r\n\r\n".getBytes(UTF8);
        int i = indexOf(b, delim, 0);
        while (i >= 0 && i + delim.length + 2 <= b.length && b[i + delim.length] != '-') {
            int h = indexOf(b, blank, i), end = h < 0 ? -1 : indexOf(b, next, h + 4);
            if (end < 0) break;
            parts.add(new Object[]{new String(b, i + delim.length, h - i - delim.length, UTF8), Arrays.copyOfRange(b, h + 4, end)});
            i = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = from; i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A 32x32 solid-colour PNG placeholder. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < 32; y++) { raw.write(0); for (int x = 0; x < 32; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); } }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw.toByteArray()); }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF8)); crc.update(data);
        d.writeInt(data.length); d.write(type.getBytes(UTF8)); d.write(data); d.writeInt((int) crc.getValue());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}
