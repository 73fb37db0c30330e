/*
 * Forwards messages unchanged to Android's debug-level log under the given tag.
 */
package com.zalroro.qyxh.utils;

import android.util.Log;

public class LogUtil {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
