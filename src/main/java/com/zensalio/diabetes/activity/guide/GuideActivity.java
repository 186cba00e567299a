/*
 * Shows a first-run introduction as a swipeable ViewFlipper of three full-screen images followed
 * by the usage agreement page, whose button is handled by GuideButtonListener. Touches reach a
 * GestureDetector that calls back into this activity, and only onFling acts on them, moving one
 * page per horizontal swipe without wrapping at either end. A tracking event is sent once on
 * creation, and back presses follow a press-twice-to-leave rule.
 */
package com.zensalio.diabetes.activity.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.utils.PrefsHelper;
import com.zensalio.diabetes.utils.PlistUtils;

public class GuideActivity extends Activity implements
		OnGestureListener {
	private GestureDetector gestureDetector;// 创建手势检测器
	private ViewFlipper flipper; // ViewFlipper容器
	/**
	 * Package-visible so GuideButtonListener can get a Context through its reference to this
	 * activity.
	 */
	Context context = this;

	private OnClickListener clickListener = new GuideButtonListener(this);
	
	/**
	 * Inflates the same notice layout that NoticeActivity uses for its whole screen; with no
	 * parent given, the flipper supplies layout params when the view is added, and
	 * ScrollingMovementMethod lets the long agreement text scroll inside its TextView.
	 */
	private View createAgreementView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.notice_layout, null);
		Button btnKnow = (Button) view.findViewById(R.id.notice_know);
		btnKnow.setOnClickListener(clickListener);

		TextView tvAgreement = (TextView) view.findViewById(R.id.privary_text);
		tvAgreement.setText(PlistUtils.loadAgreement(this,
				"Agreement.plist"));
		tvAgreement.setMovementMethod(new ScrollingMovementMethod());
		return view;
	}
	private View createImageView(int resId){
		ImageView imageView = new ImageView(this);
		// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setImageResource(resId);
		return imageView;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);

		gestureDetector = new GestureDetector(this, this);// 创建手势检测器
		flipper = (ViewFlipper) this.findViewById(R.id.guide_flipper);
		// The order of addView sets the page order: images at indexes 0 to 2 and the agreement at
		// index 3, the last page.
		flipper.addView(createImageView(R.drawable.guide_image_one));
		flipper.addView(createImageView(R.drawable.guide_image_two));
		flipper.addView(createImageView(R.drawable.guide_image_three));
		flipper.addView(createAgreementView());
		// A tracking failure is only logged, so the guide still opens.
		try {
			PrefsHelper.sendTrackingEventWithType(this, "100029665&rt=2&o=&ViewPage=IntroPage");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Worked example: with 4 pages, a swipe from x=400 to x=250 gives 150 > 120 and moves to
		// the next page unless already on index 3; a swipe of 100 pixels either way returns false
		// and changes nothing.
		int childCount = flipper.getChildCount();
		int currentPosition = flipper.getDisplayedChild();
		if (e1.getX() - e2.getX() > 120) {
			// The animations are set before every move because the same flipper alternates between
			// leftward and rightward transitions.
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			if (currentPosition != childCount - 1) {
				flipper.showNext();
			}
			// Returns true even at the edge, so an edge swipe is consumed without a page change.
			return true;
		} else if (e1.getX() - e2.getX() < -120) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			if (currentPosition != 0) {
				flipper.showPrevious();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Routes every touch to the detector; the other gesture callbacks return false or do
		// nothing.
		return gestureDetector.onTouchEvent(event);
	}
	
	/**
	 * Time of the last back press that showed the hint; starting at 0 makes the first press always
	 * show it.
	 */
	private long lastBackPressTime = 0l;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			// Example: a press at time t shows the toast and stores t; a press before t+2000 ms
			// sends the home intent, while a later one shows the toast again and resets the timer.
			if (now - lastBackPressTime >= 2000L) { // 超过双击间隔
				Toast.makeText(this, getString(R.string.message_back_double_click), Toast.LENGTH_SHORT).show();
				lastBackPressTime = now;
			} else { // 双击 (回主页)
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				// Goes to the launcher without finishing this activity, so the guide stays in its
				// task.
				startActivity(i);
			}
			// Back is always consumed here, so the default finishing behavior never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
