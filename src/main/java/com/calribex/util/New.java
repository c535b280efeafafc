/*
 * Gson parsing that catches every exception, malformed JSON included, and returns null instead, so
 * callers must check for null.
 */
package com.calribex.util;

import com.google.gson.Gson;

public class New {
	/** The JSON as a bean of the given class, or null when it can't be read. */
	public static <T> T parse(String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}
}
