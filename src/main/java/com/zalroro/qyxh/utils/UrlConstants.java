/*
 * URL helpers: tablet detection from the screen-size bits and an upload address built on the
 * current portal URL from RequestOpt.
 */
package com.zalroro.qyxh.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.zalroro.netclient.RequestOpt;

public class UrlConstants {
	/** 门户的文件上传路径 */
	private static final String FILE_UPLOAD_PATH = "upload";

	/**
	 * 大屏及以上视为平板
	 */
	public static boolean isPad(Context context) {
		// The mask keeps only the size class, so LARGE and XLARGE both count as a pad.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 欢迎页选定门户的文件上传地址
	 */
	public static String getFileUploadUrl(Context context) {
		return RequestOpt.getSec_url() + FILE_UPLOAD_PATH;
	}
}
