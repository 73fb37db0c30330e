/*
 * Resolves a URL's host through the Alibaba HTTPDNS service in the constructor. When an IP comes
 * back, it puts that IP in place of the first match of the host and keeps the host name for a Host
 * header. Otherwise the URL stays as given and the host stays null. A static helper reports
 * whether an HTTP proxy is set.
 */
package com.zalroro.netclient;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpDnsoperate {
	private static final String TAG = "NormalScene";
	HttpDnsService  httpdns;
	public static final String HTTPSDNSID = "YOUR_HTTPDNS_ACCOUNT_ID";
	private String newUrl = null;
	private String host = null;
	private  Context mContext = null; 
	
		
	public HttpDnsoperate(String newUrl,Context context){
		mContext = context;
		httpdns = HttpDns.getService(mContext, HTTPSDNSID);
		URL url = null;
		try {
			url = new URL(newUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// A malformed URL leaves url null, so the lookup is skipped and the original string is
		// kept.
		String ip = url != null ? httpdns.getIpByHostAsync(url.getHost()) : null;
		if(ip!=null){
			//替换url
			this.newUrl = newUrl.replaceFirst(url.getHost(), ip);
			//需要setHeader Host的host信息
			this.host = url.getHost();
		}else{
			this.newUrl = newUrl;
		}		
	}	
	
	public String getNewUrl(){
		return newUrl;
	}
	
	public String getHost(){
		return host;
	}
	
	public static boolean detectIfProxyExist(Context ctx){  
		  boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;  
		  String proxyHost;  
		  int proxyPort;  
		  if (IS_ICS_OR_LATER) {  
		    proxyHost = System.getProperty("http.proxyHost");  
		    String port = System.getProperty("http.proxyPort");  
		    // A missing port property becomes -1, which the return treats as no proxy even when a
		    // host is set.
		    proxyPort = Integer.parseInt(port != null ? port : "-1");  
		  } else {  
		    proxyHost = Proxy.getHost(ctx);  
		    proxyPort = Proxy.getPort(ctx);  
		  }  
		  return (proxyHost != null && proxyPort != -1);  
		}
}
