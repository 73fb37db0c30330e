/*
 * Collects one request's options through chainable setters, defaulting to POST with a JSON content
 * type. The base URL is static and shared by every instance. setUrl chooses it, and setAbsoluteUrl
 * joins it with a relative path after HttpDnsoperate tries to swap its host for an IP, adding a
 * Host header when that succeeds. setUrl must run before setAbsoluteUrl to change the result, and
 * the constructor's context must be non-null because setAbsoluteUrl uses it.
 */
package com.zalroro.netclient;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zalroro.common.application.ZalroroApplication;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * HTTP请求选项类
 */
public class RequestOpt {
	private static final String TAG = "NormalScene";
	public static final int HTTP_REQUEST_TYPE_GET = 1;
	public static final int HTTP_REQUEST_TYPE_POST = 2;
	public static final int HTTP_REQUEST_TYPE_PUT = 3;
	public static final int HTTP_REQUEST_TYPE_DELETE = 4;

	public static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
	public static final String CONTENT_TYPE_TEXT = "text/plain; charset=UTF-8";

	private int httpRequestType = HTTP_REQUEST_TYPE_POST;
	private String absoluteUrl;
	private Header[] headers;
	private RequestParams params;
	private String contentType = CONTENT_TYPE_JSON;
	/**
	 * Copied into ServiceParams.millisSeconds by NetClient; stays 0 unless set.
	 */
	private long cacheTime = 0;
	private HttpEntity httpEntity;
	public  Context mContext = null; 
	// 自定义的baseUrl
	private static String BASE_URL = ZalroroApplication.getStringResource("BASE_URL");
	// PAD底层UR
	private static final String PAD_URL = ZalroroApplication
			.getStringResource("PAD_URL");

	/**
	 * Starts as BASE_URL and is only read and written through its static accessors; no request URL
	 * in this class uses it.
	 */
	private static String sec_url = BASE_URL;

	/**
	 * Shared by all instances, so setUrl changes the base for every later setAbsoluteUrl call.
	 */
	private static String URL = BASE_URL;
	
	private String host = null;
	public static String getSec_url() {
		return sec_url;
	}

	public static void setSec_url(String sec_url) {
		RequestOpt.sec_url = sec_url;
	}

	public RequestOpt(Context context) {
		super();
		mContext = context;
	}

	public String getAbsoluteUrl() {
		return absoluteUrl;
	}

	/**
	 * 设置请求URL，sysUrl为空时使用默认URL
	 * 
	 * @param isPadReal
	 * @param sysUrl
	 */
	public static void setUrl(boolean isPadReal, String sysUrl) {
		// A null or empty sysUrl falls back by device type, e.g. setUrl(true, "") selects PAD_URL
		// and setUrl(false, null) selects BASE_URL.
		if (sysUrl != null && sysUrl.length() != 0) {
			URL = sysUrl;
		} else {
			URL = isPadReal ? PAD_URL : BASE_URL;
		}
	}

	/**
	 * 设置相对URL
	 * 
	 * @param relativeUrl
	 * @return
	 */
	public RequestOpt setAbsoluteUrl(String relativeUrl) {
		// A fresh lookup is made on each call, using the whole base URL rather than the relative
		// path.
		HttpDnsoperate httpDns = new HttpDnsoperate(URL,mContext.getApplicationContext());
		host = httpDns.getHost();
		if(host!=null){
			// The URL below now points at an IP, so the original name travels in this header;
			// calling the method twice appends a second Host header.
			setHeader("Host",host);
			this.absoluteUrl = httpDns.getNewUrl() + relativeUrl;
		}else{
			this.absoluteUrl = RequestOpt.URL + relativeUrl;
		}		
		return this;
	}

	public Header[] getHeaders() {
		return headers;
	}

	/**
	 * 设置头部
	 * 
	 * @param headers
	 * @return
	 */
	public RequestOpt setHeaders(Header[] headers) {
		// Appends rather than replaces: existing headers come first, then the new ones, so two
		// existing plus one new gives three, and a repeated key appears twice.
		if (this.headers != null) {
			Header[] nheaders = new Header[this.headers.length
					+ headers.length];
			System.arraycopy(this.headers, 0, nheaders, 0, this.headers.length);
			System.arraycopy(headers, 0, nheaders, this.headers.length,
					headers.length);
			this.headers = nheaders;
		} else {
			this.headers = headers;
		}
		return this;
	}

	/**
	 * 设置头部属性
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public RequestOpt setHeader(String key, String value) {
		return setHeaders(new Header[] { new BasicHeader(key, value) });
	}

	/**
	 * 获取提交类型
	 * 
	 * @return
	 */
	public int getHttpRequestType() {
		return httpRequestType;
	}

	/**
	 * 设置提交的类型
	 * 
	 * @param requestType
	 */
	public RequestOpt setHttpRequestType(int requestType) {
		this.httpRequestType = requestType;
		return this;
	}

	/**
	 * 获取提交的参数
	 * 
	 * @return
	 */
	public RequestParams getParams() {
		return params;
	}

	/**
	 * 设置提交参数
	 * 
	 * @param params
	 */
	public RequestOpt setParams(RequestParams params) {
		this.params = params;
		return this;
	}

	/**
	 * 获取内容类型
	 * 
	 * @return
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * 设置内容类型
	 * 
	 * @param contentType
	 * @return
	 */
	public RequestOpt setContentType(String contentType) {
		this.contentType = contentType;
		return this;
	}

	/**
	 * 获取缓存时间
	 * 
	 * @return
	 */
	public long getCacheTime() {
		return cacheTime;
	}

	/**
	 * 设置缓存时间
	 * 
	 * @param cacheTime
	 */
	public RequestOpt setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
		return this;
	}

	/**
	 * 获取HttpEntity
	 * 
	 * @return
	 */
	public HttpEntity getHttpEntity() {
		return httpEntity;
	}

	/**
	 * 设置httpEntity
	 * 
	 * @param httpEntity
	 * @return
	 */
	public RequestOpt setHttpEntity(HttpEntity httpEntity) {
		this.httpEntity = httpEntity;
		return this;
	}

}
