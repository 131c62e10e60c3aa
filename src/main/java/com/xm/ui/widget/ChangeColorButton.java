/*
 * A compound button that lays out an image surrounded by up to four text labels and gives touch
 * feedback. Attributes are read in the constructor, but the child views are built only in
 * onFinishInflate, so any setter that touches mTexts or mImage needs inflation to have finished
 * first. The view listens to its own touch, click and long-click events. Pressing darkens the
 * background and recolors the labels, and releasing restores them and may toggle the checked
 * image. Each event is also passed to the optional listener set for it.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

/**
 * 带图片及文本，按下时改变背景色的按钮
 */
public class ChangeColorButton extends LinearLayout 
                              implements View.OnTouchListener,
                                         View.OnClickListener,
                                         View.OnLongClickListener {
	/**
	 * These values index _text, mTexts and _textVisiable. initView fills mTexts by looping from 0
	 * to 3 and reads _text at the same index, so each position must map to one slot.
	 */
	private static int LEFT   = 0;
	private static int BOTTOM = 2;
	private static int TOP    = 3;
	private static int RIGHT  = 1;
	private static int BLACK  = 0xFF000000;
	
	// 正常状态及选中状态显示图片ID
	private int[] _imageID;
	// 四个位置文本内容
	private String[] _text;
	// 文本是否可见
	private Boolean[] _textVisiable;
	// 图片是否可见
	private Boolean _imgVisiable;
	// 是否在点击时切换选中状态
	private boolean _checkEnable;
	// 按钮是否已经打钩
	private boolean _btnIsChecked;
	// 是否能改变透明度
	private boolean _alphaEnable;
	
	// 图片
	private ImageView mImage;
	// 文本框
	private TextView[] mTexts;
	// 文本大小
	private float _textSize;
	// 文本颜色
	private int _textColor;
	// 文本按下颜色
	private int _textPressedColor;
	// 按钮默认背景透明度
	private int _btnAlpha;
	// 按钮当前背景颜色
	private int mColor;
	
	// 点击时触摸监听回调
	private OnColorBtnTouchListener mColorBtnTouchLs;
	// 点击时监听回调
	private OnColorBtnClickListener mColorBtnClickLs;
	// 长按时监听回调
	private OnColorBtnLongClickListener mColorBtnLongClickLs;
	
	/**
	 * mLayoutOut stacks the top label, mLayoutIn and the bottom label vertically, and mLayoutIn
	 * puts the left label, the image and the right label in a row.
	 */
	private LinearLayout mLayoutIn;
	private LinearLayout mLayoutOut;
	
	/**
	 * The constructor only reads and stores attribute values. No child view exists yet, so mImage
	 * stays null and mTexts holds four null entries until onFinishInflate runs initView.
	 */
	public ChangeColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImage 					= null;
		mTexts 					= new TextView[4];
		_imageID 			    = new int[2];
		_text				    = new String[4];
		_textVisiable			= new Boolean[4];
		
		_btnIsChecked           = false;
		
		mColorBtnTouchLs		= null;
		mColorBtnClickLs        = null;
		mColorBtnLongClickLs    = null;
		
		// 获取自身属性
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorButton);
		// Index 0 holds the normal image and index 1 the checked image. A missing attribute yields
		// id 0.
		_imageID[0]  = t.getResourceId(R.styleable.ChangeColorButton_colorBtnNormalImg, 0);
		_imageID[1]  = t.getResourceId(R.styleable.ChangeColorButton_colorBtnSelectedImg, 0);
		_text[LEFT]    = t.getString(R.styleable.ChangeColorButton_colorBtnLeftText);
		_text[RIGHT]   = t.getString(R.styleable.ChangeColorButton_colorBtnRightText);
		_text[BOTTOM]  = t.getString(R.styleable.ChangeColorButton_colorBtnBottomText);
		_text[TOP]     = t.getString(R.styleable.ChangeColorButton_colorBtnTopText);
		// Size is kept in pixels: an XML dimension arrives here in pixels, and the default of
		// 12sp is converted to pixels.
		_textSize 	 = t.getDimension(R.styleable.ChangeColorButton_colorBtnTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
		_textColor 	 = t.getInt(R.styleable.ChangeColorButton_colorBtnTextColor, BLACK);
		// The pressed color falls back to the normal color, so without that attribute a press
		// leaves the label color unchanged.
		_textPressedColor = t.getInt(R.styleable.ChangeColorButton_colorBtnTextPressedColor, _textColor);
		// This is the alpha later passed to Color.argb in onTouch. The default of 50 out of 255
		// gives a light, translucent black press background.
		_btnAlpha		 = t.getInt(R.styleable.ChangeColorButton_colorBtnAlpha, 50);
		
		_imgVisiable = t.getBoolean(R.styleable.ChangeColorButton_colorBtnImgVisibility, true);
		_checkEnable = t.getBoolean(R.styleable.ChangeColorButton_colorBtnCheckEnable, false);
		_alphaEnable = t.getBoolean(R.styleable.ChangeColorButton_colorBtnAlphaEnable, true);
		t.recycle();
	}
	
	/**
	 * 操作函数
	 */
	// 设置左文本框内容
	public void setBtnLeftText(String t) {
		// This works only after initView has created the labels; before that, mTexts[LEFT] is
		// null.
		_text[LEFT] = t;
		mTexts[LEFT].setText(_text[LEFT]);
	}
	
	// 设置右文本框内容
	public void setBtnRightText(String t) {
		_text[RIGHT] = t;
		mTexts[RIGHT].setText(_text[RIGHT]);
	}
	
	// 设置下文本框内容
	public void setBtnBottomText(String t) {
		_text[BOTTOM] = t;
		mTexts[BOTTOM].setText(_text[BOTTOM]);
	}
	
	// 设置上文本框内容
	public void setBtnTopText(String t) {
		_text[TOP] = t;
		mTexts[TOP].setText(_text[TOP]);
	}
	
	// 设置左文本框可视
	public void setBtnLeftTextVisiable(Boolean b) {
		// Unboxing a null Boolean here throws NullPointerException. Of the visibility setters,
		// only the top-label one skips null.
		_textVisiable[LEFT] = b;
		mTexts[LEFT].setVisibility(_textVisiable[LEFT] ? VISIBLE : GONE);
	}
	
	// 设置右文本框可视
	public void setBtnRightTextVisiable(Boolean b) {
		_textVisiable[RIGHT] = b;
		mTexts[RIGHT].setVisibility(_textVisiable[RIGHT] ? VISIBLE : GONE);
	}
	
	// 设置下文本框可视
	public void setBtnBottomTextVisiable(Boolean b) {
		_textVisiable[BOTTOM] = b;
		mTexts[BOTTOM].setVisibility(_textVisiable[BOTTOM] ? VISIBLE : GONE);
	}
	
	// 设置上文本框可视
	public void setBtnTopTextVisiable(Boolean b) {
		// A null argument is ignored, leaving both the stored flag and the label unchanged.
		if (null != b) {
			_textVisiable[TOP] = b;
			mTexts[TOP].setVisibility(_textVisiable[TOP] ? VISIBLE : GONE);
		}
	}
	
	// 设置正常状态下图片
	public void setBtnNormalImg(int id) {
		// This only stores the id. The shown image changes at the next setChecked call, and only
		// when checking is enabled.
		_imageID[0] = id;
	}
	
	// 设置选中状态下图片
	public void setBtnSelectedImg(int id) {
		_imageID[1] = id;
	}
	
	// 设置图片是否可视
	public void setBtImgVisiable(Boolean b) {
		_imgVisiable = b;
		mImage.setVisibility(_imgVisiable ? VISIBLE : GONE);
	}
	
	// 设置透明度
	public void setBtnAlpha(int alpha) {
		// Caps the alpha at 255, so 300 becomes 255. The new value is used at the next press.
		_btnAlpha = alpha < 0xff ? alpha : 0xff;
	}
	
	// 设置按钮是否可以点击切换选中状态
	public void setCheckEnable(boolean enable) {
		_checkEnable = enable;
	}
	
	// 获取点击是否可切换选中状态
	public boolean getCheckEnable() {
	    return _checkEnable;
	}
	
	// 设置是否选中
	public void setChecked(boolean b) {
	    _btnIsChecked = b;
	    
	    // The image swaps only when check toggling is enabled and the image view exists. With
	    // checking disabled, the checked flag still changes but the picture keeps its current
	    // resource.
	    if (_checkEnable && (null != mImage)) {
	        mImage.setImageResource(_imageID[_btnIsChecked ? 1 : 0]);
	    }
	}
	
	// 获取是否选中
	public boolean getChecked() {
	    return _btnIsChecked;
	}
	
	/** init **/
	// 初始化
	private void initView() {
		// 设置监听
		setOnTouchListener(this);
		// Because the view registers itself for all three events, each touch reaches onTouch
		// first, and the framework's click or long-click handling then calls onClick or
		// onLongClick.
		setOnClickListener(this);
		setOnLongClickListener(this);
		
		// create image view and set image source
		mImage = new ImageView(getContext());
		mImage.setImageResource(_imageID[0]);
		mImage.setVisibility(_imgVisiable ? VISIBLE : GONE);
		// create text view
		for (int i = 0; i < 4; i++) {
			mTexts[i] = new TextView(getContext());
			mTexts[i].setText(_text[i]);
			mTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
			mTexts[i].setTextColor(_textColor);
			// A label with no text from XML starts hidden. Setting text later does not show it;
			// only the visibility setters do.
			mTexts[i].setVisibility(_text[i] == null ? GONE : VISIBLE);
			mTexts[i].setGravity(Gravity.CENTER);
		}
		
		// All children share this one params object, so each is wrap-content and centered within
		// its parent layout.
		LayoutParams	lpAll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpAll.gravity = Gravity.CENTER;
		
		// 创建一个里层的横向LinearLayout
		mLayoutIn = new LinearLayout(getContext());
		// 设置该里层LinearLayout为横向布局
		mLayoutIn.setOrientation(LinearLayout.HORIZONTAL);
		// 将左文本、图片、右文本添加到内层LinearLayout中
		mLayoutIn.addView(mTexts[LEFT], lpAll);
		mLayoutIn.addView(mImage, lpAll);
		mLayoutIn.addView(mTexts[RIGHT], lpAll);
		
		// 创建一个外层的纵向LinearLayout
		mLayoutOut = new LinearLayout(getContext());
		mLayoutOut.setOrientation(LinearLayout.VERTICAL);
		// 将上、下两个TextView添加到外层LinearLayout中
		mLayoutOut.addView(mTexts[TOP], lpAll);
		mLayoutOut.addView(mLayoutIn, lpAll);
		mLayoutOut.addView(mTexts[BOTTOM], lpAll);
		mLayoutOut.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		addView(mLayoutOut);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The only constructor takes attributes, and the children are built here, so the button
		// gets its children when it is inflated from XML.
		initView();
	}
	
	/**
	 * 点击监听回调
	 */
	// onTouch
	public interface OnColorBtnTouchListener {
		void colorBtnOnTouch(MotionEvent event);
	}
	// onClick
	public interface OnColorBtnClickListener {
		void colorBtnOnClick(View v);
	}
	// onLongClick
	public interface OnColorBtnLongClickListener {
		void colorBtnOnLongClick(View v);
	}
	
	/**
	 * 设置监听
	 */
	// Touch
	public void setOnColorBtnTouchListener(OnColorBtnTouchListener ls) {
		mColorBtnTouchLs = ls;
	}
	// Click
	public void setOnColorBtnClickListener(OnColorBtnClickListener ls) {
		mColorBtnClickLs = ls;
	}
	// LongClick
	public void setOnColorBtnLongClickListener(OnColorBtnLongClickListener ls) {
		mColorBtnLongClickLs = ls;
	}
	
	// onTouch
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false at the end leaves the event unconsumed, so the view's own handling still
		// runs and can trigger onClick and onLongClick.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (_alphaEnable) {
					// For press feedback, the background becomes black with alpha _btnAlpha; a
					// value of 50 gives about 20% opacity.
					mColor = Color.argb(_btnAlpha, 0, 0, 0);
					setBackgroundColor(mColor);
				}

				for (int i = 0; i < 4; i++) {
					mTexts[i].setTextColor(_textPressedColor);
				}
				if (null != mColorBtnTouchLs) {
					mColorBtnTouchLs.colorBtnOnTouch(event);
				}
				break;
				
			// Release and cancel are handled the same way. The background becomes fully
			// transparent and the labels return to their normal color. With checking enabled, the
			// checked state flips, so every completed or cancelled press toggles it.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (_alphaEnable) {
					mColor = Color.argb(0, 0, 0, 0);
					setBackgroundColor(mColor);
				}

				for (int i = 0; i < 4; i++) {
					mTexts[i].setTextColor(_textColor);
				}
				if (null != mColorBtnTouchLs) {
					mColorBtnTouchLs.colorBtnOnTouch(event);
				}
				
				if (_checkEnable) {
				    if (!_btnIsChecked) {
				        setChecked(true);
				    } else {
				        setChecked(false);
				    }
				}
				break;
		}
		return false;
	}
	
	// onClick
	public void onClick(View v) {
		if (null != mColorBtnClickLs) {
			mColorBtnClickLs.colorBtnOnClick(v);
		}
	}
	
	// onLongClick
	public boolean onLongClick(View v) {
		if (null != mColorBtnLongClickLs) {
			mColorBtnLongClickLs.colorBtnOnLongClick(v);
		}
		// Returning true consumes the long click, so a long press does not also fire onClick.
		return true;
	}
}
