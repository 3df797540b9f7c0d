// Stand-in for the app's backend server (www.org-app.example) and the weather service
// (www.weather.com.cn): a small HTTP server on the JDK's com.sun.net.httpserver, used as the app's
// HTTP proxy, answering by Host and path from in-memory state seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final String API = "www.org-app.example", WEATHER = "www.weather.com.cn";
    private static final String BASE = "http://" + API + "/api/";
    private static final String JSON = "application/json;charset=UTF-8";
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final JsonObject db;
    /** mobile -> {code, purpose}; purpose becomes "used" once the code has been accepted */
    private final Map<String, String[]> sms = new HashMap<>();
    /** msgToken from validateRegisterSms -> mobile */
    private final Map<String, String> msgTokens = new HashMap<>();
    private final Map<String, List<Map<String, String>>> posted = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** backend path (as call() takes it) -> requests received over HTTP */
    private final Map<String, Integer> requests = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server listening on 127.0.0.1:" + s.port() + " (set it as the HTTP proxy)");
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code sent to that mobile, or null. */
    public synchronized String smsCode(String mobile) {
        String[] c = sms.get(mobile);
        return c == null ? null : c[0];
    }

    /** Stored posts of a kind (the endpoint path without ".json", e.g. "feedback/add"): fields, file URLs, userId. */
    public synchronized List<Map<String, String>> posted(String kind) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> m : posted.getOrDefault(kind, Collections.<Map<String, String>>emptyList())) l.add(new LinkedHashMap<>(m));
        return l;
    }

    /** Current rows of a state table of seed.json (users, bills, orders, newThings, activities, topics, ...) as text. */
    public synchronized List<Map<String, String>> rows(String kind) {
        List<Map<String, String>> l = new ArrayList<>();
        for (JsonObject o : all(kind, null, null)) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : o.keySet()) m.put(k, s(o, k));
            l.add(m);
        }
        return l;
    }

    /** The account with that id (mobile, password, username, avator, ...) or null. */
    public Map<String, String> account(int id) {
        for (Map<String, String> m : rows("users")) if (m.get("id").equals("" + id)) return m;
        return null;
    }

    /** How many requests for a backend path (as call() takes it, e.g. "user/login.ason") came in over HTTP. */
    public synchronized int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** Bytes of an uploaded file by its URL, or null. */
    public synchronized byte[] file(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /** Runs a backend call in-process, e.g. call("user/login.ason", "mobile", m, "password", p); returns the JSON reply. */
    public synchronized String call(String path, String... params) {
        Req r = new Req(API, "/api/" + path);
        for (int i = 0; i + 1 < params.length; i += 2) r.params.put(params[i], params[i + 1]);
        try {
            Object o = route(r);
            return o instanceof JsonElement ? o.toString() : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = Req.of(ex);
            synchronized (this) {
                if (r.host.equals(API) && r.path.startsWith("/api/")) requests.merge(r.path.substring(5), 1, Integer::sum);
                out = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = raw(500, "text/plain", String.valueOf(e));
        }
        if (out == null) out = raw(404, "text/plain", "not found");
        if (out instanceof JsonElement) out = raw(200, JSON, out.toString());
        Object[] o = (Object[]) out;
        byte[] b = (byte[]) o[2];
        ex.getResponseHeaders().set("Content-Type", (String) o[1]);
        ex.sendResponseHeaders((Integer) o[0], b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static Object[] raw(int status, String type, Object body) {
        return new Object[]{status, type, body instanceof byte[] ? body : String.valueOf(body).getBytes(StandardCharsets.UTF_8)};
    }

    private Object route(Req r) throws Exception {
        if (r.host.equals(WEATHER)) return weather(r.path);
        if (!r.host.equals(API)) return null;
        if (!r.path.startsWith("/api/")) return null;
        String p = r.path.substring(5);
        if (p.startsWith("upload/")) {
            byte[] f = files.get(p.substring(7));
            return f == null ? null : raw(200, p.matches("(?i).*\\.(jpe?g)") ? "image/jpeg" : p.matches("(?i).*\\.png") ? "image/png" : "application/octet-stream", f);
        }
        Matcher img = Pattern.compile("img/([0-9a-fA-F]{6})\\.png").matcher(p);
        if (img.matches()) return solid(Integer.parseInt(img.group(1), 16));
        JsonObject u = null;
        if (p.endsWith(".json")) {
            u = userByToken(r.get("token"));
            if (u == null) return env(false, "6201", "登录信息已失效", null);
        }
        String m = r.get("mobile"), pw = r.get("password");
        switch (p) {
            case "user/login.ason": {
                JsonObject a = one("users", "mobile", m);
                if (a == null || pw.isEmpty() || !s(a, "password").equals(pw)) return fail("账号或密码错误");
                return login(a, "登录成功");
            }
            case "user/sendRegisterSms.ason":
                if (!m.matches("1\\d{10}")) return fail("手机号格式不正确");
                if (one("users", "mobile", m) != null) return fail("该手机号已注册");
                return sendSms(m, "register");
            case "user/validateRegisterSms.ason": {
                if (!checkSms(m, r.get("smscode"), "register")) return fail("验证码错误");
                String t = hex(16);
                msgTokens.put(t, m);
                return ok(t, "验证成功");
            }
            case "user/register.ason": {
                if (!m.equals(msgTokens.get(r.get("msgToken")))) return fail("验证信息已失效，请重新获取验证码");
                if (one("users", "mobile", m) != null) return fail("该手机号已注册");
                if (pw.length() < 8) return fail("密码不能少于8位");
                if (r.get("username").length() < 2) return fail("请输入真实姓名");
                msgTokens.remove(r.get("msgToken"));
                JsonObject a = new JsonObject();
                int id = nextId("users");
                a.addProperty("id", id);
                a.addProperty("mobile", m);
                a.addProperty("password", pw);
                a.addProperty("username", r.get("username"));
                a.addProperty("sex", r.num("sex", 2));
                a.addProperty("identityType", 4);
                a.addProperty("joinYear", 0);
                a.addProperty("organId", 0);
                a.addProperty("point", 0);
                a.addProperty("avator", "");
                a.addProperty("huanxinId", "party_" + id);
                table("users").add(a);
                return login(a, "注册成功");
            }
            case "user/sendForgetPasswordSms.ason":
                if (one("users", "mobile", m) == null) return fail("该手机号未注册");
                return sendSms(m, "forget");
            case "user/forgetPassword.ason": {
                JsonObject a = one("users", "mobile", m);
                if (a == null) return fail("该手机号未注册");
                if (pw.length() < 8) return fail("密码不能少于8位");
                if (!pw.equals(r.get("passwordConfirm"))) return fail("两次输入的密码不一致");
                if (!checkSms(m, r.get("smscode"), "forget")) return fail("验证码错误");
                a.addProperty("password", pw);
                return ok(null, "密码重置成功");
            }
            case "user/modifyPassword.json":
                if (!s(u, "password").equals(r.get("beforePassword"))) return fail("原密码错误");
                if (pw.length() < 8) return fail("密码不能少于8位");
                if (!pw.equals(r.get("passwordConfirm"))) return fail("两次输入的密码不一致");
                u.addProperty("password", pw);
                return ok(null, "修改密码成功");
            case "user/sendChangeMobileSms.json":
                if (!m.matches("1\\d{10}")) return fail("手机号格式不正确");
                if (m.equals(s(u, "mobile"))) return fail("新手机号不能与原手机号相同");
                if (one("users", "mobile", m) != null) return fail("该手机号已被使用");
                return sendSms(m, "change");
            case "user/changeMobile.json":
                if (!s(u, "password").equals(pw)) return fail("密码错误");
                if (one("users", "mobile", m) != null) return fail("该手机号已被使用");
                if (!checkSms(m, r.get("smscode"), "change")) return fail("验证码错误");
                u.addProperty("mobile", m);
                return ok(null, "修改绑定手机号成功");
            case "user/userDetailInfo.json":
                return ok(userView(u), "");
            case "user/userPointInfo.json": {
                int point = u.get("point").getAsInt(), rank = 1;
                for (JsonObject a : all("users", null, null)) if (a.get("point").getAsInt() > point) rank++;
                JsonObject o = new JsonObject();
                o.addProperty("point", point);
                o.addProperty("pointSortNum", rank);
                return ok(o, "");
            }
            case "user/updateAvator.json": {
                if (!r.files.containsKey("file")) return fail("请选择图片");
                String url = record("user/updateAvator", r, u).get("file");
                u.addProperty("avator", url);
                return ok(url, "修改成功");
            }
            case "task/myTaskGroup.json":
                return ok(list(all("taskGroups", "userId", s(u, "id"))), "");
            case "task/appbanners.json":
                return ok(table("banners"), "");
            case "party/organs.json":
                return ok(table("organs"), "");
            case "partyKnowledge/list.json":
                return ok(page(newest(all("knowledge", "type", r.get("type").isEmpty() ? null : r.get("type")), "createDate"), r), "");
            case "message/last.json": {
                JsonArray l = new JsonArray();
                for (String t : new String[]{"1", "2"}) {
                    List<JsonObject> of = newest(all("messages", "type", t), "createDate");
                    if (!of.isEmpty()) l.add(of.get(0));
                }
                return ok(l, "");
            }
            case "message/list.json":
                return ok(page(newest(all("messages", "type", r.get("type").isEmpty() ? null : r.get("type")), "createDate"), r), "");
            case "meeting/list.json":
                return ok(page(newest(all("meetings", null, null), "createDate"), r), "");
            case "meeting/personalReport.json":
                if (r.get("content").isEmpty() && r.files.isEmpty()) return fail("请填写总结内容或上传图片");
                if (one("meetings", "id", r.get("partyMeetingId")) == null) return fail("会议不存在");
                return form(r, u);
            case "apply/legal/aid.json":
            case "apply/member/talent.json":
            case "apply/care/care.json":
                if (r.get("content").isEmpty()) return fail("请填写申请内容");
                return form(r, u);
            case "party/apply.json":
                if (one("organs", "id", r.get("organId")) == null) return fail("请选择所属党组织");
                return form(r, u);
            case "feedback/add.json":
                if (r.get("content").isEmpty()) return fail("请输入反馈内容");
                record("feedback/add", r, u);
                return ok(null, "感谢您的反馈");
            case "activity/list.json":
                return ok(page(newest(all("activities", null, null), "begintime"), r), "");
            case "activity/sign.json": {
                JsonObject a = one("activities", "id", r.get("id"));
                if (a == null) return fail("活动不存在");
                for (Map<String, String> q : posted("activity/sign")) {
                    if (q.get("id").equals(r.get("id")) && q.get("userId").equals(s(u, "id"))) return fail("您已报名");
                }
                record("activity/sign", r, u);
                a.addProperty("attendNum", a.get("attendNum").getAsInt() + 1);
                return ok(a.get("attendNum").getAsInt(), "报名成功");
            }
            case "topic/list.json":
                return ok(page(newest(all("topics", null, null), "createDate"), r), "");
            case "topic/createTopicSon.json": {
                JsonObject t = one("topics", "id", r.get("topicId"));
                if (t == null) return fail("话题不存在");
                if (r.get("content").isEmpty()) return fail("请输入内容");
                record("topic/createTopicSon", r, u);
                t.addProperty("attendNum", t.get("attendNum").getAsInt() + 1);
                return ok(null, "发布成功");
            }
            case "newThings/list.json": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : newest(all("newThings", null, null), "createDate")) {
                    JsonObject v = n.deepCopy(), a = one("users", "id", s(n, "userId"));
                    if (a != null) {
                        JsonObject av = userView(a);
                        for (String k : new String[]{"username", "avator", "identityType", "identityTypeString", "organName"}) v.add(k, av.get(k));
                    }
                    l.add(v);
                }
                return ok(page(l, r), "");
            }
            case "newThings/createNewThings.json": {
                if (r.get("content").isEmpty()) return fail("请输入内容");
                JsonObject n = new JsonObject();
                n.addProperty("id", nextId("newThings"));
                n.addProperty("userId", u.get("id").getAsInt());
                n.addProperty("content", r.get("content"));
                n.addProperty("createDate", System.currentTimeMillis());
                n.addProperty("commentNum", 0);
                n.addProperty("readNum", 0);
                JsonArray imgs = new JsonArray();
                for (Map.Entry<String, String> e : record("newThings/createNewThings", r, u).entrySet()) {
                    if (!r.files.containsKey(e.getKey())) continue;
                    JsonObject i = new JsonObject();
                    i.addProperty("imgUrl", e.getValue());
                    imgs.add(i);
                }
                n.add("imgs", imgs);
                table("newThings").add(n);
                return ok(null, "发布成功");
            }
            case "pay/billlist.json": {
                List<JsonObject> l = new ArrayList<>();
                long unpaid = 0;
                for (JsonObject b : newest(all("bills", "userId", s(u, "id")), "feeMonth")) {
                    l.add(b);
                    if (b.get("state").getAsInt() == 2) unpaid += b.get("fee").getAsLong();
                }
                JsonObject o = new JsonObject();
                o.add("billinfo", page(l, r));
                o.addProperty("unpayBillAmount", unpaid);
                return ok(o, "");
            }
            case "pay/orderlist.json": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : all("orders", "userId", s(u, "id"))) {
                    if (s(o, "state").equals("paid")) l.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("orderinfo", page(newest(l, "paytime"), r));
                return ok(o, "");
            }
            case "pay/order/create.json":
                return createOrder(u);
            case "pay/pay/create.json":
                return pay(r, u);
            case "appVersion/getVersionInfo.ason": {
                JsonObject v = db.getAsJsonObject("version").deepCopy();
                v.addProperty("createDate", System.currentTimeMillis());
                JsonArray l = new JsonArray();
                l.add(v);
                return ok(l, "");
            }
            case "qrcode.ason":
                return qr(r);
            default:
                return null;
        }
    }

    // ---- accounts

    private JsonObject login(JsonObject a, String msg) throws Exception {
        JsonObject o = ok(userView(a), msg);
        o.addProperty("token", token(a));
        return o;
    }

    /** A token is the user id signed with the seed's secret, so it stays valid across restarts. */
    private String token(JsonObject a) throws Exception {
        return s(a, "id") + "." + hash("SHA-256", s(db, "tokenSecret") + ":" + s(a, "id")).substring(0, 24);
    }

    private JsonObject userByToken(String token) throws Exception {
        int dot = token.indexOf('.');
        JsonObject a = dot < 1 ? null : one("users", "id", token.substring(0, dot));
        return a != null && token.equals(token(a)) ? a : null;
    }

    private JsonObject userView(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.remove("password");
        v.addProperty("identityTypeString", s(db.getAsJsonObject("identityTypes"), s(a, "identityType")));
        int join = a.get("joinYear").getAsInt();
        v.addProperty("partyAge", join > 0 ? Calendar.getInstance().get(Calendar.YEAR) - join : 0);
        JsonObject organ = one("organs", "id", s(a, "organId"));
        v.addProperty("organName", organ == null ? "" : s(organ, "name"));
        return v;
    }

    private JsonObject sendSms(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, new String[]{code, purpose});
        System.out.println("[stub-server] SMS code for " + mobile + " (" + purpose + "): " + code);
        return ok(null, "验证码已发送");
    }

    private boolean checkSms(String mobile, String code, String purpose) {
        String[] c = sms.get(mobile);
        if (c == null || !c[0].equals(code) || !c[1].equals(purpose)) return false;
        c[1] = "used";
        return true;
    }

    // ---- posts, meetings, party fee

    /** Stores the uploaded files, then the post's fields with the files' URLs; returns that record. */
    private Map<String, String> record(String kind, Req r, JsonObject u) {
        Map<String, String> m = new LinkedHashMap<>(r.params);
        m.remove("token");
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = (files.size() + 1) + "_" + r.fileNames.get(f.getKey()).replaceAll(".*[/\\\\]", "").replaceAll("[^\\w.-]", "_");
            files.put(name, f.getValue());
            m.put(f.getKey(), BASE + "upload/" + name);
        }
        m.put("userId", s(u, "id"));
        List<Map<String, String>> l = posted.get(kind);
        if (l == null) posted.put(kind, l = new ArrayList<>());
        l.add(m);
        return m;
    }

    private JsonObject form(Req r, JsonObject u) {
        record(r.path.substring(5, r.path.length() - 5), r, u);
        return ok(null, "提交成功");
    }

    private JsonObject createOrder(JsonObject u) throws Exception {
        JsonArray ids = new JsonArray(), months = new JsonArray();
        long amount = 0;
        List<JsonObject> bills = newest(all("bills", "userId", s(u, "id")), "feeMonth");
        Collections.reverse(bills);
        for (JsonObject b : bills) {
            if (b.get("state").getAsInt() == 4) continue;
            ids.add(b.get("id"));
            months.add(b.get("feeMonth"));
            amount += b.get("fee").getAsLong();
        }
        if (amount == 0) return fail("党费已缴清，无需支付");
        for (JsonObject o : all("orders", "userId", s(u, "id"))) if (s(o, "state").equals("unpaid")) o.addProperty("state", "closed");
        JsonObject o = new JsonObject();
        int id = nextId("orders");
        o.addProperty("id", id);
        o.addProperty("no", "PO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%05d", id));
        o.addProperty("userId", u.get("id").getAsInt());
        o.add("billIds", ids);
        o.add("billMonths", months);
        o.addProperty("amount", amount);
        o.addProperty("state", "unpaid");
        table("orders").add(o);
        JsonObject v = userView(u), d = new JsonObject();
        d.addProperty("orderID", id);
        d.add("orderNo", o.get("no"));
        d.add("username", v.get("username"));
        d.add("organName", v.get("organName"));
        d.add("billMonths", months);
        d.addProperty("payAmount", amount);
        return ok(d, "");
    }

    /** Gives pay data and marks the order's bills as being paid (state 1); nothing ever marks them paid. */
    private JsonObject pay(Req r, JsonObject u) throws Exception {
        JsonObject o = one("orders", "no", r.get("orderNo")), pay = db.getAsJsonObject("pay");
        if (o == null || !s(o, "userId").equals(s(u, "id"))) return fail("订单不存在");
        if (!s(o, "state").equals("unpaid")) return fail("订单已失效，请重新下单");
        String payData, third, stamp = "" + System.currentTimeMillis() / 1000;
        if (r.get("paytype").equals("1")) {
            TreeMap<String, String> w = new TreeMap<>();
            w.put("appid", s(pay, "wxAppId"));
            w.put("partnerid", s(pay, "wxPartnerId"));
            // The prepay id is made up locally; WeChat Pay issues real prepay ids from its
            // unified-order API, so WeChat does not know this one.
            w.put("prepayid", third = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + hex(8));
            w.put("package", "Sign=WXPay");
            w.put("noncestr", hex(16));
            w.put("timestamp", stamp);
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : w.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            JsonObject j = GSON.toJsonTree(w).getAsJsonObject();
            j.addProperty("sign", hash("MD5", sb + "key=" + s(pay, "wxKey")).toUpperCase());
            payData = j.toString();
        } else if (r.get("paytype").equals("2")) {
            JsonObject biz = new JsonObject();
            biz.add("out_trade_no", o.get("no"));
            biz.addProperty("total_amount", String.format("%.2f", o.get("amount").getAsLong() / 100d));
            biz.addProperty("subject", "党费");
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            String q = "app_id=" + s(pay, "alipayAppId") + "&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "UTF-8") + "&version=1.0";
            third = s(o, "no");
            // The sign here is a Base64 SHA-256 digest of the query followed by a key; an Alipay
            // RSA2 sign is an RSA signature with SHA-256 made with the merchant's private key, so
            // the two differ even though sign_type says RSA2.
            byte[] sig = MessageDigest.getInstance("SHA-256").digest((q + s(pay, "wxKey")).getBytes(StandardCharsets.UTF_8));
            payData = q + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(sig), "UTF-8");
        } else {
            return fail("暂不支持该支付方式");
        }
        for (JsonElement id : o.getAsJsonArray("billIds")) one("bills", "id", id.getAsString()).addProperty("state", 1);
        o.addProperty("paytype", r.num("paytype", 0));
        JsonObject d = new JsonObject();
        d.add("orderID", o.get("id"));
        d.addProperty("errorCode", "0");
        d.addProperty("thirdPayCode", third);
        d.addProperty("payData", payData);
        return ok(d, "");
    }

    // ---- images and weather

    private Object qr(Req r) throws Exception {
        JsonObject a = one("users", "id", r.get("userid"));
        if (a == null) return null;
        JsonObject c = new JsonObject();
        c.addProperty("type", r.get("type"));
        c.add("userid", a.get("id"));
        c.add("username", a.get("username"));
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix m = new QRCodeWriter().encode(c.toString(), BarcodeFormat.QR_CODE, 300, 300, hints);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        return png(img);
    }

    /** A plain picture of one colour for the seed's image URLs (api/img/RRGGBB.png). */
    private static Object solid(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) for (int y = 0; y < 160; y++) img.setRGB(x, y, rgb);
        return png(img);
    }

    private static Object png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return raw(200, "image/png", out.toByteArray());
    }

    private Object weather(String path) {
        Matcher m = Pattern.compile("/data/(sk|cityinfo)/(\\d+)\\.html").matcher(path);
        JsonObject city = m.matches() ? db.getAsJsonObject("weather").getAsJsonObject(m.group(2)) : null;
        if (city == null) return null;
        JsonObject w = city.getAsJsonObject(m.group(1)).deepCopy();
        if (m.group(1).equals("sk")) w.addProperty("time", new SimpleDateFormat("HH:mm").format(new Date()));
        JsonObject o = new JsonObject();
        o.add("weatherinfo", w);
        return raw(200, "text/html;charset=UTF-8", o.toString());
    }

    // ---- helpers

    private static JsonObject env(boolean success, String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("errorcode", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject ok(Object data, String msg) {
        return env(true, "0", msg.isEmpty() ? "操作成功" : msg, data);
    }

    private static JsonObject fail(String msg) {
        return env(false, "1001", msg, null);
    }

    private JsonArray table(String kind) {
        JsonArray a = db.getAsJsonArray(kind);
        if (a == null) db.add(kind, a = new JsonArray());
        return a;
    }

    /** Rows of a table whose field key has the text value (all rows when key is null). */
    private List<JsonObject> all(String kind, String key, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(kind)) {
            if (key == null || s(e.getAsJsonObject(), key).equals(value)) l.add(e.getAsJsonObject());
        }
        return l;
    }

    private JsonObject one(String kind, String key, String value) {
        List<JsonObject> l = all(kind, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private int nextId(String kind) {
        int max = 0;
        for (JsonObject o : all(kind, null, null)) max = Math.max(max, o.get("id").getAsInt());
        return max + 1;
    }

    private static List<JsonObject> newest(List<JsonObject> l, String key) {
        Collections.sort(l, (a, b) -> Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong()));
        return l;
    }

    private static JsonArray list(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** One page of rows by pageNo (1-based) and pageSize (default 10), with the page count. */
    private static JsonObject page(List<JsonObject> rows, Req r) {
        int no = Math.max(1, r.num("pageNo", 1)), size = Math.max(1, r.num("pageSize", 10));
        JsonArray l = new JsonArray();
        for (long i = (long) (no - 1) * size; i < Math.min(rows.size(), (long) no * size); i++) l.add(rows.get((int) i));
        JsonObject o = new JsonObject();
        o.add("list", l);
        o.addProperty("pages", (rows.size() + size - 1) / size);
        o.addProperty("total", rows.size());
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hash(String alg, String text) throws Exception {
        return hex(MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
