/*
 * Abstract async HTTP handler that only carries the RequestOpt it was built with, so the code
 * sending the request can read it back.
 */
package com.zalroro.netclient;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 持有请求选项的响应处理
 */
public abstract class BasicResponseHandler extends AsyncHttpResponseHandler {
	private RequestOpt opt;

	public BasicResponseHandler(RequestOpt opt) {
		this.opt = opt;
	}

	public RequestOpt getOpt() {
		return opt;
	}
}
