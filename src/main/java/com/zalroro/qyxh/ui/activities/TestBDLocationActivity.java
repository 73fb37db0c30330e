/*
 * Builds a vertical layout in code with a text view, two buttons and a progress web view, loads a
 * fixed page into the web view and exposes a JavaScript bridge to it under the name
 * IConstants.ANDROID_JS. Location fixes, camera results and upload results arrive through the
 * LocationDeal callbacks. Each result is shown in the text view. Location and upload results are
 * also pushed into the page by calling its receiveLocation or receiveUpload function. The webView
 * field is created in onLoadContent and used by initViews, initData, setListener and the inner
 * bridge class, so those depend on onLoadContent running first.
 */
package com.zalroro.qyxh.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.zalroro.qyxh.actionbar.QY_ActionBar;
import com.zalroro.qyxh.app.LocationDeal;
import com.zalroro.qyxh.base.BaseActionBarActivity;
import com.zalroro.qyxh.base.BaseAndroidJS;
import com.zalroro.qyxh.entity.JSLocation;
import com.zalroro.qyxh.utils.IConstants;
import com.zalroro.qyxh.views.ProgressWebView;

import org.json.JSONObject;

/**
 * 打开android webview页面，将获取的位置传给页面
 */
public class TestBDLocationActivity extends
		BaseActionBarActivity<QY_ActionBar> implements LocationDeal {

	/**
	 * Both buttons are created in onLoadContent and get their listeners in setListener.
	 */
	private Button btnStartLocation, btnStartCamera;
	/**
	 * Shows the latest JSON location, camera result or upload result as plain text.
	 */
	private TextView textView;
	/**
	 * The wrapper's getWebView() gives the WebView that is configured and driven, and getView()
	 * gives the view added to the layout.
	 */
	private ProgressWebView webView;

	@Override
	protected void onLoadActionBar() {

	}

	@SuppressLint("SetJavaScriptEnabled")
	@JavascriptInterface
	@Override
	protected void onLoadContent() {
		// The layout is built in code instead of being inflated, and it fills the screen.
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		textView = new TextView(mContext);
		ll.addView(textView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		btnStartLocation = new Button(mContext);
		btnStartLocation.setText("定位");
		ll.addView(btnStartLocation, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		btnStartCamera = new Button(mContext);
		btnStartCamera.setText("扫一扫");
		ll.addView(btnStartCamera, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		webView = new ProgressWebView(mContext);
		// JavaScript is needed so the page can call the bridge and so the javascript: URLs sent
		// from location and onReceiveUploadFIleResult can run.
		webView.getWebView().getSettings().setJavaScriptEnabled(true);
		webView.getWebView().getSettings().setDomStorageEnabled(true);
		ll.addView(webView.getView(), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(ll);

	}

	@Override
	protected void initViews() {
		// Alerts keep their default handling and are also shown as a long toast.
		webView.setOnLoadUrlListener(new ProgressWebView.OnLoadUrlListener() {

			@Override
			public void onJsAlert(WebView view, String url, String message,
					JsResult result) {
				super.onJsAlert(view, url, message, result);
				Toast.makeText(mContext, message,Toast.LENGTH_LONG) .show();
			}
		});
		webView.getWebView().loadUrl(
				"https://phone.test.portal.example/page/mobile/phone/interface/gps.jsp");
	}

	@Override
	protected void initData() {
		// The WebView exposes an added interface only to pages loaded after this call, so a reload
		// through either button also makes the bridge available.
		webView.getWebView().addJavascriptInterface(new AndroidJs(mContext), IConstants.ANDROID_JS);
	}

	@Override
	protected void setListener() {
		// Both buttons load the same page, whatever their labels say.
		btnStartLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.getWebView()
						.loadUrl(
								"https://phone.test.portal.example/page/mobile/phone/interface/gps.jsp");
			}
		});
		btnStartCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.getWebView()
						.loadUrl(
								"https://phone.test.portal.example/page/mobile/phone/interface/gps.jsp");
			}
		});
	}

	@Override
	public void location(BDLocation location) {
		super.location(location);
		// Coordinates become strings by concatenation, for example 39.9 becomes "39.9".
		JSLocation jsLocation = new JSLocation(mContext, location.getLatitude()
				+ "", location.getLongitude() + "", location.getAddrStr());
		// The same JSON text is displayed and also passed to the page.
		String loc = new Gson().toJson(jsLocation);
		textView.setText(loc);
		// pass the value as an escaped JS string literal
		webView.getWebView().loadUrl("javascript:receiveLocation(" + JSONObject.quote(loc) + ")");
	}

	@Override
	public void onReceiveCameraResult(String result_camera) {
		super.onReceiveCameraResult(result_camera);
		// Camera results are only displayed and are not forwarded to the page.
		textView.setText(result_camera);
	}

	@Override
	public void onReceiveUploadFIleResult(String result_upload) {
		super.onReceiveUploadFIleResult(result_upload);
		textView.setText(result_upload);
		// quote wraps the text in double quotes and escapes it, so a result that contains quotes
		// or newlines stays a single JS string argument, for example a"b becomes "a\"b".
		webView.getWebView().loadUrl(
				"javascript:receiveUpload(" + JSONObject.quote(result_upload) + ")");
	}

	/**
	 * The class is inner so that it can hand the enclosing webView to the base bridge, which means
	 * webView must already exist when it is constructed.
	 */
	public class AndroidJs extends BaseAndroidJS {
		public AndroidJs(Activity activity) {
			super(activity, webView);
		}
	}
}
