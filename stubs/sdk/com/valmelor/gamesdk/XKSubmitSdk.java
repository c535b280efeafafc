// Stand-in for the channel SDK's role report (the channel SDK is not part of this project): it keeps
// the last role that it was given.
package com.valmelor.gamesdk;

public class XKSubmitSdk {
	public static String[] lastRole;

	public static void submitRole(String serverId, String serverName, String roleName, String roleLevel, String extra) {
		lastRole = new String[] {serverId, serverName, roleName, roleLevel, extra};
	}
}
