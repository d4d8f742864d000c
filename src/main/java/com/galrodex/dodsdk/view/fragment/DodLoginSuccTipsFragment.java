/*
 * Shows a one-off success tip that slides down into view, stays, then slides back up and
 * disappears; it starts as soon as the view is created. newInstance hands out one shared instance,
 * which is kept across configuration changes. init passes no message, so the fixed default text is
 * the one shown.
 */
package com.galrodex.dodsdk.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.galrodex.dodsdk.util.ResourceUtils;

public class DodLoginSuccTipsFragment extends DodLoginBaseFragment {

    TextView mTip;
    private static DodLoginSuccTipsFragment TipFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public static DodLoginSuccTipsFragment newInstance() {
        if (TipFragment == null) {
            TipFragment = new DodLoginSuccTipsFragment();
        }
        return TipFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "dod_login_success_toast_anim"), null);

        init();
        return mView;
    }

    private void init(){
        mTip = mView.findViewById(ResourceUtils.getId(mContext, "tv_toast"));

        showSlidingToast(mTip, null);
    }

    public void showSlidingToast(TextView tvToast,String message){
        // Slides in from above, stays for 3.5s, then slides back up and hides
        Log.e("dodsdk", "show toast");
        tvToast.setVisibility(View.VISIBLE);
        tvToast.setText(message == null?"这是一条提示信息":message);
        AnimationSet animationSet = new AnimationSet(true);
        // Starts one full view height above its place (a Y value of -1 times its own height) and
        // moves to 0 over 500 ms; fill-after holds the end position.
        TranslateAnimation toast_in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF, -1f,Animation.RELATIVE_TO_SELF, 0);
        toast_in.setDuration(500);
        toast_in.setFillAfter(true);
        animationSet.addAnimation(toast_in);

        // With its 3500 ms start offset this runs from 3500 to 4000 ms, moving from 0 back to -1,
        // so the tip is fully in place from 500 to 3500 ms.
        TranslateAnimation toast_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, -1f);
        toast_out.setDuration(500);
        toast_out.setFillAfter(true);
        toast_out.setStartOffset(3500);
        animationSet.addAnimation(toast_out);

        tvToast.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvToast.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);

    }
}
