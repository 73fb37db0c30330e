/*
 * Sends HTTP requests described by a handler's RequestOpt through the android-async-http library,
 * using one asynchronous and one synchronous client made per instance. execute picks the client
 * and lets each registered service in turn inspect the request through the object from
 * ServiceParams.getInstance() and stop it. It then dispatches by request type to GET, POST, PUT or
 * DELETE. Downloads go straight to the asynchronous client, and cancellation only reaches requests
 * made with that client.
 */
package com.zalroro.netclient;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.zalroro.common.IService;
import com.zalroro.common.ServiceParams;
import com.zalroro.common.application.ServiceManager;
import com.zalroro.common.util.LogUtil;

/**
 * HTTP网络请求实例
 */
public class NetClient {
	private static final String LOG_TAG = "NetClient";
	private Context context;
	private AsyncHttpClient httpClient;
	private SyncHttpClient syncHttpClient;

	public NetClient(Context context) {
		this.context = context;
		this.httpClient = new AsyncHttpClient();
		this.syncHttpClient = new SyncHttpClient();
	}

	/**
	 * Cancels the asynchronous client's requests for the given context, interrupting ones already
	 * running; synchronous requests are not touched.
	 */
	public void cacleRequest(Context context) {
		httpClient.cancelRequests(context, true);
	}

	/**
	 * 异步执行网络请求
	 * 
	 * @param handler
	 */
	public void executeAsync(BasicResponseHandler handler) {
		execute(handler, true);
	}

	/**
	 * 同步执行网络请求
	 * 
	 * @param handler
	 */
	public void executeSync(BasicResponseHandler handler) {
		execute(handler, false);
	}

	/**
	 * 执行下载请求
	 * 
	 * @param handler
	 */
	public void executeDownload(DownloadResponseHandler handler) {
		// Downloads skip the service chain and ignore the request type, so they are always a GET
		// on the asynchronous client.
		httpClient.get(context, handler.getOpt().getAbsoluteUrl(), handler
				.getOpt().getHeaders(), handler.getOpt().getParams(), handler);
	}

	/**
	 * 执行网络请求
	 * 
	 * @param handler
	 * @param isAsync
	 *            是否是异步
	 */
	private void execute(BasicResponseHandler handler, boolean isAsync) {
		// 同步请求在当前线程发出并处理完响应后才返回
		AsyncHttpClient httpClient = isAsync ? this.httpClient : syncHttpClient;
		// 判断是否有Service处理请求，任一Service返回false则不再发起网络请求
		if (ServiceManager.services.size() > 0) {
			// Services get the request only through this object, so every field is filled before
			// the first one runs.
			ServiceParams serviceParams = ServiceParams.getInstance();
			serviceParams.httpClient = httpClient;
			serviceParams.url = handler.getOpt().getAbsoluteUrl();
			serviceParams.contentType = handler.getOpt().getContentType();
			serviceParams.httpEntity = handler.getOpt().getHttpEntity();
			serviceParams.millisSeconds = handler.getOpt().getCacheTime();
			serviceParams.callBack = handler;
			for (IService service : ServiceManager.services) {
				// A service returning false ends execution here: no network call is made and later
				// services are not asked.
				if (!service.process(serviceParams)) {
					return;
				}
			}
		}

		LogUtil.i(LOG_TAG, "来自网络：" + handler.getOpt().getAbsoluteUrl());

		// RequestOpt defaults to POST; a type outside the four constants falls to default and
		// nothing is sent.
		switch (handler.getOpt().getHttpRequestType()) {
		case RequestOpt.HTTP_REQUEST_TYPE_GET:
			httpClient.get(context, handler.getOpt().getAbsoluteUrl(), handler
					.getOpt().getHeaders(), handler.getOpt().getParams(),
					handler);
			break;
		// POST sends the form params with the content type, while PUT below sends the HttpEntity,
		// so an entity set on a POST request is not sent.
		case RequestOpt.HTTP_REQUEST_TYPE_POST:
			httpClient.post(context, handler.getOpt().getAbsoluteUrl(), handler
					.getOpt().getHeaders(), handler.getOpt().getParams(),
					handler.getOpt().getContentType(), handler);
			break;
		case RequestOpt.HTTP_REQUEST_TYPE_PUT:
			httpClient.put(context, handler.getOpt().getAbsoluteUrl(), handler
					.getOpt().getHeaders(), handler.getOpt().getHttpEntity(),
					handler.getOpt().getContentType(), handler);
			break;
		case RequestOpt.HTTP_REQUEST_TYPE_DELETE:
			httpClient.delete(context, handler.getOpt().getAbsoluteUrl(),
					handler.getOpt().getHeaders(), handler.getOpt().getParams(),
					handler);
			break;
		default:
			break;
		}
	}
}
