/*
 * Checks that application start initialises GDT, first with the set ID and key available at
 * launch, then, once GDTActionSetID and GDTAppSecretKey are put into the manifest meta-data, with
 * those values on a fresh onCreate.
 */
package com.galrodex.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GDTApplicationTest {

    private static String lastGdt() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("GDTAction");
        // Only the newest entry counts, since onCreate runs twice and each run logs its own init
        // line.
        return items.get(items.size() - 1).msg;
    }

    @Test
    public void appStartInitsGdtFromSdkCfgElseFromTheManifest() throws Exception {
        assertEquals("init 1110000001 sample_gdt_secret_key", lastGdt());
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putInt("GDTActionSetID", 42);
        meta.putString("GDTAppSecretKey", "s");
        app.onCreate();
        assertEquals("init 42 s", lastGdt());
    }
}
