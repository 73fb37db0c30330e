/*
 * Location value handed to pages as three strings; the context is transient, so Java and Gson
 * serialization leave it out by default.
 */
package com.zalroro.qyxh.entity;

import android.content.Context;

/**
 * 传给页面的位置
 */
public class JSLocation {
	private transient Context context;
	private String latitude;
	private String longitude;
	private String address;

	public JSLocation(Context context, String latitude, String longitude, String address) {
		this.context = context;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}
}
