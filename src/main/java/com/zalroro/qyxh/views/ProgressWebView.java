/*
 * Wraps a WebView under a thin horizontal progress bar in a vertical LinearLayout, which the host
 * uses as its content view. A WebChromeClient moves the bar, sends JS alerts to an optional
 * listener and answers file inputs by opening an image picker with REQUEST_FILE_CHOOSER. The
 * page's callback waits until the host passes the picked Uri through getUploadMessage. The context
 * must be an Activity for the picker to start.
 */
package com.zalroro.qyxh.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度条的WebView
 */
public class ProgressWebView {
	/** 网页选择文件的请求码，结果在BaseActivity.onActivityResult中处理 */
	public static final int REQUEST_FILE_CHOOSER = 333;
	/**
	 * Bar height in raw pixels, passed directly as a layout height.
	 */
	private static final int PROGRESS_HEIGHT = 6;

	private Context mContext;
	private LinearLayout mView;
	private ProgressBar mProgressBar;
	private WebView mWebView;
	private OnLoadUrlListener mOnLoadUrlListener;
	private ValueCallback<Uri[]> mFilePathCallback;

	public ProgressWebView(Context context) {
		mContext = context;
		mView = new LinearLayout(context);
		mView.setOrientation(LinearLayout.VERTICAL);
		// The horizontal style shows progress on a 0 to 100 bar rather than a spinner, which
		// matches WebView's progress values.
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mView.addView(mProgressBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PROGRESS_HEIGHT));
		mWebView = new WebView(context);
		mView.addView(mWebView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar hides at 100 and shows again when the next load reports less than 100.
				mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// With no listener the default WebChromeClient handling applies.
				if (mOnLoadUrlListener == null) {
					return super.onJsAlert(view, url, message, result);
				}
				mOnLoadUrlListener.onJsAlert(view, url, message, result);
				// Returning true means the listener owns the JsResult and must confirm or cancel
				// it, or the page's script stays blocked.
				return true;
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Only the latest callback is kept, so a second file input before a result
				// replaces the first.
				mFilePathCallback = filePathCallback;
				// The picker result goes to the hosting activity's onActivityResult under
				// REQUEST_FILE_CHOOSER.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				((Activity) mContext).startActivityForResult(Intent.createChooser(intent, null),
						REQUEST_FILE_CHOOSER);
				return true;
			}
		});
	}

	public View getView() {
		return mView;
	}

	public WebView getWebView() {
		return mWebView;
	}

	public void setOnLoadUrlListener(OnLoadUrlListener listener) {
		mOnLoadUrlListener = listener;
	}

	/**
	 * 把选中的文件交给网页等待的回调；网页没有在等时返回null
	 */
	public ValueCallback<Uri> getUploadMessage() {
		// Null tells the host that no page is waiting, so it can ignore the result.
		if (mFilePathCallback == null) {
			return null;
		}
		return new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				if (mFilePathCallback != null) {
					// A null Uri (picker cancelled) is passed as null so the page's input resets,
					// and a picked Uri is wrapped in a one-element array; clearing the field makes
					// a second delivery do nothing, since WebView takes one reply per callback.
					mFilePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
					mFilePathCallback = null;
				}
			}
		};
	}

	public static class OnLoadUrlListener {
		/**
		 * 网页弹出提示框，默认直接确认
		 */
		public void onJsAlert(WebView view, String url, String message, JsResult result) {
			// Confirming releases the page script blocked on alert(); a subclass that overrides
			// this must still confirm or cancel.
			result.confirm();
		}
	}
}
