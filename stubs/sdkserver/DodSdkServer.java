/*
 * Stand-in for the DodSDK server, the sign-in and billing service that the DodSDK calls (its real
 * host cannot be reached here). A JDK HttpServer on 127.0.0.1 and a free port, keeping accounts,
 * phones and orders in memory. It answers the form POSTs of DodUserManager with
 * {"code":0,"msg":"...","data":{...}} (code 1 for a refusal) and serves its own help page. Orders
 * are answered unpaid unless a test calls setPaid(true). Hosts point DodCoreConfig.ReleaseHostUrl
 * and DebugHostUrl at url() before init.
 */
package sdkserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DodSdkServer {
    private static final String TAG = "DodSdkServer";
    private static final String HELP_PAGE = "help/index.html";

    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Account> byDevice = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private volatile boolean paid;
    private volatile String[] blockedLoginTypes = {"flash"};
    private int nextUin = 100001;
    private int nextOrder = 1;

    private static class Account {
        String uin;
        String token;
        String phone = "";
        int createTime;
        int loginTime;
        int leftGameTime = 3600;
    }

    private DodSdkServer(HttpServer server) {
        this.server = server;
    }

    public static DodSdkServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            DodSdkServer s = new DodSdkServer(http);
            http.createContext("/", s::handle);
            http.start();
            Log.i(TAG, "started at " + s.url());
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Orders placed from now on are answered paid (true) or unpaid (false, the default). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The login types that the login config blocks from now on ("flash" by default). */
    public void setBlockedLoginTypes(String... types) {
        blockedLoginTypes = types;
    }

    /** Each request received so far, as "path form-body", in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (requests) {
            requests.add(path + " " + body);
        }
        Log.i(TAG, path + " " + body);
        String type = "application/json; charset=utf-8";
        String text;
        if (path.equals("/" + HELP_PAGE)) {
            type = "text/html; charset=utf-8";
            text = "<html><body><h1>帮助</h1><p>游客账号可绑定手机号；未成年用户受防沉迷时长限制。</p></body></html>";
        } else {
            try {
                text = answer(path, parseForm(body)).toString();
            } catch (JSONException | RuntimeException e) {
                text = "{\"code\":1,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
            }
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/config/url":
                return ok(data.put("help_url", url() + HELP_PAGE));
            case "/config/fcm":
                return ok(data.put("guest_total_time", 3600)
                        .put("not_adult_holiday_online_time", 3 * 3600)
                        .put("not_adult_normal_online_time", 90 * 60)
                        .put("not_adult_service_interval", new JSONArray().put(8).put(22)));
            case "/config/login":
                return ok(data.put("kefu_url", url() + HELP_PAGE)
                        .put("block_login_type", new JSONArray(blockedLoginTypes)));
            case "/config/text":
                return ok(data.put("DodNotAdultTimeEnd", "您今日的游戏时长已用完，明日再来吧。")
                        .put("DodNotAdultNotInLoginTime", "未成年用户仅可在8时至22时登录游戏。")
                        .put("DodNotAdultMonFillChargeTips", "未成年用户本月充值已达上限。"));
            case "/user/guest_login":
                return guestLogin(form.getOrDefault("device_id", ""));
            default:
                break;
        }
        Account account = byToken.get(form.getOrDefault("token", ""));
        if (account == null) {
            return fail("token无效，请重新登录");
        }
        switch (path) {
            case "/user/bind_mobile": {
                String phone = form.getOrDefault("phone", "");
                if (phone.isEmpty()) {
                    return fail("手机号不能为空");
                }
                account.phone = phone;
                return ok(data.put("phone", phone));
            }
            case "/user/left_time":
                account.leftGameTime = Integer.parseInt(form.getOrDefault("left_game_time", "0"));
                return ok(data.put("left_game_time", account.leftGameTime));
            case "/user/role":
                return ok(data.put("role_id", form.getOrDefault("role_id", "")));
            case "/pay/order":
                return ok(data.put("order_id", "DOD" + (nextOrder++))
                        .put("app_order_id", form.getOrDefault("app_order_id", ""))
                        .put("product_id", form.getOrDefault("product_id", ""))
                        .put("price", form.getOrDefault("price", ""))
                        .put("status", paid ? "paid" : "unpaid"));
            default:
                return fail("unknown path " + path);
        }
    }

    private JSONObject guestLogin(String deviceId) throws JSONException {
        if (deviceId.isEmpty()) {
            return fail("设备号为空，无法登录");
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        Account account = byDevice.get(deviceId);
        if (account == null) {
            account = new Account();
            account.uin = String.valueOf(nextUin++);
            account.createTime = now;
            byDevice.put(deviceId, account);
        } else {
            byToken.remove(account.token);
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.loginTime = account.loginTime == 0 ? account.createTime : now;
        byToken.put(account.token, account);
        return ok(new JSONObject()
                .put("uin", account.uin)
                .put("token", account.token)
                .put("create_time", account.createTime)
                .put("login_time", account.loginTime)
                .put("account_type", 3)
                .put("user_name", "游客" + account.uin)
                .put("phone", account.phone)
                .put("need_set_mobile", account.phone.isEmpty())
                .put("need_set_real", true)
                .put("fcm", true)
                .put("not_adult", false)
                .put("certific_name", "")
                .put("left_game_time", account.leftGameTime));
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg).put("data", new JSONObject());
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
