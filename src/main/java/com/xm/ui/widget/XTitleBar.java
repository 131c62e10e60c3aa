/*
 * A title bar whose XML attributes set up a left icon and text, a centred title, a right icon and
 * text, a second right icon, an optional extra right view, a bottom line and a bottom tip. The
 * constructor only reads those attributes into fields; onFinishInflate then looks up the child
 * views, applies the stored values and attaches click listeners, so the views exist only after
 * inflation finishes. Image buttons hold two resource ids each and switch between them on click by
 * flipping a 0/1 index; the left and right icons share one index, while the second right icon has
 * its own. Setters after inflation update both the stored field and the matching view, and
 * onLayout pads the title area so it stays centred between the icons.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.UIUtils;
import com.xm.uilibrary.R;

/**
 * 自定义带返回按钮文字和图标 标题文字和图标 和 关闭按钮的控件
 */
public class XTitleBar<T> extends RelativeLayout {
	private ImageView mLeftIv ;
	private TextView mLeftTv;
	private TextView mTitle;
	private TextView mBottomTip;
	private ImageView mRightIv ;
	private TextView mRightTv;
	private ImageView mSecondRightIv;
	private int _titleColor = 0;
	private float _titleSize = 0;

	private View mBottomLineView;

	private static final float TITLE_TEXT_DEFAULT_SIZE = 17f;
	private static final float LEFT_TEXT_DEFAULT_SIZE = 14f;
	private static final float RIGHT_TEXT_DEFAULT_SIZE = 14f;
	private static final float BOTTOM_TEXT_DEFAULT_SIZE = 10f;
	private String _titleText; //title text值
	private int[] _leftImageID = new int[2]; //图片资源
	private String _leftText;
	private int _leftTextColor = 0;
	private float _leftTextSize = 0;

	private int[] _rightImageID = new int[2]; //图片资源
	private int[] _secondRightImageID = new int[2]; //图片资源
	private String _rightText;
	private int _rightTextColor = 0;
	private float _rightTextSize = 0;

	/**
	 * Index 0 or 1 into both _leftImageID and _rightImageID; clicking either icon flips it, so a
	 * click on one changes which image the other shows on its next update.
	 */
	private int _btnValue = 0; //左右2个按钮默认使用同一个值(现在常用，其它方式的自行控制)
	private int _secondRightBtnValue = 0; //图片资源

	private OnLeftClickListener mOnLeftClick;
	private OnRightClickListener mOnRightClick;
	private OnSecondRightClickListener mOnSecondRightClick;

	private int rightExViewId; // 自定义布局
	private FrameLayout rightExtraViewLayout; // 自定义布局父view
	/**
	 * Root view of the layout named by rightExViewId, cast unchecked to the caller's chosen type
	 * T.
	 */
	private T rightExView; // 自定义控件对象
	private RelativeLayout mTitleContent;// 标题头部容器
	private RelativeLayout mItemLayout; // xml根布局
	private int itemMinHeight = 0; // item最小高度，单位像素值

	private float rightImageWidth; // 右侧文字图片宽度
	private float rightImageHeight; // 右侧文字图片高度

	private boolean isShowBottomLine = false; // 是否显示底部足线条

	private boolean isShowBottomTip; // 是否显示底部提示文字，提示文字在控件底部
	private String bottomTipText; // 底部提示文字
	private float bottomTipTextSize;
	private int bottomTipTextColor;

	private int leftImgPadding;
	private int rightImgPadding;

	private boolean isShowUnderLineTextFlag = false;

	/**
	 * 初始化控件
	 * @param context
	 * @param attrs
	 */
	public XTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.xm_ui_item_title_bar, this, true);
		
		//加载XMl文件中的属性值
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XTitleBar);
		_titleText = ta.getString(R.styleable.XTitleBar_TitleText);
		_titleColor = ta.getColor(R.styleable.XTitleBar_TitleTextColor, 0);
		// getDimension returns pixels, so the sp default is converted with UIUtils.sp2px and later
		// applied with COMPLEX_UNIT_PX to avoid scaling twice.
		_titleSize = ta.getDimension(R.styleable.XTitleBar_TitleTextSize, UIUtils.sp2px(getContext(),TITLE_TEXT_DEFAULT_SIZE));

		rightImageWidth = ta.getDimension(R.styleable.XTitleBar_XTitleImageRightWidth, 0f);
		rightImageHeight = ta.getDimension(R.styleable.XTitleBar_XTitleImageRightHeight, 0f);

		_btnValue = ta.getInteger(R.styleable.XTitleBar_ImageValue, 0); //默认第一个图标

		// Seeded from the same ImageValue attribute as _btnValue, so both indices start out equal.
		_secondRightBtnValue = ta.getInteger(R.styleable.XTitleBar_ImageValue, 0); //默认第一个图标

		_leftImageID[0] = ta.getResourceId(R.styleable.XTitleBar_LeftBtn_Nor, 0);
		_leftImageID[1] = ta.getResourceId(R.styleable.XTitleBar_LeftBtn_Sel, 0);
		_leftText = ta.getString(R.styleable.XTitleBar_LeftText);
		_leftTextColor = ta.getColor(R.styleable.XTitleBar_LeftTextColor, 0);
		_leftTextSize = ta.getDimension(R.styleable.XTitleBar_LeftTextSize, UIUtils.sp2px(getContext(),LEFT_TEXT_DEFAULT_SIZE));
		_rightImageID[0] = ta.getResourceId(R.styleable.XTitleBar_RightBtn_Nor, 0);
		_rightImageID[1] = ta.getResourceId(R.styleable.XTitleBar_RightBtn_Sel, 0);
		_secondRightImageID[0] = ta.getResourceId(R.styleable.XTitleBar_SecondRightBtn_Nor, 0);
		_secondRightImageID[1] = ta.getResourceId(R.styleable.XTitleBar_SecondRightBtn_Sel, 0);
		_rightText = ta.getString(R.styleable.XTitleBar_RightText);
		_rightTextColor = ta.getColor(R.styleable.XTitleBar_RightTextColor, 0);
		_rightTextSize = ta.getDimension(R.styleable.XTitleBar_RightTextSize, UIUtils.sp2px(getContext(),RIGHT_TEXT_DEFAULT_SIZE));

		rightExViewId = ta.getResourceId(R.styleable.XTitleBar_TitleRightExtraViewLayout, 0);

		isShowBottomLine = ta.getBoolean(R.styleable.XTitleBar_IsShowBottomLine, false);

		itemMinHeight = (int) ta.getDimension(R.styleable.XTitleBar_ItemMinHeight, 0);

		isShowBottomTip = ta.getBoolean(R.styleable.XTitleBar_ShowBottomTip, false);
		bottomTipText = ta.getString(R.styleable.XTitleBar_BottomTipText);
		bottomTipTextSize = ta.getDimension(R.styleable.XTitleBar_BottomTipSize, UIUtils.sp2px(getContext(),BOTTOM_TEXT_DEFAULT_SIZE));
		bottomTipTextColor = ta.getColor(R.styleable.XTitleBar_BottomTipColor, 0);

		leftImgPadding = (int) ta.getDimension(R.styleable.XTitleBar_LeftImgPadding, 0);
		rightImgPadding = (int) ta.getDimension(R.styleable.XTitleBar_RightImgPadding, 0);

		// Defaults to true, so the right text is underlined unless the XML turns it off.
		isShowUnderLineTextFlag = ta.getBoolean(R.styleable.XTitleBar_IsShowUnderLineTextFlag, true);

		ta.recycle();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mItemLayout = (RelativeLayout) findViewById(R.id.item_title_bar);
		mTitleContent = findViewById(R.id.rl_title_content); // 标题容器
		mLeftIv = findViewById(R.id.left_ib);
		mLeftTv = findViewById(R.id.left_tv);
		mTitle = (TextView) findViewById(R.id.title);
		mBottomTip = (TextView) findViewById(R.id.tv_tip);
		mRightIv = findViewById(R.id.right_ib);
		mRightTv = findViewById(R.id.right_tv);
		mSecondRightIv= findViewById(R.id.second_right_Iv);

		mBottomLineView = findViewById(R.id.view_bottom_line);



	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children were added by the inflate call in the constructor, but the view fields stay
		// null until initView looks them up, so it must run before any value below is applied.
		initView(); // 初始化控件

		if (mTitle!= null){
			mTitle.setText(_titleText != null ? _titleText : "");
			mTitle.setTextColor(_titleColor);
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,_titleSize);
		}

		if (mLeftTv != null) {
			if (_leftText != null) {
				// Text only becomes visible when left text was given; otherwise the layout's own
				// visibility stands.
				if (mLeftTv.getVisibility() != VISIBLE) {
					mLeftTv.setVisibility(VISIBLE);
				}
				mLeftTv.setText(_leftText);
			}
			mLeftTv.setTextColor(_leftTextColor);
			mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _leftTextSize);
		}

		// The image is set only when a normal-state id exists; the shown image is whichever of the
		// pair _btnValue selects.
		if (_leftImageID[0] != 0) {
			if (mLeftIv != null) {
				mLeftIv.setImageResource(_leftImageID[_btnValue]);
			}
		}

		if (mRightTv != null) {
			mRightTv.setText(_rightText != null ? _rightText : "");
			mRightTv.setTextColor(_rightTextColor);
			mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rightTextSize);

			if (isShowUnderLineTextFlag) {
				mRightTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
				mRightTv.getPaint().setAntiAlias(true);//抗锯齿
			}
		}

		if (_rightImageID[0] != 0) {
			if (mRightIv != null) {
				mRightIv.setImageResource(_rightImageID[_btnValue]);
			}
		}

		if (_secondRightImageID[0] != 0) {
			if (mSecondRightIv != null) {
				mSecondRightIv.setBackgroundResource(_secondRightImageID[_secondRightBtnValue]);
			}
		}

		//LEFT OnClick
		if (mLeftIv != null) {
			mLeftIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips 0 to 1 or 1 to 0; if the newly chosen id is 0 the old image stays, but
					// the listener is still called.
					_btnValue = _btnValue == 0 ? 1 : 0; //切换状态
					if (_leftImageID[_btnValue] != 0) {
						mLeftIv.setImageResource(_leftImageID[_btnValue]);
					}
					if (mOnLeftClick != null ) {
						mOnLeftClick.onLeftclick();
					}
				}
			});

			if (leftImgPadding != 0) {
				mLeftIv.setPadding(leftImgPadding, leftImgPadding, leftImgPadding, leftImgPadding);
			}
		}

		if (mLeftTv != null) {
			mLeftTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnLeftClick != null) {
						mOnLeftClick.onLeftclick();
					}
				}
			});
		}

		if (mRightIv != null) {
			mRightIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					_btnValue = _btnValue == 0 ? 1 : 0; //切换状态
					if (_rightImageID[_btnValue] != 0) {
						mRightIv.setImageResource(_rightImageID[_btnValue]);
					}
					if (mOnRightClick != null) {
						mOnRightClick.onRightClick();
					}
				}
			});

			// Width and height are written into the existing layout params in place, before the
			// first layout pass, and only when the attribute gave a non-zero size.
			if (rightImageWidth != 0f) {
				ViewGroup.LayoutParams params = mRightIv.getLayoutParams();
				if (params != null) {
					params.width = (int) rightImageWidth;
				}
			}

			if (rightImageHeight != 0f) {
				ViewGroup.LayoutParams params = mRightIv.getLayoutParams();
				if (params != null) {
					params.height= (int) rightImageHeight;
				}
			}

			if (rightImgPadding != 0) {
				mRightIv.setPadding(rightImgPadding, rightImgPadding, rightImgPadding, rightImgPadding);
			}

		}

		if (mSecondRightIv != null){
			mSecondRightIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					_secondRightBtnValue = _secondRightBtnValue == 0 ? 1 : 0; //切换状态
					if (_secondRightImageID[_secondRightBtnValue] != 0) {
						mSecondRightIv.setBackgroundResource(_secondRightImageID[_secondRightBtnValue]);
					}
					if (mOnSecondRightClick != null) {
						mOnSecondRightClick.onSecondRightClick();
					}
				}
			});
		}

		if (mRightTv != null) {
			mRightTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnRightClick != null) {
						mOnRightClick.onRightClick();
					}
				}
			});
		}


		// 设置右侧自定义布局
		rightExtraViewLayout = findViewById(R.id.right_ex_view_layout);
		if (rightExViewId != 0) {
			// With attachToRoot true the layout is added to the frame, so child 0 is its root; the
			// frame is shown only when such a layout was named.
			LayoutInflater.from(getContext()).inflate(rightExViewId,
					rightExtraViewLayout, true);
			rightExView = (T) rightExtraViewLayout.getChildAt(0);
			rightExtraViewLayout.setVisibility(VISIBLE);
		}

		if (mBottomLineView != null) {
			mBottomLineView.setVisibility(isShowBottomLine ? VISIBLE : GONE);
		}

		if (mItemLayout != null) {
			mItemLayout.setMinimumHeight(itemMinHeight);
		}


		if (mBottomTip != null) {
			// A colour of 0 means none was set, so the layout's own tip colour is kept; a
			// non-positive size likewise keeps the layout's size.
			if (bottomTipTextColor != 0) {
				mBottomTip.setTextColor(bottomTipTextColor);
			}

			if (bottomTipTextSize > 0) {
				mBottomTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTipTextSize);
			}

			mBottomTip.setVisibility(isShowBottomTip ? VISIBLE : GONE);
			mBottomTip.setText(bottomTipText);
		}

	}

	/**
	 * 设置左边按钮资源
	 * @param norID
	 * @param selID
	 */
	public void setLeftBtnResource(int norID,int selID)
	{
		_leftImageID[0] = norID;
		_leftImageID[1] = selID;
		if (mLeftIv != null) {
			mLeftIv.setImageResource(_leftImageID[_btnValue]);
		}
	}

	/**
	 * 设置左边按钮可视性
	 * @param vis
	 */
	public void setLeftVisible(int vis)
	{
		this.mLeftIv.setVisibility(vis);
	}

	/**
	 * 设置第二个按钮可视性
	 * @param vis
	 */
	public void setSecondRightIvVisible(int vis)
	{
		this.mSecondRightIv.setVisibility(vis);
	}

	/**
	 * 设置第二个按钮值(手动的切换使用)
	 * @param value
	 */
	public void setSecondRightValue(int value)
	{
		// Only 0 and 1 are valid, since the value directly indexes the two-element id array.
		_secondRightBtnValue = value; //现只支持0，1
		mSecondRightIv.setBackgroundResource(_secondRightImageID[value]);
	}

	/**
	 * 获取按钮值
	 */
	public int getSecondRightValue()
	{
		return _secondRightBtnValue;
	}

	/**
	 * 设置标题文字
	 */
	public void setTitleText(String text)
	{
		this.mTitle.setText(text);
	}

	/**
	 * 返回标题文字
	 * @return
	 */
	public String getTitleText()
	{
		return ((TextView)this.mTitle).getText().toString();
	}

	/**
	 * 设置左边按钮文字
	 * @param text
	 */
	public void setLeftTitleText(String text)
	{
		mLeftTv.setText(text);
	}

	/**
	 * 设置右边按钮文字
	 * @param text
	 */
	public void setRightTitleText(String text)
	{
		mRightTv.setText(text);
	}

	/**
	 * 返回右边按钮文字
	 */
	public String getRightTitleText()
	{
		// Trailing and leading spaces are removed, unlike getTitleText.
		return ((TextView)this.mRightTv).getText().toString().trim();
	}

	/**
	 * 获取右边TextView
	 */
	public TextView getRightTextView()
	{
		return mRightTv;
	}

	/**
	 * 设置左边按钮的值value
	 * @param value
	 */
	public void setLeftBtnValue(int value) {
		// Changes the index shared with the right icon; the right icon keeps its current image
		// until it is next set or clicked.
		this._btnValue = value;
		mLeftIv.setImageResource(_leftImageID[_btnValue]);
	}

	/**
	 * 获取itemBar左边btn按钮
	 * @return
	 */
	public ImageView getLeftBtn() {
		return mLeftIv;
	}

	/**
	 * 设置itemBar的值value
	 * @param value
	 */
	public void setRightBtnValue(int value) {
		this._btnValue = value;
		mRightIv.setImageResource(_rightImageID[_btnValue]);
	}

	/**
	 * 获取右边Iv按钮
	 * @return
	 */
	public ImageView getRightBtn() {
		return mRightIv;
	}

	/**
	 * 获取右边Second按钮
	 * @return
	 */
	public ImageView getSecondRightBtn() {
		return mSecondRightIv;
	}

	/**
	 * 设置右边按钮样式
	 * @param norID
	 * @param selID
	 */
	public void setRightBtnResource(int norID,int selID)
	{
		_rightImageID[0] = norID;
		_rightImageID[1] = selID;
		if (mRightIv != null) {
			mRightIv.setImageResource(_rightImageID[_btnValue]);
		}
	}

	/**
	 * 设置左Btn点击事件
	 * @param mOnClick
	 */
	public void setLeftClick(OnLeftClickListener mOnClick) {
		this.mOnLeftClick = mOnClick;
	}

	/**
	 * Shares one field with setLeftClick, so the last listener set serves both the left icon and
	 * the left text.
	 */
	public void setLeftTvClick(OnLeftClickListener tvOnClick) {
		this.mOnLeftClick = tvOnClick;
	}

	public void setRightIvClick(OnRightClickListener ivOnClick) {
		this.mOnRightClick = ivOnClick;
	}

	/**
	 * Shares one field with setRightIvClick; the last call decides the listener for both the right
	 * icon and the right text.
	 */
	public void setRightTvClick(OnRightClickListener rightTvClick) {
		this.mOnRightClick = rightTvClick;
	}

	public void setSecondRightTvClick(OnSecondRightClickListener SecondRightTvClick) {
		this.mOnSecondRightClick = SecondRightTvClick;
	}

	public interface OnLeftClickListener {
		void onLeftclick();
	}

	public interface OnRightClickListener {
		void onRightClick();
	}

	public interface OnSecondRightClickListener {
		void onSecondRightClick();
	}

	public enum ViewName{
		mLeftIv,
		mLeftTv,
		mTitle,
		mRightIv,
		mRightTv;
	}


	/**
	 * A null name changes nothing; the second right icon is not covered here and has its own
	 * setter.
	 */
	public void setViewVisibility(ViewName view, int Vis) {
		if (view!= null){
			switch (view){
				case mLeftIv:
					this.mLeftIv.setVisibility(Vis);
					break;
				case mLeftTv:
					this.mLeftTv.setVisibility(Vis);
					break;
				case mTitle:
					this.mTitle.setVisibility(Vis);
					break;
				case mRightIv:
					this.mRightIv.setVisibility(Vis);
					break;
				case mRightTv:
					this.mRightTv.setVisibility(Vis);
					break;
			}
		}
	}

	public void setShowBottomLine(boolean isShowLine) {
		this.isShowBottomLine = isShowLine;

		if (mBottomLineView != null) {
			mBottomLineView.setVisibility(isShowLine ? VISIBLE : GONE);
		}
	}

	public boolean isShowBottomLine() {
		return isShowBottomLine;
	}

	/**
	 * 设置底部提示字体
	 * @param tipText
	 */
	public void setBottomTip(String tipText) {
		this.bottomTipText = tipText;

		// Null or empty text hides the tip and leaves its old text in the view; otherwise the tip
		// is shown and updated.
		if(TextUtils.isEmpty(tipText)){
			mBottomTip.setVisibility(GONE);
		}else{
			mBottomTip.setVisibility(VISIBLE);
			if (mBottomTip != null) {
				mBottomTip.setText(bottomTipText);
			}
		}
	}

	public TextView getBottomTipTextView() {
		return mBottomTip;
	}

	/**
	 * 设置按钮图标EdgeMode
	 * @param edge
	 */
	public void setLeftImgPadding(int edge) {
		this.leftImgPadding = edge;
		if (edge != 0) {
			mLeftIv.setPadding(edge, edge, edge, edge);
		}
	}

	public void setRightImgPadding(int edge) {
		this.rightImgPadding = edge;
		if (edge != 0) {
			mRightIv.setPadding(edge, edge, edge, edge);
		}
	}

	/**
	 * 设置按钮图标EdgeMode
	 */
	public void setRightImg2Padding(int edge,int direcation) {
		// Stores into rightImgPadding although it pads the second right icon; direction -1 pads
		// all sides, 1 to 4 pad left, right, top or bottom, and any other value or a zero edge
		// leaves padding unchanged.
		this.rightImgPadding = edge;
		if (edge != 0) {
			switch (direcation){
				case -1://全部
					mSecondRightIv.setPadding(edge, edge, edge, edge);
					break;
			case 1://左
				mSecondRightIv.setPadding(edge, 0, 0, 0);
				break;
			case 2://右
				mSecondRightIv.setPadding(0, 0, edge, 0);
				break;
			case 3://上
				mSecondRightIv.setPadding(0, edge, 0, 0);
				break;
			case 4://下
				mSecondRightIv.setPadding(0, 0, 0, edge);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		//那控件左边留出右边的图片宽度
		if (mSecondRightIv!= null){
			// Padding both sides by the second icon's width keeps the title centred: a 48 px icon
			// gives 48 px on each side, and a GONE icon has width 0 and gives no padding.
			mTitleContent.setPadding(mSecondRightIv.getWidth(),0,mSecondRightIv.getWidth(),0);
		}
	}

}
