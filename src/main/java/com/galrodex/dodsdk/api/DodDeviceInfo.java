/*
 * Produces one identifier for the device and caches it in static fields once a non-empty result is
 * found. The telephony device ID is preferred, then the Wi-Fi MAC address, then ANDROID_ID.
 */
package com.galrodex.dodsdk.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galrodex.dodsdk.util.DodCache;

public class DodDeviceInfo
{
	static private String deviceID = "";
	static private boolean deviceIDInited = false;

	public static String GetDeviceID()
	{
		if (deviceIDInited == false)
		{
			InitDeviceID();
		}

		return deviceID;
	}

	private static void InitDeviceID()
	{
		String id = "";
		try
		{
			Context context = DodCache.getInstance().getApplicationContext();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = null;
			try
			{
				deviceId = tm.getDeviceId();
			}
			catch(SecurityException e)
			{
				// no phone-state permission: fall back to the MAC address or ANDROID_ID
			}
			// The telephony ID is rejected when it is null, empty, shorter than 7 characters or
			// contains "000000"; for example, "000000000000000" falls through to the MAC address.
			if (deviceId == null || "".equals(deviceId) || deviceId.contains("000000") || deviceId.length() < 7)
			{
				// 取mac地址
				WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				String mac = info.getMacAddress();
				if(mac == null || "".equals(mac))
				{
					mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					if(mac == null || "".equals(mac))
						mac = "";
				}
				id = mac;
			}
			else
			{
				id = deviceId;
			}
		}
		catch(Exception e)
		{
		}

		// Any failure while getting services or reading values leaves id empty.
		deviceID = id;
		// an empty id is read again next time
		deviceIDInited = !"".equals(id);
	}
}
