/*
 * Fragment base whose onCreateView runs setLayout and then setContent and returns the view
 * inflated by setContentView. setLayout is where setContentView belongs, because findViewById in
 * setContent needs the root view to exist.
 */
package com.zalroro.qyxh.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	protected Context mContext;
	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The context is taken again from the host activity each time the view is created.
		mContext = getActivity();
		setLayout();
		setContent();
		// Returns null if setLayout never called setContentView.
		return mRootView;
	}

	public void setContentView(int layoutId) {
		mRootView = View.inflate(mContext, layoutId, null);
	}

	public View findViewById(int id) {
		return mRootView.findViewById(id);
	}

	/**
	 * 设置布局
	 */
	protected abstract void setLayout();

	/**
	 * 设置内容
	 */
	protected abstract void setContent();
}
