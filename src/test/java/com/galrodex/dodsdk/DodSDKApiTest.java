/*
 * Robolectric tests of DodSDKApi and the user and screen flows behind it, run against a local
 * DodSdkServer on a fresh Unity activity. The test object is itself the init, login and pay
 * callback, and each callback adds a tagged entry to got, so one list records the order of
 * results. Every test starts after a successful init with appId 10001 and an empty got. Helpers
 * settle worker and UI work, move the main looper clock, find SDK screens by their class-name tag
 * and count server requests by prefix.
 */
package com.galrodex.dodsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galrodex.dodsdk.api.DodCoreConfig;
import com.galrodex.dodsdk.api.DodDeviceInfo;
import com.galrodex.dodsdk.api.DodSDKUser;
import com.galrodex.dodsdk.api.DodSdkEngine;
import com.galrodex.dodsdk.api.DodUserManager;
import com.galrodex.dodsdk.callback.DodInitCallback;
import com.galrodex.dodsdk.callback.DodLoginCallback;
import com.galrodex.dodsdk.callback.DodPayCallback;
import com.galrodex.dodsdk.util.ConstantsText;
import com.galrodex.dodsdk.util.DodCache;
import com.galrodex.dodsdk.util.ResourceUtils;
import com.galrodex.dodsdk.view.fragment.DodLoginHelpFragment;
import com.galrodex.dodsdk.view.fragment.DodLoginSuccTipsFragment;
import com.galrodex.dodsdk.view.fragment.DodMaskTipsFragment;
import com.galrodex.dodsdk.view.fragment.DodMobileBindFragment;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdkserver.DodSdkServer;

/** The DodSDK as the bridge's ThirdPlatform calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DodSDKApiTest implements DodInitCallback, DodLoginCallback, DodPayCallback {
    /**
     * The two screens most tests inspect; SDK screens are added with their class name as tag,
     * which frag relies on.
     */
    static final Class<?> MASK = DodMaskTipsFragment.class, BIND = DodMobileBindFragment.class;
    final List<String> got = new ArrayList<>();
    DodSdkServer server;
    ActivityController<UnityPlayerActivity> ctl;
    UnityPlayerActivity act;

    /**
     * Each callback records a short tag plus its argument, so assertions compare whole sequences
     * such as [init:ok].
     */
    public void onInitSuccess() { got.add("init:ok"); }
    public void onInitFailure(String r) { got.add("init:" + r); }
    public void onLogout(Object o) { got.add("logout"); }
    public void onLoginSuccess(DodSDKUser u, Object o) { got.add("login:" + u.getToken()); }
    public void onLoginCancell(Object o) { got.add("cancel"); }
    public void onLoginFail(Object o) { got.add("loginFail:" + o); }
    public void onPaySuccess(String pid) { got.add("paid:" + pid); }
    public void onPayCancel(String msg) { got.add("payCancel:" + msg); }

    @Before
    public void setUp() throws Exception {
        server = DodSdkServer.start();
        DodCoreConfig.ReleaseHostUrl = DodCoreConfig.DebugHostUrl = server.url();
        ctl = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        act = ctl.get();
        init("10001");
        // Cleared so the init callback from setUp is in no test's expectations.
        got.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Settled first so queued worker tasks finish before freeAll and the activity's
        // destruction.
        settle();
        DodSDKApi.freeAll();
        ctl.destroy();
        server.stop();
    }

    void init(String appId) throws Exception {
        // This object serves as init, login and pay callback at once.
        DodSDKApi.init(act, appId, false, this, this, this);
        settle();
    }

    /** Waits for the worker's calls and runs what they post to the UI thread. */
    void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            DodSdkEngine.post(done::countDown);
            // Unlike GameHost, a worker that does not drain within 10 seconds fails the test.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void pass(Duration d) throws Exception {
        // idleFor moves the main looper clock by d and runs the delayed messages that fall due,
        // such as countdown ticks; settle then finishes the worker calls they started.
        shadowOf(Looper.getMainLooper()).idleFor(d);
        settle();
    }

    DodSDKUser login() throws Exception {
        DodSDKApi.login(act, "test");
        settle();
        // The user object stays the same across logins, so a reference taken earlier sees later
        // changes.
        return DodUserManager.getInstance().getDodSDKUser();
    }

    Fragment frag(Class<?> c) {
        return act.getFragmentManager().findFragmentByTag(c.getName());
    }

    View view(Class<?> c, String id) {
        // Throws when the screen is absent, because frag then returns null.
        return frag(c).getView().findViewById(ResourceUtils.getId(act, id));
    }

    String text(Class<?> c, String id) {
        return ((TextView) view(c, id)).getText().toString();
    }

    void click(Class<?> c, String id) throws Exception {
        view(c, id).performClick();
        settle();
    }

    String str(String name, int n) {
        // For example, str("dod_account_left_gametime", 60) is the tips text for 60 minutes left.
        return act.getString(ResourceUtils.getStringId(act, name), n);
    }

    long sent(String prefix) {
        // The server records each request as path, space, parameters, so a prefix can pin just a
        // path or a path with its leading parameter values.
        return server.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    @Test
    public void initTakesTheServersConfig() throws Exception {
        // Each value starts opposite to what the server sends, so every assertion below shows an
        // overwrite by init.
        DodCoreConfig.LoginTypeGuest = false;
        DodCoreConfig.LoginTypeFlash = true;
        DodCoreConfig.KefuUrl = "";
        DodCoreConfig.not_adult_service_interval_max = 0;
        ConstantsText.DodNotAdultNotInLoginTime = "";
        init("10001");
        assertEquals("[init:ok]", got.toString());
        assertEquals(server.url() + "help/index.html", DodCoreConfig.HelpUrl);
        // KefuUrl was emptied above and comes back equal to the help URL.
        assertEquals(DodCoreConfig.HelpUrl, DodCoreConfig.KefuUrl);
        // the server blocks "flash" only: guest login stays open
        assertTrue(DodCoreConfig.LoginTypeGuest);
        assertFalse(DodCoreConfig.LoginTypeFlash);
        assertTrue(DodCoreConfig.LoginTypeMobile);
        assertEquals(22, DodCoreConfig.not_adult_service_interval_max);
        assertEquals("未成年用户仅可在8时至22时登录游戏。", ConstantsText.DodNotAdultNotInLoginTime);
        server.setBlockedLoginTypes(); // nothing blocked: guest login opens
        // Reset to false again so the next init must turn it on.
        DodCoreConfig.LoginTypeGuest = false;
        init("10001");
        assertTrue(DodCoreConfig.LoginTypeGuest);

        got.clear();
        // With an empty appId, only onInitFailure fires, carrying the SDK's reason text.
        init("");
        assertEquals("[init:appId为空]", got.toString());
    }

    @Test
    public void urlConfigAssetReplacesTheHosts() throws Exception {
        String u = server.url();
        // A temporary zip laid out as an APK carries assets/urlConfig.json, an asset the test
        // activity does not have.
        File apk = File.createTempFile("urlcfg", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/urlConfig.json"));
            // Every host is the server URL except ReleaseXieyiUrl, which gets an "x" appended, so
            // XieyiUrl shows which set Init took.
            zip.write(new JSONObject().put("DebugHostUrl", u).put("DebugXieyiUrl", u).put("DebugYinSiUrl", u)
                    .put("ReleaseHostUrl", u).put("ReleaseXieyiUrl", u + "x").put("ReleaseYinSiUrl", u)
                    .toString().getBytes());
        }
        // AssetManager's constructor and addAssetPath are reached by reflection to load the zip as
        // an extra asset path.
        AssetManager am = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(am, apk.getPath());
        Resources res = new Resources(am, act.getResources().getDisplayMetrics(), act.getResources().getConfiguration());
        // The wrapper returns the new resources and itself as application context, so lookups
        // through either path reach the zip.
        DodCache.getInstance().setApplicationContext(new ContextWrapper(act) {
            public Resources getResources() { return res; }
            public Context getApplicationContext() { return this; }
        });
        // A host that the asset must replace; zero requests under /old/ afterwards show the
        // replacement came before any request.
        DodCoreConfig.ReleaseHostUrl = u + "old/";
        DodCoreConfig.Init("10001", false);
        settle();
        assertEquals(u, DodCoreConfig.URL);
        // u + "x" is the release value, so Init with false used the release entries.
        assertEquals(u + "x", DodCoreConfig.XieyiUrl);
        assertEquals(0, sent("/old/"));
    }

    @Test
    public void guestLoginFillsTheUserAndShowsTheToast() throws Exception {
        DodSDKUser user = login();
        assertEquals("[login:" + user.getToken() + "]", got.toString());
        // Exactly one guest_login request with appid 10001; only the start of device_id is
        // checked.
        assertEquals(1, sent("/user/guest_login appid=10001&device_id=02%3A00"));
        assertEquals("100001", user.getUin());
        // A new guest account reports the same create and login time.
        assertEquals(user.getCreateTime(), user.getLoginTime());
        assertEquals("游客100001", user.getLoginName());
        // A mobile account type makes getLoginName return the phone instead of the guest name.
        user.setAccountType(DodSDKUser.AccountType.MobileAccountType);
        user.setPhoneNum("13800000000");
        assertEquals("13800000000", user.getLoginName());

        TextView toast = (TextView) view(DodLoginSuccTipsFragment.class, "tv_toast");
        assertEquals("这是一条提示信息", toast.getText().toString());
        pass(Duration.ofSeconds(5));
        assertEquals(View.GONE, toast.getVisibility());
    }

    @Test
    public void loginFailsOnEmptyDeviceIdOrNoServer() throws Exception {
        // The private static device id is forced to empty and marked as inited, so the SDK uses it
        // instead of reading the device.
        Field id = DodDeviceInfo.class.getDeclaredField("deviceID");
        Field inited = DodDeviceInfo.class.getDeclaredField("deviceIDInited");
        id.setAccessible(true);
        inited.setAccessible(true);
        id.set(null, "");
        inited.set(null, true);
        try {
            login();
        } finally {
            // Reset in finally so other tests compute the device id again, even if login throws.
            inited.set(null, false);
        }
        assertEquals("[loginFail:设备号为空，无法登录]", got.toString());

        got.clear();
        server.stop();
        login();
        // With the server stopped, the failure text is a java.net exception's text; the whole list
        // serves as the assertion message.
        assertTrue(got.toString(), got.get(0).startsWith("loginFail:java.net."));
    }

    @Test
    public void restrictedUserCountsDownToLogout() throws Exception {
        DodSDKUser user = login();
        // Service hours from 0 to 24 cover the whole day, so only the countdown can end play.
        DodCoreConfig.not_adult_service_interval_min = 0;
        DodCoreConfig.not_adult_service_interval_max = 24;
        // A new guest starts with 3600 seconds, shown as 60 minutes.
        assertEquals(str("dod_account_left_gametime", 60), text(MASK, "tips_txt"));
        Fragment first = frag(MASK);

        pass(Duration.ofSeconds(90)); // one countdown minute, three tips updates
        // 3600 minus one 60-second tick gives 3540, and that value is uploaded exactly once.
        assertEquals(3540, user.getmLeftGameTime());
        assertEquals(1, sent("/user/left_time appid=10001&uin=100001&token=" + user.getToken() + "&left_game_time=3540"));
        assertEquals(str("dod_account_left_gametime", 59), text(MASK, "tips_txt"));
        // The tips text is updated in place, not on a new screen.
        assertSame(first, frag(MASK));

        // At 58.5 minutes, 58 ticks leave 120 seconds, and a new tips screen replaces the first to
        // warn at 2 minutes.
        pass(Duration.ofMinutes(57));
        Fragment warning = frag(MASK);
        assertNotSame(first, warning);
        assertEquals(str("dod_account_left_gametime", 2), text(MASK, "tips_txt"));
        // At 1 minute left, the warning screen stays.
        pass(Duration.ofMinutes(1));
        assertSame(warning, frag(MASK));

        // The 60th tick reaches 0, and the no-time text replaces the countdown text.
        pass(Duration.ofMinutes(1));
        assertEquals(str("dod_not_time_togame_tips", 0), text(MASK, "tips_txt"));
        // Closing the no-time tips logs the user out: uin is cleared and onLogout is the last
        // callback.
        click(MASK, "tips_close");
        assertNull(frag(MASK));
        assertEquals("", user.getUin());
        assertEquals("logout", got.get(got.size() - 1));
    }

    @Test
    public void leftGameTimeRules() throws Exception {
        DodSDKUser user = login();
        // The tips that login opened, kept to check which later calls replace them.
        Fragment tips = frag(MASK);
        user.setLeftGameTime(600); // countdown already running: no new tips
        assertSame(tips, frag(MASK));

        DodCoreConfig.not_adult_service_interval_min = 0;
        DodCoreConfig.not_adult_service_interval_max = 0; // outside the service hours
        // With min and max both 0, one minute later the time is outside service hours and drops
        // straight to 0.
        pass(Duration.ofMinutes(1));
        assertEquals(0, user.getmLeftGameTime());
        assertEquals(str("dod_not_time_togame_tips", 0), text(MASK, "tips_txt"));

        tips = frag(MASK);
        user.setLeftGameTime(0); // no time left: the no-time tips at once, no countdown
        assertNotSame(tips, frag(MASK));
        // Counted before waiting; with no countdown, no left_time request is sent in the next two
        // minutes.
        long uploads = sent("/user/left_time");
        pass(Duration.ofMinutes(2));
        assertEquals(uploads, sent("/user/left_time"));

        // The user is reset; a certified name makes getNeedSetReal false even after
        // setNeedSetReal(true).
        user.initDodSDKUser();
        user.setCertificName("张三");
        user.setNeedSetReal(true);
        assertFalse(user.getNeedSetReal());
        user.setFcm(true);
        tips = frag(MASK);
        user.setLeftGameTime(600); // neither restricted nor real name needed
        user.setFcm(false);
        user.setIsAdultUser(true);
        user.setLeftGameTime(600); // no anti-addiction
        assertSame(tips, frag(MASK));
        // The value is stored even when no tips appear.
        assertEquals(600, user.getmLeftGameTime());
    }

    @Test
    public void maskTipsTextFollowsMinutesNameAndAge() throws Exception {
        // There is no login here; the tips are driven directly through DodUserManager's user and
        // onLineTimeTips.
        DodSDKUser user = DodUserManager.getInstance().getDodSDKUser();
        // Each row holds the left seconds, the certified name, the value for setIsAdultUser, the
        // expected string resource and the minutes in it. Minutes are the seconds divided by 60
        // and truncated: 5700 gives 95, 5400 gives 90, and 59 gives 0, which shows the no-time
        // text. With a name and true, 95 minutes gives the curfew text and 90 the not-adult
        // left-time text; false or an empty name gives the plain left-time text.
        Object[][] cases = {
                {5700, "张三", true, "dod_account_not_adult_curfew_not_in_login", 95},
                {5400, "张三", true, "dod_account_not_adult_left_gametime", 90},
                {5700, "张三", false, "dod_account_left_gametime", 95},
                {5700, "", true, "dod_account_left_gametime", 95},
                {59, "张三", true, "dod_not_time_togame_tips", 0}};
        for (Object[] c : cases) {
            user.setCertificName((String) c[1]);
            user.setIsAdultUser((Boolean) c[2]);
            user.setLeftGameTime((Integer) c[0]);
            DodUserManager.getInstance().onLineTimeTips(false);
            settle();
            assertEquals(str((String) c[3], (Integer) c[4]), text(MASK, "tips_txt"));
            // The close button is visible only when no certified name is set.
            assertEquals(((String) c[1]).isEmpty() ? View.VISIBLE : View.INVISIBLE, view(MASK, "tips_close").getVisibility());
        }
        // After the last row, the up_account button carries the not-adult text.
        assertEquals(act.getString(ResourceUtils.getStringId(act, "dod_account_not_adult_tip")), text(MASK, "up_account"));
    }

    @Test
    public void bindMobileFromTipsAndCheckBindMob() throws Exception {
        DodSDKUser user = login();
        // Kept to show that a removed screen's tips no longer update.
        TextView tips = (TextView) view(MASK, "tips_txt");
        click(MASK, "up_account"); // a phone is needed: the bind page
        // The bind page replaced the tips screen.
        assertNull(frag(MASK));
        user.setLeftGameTime(600);
        pass(Duration.ofSeconds(30)); // the left page's tips no longer update
        assertEquals(str("dod_account_left_gametime", 60), tips.getText().toString());
        click(BIND, "bind_btn");
        // An empty field only shows the tip; no bind request is sent.
        assertEquals(act.getString(ResourceUtils.getStringId(act, "dod_bind_phone_empty")), text(BIND, "bind_tip"));
        assertEquals(0, sent("/user/bind_mobile"));
        ((EditText) view(BIND, "phone_edit")).setText("13800000000");
        click(BIND, "bind_btn");
        assertNull(frag(BIND));
        assertFalse(user.getNeedSetMobile());
        assertEquals(1, sent("/user/bind_mobile appid=10001&uin=100001&token=" + user.getToken() + "&phone=13800000000"));

        DodUserManager.getInstance().onLineTimeTips(false);
        settle();
        click(MASK, "up_account"); // no phone needed: just closes
        assertNull(frag(MASK));

        // checkBindMob returns the bound phone. With the second argument false it leaves the bind
        // page closed; with true it opens the page even though a phone is bound.
        assertEquals("13800000000", DodSDKApi.checkBindMob(true, false));
        settle();
        assertNull(frag(BIND));
        DodSDKApi.checkBindMob(true, true);
        settle();
        assertNotNull(frag(BIND));

        DodSDKApi.logout(); // the server refuses the old token
        ((EditText) view(BIND, "phone_edit")).setText("13900000000");
        click(BIND, "bind_btn");
        // The server's refusal text reaches the bind page's tip through onFail.
        assertEquals("token无效，请重新登录", text(BIND, "bind_tip"));
        assertEquals("", DodSDKApi.checkBindMob(false, false));
    }

    @Test
    public void helpPageFromBindPageAndBack() throws Exception {
        // Without a login no phone is bound, so this opens the bind page.
        DodSDKApi.checkBindMob(true, false);
        settle();
        // Both the back and the close control must lead to a new bind page.
        for (String leave : new String[] {"dod_back", "close_rl"}) {
            click(BIND, "help_btn");
            assertNull(frag(BIND));
            WebView web = (WebView) view(DodLoginHelpFragment.class, "help_web_view");
            // The help page loads HelpUrl, which init took from the server.
            assertEquals(server.url() + "help/index.html", shadowOf(web).getLastLoadedUrl());
            click(DodLoginHelpFragment.class, leave);
            assertNull(frag(DodLoginHelpFragment.class));
            assertNotNull(frag(BIND));
        }
    }

    @Test
    public void payRoleFreeAllAndLogout() throws Exception {
        DodSDKUser user = login();
        got.clear();
        JSONObject order = new JSONObject().put("app_order_id", "A1").put("product_id", "p1").put("price", "6.0");
        // The server reports this order as unpaid, so onPayCancel fires; after setPaid(true) the
        // same order succeeds.
        DodSDKApi.pay(act, order);
        settle();
        server.setPaid(true);
        DodSDKApi.pay(act, order);
        settle();
        // Both attempts send an order request with the same app_order_id.
        assertEquals(2, sent("/pay/order appid=10001&uin=100001&token=" + user.getToken() + "&app_order_id=A1"));
        DodSDKApi.submitRoleInfo("r1", "勇者", "一区");
        settle();
        // role_name is URL-encoded as UTF-8; the area name lies outside the checked prefix.
        assertEquals(1, sent("/user/role appid=10001&uin=100001&token=" + user.getToken() + "&role_id=r1&role_name=%E5%8B%87%E8%80%85"));

        DodSDKApi.freeAll();
        // freeAll drops the login, shown by the cleared uin on the shared user.
        assertEquals("", user.getUin());
        DodSDKApi.pay(act, order); // no login left: refused
        settle();
        login();
        user.setIdCard("110101200001011234");
        DodSDKApi.logout();
        assertEquals("", user.getToken());
        assertEquals("", user.getIdCard());
        // In order: the unpaid cancel, the paid order, the refused pay, the second login and the
        // logout.
        assertEquals(5, got.size());
        assertEquals("payCancel:unpaid", got.get(0));
        // substring(5) drops "paid:" and leaves the order JSON passed back to onPaySuccess.
        assertEquals("A1", new JSONObject(got.get(1).substring(5)).getString("app_order_id"));
        assertEquals("payCancel:token无效，请重新登录", got.get(2));
        assertEquals("logout", got.get(4));
    }
}
