/*
 * Exercises the platform that PlatformInterface.init builds under the name "P": start()
 * initialises and settles, and login() adds a login round. Assertions read the requests seen by
 * the test server, log lines tagged AppLog and GDTAction, the messages reaching the game, and the
 * "disable" int in the dod_ap_report preferences, which holds the charge-report draw and reads -1
 * when nothing was stored. DealMessage codes 12, 16, 18, 20 and 1000 are driven with the payloads
 * each one expects.
 */
package com.galrodex.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.galrodex.GameHost;
import com.galrodex.dodsdk.api.DodDeviceInfo;
import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class ThirdPlatformTest extends GameHost {
    private static final String GDT = "GDTAction";

    private IThirdPlatform start() throws Exception {
        PlatformInterface.init(activity, "P");
        settle();
        return PlatformInterface.getPlatform();
    }

    private IThirdPlatform login() throws Exception {
        IThirdPlatform p = start();
        p.login();
        settle();
        return p;
    }

    private static String last() {
        List<String> got = game();
        // The newest game message answers the step just run; earlier answers stay in the list.
        return got.get(got.size() - 1);
    }

    private static long count(String tag, String part) {
        return logs(tag).stream().filter(l -> l.contains(part)).count();
    }

    private int draw() {
        return activity.getSharedPreferences("dod_ap_report", Context.MODE_PRIVATE).getInt("disable", -1);
    }

    @Test
    public void initStartsDodSdkTeaAndGdtAndDrawsTheChargeReport() throws Exception {
        start();
        // Init fetches the config URL for appid 10001 and starts AppLog and GDT once each; a
        // stored draw of 0 leaves purchase reporting on.
        assertTrue(server.requests().contains("/config/url appid=10001"));
        assertEquals(1, count("AppLog", "init appId=200001 channel=galrodex appName=Galrodex uri=0 play=true"));
        assertEquals(1, count(GDT, "logAction START_APP set 1110000001"));
        assertEquals(0, draw());
    }

    @Test
    public void chargeDrawIsKeptAndStopsThePurchaseReport() throws Exception {
        // At 100 percent the draw lands on 1; resetting the percent to 0 afterwards does not
        // redraw, because the stored value is reused.
        meta().putInt("DisableReportChargePercent", 100);
        start();
        assertEquals(1, draw());
        meta().putInt("DisableReportChargePercent", 0);
        start().DealMessage(18, "{\"Price\":\"6.5\"}");
        assertEquals(1, draw());
        // GDT still logs the purchase, with value 650 from price 6.5 (6.5 x 100), while AppLog
        // logs none because the kept draw is 1.
        assertEquals(1, count(GDT, "PURCHASE {\"Price\":\"6.5\",\"value\":650}"));
        assertEquals(0, count("AppLog", "purchase"));
    }

    @Test
    public void loginLogoutAndExitReachTheGame() throws Exception {
        IThirdPlatform p = login();
        // The login answer carries a token of word characters; logout and exit then answer with
        // their own messages.
        assertTrue(last().matches("P\\.OnLoginSuccess \\{\"token\":\"\\w+\"}"));
        p.GameToPlatformLogout();
        settle();
        assertEquals("P.OnLogout {}", last());
        p.exitGame();
        settle();
        assertEquals("P.OnPlatformExit {\"exit\":true}", last());
    }

    @Test
    public void failedLoginIsACancelWithCodeMinus2() throws Exception {
        IThirdPlatform p = start();
        // With the server stopped the login request fails, and the platform reports that as a
        // cancel with code -2.
        server.stop();
        p.login();
        settle();
        assertEquals("P.OnLoginCancel {\"code\":-2,\"msg\":\"登录失败\"}", last());
    }

    @Test
    public void loginSendsTheImeiElseTheMacAsDeviceId() throws Exception {
        // deviceIDInited is a static flag that caches the device ID, so it is cleared by
        // reflection before each case to make GetDeviceID read again.
        Field inited = DodDeviceInfo.class.getDeclaredField("deviceIDInited");
        inited.setAccessible(true);
        inited.set(null, false);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        login();
        // A 15-digit IMEI is sent as device_id in the guest_login request.
        assertTrue(server.requests().contains("/user/guest_login appid=10001&device_id=861234567890123"));
        inited.set(null, false);
        // An 11-digit ID is not used, so the MAC value comes back; the same happens below when
        // READ_PHONE_STATE is refused.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86000000123");
        assertEquals("02:00:00:00:00:00", DodDeviceInfo.GetDeviceID());
        inited.set(null, false);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals("02:00:00:00:00:00", DodDeviceInfo.GetDeviceID());
    }

    @Test
    public void payIsCancelledUnpaidSucceedsPaidAndEndsWithFreeAll() throws Exception {
        IThirdPlatform p = login();
        // With no paid order on the server, pay answers OnPayCancel code -1; after setPaid(true)
        // the answer's JSON, read past a 15-character prefix, carries the app order id.
        p.doSdkPay("gem", "Gem", "", 1, 6f, "o-1");
        settle();
        assertEquals("P.OnPayCancel {\"code\":-1}", last());
        server.setPaid(true);
        p.doSdkPay("gem", "Gem", "", 1, 6f, "o-2");
        settle();
        assertEquals("o-2", new JSONObject(last().substring(15)).getString("app_order_id"));
        // After code 16 the next pay is cancelled again, although setPaid(true) was never undone.
        p.DealMessage(16, "");
        settle();
        p.doSdkPay("gem", "Gem", "", 1, 6f, "o-3");
        settle();
        assertEquals("P.OnPayCancel {\"code\":-1}", last());
    }

    @Test
    public void dealMessageSubmitsRoleAndReportsPurchaseAndRegisterOnce() throws Exception {
        IThirdPlatform p = login();
        PlatformInterface.setRoleInfo("r1", "Hero", "S1");
        // Code 12 submits the role set by setRoleInfo, whose fields end the newest request's
        // query.
        p.DealMessage(12, "");
        settle();
        assertTrue(server.requests().get(server.requests().size() - 1).endsWith("role_id=r1&role_name=Hero&area_name=S1"));
        p.DealMessage(18, "{\"Price\":\"6.5\"}");
        assertEquals(1, count(GDT, "PURCHASE {\"Price\":\"6.5\",\"value\":650}"));
        assertEquals(1, count("AppLog", "purchase"));
        // Registration is reported only once: the second call, with the same createtime and a
        // later authtime, adds no register line.
        p.DealMessage(20, "{\"channelname\":\"dod\",\"authtime\":7,\"createtime\":\"7\"}");
        p.DealMessage(20, "{\"channelname\":\"dod\",\"authtime\":8,\"createtime\":\"7\"}");
        assertEquals(1, count("AppLog", "register channel=dod"));
    }

    @Test
    public void bindPhoneNumAnswersTheBoundPhone() throws Exception {
        IThirdPlatform p = login();
        int sent = game().size();
        p.DealMessage(1000, "BindPhoneNum"); // not JSON: ignored
        assertEquals(sent, game().size());
        String bind = "{\"CustomDataType\":\"BindPhoneNum\",\"ShowSDKUI\":\"%s\",\"IsReBind\":\"0\"}";
        // ShowSDKUI "1" opens the bind UI and answers at once with an empty number; after the
        // bind, ShowSDKUI "0" answers with the bound number without needing settle().
        p.DealMessage(1000, String.format(bind, "1"));
        settle();
        assertEquals("P.OnShowBindPhoneNumReward {\"PhoneNum\":\"\"}", last());
        ((EditText) activity.findViewById(id("phone_edit"))).setText("13800000000");
        activity.findViewById(id("bind_btn")).performClick();
        settle();
        p.DealMessage(1000, String.format(bind, "0"));
        assertEquals("P.OnShowBindPhoneNumReward {\"PhoneNum\":\"13800000000\"}", last());
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void onResumeLogsStartAppOnlyWithPhoneStatePermission() throws Exception {
        IThirdPlatform p = start();
        p.onResume();
        // Without READ_PHONE_STATE, onResume asks for it and logs no START_APP beyond the one from
        // init; once it is granted, onResume logs another.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, count(GDT, "START_APP"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        p.onResume();
        assertEquals(2, count(GDT, "START_APP"));
    }
}
