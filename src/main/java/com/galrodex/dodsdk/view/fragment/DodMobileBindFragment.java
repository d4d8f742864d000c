/*
 * Phone binding screen: it inflates its layout and finds its views by resource name, then wires
 * the bind and help buttons to one click handler. Bind sends the trimmed number to DodUserManager
 * on DodSdkEngine's thread, and the result comes back on the activity's UI thread. On success it
 * updates the shared DodSDKUser and removes the screen; on failure it shows the error text. Help
 * swaps this screen for the help page and tells that page which class to rebuild on return.
 */
package com.galrodex.dodsdk.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrodex.dodsdk.api.DodSDKUser;
import com.galrodex.dodsdk.api.DodSdkEngine;
import com.galrodex.dodsdk.api.DodUserManager;
import com.galrodex.dodsdk.callback.RequestCallback;
import com.galrodex.dodsdk.util.DodSdkUtils;
import com.galrodex.dodsdk.util.ResourceUtils;

/**
 * 绑定手机号界面
 */
public class DodMobileBindFragment extends DodLoginBaseFragment {

    private EditText mPhoneEdit;

    private TextView mTipTxt;

    private Button mBindBtn;

    private Button mHelpBtn;

    private static DodMobileBindFragment mobileBindFragment;

    /**
     * Public and without arguments: the help page creates this screen back by reflection.
     */
    public DodMobileBindFragment() {
    }

    public static DodMobileBindFragment newInstance() {
        // The first call creates the fragment; later calls return that same object, even one that
        // finish has already removed.
        if (mobileBindFragment == null) {
            mobileBindFragment = new DodMobileBindFragment();
        }
        return mobileBindFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across activity recreation, so the fields survive a configuration change;
        // onCreateView still runs again and rebuilds the views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root view's layout params are dropped and the
        // container assigns its own. init must follow because it searches mView.
        mView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "dod_mobile_bind_layout"), null);
        init();
        return mView;
    }

    private void init() {
        mPhoneEdit = mView.findViewById(ResourceUtils.getId(mContext, "phone_edit"));
        mTipTxt = mView.findViewById(ResourceUtils.getId(mContext, "bind_tip"));
        mBindBtn = mView.findViewById(ResourceUtils.getId(mContext, "bind_btn"));
        mBindBtn.setOnClickListener(this);
        mHelpBtn = mView.findViewById(ResourceUtils.getId(mContext, "help_btn"));
        mHelpBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The buttons are told apart by identity against the fields set in init.
        if (v == mBindBtn) {
            bind();
        } else if (v == mHelpBtn) {
            DodLoginHelpFragment help = DodLoginHelpFragment.newInstance();
            // The help page gets a class, not this instance, so it can build a fresh screen to
            // return to once the swap below removes this one.
            help.setBackFragment(DodMobileBindFragment.class);
            // The container is looked up by name like the other ids; the help page goes in under
            // its own class name as tag.
            DodSdkUtils.removeToFragment(this, help, getFragmentManager(), DodLoginHelpFragment.class.getName(), ResourceUtils.getId(mContext, "rl_login_root"));
        }
    }

    private void bind() {
        final String phone = mPhoneEdit.getText().toString().trim();
        // The check runs on the trimmed text, so a field of only spaces shows the empty tip and
        // sends nothing; no other format check is made here.
        if (TextUtils.isEmpty(phone)) {
            mTipTxt.setText(mContext.getResources().getString(ResourceUtils.getStringId(mContext, "dod_bind_phone_empty")));
            return;
        }
        // Captured before posting, because the callbacks run later on another thread and need this
        // activity to get back to the UI thread.
        final Activity activity = mContext;
        DodSdkEngine.post(new Runnable() {
            public void run() {
                DodUserManager.getInstance().bindMobile(phone, new RequestCallback() {
                    public void onSuccess(Object object) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                DodSDKUser user = DodUserManager.getInstance().getDodSDKUser();
                                // The local user changes only after the server accepts, and the
                                // phone and the need-mobile flag change together.
                                user.setPhoneNum(phone);
                                user.setNeedSetMobile(false);
                                finish();
                            }
                        });
                    }

                    public void onFail(final Object errorMsg) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // String.valueOf turns a null error into the text "null" instead
                                // of throwing.
                                mTipTxt.setText(String.valueOf(errorMsg));
                            }
                        });
                    }
                });
            }
        });
    }
}
