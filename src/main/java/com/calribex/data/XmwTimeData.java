/*
 * Process-wide singleton holding game and session data in public, mutable fields, so every reader
 * sees the latest write. The hosts and the SDK version are preset; the app ids, game version, key,
 * version code and channel are filled in at init, as SdkTest checks afterwards.
 */
package com.calribex.data;

/** What the SDK knows of the game and its session: meta-data, versions, channel and server hosts. */
public class XmwTimeData {
	private static final XmwTimeData instance = new XmwTimeData();

	public String ahost = "http://api.xmw.example";
	public String ohost = "http://open.xmw.example";
	public String tftj_url = "http://tftj.xmw.example/tftj/active";
	public int SDKVersion = 1;

	public String OAppId;
	public String AdtAppId;
	public String GameVersion;
	public String reyunkey;
	public int versionCode;
	public String agent_id = "";
	public String PackageName;
	public String PackageName_bak;
	public boolean islandscape;
	public boolean isSimpleSDK;
	public boolean isonekey;
	public boolean isxmbpay;
	public boolean isLoginShow;
	/**
	 * access_token and mobile start as empty strings, not null; closeXmw sets access_token back to
	 * empty.
	 */
	public String access_token = "";
	public String mobile = "";
	public String exitImg;
	public String exitUrl;

	public static XmwTimeData getInstance() {
		return instance;
	}
}
