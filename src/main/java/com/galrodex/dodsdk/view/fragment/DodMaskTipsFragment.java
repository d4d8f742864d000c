/*
 * Shows an anti-addiction and online-time notice in the login area, with a close control and an
 * account control. The caller first picks the kind of notice and an optional finish action with
 * SetShowType. When the view is created, init builds the text from that choice. For the
 * online-left kind, a DodOnlineTimer keeps recomputing the remaining-time message from
 * DodUserManager, and the timer is stopped when the view is destroyed or closed. Once the user has
 * a certification name the close control is hidden, so the account control, which may move on to
 * phone binding, is the way out.
 */
package com.galrodex.dodsdk.view.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrodex.dodsdk.api.DodOnlineTimer;
import com.galrodex.dodsdk.api.DodUserManager;
import com.galrodex.dodsdk.callback.DodAction;
import com.galrodex.dodsdk.callback.DodOnlineCallBack;
import com.galrodex.dodsdk.util.DodSdkUtils;
import com.galrodex.dodsdk.util.ResourceUtils;

/**
 * 在线时长提醒界面
 * 防沉迷提示界面
 */
public class DodMaskTipsFragment extends DodLoginBaseFragment {

    private FragmentManager mFragmentManager;

    private TextView mTipsText;

    private TextView mCloseBtn;

    private TextView mUpAccountBtn;

    /**
     * init reads this on every view creation, so SetShowType must run before onCreateView; a null
     * value makes the switch throw.
     */
    private MaskShowTipsType mShowType;

    private DodOnlineTimer timer;

    /**
     * When set, closing runs this action instead of finish().
     */
    private DodAction.Action mFinishHandler;

    public enum MaskShowTipsType{onlineLeftType, noAdultType, guestUserType, noTimeTogame}

    /**
     * Only stores the choice; it takes effect the next time the view is created, not on a view
     * already shown.
     */
    public void SetShowType(MaskShowTipsType type, DodAction.Action handler){

        mShowType =  type;

        mFinishHandler = handler;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext,"dod_account_mask_tips_layout"), null);

        init();
        return mView;
    }

    private void init(){
        mTipsText = mView.findViewById(ResourceUtils.getId(mContext,"tips_txt"));
        mCloseBtn = mView.findViewById(ResourceUtils.getId(mContext,"tips_close"));
        mCloseBtn.setOnClickListener(this);
        mUpAccountBtn = mView.findViewById(ResourceUtils.getId(mContext,"up_account"));
        mUpAccountBtn.setOnClickListener(this);

        updateBtnState();

        // Only two kinds change the text here; noAdultType and guestUserType keep whatever text
        // the layout gives tips_txt.
        switch (mShowType){
            case onlineLeftType:
                // The callback below rebuilds the whole message on each update from the current
                // DodUserManager values.
                timer = new DodOnlineTimer(30*1000);
                timer.Begin(new DodOnlineCallBack() {
                    @Override
                    public void onUpdate() {
                        int leftTime = DodUserManager.getInstance().getLeftGameTime();

                        // Integer division drops the remainder: 5399 becomes 89, and 59 becomes 0,
                        // which falls into the no-time message below.
                        leftTime /= 60;

                        String tips;

                        if (leftTime <= 0)
                        {
                            tips = mContext.getResources().getString(ResourceUtils.getStringId(mContext, "dod_not_time_togame_tips"));
                        }
                        else{
                            // Users without a certification name get the same general message as
                            // certified adults.
                            if (!TextUtils.isEmpty(DodUserManager.getInstance().getCertificName()))
                            {
                                if (DodUserManager.getInstance().getIsNotAdult())
                                {
                                    // Hours left: more than 1.5 (over 90 minutes) shows the
                                    // first message. For example, 90 gives 1.5 and 91 gives 1.52.
                                    double tmpTime = leftTime / 60.0;
                                    if (tmpTime > 1.5)
                                    {
                                        tips = mContext.getResources().getString(ResourceUtils.getStringId(mContext,"dod_account_not_adult_curfew_not_in_login"),leftTime);
                                    }
                                    else{
                                        tips = mContext.getResources().getString(ResourceUtils.getStringId(mContext,"dod_account_not_adult_left_gametime"),leftTime);
                                    }

                                }
                                else
                                {
                                    tips = mContext.getResources().getString(ResourceUtils.getStringId(mContext,"dod_account_left_gametime"),leftTime);
                                }

                            }
                            else
                            {

                                tips = mContext.getResources().getString(ResourceUtils.getStringId(mContext,"dod_account_left_gametime"),leftTime);
                            }


                        }


                        mTipsText.setText(tips);

                    }
                },true);
                break;
            case noTimeTogame:
                String tips = mContext.getResources().getString(ResourceUtils.getStringId(mContext,"dod_not_time_togame_tips"));
                mTipsText.setText(tips);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone (screen left or recreated): its updates stop, and a new view starts its own.
        if (timer != null){
            timer.StopTimer();
        }
    }

    private void updateBtnState(){
        // A certified user cannot dismiss the notice: INVISIBLE hides the close control but keeps
        // its space, and the account control gets a different label.
        if (!TextUtils.isEmpty(DodUserManager.getInstance().getCertificName())){
            mCloseBtn.setVisibility(View.INVISIBLE);
            mUpAccountBtn.setText(mContext.getResources().getString(ResourceUtils.getStringId(mContext,"dod_account_not_adult_tip")));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mCloseBtn){
            // Stop updates before leaving so the callback no longer writes into this view.
            if (timer != null){
                timer.StopTimer();
            }

            if (mFinishHandler == null){
                finish();
            }
            else{
                mFinishHandler.invoke();
            }

        }
        // Phone binding replaces this notice when DodUserManager says a phone is needed; otherwise
        // the notice just closes, without running the finish action.
        if (v == mUpAccountBtn){
            if (DodUserManager.getInstance().getNeedSetPhone()){
                DodSdkUtils.removeToFragment(this, DodMobileBindFragment.newInstance(), getFragmentManager(), DodMobileBindFragment.class.getName(), ResourceUtils.getId(mContext,"rl_login_root"));
            }
            else{
                finish();
            }
        }
    }
}
