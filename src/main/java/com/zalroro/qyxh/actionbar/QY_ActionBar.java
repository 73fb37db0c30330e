/*
 * Phone action bar with a left image button, a center title and image button, and a right slot
 * shown either as an image button or a text button. onCreate inflates the layout and onViewCreate
 * looks up the views, which every other method needs. showActions sets visibility by position, and
 * the setBarViews overloads fill in content. Only a right value decides which right view is
 * visible. The right listener is then attached to whichever right view is visible at that moment,
 * so content must be set before listeners.
 */
package com.zalroro.qyxh.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beijing.wzxny.eyuecd.R;

/**
 * 手机端ActionBar
 */
public class QY_ActionBar extends ActionBar {
	private RelativeLayout rlActionBarRoot;
	private ImageButton ivLeftBtn, ivCenterBtn, ivRightBtn;
	private Button btnRightBtn;
	private TextView tvCenterTitle;
	/**
	 * Hidden views keep their space (INVISIBLE); only the center image button uses GONE.
	 */
	private int VIEW_HIDE = View.INVISIBLE;

	public QY_ActionBar(Context context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.actionbar_layout);
	}

	@Override
	protected void onViewCreate() {
		rlActionBarRoot = (RelativeLayout) findViewById(R.id.id_actionbar);
		ivLeftBtn = (ImageButton) findViewById(R.id.id_actionbar_left_btn);
		tvCenterTitle = (TextView) findViewById(R.id.id_actionbar_center_title);
		ivCenterBtn = (ImageButton) findViewById(R.id.id_actionbar_center_btn);
		ivRightBtn = (ImageButton) findViewById(R.id.id_actionbar_right_btn);
		btnRightBtn = (Button) findViewById(R.id.id_actionbar_right_txt);
	}

	@Override
	public void showActions(boolean... value) {
		// Everything is hidden first so positions missing from the varargs stay hidden, e.g.
		// showActions(true, true) shows only the left button and the title.
		ivLeftBtn.setVisibility(VIEW_HIDE);
		tvCenterTitle.setVisibility(VIEW_HIDE);
		ivCenterBtn.setVisibility(View.GONE);
		ivRightBtn.setVisibility(VIEW_HIDE);
		btnRightBtn.setVisibility(VIEW_HIDE);
		for (int i = 0; i < value.length; i++) {
			if (i == 0) {
				ivLeftBtn.setVisibility(value[i] ? View.VISIBLE : VIEW_HIDE);
			}
			if (i == 1) {
				tvCenterTitle.setVisibility(value[i] ? View.VISIBLE : VIEW_HIDE);
			}
			if (i == 2) {
				// The center image collapses with GONE when hidden, unlike the other views.
				ivCenterBtn.setVisibility(value[i] ? View.VISIBLE : View.GONE);
			}
			// Position 3 drives both right views together, so true shows the image and the text
			// button at once until setBarViews picks one.
			if (i == 3) {
				ivRightBtn.setVisibility(value[i] ? View.VISIBLE : View.INVISIBLE);
				btnRightBtn.setVisibility(value[i] ? View.VISIBLE : VIEW_HIDE);
			}
		}
	}

	/**
	 * A zero id leaves that view unchanged, so callers pass 0 for slots they don't want to touch.
	 */
	public void setBarViews(int leftImgId, int centerTextId, int centerImgId, int rightValue) {
		if (leftImgId != 0) {
			ivLeftBtn.setImageResource(leftImgId);
		}
		if (centerTextId != 0) {
			tvCenterTitle.setText(centerTextId);
		}
		if (centerImgId != 0) {
			ivCenterBtn.setImageResource(centerImgId);
		}
		if (rightValue != 0) {
			// If rightValue can't be loaded as a drawable, the same id is shown as text on the button
			// instead. getDrawable throws for such an id, where setImageResource would only log it.
			try {
				ivRightBtn.setVisibility(View.VISIBLE);
				ivRightBtn.setImageDrawable(mContext.getResources().getDrawable(rightValue));
				btnRightBtn.setVisibility(VIEW_HIDE);
			} catch (Exception ex) {
				btnRightBtn.setVisibility(View.VISIBLE);
				btnRightBtn.setText(rightValue);
				ivRightBtn.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setBarViews(int leftImgId, int centerTextId, int centerImgId, String rightValue) {
		if (leftImgId != 0) {
			ivLeftBtn.setImageResource(leftImgId);
		}
		if (centerTextId != 0) {
			tvCenterTitle.setText(centerTextId);
		}
		if (centerImgId != 0) {
			ivCenterBtn.setImageResource(centerImgId);
		}
		// Null leaves the right slot as it is; an empty string still switches to the text button.
		if (rightValue != null) {
			btnRightBtn.setVisibility(View.VISIBLE);
			btnRightBtn.setText(rightValue);
			ivRightBtn.setVisibility(VIEW_HIDE);
		}
	}

	/**
	 * Same rules as the int versions, with null meaning unchanged; a right drawable always
	 * switches the slot to the image button.
	 */
	protected void setBarViews(Drawable leftDrawId, String centerText, Drawable centerDrawId, Drawable rightValue) {
		if (leftDrawId != null) {
			ivLeftBtn.setImageDrawable(leftDrawId);
		}
		if (centerText != null) {
			tvCenterTitle.setText(centerText);
		}
		if (centerDrawId != null) {
			ivCenterBtn.setImageDrawable(centerDrawId);
		}
		if (rightValue != null) {
			ivRightBtn.setVisibility(View.VISIBLE);
			ivRightBtn.setImageDrawable(rightValue);
			btnRightBtn.setVisibility(VIEW_HIDE);
		}
	}

	protected void setBarViews(Bitmap leftDrawId, String centerText, Bitmap centerDrawId, Bitmap rightValue) {
		if (leftDrawId != null) {
			ivLeftBtn.setImageBitmap(leftDrawId);
		}
		if (centerText != null) {
			tvCenterTitle.setText(centerText);
		}
		if (centerDrawId != null) {
			ivCenterBtn.setImageBitmap(centerDrawId);
		}
		if (rightValue != null) {
			ivRightBtn.setVisibility(View.VISIBLE);
			ivRightBtn.setImageBitmap(rightValue);
			btnRightBtn.setVisibility(VIEW_HIDE);
		}
	}

	public void setBarActions(View.OnClickListener leftListener, String centerText,
			View.OnClickListener centerListener, View.OnClickListener rightListener) {
		ivLeftBtn.setOnClickListener(leftListener);
		// Unlike setBarViews, the title is set unconditionally, so a null centerText clears it.
		tvCenterTitle.setText(centerText);
		ivCenterBtn.setOnClickListener(centerListener);
		View rightView = null;
		// Only the right view visible now gets the listener; if neither is visible it is dropped,
		// and a later switch by setBarViews leaves the newly shown view without it.
		if (ivRightBtn.getVisibility() == View.VISIBLE) {
			rightView = ivRightBtn;
		} else if (btnRightBtn.getVisibility() == View.VISIBLE) {
			rightView = btnRightBtn;
		}
		if (rightView != null) {
			rightView.setOnClickListener(rightListener);
		}
	}

	public void setTitle(int value) {
		tvCenterTitle.setText(value);
	}

	public void setTitle(String value) {
		tvCenterTitle.setText(value);
	}

	/**
	 * The other slots get 0, which setBarViews treats as leave unchanged.
	 */
	public void setLeftBtn(int id) {
		setBarViews(id, 0, 0, 0);
	}

	public void setCenterBtn(int id) {
		setBarViews(0, 0, id, 0);
	}

	/**
	 * Goes through the drawable-or-text fallback of the int overload.
	 */
	public void setRightBtn(int id) {
		setBarViews(0, 0, 0, id);
	}

	public void setRightBtn(String value) {
		setBarViews(0, 0, 0, value);
	}

	public void setOnLeftMenuClick(View.OnClickListener value) {
		ivLeftBtn.setOnClickListener(value);
	}

	public void setOnCenterMenuClick(View.OnClickListener value) {
		ivCenterBtn.setOnClickListener(value);
	}

	public void setOnRightMenuClick(View.OnClickListener value) {
		View rightView = null;
		if (ivRightBtn.getVisibility() == View.VISIBLE) {
			rightView = ivRightBtn;
		} else if (btnRightBtn.getVisibility() == View.VISIBLE) {
			rightView = btnRightBtn;
		}
		if (rightView != null) {
			rightView.setOnClickListener(value);
		}
	}

	/**
	 * Returns the image button even when the text button is the one shown.
	 */
	public View getRightBtn() {
		return ivRightBtn;
	}

	/**
	 * Replaces any earlier left listener with one that finishes the given activity.
	 */
	public void setOnLeftMenuClickBack(final Activity activity) {
		ivLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
	}
}
