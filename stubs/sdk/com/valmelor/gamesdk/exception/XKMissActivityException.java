// Stand-in for the channel SDK's exception of this name (the channel SDK is not part of this project).
package com.valmelor.gamesdk.exception;

public class XKMissActivityException extends Exception {
	public XKMissActivityException(String msg) {
		super(msg);
	}
}
