/*
 * Action bar for the side menu with left, center, right and setting image views plus a
 * message-count label. onCreate inflates the layout and onViewCreate looks up the views, which
 * every other method needs. Unlike the phone bar, hidden views are GONE and give up their space.
 * In the bulk setters, a zero id or null listener leaves the current value in place.
 */
package com.zalroro.qyxh.actionbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beijing.wzxny.eyuecd.R;

/**
 * 侧滑菜单ActionBar
 */
public class QY_LeftMenuActionBar extends ActionBar {
	private ImageView ivLeft, ivCenter, ivRight;
	private TextView tvMsgCount;
	private ImageView ivSetting;

	public QY_LeftMenuActionBar(Context context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.actionbar_left_menu);
	}

	@Override
	protected void onViewCreate() {
		ivLeft = (ImageView) findViewById(R.id.id_iv_left_lmab);
		ivCenter = (ImageView) findViewById(R.id.id_iv_center_lmab);
		ivRight = (ImageView) findViewById(R.id.id_iv_right_lmab);
		tvMsgCount = (TextView) findViewById(R.id.id_tv_msgcount_left_lmab);
		ivSetting = (ImageView) findViewById(R.id.iv_setting);
	}

	@Override
	public void showActions(boolean... value) {
		// Everything goes GONE first, and only positions passed as true become visible, e.g.
		// showActions(false, true) shows only the center view.
		ivLeft.setVisibility(View.GONE);
		ivCenter.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		ivSetting.setVisibility(View.GONE);
		for (int i = 0; i < value.length; i++) {
			if (i == 0) {
				ivLeft.setVisibility(value[i] ? View.VISIBLE : View.GONE);
			}
			if (i == 1) {
				ivCenter.setVisibility(value[i] ? View.VISIBLE : View.GONE);
			}
			if (i == 2) {
				ivRight.setVisibility(value[i] ? View.VISIBLE : View.GONE);
			}
			if (i == 3) {
				ivSetting.setVisibility(value[i] ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Zero means leave that image as it is.
	 */
	public void setBarViews(int leftValue, int centerValue, int rightValue, int settingValue) {
		if (leftValue != 0) {
			ivLeft.setImageResource(leftValue);
		}
		if (centerValue != 0) {
			ivCenter.setImageResource(centerValue);
		}
		if (rightValue != 0) {
			ivRight.setImageResource(rightValue);
		}
		if (settingValue != 0) {
			ivSetting.setImageResource(settingValue);
		}
	}

	/**
	 * Null listeners are skipped so existing ones stay; the single setters below pass null through
	 * and so can clear a listener.
	 */
	public void setOnClickListener(View.OnClickListener leftOnClickListener,
			View.OnClickListener centerOnClickListener, View.OnClickListener rightOnClickListener,
			View.OnClickListener settingOnClickListener) {
		if (leftOnClickListener != null) {
			ivLeft.setOnClickListener(leftOnClickListener);
		}
		if (centerOnClickListener != null) {
			ivCenter.setOnClickListener(centerOnClickListener);
		}
		if (rightOnClickListener != null) {
			ivRight.setOnClickListener(rightOnClickListener);
		}
		if (settingOnClickListener != null) {
			ivSetting.setOnClickListener(settingOnClickListener);
		}
	}

	public void setOnLeftMenuClick(View.OnClickListener value) {
		ivLeft.setOnClickListener(value);
	}

	public void setOnCenterMenuClick(View.OnClickListener value) {
		ivCenter.setOnClickListener(value);
	}

	public void setOnRightMenuClick(View.OnClickListener value) {
		ivRight.setOnClickListener(value);
	}

	public void setOnSettingMenuClick(View.OnClickListener value) {
		ivSetting.setOnClickListener(value);
	}

	public void setMsgCount(int value) {
		// A zero or negative count hides the label, but its text is still updated, e.g. 0 hides it
		// with text "0".
		tvMsgCount.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
		tvMsgCount.setText(value + "");
	}
}
