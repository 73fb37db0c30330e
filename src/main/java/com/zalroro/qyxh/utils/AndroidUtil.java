/*
 * Resolves the fixed file path used for camera shots.
 */
package com.zalroro.qyxh.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AndroidUtil {
	private static final String CAMERA_FILE = "camera.jpg";

	/**
	 * 相机拍照（请求码1125）保存的文件
	 */
	public static String getCameraPath(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir returns null when shared storage is unavailable; the internal cache
		// directory is used instead, so a path is always returned.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, CAMERA_FILE).getAbsolutePath();
	}
}
