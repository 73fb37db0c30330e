/*
 * Sums file sizes recursively and scales the byte total down by 1024 for each unit step.
 */
package com.zalroro.qyxh.utils;

import java.io.File;

public class FileSizeUtil {
	public static final int SIZETYPE_B = 1;
	public static final int SIZETYPE_KB = 2;
	public static final int SIZETYPE_MB = 3;
	public static final int SIZETYPE_GB = 4;

	/**
	 * 文件或文件夹的大小，sizeType 1到4分别为B、KB、MB、GB
	 */
	public static double getFileOrFilesSize(String path, int sizeType) {
		double size = getSize(new File(path));
		// Divides sizeType minus 1 times, at most three: 3145728 bytes with SIZETYPE_MB gives
		// 3145728/1024/1024 = 3.0; 1 or less returns raw bytes, and above 4 acts like GB.
		for (int i = SIZETYPE_B; i < sizeType && i < SIZETYPE_GB; i++) {
			size /= 1024;
		}
		return size;
	}

	private static long getSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for an unreadable directory or on an I/O error, and such a
		// directory counts as 0 bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}
}
