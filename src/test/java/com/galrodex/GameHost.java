/*
 * Base class for Robolectric tests of the game side. Before each test it starts a local
 * DodSdkServer, points both host URLs at it and builds the Unity activity; after each test it
 * stops the server. Subclasses change manifest meta-data through meta(), drain worker and
 * main-thread work with settle(), and check what the game received by filtering the Unity log tag
 * with game().
 */
package com.galrodex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.galrodex.dodsdk.api.DodCoreConfig;
import com.galrodex.dodsdk.api.DodSdkEngine;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdkserver.DodSdkServer;

/** The game's side for the tests: the server stand-in, the game activity, what the game got. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    protected DodSdkServer server;
    protected UnityPlayerActivity activity;

    @Before
    public void startGame() {
        server = DodSdkServer.start();
        // With both hosts on the local server, debug and release configuration alike send their
        // requests there.
        DodCoreConfig.ReleaseHostUrl = DodCoreConfig.DebugHostUrl = server.url();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The manifest meta-data that the package manager hands out. */
    protected Bundle meta() {
        // This is Robolectric's internal package info, not a copy, so a putString on the returned
        // Bundle changes what later meta-data reads return.
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }

    /** Waits for the SDK's background thread and runs the main looper, until both are quiet. */
    protected static void settle() throws InterruptedException {
        // Each round covers one hop between the worker and the main looper, so work that bounces
        // back and forth up to three times also finishes.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            DodSdkEngine.post(done::countDown);
            // The await result is ignored, so a worker still busy after 10 seconds does not fail
            // the test; the looper is idled anyway.
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The log lines under tag, oldest first. */
    protected static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** What the game received, as "go.method msg", oldest first. */
    protected static List<String> game() {
        List<String> got = new ArrayList<>();
        for (String line : logs("Unity")) {
            if (line.startsWith("UnitySendMessage ")) {
                // 17 is the length of "UnitySendMessage " with its trailing space, so what remains
                // starts at the GameObject name.
                got.add(line.substring(17));
            }
        }
        return got;
    }
}
