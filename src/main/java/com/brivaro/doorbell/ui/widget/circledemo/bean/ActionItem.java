package com.brivaro.doorbell.ui.widget.circledemo.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Action item, displayed as menu with icon and text.
 */
public class ActionItem {

	/**
	 * Both fields are public and mutable, so a menu that holds this item sees later changes such
	 * as a new title from setItemTv.
	 */
	public Drawable mDrawable;
	public CharSequence mTitle;

	/**
	 * Constructor
	 */
	public ActionItem(Drawable drawable, CharSequence title) {
		mDrawable = drawable;
        mTitle = title;
	}

	/**
	 * Constructor
	 *
	 * @param title  action title
	 */
	public ActionItem(CharSequence title) {
        // Title-only items have no icon, so any code that draws mDrawable must handle null.
        mDrawable = null;
		mTitle = title;
	}
	/**
	 * Constructor
	 *
	 * @param context    {@link Context}
	 * @param titleId    Action title resource id
	 * @param drawableId Action icon resource id
	 */
	public ActionItem(Context context, int titleId, int drawableId) {
        // Resource lookups throw if either id is missing, and the item is then never built.
        mTitle = context.getResources().getText(titleId);
        mDrawable = context.getResources().getDrawable(drawableId);
	}

	/**
	 * Constructor
	 *
	 * @param context    {@link Context}
	 * @param title      Action title
	 * @param drawableId Action icon resource id
	 */
	public ActionItem(Context context, CharSequence title, int drawableId) {
        mTitle = title;
        mDrawable = context.getResources().getDrawable(drawableId);
	}
	

	public void setItemTv(CharSequence label){
		mTitle = label;
	}

}
