package com.zalroro.qyxh.task;

import android.webkit.WebView;

public class UploadPicManager {

	UploadPicAssist mUploadPicAssist;
	
	private static UploadPicManager mUploadPicManager;
	
	private UploadPicManager(WebView webView){
		mUploadPicAssist = new UploadPicAssist(webView);
	}
	
	/**
	 * Each call points the batches at the given webView, so a page made anew takes over from the
	 * one before it.
	 */
	public static synchronized UploadPicManager getInstance(WebView webView) {
		
		if (mUploadPicManager == null) {
			synchronized (UploadPicManager.class) {
				if (mUploadPicManager == null) {
					mUploadPicManager  = new UploadPicManager(webView);
				}
			}
		}
		mUploadPicManager.mUploadPicAssist.setWebView(webView);
		
		return mUploadPicManager;
	}
	
	/**
	 * The url is queued and delivered in batches. Repeats within one batch collapse into one.
	 */
	public void update(String url){
		mUploadPicAssist.putUpdateItem(url);
	}
	
	
}
