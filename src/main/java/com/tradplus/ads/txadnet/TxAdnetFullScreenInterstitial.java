/*
 * Loads and shows a unified full-screen interstitial from the ad SDK as a TradPlus interstitial,
 * acting as its own SDK listener. loadInterstitial requires three video settings from server
 * extras and registers the caller's listener with the shared callback router under the placement
 * id. It then builds video options from those settings, limits the maximum video length and
 * derives a play policy from the auto-play policy and Wi-Fi state before starting the load. SDK
 * callbacks report loaded, failed, shown, clicked, left-application and dismissed to the router's
 * listener. onInvalidate closes and destroys the ad, after which showInterstitial reports a show
 * failure.
 */
package com.tradplus.ads.txadnet;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.tradplus.ads.common.LifecycleListener;
import com.tradplus.ads.mobileads.CustomEventInterstitial;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import java.util.Map;

public class TxAdnetFullScreenInterstitial extends CustomEventInterstitial implements UnifiedInterstitialADListener {


    private static final String TAG = "TxAdnetFullScreenInte";
    private UnifiedInterstitialAD mUnifiedInterstitialAD;
    private Context mCxt;
    private String mAppId,mPlacementId;
    private static final long TIMEOUT_VALUE = 1800000;  //30min == 1800000

    private String _autoPlayVideo,_videoMute,_videoMaxTime;
    private CustomEventInterstitialListener mCEIListener;

    @Override
    protected void loadInterstitial(Context context, final CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Log.d(TAG, "loadInterstitial: ");
        mCxt = context;

        if (serverExtras != null && serverExtras.size() > 0) {
            mAppId = serverExtras.get("appId");
            mPlacementId = serverExtras.get("placementId");
            _autoPlayVideo = serverExtras.get("auto_play_video");
            _videoMute = serverExtras.get("video_mute");
            _videoMaxTime = serverExtras.get("video_max_time");
        }

        // Without the video settings (or any extras) the load fails as a configuration error.
        if (_autoPlayVideo == null || _videoMute == null || _videoMaxTime == null) {
            customEventInterstitialListener.onInterstitialFailed(TradPlusErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // The timeout is set only after the settings check passes, so a configuration failure
        // never sets one.
        setTimeoutValue(TIMEOUT_VALUE);
        Log.i(TAG, "loadInterstitial auto: "+ _autoPlayVideo+":mute:"+_videoMute+":time:"+_videoMaxTime);

        TxAdnetInterstitialCallbackRouter txAdnetCallbackRouter =
                TxAdnetInterstitialCallbackRouter.getInstance();
        txAdnetCallbackRouter.addListener(mPlacementId, customEventInterstitialListener);
        // Events go to the listener the router holds for this placement after registration, not
        // directly to the argument.
        mCEIListener = txAdnetCallbackRouter.getListener(mPlacementId);

        // The context is cast to Activity, so loading from a non-Activity Context throws
        // ClassCastException here.
        mUnifiedInterstitialAD = new UnifiedInterstitialAD((Activity) context, mAppId, mPlacementId, this);
        VideoOption.Builder builder = new VideoOption.Builder();
        // auto_play_video, video_mute and video_max_time must all be numeric strings, since
        // Integer.valueOf throws on other text.
        int videoAutoPlay = Integer.valueOf(_autoPlayVideo);

        // Setting 1 maps to builder policy 1 and setting 2 to policy 0; any other number leaves
        // the builder's default in place.
        if(videoAutoPlay == 1){
            builder.setAutoPlayPolicy(1);

        }else if(videoAutoPlay == 2){
            builder.setAutoPlayPolicy(0);
        }

        int videoMute = Integer.valueOf(_videoMute);

        // 1 mutes auto-play and 2 unmutes it; other numbers keep the builder's default.
        if(videoMute == 1){
            builder.setAutoPlayMuted(true);
        }else if(videoMute == 2){
            builder.setAutoPlayMuted(false);
        }
        VideoOption option = builder.build();
        mUnifiedInterstitialAD.setVideoOption(option);

        int maxVideoDuration = Integer.valueOf(_videoMaxTime);

        // Only 5 to 60 inclusive is applied; for example 90 is ignored and the SDK's own limit
        // stays.
        if(maxVideoDuration >= 5 && maxVideoDuration <= 60){
            mUnifiedInterstitialAD.setMaxVideoDuration(maxVideoDuration);
        }


        // The policy is read back from the built option, so an unrecognized setting passes the
        // builder's default into getVideoPlayPolicy.
        int videoPlayPolicy = getVideoPlayPolicy(option.getAutoPlayPolicy(), context);
        mUnifiedInterstitialAD.setVideoPlayPolicy(videoPlayPolicy);
        /**
         * 开始加载插屏
         */
        mUnifiedInterstitialAD.loadFullScreenAD();
    }

    /**
     * 获取适当的广告播放策略
     */
    private int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        Log.i(TAG, "getVideoPlayPolicy: "+autoPlayPolicy);
        // Policy 1 returns 1, 2 returns 2, 0 depends on Wi-Fi and anything else returns 0. For
        // example auto_play_video of 2 sets option policy 0, which returns 1 on a connected Wi-Fi
        // network and 2 otherwise.
        if (autoPlayPolicy == 1) {
            return 1;
        } else if (autoPlayPolicy == 0) {
            // 仅在 WiFi 连接时自动播放
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the Wi-Fi network is queried, so a connected mobile network still counts as not
            // connected.
            NetworkInfo activeNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Log.i(TAG, "getVideoPlayPolicy: "+activeNetInfo+"kkkk"+(activeNetInfo != null && activeNetInfo.isConnected()));
            return activeNetInfo == null || !activeNetInfo.isConnected() ? 2
                    : 1;
        } else if (autoPlayPolicy == 2) {
            return 2;
        }
        return 0;
    }

    @Override
    protected void showInterstitial() {
        Log.i(TAG, "showInterstitial: ");
        if(mUnifiedInterstitialAD != null) {
            /**
             * 将插屏广告展示
             */
            mUnifiedInterstitialAD.showFullScreenAD((Activity) mCxt);
        }else{
            // Reached when the ad was never created or was released by onInvalidate.
            mCEIListener.onInterstitialFailed(TradPlusErrorCode.SHOW_FAILED);
        }
    }

    @Override
    protected void onInvalidate() {
        Log.i(TAG, "onInvalidate: ");
        if(mUnifiedInterstitialAD != null) {
            // 调用destroy()方法释放
            mUnifiedInterstitialAD.close();
            mUnifiedInterstitialAD.destroy();
            // Clearing the field makes a later showInterstitial report SHOW_FAILED instead of
            // using the destroyed ad.
            mUnifiedInterstitialAD = null;
        }
    }

    @Override
    protected boolean isReadyInterstitial() {
        // Readiness checks only the 30-minute timeout, not whether onADReceive has fired.
        return !isAdsTimeOut();
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    /**
     * 广告加载成功
     */
    @Override
    public void onADReceive() {
        // The first-loaded time is recorded before the listener hears that the ad is loaded.
        Log.i(TAG, "onADReceive: ");

        //准备完成
        setFirstLoadedTime();
        if (mCEIListener != null) {
            mCEIListener.onInterstitialLoaded();
        }
    }

    @Override
    public void onVideoCached() {

    }

    /**
     * 广告加载失败
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, "onNoAD: ");
        Log.d("TradPlus", "TxAdnet FullScreenInterstitial onNoAD , errorcode :" + adError.getErrorCode() + ", errormessage :" + adError.getErrorMsg());
        if(mCEIListener != null) {
            mCEIListener.onInterstitialFailed(TxAdnetErrorUtil.getTradPlusErrorCode(adError));
        }
    }

    /**
     * 插屏广告打开成功
     */
    @Override
    public void onADOpened() {
        Log.i(TAG, "onADOpened: ");
        if (mCEIListener != null) {
            mCEIListener.onInterstitialShown();
        }
    }

    /**
     * 广告曝光
     */
    @Override
    public void onADExposure() {
        // Exposure is only logged, and shown is reported from onADOpened instead.
        Log.i(TAG, "onADExposure: ");
    }

    /**
     * 广告点击
     */
    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked: ");
        if(mCEIListener != null){
            mCEIListener.onInterstitialClicked();
        }
    }

    /**
     * 插屏广告点击离开提醒
     */
    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication: ");

        if(mCEIListener != null){
            mCEIListener.onLeaveApplication();
        }
    }

    /**
     * 插屏广告被关闭
     */
    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed: ");
        if(mCEIListener != null){
            mCEIListener.onInterstitialDismissed();
        }
    }
}
