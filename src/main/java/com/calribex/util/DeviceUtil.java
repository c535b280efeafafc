/*
 * Singleton that reads device identifiers from system services: the IMEI comes from
 * TelephonyManager, while the MAC and IP addresses come from the current Wi-Fi connection info.
 */
package com.calribex.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/** The device's IMEI, Wi-Fi MAC and IP address, for the ad-attribution call. */
public class DeviceUtil {
	private static final DeviceUtil instance = new DeviceUtil();

	public static DeviceUtil getInstance() {
		return instance;
	}

	public String IMEI(Context con) {
		return ((TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public String MAC1(Context con) {
		return wifi(con).getMacAddress();
	}

	/**
	 * getIpAddress packs the address lowest byte first, so each byte is shifted down and masked;
	 * for example 0x0100A8C0 gives 192.168.0.1.
	 */
	public String IP(Context con) {
		int ip = wifi(con).getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	private WifiInfo wifi(Context con) {
		return ((WifiManager) con.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
	}
}
