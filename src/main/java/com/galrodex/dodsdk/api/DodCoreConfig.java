/*
 * Holds the SDK's process-wide settings in static fields and fills them in two stages during Init.
 * First the asset file urlConfig.json may replace the debug and release host, agreement and
 * privacy URLs. Then the debug flag picks which set becomes live, and the fcm page URLs are built
 * from the chosen host. Last, four requests are posted through DodSdkEngine, and their callbacks
 * overwrite the help URL, play-time limits, login options, support URL and notice texts whenever
 * each reply arrives. Code that reads these fields before then sees the defaults below, and a
 * failed or malformed reply leaves the affected fields unchanged.
 */
package com.galrodex.dodsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.galrodex.dodsdk.callback.RequestCallback;
import com.galrodex.dodsdk.util.ConstantsText;
import com.galrodex.dodsdk.util.DodCache;
import com.galrodex.dodsdk.util.DodSdkLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DodCoreConfig {
	static public String DebugHostUrl = "http://test.apiv2.sdkhost.example/";
	static public String DebugHelpUrl = "http://test.apiv2.sdkhost.example/help/index.html";
	static public String DebugXieyiUrl = "http://test.apiv2.sdkhost.example/help/notice/service.html";
	static public String DebugYinSiUrl = "http://test.apiv2.sdkhost.example/help/notice/privacy.html";

	static public String ReleaseHostUrl = "http://apiv2.sdkhost.example/";
	static public String ReleaseHelpUrl = "http://apiv2.sdkhost.example/help/index.html";
	static public String ReleaseXieyiUrl = "http://apiv2.sdkhost.example/help/notice/service.html";
	static public String ReleaseYinSiUrl = "http://apiv2.sdkhost.example/help/notice/privacy.html";
	
	/**
	 * The live URLs start on the debug set, and Init reassigns all four, so these values only hold
	 * before Init runs.
	 */
	static public String URL = DebugHostUrl;
	static public String HelpUrl = DebugHelpUrl;
	static public String XieyiUrl = DebugXieyiUrl;
	static public String YinSiUrl = DebugYinSiUrl;
	/**
	 * These are relative paths until Init prefixes them with the chosen host, so they become the
	 * host plus help/fcm.html and help/fcm_detail.html.
	 */
	static public String FcmUrl = "help/fcm.html";
	static public String FcmDetailUrl = "help/fcm_detail.html";

	static public String m_shushuReportUrl = "https://public.upload.tga.sdkhost.example:8991/sync_data";
	static public String m_shushuAppId = "";

	static public String KefuUrl = "";

	/**
	 * Login method switches. The login-config reply only ever clears the flash and mobile flags,
	 * while it recomputes the guest flag each time the reply carries block_login_type.
	 */
	static public boolean LoginTypeFlash = true;
    static public boolean LoginTypeGuest = false;
 	static public boolean LoginTypeMobile = true;
	 
	  

	static public String AppID = "";

	static public String FlashAppId = "";
	
	static public String Version = "3.8.3";
	 
	/**
	 * These defaults hold until the fcm-config reply replaces them: both not-adult limits are
	 * 1*90*60 = 5400, and the service interval bounds are 8 and 22.
	 */
	static public int guest_total_time = 3600;
	static public int not_adult_holiday_online_time = 1*90*60;
	static public int not_adult_normal_online_time = 1*90*60;
	static public int not_adult_service_interval_min = 8;
	static public int not_adult_service_interval_max = 22;

	public static void Init(String appid, boolean is_debug) {
		AppID = appid;
		// The asset read runs first so its URLs are in place before the debug flag copies one set
		// into the live fields; in the other order the live URLs would ignore urlConfig.json.
		getAssetsConfigUrl(DodCache.getInstance().getApplicationContext());
		
		if (is_debug) {
			URL = DebugHostUrl;
			HelpUrl = DebugHelpUrl;
			XieyiUrl = DebugXieyiUrl;
			YinSiUrl = DebugYinSiUrl;
		}else {
			URL = ReleaseHostUrl;
			HelpUrl = ReleaseHelpUrl;
			XieyiUrl = ReleaseXieyiUrl;
			YinSiUrl = ReleaseYinSiUrl;
		}
	
		// These are built after the branch so they follow the chosen host. Help URLs are not taken
		// from the asset file, so HelpUrl stays a built-in default until a help_url reply arrives.
		FcmUrl = URL + "help/fcm.html";
		FcmDetailUrl = URL + "help/fcm_detail.html";

		// Each request is posted separately and may complete in any order; nothing waits for them,
		// so Init returns before any reply is applied.
		DodCoreConfig.getURL(appid);
		DodCoreConfig.getFcmCfg(appid);
		DodCoreConfig.getLoginConfig(appid);
		DodCoreConfig.getTextConfig(appid);
	}
	
	private static void getURL(final String appid) {
        DodSdkEngine.post(new Runnable() {
            public void run() {
                DodUserManager.getInstance().getURL(appid, new RequestCallback() {
                    public void onSuccess(Object object) {
                        try {
                            // If the reply is not a JSONObject or lacks help_url, the read throws
                            // into the catch below and HelpUrl keeps the value Init gave it; an
                            // empty help_url is ignored in the same way.
                            JSONObject jobj = (JSONObject) object;
                            String url = jobj.getString("help_url");
                            if (!TextUtils.isEmpty(url)) {
                                HelpUrl = url;
                                DodSdkLogger.d("DodSdk", "HelpUrl:" + HelpUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    public void onFail(Object errorMsg) {
                        DodSdkLogger.d("DodSdk", "" + errorMsg);
                    }
                });
            }
        });
    }

	private static void getFcmCfg(final String appid) {
        DodSdkEngine.post(new Runnable() {
            public void run() {
                DodUserManager.getInstance().getFcmCfg(appid, new RequestCallback() {
                    public void onSuccess(Object object) {
                    	JSONObject obj = (JSONObject) object;
                		if (obj != null) {
                			try {
                				// Each key is optional and only present keys overwrite. If one
                				// getInt fails, fields assigned before it keep their new values
                				// and the later ones keep their old values.
                				if (obj.has("guest_total_time")){
    								guest_total_time = obj.getInt("guest_total_time");
    							}
								if (obj.has("not_adult_holiday_online_time")){
									not_adult_holiday_online_time = obj.getInt("not_adult_holiday_online_time");
								}
								if (obj.has("not_adult_normal_online_time")){
									not_adult_normal_online_time = obj.getInt("not_adult_normal_online_time");
								}
								if (obj.has("not_adult_service_interval")){
									// Element 0 is read as the minimum and element 1 as the
									// maximum. An array with only one entry updates the minimum
									// and then throws.
									JSONArray arr = obj.getJSONArray("not_adult_service_interval");
	                				not_adult_service_interval_min = arr.getInt(0);
	                				not_adult_service_interval_max = arr.getInt(1);
	                			}
							} catch (JSONException e) {
								e.printStackTrace();
							}
            			}
                    }
                    public void onFail(Object errorMsg) {
                    }
                });
            }
        });
    }

	private static void getLoginConfig(final String appid) {
        DodSdkEngine.post(new Runnable() {
            public void run() {
                DodUserManager.getInstance().getLoginConfig(appid, new RequestCallback() {
                    public void onSuccess(Object object) {
                    	JSONObject obj = (JSONObject) object;
                		if (obj != null) {
                			try {
                				if (obj.has("kefu_url")){
    								KefuUrl = obj.getString("kefu_url");
    							}
                				// Without block_login_type the flags keep their values, so the
                				// guest flag stays false by default.
                				if (obj.has("block_login_type")){
    								JSONArray arr = obj.getJSONArray("block_login_type");
    								// An empty list returns from onSuccess early; kefu_url has
    								// already been applied above.
    								if (arr.length() <= 0) {
    									// nothing is blocked
    									LoginTypeGuest = true;
    									return;
    								}
            						boolean isGuest = false;
    								for (int i=0; i<arr.length(); i++) {
        								String loginType = arr.getString(i);
        								if (loginType.equals("flash")) {
    										LoginTypeFlash = false;
    									}
        								if (loginType.equals("guest")) {
											isGuest = true;
        									LoginTypeGuest = false;
    									}
        								if (loginType.equals("mobile")) {
        									LoginTypeMobile = false;
    									}
    								}
									// The guest flag is settled after the loop from isGuest. For
									// example, ["flash"] gives flash false and guest true, while
									// ["guest","mobile"] gives guest false and mobile false and
									// leaves flash untouched.
									if(isGuest == true){
										LoginTypeGuest = false;
									}else{
										LoginTypeGuest = true;
									}

    							}
							} catch (JSONException e) {
								e.printStackTrace();
							}
            			}
                    }
                    public void onFail(Object errorMsg) {
                    }
                });
            }
        });
    }

	private static void getTextConfig(final String appid) {
        DodSdkEngine.post(new Runnable() {
            public void run() {
                DodUserManager.getInstance().getTextConfig(appid, new RequestCallback() {
                    public void onSuccess(Object object) {
                    	JSONObject obj = (JSONObject) object;
                		if (obj != null) {
							// DodNotAdultNotInLoginTime marks that the text set is present;
							// without it none of the three ConstantsText strings change.
							if(obj.has("DodNotAdultNotInLoginTime") == false){
								return;
							}
                			try {
                				// The strings are assigned in order, so if a later key is missing,
                				// the earlier strings have already been replaced when the
                				// exception is caught.
                				ConstantsText.DodNotAdultTimeEnd = obj.getString("DodNotAdultTimeEnd");
                				ConstantsText.DodNotAdultNotInLoginTime = obj.getString("DodNotAdultNotInLoginTime");
                				ConstantsText.DodNotAdultMonFillChargeTips = obj.getString("DodNotAdultMonFillChargeTips");
								
								DodSdkLogger.d("DodSdk", "getTextConfig success");
							} catch (JSONException e) {
								e.printStackTrace();
							}
            			}
                    }
                    public void onFail(Object errorMsg) {
                    }
                });
            }
        });
    }

	/**
	 * Reads the asset one byte at a time into memory and decodes it with the platform default
	 * charset. A missing file or any parse error ends in the catch and keeps the built-in URLs.
	 */
	private static void getAssetsConfigUrl(Context context) {
		try {
			InputStream is = context.getResources().getAssets().open("urlConfig.json");//你的assets文件夹里面的jsom文件名
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int i = -1;
			while ((i = is.read()) != -1) {
				bos.write(i);
			}
			is.close();

			String result = bos.toString();

			if (result == null || result == "") {
				return;
			}

			JSONObject root = new JSONObject(result);

			// All six keys are required. The first missing one stops the reads, leaving earlier
			// fields replaced and later ones at their defaults.
			DebugHostUrl = root.getString("DebugHostUrl");
			DebugXieyiUrl = root.getString("DebugXieyiUrl");
			DebugYinSiUrl = root.getString("DebugYinSiUrl");

			ReleaseHostUrl = root.getString("ReleaseHostUrl");
			ReleaseXieyiUrl = root.getString("ReleaseXieyiUrl");
			ReleaseYinSiUrl = root.getString("ReleaseYinSiUrl");

			DodSdkLogger.d("DodSdk", "ReleaseHostUrl:"+ReleaseHostUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
