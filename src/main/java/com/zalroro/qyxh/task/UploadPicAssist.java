/*
 * Gathers strings put through the pool and passes them to the page in a WebView by calling the
 * script function receiveUpload. A batch goes out at 15 items or 2 s after the last put, on the
 * light-work thread.
 */
package com.zalroro.qyxh.task;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadPicAssist extends UpdateDeleteHandlerPool<String>{

	
	/**缓存中item的最大数目,达到之后立即处理. <br/>**/
	private static final int NUMBER_CATCH_CAPACITY=15;
	
	/**当handler中的执行最大的相隔时间, 类似于view中的scrollby的顺滑效果.<br/>**/
	private static final int TIME_CATCH_EXPIRE=2000;
	
	private static final String TAG="message.db.assist"; 

	/** 弱引用，页面所在的Activity销毁后不会被这里留住 */
	private WeakReference<WebView> mWebview;	
	
	UploadPicAssist(WebView webview){
		super(NUMBER_CATCH_CAPACITY,TIME_CATCH_EXPIRE);
		setWebView(webview);
	}

	/**
	 * Replaces the reference on every call, so later batches go to the most recently set WebView.
	 */
	void setWebView(WebView webview){
		mWebview= new WeakReference<WebView>(webview);
	}
	@Override
	protected void onDoUpdateDeleteItems(HashSet<String> updateItems, HashSet<String> deleteItems) {
		// Delete items are dropped. With no updates, or once the page is gone, no script is loaded.
		WebView webview=mWebview.get();
		if(updateItems.size()>0&&webview!=null){	
			Iterator<String> iterator=updateItems.iterator();
			// The array is filled in HashSet order, not in the order the items were put. For "a"
			// and "b", toString gives ["a","b"], and quote wraps that as one string literal that
			// the page must parse itself.
			JSONArray arr=new JSONArray();
			while(iterator.hasNext()){
				arr.put(iterator.next());
			}
			// 以转义后的JS字符串字面量传入,避免内容中的引号破坏脚本
			webview.loadUrl("javascript:receiveUpload("+JSONObject.quote(arr.toString())+")");
		}
	}
	
	
}
