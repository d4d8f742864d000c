/*
 * Stand-in for the Pangle ad SDK's native express ad (the SDK is not available here). render()
 * makes the ad's view at the requested size (dp) and calls back render success on the main thread;
 * the view calls back shown when attached to a window and clicked on a click.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    public static final int INTERACTION_TYPE = 0;
    private final Context context;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        Log.i("Pangle", "render " + width + "x" + height);
        // The view made here is blank and onRenderFail is never called, whereas the Pangle SDK
        // renders the ad's creative, which can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            final View view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(Math.round(width * density), Math.round(height * density)));
            view.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow(v, INTERACTION_TYPE);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onRenderSuccess(view, width, height);
        });
    }

    public void destroy() {
        Log.i("Pangle", "destroy");
        listener = null;
    }
}
