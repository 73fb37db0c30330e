/*
 * Stand-in for the Luban image compressor: scales the image down to 450 px wide (FIRST_GEAR) or
 * 800 px wide (THIRD_GEAR), keeping its aspect ratio and never enlarging it, and writes it as a
 * quality-80 JPEG into the cache directory, on a new thread. The listener is called on the main
 * thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
	public static final int FIRST_GEAR = 1;
	public static final int THIRD_GEAR = 3;

	private static final int FIRST_GEAR_WIDTH = 450;
	private static final int THIRD_GEAR_WIDTH = 800;
	private static final int JPEG_QUALITY = 80;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private File file;
	private int gear = THIRD_GEAR;
	private OnCompressListener listener;

	private Luban(Context context) {
		this.context = context;
	}

	public static Luban get(Context context) {
		return new Luban(context);
	}

	public Luban load(File file) {
		this.file = file;
		return this;
	}

	/** FIRST_GEAR gives 450 px wide images; any other gear 800 px. */
	public Luban putGear(int gear) {
		this.gear = gear;
		return this;
	}

	public Luban setCompressListener(OnCompressListener listener) {
		this.listener = listener;
		return this;
	}

	public void launch() {
		final File source = file;
		final int maxWidth = gear == FIRST_GEAR ? FIRST_GEAR_WIDTH : THIRD_GEAR_WIDTH;
		final OnCompressListener callback = listener;
		if (callback != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onStart();
				}
			});
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File result = null;
				Throwable error = null;
				try {
					result = compress(source, maxWidth);
				} catch (Throwable e) {
					error = e;
				}
				if (callback != null) {
					final File compressed = result;
					final Throwable failure = error;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (failure == null) {
								callback.onSuccess(compressed);
							} else {
								callback.onError(failure);
							}
						}
					});
				}
			}
		}, "Luban").start();
	}

	private File compress(File source, int maxWidth) throws IOException {
		if (source == null) {
			throw new IOException("No file to compress");
		}
		// Decode at the smallest power-of-two reduction that still is at least maxWidth wide, so a
		// large photo does not fill the memory.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getPath(), options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= maxWidth) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
		if (bitmap == null) {
			throw new IOException("Cannot decode " + source);
		}

		if (bitmap.getWidth() > maxWidth) {
			int height = Math.max(1, Math.round((float) bitmap.getHeight() * maxWidth / bitmap.getWidth()));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}

		File target = File.createTempFile("luban_", ".jpg", context.getCacheDir());
		OutputStream out = null;
		boolean done = false;
		try {
			out = new FileOutputStream(target);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
				throw new IOException("Cannot write " + target);
			}
			out.close();
			out = null;
			done = true;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
					// The first failure is the one reported.
				}
			}
			if (!done) {
				target.delete();
			}
		}
		return target;
	}
}
