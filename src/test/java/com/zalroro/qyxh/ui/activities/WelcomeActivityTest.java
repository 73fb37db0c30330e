package com.zalroro.qyxh.ui.activities;

import static com.zalroro.qyxh.TestSupport.find;
import static com.zalroro.qyxh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.beijing.wzxny.eyuecd.R;
import com.zalroro.netclient.RequestOpt;
import com.zalroro.portal.PortalStandIn;
import com.zalroro.qyxh.base.BaseAndroidJS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private PortalStandIn portal;

	@Before
	public void setUp() throws Exception {
		portal = new PortalStandIn(0, "acme");
		RequestOpt.setUrl(false, portal.baseUrl());
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	private WelcomeActivity submit(String code) {
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		((EditText) activity.findViewById(R.id.editText2)).setText(code);
		activity.findViewById(R.id.button1).performClick();
		return activity;
	}

	@Test
	public void launcherShowsInviteFormOnFirstStart() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.editText2).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button1).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void savedPortalOpensAtOnceAndLeavesNoWelcomeBehind() {
		RuntimeEnvironment.getApplication().getSharedPreferences("secdomain", 0).edit().putString("secdomain", "acme").commit();
		WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("http://acme.portal.example/", RequestOpt.getSec_url());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void knownCodeOpensItsPortal() throws Exception {
		final WelcomeActivity activity = submit("acme");
		waitFor("MainActivity", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals("[PUT /rest/secdomain/acme]", portal.requests().toString());
		assertEquals("acme", activity.getSharedPreferences("secdomain", 0).getString("secdomain", null));
		assertEquals("http://acme.portal.example/", RequestOpt.getSec_url());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ShadowWebView web = shadowOf(find(main.getWindow().getDecorView(), WebView.class));
		assertEquals("http://acme.portal.example/", web.getLastLoadedUrl());
		assertTrue(web.getJavascriptInterface("android_js") instanceof BaseAndroidJS);
	}

	@Test
	public void unknownCodeIsRefusedAndStays() throws Exception {
		final WelcomeActivity activity = submit("nobody");
		waitFor("the refusal", () -> "邀约码输入有误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[PUT /rest/secdomain/nobody]", portal.requests().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(activity.getSharedPreferences("secdomain", 0).getString("secdomain", null));
	}

	@Test
	public void emptyCodeSendsNothing() {
		submit("");
		assertEquals("邀约码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(portal.requests().isEmpty());
	}
}
