/*
 * Wraps an activity's screen in a vertical root that stacks an optional action bar above the page
 * content. The setContentView overrides only capture the content view; initLayout then calls
 * onLoadActionBar and onLoadContent, appends what they supplied and installs the root through the
 * base class.
 */
package com.zalroro.qyxh.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beijing.wzxny.eyuecd.R;
import com.zalroro.qyxh.actionbar.ActionBar;

/**
 * 封装ActionBar
 * 
 * @param <AB>
 */
public abstract class BaseActionBarActivity<AB extends ActionBar> extends BaseActivity {

	private AB mActionBar;
	private LinearLayout llBaseRoot;
	private View mContentView;

	/**
	 * {@link Activity#onCreate(android.os.Bundle)}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 覆写setContentView,拦截content
	 */
	@Override
	public void setContentView(int layoutId) {
		mContentView = View.inflate(mContext, layoutId, null);
	}

	@Override
	public void setContentView(View view) {
		mContentView = view;
	}

	@Override
	protected void initLayout() {

		llBaseRoot = new LinearLayout(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llBaseRoot.setLayoutParams(params);
		llBaseRoot.setOrientation(LinearLayout.VERTICAL);

		// Subclasses are expected to call setActionBar here; if it stays null or has no view, no
		// bar row is added.
		onLoadActionBar();
		if (mActionBar != null && mActionBar.getActionBar() != null) {
			int actionBarHeight = (int) getResources().getDimension(
					R.dimen.dimen_actionbar_height);
			llBaseRoot.addView(mActionBar.getActionBar(), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight));
		}

		// Runs after the bar is added so the content sits below it; a setContentView call here
		// fills mContentView.
		onLoadContent();
		if (mContentView != null) {
			llBaseRoot.addView(mContentView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		super.setContentView(llBaseRoot);
	}

	/**
	 * 获取
	 * 
	 * @return the mActionBar
	 */

	public AB getQYActionBar() {
		return mActionBar;
	}

	public void setActionBar(AB actionBar) {
		mActionBar = actionBar;
	}


	@Override
	public View findViewById(int id) {
		// Searches only the captured content, so action bar views are not found and mContentView
		// must be set before any lookup.
		return mContentView.findViewById(id);
	}
	
	/**
	 * 初始化ActionBar
	 */
	protected abstract void onLoadActionBar();

	/**
	 * 初始化布局
	 */
	protected abstract void onLoadContent();


}
