/*
 * Singleton that owns the one DodSDKUser. Each endpoint method flattens its fields into name/value
 * pairs and hands them to request. request blocks on HTTP and calls the callback on the calling
 * thread. upLeftGameTime posts itself to DodSdkEngine; the other endpoints leave that to the
 * caller. The tips methods show their screens through DodSDKApi.showFragment.
 */
package com.galrodex.dodsdk.api;

import com.galrodex.dodsdk.DodSDKApi;
import com.galrodex.dodsdk.callback.DodAction;
import com.galrodex.dodsdk.callback.RequestCallback;
import com.galrodex.dodsdk.util.DodSdkLogger;
import com.galrodex.dodsdk.view.fragment.DodMaskTipsFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the signed-in user and makes the calls to the DodSDK server. Each call is a form POST to
 * DodCoreConfig.URL + path and blocks, so callers run it on DodSdkEngine. The server replies
 * {"code":0,"msg":"...","data":{...}}: code 0 calls onSuccess(data), anything else or an I/O
 * error calls onFail(msg).
 */
public class DodUserManager {
    private static DodUserManager instance;

    /**
     * Shared for the whole process; each login refills this same object.
     */
    private final DodSDKUser mUser = new DodSDKUser();

    /**
     * For fire-and-forget requests: the result is logged and nothing else.
     */
    private static final RequestCallback LOG_CALLBACK = new RequestCallback() {
        public void onSuccess(Object object) {
            DodSdkLogger.d("DodSdk", "request success:" + object);
        }

        public void onFail(Object errorMsg) {
            DodSdkLogger.e("DodSdk", "request fail:" + errorMsg);
        }
    };

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized DodUserManager getInstance() {
        if (instance == null) {
            instance = new DodUserManager();
        }
        return instance;
    }

    public DodSDKUser getDodSDKUser() {
        return mUser;
    }

    public void getURL(String appid, RequestCallback callback) {
        request("config/url", callback, "appid", appid);
    }

    public void getFcmCfg(String appid, RequestCallback callback) {
        request("config/fcm", callback, "appid", appid);
    }

    public void getLoginConfig(String appid, RequestCallback callback) {
        request("config/login", callback, "appid", appid);
    }

    public void getTextConfig(String appid, RequestCallback callback) {
        request("config/text", callback, "appid", appid);
    }

    public void guestLogin(String deviceId, RequestCallback callback) {
        // Arguments after the callback alternate name, value.
        request("user/guest_login", callback, "appid", DodCoreConfig.AppID, "device_id", deviceId);
    }

    public void bindMobile(String phone, RequestCallback callback) {
        request("user/bind_mobile", callback, "appid", DodCoreConfig.AppID, "uin", mUser.getUin(),
                "token", mUser.getToken(), "phone", phone);
    }

    public void submitRole(String roleId, String roleName, String areaName, RequestCallback callback) {
        request("user/role", callback, "appid", DodCoreConfig.AppID, "uin", mUser.getUin(),
                "token", mUser.getToken(), "role_id", roleId, "role_name", roleName, "area_name", areaName);
    }

    /**
     * Sends the order with the user's uin and token and every field of the order.
     */
    public void createOrder(JSONObject order, RequestCallback callback) {
        // The fixed fields go first, then every order key. For example, {"pid":"gem_60","price":6}
        // sends appid, uin and token, then pid=gem_60 and price=6. optString turns non-string
        // values into text.
        List<String> fields = new ArrayList<String>();
        fields.add("appid");
        fields.add(DodCoreConfig.AppID);
        fields.add("uin");
        fields.add(mUser.getUin());
        fields.add("token");
        fields.add(mUser.getToken());
        Iterator<String> keys = order.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            fields.add(key);
            fields.add(order.optString(key));
        }
        request("pay/order", callback, fields.toArray(new String[0]));
    }

    /**
     * Sends the user's left game time to the server in the background.
     */
    public void upLeftGameTime() {
        // Values are captured on the calling thread, so the request sends them as they were at the
        // call.
        final String uin = mUser.getUin();
        final String token = mUser.getToken();
        final String leftTime = String.valueOf(mUser.getmLeftGameTime());
        DodSdkEngine.post(new Runnable() {
            public void run() {
                request("user/left_time", LOG_CALLBACK, "appid", DodCoreConfig.AppID, "uin", uin,
                        "token", token, "left_game_time", leftTime);
            }
        });
    }

    public int getLeftGameTime() {
        return mUser.getmLeftGameTime();
    }

    public String getCertificName() {
        return mUser.getCertificName();
    }

    /**
     * The user's anti-addiction mark (DodSDKUser.getIsAdultUser): set, the countdown runs.
     */
    public boolean getIsNotAdult() {
        return mUser.getIsAdultUser();
    }

    public boolean getNeedSetPhone() {
        return mUser.getNeedSetMobile();
    }

    /**
     * True while the current hour lies in the service hours
     * [not_adult_service_interval_min, not_adult_service_interval_max).
     */
    public boolean isInNotLoginTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The range is half-open. With min 8 and max 22, hour 21 gives true and hour 22 false.
        // When min is at or above max, the result is always false.
        return hour >= DodCoreConfig.not_adult_service_interval_min
                && hour < DodCoreConfig.not_adult_service_interval_max;
    }

    /**
     * Shows the online-time tips; when the time is over, the no-time tips, whose close logs the
     * user out.
     */
    public void onLineTimeTips(boolean timeOver) {
        // Final, so the close action can finish this same fragment.
        final DodMaskTipsFragment tips = new DodMaskTipsFragment();
        if (timeOver) {
            tips.SetShowType(DodMaskTipsFragment.MaskShowTipsType.noTimeTogame, new DodAction.Action() {
                public void invoke() {
                    // Closing finishes the tips, then logs out, which resets the user and fires
                    // onLogout.
                    tips.finish();
                    DodSDKApi.logout();
                }
            });
        } else {
            tips.SetShowType(DodMaskTipsFragment.MaskShowTipsType.onlineLeftType, null);
        }
        DodSDKApi.showFragment(tips, DodMaskTipsFragment.class.getName());
    }

    private void request(String path, RequestCallback callback, String... fields) {
        JSONObject reply = null;
        String error = null;
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // i + 1 < length drops a trailing name that has no value. A null value is sent as "",
            // for example an uin before login. URLEncoder turns "a b" into a+b.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (body.length() > 0) {
                    body.append('&');
                }
                String value = fields[i + 1] == null ? "" : fields[i + 1];
                body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            // The path is appended to DodCoreConfig.URL exactly as given.
            conn = (HttpURLConnection) new URL(DodCoreConfig.URL + path).openConnection();
            conn.setRequestMethod("POST");
            // Connect and read each time out after 10 seconds. A timeout arrives as an exception
            // and becomes onFail.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();

            // A status of 400 or above reads the error stream, so a JSON error body is still
            // parsed for its msg.
            InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            is.close();
            // A body that is not JSON throws here, and its exception text becomes the failure
            // message.
            reply = new JSONObject(bos.toString("UTF-8"));
        } catch (Exception e) {
            error = e.toString();
        } finally {
            // Disconnects whether the request succeeded or threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
        DodSdkLogger.d("DodSdk", path + " -> " + (reply != null ? reply : error));

        if (reply == null) {
            callback.onFail(error);
        } else if (reply.optInt("code", -1) == 0) {
            JSONObject data = reply.optJSONObject("data");
            callback.onSuccess(data != null ? data : new JSONObject());
        } else {
            // A missing msg is passed on as "".
            callback.onFail(reply.optString("msg"));
        }
    }
}
