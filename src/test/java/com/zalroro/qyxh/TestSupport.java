/*
 * Shared test helpers: a polling wait that drains the main looper so posted callbacks run, a
 * depth-first search for a view by type, and a writer that saves a single-colour JPEG of a given
 * size.
 */
package com.zalroro.qyxh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Helpers for the tests: waiting on the app's threads, finding views, making pictures. */
public class TestSupport {

	/** Runs the main looper until the condition holds, for at most 15 s. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling the Robolectric main looper runs callbacks that background threads posted to
			// the main thread; without it a condition set in such a callback would never become
			// true.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, which ends the loop.
				fail("timed out waiting for " + what);
			}
			// The 20 ms pause lets background threads make progress between polls.
			Thread.sleep(20);
		}
	}

	/**
	 * Pre-order, depth-first: returns the root if it matches, otherwise the first match among the
	 * children in index order, or null.
	 */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static String writeImage(File file, int width, int height) throws Exception {
		// Creates any missing parent directories so the output stream can open.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Fills the bitmap with one opaque colour, then writes it as JPEG at quality 90 and
		// returns the absolute path.
		bitmap.eraseColor(0xFF3366CC);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}
}
