/*
 * Turns a JSON share request from the game into an image share through QQ or one of two WeChat
 * scenes. Init stores the activity and callback name, then on the UI thread reads app ids from
 * platform meta-data and creates the QQ and WeChat API objects. ShowShare parses the request and
 * dispatches to OnQQShare or OnWxShare. Caught failures and QQ listener events end in NotifyGame,
 * which sends a JSON ret/msg pair to the game object's OnMessage method.
 */
package com.galrodex.share.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.share.IDodShare;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utils.DodLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class ShareImpl implements IDodShare {
    private Activity mActivity;
    /**
     * api, m_tencent and appName stay null until Init's UI-thread block has run; a share before
     * that throws inside OnQQShare or OnWxShare and is reported as BuildShareInfoErr.
     */
    private IWXAPI api;
    private Tencent m_tencent;
    String appName;
    private String mCallbackGoName;

    /**
     * Codes sent as ret: 0 QQ success, -1 request not built or not sent, -2 QQ error, -3 QQ
     * cancel.
     */
    private static final int ShareSuccess = 0;

    private static final int BuildShareInfoErr = -1;

    private static final int ShareError = -2;

    private static final int ShareCancel = -3;

    /**
     * TALK shares into a chat session, FRIENDS onto the timeline.
     */
    private static final int WECHAT_SHARE_TYPE_TALK = SendMessageToWX.Req.WXSceneSession;
    private static final int WECHAT_SHARE_TYPE_FRIENDS = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * Thumbnail edge in pixels; images are scaled to 150x150 whatever their aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    @Override
    public void Init(final Activity mContext, final String mGameObjName) {
        mActivity = mContext;
        mCallbackGoName = mGameObjName;
        DodLog.i(DodLog.TAG, " ShareImpl Init");

        // The SDK objects are created on the UI thread, so they may not exist yet when Init
        // returns.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Bundle metaData = PlatformConfig.GetMetaData();
                String QQAppId = PlatformInterface.readMetaString(metaData, "QQAppID");
                String wxAppId = PlatformInterface.readMetaString(metaData, "WxAppID");
                appName = PlatformInterface.readMetaString(metaData, "WxShareAPPName");
                m_tencent = Tencent.createInstance(QQAppId, mActivity.getApplicationContext());
                api = WXAPIFactory.createWXAPI(mActivity, wxAppId,true);
                api.registerApp(wxAppId);
            }
        });
    }

    @Override
    public void ShowShare(String shareInfo) {
        DodLog.i(DodLog.TAG, " ShareImpl ShowShare  " + shareInfo);
        try
        {
            // Expects e.g. {"ShareType":"WechatTalk","ImgPath":"x.png"}, which goes to OnWxShare
            // with the chat-session scene; a missing key throws and is reported with the raw
            // request text.
            JSONObject jsonObject = new JSONObject(shareInfo);
            String shareType = jsonObject.getString("ShareType");
            String imagePath = jsonObject.getString("ImgPath");
            // Matching is exact and case-sensitive; any other ShareType shares nothing and sends
            // no callback.
            if(shareType.equals("QQ"))
            {
                OnQQShare(imagePath);
            }
            else if(shareType.equals("WechatTalk"))
            {
                OnWxShare(WECHAT_SHARE_TYPE_TALK, imagePath);
            }
            else if(shareType.equals("WechatFriends"))
            {
                OnWxShare(WECHAT_SHARE_TYPE_FRIENDS, imagePath);
            }
        }
        catch (Exception e)
        {
            NotifyGame(BuildShareInfoErr, "build Share info failed : "+ shareInfo);
        }
    }

    /**
     * Maps QQ outcomes to codes: cancel -3 with empty msg, complete 0 with the response text,
     * error -2 with the SDK's message.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            NotifyGame(ShareCancel, "");
        }
        @Override
        public void onComplete(Object response) {
            NotifyGame(ShareSuccess, response.toString());
        }
        @Override
        public void onError(UiError e) {
            NotifyGame(ShareError, e.errorMessage);
        }
    };

    private void OnQQShare(String imagePath){
        DodLog.i(DodLog.TAG, " ShareImpl OnQQShare  " + imagePath);
        try {

            Bundle params = new Bundle();
            params.putString("imageLocalUrl",imagePath);
            params.putString("appName", appName);
            // 5: image share
            params.putInt("req_type", 5);
            params.putInt("cflag", 2);

            // The outcome is reported through qqShareListener.
            m_tencent.shareToQQ(mActivity, params, qqShareListener);
        } catch (Exception e) {
            NotifyGame(BuildShareInfoErr, "OnQQShare failed");
        }
    }

    private void OnWxShare(int sendType, String imagePath){
        DodLog.i(DodLog.TAG, " ShareImpl OnWxShare  " + sendType);
        try
        {
            // decodeFile returns null for a missing or undecodable file; the scaling below then
            // throws and the catch reports BuildShareInfoErr.
            Bitmap rawBitmap = BitmapFactory.decodeFile(imagePath);

            WXImageObject imgObj = new WXImageObject(rawBitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            Bitmap thumbBmp = Bitmap.createScaledBitmap(rawBitmap, THUMB_SIZE, THUMB_SIZE, true);
            // The full bitmap is recycled once the thumbnail exists; bmpToByteArray also recycles
            // the thumbnail because needRecycle is true.
            rawBitmap.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = sendType;
            // Nothing is reported to the game after a WeChat send; only a thrown exception reaches
            // NotifyGame.
            api.sendReq(req);
        }
        catch (Exception e)
        {
            NotifyGame(BuildShareInfoErr, "OnWxShare failed");
        }
    }

    /**
     * Encodes the bitmap as PNG bytes; with needRecycle true the bitmap must not be used
     * afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // Tags requests with the type followed by the current millisecond count; a null type
        // yields the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Calls OnMessage on the game object named in Init with JSON such as {"ret":"-3","msg":""}, so
     * the game receives ret as a string; a JSON failure is only printed.
     */
    private void NotifyGame(int ret, String msg)
    {
        try {
            Log.e("Unity", "on share failed " + "ret:" + ret + " msg " + msg);
            JSONObject nj = new JSONObject();
            nj.put("ret",String.valueOf(ret));
            nj.put("msg",msg);

            DodBaseContext.UnitySendMessage(mCallbackGoName, "OnMessage", nj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
