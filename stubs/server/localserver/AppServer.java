/*
 * Stand-in for the app's server (.../mbfun_server_new/index.php?m=Module&a=action) and for the
 * storage upload host that UploadManager.put posts to: both answered on 127.0.0.1 by the JDK's own
 * HTTP server, with accounts, codes, tokens and uploads kept in memory.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 本地服务端：接口按 m/a 分发（应答格式即 MyAsyncHttpResponseHandler 的 status/message/data、
 * MBAsyncHttpResponseHandler 的 isSuccess/results/message 或简信的 returncode），
 * 另有七牛式表单上传（POST /）与文件读取（GET /qiniu/&lt;hash&gt;）。短信只打印在控制台上。
 */
public class AppServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String API = "/mbfun_server_new/index.php", FILES = "/qiniu/";
    private static final String JSON = "application/json; charset=utf-8";
    /** 账号资料字段（logincheck 的 info 即这些字段） */
    private static final String[] INFO = {"openid", "nick_name", "mobile", "login_account", "photo_path",
            "sex_id", "birthday", "real_name", "country", "province", "city", "county", "self_desc"};
    /** 修改资料的参数名 → 账号资料字段（UserUpdateProfile、updateUserImg、updateUserNickname） */
    private static final String[][] PROFILE = {{"NickName", "nick_name"}, {"UserSignature", "self_desc"},
            {"HeadPortrait", "photo_path"}, {"Birthday", "birthday"}, {"real_name", "real_name"},
            {"country", "country"}, {"province", "province"}, {"city", "city"}, {"county", "county"},
            {"phone", "mobile"}, {"Gender", "sex_id"}, {"newImg", "photo_path"}, {"newName", "nick_name"}};

    private final JsonArray regions = load("regions.json"), collocations = load("collocations.json");
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** 验证码按 "用途:手机号"；lastSent 为每个号码最后一条短信带的码（或新密码） */
    private final Map<String, String> codes = new HashMap<>(), lastSent = new HashMap<>();
    private final Map<String, Integer> dailySends = new HashMap<>();
    private final Set<String> upTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    private static class User {
        final Map<String, String> f = new LinkedHashMap<>();
        String password, providerKey;
    }

    private record Reply(int status, String type, byte[] body) {
    }

    /** 在 127.0.0.1 上启动；port 为 0 时取空闲端口 */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-app-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** BaseConfig.BASE_URL 的值 */
    public String baseUrl() {
        return uploadUrl() + API + "?";
    }

    /** BaseConfig.QINIU_DOMAIN 的值：头像地址为它加上传得到的 hash */
    public String qiniuDomain() {
        return uploadUrl() + FILES;
    }

    /** 上传主机的根地址（表单上传 POST 到这里的 "/"） */
    public String uploadUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** 最后一条发往该号码的短信所带的验证码（找回密码后为新密码），没有则为 null */
    public synchronized String lastCode(String account) {
        return lastSent.get(account);
    }

    /** 直接建一个手机号账号 */
    public synchronized void addUser(String account, String password) {
        newUser(account, password, "用户" + account.substring(Math.max(0, account.length() - 4)));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Reply r;
            try {
                r = reply(ex.getRequestMethod(), ex.getRequestURI(), ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRequestBody().readAllBytes());
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = json(500, obj("error", String.valueOf(e)));
            }
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.getResponseHeaders().set("X-Reqid", Long.toHexString(random.nextLong()));
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            ex.getResponseBody().write(r.body);
        } finally {
            ex.close();
        }
    }

    private synchronized Reply reply(String method, URI uri, String type, byte[] body) {
        String path = uri.getPath();
        if (method.equals("GET") && path.startsWith(FILES)) {
            byte[] b = files.get(path.substring(FILES.length()));
            return b == null ? json(404, obj("error", "no such file")) : new Reply(200, sniff(b), b);
        }
        if (method.equals("POST") && path.equals("/")) return upload(type, body);
        Map<String, String> p = form(uri.getRawQuery());
        if (method.equals("POST")) p.putAll(form(new String(body, UTF_8)));
        Object answer = path.equals(API) ? api(v(p, "m") + "/" + v(p, "a"), p) : null;
        return answer == null ? json(404, obj("error", "not found")) : json(200, answer);
    }

    private Object api(String action, Map<String, String> p) {
        switch (action) {
            case "User/getcode":
                return getCode(v(p, "account"), v(p, "from"));
            case "User/mobilenumactive": {
                String mobile = v(p, "mobile_num"), pwd = v(p, "mobile_pwd");
                if (byAccount(mobile) != null) return rc("2", "手机号已注册");
                if (pwd.isEmpty()) return rc("1", "密码不能为空");
                if (!useCode("1", mobile, v(p, "active_code"))) return rc("3", "验证码错误");
                newUser(mobile, pwd, v(p, "nick_name"));
                return rc("0", "注册成功");
            }
            case "User/logincheck": {
                User u = byAccount(v(p, "login_account"));
                if (u == null || !v(p, "password").equals(u.password)) return rc("2", "账号或密码错误");
                Map<String, Object> r = rc("0", "登录成功");
                r.put("info", u.f);
                r.put("token", token(u));
                r.put("cartNumber", 0);
                return r;
            }
            case "User/login": {
                User u = byAccount(v(p, "account"));
                if (u == null || !v(p, "pwd").equals(u.password)) return my(2, "账号或密码错误", "");
                Map<String, Object> d = new LinkedHashMap<>(u.f);
                d.put("token", token(u));
                return my(1, "", d);
            }
            case "User/findpassword": {
                String account = v(p, "account");
                User u = byAccount(account);
                if (u == null) return rc("2", "账号不存在");
                if (!useCode("2", account, v(p, "code"))) return rc("3", "验证码错误");
                u.password = digits();
                sms(account, u.password, "您的新密码是" + u.password + "，请登录后及时修改。");
                return rc("0", "新密码已发送");
            }
            case "User/LoginWithRegisterExternal":
                return external(v(p, "LoginProviderName"), v(p, "ProviderLoginKey"), p);
            case "User/UserPasswordReset": {
                User u = users.stream().filter(x -> x.f.get("openid").equals(v(p, "id"))).findFirst().orElse(null);
                if (u == null) return mb(false, "用户不存在", null);
                if (!v(p, "oldPasswordHash").equals(u.password)) return mb(false, "原密码错误", null);
                String pwd = v(p, "passwordHash");
                if (pwd.isEmpty() || !pwd.equals(v(p, "repeatPasswordHash"))) return mb(false, "两次输入的新密码不一致", null);
                u.password = pwd;
                return mb(true, "密码修改成功", List.of());
            }
            case "User/UserUpdateProfile":
            case "User/updateUserImg":
            case "User/updateUserNickname": {
                User u = tokens.get(v(p, "token"));
                if (u == null) return my(-101, "登录失效,请重新登录!", "");
                for (String[] k : PROFILE) if (p.containsKey(k[0])) u.f.put(k[1], p.get(k[0]));
                return my(1, "修改成功", "");
            }
            case "Media/getQiniuToken": {
                String policy = "{\"scope\":\"local\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
                String t = "local:" + id() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(UTF_8));
                upTokens.add(t);
                return my(1, "", t);
            }
            case "Order/RegionFilter":
                return mb(true, "", regions);
            case "Collocation/getCollocationListByUserType": {
                int num = number(v(p, "num"), 10), from = number(v(p, "page"), 0) * num;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(from + num, collocations.size()); i++) page.add(collocations.get(i));
                return my(1, "", page);
            }
            default:
                return null;
        }
    }

    /** from=1 注册、from=2 找回密码；每个号码每天最多发 3 次 */
    private Object getCode(String account, String from) {
        if (!from.equals("1") && !from.equals("2")) return rc("1", "参数错误");
        if (!account.matches("1\\d{10}")) return rc("1", "手机号格式不正确");
        boolean known = byAccount(account) != null;
        if (from.equals("1") && known) return rc("2", "手机号已注册");
        if (from.equals("2") && !known) return rc("2", "账号不存在");
        String day = account + "@" + LocalDate.now();
        if (dailySends.getOrDefault(day, 0) >= 3) return rc("6", "今日短信发送超过3次,已经超过当日最大发送数量!");
        dailySends.merge(day, 1, Integer::sum);
        String code = digits();
        codes.put(from + ":" + account, code);
        sms(account, code, "您的验证码是" + code + "，请勿告诉他人。");
        return rc("0", "验证码已发送");
    }

    /** 第三方登录：按平台与平台账号找到或新建账号 */
    private Object external(String provider, String key, Map<String, String> p) {
        if (key.isEmpty()) return mb(false, "缺少第三方账号", null);
        User u = users.stream().filter(x -> (provider + "|" + key).equals(x.providerKey)).findFirst().orElse(null);
        if (u == null) {
            u = newUser("", null, v(p, "nickName"));
            u.f.put("photo_path", v(p, "headPortrait"));
            u.providerKey = provider + "|" + key;
        }
        List<Object> claims = List.of(
                obj("claimType", "MB.MasterOfDesigner.HeadPortrait", "claimValue", u.f.get("photo_path")),
                obj("claimType", "MB.MasterOfDesigner.UserSignature", "claimValue", u.f.get("self_desc")));
        return mb(true, "", List.of(obj("id", u.f.get("openid"), "userName", u.f.get("login_account"),
                "nickName", u.f.get("nick_name"), "token", token(u), "sex_id", u.f.get("sex_id"),
                "birthday", u.f.get("birthday"), "cartNumber", 0, "loginProviderName", provider,
                "providerLoginKey", key, "userClaims", claims)));
    }

    /** 七牛式表单上传：token 须是本服务发过的；hash 由内容算出（SHA-1） */
    private Reply upload(String type, byte[] body) {
        Map<String, byte[]> parts = multipart(type, body);
        // Any token this server has issued passes this check for as long as the server runs,
        // because the deadline written into its policy is never read. Qiniu, by contrast, rejects
        // an upload token once that deadline has passed.
        if (!parts.containsKey("token") || !upTokens.contains(new String(parts.get("token"), UTF_8))) {
            return json(401, obj("error", "bad token"));
        }
        byte[] data = parts.get("file");
        if (data == null) return json(400, obj("error", "file is empty"));
        String hash = etag(data), key = parts.containsKey("key") ? new String(parts.get("key"), UTF_8) : hash;
        // The data is kept under its hash as well as under the given key, so GET /qiniu/<hash>
        // finds it even when a key was sent, whereas Qiniu stores the object under the key alone.
        // A key or hash that is already present is silently replaced here, whereas Qiniu by
        // default refuses to overwrite an existing key (code 614).
        files.put(hash, data);
        files.put(key, data);
        return json(200, obj("hash", hash, "key", key));
    }

    private User newUser(String mobile, String password, String nick) {
        User u = new User();
        for (String k : INFO) u.f.put(k, "");
        u.f.put("openid", id());
        u.f.put("login_account", mobile.isEmpty() ? u.f.get("openid") : mobile);
        u.f.put("mobile", mobile);
        u.f.put("nick_name", nick);
        u.password = password;
        users.add(u);
        return u;
    }

    private User byAccount(String account) {
        return users.stream().filter(u -> u.f.get("login_account").equals(account)).findFirst().orElse(null);
    }

    private boolean useCode(String purpose, String account, String code) {
        return !code.isEmpty() && codes.remove(purpose + ":" + account, code);
    }

    private void sms(String account, String value, String text) {
        lastSent.put(account, value);
        System.out.println("[短信 -> " + account + "] " + text);
    }

    private String token(User u) {
        String t = id();
        tokens.put(t, u);
        return t;
    }

    private String digits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String v(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static int number(String s, int def) {
        try {
            return Math.max(0, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> rc(String code, String msg) {
        return obj("returncode", code, "msg", msg);
    }

    private static Map<String, Object> my(int status, String message, Object data) {
        return obj("status", status, "message", message, "data", data);
    }

    private static Map<String, Object> mb(boolean ok, String message, Object results) {
        return ok ? obj("isSuccess", true, "results", results, "message", message) : obj("isSuccess", false, "message", message);
    }

    private static Reply json(int status, Object o) {
        return new Reply(status, JSON, GSON.toJson(o).getBytes(UTF_8));
    }

    /** 表单或查询串，同名参数以后出现的为准 */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** multipart/form-data 各部分：名字 → 内容 */
    private static Map<String, byte[]> multipart(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) return parts;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("[ ;]name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (n.find() && part.endsWith("\r\n")) {
                parts.put(n.group(1), part.substring(end + 4, part.length() - 2).getBytes(ISO_8859_1));
            }
        }
        return parts;
    }

    /** 与七牛 etag 同式：0x16 加内容的 SHA-1，URL 安全的 Base64 */
    private static String etag(byte[] data) {
        try {
            byte[] e = new byte[21];
            // The prefix here is always 0x16, and the digest covers the whole content in one pass.
            // Qiniu computes its etag this way only for content up to 4 MB; for larger content it
            // uses prefix 0x96 over the SHA-1 of the concatenated per-block SHA-1s. Hashes for
            // such large uploads therefore differ from Qiniu's.
            e[0] = 0x16;
            System.arraycopy(MessageDigest.getInstance("SHA-1").digest(data), 0, e, 1, 20);
            return Base64.getUrlEncoder().encodeToString(e);
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String sniff(byte[] b) {
        if (b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8) return "image/jpeg";
        return "application/octet-stream";
    }

    private static JsonArray load(String name) {
        try (InputStream in = AppServer.class.getResourceAsStream(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
