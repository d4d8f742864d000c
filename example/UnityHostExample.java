/*
 * Replays a game session against a local DodSdkServer, whose URL is written into both
 * DodCoreConfig host fields. Each step prints a marker, makes its call, then settles both the SDK
 * worker thread and the main looper. settle must run between steps, because replies from one step
 * are handled on those threads. The server is stopped in finally, even when a step throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.galrodex.ad.DodADHelper;
import com.galrodex.dodsdk.api.DodCoreConfig;
import com.galrodex.dodsdk.api.DodSdkEngine;
import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.share.DodShareHelper;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.DodSdkServer;

/**
 * The Unity game's part, under Robolectric: the calls its C# scripts make on the Java side, in the
 * order a session makes them. What the game receives is printed as "UnitySendMessage go.method msg".
 * Run with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playSession() throws Exception {
        DodSdkServer server = DodSdkServer.start();
        DodCoreConfig.ReleaseHostUrl = server.url();
        DodCoreConfig.DebugHostUrl = server.url();
        try {
            UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

            step("PlatformInterface.init");
            PlatformInterface.init(activity, "PlatformCallback");
            settle();
            // Read only after init has settled, so the platform init chose is in place.
            IThirdPlatform platform = PlatformInterface.getPlatform();

            step("login");
            platform.login();
            settle();

            step("setRoleInfo + DealMessage(12)");
            PlatformInterface.setRoleInfo("10086", "Galro", "S1");
            platform.DealMessage(12, "");
            settle();

            step("DealMessage(1000) BindPhoneNum");
            platform.DealMessage(1000, "{\"CustomDataType\":\"BindPhoneNum\",\"ShowSDKUI\":\"0\",\"IsReBind\":\"0\"}");
            settle();

            step("doSdkPay");
            platform.doSdkPay("gem_60", "60 Gems", "", 1, 6.0f, "order-0001");
            settle();

            step("DodADHelper Init / LoadAdReadyEvent / ShowVideoAD");
            DodADHelper.getInstance().Init(activity, "AdCallback");
            settle();
            DodADHelper.getInstance().LoadAdReadyEvent("{\"SceneId\":\"daily_reward\"}");
            settle();
            DodADHelper.getInstance().ShowVideoAD("{\"SceneId\":\"daily_reward\"}");
            settle();

            step("DodShareHelper Init / ShowShare QQ, WechatTalk");
            // The image file is written before sharing starts, and its absolute path is spliced
            // into the share JSON as is.
            String image = screenshot(activity.getCacheDir());
            DodShareHelper.getInstance().Init(activity, "ShareCallback");
            settle();
            DodShareHelper.getInstance().ShowShare("{\"ShareType\":\"QQ\",\"ImgPath\":\"" + image + "\"}");
            settle();
            DodShareHelper.getInstance().ShowShare("{\"ShareType\":\"WechatTalk\",\"ImgPath\":\"" + image + "\"}");
            settle();

            step("exitGame");
            platform.exitGame();
            settle();
        } finally {
            // Runs on success or failure, so the server never outlives the test.
            server.stop();
        }
    }

    private static void step(String name) {
        System.out.println("== " + name);
    }

    /**
     * Lets the SDK's background thread and the main looper run until both are quiet: a reply on
     * one may post work to the other.
     */
    private static void settle() throws InterruptedException {
        // Three rounds cover ping-pong between the threads. A worker reply posts to the main
        // looper; the idle runs it; that may post new worker work, which the next round drains.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The executor has a single thread, so this task runs only after every task queued
            // before it. Its countdown therefore marks that earlier worker work is done.
            DodSdkEngine.post(done::countDown);
            // The wait result is ignored; after 10 seconds the main looper is idled anyway.
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The image the game shares: a screenshot it saved. */
    private static String screenshot(File dir) throws Exception {
        // A 320x180 solid-blue bitmap. The PNG quality of 100 is ignored, since PNG is lossless.
        Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Always the same file name in dir, so a second call overwrites the first image.
        File file = new File(dir, "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
