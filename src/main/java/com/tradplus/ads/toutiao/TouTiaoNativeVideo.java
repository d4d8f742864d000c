/*
 * Loads one native express ad through the ad SDK and hands it to the TradPlus CustomEventAdView
 * listener. loadAdView reads app and placement ids from server extras and a layout name and size
 * from local extras, initializes the shared SDK holder, then requests a single ad. The load
 * callback stores the ad, attaches callbacks via bindListener, reports the source as loaded and
 * starts rendering. When a layout name was given, the rendered view goes into the inflated
 * RelativeLayout and is reported on render success; otherwise an empty View is reported as soon as
 * the ad arrives.
 */
package com.tradplus.ads.toutiao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.tradplus.ads.mobileads.CustomEventAdView;
import com.tradplus.ads.mobileads.TradPlusErrorCode;

import java.util.List;
import java.util.Map;

public class TouTiaoNativeVideo extends CustomEventAdView {
    public static final String TAG = "TouTiaoNativeVideo";
    private String mAppId;
    private String mPlacementId;
    private String mLayoutName;
    private int mWidth;
    private int mHeight;
    private TTNativeExpressAd mTtNativeExpressAd;
    private Context mCtx;
    private CustomEventAdView.CustomEventAdViewListener mCEListener;
    /**
     * Root of the layout named by mLayoutName, set only when that name is non-empty; each render
     * success refills it with the rendered ad view.
     */
    private RelativeLayout adsContainer;

    /**
     * Each field is overwritten only when its extras map is non-empty, so otherwise values from an
     * earlier call on this instance stay in place.
     */
    @Override
    protected void loadAdView(final Context context, CustomEventAdViewListener customEventAdViewListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        Log.i(TAG, "loadAdView: ");
        mCtx = context;
        mCEListener = customEventAdViewListener;
        if (serverExtras != null && serverExtras.size() > 0) {
            mAppId = serverExtras.get("appId");
            mPlacementId = serverExtras.get("placementId");
        }

        if (localExtras != null && localExtras.size() > 0) {
            mLayoutName = (String) localExtras.get("com_mopub_ad_layout_name");
            mWidth = (Integer) localExtras.get("com_mopub_ad_width");
            mHeight = (Integer) localExtras.get("com_mopub_ad_height");
        }
        // 未指定尺寸时使用默认尺寸
        if(mWidth <= 0 && mHeight <= 0){
            // Defaults apply only when both dimensions are zero or negative; for example width 0
            // and height 250 stays 0 by 250 and goes into the request unchanged.
            mWidth = 320;
            mHeight = 340;
        }

        Log.i(TAG, "loadAdView mWidth: " + mWidth + ":mHeight:" + mHeight);
        if (!TextUtils.isEmpty(mLayoutName)) {
            // The layout is looked up by name in the app's own package, and its inflated root must
            // be a RelativeLayout for the cast to succeed.
            int id = context.getResources().getIdentifier(mLayoutName, "layout", context.getPackageName());
            adsContainer = (RelativeLayout) LayoutInflater.from(context).inflate(id, null);
        }

        // Initializes the holder so that get() on the next line can create the ad loader.
        TDADManagerHolder.init(context, mAppId);

        //创建TTAdNative对象
        TTAdNative adNative = TDADManagerHolder.get().createAdNative(mCtx);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mWidth, mHeight)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError: " + code + ":errorMsg:" + message);
                if(mCEListener!=null){
                    mCEListener.onAdViewFailed(ToutiaoErrorUtil.getTradPlusErrorCode(code,message));
                }
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i(TAG, "onNativeExpressAdLoad: ");
                // A null or empty list is a no-fill.
                if(ads == null || ads.size() == 0){
                    if(mCEListener!=null){
                        mCEListener.onAdViewFailed(TradPlusErrorCode.NETWORK_NO_FILL);
                    }
                    return;
                }
                // Only the first ad is used, matching the request count of one.
                mTtNativeExpressAd = ads.get(0);
                // Binding happens before render() so the render outcome reaches the listener; with
                // no layout name this call already reports the ad as loaded, before
                // onAdsSourceLoaded.
                bindListener(mTtNativeExpressAd);

                if(mCEListener!=null){
                    mCEListener.onAdsSourceLoaded(mTtNativeExpressAd);
                }

                // The outcome of rendering arrives later in the onRenderSuccess or onRenderFail
                // callbacks set up by bindListener.
                mTtNativeExpressAd.render();
            }
        });
    }

    /**
     * 穿山甲广告监听
     */
    private void bindListener(TTNativeExpressAd ad){
        Log.i(TAG, "bindListener: ");
        // With no layout there is no container for the rendered view, so no interaction listener
        // is attached and a blank View is reported as the loaded ad.
        if (!TextUtils.isEmpty(mLayoutName)) {
            if (ad != null) {
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i(TAG, "onAdClicked: ");
                        if(mCEListener!=null){
                            mCEListener.onAdViewClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i(TAG, "onAdShow: ");

                        if(mCEListener!=null){
                            // An ad impression is reported to the listener as the view being
                            // expanded.
                            mCEListener.onAdViewExpanded();
                        }
                    }

                    @Override
                    public void onRenderFail(View view,String msg,int code) {
                        Log.i(TAG, "onRenderFail: " + msg + ":errorCode:" + code);
                        if(mCEListener!=null){
                            mCEListener.onAdViewFailed(ToutiaoErrorUtil.getTradPlusErrorCode(code,msg));
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float x, float y) {
                        Log.i(TAG, "onRenderSuccess: ");
                        if (adsContainer != null) {
                            // Clearing first keeps exactly one ad view in the container even if
                            // rendering succeeds more than once.
                            adsContainer.removeAllViews();
                            adsContainer.addView(view);
                            if(mCEListener!=null){
                                mCEListener.onAdViewLoaded(adsContainer);
                            }
                        }
                    }
                });
            }
        } else {
            if(mCEListener!=null){
                mCEListener.onAdViewLoaded(new View(mCtx));
            }
        }
    }

    @Override
    protected void onInvalidate() {
        Log.i(TAG, "onInvalidate: ");
        if(mTtNativeExpressAd != null){
            // Releases the SDK ad; the field still holds its reference afterwards.
            mTtNativeExpressAd.destroy();
        }
    }
}
