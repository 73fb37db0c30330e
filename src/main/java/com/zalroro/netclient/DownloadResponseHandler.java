/*
 * Response handler that streams the body into a given file and keeps its RequestOpt; by default it
 * only logs, the saved path on success and the status and error on failure, so callers override
 * onSuccess to act on the file.
 */
package com.zalroro.netclient;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.zalroro.common.util.LogUtil;

import org.apache.http.Header;

import java.io.File;

/**
 * 下载到文件的响应处理
 */
public class DownloadResponseHandler extends FileAsyncHttpResponseHandler {
	private static final String TAG = "DownloadResponseHandler";
	private RequestOpt opt;

	public DownloadResponseHandler(File file, RequestOpt opt) {
		// The library writes the response body into this file.
		super(file);
		this.opt = opt;
	}

	public RequestOpt getOpt() {
		return opt;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		LogUtil.i(TAG, "下载完成：" + file.getPath());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		// Status is 0 when no HTTP response arrived, for example on a connection error.
		LogUtil.i(TAG, "下载失败：" + statusCode + " " + throwable);
	}
}
