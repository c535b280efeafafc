package com.calribex.util;

public class Tools {
	/** True for an http or https url with a host. */
	public static boolean matchesUrl(String url) {
		return url != null && url.matches("(?i)https?://[\\w.-]+(:\\d+)?(/\\S*)?");
	}
}
