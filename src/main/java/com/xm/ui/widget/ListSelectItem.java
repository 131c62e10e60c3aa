/*
 * Builds a settings-style list row with a rounded left icon, a title and optional tip, right-side
 * text, a two-state right icon or a multi-state switch, and top and bottom divider lines. It can
 * also hold an expandable extra panel containing a seek bar, roller, spinner or plain frame. The
 * constructor only reads XML attributes into fields; onFinishInflate then finds the child views
 * and applies those fields, so setters that touch child views rely on that step having run. The
 * index _rightValue (0 or 1) picks which of the two left and right icon resources is shown and
 * also tracks whether the extra panel is open.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xm.MoreClickManager;
import com.xm.ui.widget.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.xm.ui.widget.listselectitem.extra.view.ExtraSpinner;
import com.xm.ui.widget.rollerradiogroup.RollerRadioGroup;
import com.xm.uilibrary.R;

import java.util.HashMap;

/**
 * 列表选择的条目控件
 */

public class ListSelectItem<T extends View, M> extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Values of the ExtraMode attribute; any mode other than EXTRA_MODE_NONE inflates the extra
	 * panel stub, and EXTRA_MODE_FRAME_LAYOUT hides all three built-in extra widgets, leaving only
	 * the frame from getExtraFrameLayout.
	 */
	private static final int EXTRA_MODE_NONE = 0;
	private static final int EXTRA_MODE_SEEKBAR = 1;
	private static final int EXTRA_MODE_ROLLER = 2;
	private static final int EXTRA_MODE_SPINNER = 3;
	private static final int EXTRA_MODE_FRAME_LAYOUT = 4;
	
	private XCRoundRectImageView _imageLeft = null;	
	private ImageView _imageRight = null;	
	private String _text;
	private int _textColor;
	private float _textSize;
	private int _tipColor;
	private String _tip;
	private float tipPaddingTop;
	private String _right;
	private int _rightColor;
	private float _rightSize;
	/**
	 * Index into _imgLeftId and _imgRightId, so it must stay 0 or 1; 0 also means the extra panel
	 * is closed and 1 means it is open.
	 */
	private int _rightValue;
	private Boolean showClickRipper;
	/**
	 * Two resource ids per icon, one for each _rightValue state; 0 means no image for that state.
	 */
	private int[] _imgLeftId = new int[2];
	private int[] _imgRightId = new int[2];
	private int _lineColor;
	private float rightImageWidth;
	private float rightImageHeight;
	private float _tipSize;
	private float _lineMargin;
	// 扩展布局相关参数
	private int extraMode = 0;
	private FrameLayout extraFrame;
	private SeekBar extraSeekbar;
	private RollerRadioGroup extraRoller;
	private ExtraSpinner<M> extraSpinner;
	private ViewStub extraViewStub;
	private float contentPaddingStart; 
	private float contentPaddingEnd;
	private float contentPaddingTop; 
	private float contentPaddingBottom;
	/**
	 * Records which sibling views were hidden when the extra panel opened, keyed by the view's
	 * hashCode, so closing can restore them; created lazily on the first toggle.
	 */
	private HashMap<Integer, Boolean> isViewVisibleMap;
	// 内容布局
	private LinearLayout contentLayout;
	// 左边内容布局
	private LinearLayout leftContent;
	private float leftMargin;
	// 右边扩展的view
	private FrameLayout rightExtraViewLayout;
	private int rightExViewId; // 右边扩展布局的viewid
	/**
	 * Set to the first child inflated from RightExtraViewLayout and cast unchecked to T, so the
	 * caller's T must match that layout's root view.
	 */
	private T rightExView; // 右边扩展布局的view
	
	private ViewGroup tipExView; // tip扩展布局的
	private FrameLayout tipExtraViewLayout;
	private int tipExViewId; // tip扩展布局的viewid
	
	private boolean rightClickable; // 右边icon是否可点击（默认true 可点击）
	
	private View mLine1;
	private View mLine2;
	private boolean isShowTopLine;
	private boolean isShowBottomLine;
	
	/**
	 * Checked only by the right-icon click handler, so clearing it stops the icon toggle without
	 * disabling the row itself.
	 */
	private boolean mEnableFlag = true; // 是否可用
	
	private OnLeftImageClickListener mOnLeftImageClickListener;
	private OnRightImageClickListener mOnRightImageClickListener;

	// 点击事件
	private OnClickListener mItemClickListener;
	
	private float leftImageWidth;
	private float leftImageHeight;
	
	private float leftImgRadius;
	
	/**
	 * When true, onClick asks MoreClickManager about the clicked view's hash code before
	 * forwarding the click.
	 */
	private boolean isSingleClick;
	
	private boolean isTitleTextSingleLine;
	
	private ExtraSpinnerAdapter.OnExtraSpinnerItemListener mOnExSpinnerItemLs;
	
	private int titleTextStyle; // 标题textStyle; normal: 0 bold:1 italic:2

	private int switchCount; // 多选开关的选项数目
	private int switchOpenColorId; // 多选开关开 颜色
	private int switchCloseColorId; // 多选开关关 颜色
	private boolean isShowSwitch; // 是否显示 多选开关
	private MoreSelectSwitch btnSwitch; // 多选开关

	/**
	 * Callback type for the left image; only stored by setOnLeftClick, since no code here invokes
	 * it.
	 */
	public interface OnLeftImageClickListener {

		void onClick(ListSelectItem listSelectItem, View view);
	}

	/**
	 * Callback run after the right icon has toggled its state and the extra panel.
	 */
	public interface OnRightImageClickListener {

		void onClick(ListSelectItem listSelectItem, View view);
	}

	/**
	 * Code-created rows pass null attributes, so every field takes its default from the attribute
	 * reads below.
	 */
	public ListSelectItem(Context context) {
		this(context, null);
	}
	
	public ListSelectItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Reads attributes only; child views are looked up and configured in onFinishInflate.
	 */
	public ListSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater li = LayoutInflater.from(context);
		// Attaches the row layout directly under this LinearLayout, so findViewById on this view
		// reaches its parts.
		li.inflate(R.layout.xm_ui_list_select_item, this, true);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListSelectItem);
		_imgLeftId[0] = typedArray.getResourceId(R.styleable.ListSelectItem_ImageLeft1, 0);
		_imgLeftId[1] = typedArray.getResourceId(R.styleable.ListSelectItem_ImageLeft2, 0);
		_imgRightId[0] = typedArray.getResourceId(R.styleable.ListSelectItem_ImageRight1, 0);
		_imgRightId[1] = typedArray.getResourceId(R.styleable.ListSelectItem_ImageRight2, 0);
		// Starting icon state; an IconValue outside 0 or 1 would index past the two-element icon
		// arrays when they are used.
		_rightValue = typedArray.getInt(R.styleable.ListSelectItem_IconValue, 0);
		showClickRipper = typedArray.getBoolean(R.styleable.ListSelectItem_ShowClickRipper, true);
		_text = typedArray.getString(R.styleable.ListSelectItem_Title);
		_textColor = typedArray.getColor(R.styleable.ListSelectItem_ItemTitleColor, 0);
		// getDimension returns pixels, which is why the sizes are later applied with
		// COMPLEX_UNIT_PX instead of being scaled a second time.
		_textSize = typedArray.getDimension(R.styleable.ListSelectItem_ItemTitleSize, 
				getResources().getDimension(R.dimen.normal_text_size));
		isTitleTextSingleLine = typedArray.getBoolean(R.styleable.ListSelectItem_ItemTitleSingleLine, false);
		_tipColor = typedArray.getColor(R.styleable.ListSelectItem_ItemTipColor, 
				getResources().getColor(R.color.hint_color));
		_tip = typedArray.getString(R.styleable.ListSelectItem_Tip);
		tipPaddingTop = typedArray.getDimension(R.styleable.ListSelectItem_TipPaddingTop, 0);
		rightImageWidth = typedArray.getDimension(R.styleable.ListSelectItem_ImageRightWidth, 0);
		rightImageHeight = typedArray.getDimension(R.styleable.ListSelectItem_ImageRightHeight, 0);
		_tipSize = typedArray.getDimension(R.styleable.ListSelectItem_ItemTipSize, 
				getResources().getDimension(R.dimen.bottom_tip_text_size));
		_right = typedArray.getString(R.styleable.ListSelectItem_Cap);
		_rightColor = typedArray.getColor(R.styleable.ListSelectItem_CapColor, 0);
		_rightSize = typedArray.getDimension(R.styleable.ListSelectItem_CapSize,
		        getResources().getDimension(R.dimen.item_right_cap_size));
		
		_lineColor = typedArray.getColor(R.styleable.ListSelectItem_LineColor, 0);
		_lineMargin = typedArray.getDimension(R.styleable.ListSelectItem_LineMargin, 0);
		extraMode = typedArray.getInt(R.styleable.ListSelectItem_ExtraMode, EXTRA_MODE_NONE);
		// Defaults are converted from dp at the current density; for example, at density 2.0 the 8
		// dp left margin becomes 16 px.
		leftMargin = typedArray.getDimension(R.styleable.ListSelectItem_leftMargin, dp2px(8));
		rightExViewId = typedArray.getResourceId(R.styleable.ListSelectItem_RightExtraViewLayout, 0);
		tipExViewId = typedArray.getResourceId(R.styleable.ListSelectItem_TipExtraViewLayout, 0);
		rightClickable = typedArray.getBoolean(R.styleable.ListSelectItem_RightClickable, true);
		
		isShowTopLine = typedArray.getBoolean(R.styleable.ListSelectItem_ShowTopLine, true);
		isShowBottomLine = typedArray.getBoolean(R.styleable.ListSelectItem_ShowBottomLine, false);
		
		// Horizontal padding defaults to 15 dp and is applied to both the content row and the
		// extra panel, keeping them aligned.
		contentPaddingStart = typedArray.getDimension(R.styleable.ListSelectItem_android_paddingStart, dp2px(15));
		contentPaddingEnd = typedArray.getDimension(R.styleable.ListSelectItem_android_paddingEnd, dp2px(15));
		contentPaddingTop = typedArray.getDimension(R.styleable.ListSelectItem_contentPaddingTop, dp2px(0));
		contentPaddingBottom = typedArray.getDimension(R.styleable.ListSelectItem_contentPaddingBottom, dp2px(0));
		leftImageWidth = typedArray.getDimension(R.styleable.ListSelectItem_ImageLeftWidth, 0);
		leftImageHeight = typedArray.getDimension(R.styleable.ListSelectItem_ImageLeftHeight, 0);
		isSingleClick = typedArray.getBoolean(R.styleable.ListSelectItem_singleClick, false);
		
		titleTextStyle = typedArray.getInt(R.styleable.ListSelectItem_android_textStyle, 0);
		// The switch defaults to two options, with open and closed colors taken from the theme and
		// unselected colors.
		this.switchCount = typedArray.getInt(R.styleable.ListSelectItem_SwitchCount, 2);
		switchOpenColorId = typedArray.getColor(R.styleable.ListSelectItem_OpenColor, context.getResources().getColor(R.color.theme_color));
		switchCloseColorId = typedArray.getColor(R.styleable.ListSelectItem_CloseColor, context.getResources().getColor(R.color.btn_unselected));
		isShowSwitch = typedArray.getBoolean(R.styleable.ListSelectItem_ShowSwitch, false);
		
		// The TypedArray is recycled once all values are copied into fields; none are read from it
		// later.
		typedArray.recycle();
	}

	/**
	 * Finds each child view and applies the stored attribute values; other methods rely on the
	 * views cached here.
	 */
	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		// The extra panel exists only when a mode is set; otherwise extraFrame, extraSeekbar,
		// extraRoller and extraSpinner stay null.
		if(extraMode != EXTRA_MODE_NONE) {
			extraViewStub = (ViewStub) findViewById(R.id.extra_view_stub);
			extraViewStub.setPadding((int) contentPaddingStart, 0, (int) contentPaddingEnd, 0);
			// Inflating replaces the stub, so the extra widgets can be found by id only after this
			// call.
			extraViewStub.inflate();
			extraFrame = (FrameLayout) findViewById(R.id.extra_content);
			extraSeekbar = (SeekBar) findViewById(R.id.extra_seekbar);
			extraRoller = (RollerRadioGroup) findViewById(R.id.extra_roller);
			extraSpinner = (ExtraSpinner<M>) findViewById(R.id.extra_spinner);
			// Exactly one built-in widget is shown, chosen by the mode; for
			// EXTRA_MODE_FRAME_LAYOUT all three are hidden.
			extraSeekbar.setVisibility(extraMode==EXTRA_MODE_SEEKBAR? VISIBLE:GONE);
			extraRoller.setVisibility(extraMode==EXTRA_MODE_ROLLER? VISIBLE:GONE);
			extraSpinner.setVisibility(extraMode==EXTRA_MODE_SPINNER? VISIBLE:GONE);
			setupExtraView();
		}

		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		contentLayout.setPadding((int) contentPaddingStart, (int) contentPaddingTop,
				(int) contentPaddingEnd, (int) contentPaddingBottom);

		leftContent = (LinearLayout) findViewById(R.id.left_content);
		// Changes the existing layout params in place, so the margin takes effect at the next
		// layout pass without calling setLayoutParams.
		ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) leftContent.getLayoutParams();
		layoutParams.leftMargin = (int) leftMargin;

		_imageLeft = (XCRoundRectImageView) findViewById(R.id.icon);
		if(_imageLeft != null){
			// Shows the left icon for the current state; a zero id for that state gives no image.
			_imageLeft.setImageResource(_imgLeftId[_rightValue]);
		}

		_imageRight = (ImageView) findViewById(R.id.icon2);
		if(_imageRight != null){
			// The right icon is hidden only when neither state has an image.
			if(_imgRightId[0] == 0 && _imgRightId[1] == 0){
				_imageRight.setVisibility(GONE);
			} else{
				_imageRight.setVisibility(VISIBLE);
				_imageRight.setImageResource(_imgRightId[_rightValue]);
				_imageRight.setClickable(rightClickable);
			}
		}

		// The multi-option switch gets its option count and colors here, before the visibility
		// choice below.
		btnSwitch = (MoreSelectSwitch) findViewById(R.id.btn_switch);
		if(btnSwitch != null){
			btnSwitch.setSwitchCount(switchCount);
			btnSwitch.setOpenColorId(switchOpenColorId);
			btnSwitch.setCloseColorId(switchCloseColorId);
			btnSwitch.setClickable(rightClickable);
		}

		// When the switch is shown it takes the right icon's place, so the icon is hidden.
		if(isShowSwitch){
			_imageRight.setVisibility(GONE); 
			btnSwitch.setVisibility(VISIBLE);
		} else{
			btnSwitch.setVisibility(GONE);
		}

		rightExtraViewLayout = (FrameLayout) findViewById(R.id.right_ex_view_layout);
		// A custom right view also takes the right icon's place; it is reached through
		// getRightExtraView.
		if(rightExViewId != 0){
			LayoutInflater inflater = LayoutInflater.from(getContext());
			inflater.inflate(rightExViewId, rightExtraViewLayout, true);
			rightExView = (T) rightExtraViewLayout.getChildAt(0);
			rightExtraViewLayout.setVisibility(VISIBLE);
			_imageRight.setVisibility(GONE);
		}

		tipExtraViewLayout = (FrameLayout) findViewById(R.id.tip_ex_view_layout);
		// The tip extra layout is inflated the same way, and its first child becomes tipExView.
		if(tipExViewId != 0){
			LayoutInflater inflater = LayoutInflater.from(getContext());
			inflater.inflate(tipExViewId, tipExtraViewLayout, true);
			tipExView = (ViewGroup) tipExtraViewLayout.getChildAt(0);
			tipExtraViewLayout.setVisibility(VISIBLE);
		}

		TextView tv = (TextView) findViewById(R.id.tv);
		if(tv != null){
			if(_text != null){
				tv.setText(_text);
			}

			tv.setTextColor(_textColor);
			// Pixel units, because _textSize already holds pixels from getDimension.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
			tv.setSingleLine(isTitleTextSingleLine);
			// titleTextStyle follows android:textStyle, so 0 gives normal, 1 bold, 2 italic and 3
			// bold italic.
			tv.setTypeface(Typeface.defaultFromStyle(titleTextStyle));
		}

		TextView tvTip = (TextView) findViewById(R.id.tv_tip);
		if(tvTip != null){
			// An empty or missing tip hides the tip line entirely; top padding is applied only
			// when a nonzero value was given.
			if(!TextUtils.isEmpty(_tip)){
				tvTip.setVisibility(VISIBLE);
				tvTip.setText(_tip);
				if(tipPaddingTop != 0){
					tvTip.setPadding(0, (int) tipPaddingTop, 0, 0);
				}
			} else{
				tvTip.setVisibility(GONE);
			}

			tvTip.setTextColor(_tipColor);
			tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);
		}

		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		if(tvRight != null){
			// Right text is hidden when the Cap attribute is absent; an empty string still leaves
			// it visible.
			if(_right == null){
				tvRight.setVisibility(GONE);
			} else{
				tvRight.setVisibility(VISIBLE);
				tvRight.setText(_right);
			}

			tvRight.setTextColor(_rightColor);
			tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rightSize);
		}

		mLine1 = findViewById(R.id.line1);
		// A line color of 0 means the color from the layout is kept; lines are tinted only when
		// also enabled.
		if(isShowTopLine&&_lineColor != 0 && mLine1 != null){
			mLine1.setBackgroundColor(_lineColor);
		}

		mLine2 = findViewById(R.id.line2);
		if(isShowBottomLine&&_lineColor != 0 && mLine2 != null){
			mLine2.setBackgroundColor(_lineColor);
		}

		if(_lineMargin != 0){
			if(mLine1 != null){
				ViewGroup.MarginLayoutParams lp1 = (MarginLayoutParams) mLine1.getLayoutParams();
				lp1.leftMargin = (int) _lineMargin;
				lp1.rightMargin = (int) _lineMargin;
			}

			if(mLine2 != null){
				ViewGroup.MarginLayoutParams lp2 = (MarginLayoutParams) mLine2.getLayoutParams();
				lp2.leftMargin = (int) _lineMargin;
				lp2.rightMargin = (int) _lineMargin;
			}
		}

		// Clicking the right icon flips the state; for example, from 0 it becomes 1, shows the
		// second icon and calls toggleExtraView(false), which opens the panel.
		if(rightClickable){
			_imageRight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(mEnableFlag){
						_rightValue=(_rightValue==0)?1:0;
						_imageRight.setImageResource(_imgRightId[_rightValue]);
						// toggleExtraView sets _rightValue and the icon again from its close flag,
						// which matches the value just flipped here.
						toggleExtraView(_rightValue==0);
						if(mOnRightImageClickListener != null){
							mOnRightImageClickListener.onClick(ListSelectItem.this, v);
						}
					}
				}
			});
		}

		// Width and height overrides are applied only when nonzero, so a zero attribute keeps the
		// layout's own size.
		if(leftImageWidth != 0){
			ViewGroup.LayoutParams imageLeftParams = _imageLeft.getLayoutParams();
			if(imageLeftParams != null){
				imageLeftParams.width = (int) leftImageWidth;
			}
		}

		if(leftImageHeight != 0){
			ViewGroup.LayoutParams imageLeftParams = _imageLeft.getLayoutParams();
			if(imageLeftParams != null){
				imageLeftParams.height = (int) leftImageHeight;
			}
		}

		if(rightImageWidth != 0){
			_imageLeft.getLayoutParams();
			ViewGroup.LayoutParams imageRightParams = _imageRight.getLayoutParams();
			if(imageRightParams != null){
				imageRightParams.width = (int) rightImageWidth;
			}
		}

		if(rightImageHeight != 0){
			_imageLeft.getLayoutParams();
			ViewGroup.LayoutParams imageRightParams = _imageRight.getLayoutParams();
			if(imageRightParams != null){
				imageRightParams.height = (int) rightImageHeight;
			}
		}

		// Applies a radius only when one was set before inflation finished; setLeftImgRadius
		// covers later changes.
		if(leftImgRadius > 0){
			_imageLeft.setImageRadius(leftImgRadius);
		}
	}

	/**
	 * Expects a string that Color.parseColor accepts, such as "#FF0000"; other input makes that
	 * call throw IllegalArgumentException.
	 */
	public void setLeftImageBackgroundColor(String color){
		_imageLeft.setBackgroundColor(Color.parseColor(color));
	}

	/**
	 * Wires the visible extra widget so that its current value is written into the right-hand text
	 * view.
	 */
	private void setupExtraView() {

		if(extraMode==EXTRA_MODE_SEEKBAR){
			extraSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

					// The seek bar's progress is shown as a plain decimal number, so progress 42
					// displays "42".
					TextView rightText = (TextView) findViewById(R.id.tv_right);
					if(rightText != null){
						rightText.setText("" + progress);
					}
				}
			});
		} else if(extraMode==EXTRA_MODE_ROLLER){
			extraRoller.setOnRollerListener((new RollerRadioGroup.OnRollerListener() {

				@Override
				public void onItemSelected(
				        com.xm.ui.widget.rollerradiogroup.RollerRadioGroup rollerRadioGroup, int i, int j) {

					// Shows the roller's data element at the selected index i, which is cast to
					// String.
					String text = (String) rollerRadioGroup.getData().get(i);
					TextView rightText = (TextView) findViewById(R.id.tv_right);
					if(rightText != null){
						rightText.setText("" + text);
					}
				}
			}));
		} else if(extraMode==EXTRA_MODE_SPINNER){
			extraSpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnExtraSpinnerItemListener(){

				@Override
                public void onItemClick(int position, String key, Object value) {
					TextView rightText = (TextView) findViewById(R.id.tv_right);
					if(rightText != null){
						rightText.setText(key);
					}
					// Choosing a spinner item closes the panel before the caller's listener gets
					// position, key and value.
					toggleExtraView(true);
					if(mOnExSpinnerItemLs != null){
						mOnExSpinnerItemLs.onItemClick(position, key, value);
					}
                }
			});
		}
	}

	/**
	 * Uses the window's top view as the stopping point for hiding siblings.
	 */
	public void toggleExtraView(boolean close) {

		toggleExtraView(close, getRootView());
	}

	/**
	 * Opens or closes the panel, sets the icon state to match, and hides or restores the views
	 * around this row; it does nothing when there is no extra mode.
	 */
	public void toggleExtraView(boolean close, View rootLayout) {
		if(extraMode != EXTRA_MODE_NONE){
			extraFrame.setVisibility(close ? GONE : VISIBLE);
			// Keeps the icon state tied to the panel state: closed is 0 and open is 1.
			_rightValue = (close)?0:1;
			_imageRight.setImageResource(_imgRightId[_rightValue]);

			// On close the bottom line returns to its stored setting; on open it is always shown
			// to separate the row from the panel.
			if(close){
				setShowBottomLine(isShowBottomLine);
			} else{
				if(_lineColor != 0 && mLine2 != null){
					mLine2.setBackgroundColor(_lineColor);
				}
				mLine2.setVisibility(VISIBLE);
			}

			if(isViewVisibleMap == null){
				isViewVisibleMap = new HashMap<Integer, Boolean>();
			}
			dealWithHideShowExtraView(close, rootLayout, ListSelectItem.this);
		}
	}

	/**
	 * Flips the panel: a visible frame is closed and a hidden one is opened.
	 */
	public void toggleExtraView() {
		if(extraMode != EXTRA_MODE_NONE){
			boolean close = extraFrame.getVisibility() == VISIBLE;
			toggleExtraView(close);
		}
	}

	public void toggleExtraView(View rootLayout) {
		if(extraMode != EXTRA_MODE_NONE){
			boolean close = extraFrame.getVisibility() == VISIBLE;
			toggleExtraView(close, rootLayout);
		}
	}

	/**
	 * Reports false when there is no extra panel at all.
	 */
	public boolean isExtraViewShow() {
		if(extraFrame == null){
			return false;
		}

		return extraFrame.getVisibility() == VISIBLE;
	}

	/** 隐藏掉所有不相关的View **/
	private void dealWithHideShowExtraView(boolean isClose, View rootLayout, ViewGroup layout) {

		if(layout == null){
			return;
		}

		// The parent of the current level supplies the siblings; the recursion passes this parent
		// as the next layout.
		ViewGroup viewGroup = (ViewGroup) layout.getParent();
		// Reaching rootLayout stops the walk, so the children of rootLayout itself are left
		// unchanged.
		if(viewGroup != null && viewGroup != rootLayout){
			int childCount = viewGroup.getChildCount();
			for(int i = 0; i < childCount; i++){
				View childAt = viewGroup.getChildAt(i); 
				// Skips this row and the branch that contains it, so only unrelated views are
				// touched.
				if(childAt != null && childAt != ListSelectItem.this && childAt != layout){
					// Title bars are matched by simple class name and stay visible; only their
					// bottom line is turned off on open and restored on close.
					if(XTitleBar.class.getSimpleName().equals(childAt.getClass().getSimpleName())){
						if(isShowTopLine){
							if(isClose){
								// Title bar entries are only read on close, so each keeps its
								// stored value in the map.
								if(isViewVisibleMap.containsKey(childAt.hashCode())){
									Boolean isShowBottomLine = isViewVisibleMap.get(childAt.hashCode());
									if(isShowBottomLine != null){
										((XTitleBar) childAt).setShowBottomLine(isShowBottomLine);
									}
								}
							} else{
								// Saves the title bar's current bottom-line setting before hiding
								// the line.
								isViewVisibleMap.put(childAt.hashCode(), ((XTitleBar) childAt).isShowBottomLine());
								((XTitleBar) childAt).setShowBottomLine(false);
							}
						}
					} else{
						// Only views recorded when the panel opened are shown again, with the show
						// animation, and their entries are then removed.
						if(isClose){
							if(isViewVisibleMap.containsKey(childAt.hashCode())){
								childAt.setVisibility(VISIBLE);
								childAt.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show)); 
								isViewVisibleMap.remove(childAt.hashCode());
							}
						} else{
							// Views that were already hidden are not recorded, so closing will not
							// make them visible.
							if(childAt.getVisibility() == VISIBLE){
								isViewVisibleMap.put(childAt.hashCode(), true);
							}
							childAt.setVisibility(GONE);
						}
					}
				}
			}

			// Moves up one level and repeats with the parent as the new branch to keep.
			dealWithHideShowExtraView(isClose, rootLayout, viewGroup);
		}
	}

	public ViewGroup getExtraFrameLayout() {
	        return extraFrame;
	}

	/**
	 * The current icon state, 0 or 1, which also reflects whether the panel is open.
	 */
	public int getRightValue(){
		return _rightValue;
	}

	/**
	 * Changes the shared state, so the right icon and the panel toggle follow it too; rightValue
	 * must be 0 or 1.
	 */
	public void setLeftImage(int rightValue){
		_rightValue = rightValue;
		_imageLeft.setImageResource(_imgLeftId[rightValue]);
	}

	/**
	 * Uses one resource for both states, so later state changes keep the same left image; 0 is
	 * ignored.
	 */
	public void setLeftImageResource(int resId) {
		if(0 != resId){

			_imgLeftId[0] = resId;
			_imgLeftId[1] = resId;
			_imageLeft.setImageResource(resId);
		}
	}
	
	public ImageView getImageLeft(){
		return _imageLeft;
	}

	/**
	 * Sets the state and right icon without opening or closing the panel; rightValue must be 0 or
	 * 1.
	 */
	public void setRightImage(int rightValue){
		_rightValue = rightValue;
		_imageRight.setImageResource(_imgRightId[rightValue]);
	}	
	
	public ImageView getRightImageView(){
		return _imageRight;
	}

	public void setRightImageVisibility(int visiable){
		_imageRight.setVisibility(visiable);
	}

	/**
	 * Sets enabled and clickable together, so a disabled icon also stops taking clicks.
	 */
	public void setRightClickEnable(boolean enable){
		_imageRight.setEnabled(enable);
		_imageRight.setClickable(enable);
	}

	public void setOnLeftClick(OnLeftImageClickListener mOnLeftClickListener){
		this.mOnLeftImageClickListener = mOnLeftClickListener;
	}

	public void setOnRightClick(OnRightImageClickListener mOnRightClickListener){
		this.mOnRightImageClickListener = mOnRightClickListener;
	}

	/**
	 * Installed as the real listener by setOnClickListener, so repeated clicks can be filtered
	 * before the caller's listener runs.
	 */
	@Override
	public void onClick(View v) {

		// When isMoreClick returns true for the view's hash code, the click is dropped.
		if(isSingleClick){
			if(MoreClickManager.getInstance().isMoreClick(v.hashCode())){
				return;
			}
		}

		if(mItemClickListener != null){
			mItemClickListener.onClick(v);
		}
	}

	/**
	 * Returns the right text as currently displayed, including values written by the extra
	 * widgets, or null when the view is absent.
	 */
	public String getRightText() {

		TextView rightText = (TextView) findViewById(R.id.tv_right);
		if(rightText != null){
			return rightText.getText().toString();
		}
		return null;
	}
	
	public View getRightView() {

		TextView rightText = (TextView) findViewById(R.id.tv_right);
		if(rightText != null){
			return rightText;
		}
		return null;
	}

	/**
	 * A null value leaves the current text unchanged.
	 */
	public void setRightText(CharSequence right) {
		
		try{
			TextView rightText = (TextView) findViewById(R.id.tv_right);
			if(null != right && null != rightText){
				rightText.setText(right);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only gates the right-icon toggle; unlike setEnabled it changes no colors or enabled states.
	 */
	public void setEnable(Boolean mEnableFlag) {

		this.mEnableFlag = mEnableFlag;
	}

	public void setTitle(String mText) {
		if(mText != null){
			TextView title = (TextView) findViewById(R.id.tv);
			title.setText(mText);
		}
	}
	
	public String getTitle() {

		TextView title = (TextView) findViewById(R.id.tv);
		return title.getText().toString();
	}

	public void setTitleColor(int titleColor){
		TextView title = (TextView) findViewById(R.id.tv);
		title.setTextColor(titleColor);
	}

	/**
	 * Reapplies the stored tip color and size, then shows the tip only for non-empty text; null or
	 * empty hides it.
	 */
	public void setTip(String mTip) {
		TextView tvTip = (TextView) findViewById(R.id.tv_tip);
		if(mTip != null){
			tvTip.setTextColor(_tipColor);
			tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);
			tvTip.setText(mTip);
			if(!TextUtils.isEmpty(mTip)){
				tvTip.setVisibility(VISIBLE);
			} else{
				tvTip.setVisibility(GONE);
			}
		} else{
			tvTip.setVisibility(GONE);
		}
	}

	public String getTip() {

		TextView tvTip = (TextView) findViewById(R.id.tv_tip);
		return tvTip.getText().toString();
	}

	/**
	 * Stores the color too, so setEnabled(true) restores this color later.
	 */
	public void setTipColor(int color){
		_tipColor = color;
		TextView tvTip = (TextView) findViewById(R.id.tv_tip);
		if(tvTip != null){
			tvTip.setTextColor(color);
		}
	}

	public void setRightImage(Bitmap bmp){
		_imageRight.setImageBitmap(bmp);
	}

	public void setRightTextColor(int color) {

		TextView rightText = (TextView) findViewById(R.id.tv_right);
		rightText.setTextColor(color);
	}

	/**
	 * Asking for a widget that does not match the configured mode throws instead of returning
	 * null.
	 */
	public SeekBar getExtraSeekbar() {

		if(extraMode != EXTRA_MODE_SEEKBAR){
			throw new RuntimeException("extraMode = " + extraMode + " ，不应该获取ExtraSeekbar");
		}

		return extraSeekbar;
	}

	public RollerRadioGroup getExtraRoller() {
		if(extraMode != EXTRA_MODE_ROLLER){
			throw new RuntimeException("extraMode = " + extraMode + "，不应该获取ExtraRoller");
		}
		return extraRoller;
	}
	
	public ExtraSpinner<M> getExtraSpinner() {
		if(extraMode != EXTRA_MODE_SPINNER){
			throw new RuntimeException("extraMode = " + extraMode + "，不应该获取ExtraSpinner");
		}
		return extraSpinner;
	}
	
	/**
	 * Returns the spinner's selected value, or null when no spinner was looked up.
	 */
	public M getExtraRightValue() {
		
		if(extraSpinner != null){
			return extraSpinner.getSelectedValue();
		}
		
		return null;
	}

	/**
	 * Looks the views up again and greys out all three texts with line_color when disabled;
	 * enabling restores the stored colors.
	 */
	@Override
	public void setEnabled(boolean enabled) {

		_imageRight = (ImageView) findViewById(R.id.icon2);
		_imageRight.setEnabled(enabled);

		_imageLeft = (XCRoundRectImageView) findViewById(R.id.icon);
		_imageLeft.setEnabled(enabled);

		TextView tv = (TextView) findViewById(R.id.tv);
		tv.setEnabled(enabled);
		if(null != tv){
			tv.setTextColor(enabled ? _textColor : getResources().getColor(R.color.line_color));
		}

		TextView tvTip = (TextView) findViewById(R.id.tv_tip);
		tvTip.setEnabled(enabled);
		if(null != tvTip){
			tvTip.setTextColor(enabled ? _tipColor : getResources().getColor(R.color.line_color));
		}

		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		tvRight.setEnabled(enabled);
		if(null != tvRight){
			tvRight.setTextColor(enabled ? _rightColor : getResources().getColor(R.color.line_color));
		}

		// A custom right view follows the row's enabled state too.
		if(rightExView != null){
			rightExView.setEnabled(enabled);
		}

		// The row itself is enabled last, after its children.
		super.setEnabled(enabled);
	}

	public T getRightExtraView() {
		return rightExView;
	}

	public ViewGroup getTipExView() {
		return tipExView;
	}

	/**
	 * dp转px
	 */
	private int dp2px(int dp) {
		// Converts dp to whole pixels at the screen density; for example, 15 dp at density 3.0
		// gives 45 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Changes only the right icon's padding; the image itself is not resized.
	 */
	public void setRightViewPaddings(int left, int top, int right, int bottom) {
		if(_imageRight != null){
			_imageRight.setPadding(left, top, right, bottom);
		}
	}

	/**
	 * Stored as well, so the radius is also applied in onFinishInflate if that runs after this
	 * call.
	 */
	public void setLeftImgRadius(float leftImgRadius) {

		this.leftImgRadius = leftImgRadius;
		if(_imageLeft != null){
			_imageLeft.setImageRadius(leftImgRadius);
		}
	}

	/**
	 * The ripple background is added only when showClickRipper is true and the row has no
	 * background yet, so a background set in XML is kept.
	 */
	@Override
	public void setOnClickListener(OnClickListener mItemClickListener) {

		if (showClickRipper) {
			try {
				// Resolves the theme's selectableItemBackground to a drawable through its resource
				// id.
				if(getBackground() == null){
					TypedValue typedValue = new TypedValue();
					getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
					int[] attribute = new int[] { android.R.attr.selectableItemBackground };
					TypedArray array = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
					Drawable background = array.getDrawable(0);
					setBackground(background);
					array.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The caller's listener is kept separately and reached through onClick.
		this.mItemClickListener = mItemClickListener;
		super.setOnClickListener(this);
	}
	
	/**
	 * Stores the setting so that closing the extra panel brings back this choice.
	 */
	public void setShowBottomLine(boolean isShowBottomLine){
		
		this.isShowBottomLine = isShowBottomLine;
		if(_lineColor != 0 && mLine2 != null){
			mLine2.setBackgroundColor(_lineColor);
		}
		mLine2.setVisibility(isShowBottomLine ? VISIBLE : GONE);
	}
	
	public void setShowTopLine(boolean isShowTopLine){
		
		this.isShowTopLine = isShowTopLine;
		if(_lineColor != 0 && mLine1 != null){
			mLine1.setBackgroundColor(_lineColor);
		}
		mLine1.setVisibility(isShowTopLine ? VISIBLE : GONE);
	}
	
	/**
	 * Ignored unless the switch is enabled through ShowSwitch.
	 */
	public void setSwitchState(int switchState){
		if(isShowSwitch && btnSwitch != null){
			btnSwitch.setSwitchState(switchState);
		}
	}
	
	/**
	 * Returns 0 when the switch is not shown.
	 */
	public int getSwitchState(){
		if(isShowSwitch && btnSwitch != null){
			return btnSwitch.getSwitchState();
		}
		
		return 0;
	}
	
	public void setOnMoreSelSwitchClickListener(MoreSelectSwitch.OnMoreSelSwitchClickListener onMoreSelSwitchClickListener){
		if(isShowSwitch && btnSwitch != null){
			btnSwitch.setOnMoreSelSwitchClickListener(onMoreSelSwitchClickListener);
		}
	}

	/**
	 * Called after the row has handled a spinner choice: the right text is updated and the panel
	 * is closed first.
	 */
	public void setOnExtraSpinnerItemListener(ExtraSpinnerAdapter.OnExtraSpinnerItemListener onExtraSpinnerItemListener){
		mOnExSpinnerItemLs = onExtraSpinnerItemListener;
	}
	
	/**
	 * Limits the title to the given number of lines.
	 */
	public void setTitleMaxLines(int maxLines) {
		TextView tvTitle = (TextView) findViewById(R.id.tv);
		tvTitle.setMaxLines(maxLines);
	}
	
	/**
	 * Limits the right-hand text view, which shares its id with the value shown by the extra
	 * widgets.
	 */
	public void setRightTextMaxLines(int maxLines) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_right);
		tvTitle.setMaxLines(maxLines);
	}
}
