/*
 * Stand-in for the Pangle ad SDK's ad loader (the SDK is not available here). Each load logs its
 * request and answers on the main thread: a code id gives the ads, an empty one an error.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_NO_CODE_ID = 1;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        Log.i("Pangle", "loadNativeExpressAd " + slot);
        // No request goes out, and the code id alone decides the answer, whereas the Pangle SDK
        // fetches its ads from its servers.
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_NO_CODE_ID, "empty code id");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, slot.expressViewWidth, slot.expressViewHeight));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        Log.i("Pangle", "loadFullScreenVideoAd " + slot);
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_NO_CODE_ID, "empty code id");
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.codeId));
            handler.post(listener::onFullScreenVideoCached);
        });
    }
}
