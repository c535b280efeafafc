/*
 * Lazily created singleton that passes the ad app id and the channel from XmwTimeData to
 * JrttActivation. initJRTT must run after init has filled AdtAppId and agent_id; otherwise it
 * sends null and an empty string.
 */
package com.calribex.prestener;

import android.content.Context;

import com.calribex.data.XmwTimeData;
import com.jrtt.ad.JrttActivation;

/** Starts the ad platform's activation (头条) with the game's ad id and channel. */
public class XMWPrestener {
	private static XMWPrestener instance;

	/**
	 * synchronized so two threads making the first call concurrently still create only one
	 * instance.
	 */
	public static synchronized XMWPrestener getInstance(Context con) {
		if (instance == null) {
			instance = new XMWPrestener();
		}
		return instance;
	}

	public void initJRTT(Context con) {
		JrttActivation.activate(con, XmwTimeData.getInstance().AdtAppId, XmwTimeData.getInstance().agent_id);
	}
}
