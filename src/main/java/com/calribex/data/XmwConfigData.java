/*
 * Process-wide singleton that holds the server's settings and the signed-in account in public,
 * mutable fields, which other classes and the tests read and write directly.
 */
package com.calribex.data;

/** The server's configuration for this client, and the account that signed in. */
public class XmwConfigData {
	private static final XmwConfigData instance = new XmwConfigData();

	public String account = "";
	public String real_name_auth;
	public String force_real_name_auth;
	public boolean isOld;
	public String buoy;
	public String changeUser;
	public String deny_xmbpay;

	public static XmwConfigData getInstance() {
		return instance;
	}
}
