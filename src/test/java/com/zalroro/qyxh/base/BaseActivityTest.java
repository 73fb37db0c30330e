package com.zalroro.qyxh.base;

import static com.zalroro.qyxh.TestSupport.find;
import static com.zalroro.qyxh.TestSupport.waitFor;
import static com.zalroro.qyxh.TestSupport.writeImage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.beijing.wzxny.eyuecd.R;
import com.zalroro.netclient.RequestOpt;
import com.zalroro.portal.PortalStandIn;
import com.zalroro.qyxh.app.QY_Application;
import com.zalroro.qyxh.ui.activities.CameraActivity;
import com.zalroro.qyxh.ui.activities.MainActivity;
import com.zalroro.qyxh.ui.activities.TestBDLocationActivity;
import com.zalroro.qyxh.utils.AndroidUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	private PortalStandIn portal;

	/** MainActivity that keeps what BaseActivity hands to its subclasses. */
	public static class RecordingActivity extends MainActivity {
		final List<String> uploads = new ArrayList<String>();
		String camera;

		@Override
		public void onReceiveUploadFIleResult(String result_upload) {
			uploads.add(result_upload);
		}

		@Override
		public void onReceiveCameraResult(String camera_result) {
			camera = camera_result;
		}
	}

	@Before
	public void setUp() throws Exception {
		portal = new PortalStandIn(0);
		RequestOpt.setSec_url(portal.baseUrl());
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	private static ShadowWebView web(Activity activity) {
		return shadowOf(find(activity.getWindow().getDecorView(), WebView.class));
	}

	private static Intent picked(int type, String... paths) {
		return new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(paths)))
				.putExtra("extra_type", type);
	}

	@Test
	public void progressDialogShowsMessageAndHides() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.showProgressDialog("正在上传");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在上传", ((TextView) dialog.findViewById(R.id.progress_message)).getText().toString());
		activity.dismissProgressDialog();
		assertFalse(activity.isProgressDialogShowing());
	}

	@Test
	public void openActivityCarriesActionAndExtras() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Bundle extras = new Bundle();
		extras.putString("k", "v");
		activity.openActivity(TestBDLocationActivity.class, "act", extras);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TestBDLocationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("act", intent.getAction());
		assertEquals("v", intent.getStringExtra("k"));
		activity.openActivity(TestBDLocationActivity.class, "", null);
		assertNull(shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void touchListenerSeesEventsUntilUnregistered() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		final int[] seen = new int[1];
		BaseActivity.MyOnTouchListener listener = event -> ++seen[0] > 0;
		activity.registerMyOnTouchListener(listener);
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		activity.unregisterMyOnTouchListener(listener);
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(1, seen[0]);
	}

	@Test
	public void finishAllActivityFinishesRegisteredOnes() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TestBDLocationActivity test = Robolectric.setupActivity(TestBDLocationActivity.class);
		QY_Application.getInstance().finishAllActivity();
		assertTrue(main.isFinishing());
		assertTrue(test.isFinishing());
	}

	@Test
	public void pageLocationReachesThePage() throws Exception {
		shadowOf(QY_Application.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		TestBDLocationActivity activity = Robolectric.setupActivity(TestBDLocationActivity.class);
		assertTrue(web(activity).getLastLoadedUrl().startsWith("https://"));
		((BaseAndroidJS) web(activity).getJavascriptInterface("android_js")).startLocation();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		final TextView text = find(activity.getWindow().getDecorView(), TextView.class);
		waitFor("the location", () -> text.getText().length() > 0);
		String loc = "{\"latitude\":\"39.9\",\"longitude\":\"116.4\"}";
		assertEquals(loc, text.getText().toString());
		assertEquals("javascript:receiveLocation(" + JSONObject.quote(loc) + ")", web(activity).getLastLoadedUrl());
	}

	@Test
	public void cameraPhotoIsUploadedAndHandedToThePage() throws Exception {
		TestBDLocationActivity activity = Robolectric.setupActivity(TestBDLocationActivity.class);
		((BaseAndroidJS) web(activity).getJavascriptInterface("android_js")).takePhoto();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		writeImage(new File(AndroidUtil.getCameraPath(activity)), 40, 30);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		final ShadowWebView web = web(activity);
		waitFor("the upload", () -> web.getLastLoadedUrl().startsWith("javascript:receiveUpload"));
		assertEquals("javascript:receiveUpload(" + JSONObject.quote("{\"attachid\":\"f1\"}") + ")", web.getLastLoadedUrl());
		assertEquals(1, portal.fileCount());

		// A camera that answers with an intent but no Uri leaves the photo at the camera path too.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
		waitFor("the second upload", () -> portal.fileCount() == 2);
	}

	@Test
	public void emptyCameraPathOrCancelledCameraUploadsNothing() throws Exception {
		RecordingActivity activity = Robolectric.setupActivity(RecordingActivity.class);
		writeImage(new File(AndroidUtil.getCameraPath(activity)), 40, 30);
		activity.onActivityResult(1125, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isProgressDialogShowing());
		activity.onActivityResult(1125, Activity.RESULT_OK, new Intent().setData(Uri.parse("x:")));
		assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isProgressDialogShowing());
		assertEquals(0, portal.fileCount());
	}

	@Test
	public void pickedPicturesAreUploadedAndHandedOnOnce() throws Exception {
		final RecordingActivity activity = Robolectric.setupActivity(RecordingActivity.class);
		File dir = activity.getFilesDir();
		activity.onActivityResult(1126, Activity.RESULT_OK, picked(0,
				writeImage(new File(dir, "a.jpg"), 40, 30), writeImage(new File(dir, "b.jpg"), 40, 30)));
		waitFor("the uploads", () -> !activity.uploads.isEmpty());
		Thread.sleep(200);
		waitFor("nothing more", () -> true);
		assertEquals("[[{\"attachid\":\"f1\"},{\"attachid\":\"f2\"}]]", activity.uploads.toString());

		// A picture that the portal refuses fails the whole batch.
		RequestOpt.setSec_url(portal.baseUrl() + "none/");
		activity.onActivityResult(1126, Activity.RESULT_OK, picked(0, new File(dir, "a.jpg").getPath()));
		waitFor("the failed batch", () -> activity.uploads.size() == 2);
		assertEquals("网络出错!", activity.uploads.get(1));
	}

	@Test
	public void picturesOfType3AreCompressedBeforeUpload() throws Exception {
		final RecordingActivity activity = Robolectric.setupActivity(RecordingActivity.class);
		activity.onActivityResult(1126, Activity.RESULT_OK,
				picked(3, writeImage(new File(activity.getFilesDir(), "big.jpg"), 900, 600)));
		waitFor("the upload", () -> !activity.uploads.isEmpty());
		byte[] sent = portal.file("f1");
		assertEquals(450, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
	}

	@Test
	public void cameraPageResultReachesTheSubclass() {
		RecordingActivity activity = Robolectric.setupActivity(RecordingActivity.class);
		activity.onActivityResult(1124, Activity.RESULT_OK,
				new Intent().putExtra(CameraActivity.INTENT_CAMERA_RESULT, "code-1"));
		assertEquals("code-1", activity.camera);
	}

	@Test
	public void chosenFileAnswersThePage() {
		RecordingActivity activity = Robolectric.setupActivity(RecordingActivity.class);
		ShadowWebView web = web(activity);
		final List<Uri[]> answers = new ArrayList<Uri[]>();
		ValueCallback<Uri[]> page = answers::add;

		web.getWebChromeClient().onShowFileChooser(null, page, null);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://a/1")));
		web.getWebChromeClient().onShowFileChooser(null, page, null);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		web.getWebChromeClient().onShowFileChooser(null, page, null);
		activity.onActivityResult(334, Activity.RESULT_OK, picked(0, "/sdcard/b.png"));
		web.getWebChromeClient().onShowFileChooser(null, page, null);
		activity.onActivityResult(334, Activity.RESULT_CANCELED, null);

		assertEquals(4, answers.size());
		assertArrayEquals(new Uri[] { Uri.parse("content://a/1") }, answers.get(0));
		assertNull(answers.get(1));
		assertArrayEquals(new Uri[] { Uri.fromFile(new File("/sdcard/b.png")) }, answers.get(2));
		assertNull(answers.get(3));
	}
}
