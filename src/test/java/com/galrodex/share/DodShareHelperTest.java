/*
 * Drives DodShareHelper end to end: each share first calls Init with the game-object name "S" and
 * lets pending work run through settle(), then passes ShowShare a JSON request holding ShareType
 * and ImgPath. The QQ test reads the answers from game() in the order they arrive. The WeChat test
 * checks the SDK's log and that nothing reached the game.
 */
package com.galrodex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.galrodex.GameHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;

public class DodShareHelperTest extends GameHost {

    private void share(String type, String path) throws Exception {
        DodShareHelper.getInstance().Init(activity, "S");
        settle();
        DodShareHelper.getInstance().ShowShare("{\"ShareType\":\"" + type + "\",\"ImgPath\":\"" + path + "\"}");
        settle();
    }

    private String image() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 64x64 PNG is written so the first QQ share has a readable image, unlike
            // /missing.png in the second.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void qqShareAnswersTheGame() throws Exception {
        share("QQ", image());
        share("QQ", "/missing.png");
        DodShareHelper.getInstance().ShowShare("not json");
        List<String> got = game();
        // Each answer is S.OnMessage with a string ret: "0" wraps the SDK's own JSON result, "-2"
        // follows the missing file, and "-1" echoes the unparsable input after "build Share info
        // failed : ".
        assertTrue(got.get(0).startsWith("S.OnMessage {\"ret\":\"0\",\"msg\":\"{\\\"ret\\\":0,"));
        assertTrue(got.get(1).startsWith("S.OnMessage {\"ret\":\"-2\""));
        assertEquals("S.OnMessage {\"ret\":\"-1\",\"msg\":\"build Share info failed : not json\"}", got.get(2));
    }

    @Test
    public void wechatShareBuildsTheImageMessageForTheSdk() throws Exception {
        share("WechatTalk", image());
        assertTrue(logs("MicroMsg.SDK.WXApiImplV10").contains("sendReq failed for wechat app signature check failed"));
        assertEquals(List.of(), game());
    }
}
