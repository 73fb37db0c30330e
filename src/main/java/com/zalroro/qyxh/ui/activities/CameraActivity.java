/*
 * Holds only the intent extra key under which the custom camera screen returns its result.
 */
package com.zalroro.qyxh.ui.activities;

/**
 * 自定义相机页面（请求码1124）返回结果的键
 */
public class CameraActivity {
	public static final String INTENT_CAMERA_RESULT = "intent_camera_result";
}
