package com.zalroro.qyxh.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beijing.wzxny.eyuecd.R;
import com.zalroro.netclient.RequestOpt;
import com.zalroro.qyxh.base.BaseActivity;
import com.zalroro.qyxh.cache.RequestManager;
import com.zalroro.qyxh.entity.Result;
import com.zalroro.qyxh.task.ResponseHandler;
import com.zalroro.qyxh.utils.UrlConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends BaseActivity {
	private static final TelephonyManager TelephonyManager = null;
	Button button = null;
	/**
	 * Holds the issecurl string from the last successful server response and is set inside the
	 * request callback.
	 */
	String isresult;
	EditText text = null;
	private static final int DISMISS_WELCOME = 1;
	private static final int WELCOME_TIME = 2000;
	

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

	@Override
	protected void initWindow() {
		super.initWindow();
		// Passing the fullscreen flag as both value and mask turns only that flag on.
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		Window window = getWindow();
		window.setFlags(flag, flag);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_securl);
	}

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The build-time resource takes precedence over any saved domain, and a value that is
		// empty or only whitespace falls through to the next check.
		String self_secdomain = getResources().getString(com.zalroro.common.R.string.SECDOMAIN_URL);
		if(self_secdomain !=null && self_secdomain.trim().length()>0){
			SharedPreferences settings = getSharedPreferences("secdomain", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("secdomain",self_secdomain);
			// commit writes synchronously, so the domain is stored before MainActivity starts.
			editor.commit();
			Intent intent = new Intent();
			self_secdomain = "http://"+self_secdomain+".portal.example/";
			RequestOpt.setSec_url(self_secdomain);
			intent.putExtra("url",self_secdomain);
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}else{

			// 先查询已保存的域名
			String domain = getSharedPreferences("secdomain", MODE_PRIVATE).getString("secdomain",null);
			// The saved value is a bare name, so it is expanded the same way, and nothing is
			// written back because it is already stored.
			if (domain != null) {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				domain = "http://"+domain+".portal.example/";
				intent.putExtra("url", domain);
				RequestOpt.setSec_url(domain);
				startActivity(intent);
				finish();
			}else{
				String default_url = getResources().getString(com.zalroro.common.R.string.DEFAULT_URL);
				// domain is always null in this branch, so only the default resource decides. The
				// "url" extra gets the bare default name, while RequestOpt gets the full address.
				if(domain == null && default_url != null && default_url.trim().length()>0){
					SharedPreferences settings = getSharedPreferences("secdomain", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("secdomain",default_url);
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					intent.putExtra("url",default_url);
					RequestOpt.setSec_url("http://"+default_url+".portal.example/");
					startActivity(intent);
					finish();
				}else {
					// This point is reached only when all three sources are missing or blank, and
					// the form stays on screen.
					setContentView(R.layout.activity_securl);
					button = (Button) findViewById(R.id.button1);
					button.setOnClickListener(new View.OnClickListener() {
						// These fields are initialised once per listener, so every click shares
						// one editor. The ispad value written on each click is committed only with
						// a successful code.
						SharedPreferences settings = getSharedPreferences("secdomain", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();

						@Override
						public void onClick(View v) {
							// 判断是pad还是phone
							boolean isPad = UrlConstants.isPad(mContext);
							if (isPad) {
								editor.putString("ispad", "pad");
							} else {
								editor.putString("ispad", "phone");
							}
							text = (EditText) findViewById(R.id.editText2);
							final String url = text.getText().toString();
							final Intent intent = new Intent();
							// An empty code only shows a toast, and no request is sent.
							if (url == null || url.length() == 0) {
								Toast.makeText(mContext, "邀约码不能为空",
										Toast.LENGTH_SHORT).show();
							} else {
								// The code is appended to the path unchanged, for example "abc"
								// gives "rest/secdomain/abc".
								String issec = "rest/secdomain/" + url;
								RequestManager
										.getInstance(mContext)
										.getNetClient()
										.executeAsync(
												new ResponseHandler(mContext,
														issec,
														new RequestOpt(mContext)) {
													@Override
													protected void initRequestOpt() {
														super.initRequestOpt();
														// Switches this request to an HTTP PUT.
														setHttpRequestType(RequestOpt.HTTP_REQUEST_TYPE_PUT);
													}

													@Override
													protected void onStatusSuccess(
															Result result) {
														super.onStatusSuccess(result);
														// The data must be JSON object text with an issecurl
														// key. Bad JSON or a missing key throws
														// JSONException, and the user stays on the form
														// without a message.
														String data = result
																.getData();
														JSONObject job = null;
														try {
															job = new JSONObject(
																	data);
															isresult = job
																	.getString("issecurl");
															// Only the exact string "false" rejects the code,
															// and any other value, such as "true", accepts it.
															if ("false"
																	.equals(job
																			.getString("issecurl"))) {
																Toast.makeText(
																		WelcomeActivity.this.mContext,
																		"邀约码输入有误",
																		Toast.LENGTH_SHORT)
																		.show();
																return;
															} else {
																editor.putString(
																		"secdomain",
																		url);
																// The full address is built for RequestOpt, while
																// the bare code is what gets stored.
																String url_r = "http://"
																		+ url
																		+ ".portal.example/";
																RequestOpt
																		.setSec_url(url_r);
																editor.commit();
																// The extra carries the bare code, not the full
																// address.
																intent.putExtra(
																		"url",
																		url);
																SharedPreferences savedSettings = WelcomeActivity.this.getSharedPreferences(
																		"secdomain",
																		MODE_PRIVATE);

																// Reads the stored value back and prints it to
																// standard output.
																System.out
																		.println(savedSettings
																				.getString(
																						"secdomain",
																						null)
																				+ "-------------------------------------------_______");
																intent.setClass(
																		WelcomeActivity.this,
																		MainActivity.class);
																WelcomeActivity.this.startActivity(intent);
																WelcomeActivity.this.finish();
																return;
															}
														} catch (JSONException e) {
															// A parse failure is only logged, and no toast is
															// shown.
															e.printStackTrace();
														}

													}

												});
							}
						}

					});
					button = (Button) findViewById(R.id.button2);
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// This path stores the fixed domain "phone" with no server check, and
							// it neither sets a "url" extra nor calls RequestOpt.setSec_url.
							SharedPreferences settings = getSharedPreferences(
									"secdomain", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							// 测试地址
							editor.putString("secdomain", "phone");
							// 判断是pad还是phone
							boolean isPad = UrlConstants.isPad(mContext);
							if (isPad) {
								editor.putString("ispad", "pad");
							} else {
								editor.putString("ispad", "phone");
							}
							editor.commit();
							Intent intent = new Intent();
							intent.setClass(WelcomeActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
						}
					});
				}
			}
		}
	}

	/**
	 * The empty body means Back does not leave the welcome screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}
}
