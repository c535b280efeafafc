// Stand-in for the channel SDK's pass-through order data (the channel SDK is not part of this project).
package com.valmelor.gamesdk.keep;

public class ExtraData {
	public final String serverName, subject;

	private ExtraData(String serverName, String subject) {
		this.serverName = serverName;
		this.subject = subject;
	}

	public static ExtraData build(String serverName, String subject) {
		return new ExtraData(serverName, subject);
	}
}
