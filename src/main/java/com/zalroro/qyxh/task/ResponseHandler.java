/*
 * Handles portal replies. The constructor stores the relative path and calls initRequestOpt, which
 * sets the URL and GET on the RequestOpt; a subclass overrides that hook to pick another method. A
 * 2xx body is decoded as UTF-8 and parsed into Result, and only status 1 reaches onStatusSuccess;
 * other statuses, parse errors and network failures are only logged.
 */
package com.zalroro.qyxh.task;

import android.content.Context;

import com.google.gson.Gson;
import com.zalroro.netclient.BasicResponseHandler;
import com.zalroro.netclient.RequestOpt;
import com.zalroro.qyxh.entity.Result;
import com.zalroro.qyxh.utils.LogUtil;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * 门户接口的响应处理：返回体为 {"status":1,"msg":"…","data":…}
 */
public class ResponseHandler extends BasicResponseHandler {
	private static final String TAG = "ResponseHandler";
	protected Context mContext;
	private String relativeUrl;

	public ResponseHandler(Context context, String relativeUrl, RequestOpt opt) {
		super(opt);
		this.mContext = context;
		this.relativeUrl = relativeUrl;
		// Called from the constructor, so an override runs before the subclass's own field
		// initializers have run.
		initRequestOpt();
	}

	/**
	 * 设置请求地址和默认的GET方式，子类先调用super再覆盖
	 */
	protected void initRequestOpt() {
		getOpt().setAbsoluteUrl(relativeUrl);
		setHttpRequestType(RequestOpt.HTTP_REQUEST_TYPE_GET);
	}

	protected void setHttpRequestType(int requestType) {
		getOpt().setHttpRequestType(requestType);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		Result result;
		try {
			// A body that is not JSON throws a RuntimeException (Gson's syntax exception), caught
			// below; an empty body makes fromJson return null.
			result = new Gson().fromJson(new String(responseBody, "UTF-8"), Result.class);
		} catch (UnsupportedEncodingException | RuntimeException e) {
			LogUtil.debug(TAG, "解析失败：" + e);
			return;
		}
		// Example: {"status":0,"msg":"no"} logs the message no and never calls onStatusSuccess.
		if (result != null && result.getStatus() == 1) {
			onStatusSuccess(result);
		} else {
			LogUtil.debug(TAG, "请求失败：" + (result == null ? null : result.getMsg()));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Covers non-2xx replies and transport errors; subclasses do not receive them unless they
		// override this method.
		LogUtil.debug(TAG, "网络出错：" + statusCode + " " + error);
	}

	/**
	 * status为1时调用
	 */
	protected void onStatusSuccess(Result result) {
	}
}
