/*
 * Gson target for portal replies; data stays a raw JsonElement, and getData returns its JSON text
 * or null when the field was absent.
 */
package com.zalroro.qyxh.entity;

import com.google.gson.JsonElement;

/**
 * 门户接口的返回结果
 */
public class Result {
	private int status;
	private String msg;
	private JsonElement data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * data 的 JSON 文本
	 */
	public String getData() {
		return data == null ? null : data.toString();
	}
}
