/*
 * Checks the rewarded-video path end to end. With the callback GameObject "Ad", the game gets
 * exactly one OnMessage with ret "0", the scene JSON echoed as the msg string and tradplusAd "1".
 * With an empty DodAdTradplusID meta-data value it gets nothing at all.
 */
package com.galrodex.ad;

import static org.junit.Assert.assertEquals;

import com.galrodex.GameHost;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DodADHelperTest extends GameHost {
    private static final String SCENE = "{\"SceneId\":\"s1\"}";

    private void showVideo() throws Exception {
        DodADHelper ad = DodADHelper.getInstance();
        ad.Init(activity, "Ad");
        // Each call is settled before the next, so loading waits for init and showing waits for
        // the load.
        settle();
        ad.LoadAdReadyEvent(SCENE);
        settle();
        ad.ShowVideoAD(SCENE);
        settle();
    }

    @Test
    public void rewardedVideoAnswersTheGameWithTheParam() throws Exception {
        showVideo();
        assertEquals(List.of("Ad.OnMessage {\"ret\":\"0\",\"msg\":\"{\\\"SceneId\\\":\\\"s1\\\"}\",\"tradplusAd\":\"1\"}"), game());
    }

    @Test
    public void nothingReachesTheGameWhenNoAdIsReady() throws Exception {
        // Changed before showVideo, so Init already reads the empty id.
        meta().putString("DodAdTradplusID", "");
        showVideo();
        assertEquals(Collections.emptyList(), game());
    }
}
