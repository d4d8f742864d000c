/*
 * Shows a help web page inside the login flow. It loads the configured help URL in a WebView with
 * JavaScript on and the cache off, and returns to a chosen earlier fragment when closed.
 * newInstance hands out one shared instance, which is kept across configuration changes. The
 * fragment to return to is held in a static class reference, and setBackFragment must fill it
 * before close can rebuild it. The back control first walks the page's own history; close always
 * leaves.
 */
package com.galrodex.dodsdk.view.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrodex.dodsdk.api.DodCoreConfig;
import com.galrodex.dodsdk.util.DodSdkLogger;
import com.galrodex.dodsdk.util.DodSdkUtils;
import com.galrodex.dodsdk.util.ResourceUtils;

@SuppressLint("JavascriptInterface")
public class DodLoginHelpFragment extends DodLoginBaseFragment {

    private View mView;

    private LinearLayout mBackll;

    private RelativeLayout mCloserl;

    private WebView mWebView;

    /**
     * Static, so every instance shares one back target, and it outlives the fragment; close
     * creates a fresh object of this class by reflection.
     */
    private static Class<?> mBackFragment;

    private static DodLoginHelpFragment dodLoginHelpFragment;

    /**
     * Creates the single instance lazily and returns that same object on every later call.
     */
    public static DodLoginHelpFragment newInstance() {
        if (dodLoginHelpFragment == null) {
            dodLoginHelpFragment = new DodLoginHelpFragment();
        }
        return dodLoginHelpFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "dod_login_help_layout"), null);
        init();
        return mView;
    }

    private void init(){
        mBackll = mView.findViewById(ResourceUtils.getId(mContext, "dod_back"));
        mBackll.setOnClickListener(this);
        mCloserl = mView.findViewById(ResourceUtils.getId(mContext, "close_rl"));
        mCloserl.setOnClickListener(this);
        mWebView = mView.findViewById(ResourceUtils.getId(mContext, "help_web_view"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Each load skips the WebView cache.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Below API 17 every public method of a bridge object is open to the page's script.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.addJavascriptInterface(new TestJavaScriptInterface(),"android");
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("WebView", "onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("WebView", "onPageStarted");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WebView", "shouldOverrideUrlLoading"+" url:"+url);
                // Returning false lets the WebView load every link the page follows itself, so
                // navigation stays in this view and builds the history the back control walks.
                return false;
            }
        });
        DodSdkLogger.d("DodSdk","HelpUrl:"+ DodCoreConfig.HelpUrl);
        mWebView.loadUrl(DodCoreConfig.HelpUrl);

    }

    public class TestJavaScriptInterface {

        @SuppressLint("JavascriptInterface")
        private String testJavaScriptInterface() {
            return  "hello javascript";
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mBackll){
            if (mWebView.canGoBack()){
                mWebView.goBack();
            }
            else{
                close();
            }
        }
        else if (v == mCloserl){
            close();
        }
    }

    /**
     * If setBackFragment was never called, the null reference throws. Creating the class by
     * reflection also throws when it has no public no-argument constructor. In either case the
     * catch falls back to finish().
     */
    private void close(){
        try {
            DodSdkUtils.removeToFragment(this, (Fragment) mBackFragment.newInstance(), getFragmentManager(), mBackFragment.getName(), ResourceUtils.getId(mContext,"rl_login_root"));
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Must run before the user closes this screen; the value is static, so the last caller wins
     * for every instance.
     */
    public void setBackFragment(Class<?> cls){
        mBackFragment = cls;
    }

}
