/*
 * Contract between the game bridge and a channel SDK. PlatformInterface creates one implementation
 * and calls initWithInstance first, passing the activity and the manifest meta-data. The game then
 * drives login, pay, logout, exit and numbered messages through it. The host activity and
 * application forward their lifecycle calls so the channel SDK sees them.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A channel platform as the game sees it: login, pay, messages, and the activity and application
 * calls forwarded to it.
 */
public interface IThirdPlatform {
    boolean supportSwitchAccount();

    boolean quickLogin();

    String getChannelName();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    String getSdkCountryInfo();

    void preventIndulge();

    void reqSpringGameFBAct(int action, boolean android);

    void initThirdSdk();

    void initWithInstance(Activity mainActivity, Bundle metaData);

    int login();

    void GameToPlatformLogout();

    void doSdkPay(String itemID, String itemName, String payParam, int num, float money, String extData);

    int exitGame();

    void DealMessage(int msgType, String data);

    // activity中对应的方法转发
    void onStart();

    void onResume();

    void onRestart();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    // application中对应的方法转发
    void attachBaseContext(Context base);
}
