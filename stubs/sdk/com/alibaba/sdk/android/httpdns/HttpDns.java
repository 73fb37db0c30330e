/*
 * Stand-in for Alibaba HTTPDNS's HttpDns: hands out one HttpDnsService per account id. The
 * services resolve with the system resolver; no HTTPDNS server is asked.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HttpDns {
	private static final Map<String, HttpDnsService> services = new HashMap<String, HttpDnsService>();

	private HttpDns() {}

	public static synchronized HttpDnsService getService(Context context, String accountId) {
		HttpDnsService service = services.get(accountId);
		if (service == null) {
			service = new HttpDnsService();
			services.put(accountId, service);
		}
		return service;
	}
}
