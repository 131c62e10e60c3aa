/*
 * Builds a horizontal tab bar of up to six text labels read from XML attributes, with a marker
 * view that slides under whichever label is tapped. The constructor inflates the layout, reads the
 * titles and colours, then hands the titles to SetTitles, which creates one TextView per label and
 * registers this view as their click listener. A click computes the marker's horizontal offset,
 * animates it there and reports the tab index and text to the registered listener. The first
 * onDraw selects tab 0 once, after layout has given the labels real positions.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

public class XTabBar extends LinearLayout implements View.OnClickListener {
	View mVC;
	OnTabBarClickListener _lister = null;

	/**
	 * Fixed at six slots, one per TextN attribute; SetTitles fills mTextViews at the same indices
	 * as the titles it accepts.
	 */
	public String[] mTitles = new String[6]; //标题数组 能容纳6个标签
	public TextView[] mTextViews = new TextView[6]; //已经创建出的TextView List
	public int mTextColor;
	public int mBkColor;
	/**
	 * Offset the marker was last animated to, used as the start of the next animation so it slides
	 * on from where it rests.
	 */
	float mFToX = 0;
	/**
	 * True until the first draw, when tab 0 is selected; by then the children have widths and
	 * positions for onClick to measure.
	 */
	boolean mInited = true;
	public XTabBar(Context context, AttributeSet attrs) {
		//点击，哪个显示到中间去，并执行外部的接口
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.funsdk_xtabbar, this);
		
		//加载XMl文件中的属性值
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XTabBar);
		mTitles[0] = ta.getString(R.styleable.XTabBar_Text1);
		mTitles[1] = ta.getString(R.styleable.XTabBar_Text2);
		mTitles[2] = ta.getString(R.styleable.XTabBar_Text3);
		mTitles[3] = ta.getString(R.styleable.XTabBar_Text4);
		mTitles[4] = ta.getString(R.styleable.XTabBar_Text5);
		mTitles[5] = ta.getString(R.styleable.XTabBar_Text6);
		mTextColor = ta.getColor(R.styleable.XTabBar_android_textColor, 0xFFFFFFFF);
		mBkColor = ta.getColor(R.styleable.XTabBar_tb_backgroud, 0x00FFF);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		// A zero colour leaves the inner layout's own background, but this view still gets
		// mBkColor below even when it is zero.
		if (0 != mBkColor) {
			ll.setBackgroundColor(mBkColor);
		}
		this.setBackgroundColor(mBkColor);
		ta.recycle();
		
		mVC = findViewById(R.id.viewCircle);

		SetTitles(mTitles);
	}
	
	public void SetTitles(String[] titles){
		//先清空
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		titleLayout.removeAllViews();

		// Stops at the first null or empty title, so titles after a gap are never shown; for
		// example Text1, Text2 set and Text3 empty gives two tabs.
		for(int i = 0; i<titles.length; i++){
			 if(titles[i] == null || titles[i].length() == 0){
				 break;
			 }
			LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Equal weight shares the row evenly among the created labels.
			lps.weight = 1; //使权重更大
			TextView tvt = new TextView(getContext());
			tvt.setBackgroundColor(mBkColor);
			tvt.setText(titles[i]);
			tvt.setTextSize(16);
			tvt.setTextColor(mTextColor);
			tvt.setGravity(Gravity.CENTER);
			tvt.setLayoutParams(lps);
			titleLayout.addView(tvt);
			mTextViews[i] = tvt;
			tvt.setOnClickListener(this);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(mInited){
			Selected(0);
			mInited = false;
		}
	}

	@Override
	public void onClick(View v) {
		//圆圈指向
		int isize = v.getWidth()/2;
		int tx = v.getLeft() + isize;
		int vmsize = mVC.getWidth()/2;
		int vmx = mVC.getLeft() + vmsize;
		// The marker's left never changes because a TranslateAnimation only moves its drawing, so
		// dx is always measured from its original spot: a tab at left 100, width 80 (centre 140)
		// and a marker at left 20, width 20 (centre 30) give dx 110.
		float dx = tx - vmx;
		//tx 中心
		TranslateAnimation trananm = new TranslateAnimation(mFToX, dx, 0, 0);
		mFToX = dx;
		trananm.setDuration(200);
		// Keeps the marker drawn at the end offset after the 200 ms animation instead of jumping
		// back.
		trananm.setFillAfter(true);
		mVC.startAnimation(trananm);
		
		if(_lister != null){
			String text = ((TextView)v).getText().toString();
			int index = GetIndexByView(((TextView)v));
			_lister.onTabBarClickClick(this, index, text); //根据id来定
		}
	}

	/**
	 * Returns the slot holding this view, scanning only up to the first empty slot; an unknown
	 * view yields 0, the same as the first tab.
	 */
	int GetIndexByView(View tv){
		for(int i = 0; i< mTextViews.length; i++){
			if(mTextViews[i] == null){
				break;
			}
			if(mTextViews[i].equals(tv)){
				return i;
			}
		}
		return 0;
	}

	/**
	 * 不推荐外部调用
	 * @param idx
	 */
	public void Selected(int idx){
		// Ignores indices outside the array or slots without a label, so no click and no listener
		// call happen for them.
		if(idx >=0 && idx < mTextViews.length && mTextViews[idx] != null){
			onClick(mTextViews[idx]);
		}
	}

	public void setOnTabBarClickListener(OnTabBarClickListener lister){
		_lister = lister;
	}
	
	public interface OnTabBarClickListener{
		public void onTabBarClickClick(XTabBar view, int boxIndex, String text);
	}
}
