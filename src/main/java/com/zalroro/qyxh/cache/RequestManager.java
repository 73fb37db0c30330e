/*
 * Keeps one manager per Context in a weak map, each with its own NetClient; cancel asks that
 * client to cancel the requests tied to the same context.
 */
package com.zalroro.qyxh.cache;

import android.content.Context;

import com.zalroro.netclient.NetClient;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 每个Context一个请求管理器，其请求都带着该Context，可一起取消
 */
public class RequestManager {
	/**
	 * Weak keys drop an entry after its Context is no longer strongly reachable elsewhere.
	 */
	private static final Map<Context, RequestManager> managers = new WeakHashMap<Context, RequestManager>();
	private Context context;
	private NetClient netClient;

	private RequestManager(Context context) {
		this.context = context;
		this.netClient = new NetClient(context);
	}

	/**
	 * Synchronized because WeakHashMap is not thread-safe; repeated calls with the same Context
	 * return the same manager.
	 */
	public static synchronized RequestManager getInstance(Context context) {
		RequestManager manager = managers.get(context);
		if (manager == null) {
			manager = new RequestManager(context);
			managers.put(context, manager);
		}
		return manager;
	}

	public NetClient getNetClient() {
		return netClient;
	}

	public void cancel() {
		netClient.cacleRequest(context);
	}
}
