/*
 * Stand-in for Alibaba HTTPDNS's HttpDnsService: instead of an HTTPDNS server, host names are
 * resolved with the system resolver on a background thread and the answers are cached.
 */
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsService {
	private final ConcurrentHashMap<String, String> ips = new ConcurrentHashMap<String, String>();
	// Hosts with a look-up running, so each is looked up once at a time.
	private final ConcurrentHashMap<String, Boolean> pending = new ConcurrentHashMap<String, Boolean>();

	HttpDnsService() {}

	/**
	 * Returns the cached IP of the host, or null while none is cached; in that case a look-up is
	 * started unless one is already running. A failed look-up caches nothing, so a later call
	 * tries again.
	 */
	public String getIpByHostAsync(String host) {
		if (host == null || host.length() == 0) {
			return null;
		}
		String ip = ips.get(host);
		if (ip == null && pending.putIfAbsent(host, Boolean.TRUE) == null) {
			lookUp(host);
		}
		return ip;
	}

	private void lookUp(final String host) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ips.put(host, InetAddress.getByName(host).getHostAddress());
				} catch (Exception e) {
					// Nothing is cached.
				} finally {
					pending.remove(host);
				}
			}
		}, "HttpDns " + host).start();
	}
}
