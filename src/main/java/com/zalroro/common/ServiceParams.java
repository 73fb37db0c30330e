/*
 * Mutable bundle of one request's client, URL, content type, body, timeout-like value and response
 * handler, handed to each IService; getInstance returns a new instance with every field null or
 * zero.
 */
package com.zalroro.common;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.HttpEntity;

/**
 * 交给IService处理的请求参数
 */
public class ServiceParams {
	public AsyncHttpClient httpClient;
	public String url;
	public String contentType;
	public HttpEntity httpEntity;
	public long millisSeconds;
	public AsyncHttpResponseHandler callBack;

	public static ServiceParams getInstance() {
		return new ServiceParams();
	}
}
