/*
 * Static facade over the SDK. init stores the activity and the three callbacks in static fields
 * that every later call uses, so init has to come first. login, pay and submitRoleInfo post to
 * DodSdkEngine, where DodUserManager blocks for the server reply. runOnUi then moves the result to
 * the main thread, where the user is filled in and callbacks fire. Each call that takes an
 * activity replaces mActivity, and showFragment and runOnUi always use the latest one.
 */
package com.galrodex.dodsdk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrodex.dodsdk.api.DodCoreConfig;
import com.galrodex.dodsdk.api.DodDeviceInfo;
import com.galrodex.dodsdk.api.DodSDKUser;
import com.galrodex.dodsdk.api.DodSdkEngine;
import com.galrodex.dodsdk.api.DodUserManager;
import com.galrodex.dodsdk.callback.DodInitCallback;
import com.galrodex.dodsdk.callback.DodLoginCallback;
import com.galrodex.dodsdk.callback.DodPayCallback;
import com.galrodex.dodsdk.callback.RequestCallback;
import com.galrodex.dodsdk.util.DodCache;
import com.galrodex.dodsdk.util.DodSdkLogger;
import com.galrodex.dodsdk.util.ResourceUtils;
import com.galrodex.dodsdk.view.fragment.DodLoginSuccTipsFragment;
import com.galrodex.dodsdk.view.fragment.DodMobileBindFragment;

import org.json.JSONObject;

/**
 * The SDK's entry points for the platform bridge. Server calls run on DodSdkEngine; their results
 * come back through the callbacks given to init, on the UI thread. Every SDK screen is a fragment
 * in rl_login_root, laid once over the game activity.
 */
public class DodSDKApi {
    /**
     * Must be non-null before runOnUi or showFragment runs; init, login, pay and onResume set it.
     */
    private static Activity mActivity;
    private static DodInitCallback mInitCallback;
    private static DodLoginCallback mLoginCallback;
    private static DodPayCallback mPayCallback;

    public static void init(Activity activity, String appId, boolean isDebug, DodInitCallback initCallback,
                            DodLoginCallback loginCallback, DodPayCallback payCallback) {
        mActivity = activity;
        mInitCallback = initCallback;
        mLoginCallback = loginCallback;
        mPayCallback = payCallback;
        // The context is stored before the appId check, so it is kept even when init then fails.
        DodCache.getInstance().setApplicationContext(activity);

        // A null or empty appId reports failure and leaves DodCoreConfig uninitialised.
        if (TextUtils.isEmpty(appId)) {
            mInitCallback.onInitFailure("appId为空");
            return;
        }
        DodCoreConfig.Init(appId, isDebug);
        mInitCallback.onInitSuccess();
    }

    /**
     * Guest login with the device id.
     */
    public static void login(Activity activity, String tag) {
        mActivity = activity;
        // Runs on the worker because guestLogin blocks on the network.
        DodSdkEngine.post(new Runnable() {
            public void run() {
                DodUserManager.getInstance().guestLogin(DodDeviceInfo.GetDeviceID(), new RequestCallback() {
                    public void onSuccess(final Object object) {
                        runOnUi(new Runnable() {
                            public void run() {
                                // The cast holds because DodUserManager.request always hands
                                // onSuccess a JSONObject, empty when the reply had no data.
                                onGuestLogin((JSONObject) object);
                            }
                        });
                    }

                    public void onFail(final Object errorMsg) {
                        runOnUi(new Runnable() {
                            public void run() {
                                // errorMsg is the server's msg, or the exception text from a
                                // failed request.
                                mLoginCallback.onLoginFail(errorMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    private static void onGuestLogin(JSONObject data) {
        DodSDKUser user = DodUserManager.getInstance().getDodSDKUser();
        user.initDodSDKUser();
        // optString gives "" and optInt 0 for missing keys, so a sparse reply still fills every
        // field. account_type alone falls back to GuestAccountType.
        user.setUin(data.optString("uin"));
        user.setToken(data.optString("token"));
        user.setCreateTime(data.optInt("create_time"));
        user.setLoginTime(data.optInt("login_time"));
        user.setAccountType(data.optInt("account_type", DodSDKUser.AccountType.GuestAccountType));
        user.setVerifyType(DodSDKUser.VerifyType.GuestVerifyType);
        user.setUserName(data.optString("user_name"));
        user.setPhoneNum(data.optString("phone"));
        user.setNeedSetMobile(data.optBoolean("need_set_mobile"));
        user.setCertificName(data.optString("certific_name"));

        // On the UI thread runOnUiThread runs at once, so the tips fragment is added before
        // onLoginSuccess is called.
        showFragment(DodLoginSuccTipsFragment.newInstance(), DodLoginSuccTipsFragment.class.getName());
        mLoginCallback.onLoginSuccess(user, null);

        // Anti-addiction last: setLeftGameTime starts the countdown and its tips for a restricted
        // user.
        user.setFcm(data.optBoolean("fcm"));
        user.setNeedSetReal(data.optBoolean("need_set_real"));
        // The reply's not_adult flag is stored through setIsAdultUser, and
        // DodUserManager.getIsNotAdult reads it back.
        user.setIsAdultUser(data.optBoolean("not_adult"));
        user.setLeftGameTime(data.optInt("left_game_time"));
    }

    /**
     * Also reached when the no-time tips close; it resets the shared user and then informs the
     * game.
     */
    public static void logout() {
        DodUserManager.getInstance().getDodSDKUser().initDodSDKUser();
        mLoginCallback.onLogout(null);
    }

    /**
     * Places the order; a paid order calls onPaySuccess with the reply's data, an unpaid or refused
     * one onPayCancel.
     */
    public static void pay(Activity activity, final JSONObject order) {
        mActivity = activity;
        DodSdkEngine.post(new Runnable() {
            public void run() {
                DodUserManager.getInstance().createOrder(order, new RequestCallback() {
                    public void onSuccess(Object object) {
                        final JSONObject data = (JSONObject) object;
                        runOnUi(new Runnable() {
                            public void run() {
                                // Only the status "paid" counts as success, and it passes the
                                // whole data object as JSON text. Any other status, including ""
                                // when the key is missing, goes to onPayCancel.
                                if ("paid".equals(data.optString("status"))) {
                                    mPayCallback.onPaySuccess(data.toString());
                                } else {
                                    mPayCallback.onPayCancel(data.optString("status"));
                                }
                            }
                        });
                    }

                    public void onFail(final Object errorMsg) {
                        runOnUi(new Runnable() {
                            public void run() {
                                // A failed request is reported to the game as a cancel, carrying
                                // the error text.
                                mPayCallback.onPayCancel(String.valueOf(errorMsg));
                            }
                        });
                    }
                });
            }
        });
    }

    public static void submitRoleInfo(final String roleId, final String roleName, final String areaName) {
        DodSdkEngine.post(new Runnable() {
            public void run() {
                DodUserManager.getInstance().submitRole(roleId, roleName, areaName, new RequestCallback() {
                    // The outcome is only logged; the game is never told whether the role was
                    // stored.
                    public void onSuccess(Object object) {
                        DodSdkLogger.d("DodSdk", "submitRoleInfo success");
                    }

                    public void onFail(Object errorMsg) {
                        DodSdkLogger.e("DodSdk", "submitRoleInfo fail:" + errorMsg);
                    }
                });
            }
        });
    }

    /**
     * The game exits: clears the login state.
     */
    public static void freeAll() {
        // Only the user is reset; the activity and callbacks stay set.
        DodUserManager.getInstance().getDodSDKUser().initDodSDKUser();
    }

    public static void onResume(Activity activity) {
        // Keeps later fragments and UI posts on the activity now in front.
        mActivity = activity;
    }

    /**
     * Returns the bound phone ("" if none). With isShow, shows the bind page when there is no
     * phone or isRebind is set.
     */
    public static String checkBindMob(boolean isShow, boolean isRebind) {
        // For example: with phone "" and isShow true, the bind page shows and "" is returned. With
        // a phone set and isRebind false, no page shows. With isShow false, no page ever shows.
        String phone = DodUserManager.getInstance().getDodSDKUser().getPhoneNum();
        if (isShow && (TextUtils.isEmpty(phone) || isRebind)) {
            showFragment(DodMobileBindFragment.newInstance(), DodMobileBindFragment.class.getName());
        }
        return phone;
    }

    /**
     * Shows an SDK screen in rl_login_root over the game activity, in place of one under the same
     * tag.
     */
    public static void showFragment(final Fragment fragment, final String tag) {
        runOnUi(new Runnable() {
            public void run() {
                // The root is looked up by resource name and inflated only when this activity
                // lacks it, so every screen shares one overlay.
                int rootId = ResourceUtils.getId(mActivity, "rl_login_root");
                if (mActivity.findViewById(rootId) == null) {
                    View root = LayoutInflater.from(mActivity).inflate(ResourceUtils.getLayoutId(mActivity, "dod_login_root_layout"), null);
                    mActivity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                FragmentManager fm = mActivity.getFragmentManager();
                // Flushes earlier commits so a fragment added under this tag is found before the
                // new one goes in.
                fm.executePendingTransactions();
                Fragment old = fm.findFragmentByTag(tag);
                if (old != null) {
                    // The old fragment under the tag is removed first, so at most one fragment per
                    // tag sits in the root.
                    fm.beginTransaction().remove(old).commitAllowingStateLoss();
                    fm.executePendingTransactions();
                }
                // commitAllowingStateLoss avoids the exception a plain commit throws after
                // onSaveInstanceState. The execute call then makes the fragment present at once.
                fm.beginTransaction().add(rootId, fragment, tag).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        });
    }

    private static void runOnUi(Runnable task) {
        // Runs immediately when already on the UI thread; otherwise the task is posted to it.
        mActivity.runOnUiThread(task);
    }
}
