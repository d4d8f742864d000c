/*
 * Holds one signed-in user's account details and the play-time countdown used for users under fcm
 * limits. A caller fills the fields from login replies through the synchronized setters.
 * setLeftGameTime then decides whether to start a one-minute DodOnlineTimer that counts the
 * remaining seconds down and asks DodUserManager to show tips. initDodSDKUser clears everything
 * and stops any running timer, so it serves both at construction and when the session is reset.
 */
package com.galrodex.dodsdk.api;

import android.text.TextUtils;

import com.galrodex.dodsdk.callback.DodOnlineCallBack;
import com.galrodex.dodsdk.util.DodSdkLogger;

public class DodSDKUser {
	private String mUin;
	private int mCreateTime;
	private int mLoginTime;
	private int mAccountType;
	private String mToken;
	private int mVerifyType;  //0：默认不验证。1：短信验证登录。2：账号密码验证。3:游客验证
	private boolean mNeedSetPwd; //是否需要设置游客的密码
	private boolean mForceSetPwd; //是否需要强制更改密码
	private boolean mNeedActivate;
	private String mUserName;
	private String mPhoneNum;
	private String mPwd;
	private boolean mNeedSetMobile;
	private boolean mNeedSetReal;
	
	//游客升级成账号用到的信息
	private String mBindPhoneNum;
	private String mCertificName;
	private String mIdCard;

	//防沉迷用户
    private boolean mIsAdultUser;
	/**
	 * Together with mNeedSetReal and mIsAdultUser, this decides whether setLeftGameTime starts a
	 * countdown.
	 */
	private boolean mFcm;
    //剩余游戏时间(秒)
    private int mLeftGameTime;

	//是否开始减时长
	private boolean mSetTime;
	//是否已弹框提示剩余2分钟
	private int mShowCnt;


	/**
	 * Only setLeftGameTime creates this timer. mSetTime is true while it runs, so repeated calls
	 * do not start a second timer, and mShowCnt stays 0 or 1 to allow one two-minute warning per
	 * countdown.
	 */
	DodOnlineTimer mDtimer;

	public DodSDKUser() {
		mUin = "";
		mCreateTime = 0;
		mLoginTime = 0;
		mAccountType = 0;
		mToken = "";
		mVerifyType = 0;
		mNeedSetPwd = false;
		mNeedActivate = false;
		mForceSetPwd = false;
		mNeedSetMobile = false;
		mNeedSetReal = false;
		mUserName = "";
		mPhoneNum = "";
		mPwd = "";
		
		// 游客登录成功后，需要游客绑定手机号信息
		mBindPhoneNum = "";
		mCertificName = "";
		mIdCard = "";

		// 防沉迷用户
		mIsAdultUser = false;
		mFcm = false;
        mLeftGameTime = 0;
		// 是否减时
		mSetTime = false;
		//是否已弹框提示剩余2分钟
		mShowCnt = 0;

		DodSdkLogger.d("DodSdk", "This is DodSDKUser");
		// Repeats the assignments above and also clears mDtimer, which is still null here.
		initDodSDKUser();
	}
	
	public String getUserName() {
		return mUserName;
	}
	
	public String getUserPwd() {
		return mPwd;
	}

	/**
	 * Stops a running countdown only when mNeedSetReal and the new mIsAdultUser are both false,
	 * the same pair that setLeftGameTime checks before starting one.
	 */
	public synchronized void setIsAdultUser(boolean isAdult) {
		mIsAdultUser = isAdult;

        if(mNeedSetReal == false && mIsAdultUser == false && mDtimer != null) {
            mDtimer.StopTimer();
        }
	}

	public synchronized void setFcm(boolean fcm) {
		mFcm = fcm;
	}

	public boolean getIsFcm() {
		return mFcm;
	}

	public void setSetTime(boolean sTime) {
		mSetTime = sTime;
	}

	/**
	 * Always stores sec, but starts a countdown only when mFcm is true, no countdown is active,
	 * and mNeedSetReal or mIsAdultUser is true.
	 */
	public synchronized void setLeftGameTime(int sec) { //未成年上线提示
		mLeftGameTime = sec;
		if(mFcm == false || mSetTime == true) {
			return;
		}

		if(mNeedSetReal == false && mIsAdultUser == false) {
			return;
		}

		if(mNeedSetReal == true || mIsAdultUser == true) {
			if(mFcm == true) {
				mSetTime = true;

				// A zero or negative start shows the end tip at once and starts no timer; a
				// positive start shows the ordinary tip first.
				if(mLeftGameTime <= 0){
					DodUserManager.getInstance().onLineTimeTips(true);
				}else{
					DodUserManager.getInstance().onLineTimeTips(false);
				}


				if(mLeftGameTime > 0) {
					// The timer fires every 60000 ms and takes 60 seconds off per tick. Starting
					// from 300, the ticks give 240, 180, 120 (the two-minute warning, shown once),
					// 60 and 0 (the end tip, timer stopped).
					mDtimer =  new DodOnlineTimer(1*60*1000);
					mDtimer.Begin(new DodOnlineCallBack() {
						public void onUpdate() {
							mLeftGameTime -= 60;
							DodUserManager.getInstance().upLeftGameTime();
                            // Outside the allowed login time the remaining time is zeroed, so the
                            // same tick ends the countdown.
                            if(DodUserManager.getInstance().isInNotLoginTime() == false) {
								mLeftGameTime = 0;
							}

							if(mLeftGameTime <= 0) {
								mLeftGameTime = 0;
								mDtimer.StopTimer();
								// Clearing mSetTime and mShowCnt lets a later setLeftGameTime call
								// start a new countdown with a fresh warning.
								mSetTime = false;
								mShowCnt = 0;
								DodUserManager.getInstance().onLineTimeTips(true);
								DodSdkLogger.e("logout", "game time over");
							}else if(mLeftGameTime <= 2*60 && mShowCnt == 0){
								mShowCnt++;
								DodUserManager.getInstance().onLineTimeTips(false);
							}
						}
					}, false);
				}

			}

			return;
		}
	}

    public boolean getIsAdultUser() {
        return mIsAdultUser;
    }

	public int getmLeftGameTime() {
		return mLeftGameTime;
	}
	public synchronized void setUserPwd(String pwd) {
		mPwd = pwd;
	}
	
	public synchronized void setUserName(String name) {
		mUserName = name;
	}
	
	public String getPhoneNum() {
		return mPhoneNum;
	}
	
	public synchronized void setPhoneNum(String num) {
		mPhoneNum = num;
	}
	
	public synchronized void setUin(String uin) {
		// Null is stored as an empty string, and getUin applies the same rule when reading.
		mUin = uin==null? "":uin;		
	}
	
	public String getUin() {
		return mUin==null? "":mUin;
	}    
	
	public synchronized void setCreateTime(int iCreateTime) {
		mCreateTime = iCreateTime;
	}
	
	public int getCreateTime() {
		return mCreateTime;
	}

	public synchronized void setLoginTime(int time) {
		mLoginTime = time;
	}
	
	public int getLoginTime() {
		return mLoginTime;
	}
	
	public synchronized void setAccountType(int nType) {
		mAccountType = nType;
	}
	
	public int getAccountType() {
		return mAccountType;
	}
	
	public void setToken(String token) {
		mToken = token;
	}
	
	public String getToken() {
		return mToken;
	}
	
	public void setBindPhone(String bindphone) {
		mBindPhoneNum = bindphone;
	}
	
	public String getBindPhone() {
		return mBindPhoneNum;
	}

	public void setCertificName(String certificName) {
		mCertificName = certificName;
	}
	
	public String getCertificName() {
		return mCertificName;
	}

	public void setIdCard(String idCard) {
		mIdCard = idCard;
	}
	
	public String getIdCard() {
		return mIdCard;
	}
	
	public synchronized void setVerifyType(int nType) {
		mVerifyType = nType;
	}
	
	public int getVerifyType() {
		return mVerifyType;
	}
	
	public synchronized void setNeedSetPwd(boolean need) {
		mNeedSetPwd = need;
	}
	
	public synchronized void setForceSetPwd(boolean need) {
		mForceSetPwd = need;
	}
	
	public boolean getNeedSetPwd() {
		return mNeedSetPwd;
	}
	
	public boolean getForceSetPwd() {
		return mForceSetPwd;
	}
	
	public synchronized void setNeedActive(boolean need) {
		mNeedActivate = need;
	}
	
	public boolean getNeedActivate() {
		return mNeedActivate;
	}

	/**
	 * Guest and account logins are identified by user name; every other type, including the unset
	 * 0, is identified by phone number.
	 */
	public String getLoginName() {
		if (mAccountType == AccountType.GuestAccountType || mAccountType == AccountType.AccountAccountType) {
			return mUserName;
		} else {
			return mPhoneNum;
		}
	}
	
	public synchronized void setNeedSetMobile(boolean need) {
		mNeedSetMobile = need;
	}
	
	/**
	 * Once a certificate name is stored, real-name setup is never needed, whatever is passed.
	 * setCertificName therefore has to run before this call to take effect.
	 */
	public synchronized void setNeedSetReal(boolean need) {
		if (TextUtils.isEmpty(mCertificName)) {
			mNeedSetReal = need;
		} else {
			mNeedSetReal = false;
		}
	}

	public boolean getNeedSetMobile() {
		return  mNeedSetMobile;
	}
	
	public boolean getNeedSetReal() {
		return mNeedSetReal;
	}
	
	/**
	 * Values for mAccountType, which getLoginName compares against.
	 */
	public class AccountType {
		public static final int MobileAccountType = 1;
		public static final int AccountAccountType = 2;
		public static final int GuestAccountType = 3;
	}
	
	/**
	 * Values for mVerifyType, where 0 means no verification.
	 */
	public class VerifyType {
		public static final int SmsVerifyType = 1;
		public static final int AccountVerifyType = 2;
		public static final int GuestVerifyType = 3;
	}

	public void initDodSDKUser() {
		mUin = "";
		mCreateTime = 0;
		mLoginTime = 0;
		mAccountType = 0;
		mToken = "";
		mVerifyType = 0;
		mNeedSetPwd = false;
		mNeedActivate = false;
		mForceSetPwd = false;
		mNeedSetMobile = false;
		mNeedSetReal = false;
		mUserName = "";
		mPhoneNum = "";
		mPwd = "";
		mBindPhoneNum = "";
		mCertificName = "";
		mIdCard = "";
		mIsAdultUser = false;
		mLeftGameTime = 0;
		mFcm = false;
		mSetTime = false;
		mShowCnt = 0;
		// StopTimer is called before the reference is dropped, since afterwards nothing here could
		// reach the timer to stop it.
		if (mDtimer != null) {
			mDtimer.StopTimer();
		}
		mDtimer = null;
		
	}
}
