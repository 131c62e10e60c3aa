/*
 * Builds a styled dialog with an optional message, two optional text buttons and a replaceable
 * content area, sized to nine tenths of the screen width. The static getDialog factories create
 * the dialog, store it in one static slot and show or hide each view by whether its text is null.
 * canCelCustomDialog cancels whatever that slot holds. Button clicks are forwarded to a
 * DialogClickListener, which receives the dialog so it can dismiss it.
 */
package com.bririvio.intelligent.brivaro.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvio.intelligent.R;

import org.apache.commons.lang3.StringUtils;

/**
 * @des 自定义的Dialog
 */

public class MyCustomDialog extends Dialog implements View.OnClickListener {

	private LinearLayout linearContentView;
	private TextView tv_restinfo_pop_tel_content,dialog_textViewID1, dialog_textViewID;

	public Context context;
	/**
	 * Passing this null constant to the IsExist methods hides the matching view.
	 */
	public static final String textIsNull = null;
	/**
	 * Holds only the most recently created dialog: each getDialog call replaces it without
	 * cancelling the previous one.
	 */
	public static MyCustomDialog mBaseDialog = null;
	public DialogClickListener listener;

	public String content, leftBtnText, rightBtnText;

	public MyCustomDialog(Context context) {
		// The style must be given to the superclass before the layout is set, and the views can
		// only be looked up after setContentView.
		super(context, R.style.MyCustomDialog);
		setContentView(R.layout.dialog_custom);
		this.context = context;

		tv_restinfo_pop_tel_content = (TextView) findViewById(R.id.tv_restinfo_pop_tel_content);
		linearContentView = (LinearLayout) findViewById(R.id.linear_contentView);
		dialog_textViewID1 = (TextView) findViewById(R.id.dialog_textViewID1);
		dialog_textViewID = (TextView) findViewById(R.id.dialog_textViewID);
		dialog_textViewID.setOnClickListener(this);
		dialog_textViewID1.setOnClickListener(this);
		initDialog(context);
	}

	public void setTextSize(int size) {
		dialog_textViewID.setTextSize(size);
		dialog_textViewID1.setTextSize(size);
	}

	/**
	 * @param context
	 *            上下文
	 * @param content
	 *            显示的信息
	 * @param btnLeftText
	 *            左边按键 信息null，不显示
	 * @param btnRightText
	 *            右边按键 信息null，不显示
	 * @param listener
	 *            回调接口
	 * @return
	 */
	public static MyCustomDialog getDialog(Context context, String content,
			String btnLeftText, String btnRightText, DialogClickListener listener) {

		mBaseDialog = new MyCustomDialog(context);
		mBaseDialog.listener = listener;
		mBaseDialog.titleAndMessageIsExist(content);
		mBaseDialog.buttonLeftIsExist(btnLeftText);
		mBaseDialog.buttonRightIsExist(btnRightText);

		// The back key can cancel the dialog, but a touch outside it cannot.
		mBaseDialog.setCancelable(true);
		mBaseDialog.setCanceledOnTouchOutside(false);
		return mBaseDialog;
	}

	/**
	 * @param context
	 *            getDialog
	 * @return 返回自定义个性Dialog
	 */
	public static MyCustomDialog getDialog(Context context) {
		// No listener is assigned here, so set one before showing either button, since onClick
		// calls it directly.
		mBaseDialog = new MyCustomDialog(context);
		mBaseDialog.titleAndMessageIsExist(textIsNull);
		mBaseDialog.buttonLeftIsExist(textIsNull);
		mBaseDialog.buttonRightIsExist(textIsNull);
		mBaseDialog.setCancelable(true);
		mBaseDialog.setCanceledOnTouchOutside(false);
		return mBaseDialog;
	}

	/**
	 * cancelCustomDialog() 取消Dialog，防止内存泄漏
	 */
	public static void canCelCustomDialog() {
		// Clearing the slot after cancelling drops the static reference to the dialog and its
		// Context.
		if (mBaseDialog != null) {
			mBaseDialog.cancel();
			mBaseDialog = null;
		}
	}

	/**
	 * @param content
	 *            信息，如果为null，不显示
	 */
	public boolean titleAndMessageIsExist(String content) {
		// Only null hides the text. An empty string still shows the view.
		if (content == null) {
			tv_restinfo_pop_tel_content.setVisibility(View.GONE);
			return false;
		} else {
			tv_restinfo_pop_tel_content.setVisibility(View.VISIBLE);
			tv_restinfo_pop_tel_content.setText(content);
			return true;
		}
	}

	/**
	 * @param btnLeftText
	 *            左边按键名称，如果为null，不显示
	 */
	public boolean buttonLeftIsExist(String btnLeftText) {
		if (btnLeftText == null) {
			dialog_textViewID.setVisibility(View.GONE);
			return false;
		} else {
			dialog_textViewID.setVisibility(View.VISIBLE);
			dialog_textViewID.setText(btnLeftText);
			return true;
		}
	}

	/**
	 * buttonIsExist
	 * 
	 * @param btnRightText
	 *            右边按键名称，如果为null，不显示
	 */
	public boolean buttonRightIsExist(String btnRightText) {
		if (btnRightText == null) {
			dialog_textViewID1.setVisibility(View.GONE);
			return false;
		} else {
			dialog_textViewID1.setVisibility(View.VISIBLE);
			dialog_textViewID1.setText(btnRightText);
			return true;
		}
	}

	/**
	 * @param context
	 *            上下文
	 *            初始化Dialog 的宽高
	 */
	private void initDialog(Context context) {
		// 获取Dialog的是WindowManager
		WindowManager manager = getWindow().getWindowManager();
		Display display = manager.getDefaultDisplay();
		// 获取window的属性
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 设置dialog的宽度为屏幕的
		params.width = (int) (display.getWidth() / 10) * 9;
		getWindow().setAttributes(params);
	}

	/**
	 * Reads the public content and button-text fields, so set them before calling this. Unlike the
	 * IsExist methods, blank text also hides a view.
	 */
	public void initView() {
		// 设置内容
		if (StringUtils.isNotBlank(content)) {
			tv_restinfo_pop_tel_content.setText(content);
			tv_restinfo_pop_tel_content.setVisibility(View.VISIBLE);
		} else {
			tv_restinfo_pop_tel_content.setVisibility(View.GONE);
		}
		// 设置左边按钮
		if (StringUtils.isBlank(leftBtnText)) {
			dialog_textViewID.setVisibility(View.GONE);
		} else {
			dialog_textViewID.setText(leftBtnText);
			dialog_textViewID.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isBlank(rightBtnText)) {
			dialog_textViewID1.setVisibility(View.GONE);
		} else {
			dialog_textViewID1.setText(rightBtnText);
			dialog_textViewID1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id: the left button is dialog_textViewID and the right button
		// is dialog_textViewID1.
		switch (v.getId()) {
		case R.id.dialog_textViewID:
			listener.onLeftBtnClick(MyCustomDialog.this);
			break;
		case R.id.dialog_textViewID1:
			listener.onRightBtnClick(MyCustomDialog.this);
			break;
		default:
			break;
		}
	}

	public View setDialogContentView(int resource) {
		// Inflating with a null root drops the layout parameters declared on the inflated root
		// view.
		View view = LayoutInflater.from(context).inflate(resource, null);
		// Any earlier custom content is removed, so the area holds at most one inflated view.
		if (linearContentView.getChildCount() > 0) {
			linearContentView.removeAllViews();
		}
		linearContentView.addView(view);
		return view;
	}

	/**
	 * DialogClickListener
	 * 
	 * Dialog点击接口回调
	 */
	public interface DialogClickListener {

		/**
		 * 左边点击事件
		 */
		public void onLeftBtnClick(Dialog mdialog);

		/**
		 * 右边点击事件
		 */
		public void onRightBtnClick(Dialog mdialog);

	}

}
