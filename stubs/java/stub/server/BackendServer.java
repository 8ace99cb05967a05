// Stand-in for the app's backend server (not available here): a small in-memory server.
// Answers {"code":200,"message":"ok","data":...} or {"code":<refusal>,"message":"..."}, HTTP 200.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class BackendServer {
    static final String DEFAULT_DATA = "stubs/server/config.json";

    /** A user; transient fields are server-side only. */
    static class User {
        String userId, nickname, avatar = "", loginToken, inviteCode;
        long coins;
        boolean wechatBound;
        transient String inviter;
        transient Map<Integer, Long> coolUntil = new HashMap<>();
        transient List<JsonObject> records = new ArrayList<>();
    }

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final JsonObject data = new JsonObject();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, User> byCode = new HashMap<>();
    int nextUserId = 10001, nextRewardId = 1;
    HttpServer http;

    /** Port 0 = a free port. Later data files override the keys of earlier ones. */
    public static BackendServer start(int port, String... dataFiles) throws IOException {
        BackendServer server = new BackendServer();
        for (String file : dataFiles.length > 0 ? dataFiles : new String[]{DEFAULT_DATA}) {
            merge(server.data, JsonParser.parseString(Files.readString(Paths.get(file))).getAsJsonObject());
        }
        server.http = HttpServer.create(new InetSocketAddress(port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String[] files = new String[Math.max(0, args.length - 1)];
        System.arraycopy(args, Math.min(1, args.length), files, 0, files.length);
        System.out.println("BackendServer listening on port " + start(port, files).port());
    }

    static void merge(JsonObject into, JsonObject from) {
        for (Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            synchronized (this) {
                answer = answer(path, form, ex.getRequestHeaders().getFirst("token"));
            }
        } catch (RuntimeException e) {
            answer = fail(500, "server error: " + e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject answer(String path, Map<String, String> form, String token) {
        User user = token == null ? null : byToken.get(token);
        JsonObject settings = data.getAsJsonObject("server");
        switch (path) {
            case "config/index": {
                JsonObject config = data.deepCopy();
                config.remove("server");
                return ok(config);
            }
            case "user/refresh":
                return ok(userJson(user != null ? user : newUser()));
        }
        if (user == null) return fail(401, "请先登录");
        switch (path) {
            case "user/bind_wechat":
                if (!wechatOpen()) return fail(403, "微信登录未开放");
                user.wechatBound = true;
                return ok(userJson(user));
            case "sync/index": {
                JsonObject out = new JsonObject();
                out.addProperty("coins", user.coins);
                out.addProperty("time", System.currentTimeMillis());
                return ok(out);
            }
            case "coin/receive": {
                int index = parse(form.get("index"), -1);
                JsonArray amounts = settings.getAsJsonArray("coin_amounts");
                JsonArray cooldowns = settings.getAsJsonArray("coin_cooldowns");
                if (index < 0 || index >= amounts.size()) return fail(400, "无效的金币位置");
                long now = System.currentTimeMillis();
                Long until = user.coolUntil.get(index);
                if (until != null && until > now) {
                    return fail(1001, data.get("coin_freeze").getAsString());
                }
                int coin = amounts.get(index).getAsInt() * ("1".equals(form.get("double")) ? 2 : 1);
                int seconds = cooldowns.get(Math.min(index, cooldowns.size() - 1)).getAsInt();
                user.coins += coin;
                user.coolUntil.put(index, now + seconds * 1000L);
                JsonObject out = coinJson(coin, user);
                out.addProperty("countdown", String.valueOf(seconds));
                return ok(out);
            }
            case "video/reward": {
                int coin = settings.get("video_reward").getAsInt();
                user.coins += coin;
                return ok(coinJson(coin, user));
            }
            case "share/index": {
                JsonObject out = new JsonObject();
                out.addProperty("down_path", settings.get("down_path").getAsString());
                out.addProperty("share_url", settings.get("share_url").getAsString() + user.inviteCode);
                JsonArray list = new JsonArray();
                for (JsonObject record : user.records) list.add(record);
                out.add("list", list);
                return ok(out);
            }
            case "share/bind_share": {
                String code = form.getOrDefault("share_code", "").trim().toUpperCase();
                User inviter = byCode.get(code);
                if (code.isEmpty()) return fail(1002, "请输入邀请码");
                if (inviter == null) return fail(1003, "邀请码不存在");
                if (inviter == user) return fail(1004, "不能填写自己的邀请码");
                if (user.inviter != null) return fail(1005, "已绑定过邀请码");
                user.inviter = inviter.userId;
                JsonObject record = new JsonObject();
                record.addProperty("reward_id", String.valueOf(nextRewardId++));
                record.addProperty("userid", user.userId);
                record.addProperty("nickname", user.nickname);
                record.addProperty("avatar", user.avatar);
                record.addProperty("txt", String.format(settings.get("invite_txt").getAsString(),
                        user.nickname, settings.get("invite_reward_money").getAsString()));
                record.addProperty("status", "0");
                inviter.records.add(record);
                JsonObject out = new JsonObject();
                out.addProperty("inviter", inviter.nickname);
                return ok(out);
            }
            case "share/reward_share": {
                String rewardId = form.get("reward_id"), shareId = form.get("share_id");
                for (JsonObject record : user.records) {
                    if (!record.get("reward_id").getAsString().equals(rewardId)) continue;
                    if (shareId != null && !record.get("userid").getAsString().equals(shareId)) break;
                    if (!"0".equals(record.get("status").getAsString())) return fail(1007, "奖励已领取");
                    record.addProperty("status", "1");
                    JsonObject out = new JsonObject();
                    out.addProperty("reward_money", settings.get("invite_reward_money").getAsString());
                    return ok(out);
                }
                return fail(1006, "奖励不存在");
            }
        }
        return fail(404, "未知接口: " + path);
    }

    User newUser() {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.nickname = "游客" + user.userId;
        user.loginToken = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            user.inviteCode = code.toString();
        } while (byCode.containsKey(user.inviteCode));
        byToken.put(user.loginToken, user);
        byCode.put(user.inviteCode, user);
        return user;
    }

    boolean wechatOpen() {
        JsonObject login = data.getAsJsonObject("wechat_login");
        return login != null && login.has("open") && login.get("open").getAsBoolean();
    }

    /** The user's JSON; with WeChat login open it carries the WeChat identity to bind. */
    JsonObject userJson(User user) {
        JsonObject out = gson.toJsonTree(user).getAsJsonObject();
        if (wechatOpen()) out.addProperty("wechatInfo", "wx_" + user.userId);
        return out;
    }

    static JsonObject coinJson(int coin, User user) {
        JsonObject out = new JsonObject();
        out.addProperty("coin", coin);
        out.addProperty("total", user.coins);
        return out;
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static JsonObject ok(JsonElement payload) {
        JsonObject out = fail(200, "ok");
        out.add("data", payload);
        return out;
    }

    static JsonObject fail(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out;
    }
}
