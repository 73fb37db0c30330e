/*
 * Stand-in for the SlidingMenu library's SlidingMenu: holds the behind (menu) view as its child
 * and the touch mode of the content above; it does not slide.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private int touchModeAbove = TOUCHMODE_MARGIN;
	private View menu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setTouchModeAbove(int mode) {
		if (mode != TOUCHMODE_MARGIN && mode != TOUCHMODE_FULLSCREEN && mode != TOUCHMODE_NONE) {
			throw new IllegalArgumentException("Unknown touch mode: " + mode);
		}
		touchModeAbove = mode;
	}

	/** Replaces the behind view. */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		if (view != null) {
			addView(view);
		}
	}
}
