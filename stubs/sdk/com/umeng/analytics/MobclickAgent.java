/*
 * Plain stand-in for the Umeng analytics SDK's MobclickAgent: the calls do nothing; no analytics
 * are recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private MobclickAgent() {}

	public static void onResume(Context context) {}

	public static void onPause(Context context) {}
}
