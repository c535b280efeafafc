// Stand-in for the channel SDK's exception of this name (the channel SDK is not part of this project).
package com.valmelor.gamesdk.exception;

public class XKPayInfoNullException extends Exception {
	public XKPayInfoNullException(String msg) {
		super(msg);
	}
}
