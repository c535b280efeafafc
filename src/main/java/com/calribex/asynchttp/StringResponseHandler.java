/*
 * Callback base class that AsyncHttpConnection calls exactly once per request with the reply body,
 * url and code.
 */
package com.calribex.asynchttp;

import java.net.URL;

/**
 * Receives a reply on the main thread: the body (also on non-2xx codes), the url and the HTTP code,
 * or 1001 with "timeout" and 1002 on another network failure.
 */
public abstract class StringResponseHandler {
	protected abstract void onResponse(String content, URL url, int code);
}
