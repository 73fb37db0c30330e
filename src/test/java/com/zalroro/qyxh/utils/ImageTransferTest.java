package com.zalroro.qyxh.utils;

import static com.zalroro.qyxh.TestSupport.waitFor;
import static com.zalroro.qyxh.TestSupport.writeImage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.zalroro.portal.PortalStandIn;
import com.zalroro.qyxh.entity.ImageLoade;
import com.zalroro.qyxh.task.UploadPicManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageTransferTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> results = new ArrayList<String>();
	private PortalStandIn portal;

	@Before
	public void setUp() throws Exception {
		portal = new PortalStandIn(0);
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	private ImageUitls.OnUpResultListener uploadListener() {
		return new ImageUitls.OnUpResultListener() {
			@Override
			public void success(String uploadUrl) {
				results.add("ok " + uploadUrl);
			}

			@Override
			public void failure(String uploadUrl) {
				results.add("failed " + uploadUrl);
			}
		};
	}

	@Test
	public void uploadsAListOneAtATimeAndReportsEachReply() throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(null);
		for (int i = 0; i < 2; i++) {
			paths.add(writeImage(new File(context.getFilesDir(), i + ".jpg"), 20, 20));
		}
		new ImageUitls(context, paths, portal.baseUrl() + PortalStandIn.UPLOAD_PATH, 1, 1, uploadListener());
		waitFor("three replies", () -> results.size() == 3);
		new ImageUitls(context, paths, portal.baseUrl() + "none", 1, 1, uploadListener());
		waitFor("three more replies", () -> results.size() == 6);
		assertEquals(Arrays.asList("failed 图片路径不能为null", "ok {\"attachid\":\"f1\"}", "ok {\"attachid\":\"f2\"}",
				"failed 图片路径不能为null", "failed 网络出错!", "failed 网络出错!"), results);
	}

	@Test
	public void uploadRefusesMissingListAndZeroLimit() {
		new ImageUitls(context, null, portal.baseUrl(), 1, 1, uploadListener());
		new ImageUitls(context, new ArrayList<String>(), portal.baseUrl(), 0, 1, uploadListener());
		assertEquals(Arrays.asList("failed 图片路径不能为null", "failed 同时下载图片最大个数不能小于1"), results);
	}

	@Test
	public void downloadsIntoQyxhAndRefusesNamesOutsideIt() throws Exception {
		String reply = new ImageUitls(context, new ArrayList<String>(), portal.baseUrl(), 1, 1, uploadListener())
				.uploadFile(BitmapFactory.decodeFile(writeImage(new File(context.getFilesDir(), "p.jpg"), 20, 20)),
						portal.baseUrl() + PortalStandIn.UPLOAD_PATH, "p.jpg");
		assertEquals("{\"attachid\":\"f1\"}", reply);
		ImageLoade[] images = { new ImageLoade(null, "c.jpg"), new ImageLoade(portal.fileUrl("f1"), "a.jpg"),
				new ImageLoade(portal.fileUrl("f1"), "../a.png"), new ImageLoade(portal.fileUrl("f9"), "b.jpg") };
		new UpImageUitls(context, images, 1, new UpImageUitls.OnUpResultListener() {
			@Override
			public void success(String[] args) {
				results.add(Arrays.toString(args));
			}

			@Override
			public void failure(String[] args) {
				results.add(Arrays.toString(args));
			}
		});
		waitFor("four downloads", () -> results.size() == 4);
		assertEquals(Arrays.asList("[state:3, msg:图片路径不能为null]", "[state:1, msg:success]", "[state:3, msg:10087]", "[state:3, msg:10087]"), results);
		File root = Environment.getExternalStorageDirectory();
		assertArrayEquals(portal.file("f1"), Files.readAllBytes(new File(root, "qyxh/a.jpg").toPath()));
		assertFalse(new File(root, "a.png").exists());
		assertFalse(new File(root, "qyxh/b.jpg").exists());
	}

	@Test
	public void queuedUploadsReachThePageInOneBatch() throws Exception {
		final WebView web = new WebView(context);
		UploadPicManager manager = UploadPicManager.getInstance(web);
		for (int i = 0; i < 15; i++) {
			manager.update("u" + i);
		}
		waitFor("the full batch", () -> shadowOf(web).getLastLoadedUrl() != null);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url.startsWith("javascript:receiveUpload(\""));
		assertEquals(15, new JSONArray(new org.json.JSONTokener(url.substring(25, url.length() - 1)).nextValue().toString()).length());

		manager.update("late");
		Thread.sleep(200);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor("the late batch", () -> shadowOf(web).getLastLoadedUrl().contains("late"));
		assertEquals("javascript:receiveUpload(\"[\\\"late\\\"]\")", shadowOf(web).getLastLoadedUrl());

		// A page made anew takes over the batches.
		final WebView next = new WebView(context);
		UploadPicManager.getInstance(next).update("next");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor("the batch on the new page", () -> shadowOf(next).getLastLoadedUrl() != null);
		assertTrue(shadowOf(next).getLastLoadedUrl().contains("next"));
	}
}
