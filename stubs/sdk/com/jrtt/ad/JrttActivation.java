// Stand-in for the ad platform's activation (头条), which is not part of this project: it keeps the
// ad app id and channel that it was started with.
package com.jrtt.ad;

import android.content.Context;

public class JrttActivation {
	public static String appId;
	public static String channel;

	public static void activate(Context con, String adAppId, String adChannel) {
		appId = adAppId;
		channel = adChannel;
	}
}
