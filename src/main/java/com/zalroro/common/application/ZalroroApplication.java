/*
 * Application that stores itself in a static field during onCreate so static helpers can reach app
 * resources.
 */
package com.zalroro.common.application;

import android.app.Application;

public class ZalroroApplication extends Application {
	private static ZalroroApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static ZalroroApplication getInstance() {
		return instance;
	}

	/**
	 * 按名称读取字符串资源，没有时返回null
	 */
	public static String getStringResource(String name) {
		// getIdentifier returns 0 when no string resource has that name, which becomes null below.
		int id = instance.getResources().getIdentifier(name, "string", instance.getPackageName());
		return id == 0 ? null : instance.getString(id);
	}
}
