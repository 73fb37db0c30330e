/*
 * Gives a fragment the same bar-over-content layout as the activity base, built inside the root of
 * the fragment_actionbar layout rather than a new LinearLayout. setLayout inflates that layout,
 * setContent fills its root through onLoadActionBar and onLoadContent, and a touch listener
 * registered with the host activity shows or hides the bar on vertical swipes until onDestroyView
 * unregisters it.
 */
package com.zalroro.qyxh.base;

import android.view.MotionEvent;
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
public abstract class BaseActionBarFragment<AB extends ActionBar> extends
		BaseFragment {

	private AB mActionBar;
	private View mContentView;
	private LinearLayout llBaseRoot;

	public AB getActionBar() {
		return mActionBar;
	}

	public void setActionBar(AB actionBar) {
		this.mActionBar = actionBar;
	}

	/**
	 * 覆写setContentView,拦截content
	 */
	@Override
	public void setContentView(int layoutId) {
		mContentView = View.inflate(mContext, layoutId, null);
	}

	/**
	 * The host activity must be a BaseActivity; only this overload registers the swipe listener,
	 * and onDestroyView removes it again.
	 */
	public void setContentView(View view) {
		mContentView = view;
		((BaseActivity) getActivity())
				.registerMyOnTouchListener(mTouchListener);
	}

	/**
	 * Y position of the last ACTION_DOWN, kept between events so ACTION_UP can measure the swipe.
	 */
	float down_y;

	// 上下滑动时显示或隐藏ActionBar
	private BaseActivity.MyOnTouchListener mTouchListener = new BaseActivity.MyOnTouchListener() {

		@Override
		public boolean onTouch(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				down_y = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				if (getActionBar() == null || getActionBar().getActionBar() == null) {
					break;
				}
				// Up minus down beyond 50 pixels decides: down at 300 and up at 380 gives 80,
				// showing the bar; up at 240 gives -60, hiding it; moves within 50 change nothing.
				if (event.getY() - down_y > 50) {
					getActionBar().getActionBar().setVisibility(View.VISIBLE);
				} else if (event.getY() - down_y < -50) {
					getActionBar().getActionBar().setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed.
			return false;
		}

	};

	@Override
	protected void setLayout() {
		super.setContentView(R.layout.fragment_actionbar);
	}

	@Override
	protected void setContent() {
		// Uses the base lookup because this class's findViewById searches only the content view.
		llBaseRoot = (LinearLayout) super.findViewById(R.id.id_actionbar_root);

		onLoadActionBar();
		if (mActionBar != null && mActionBar.getActionBar() != null) {
			int actionBarHeight = (int) getResources().getDimension(
					R.dimen.dimen_actionbar_height);
			llBaseRoot.addView(mActionBar.getActionBar(), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight));
		}

		onLoadContent();
		if (mContentView != null) {
			llBaseRoot.addView(mContentView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((BaseActivity) getActivity()).unregisterMyOnTouchListener(mTouchListener);
	}

	@Override
	public View findViewById(int id) {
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
