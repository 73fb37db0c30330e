/*
 * Base for custom action bars whose constructor calls onCreate and then onViewCreate; a subclass
 * inflates its layout with setContentView before any findViewById call, and getActionBar exposes
 * the inflated root.
 */
package com.zalroro.qyxh.actionbar;

import android.content.Context;
import android.view.View;

/**
 * ActionBar基类
 */
public abstract class ActionBar {
	protected Context mContext;
	private View mActionBarView;

	/**
	 * The hooks run inside this constructor, so fields that a subclass initializes in their
	 * declarations are not yet set when the hooks execute.
	 */
	public ActionBar(Context context) {
		mContext = context;
		onCreate();
		onViewCreate();
	}

	protected abstract void onCreate();

	protected abstract void onViewCreate();

	public abstract void showActions(boolean... value);

	protected void setContentView(int layoutId) {
		mActionBarView = View.inflate(mContext, layoutId, null);
	}

	/**
	 * Throws NullPointerException if setContentView has not run yet.
	 */
	protected View findViewById(int id) {
		return mActionBarView.findViewById(id);
	}

	public View getActionBar() {
		return mActionBarView;
	}
}
