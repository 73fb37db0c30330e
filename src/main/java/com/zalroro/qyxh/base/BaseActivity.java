/*
 * Base activity for the app's screens: it sets up the window, sliding menu, system services and
 * registration with the application, then calls the subclass hooks initLayout, initViews, initData
 * and setListener in that order and starts BaseGPSService. The shared Baidu location client is
 * configured in onStart and stopped in onStop, and location() stops it after a fix.
 * onActivityResult sends results from a web-view file chooser, a custom picker, the camera, a
 * custom camera and a gallery picker either to a web-view callback or to uploads. Uploads post
 * multipart data on a thread pool and hand the server reply to onReceiveUploadFIleResult on the UI
 * thread. Touch events are passed to registered listeners before normal dispatch.
 */
package com.zalroro.qyxh.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.beijing.wzxny.eyuecd.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zalroro.qyxh.app.CameraDeal;
import com.zalroro.qyxh.app.LocationDeal;
import com.zalroro.qyxh.app.QY_Application;
import com.zalroro.qyxh.cache.RequestManager;
import com.zalroro.qyxh.entity.UploadPic;
import com.zalroro.qyxh.ui.activities.CameraActivity;
import com.zalroro.qyxh.ui.activities.MainActivity;
import com.zalroro.qyxh.utils.AndroidUtil;
import com.zalroro.qyxh.utils.CommonUtils;
import com.zalroro.qyxh.utils.FileSizeUtil;
import com.zalroro.qyxh.utils.ListUtil;
import com.zalroro.qyxh.utils.LogUtil;
import com.zalroro.qyxh.utils.UrlConstants;
import com.zalroro.qyxh.views.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public abstract class BaseActivity extends SlidingFragmentActivity implements CameraDeal, LocationDeal {
	private static final String TAG = "BaseActivity";
	/** uploadFile的失败结果 */
	private static final String UPLOAD_ERROR = "网络出错!";

	/**
	 * Used both as the PendingIntent request code and as the notification id, so each post reuses
	 * the same notification slot.
	 */
	private static final int notifiId = 11;
	protected Activity mContext;

	/**
	 * Static and reassigned in every onCreate; getCommApplication returns null until the first
	 * BaseActivity has been created.
	 */
	private static QY_Application application;
	private String arr;
	private Dialog progressDialog;
	private TextView dialogContent;

	protected NotificationManager notificationManager;
	private InputMethodManager inputMethodManager;

	/**
	 * Runs the upload tasks queued by uploadFile and uploadListFile off the UI thread.
	 */
	protected ThreadPoolManager threadPoolManager;

	protected BaseActivity() {}

	public static QY_Application getCommApplication() {
		return application;
	}

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initLayout();

	protected abstract void setListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		/** 初始化 线程池管理器 **/
		threadPoolManager=ThreadPoolManager.getInstance();

		application = (QY_Application) getApplication();
		mContext = this;

		// initWindow must run before super.onCreate, because requestWindowFeature has to be called
		// before any content is set; overrides are called at this same point.
		initWindow();
		super.onCreate(savedInstanceState);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		((QY_Application) getApplication()).addActivity(this.getClass().getSimpleName(), this);

		LogUtil.debug(TAG, getClass().getSimpleName() + " onCreate() invoked!!");


		// The subclass sets its own content first; the menu frame then becomes the view behind it,
		// and TOUCHMODE_NONE means swiping over the content never opens the menu.
		initLayout();

		setBehindContentView(R.layout.left_menu_frame);
		this.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		initViews();
		initData();

		setListener();
		// Started on every create; starting a service that is already running only delivers
		// another start command to it.
		Intent intent = new Intent(this, BaseGPSService.class);
		this.startService(intent);

	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.debug(TAG, getClass().getSimpleName() + " onStart() invoked!!");

		// Makes the visible activity the application's location target, so its location() gets the
		// fixes. The shared client's options are reapplied each time.
		QY_Application.getInstance().setLocationDeal(this);
		initLocationClient();
	}

	protected void onResume() {
		super.onResume();
		LogUtil.debug(TAG, getClass().getSimpleName() + " onResume() invoked!!");

		/** 环信SDK需要 */
		EMChatManager.getInstance().activityResumed();
		/** Umeng 统计事件 */
		MobclickAgent.onResume(this);

	}

	protected void onPause() {
		super.onPause();
		LogUtil.debug(TAG, getClass().getSimpleName() + " onPause() invoked!!");
		/** Umeng 事件统计 */
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// The client is shared through the application, so stopping it here stops updates for
		// every screen until the next onStart.
		getLocationClient().stop();
		super.onStop();
		LogUtil.debug(TAG, getClass().getSimpleName() + " onStop() invoked!!");
	}

	protected void onDestroy() {
		super.onDestroy();

		// The application entry is removed under the same simple class name used when it was added
		// in onCreate.
		RequestManager.getInstance(mContext).cancel();
		((QY_Application) getApplication()).removeActivity(this.getClass().getSimpleName());
		LogUtil.debug(TAG, getClass().getSimpleName() + " onDestroy() invoked!!");
		// Runs only for subclasses that override getProgressWebview; child views are removed
		// before the WebView is destroyed.
		if (getProgressWebview()!=null){
			getProgressWebview().getWebView().removeAllViews();
			getProgressWebview().getWebView().destroy();
		}
	}

	public void hideSoftKeyboard() {
		// Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no
		// view has focus, because hiding needs a focused window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 该方法的实现必须在super.onCreate(Bundle savedInstanceState)之前
	 * 
	 * <pre>
	 * protected void initWindow() {
	 * 	requestWindowFeature(Window.FEATURE_NO_TITLE);
	 * }
	 * </pre>
	 *
	 */
	protected void initWindow(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}


	public boolean hasExtra(String pExtraKey) {
		// Returns false when the activity has no intent.
		return getIntent() != null ? getIntent().hasExtra(pExtraKey) : false;
	}

	public void openActivity(final Intent intent) {
		this.startActivity(intent);
	}

	public void openActivity(final Class<?> pClass) {
		this.openActivity(pClass, null, null);
	}

	public void openActivity(final Class<?> pClass, final String pAction) {
		this.openActivity(pClass, pAction, null);
	}

	public void openActivity(final Class<?> pClass, final Bundle pBundle) {
		this.openActivity(pClass, null, pBundle);
	}

	/**
	 * The action is set only when it is non-empty, and bundle extras are copied in only when a
	 * bundle is given; the explicit target class is kept either way.
	 */
	public void openActivity(final Class<?> pClass, final String pAction, final Bundle pBundle) {
		final Intent intent = new Intent(this, pClass);

		if (pAction != null && !TextUtils.isEmpty(pAction)) {
			intent.setAction(pAction);
		}

		if (pBundle != null) {
			intent.putExtras(pBundle);
		}

		this.startActivity(intent);
	}

	public void openActivity(String pAction) {
		this.openActivity(pAction, null);
	}

	public void openActivity(String pAction, Bundle pBundle) {
		// Builds an implicit intent from the action alone; startActivity throws
		// ActivityNotFoundException if no activity handles it.
		final Intent intent = new Intent(pAction);

		if (pBundle != null) {
			intent.putExtras(pBundle);
		}

		this.startActivity(intent);
	}

	private void notifyNewMessage(EMMessage message) {
		// Runs only while the app is in the foreground, as reported by EasyUtils.
		if (EasyUtils.isAppRunningForeground(this)) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(getApplicationInfo().icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);

			String ticker = CommonUtils.getMessageDigest(message, this);
			String st = getResources().getString(R.string.expression);
			if (message.getType() == EMMessage.Type.TXT) {
				// For text messages, each bracketed token of two or three characters is replaced
				// by the expression string; for example "hi[abc]" becomes "hi" followed by that
				// string.
				ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
			}
			mBuilder.setTicker(message.getFrom() + ": " + ticker);

			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Tapping opens MainActivity in a new task; FLAG_ONE_SHOT lets the pending intent be
			// used only once.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, notifiId, intent, PendingIntent.FLAG_ONE_SHOT);
			mBuilder.setContentIntent(pendingIntent);
			Notification notification = mBuilder.build();
			String username = message.getFrom();
			EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
			// The application's sound and vibration settings are copied onto the chat options
			// before the notification is posted.
			chatOptions.setNotifyBySoundAndVibrate(QY_Application.getInstance().getNotifyBySoundAndVibrate());
			chatOptions.setNoticeBySound(QY_Application.getInstance().getNoticeBySound());
			chatOptions.setNoticedByVibrate(QY_Application.getInstance().getNoticedByVibrate());
			notificationManager.notify(notifiId, notification);
			notificationManager.cancel(notifiId);
		}
	}

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog(String message){
		// The dialog and its message TextView are built once on first use and then reused.
		if (progressDialog==null){
			progressDialog=getProgressDialog();
		}
		// An empty or null message keeps whatever text the dialog showed last.
		if (!TextUtils.isEmpty(message)){
			dialogContent.setText(message);
		}
		progressDialog.show();
	}
	/**
	 * 关闭进度对话框
	 */
	public void dismissProgressDialog(){
		// Does nothing when the dialog was never created or is already hidden.
		if (progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	/**
	 * 判断进度框是否显示
	 * @return 进度框是否正在显示
	 */
	public boolean isProgressDialogShowing(){
		if (progressDialog==null){
			return false;
		}
		return progressDialog.isShowing();
	}
	private Dialog getProgressDialog() {
		View v = View.inflate(mContext, R.layout.dialog_loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		dialogContent=(TextView) v.findViewById(R.id.progress_message);
		Dialog loadingDialog = new Dialog(mContext,R.style.self_loading_dialog);// 创建自定义样式dialog
		// Touches outside the dialog don't dismiss it; the back key can still cancel it, as Dialog
		// is cancelable by default.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;
	}
	/**
	 * 退出应用程序
	 */
	public void quitApp() {
		((QY_Application) getApplication()).finishAllActivity();
		// Ends the process after the application has finished its tracked activities.
		System.exit(0);
	}


	/** 当获取到相机信息的时候返回相应的信息 */
	@Override
	public void onReceiveCameraResult(String camera_result) {}

	/** 当获取到相册信息的时候返回相应的信息 */
	@Override
	public void onReceivePictureResult(String picture_result) {}

	/** 上传成功返回数据 */
	@Override
	public void onReceiveUploadFIleResult(String result_upload) {}

	/** 配置百度定位 */
	@Override
	public void initLocationClient() {
		// High-accuracy mode, bd09ll coordinates, a scan span of 50000 ms between requests, with
		// an address in each result.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(50000);
		option.setIsNeedAddress(true);
		getLocationClient().setLocOption(option);
	}

	/**
	 * 返回百度定位客户端实例
	 * */
	@Override
	public LocationClient getLocationClient() {
		// The same client instance serves every activity, so options set by one screen apply to
		// all.
		return QY_Application.getInstance().getLocationClient();
	}

	@Override
	public void location(BDLocation location) {
		// 获取到经纬度，地址之后，关闭
		getLocationClient().stop();
	}

	/**
	 * Returns null by default; a subclass hosting a ProgressWebView overrides it so that
	 * file-chooser results and teardown in onDestroy reach the web view.
	 */
	protected ProgressWebView getProgressWebview(){
		return null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// System file chooser: the callback gets the picked Uri, or null when cancelled or when no
		// data came back, so the web page always gets an answer.
		if (requestCode==ProgressWebView.REQUEST_FILE_CHOOSER){
			if (getProgressWebview()!=null){//使用Android Browser的文件上传
				ValueCallback<Uri> mUploadMessage=getProgressWebview().getUploadMessage();
				if (mUploadMessage!=null){
					Uri OpenableUri=null;
					if (data!=null&&resultCode== Activity.RESULT_OK){
						OpenableUri=data.getData();
					}
					mUploadMessage.onReceiveValue(OpenableUri);
				}
			}
		}else if (requestCode==334){
			if (getProgressWebview()!=null){//使用自定义的图片选择器
				ValueCallback<Uri> mUploadMessage=getProgressWebview().getUploadMessage();
				if (mUploadMessage!=null){
					if (data!=null){
						ArrayList<String> selectImageList = data .getStringArrayListExtra("select_result");
						if (!ListUtil.isEmpty(selectImageList)){
							String imagePath = selectImageList.get(0);
							Uri OpenableUri=Uri.fromFile(new File(imagePath));
							mUploadMessage.onReceiveValue(OpenableUri);
						}else {
							mUploadMessage.onReceiveValue(null);
						}
					}else {
						mUploadMessage.onReceiveValue(null);
					}
				}

			}
		}else{
			if (requestCode == BaseAndroidJS.REQUEST_CAMERA && resultCode == RESULT_OK) {// 获取到的是直接从相机拍摄的相片
				String path;
				// With no returned data or no Uri in it, the photo is read from the path given by
				// AndroidUtil.getCameraPath. A cancelled camera uploads nothing.
				if(data == null || data.getData() == null) {
					path = AndroidUtil.getCameraPath(mContext);
				} else {// 拍照获取之后
					Uri uri = data.getData();
					path = uri.getPath();
				}
				if(TextUtils.isEmpty(path)) {
					Toast.makeText(mContext, "获取图片失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// 进行拍摄文件上传
				showProgressDialog(getString(R.string.progress_uploading_image));
				// A single upload, so the dialog is dismissed as soon as that one task completes.
				uploadSize=1;
				uploadFile(path);
			}
			// This block is checked independently of the camera branch; a camera result with data
			// reaches it but matches neither request code below.
			if (data != null) {// 通过intent传递数据
				// Custom camera: on success the result string from CameraActivity is handed to the
				// subclass through onReceiveCameraResult.
				if (requestCode == 1124) {// 自定义相机页面返回的结果
					if (resultCode == RESULT_OK) {// 拍摄照片成功
						String camera_result = data.getStringExtra(CameraActivity.INTENT_CAMERA_RESULT);
						// 将拍照结果传递给子类
						onReceiveCameraResult(camera_result);
					}
				}
				if (resultCode == RESULT_OK) {// 重新定义的数来选择图片库,
					// Gallery picker: uploadSize is set to the list size before any file is
					// queued, so listFileDone counts up to it; extra_type picks the compression
					// for every file.
					if (requestCode == 1126) {// 获取到图片库返回的信息
						ArrayList<String> selectImageList = data .getStringArrayListExtra("select_result");
						if (!ListUtil.isEmpty(selectImageList)){
							showProgressDialog(getString(R.string.progress_uploading_image));
							uploadSize=selectImageList.size();
							for (int i=0;i<selectImageList.size();i++){
								String localPicture=selectImageList.get(i);
								if (i==selectImageList.size()-1){
									if (!TextUtils.isEmpty(localPicture)){
										uploadListFile(localPicture,data.getIntExtra("extra_type",0));
									}
								}else{
									if (!TextUtils.isEmpty(localPicture)){
										uploadListFile(localPicture,data.getIntExtra("extra_type",0));
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Number of files in the current batch that have finished uploading, failed or not.
	 */
	private int currentListUpload=0;
	/** 本批有文件没能上传时为true，批次结束时交出失败结果而不是附件id */
	private boolean listUploadFailed=false;
	/**
	 * One UploadPic per attachment id parsed from the server replies of this batch.
	 */
	private ArrayList<UploadPic> arrList=new ArrayList<>();
	/** 将选择的列表文件上传 */
	protected void uploadListFile(final String path,int type) {
		final String fileUploadUrl = UrlConstants.getFileUploadUrl(mContext);
		Log.d("aaaaa","type"+type+"    "+ FileSizeUtil.getFileOrFilesSize(path,2)+"0");
		// Type 0 uploads the original file. Any other type is compressed with Luban first, using
		// gear 1 for type 3 and gear 3 otherwise.
		if (type==0){//不压缩
			threadPoolManager.addTask(new Runnable() {
				@Override
				public void run() {
					Log.d("aaaaa", FileSizeUtil.getFileOrFilesSize(path,2)+"1");
					String result = uploadFile(BitmapFactory.decodeFile(path), fileUploadUrl, "file.png");
					Log.d("aaaaa", result);
					// OR-ed in, so a single failed file marks the whole batch as failed.
					listUploadFailed |= UPLOAD_ERROR.equals(result);
					// Takes the text from each ':' to the next '}' and drops its first and last
					// character. For example, {"id":"12"} gives "12" with quotes, then 12. The
					// error text has no ':', so a failure adds no id.
					Pattern p = Pattern.compile("\\:(.*?)\\}");
					Matcher m = p.matcher(result);
					while (m.find()){
						UploadPic up = new UploadPic();
						up.setAttachid(m.group(1).substring(1,m.group(1).length()-1));
						arrList.add(up);
					}
					listFileDone();
				}
			});
		}else {
			Luban.get(this)
					.load(new File(path))
					.putGear(type==3?1:3)
					.setCompressListener(new OnCompressListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(final File file) {
							// The compressed file is uploaded on the pool like the uncompressed
							// case, and the reply is parsed the same way.
							threadPoolManager.addTask(new Runnable() {
								@Override
								public void run() {
									Log.d("aaaaa", FileSizeUtil.getFileOrFilesSize(file.getPath(),2)+"1");
									String result = uploadFile(BitmapFactory.decodeFile(file.getPath()), fileUploadUrl, "file.png");
									Log.d("aaaaa", result);
									listUploadFailed |= UPLOAD_ERROR.equals(result);
									Pattern p = Pattern.compile("\\:(.*?)\\}");
									Matcher m = p.matcher(result);
									while (m.find()){
										UploadPic up = new UploadPic();
										up.setAttachid(m.group(1).substring(1,m.group(1).length()-1));
										arrList.add(up);
									}
									listFileDone();
								}
							});
						}

						@Override
						public void onError(Throwable e) {
							// A picture that can't be compressed counts as a failed upload, on the
							// upload thread like the others, so the batch still ends.
							threadPoolManager.addTask(new Runnable() {
								@Override
								public void run() {
									listUploadFailed=true;
									listFileDone();
								}
							});
						}
					}).launch();
		}

	}

	/** 列表中一个文件处理完毕（在上传线程上调用） */
	private void listFileDone() {
		// Called on a pool thread once per file. The last call, when the count reaches uploadSize,
		// closes the batch.
		currentListUpload++;
		// The upload counts as finished when the counter reaches uploadSize, set by the caller to
		// the number of files queued; the collected ids are then sent once as a JSON array, or the
		// error text if any file failed.
		if (currentListUpload >= uploadSize) {
			// The reply is delivered on the UI thread. The id list is cleared and the failure flag
			// reset inside that runnable, after delivery, so the JSON is built before the list is
			// emptied.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Gson gson=new Gson();
					String gsonstr=gson.toJson(arrList);
					onReceiveUploadFIleResult(listUploadFailed ? UPLOAD_ERROR : gsonstr);
					arrList.clear();
					listUploadFailed=false;
					Log.d("aaaaa",gsonstr);
				}
			});
			dismissProgressDialog();
			// The counters are reset right away on the calling thread, ready for the next batch.
			currentListUpload = 0;
			uploadSize = 0;
		}
	}

	private int currentUpload=0;
	private int uploadSize=0;
	/** 将选择的图片文件上传 */
	protected void uploadFile(final String path) {
		final String fileUploadUrl = UrlConstants.getFileUploadUrl(mContext);
		threadPoolManager.addTask(new Runnable() {
			@Override
			public void run() {
				// The reply goes to the subclass whether or not the upload succeeded; on failure
				// it is UPLOAD_ERROR.
				final String result = uploadFile(BitmapFactory.decodeFile(path), fileUploadUrl, "file.png");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onReceiveUploadFIleResult(result);
					}
				});
				currentUpload++;
				// Counts single uploads against uploadSize, which the camera branch sets to 1, and
				// resets both counts once it is reached.
				if (currentUpload >= uploadSize) {
					dismissProgressDialog();
					currentUpload = 0;
					uploadSize = 0;
				}
			}
		});
	}

	/**
	 * Posts one multipart part named uploadFile with the given filename and returns the response
	 * body. If anything throws, including a null bitmap when decodeFile could not read the file,
	 * it returns UPLOAD_ERROR.
	 */
	public String uploadFile(Bitmap src,String uploadUrl,String filename) {  
        String end = "\r\n";  
        String twoHyphens = "--";  
        // A random UUID is used as the boundary, so it is unlikely to appear inside the image
        // bytes.
        String boundary = UUID.randomUUID().toString();
        try {  
            URL url = new URL(uploadUrl);  
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();  
            httpURLConnection.setDoInput(true);  
            httpURLConnection.setDoOutput(true);  
            httpURLConnection.setUseCaches(false);  
            httpURLConnection.setRequestMethod("POST");  
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");  
            httpURLConnection.setRequestProperty("Charset", "UTF-8");  
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+ boundary);  
            
            DataOutputStream dos = new DataOutputStream(  
            		httpURLConnection.getOutputStream());  
            // Body layout: boundary line, part headers, a blank line, the image bytes, a line end,
            // then the closing boundary with trailing hyphens.
            dos.writeBytes(twoHyphens + boundary + end);  
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadFile\"; filename=\"" + filename + "\"" + end);  
  
            dos.writeBytes(end);  
  
            InputStream srcis=Bitmap2IS(src);
            byte[] buffer = new byte[8192];  
            int count = 0;  
            
            while ((count = srcis.read(buffer)) != -1) {  
                dos.write(buffer, 0, count);  
            }  
            srcis.close();
  
            dos.writeBytes(end);  
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);  
            dos.flush();
          
            // For error status codes getInputStream throws, so those responses are returned as
            // UPLOAD_ERROR rather than as the server's body.
            int responseCode = httpURLConnection.getResponseCode();  
            
            LogUtil.debug(TAG," httpURLConnection responseCode : " + responseCode);
            InputStream is = httpURLConnection.getInputStream();  
            InputStreamReader isr = new InputStreamReader(is, "utf-8");  
            BufferedReader br = new BufferedReader(isr);  
  
            String result = "";  
            String sl="";
            
            // readLine strips line breaks, so a multi-line response comes back as one joined
            // string.
            while((sl=br.readLine())!=null){     
    			result+=sl;     
    		}
  
            br.close();
            is.close();
            LogUtil.debug(TAG,result);
            return result;
        } catch (Exception e) {  
            e.printStackTrace();
            return UPLOAD_ERROR;
        }  
    }  
	
	 private InputStream Bitmap2IS(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole image is encoded in memory as JPEG at quality 100, whatever filename is sent
        // with it.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every registered listener sees each event before the normal dispatch; their return
		// values are ignored and can't consume the event.
		for (MyOnTouchListener listener : onTouchListeners) {
			listener.onTouch(ev);
		}

		return super.dispatchTouchEvent(ev);
	}

	// 保存MyOnTouchListener接口的列表
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(
			10);

	/**
	 * 提供自定义的onTouch事件
	 * 
	 *
	 */
	public interface MyOnTouchListener {
		public boolean onTouch(MotionEvent ev);
	}

	/**
	 * 提供给Fragment通过getActivity()方法来注册自己的touch事件的方法
	 * 
	 * @param myOnTouchListener
	 */
	public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		// Adding the same listener twice makes it receive each event twice; each unregister
		// removes only one entry.
		onTouchListeners.add(myOnTouchListener);
	}

	/**
	 * 提供给Fragment通过getActivity()方法来取消注册自己的touch事件的方法
	 * 
	 * @param myOnTouchListener
	 */
	public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.remove(myOnTouchListener);
	}
}
