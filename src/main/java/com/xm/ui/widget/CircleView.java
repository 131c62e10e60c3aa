/*
 * A three-dot loading indicator that enlarges one white dot at a time in a repeating cycle.
 * onMeasure works out the dot centers from the measured size. onDraw paints the dots and schedules
 * a delayed message, and the handler then enlarges the next dot and invalidates, which causes
 * another draw. Removing the pending message on detach stops the cycle.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CircleView extends View {
	private static final int CIRCLE_COUNT = 3;
	/**
	 * Horizontal distance in pixels between the centers of neighbouring dots.
	 */
	private static final int CIRCLE_GAP = 30;
	private static final int MIN_VIEW_WIDTH = 100;
	/**
	 * Radii in pixels of a resting dot and of the highlighted dot.
	 */
	private static final int RADIUS_NOR = 7;
	private static final int RADIUS_SEL = 9;
	
	/**
	 * Holds the current radius of each dot, indexed by position from left to right.
	 */
	private int[] circleCountArray;
	/**
	 * Delay in milliseconds between animation steps; a new value takes effect when the next step
	 * is scheduled.
	 */
	private int frequence = 300;
	
	private int mMeasureWidth;
	private int mMeasureHeight;
	private int mFirstCircleCx = 10;
	private int mCircleCy;
	private Paint mCirClePaint;
	
	private int lastIndex = 0;
	private int currentIndex = 0;
	
	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMySelf();
	}
	
	private void initMySelf() {
		setMinimumWidth(MIN_VIEW_WIDTH);
		
		circleCountArray = new int[CIRCLE_COUNT];
		for(int i = 0; i < circleCountArray.length; i++) {
			circleCountArray[i] = RADIUS_NOR;
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		onMeasureView(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void onMeasureView(int widthMeasureSpec, int heightMeasureSpec) {
		mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
		mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// This places the middle dot at the horizontal center. With a width of 200, the dots sit
		// at x = 70, 100 and 130.
		mFirstCircleCx = (mMeasureWidth/2) - CIRCLE_GAP;
		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Without an exact height, the vertical center reuses the first dot's x, which is 70 for a
		// width of 200.
		if (heightMode == MeasureSpec.EXACTLY) {
			mCircleCy = mMeasureHeight / 2;
		} else {
			mCircleCy = mFirstCircleCx;
		}
		
		Log.e("TTTTT", mMeasureWidth + " " + mMeasureHeight + " " + mFirstCircleCx);
	}
	
	public void setFrequence(int freq) {
		frequence = freq;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(mCirClePaint == null) {
			mCirClePaint = createCirclePaint();
		}
		
		for(int i = 0 ; i < CIRCLE_COUNT; i++) {
			canvas.drawCircle(mFirstCircleCx + i*CIRCLE_GAP, mCircleCy, circleCountArray[i], mCirClePaint);
		}
		super.onDraw(canvas);
		// Each draw schedules the next step unless one is already pending, and the step
		// invalidates, so the animation runs as long as the view draws.
		if (!handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, frequence);
		}
	}
	
	private Paint createCirclePaint() {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}
	
	// 依次放大下一个圆点，形成循环动画
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The counters only grow, so the modulo maps them onto the three dots. The first step
			// selects dot 0, the next resets dot 0 and selects dot 1, and so on around the cycle.
			circleCountArray[lastIndex % CIRCLE_COUNT] = RADIUS_NOR;
			circleCountArray[currentIndex % CIRCLE_COUNT] = RADIUS_SEL;
			CircleView.this.invalidate();
			
			lastIndex = currentIndex;
			currentIndex++;
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dropping the pending step stops the handler from invalidating a detached view. Drawing
		// again after reattach schedules a new step and restarts the cycle.
		handler.removeMessages(0);
	}
	
	
}
