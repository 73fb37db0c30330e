/*
 * Stand-in for the Easemob chat SDK's EasyUtils (plain stand-in; no chat service): tells whether
 * this app's process is in the foreground.
 */
package com.easemob.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {
	private EasyUtils() {}

	/**
	 * True when the running process named after this package (or after the application's process
	 * name) has foreground importance; false when no such process is listed.
	 */
	public static boolean isAppRunningForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		String processName = context.getApplicationInfo().processName;
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName != null
					&& (process.processName.equals(packageName) || process.processName.equals(processName))) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
