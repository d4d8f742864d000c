/*
 * Channel adapter that connects the game's platform layer to DodSDKApi for login, logout, payment,
 * role and exit handling, and to AppLog, GameReportHelper and GDTAction for analytics.
 * initWithInstance must run first: it stores the activity in the static mContext that the
 * SDK-facing methods use, initializes the SDK with callbacks that forward login and pay results to
 * PlatformInterface, and sets the analytics flags. SDK calls are mostly posted with runOnUiThread,
 * and results come back through those callbacks rather than through return values. DealMessage
 * dispatches numbered game events to reporting or SDK calls, and onResume drives the START_APP log
 * and the phone-state permission check.
 */
package com.galrodex.thirdPlatform;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.galrodex.dodsdk.DodSDKApi;
import com.galrodex.dodsdk.api.DodSDKUser;
import com.galrodex.dodsdk.callback.DodInitCallback;
import com.galrodex.dodsdk.callback.DodLoginCallback;
import com.galrodex.dodsdk.callback.DodPayCallback;
import com.galrodex.dodsdk.util.DodSdkLogger;
import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformConfig;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utils.DodLog;
import com.qq.gdt.action.GDTAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform {
    /**
     * Static, so it is shared by every instance and holds the activity from the latest
     * initWithInstance; login, logout, pay, exit and DealMessage case 16 dereference it and throw
     * while it is still null.
     */
    static Activity mContext;

    /**
     * Set true only after AppLog.init returns without throwing; DealMessage case 20 sends register
     * events only when it is true.
     */
    private boolean       m_haveTeaSDK = false;
    /**
     * Set inside the same try as the AppLog setup, so it stays false when that setup throws even
     * if GDTActionSetID is configured; it gates every GDTAction call in this class.
     */
    private boolean       m_haveGDT    = false;
    /**
     * Decided once per install and persisted under the "disable" key of the "dod_ap_report"
     * preferences; when true, purchase events are not passed to GameReportHelper.
     */
    private boolean       m_disableChargeReport = false;
    /**
     * Keeps checkAndRequestPermission from showing the permission dialog more than once per
     * instance.
     */
    private boolean       m_phoneStateAsked = false;

    @Override
    public boolean supportSwitchAccount() {
        return true;
    }

    @Override
    public boolean quickLogin() {
        return false;
    }

    @Override
    public String getChannelName() {
        // Returned as the channel id and also used as the prefix of most log messages here, e.g.
        // "dodsdk_v2login".
        return "dodsdk_v2";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public String getSdkCountryInfo() {
        return null;
    }

    // 防沉迷信息的获取
    @Override
    public void preventIndulge() {
    }

    @Override
    public void reqSpringGameFBAct(int action, boolean android) {

    }

    @Override
    public void initThirdSdk() {
    }

    @Override
    public void initWithInstance(Activity mainActivity, Bundle metaData) {
        DodSdkLogger.d("DodSdk", getChannelName() + "init");
        mContext = mainActivity;

        try {

            // runOnUiThread runs the block at once when already on the UI thread and otherwise
            // posts it, so the analytics setup below may run before the SDK is initialized; the
            // outer catch sees exceptions from inside the block only when it ran inline.
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    String appId = PlatformInterface.GetDodSdkCfg("DodAppId");

                    // These callback objects are the only path by which SDK results reach the
                    // game: login outcomes go to onLoginSuccess or onLoginCancel, pay outcomes to
                    // onPaySuccess or onPayCancel.
                    DodSDKApi.init(mContext, appId, false, new DodInitCallback() {
                        @Override
                        public void onInitSuccess() {
                            DodSdkLogger.d("DodSdk", getChannelName() + "onInitSuccess");
                        }

                        @Override
                        public void onInitFailure(String s) {
                            DodSdkLogger.d("DodSdk", getChannelName() + "onInitFailure: " + s);
                        }
                    }, new DodLoginCallback() {

                        @Override
                        public void onLogout(Object o) {
                            DodSdkLogger.d("DodSdk", getChannelName() + "onLogout");
                            // A logout started by the SDK is passed on so the game logs out as
                            // well.
                            PlatformInterface.PlatformToGameLogout();
                        }

                        @Override
                        public void onLoginSuccess(DodSDKUser dodSDKUser, Object o) {
                            DodSdkLogger.d("DodSdk", getChannelName() + "onLoginSuccess");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Only the token is forwarded; if put throws, an empty object is
                                // still passed to onLoginSuccess.
                                jsonObject.put("token", dodSDKUser.getToken());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PlatformInterface.onLoginSuccess(jsonObject);
                        }

                        @Override
                        public void onLoginCancell(Object o) {
                            DodSdkLogger.d("DodSdk", getChannelName() + "onLoginCancell");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // A cancel uses code -1; a failed login below goes through the
                                // same onLoginCancel call with code -2, so the game tells them
                                // apart by code.
                                jsonObject.put("code", -1);
                                jsonObject.put("msg", "取消登录");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PlatformInterface.onLoginCancel(jsonObject);
                        }

                        @Override
                        public void onLoginFail(Object o) {
                            DodSdkLogger.d("DodSdk", getChannelName() + "onLoginFail");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code", -2);
                                jsonObject.put("msg", "登录失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PlatformInterface.onLoginCancel(jsonObject);
                        }
                    }, new DodPayCallback() {
                        public void onPaySuccess(String pid) {
                            DodSdkLogger.d("DodSdk", getChannelName() + "onPaySuccess");
                            JSONObject jsonObject = null;
                            try {
                                // The string from the SDK is parsed as JSON; if it is not valid
                                // JSON, onPaySuccess still fires but with null.
                                jsonObject = new JSONObject(pid);
                                PlatformInterface.onPaySuccess(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                PlatformInterface.onPaySuccess(null);
                            }
                        }

                        @Override
                        public void onPayCancel(String s) {
                            DodSdkLogger.d("DodSdk", getChannelName() + "onPayCancel:" + s);
                            // -1 marks a cancel from the SDK, while doSdkPay reports -2 when
                            // building or starting the order throws.
                            PlatformInterface.onPayCancel(-1);
                        }
                    });

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 包体中不包含TeaSDK不执行//
        String teaAppId = PlatformInterface.GetDodSdkCfg("DodTeaAppID");
        try {
            // Any Exception in this block is swallowed and leaves both m_haveTeaSDK and m_haveGDT
            // false.
            InitConfig config = new InitConfig(teaAppId, PlatformInterface.GetDodSdkCfg("DodStaticsName"));
            config.setUriConfig(0);
            config.setAppName(PlatformInterface.GetDodSdkCfg("DodAppName"));
            AppLog.setEnableLog(false);
            //启用Unity Play
            config.setEnablePlay(true);
            AppLog.init(mContext,config);
            //初始化TeaSDK
            m_haveTeaSDK = true;

            // Only checks that GDTActionSetID is configured; GDTAction is not initialized here.
            if(!TextUtils.isEmpty(PlatformInterface.GetDodSdkCfg("GDTActionSetID"))) {
                m_haveGDT = true;
            }

            if(m_haveGDT){
                GDTAction.logAction("START_APP");
            }

        }catch (Exception e){

        }
        // 控制充值上报
        SharedPreferences pref = mContext.getSharedPreferences("dod_ap_report",Context.MODE_PRIVATE);
        // -1 means no decision has been stored yet; stored values are 1 (reports disabled) or 0.
        int nConfig = pref.getInt("disable",-1);
        if(nConfig == -1){
            // Read from manifest meta-data as a whole-number percentage of installs whose charge
            // reports are turned off.
            String sPercentConf = PlatformInterface.readMetaString(PlatformConfig.GetMetaData(), "DisableReportChargePercent");
            if(!TextUtils.isEmpty(sPercentConf)){
                try {
                    // A non-numeric percent throws here; the flag keeps its false default and 0 is
                    // then stored below.
                    int nPercent = Integer.parseInt(sPercentConf);
                    Random rand = new Random();
                    // nextInt(100) gives 0..99, so a percent of 30 disables reporting for draws
                    // 0..29, about 30 installs in 100; 0 never disables and 100 or more always
                    // does.
                    if(rand.nextInt(100) < nPercent)
                        m_disableChargeReport = true;
                    else
                        m_disableChargeReport = false;
                }catch (Exception e){

                }
            }else{
                //不配置，默认上报
                m_disableChargeReport = false;
            }
            // commit writes synchronously, so the choice is fixed from the first launch and later
            // launches take the else branch.
            pref.edit()
                .putInt("disable",m_disableChargeReport?1:0)
                .commit();
        }else{
            m_disableChargeReport = nConfig == 1;
        }
    }

    @Override
    public int login() {
        DodSdkLogger.d("DodSdk", getChannelName() + "login");
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    DodSDKApi.login(mContext, "test");

                } catch (Exception e) {
                    e.printStackTrace();
                    // If the call throws, the game is told through onLoginCancel with desc
                    // LOGIN_FAIL, a different shape from the code and msg objects the callbacks
                    // send.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("desc", "LOGIN_FAIL");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    PlatformInterface.onLoginCancel(jsonObject);
                }
            }
        });
        return 1;
    }

    @Override
    public void GameToPlatformLogout() {
        DodSdkLogger.d("DodSdk", getChannelName() + "GameToPlatformLogout");
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                try {

                    DodSDKApi.logout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void doSdkPay(final String itemID, final String itemName, final String payParam, final int num, final float money, final String extData) {
        DodLog.d(DodLog.TAG, getChannelName() + "pay");
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("app_order_id", extData);
                    jsonObject.put("product_id", itemID);
                    // Price is sent as a string, e.g. money 6.0f becomes "6.0".
                    jsonObject.put("price", "" + money);
                    jsonObject.put("product_name", itemName);
                    jsonObject.put("product_number", num);
                    jsonObject.put("extra_info", extData);
                    DodSDKApi.pay(mContext, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    // -2 separates a failure to start payment from the SDK's own cancel, which is
                    // -1.
                    PlatformInterface.onPayCancel(-2);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (lackedPermission.size() == 0)
        {
            //发送日志
            if(m_haveGDT)
            {
                GDTAction.logAction("START_APP");
            }
        }else{
            // 有权限没有通过，需要申请
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is used here. onRequestPermissionsResult is empty, so granting the
            // permission does not log START_APP until the next onResume. It is asked once: the
            // dialog's closing resumes the activity, and a refusal would be asked again and again.
            if (!m_phoneStateAsked) {
                m_phoneStateAsked = true;
                mContext.requestPermissions(requestPermissions, 1024);
            }
        }
    }

    @Override
    public int exitGame() {
        DodSdkLogger.d("DodSdk", getChannelName() + "exitGame");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformInterface.OnPlatformExit(true);
            }
        });
        return 1;
    }

    @Override
    public void DealMessage(int msgType, String data) {
        switch (msgType) {
            case 1:
            case 3:
            case 5:
            case 11:
            case 13:
                break;
            case 12:
                // Role id, name and area come from PlatformInterface getters, not from data.
                DodSDKApi.submitRoleInfo(PlatformInterface.getRoleID(), PlatformInterface.getRoleName(),
                        PlatformInterface.getAreaName());
                break;
            case 16: {
                //发送日志
                DodSdkLogger.d("DodSdk", getChannelName() + "PDTExitGame");
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Releases the SDK on the UI thread; errors are only printed.
                            DodSDKApi.freeAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            }
            case 17:
                DodSdkLogger.d("DodSdk", "mPayUrl:" + data);
                break;
            case 18: {
                //发送日志
                if(m_haveGDT){
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Price must be a string field: e.g. "6" adds value 600.0 to the same
                        // object, which is then logged with all its other fields; a bad or missing
                        // Price is caught and skips only the GDT event.
                        jsonObject.put("value",Float.parseFloat(jsonObject.getString("Price")) * 100);
                        GDTAction.logAction("PURCHASE", jsonObject);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                if(!m_disableChargeReport)//需要上报
                    GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, 1);
                break;
            }

            case 20: {
                if(m_haveTeaSDK){
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String channeltype = jsonObject.getString("channelname");
                        int authTime = jsonObject.getInt("authtime");
                        // authtime is read as a number but createtime as a string that is parsed,
                        // e.g. {"channelname":"x","authtime":500,"createtime":"500"}; a register
                        // event is sent only when both are equal. A non-numeric createtime raises
                        // NumberFormatException, which is not a JSONException and so passes out of
                        // DealMessage.
                        int createTime = Integer.parseInt(jsonObject.getString("createtime"));
                        if(authTime == createTime)
                            GameReportHelper.onEventRegister(channeltype, true);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                break;
            }

            case 1000: {
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // data that is not JSON is ignored
                    break;
                }

                try {
                    // A missing CustomDataType, ShowSDKUI or IsReBind throws JSONException and
                    // ends the case with no reply; any type other than BindPhoneNum is ignored.
                    String CustomDataType = jsonObject.getString("CustomDataType");
                    if (CustomDataType != null && CustomDataType.equals("BindPhoneNum")) {
                        String ShowSDKUI = jsonObject.getString("ShowSDKUI");
                        String IsReBind = jsonObject.getString("IsReBind");

                        boolean isShow = false;
                        boolean isRebind = false;

                        // Only the exact string "1" turns a flag on; "true" or "0" leave it off.
                        if (ShowSDKUI.equals("1")) {
                            isShow = true;
                        }

                        if (IsReBind.equals("1")) {
                            isRebind = true;
                        }

                        // checkBindMob runs on the calling thread, not via runOnUiThread, and its
                        // return value is sent to the game as PhoneNum in an
                        // OnShowBindPhoneNumReward message.
                        String phoneNum = DodSDKApi.checkBindMob(isShow, isRebind);
                        DodSdkLogger.d("DodSdk", getChannelName() + "phoneNum:" + phoneNum);
                        JSONObject jsonObjectSend = new JSONObject();
                        try
                        {
                            jsonObjectSend.put("PhoneNum",phoneNum);
                            DodSdkLogger.d("DodSdk", getChannelName() + "PhoneNum:" + phoneNum);
                            PlatformInterface.sendU3dMessage("OnShowBindPhoneNumReward", jsonObjectSend);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            default:
                break;
        }

    }

    // activit中对应的方法转发
    @Override
    public void onStart() {
        // Only logs; of the lifecycle forwards in this class, onResume alone reaches DodSDKApi.
        Log.e("dodsdk", "onStart");
    }

    @Override
    public void onResume() {
        // Runs on every resume: with a GDT set id, API 23 and above go through the phone-state
        // check and older versions log START_APP directly; DodSDKApi.onResume follows in all
        // cases.
        if(m_haveGDT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermission();
            } else {
                GDTAction.logAction("START_APP");
            }
        }

        DodSDKApi.onResume(mContext);
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    // application中对应的方法转发
    @Override
    public void attachBaseContext(Context base) {

    }
}
