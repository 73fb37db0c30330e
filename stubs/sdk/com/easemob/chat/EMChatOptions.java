/*
 * Plain stand-in for the Easemob chat SDK's EMChatOptions: keeps the notification settings; no
 * chat service reads them.
 */
package com.easemob.chat;

public class EMChatOptions {
	private boolean notifyBySoundAndVibrate;
	private boolean noticeBySound;
	private boolean noticedByVibrate;

	EMChatOptions() {}

	public void setNotifyBySoundAndVibrate(boolean notifyBySoundAndVibrate) {
		this.notifyBySoundAndVibrate = notifyBySoundAndVibrate;
	}

	public void setNoticeBySound(boolean noticeBySound) {
		this.noticeBySound = noticeBySound;
	}

	public void setNoticedByVibrate(boolean noticedByVibrate) {
		this.noticedByVibrate = noticedByVibrate;
	}
}
