/*
 * Single-method callback, so the game can pass a lambda, as MainActivity does.
 */
package com.calribex.inface;

/** The game's callback for each SDK call: a code (0 for success) and a text or JSON. */
public interface XmwIDispatcherCallback {
	void onFinished(int code, String data);
}
