/*
 * Resolves an app resource id from its name and type at run time, using the context's own package
 * name.
 */
package com.brinetec.android.plugin.util;

import android.content.Context;

public class ResourceUtil {
	/** The id of the app's resource with this name and type ("drawable", "id", ...), 0 if none. */
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
