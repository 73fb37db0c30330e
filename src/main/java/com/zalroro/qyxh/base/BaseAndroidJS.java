/*
 * Object a page calls through its JavaScript bridge, holding the hosting activity and web view.
 * startLocation starts the activity's location client on the UI thread, which requires the
 * activity to implement LocationDeal. takePhoto launches the system camera to write into a fixed
 * file and expects the activity to handle REQUEST_CAMERA.
 */
package com.zalroro.qyxh.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import com.zalroro.qyxh.app.LocationDeal;
import com.zalroro.qyxh.utils.AndroidUtil;
import com.zalroro.qyxh.views.ProgressWebView;

import java.io.File;

/**
 * 网页通过 android_js 调用的本地方法
 */
public class BaseAndroidJS {
	/** 相机拍照的请求码，结果在BaseActivity.onActivityResult中上传 */
	public static final int REQUEST_CAMERA = 1125;

	protected Activity mActivity;
	protected ProgressWebView mWebView;

	public BaseAndroidJS(Activity activity, ProgressWebView webView) {
		mActivity = activity;
		mWebView = webView;
	}

	/**
	 * 开始定位，位置交给页面所在Activity的location方法
	 */
	@JavascriptInterface
	public void startLocation() {
		// Bridge methods are called on a WebView background thread, so starting the client is
		// posted to the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((LocationDeal) mActivity).getLocationClient().start();
			}
		});
	}

	/**
	 * 用系统相机拍照，照片保存到AndroidUtil.getCameraPath
	 */
	@JavascriptInterface
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera save the full image at this path, and each shot overwrites
		// the same camera.jpg.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AndroidUtil.getCameraPath(mActivity))));
		mActivity.startActivityForResult(intent, REQUEST_CAMERA);
	}
}
