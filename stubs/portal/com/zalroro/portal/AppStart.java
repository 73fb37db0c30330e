// The start command (README): starts the app the way Android would, under Robolectric, our
// Android host, against the portal stand-in on 127.0.0.1, and prints the screen it shows.
// Run with `mvn -B test -Dtest=AppStart`; the plain test run leaves it out.
package com.zalroro.portal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalroro.netclient.RequestOpt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		PortalStandIn portal = new PortalStandIn(0, "demo", "acme");
		try {
			RequestOpt.setUrl(false, portal.baseUrl());
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			System.out.println("Portal stand-in: " + portal.baseUrl() + " (portal codes: demo, acme)");
			System.out.println("Started " + activity.getClass().getSimpleName() + ", showing:");
			print(activity.getWindow().getDecorView(), "  ");
		} finally {
			portal.stop();
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID && view.getResources() != null) {
			try {
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				// an id without a resource name
			}
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			line += " \"" + text.getText() + "\"";
			if (text.getHint() != null) {
				line += " hint \"" + text.getHint() + "\"";
			}
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
