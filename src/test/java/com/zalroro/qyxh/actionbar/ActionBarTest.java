/*
 * Robolectric tests of the action bar bases, using an activity whose bar is a QY_ActionBar and a
 * fragment whose bar is a QY_LeftMenuActionBar. The tests check four things: each bar is the first
 * child above its content, showActions flags map to slot visibility, the right slot switches
 * between text and icon, and the badge follows the count. The last test checks that swipes on the
 * activity hide and show the fragment bar only while the fragment is attached.
 */
package com.zalroro.qyxh.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beijing.wzxny.eyuecd.R;
import com.zalroro.qyxh.base.BaseActionBarActivity;
import com.zalroro.qyxh.base.BaseActionBarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {
	/**
	 * View id of the activity's content frame, so the fragment can be added into it.
	 */
	private static final int CONTAINER = 1;

	/**
	 * Each hook has a trivial body, so the test exercises only the base class's placement of the
	 * bar and the content.
	 */
	public static class BarActivity extends BaseActionBarActivity<QY_ActionBar> {
		@Override
		protected void onLoadActionBar() {
			setActionBar(new QY_ActionBar(mContext));
		}

		@Override
		protected void onLoadContent() {
			FrameLayout content = new FrameLayout(mContext);
			content.setId(CONTAINER);
			setContentView(content);
		}

		@Override
		protected void initViews() {
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void setListener() {
		}
	}

	public static class BarFragment extends BaseActionBarFragment<QY_LeftMenuActionBar> {
		@Override
		protected void onLoadActionBar() {
			setActionBar(new QY_LeftMenuActionBar(mContext));
		}

		@Override
		protected void onLoadContent() {
			setContentView(new TextView(mContext));
		}
	}

	private static int visibility(ActionBar bar, int id) {
		return bar.getActionBar().findViewById(id).getVisibility();
	}

	/**
	 * Builds a vertical swipe as a down event followed by an up event at x = 10, dispatched
	 * through the activity so that its views see them.
	 */
	private static void swipe(BarActivity activity, float fromY, float toY) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void activityBarStandsAboveContentAndSwitchesSlots() {
		BarActivity activity = Robolectric.setupActivity(BarActivity.class);
		QY_ActionBar bar = activity.getQYActionBar();
		ViewGroup root = (ViewGroup) bar.getActionBar().getParent();
		// The bar must be child 0 and the content frame child 1 of the same parent.
		assertSame(bar.getActionBar(), root.getChildAt(0));
		assertEquals(CONTAINER, root.getChildAt(1).getId());

		// With three flags on QY_ActionBar, the left and center buttons show, while the center
		// title and both right slots are INVISIBLE, not GONE, so the layout keeps its place.
		bar.showActions(true, false, true);
		assertEquals(View.VISIBLE, visibility(bar, R.id.id_actionbar_left_btn));
		assertEquals(View.INVISIBLE, visibility(bar, R.id.id_actionbar_center_title));
		assertEquals(View.VISIBLE, visibility(bar, R.id.id_actionbar_center_btn));
		assertEquals(View.INVISIBLE, visibility(bar, R.id.id_actionbar_right_btn));
		assertEquals(View.INVISIBLE, visibility(bar, R.id.id_actionbar_right_txt));

		// Setting text shows the text slot and hides the icon slot; a string resource id acts the
		// same and is resolved to its text.
		bar.setRightBtn("保存");
		assertEquals(View.VISIBLE, visibility(bar, R.id.id_actionbar_right_txt));
		assertEquals(View.INVISIBLE, visibility(bar, R.id.id_actionbar_right_btn));
		assertEquals("保存", ((TextView) bar.getActionBar().findViewById(R.id.id_actionbar_right_txt)).getText());
		bar.setRightBtn(R.string.confirm);
		assertEquals(View.VISIBLE, visibility(bar, R.id.id_actionbar_right_txt));
		assertEquals("确定", ((TextView) bar.getActionBar().findViewById(R.id.id_actionbar_right_txt)).getText());
	}

	@Test
	public void fragmentBarFollowsBadgeSlotsAndSwipes() {
		BarActivity activity = Robolectric.setupActivity(BarActivity.class);
		BarFragment fragment = new BarFragment();
		// commit runs later, so idling the main looper executes the transaction and creates the
		// fragment's view.
		activity.getFragmentManager().beginTransaction().add(CONTAINER, fragment).commit();
		shadowOf(Looper.getMainLooper()).idle();
		QY_LeftMenuActionBar bar = fragment.getActionBar();
		assertSame(bar.getActionBar(), ((ViewGroup) fragment.getView()).getChildAt(0));

		// On the left-menu bar, hidden slots become GONE rather than INVISIBLE.
		bar.showActions(false, true);
		assertEquals(View.GONE, visibility(bar, R.id.id_iv_left_lmab));
		assertEquals(View.VISIBLE, visibility(bar, R.id.id_iv_center_lmab));
		assertEquals(View.GONE, visibility(bar, R.id.iv_setting));
		// A positive count shows the badge, and a count of zero hides it again.
		bar.setMsgCount(3);
		assertEquals(View.VISIBLE, visibility(bar, R.id.id_tv_msgcount_left_lmab));
		bar.setMsgCount(0);
		assertEquals(View.GONE, visibility(bar, R.id.id_tv_msgcount_left_lmab));

		// An 80 px upward swipe hides the bar, a 40 px downward swipe does not bring it back, and
		// an 80 px downward swipe restores it.
		swipe(activity, 300, 220);
		assertEquals(View.GONE, bar.getActionBar().getVisibility());
		swipe(activity, 300, 340);
		assertEquals(View.GONE, bar.getActionBar().getVisibility());
		swipe(activity, 300, 380);
		assertEquals(View.VISIBLE, bar.getActionBar().getVisibility());

		// After the fragment is removed, swipes must no longer change its bar, so the fragment has
		// to stop listening when it is detached.
		activity.getFragmentManager().beginTransaction().remove(fragment).commit();
		shadowOf(Looper.getMainLooper()).idle();
		swipe(activity, 300, 220);
		assertEquals(View.VISIBLE, bar.getActionBar().getVisibility());
	}
}
