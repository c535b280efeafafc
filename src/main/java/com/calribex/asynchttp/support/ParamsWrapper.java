/*
 * Collects request parameters in insertion order and encodes them as key=value pairs joined by &,
 * with each side URL-encoded as UTF-8.
 */
package com.calribex.asynchttp.support;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters, encoded as a UTF-8 form or query string. */
public class ParamsWrapper {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * A null value is skipped, so the key is left out of the request rather than sent empty; a
	 * repeated key keeps its first position but takes the last value.
	 */
	public void put(String key, String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	public String encode() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
