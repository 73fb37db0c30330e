/*
 * Callbacks an activity implements to receive camera, gallery and upload results as strings.
 */
package com.zalroro.qyxh.app;

/**
 * 拍照、相册和上传结果的处理
 */
public interface CameraDeal {
	void onReceiveCameraResult(String camera_result);

	void onReceivePictureResult(String picture_result);

	void onReceiveUploadFIleResult(String result_upload);
}
