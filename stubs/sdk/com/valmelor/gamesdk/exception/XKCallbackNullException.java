// Stand-in for the channel SDK's exception of this name (the channel SDK is not part of this project).
package com.valmelor.gamesdk.exception;

public class XKCallbackNullException extends Exception {
	public XKCallbackNullException(String msg) {
		super(msg);
	}
}
