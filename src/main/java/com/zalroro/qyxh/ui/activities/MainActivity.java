/*
 * Main screen built around one ProgressWebView. It enables JavaScript and DOM storage, exposes a
 * BaseAndroidJS bridge under IConstants.ANDROID_JS and loads the portal address that RequestOpt
 * currently holds.
 */
package com.zalroro.qyxh.ui.activities;

import android.annotation.SuppressLint;

import com.zalroro.netclient.RequestOpt;
import com.zalroro.qyxh.base.BaseActivity;
import com.zalroro.qyxh.base.BaseAndroidJS;
import com.zalroro.qyxh.utils.IConstants;
import com.zalroro.qyxh.views.ProgressWebView;

/**
 * 主界面：显示欢迎页选定的门户
 */
public class MainActivity extends BaseActivity {
	private ProgressWebView webView;

	@Override
	protected void initLayout() {
		webView = new ProgressWebView(mContext);
		setContentView(webView.getView());
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		// Without JavaScript enabled the page could not call the bridge.
		webView.getWebView().getSettings().setJavaScriptEnabled(true);
		webView.getWebView().getSettings().setDomStorageEnabled(true);
	}

	@Override
	protected void initData() {
		// The bridge is added before loadUrl because WebView exposes an added interface only to
		// pages loaded after the call.
		webView.getWebView().addJavascriptInterface(new BaseAndroidJS(this, webView), IConstants.ANDROID_JS);
		webView.getWebView().loadUrl(RequestOpt.getSec_url());
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected ProgressWebView getProgressWebview() {
		// Hands the same web view to the base class.
		return webView;
	}
}
