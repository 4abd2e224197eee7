// Stand-in for the app's backend server: answers every endpoint of service/RetrofitApiService from in-memory state seeded by seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final Set<String> URL_KEYS = new HashSet<>(Arrays.asList("cover", "picUrl", "playUrl", "bgurl", "sound",
            "audio", "avatars", "link", "keyImage", "keyVoice", "keyVideo", "commentVoice", "osDownloadurl"));
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject db;
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> checkedPhones = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private final Random random = new Random();
    private int orderSeq;

    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private ApiServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized String verificationCode(String phone) {
        return codes.get(phone);
    }

    /** Answers the next request to this path with a server error, as a server that is down does. */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println("Stub server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        if (failing.remove(path)) {
            send(ex, 500, "text/plain", new byte[0]);
            return;
        }
        JsonObject answer;
        try {
            if (path.startsWith("media/") || path.startsWith("upload/")) {
                InputStream in = ApiServer.class.getResourceAsStream("/" + path);
                byte[] file = in != null ? readAll(in) : uploads.get(path);
                String type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : URLConnection.guessContentTypeFromName(path);
                send(ex, file == null ? 404 : 200, type == null ? "application/octet-stream" : type, file == null ? new byte[0] : file);
                return;
            }
            if (path.equals("content-index/getContent")) {
                JsonObject c = get("contents", Integer.parseInt(ex.getRequestURI().getQuery().replace("id=", "")), "内容不存在");
                String html = "<html><head><meta charset=\"utf-8\"><title>" + str(c, "title") + "</title></head><body><h3>"
                        + str(c, "title") + "</h3><p>" + str(c, "text").replace("\n", "<br>") + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer = path.equals("upload-info/api/uploadFile") ? upload(ex, body) : api(path, params(body));
        } catch (Refused e) {
            answer = answer("E021001", e.getMessage(), null);
        } catch (RuntimeException e) {
            answer = answer("E021002", "请求参数有误", null);
        }
        if (answer == null) {
            send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String path, JsonObject p) {
        switch (path) {
            case "user-info/api/login": {
                JsonObject u = first("users", x -> str(x, "phone").equals(s(p, "userName")));
                if (u == null || !str(u, "password").equals(s(p, "password"))) {
                    throw new Refused("用户名或密码错误");
                }
                return ok("登录成功", obj("id", u.get("id")));
            }
            case "user-info/api/getVerificationCode": {
                String phone = s(p, "phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    throw new Refused("手机号格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": verification code " + code);
                return ok("验证码已发送", null);
            }
            case "user-info/api/userRegistPhone":
            case "user-info/api/regist": {
                String phone = s(p, "phone");
                String password = s(p, "password");
                if (first("users", x -> str(x, "phone").equals(phone)) != null) {
                    throw new Refused("该手机号已注册");
                }
                if (password == null || password.isEmpty()) {
                    throw new Refused("请输入密码");
                }
                checkCode(phone, s(p, "code"));
                arr("users").add(obj("id", nextId("users"), "phone", phone, "password", password, "userType", "1",
                        "nick", "用户" + phone.substring(phone.length() - 4), "avatars", "media/avatar.png",
                        "umoneyPayGet", 0, "umoneyMissionGet", 0, "clazz", null, "goods", new JsonArray()));
                return ok("注册成功", null);
            }
            case "user-info/api/cheakVerificationCode":
                checkCode(s(p, "phone"), s(p, "code"));
                checkedPhones.add(s(p, "phone"));
                return ok("验证成功", null);
            case "user-info/api/editPasswordByPhone": {
                JsonObject u = first("users", x -> str(x, "phone").equals(s(p, "phone")));
                if (u == null) {
                    throw new Refused("该手机号未注册");
                }
                if (!checkedPhones.remove(s(p, "phone"))) {
                    throw new Refused("请先校验验证码");
                }
                u.addProperty("password", s(p, "password"));
                return ok("密码修改成功", null);
            }
            case "user-info/api/get":
                return ok(userJson(user(p, "id")));
            case "user-info/api/update": {
                JsonObject u = user(p, "id");
                if (p.has("password")) {
                    if (!str(u, "password").equals(s(p, "oldPassword"))) {
                        throw new Refused("原密码错误");
                    }
                    u.addProperty("password", s(p, "password"));
                }
                for (String k : new String[]{"nick", "avatars"}) {
                    if (p.has(k)) {
                        u.addProperty(k, s(p, k));
                    }
                }
                return ok("修改成功", null);
            }
            case "api/index": {
                int id = n(p, "id", -1);
                JsonArray reports = map(list("reportTypes", x -> true), t -> {
                    Set<Integer> items = new HashSet<>();
                    for (JsonObject h : list("history", h -> n(h, "userId") == id && n(h, "typeId") == n(t, "typeId"))) {
                        items.add(n(h, "measureId"));
                    }
                    return obj("typename", t.get("typename"), "quantity", items.size());
                });
                JsonArray recomand = new JsonArray();
                for (JsonElement c : arr("recomandCats")) {
                    recomand.add(pick(find("categories", c.getAsInt()), "id", "name"));
                }
                return ok(obj("ads", map(list("ads", x -> true), a -> pick(a, "cover", "title", "link")), "reports", reports,
                        "index_cats", map(list("categories", x -> true), c -> pick(c, "id", "name", "cover")), "recomand_cats", recomand));
            }
            case "content-index/api/list": {
                int category = n(p, "category");
                return ok(map(page(list("contents", c -> n(c, "category") == category), p), c -> {
                    JsonObject o = pick(c, "id", "title", "abs", "cover", "free", "umoney", "category");
                    o.addProperty("link", url() + "content-index/getContent?id=" + n(c, "id"));
                    return o;
                }));
            }
            case "content-detail/api/getDetailList": {
                int idxId = n(get("contents", n(p, "idxId"), "内容不存在"), "id");
                return ok(map(page(list("videos", v -> n(v, "idxId") == idxId), p),
                        v -> pick(v, "id", "content", "extra", "picUrl", "playUrl", "free", "umoney")));
            }
            case "content-picbook/api/list": {
                int category = n(p, "category", 3);
                return ok(map(page(list("picbooks", b -> n(b, "category") == category), p),
                        b -> pick(b, "id", "title", "cover", "free", "umoney")));
            }
            case "content-picbook/api/detail":
                return ok(pick(get("picbooks", n(p, "id"), "绘本不存在"), "pages"));
            case "content-click-read-book/api/list":
                return ok(map(list("books", b -> true), b -> pick(b, "id", "name", "cover")));
            case "content-click-read-book/api/detail":
                return ok(pick(get("books", n(p, "id"), "课本不存在"), "units"));
            case "content-measure/api/getContentMeasureByContentId": {
                JsonObject c = get("contents", n(p, "contentId"), "测评不存在");
                if (!c.has("questions")) {
                    throw new Refused("该内容没有测评题目");
                }
                return ok(out("questions", c.get("questions")));
            }
            case "user-clock-on/api/clockOn": {
                JsonObject u = user(p, "userId");
                String today = LocalDate.now().toString();
                if (clockedOn(n(u, "id"), today)) {
                    throw new Refused("今天已经打过卡了");
                }
                arr("clockOns").add(obj("userId", u.get("id"), "day", today));
                int coins = db.get("clockOnUmoney").getAsInt();
                u.addProperty("umoneyMissionGet", n(u, "umoneyMissionGet") + coins);
                return ok("打卡成功", obj("umoney", coins));
            }
            case "user-clock-on/api/getUserClockOnList": {
                int id = n(user(p, "userId"), "id");
                LocalDate today = LocalDate.now();
                JsonArray days = new JsonArray();
                for (LocalDate d = today.minusDays(today.getDayOfWeek().getValue() % 7); !d.isAfter(today); d = d.plusDays(1)) {
                    days.add(obj("censusDay", d.toString(), "clockOnStatus", clockedOn(id, d.toString()) ? 0 : 1));
                }
                return ok(days);
            }
            case "api/payByUmoney": {
                JsonObject u = user(p, "userId");
                int cat = n(p, "cat");
                int contentId = n(p, "contentId");
                JsonObject item = good(cat, contentId);
                if (bought(u, cat, contentId)) {
                    return ok("已购买", null);
                }
                int price = n(item, item.has("umoney") ? "umoney" : "fee");
                int mission = n(u, "umoneyMissionGet");
                int pay = n(u, "umoneyPayGet");
                if (mission + pay < price) {
                    throw new Refused("U币不足，请先充值");
                }
                u.addProperty("umoneyMissionGet", mission - Math.min(mission, price));
                u.addProperty("umoneyPayGet", pay - (price - Math.min(mission, price)));
                u.getAsJsonArray("goods").add(obj("cat", cat, "contentId", contentId));
                return ok("购买成功", null);
            }
            case "api/getPayPage":
                return ok(obj("goodsList", map(list("goods", g -> true), g -> pick(g, "id", "title", "fee", "payType", "extra"))));
            case "api/payOrder": {
                user(p, "userId");
                JsonObject g = get("goods", n(p, "contentId"), "商品不存在");
                if (n(p, "price") != n(g, "fee")) {
                    throw new Refused("商品价格有误");
                }
                String orderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
                JsonObject order = p.deepCopy();
                order.addProperty("orderNumber", orderNumber);
                order.addProperty("paid", false);
                arr("orders").add(order);
                return ok("下单成功", obj("orderNumber", orderNumber));
            }
            case "user-history/api/setUserHistory":
                arr("history").add(obj("userId", n(user(p, "userId"), "id"), "typeId", n(p, "typeId"), "measureId", n(p, "measureId")));
                return ok(null);
            case "video-play-history/api/setPlayHistory":
                arr("history").add(obj("userId", n(user(p, "userId"), "id"), "typeId", 10,
                        "measureId", n(get("videos", n(p, "contentDetailId"), "视频不存在"), "id")));
                return ok(null);
            case "clazz-info/api/getClazz":
                return ok(map(page(list("classes", c -> true), p), c -> pick(c, "id", "clazzName")));
            case "user-info/api/joinClazz": {
                JsonObject u = user(p, "id");
                u.addProperty("clazz", n(get("classes", n(p, "clazz"), "班级不存在"), "id"));
                return ok("加入班级成功", null);
            }
            case "exercise-info/api/getExerciseByClazz": {
                int clazzId = n(get("classes", n(p, "clazzId"), "班级不存在"), "id");
                int userId = n(p, "userId");
                boolean answered = n(p, "exStatus", 1) == 0;
                return ok(map(page(list("exercises", e -> n(e, "clazzId") == clazzId
                        && (first("keys", k -> n(k, "exerciseId") == n(e, "id") && n(k, "userId") == userId) != null) == answered), p),
                        e -> pick(e, "id", "title")));
            }
            case "exercise-key-info/api/submitExerciseKey": {
                JsonObject u = user(p, "userId");
                JsonObject e = get("exercises", n(p, "exerciseId"), "作业不存在");
                if (empty(s(p, "keyText")) && empty(s(p, "keyImage")) && empty(s(p, "keyVoice")) && empty(s(p, "keyVideo"))) {
                    throw new Refused("请填写作业内容");
                }
                arr("keys").add(obj("id", nextId("keys"), "exerciseId", e.get("id"), "userId", u.get("id"), "keyText", s(p, "keyText"),
                        "keyImage", s(p, "keyImage"), "keyVoice", s(p, "keyVoice"), "keyVideo", s(p, "keyVideo"), "voiceSize", n(p, "voiceSize", 0)));
                return ok("提交成功", null);
            }
            case "exercise-key-info/api/getKeyByExerciseId": {
                int exerciseId = n(get("exercises", n(p, "exerciseId"), "作业不存在"), "id");
                int userId = n(p, "userId");
                List<JsonObject> keys = list("keys", k -> n(k, "exerciseId") == exerciseId);
                keys.sort(Comparator.comparing(k -> n(k, "userId") != userId));
                return ok(map(page(keys, p), k -> {
                    JsonObject author = find("users", n(k, "userId"));
                    JsonObject o = pick(k, "id", "keyText", "keyImage", "keyVoice", "keyVideo", "voiceSize");
                    o.add("userName", author.get("nick"));
                    o.add("avatars", out("avatars", author.get("avatars")));
                    o.addProperty("likeSize", list("likes", l -> n(l, "keyId") == n(k, "id")).size());
                    o.addProperty("likeStatus", liked(n(k, "id"), userId) ? 1 : 0);
                    o.add("commonInfoList", map(list("comments", c -> n(c, "keyId") == n(k, "id")), this::commentJson));
                    return o;
                }));
            }
            case "exercise-like-info/api/addKeyLike":
            case "exercise-like-info/api/delKeyLike": {
                int keyId = n(get("keys", n(p, "keyId"), "作业答案不存在"), "id");
                int userId = n(user(p, "likeUserId"), "id");
                boolean add = path.endsWith("addKeyLike");
                if (liked(keyId, userId) == add) {
                    throw new Refused(add ? "已经点过赞了" : "还没有点赞");
                }
                if (add) {
                    arr("likes").add(obj("keyId", keyId, "userId", userId));
                } else {
                    arr("likes").remove(first("likes", l -> n(l, "keyId") == keyId && n(l, "userId") == userId));
                }
                return ok(add ? "点赞成功" : "取消点赞成功", null);
            }
            case "exercise-comment-info/api/addComment": {
                int keyId = n(get("keys", n(p, "keyId"), "作业答案不存在"), "id");
                JsonObject u = user(p, "userId");
                if (empty(s(p, "commentText")) && empty(s(p, "commentVoice"))) {
                    throw new Refused("请输入评论内容");
                }
                arr("comments").add(obj("keyId", keyId, "userId", u.get("id"), "commentText", s(p, "commentText"),
                        "commentVoice", s(p, "commentVoice"), "voiceSize", n(p, "voiceSize", 0)));
                return ok("评论成功", null);
            }
            case "exercise-comment-info/api/getCommentByKeyId": {
                int keyId = n(get("keys", n(p, "keyId"), "作业答案不存在"), "id");
                return ok(map(page(list("comments", c -> n(c, "keyId") == keyId), p), this::commentJson));
            }
            case "os-app-version/api/appVersion": {
                JsonObject newest = null;
                for (JsonObject v : list("versions", v -> true)) {
                    if (newest == null || n(v, "id") > n(newest, "id")) {
                        newest = v;
                    }
                }
                boolean newer = newest != null && n(newest, "id") > n(p, "osVersionId");
                return ok(newer ? pick(newest, "osDownloadurl", "osIsforce") : obj("osDownloadurl", "", "osIsforce", 0));
            }
            default:
                return null;
        }
    }

    private JsonObject upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        if (type == null || !type.contains("boundary=") || part < 0) {
            throw new Refused("未收到上传的文件");
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        Matcher ext = Pattern.compile("filename=\"[^\"\\r\\n]*?(\\.[A-Za-z0-9]+)?\"").matcher(text.substring(part, start));
        String path = "upload/" + (uploads.size() + 1) + (ext.find() && ext.group(1) != null ? ext.group(1) : "");
        uploads.put(path, Arrays.copyOfRange(body, start, end));
        return ok("上传成功", obj("downloadurl", url() + path));
    }

    private JsonObject userJson(JsonObject u) {
        JsonObject o = pick(u, "id", "userType", "nick", "avatars", "umoneyPayGet", "umoneyMissionGet");
        JsonElement clazz = u.get("clazz");
        o.add("clazz", clazz.isJsonNull() ? JsonNull.INSTANCE : pick(find("classes", clazz.getAsInt()), "id", "clazzName"));
        o.add("goods", out("goods", u.get("goods")));
        return o;
    }

    private JsonObject commentJson(JsonObject c) {
        JsonObject o = pick(c, "commentText", "commentVoice", "voiceSize");
        o.add("commentUserName", find("users", n(c, "userId")).get("nick"));
        return o;
    }

    private JsonObject good(int cat, int id) {
        switch (cat) {
            case 1:
                for (JsonObject b : list("books", x -> true)) {
                    for (JsonElement unit : b.getAsJsonArray("units")) {
                        if (n(unit.getAsJsonObject(), "id") == id) {
                            return unit.getAsJsonObject();
                        }
                    }
                }
                throw new Refused("内容不存在");
            case 3:
                return get("picbooks", id, "绘本不存在");
            case 10:
                return get("videos", id, "视频不存在");
            default:
                JsonObject c = get("contents", id, "内容不存在");
                if (n(c, "category") != cat) {
                    throw new Refused("内容不存在");
                }
                return c;
        }
    }

    private boolean bought(JsonObject u, int cat, int id) {
        for (JsonElement g : u.getAsJsonArray("goods")) {
            if (n(g.getAsJsonObject(), "cat") == cat && n(g.getAsJsonObject(), "contentId") == id) {
                return true;
            }
        }
        return false;
    }

    private boolean clockedOn(int userId, String day) {
        return first("clockOns", c -> n(c, "userId") == userId && str(c, "day").equals(day)) != null;
    }

    private boolean liked(int keyId, int userId) {
        return first("likes", l -> n(l, "keyId") == keyId && n(l, "userId") == userId) != null;
    }

    private void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            throw new Refused("验证码错误");
        }
        codes.remove(phone);
    }

    private JsonObject user(JsonObject p, String key) {
        return get("users", n(p, key), "用户不存在，请先登录");
    }

    private JsonArray arr(String name) {
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> list(String name, Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : arr(name)) {
            if (filter.test(e.getAsJsonObject())) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    private JsonObject first(String name, Predicate<JsonObject> filter) {
        List<JsonObject> found = list(name, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject find(String name, int id) {
        return first(name, x -> n(x, "id") == id);
    }

    private JsonObject get(String name, int id, String refusal) {
        JsonObject o = find(name, id);
        if (o == null) {
            throw new Refused(refusal);
        }
        return o;
    }

    private int nextId(String name) {
        int max = 0;
        for (JsonObject o : list(name, x -> true)) {
            max = Math.max(max, n(o, "id"));
        }
        return max + 1;
    }

    private static List<JsonObject> page(List<JsonObject> items, JsonObject p) {
        int start = Math.min(Math.max(n(p, "start", 0), 0), items.size());
        return items.subList(start, Math.min(items.size(), start + Math.max(n(p, "length", items.size()), 0)));
    }

    private static JsonArray map(List<JsonObject> items, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(f.apply(o));
        }
        return a;
    }

    // Copies the listed fields (whole subtrees) for an answer, turning the seed's relative media paths into URLs.
    private JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, src.has(k) ? out(k, src.get(k)) : JsonNull.INSTANCE);
        }
        return o;
    }

    private JsonElement out(String key, JsonElement v) {
        if (v.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : v.getAsJsonArray()) {
                a.add(out(key, e));
            }
            return a;
        }
        if (v.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                o.add(e.getKey(), out(e.getKey(), e.getValue()));
            }
            return o;
        }
        String s = v.isJsonPrimitive() && URL_KEYS.contains(key) ? v.getAsString() : null;
        return s == null || s.isEmpty() || s.contains("://") ? v : new JsonPrimitive(url() + s);
    }

    private JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], gson.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private JsonObject answer(String code, String msg, JsonElement data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    private JsonObject ok(JsonElement data) {
        return ok("成功", data);
    }

    private JsonObject ok(String msg, JsonElement data) {
        return answer("I021000", msg, data);
    }

    private static String s(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int n(JsonObject p, String key) {
        String v = s(p, key);
        if (v == null) {
            throw new Refused("缺少参数 " + key);
        }
        return (int) Double.parseDouble(v);
    }

    private static int n(JsonObject p, String key, int absent) {
        return s(p, key) == null ? absent : n(p, key);
    }

    private static String str(JsonObject o, String key) {
        String v = s(o, key);
        return v == null ? "" : v;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject params(byte[] body) {
        try {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("postJson=")) {
                    return new JsonParser().parse(URLDecoder.decode(pair.substring(9), "UTF-8")).getAsJsonObject();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new JsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) > 0; ) {
            out.write(buf, 0, r);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
