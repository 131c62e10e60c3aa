/*
 * Provides a loading dialog with an optional prompt line and an embeddable animation view,
 * normally shared as one static instance tied to one context. getInstance reuses that instance
 * while its dialog's base context equals the passed context; otherwise it destroys the old one and
 * builds a new one, and getNewInstance always builds an uncached one. embedAnimation stores an
 * IAnimController whose view the show methods place into the loading frame and whose animation
 * they start, and dismiss and destroy stop it. destroy also clears the static reference, so the
 * next getInstance starts fresh.
 */
package com.xm.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xm.UIUtils;
import com.xm.uilibrary.R;

/**
 * 描述: 带有文本提示的加载对话框，单例模式
 */

public class LoadingDialog implements ILoadingDlg {
    private Dialog mDialog;
    /**
     * Shared instance; cleared by destroy and rebuilt by getInstance.
     */
    private static LoadingDialog mInstance = null;
    private View contentView;// 对话框的内容view
    private TextView promptTv;
    private DisplayMetrics dm;
    private FrameLayout mLoadingLayout;
    /**
     * Supplies the view placed in mLoadingLayout and is started on show and stopped on dismiss or
     * destroy.
     */
    private IAnimController iAnimController;


    /**
     * Uses 40% of the screen width.
     */
    public static LoadingDialog getInstance(Context mContext) {
        return getInstance(mContext, 0.4f);
    }

    public static LoadingDialog getInstance(Context mContext, float widthScale) {
        // Zero or negative scales fall back to 0.4; the scale only matters when a new instance is
        // built, since a reused one keeps its width.
        if (widthScale <= 0) {
            widthScale = 0.4f;
        }
        try {
            if (null == mInstance) {
                mInstance = new LoadingDialog(mContext, widthScale);
            } else {
                // The themed Dialog wraps the context, so its base context is compared with the
                // caller's context.
                Context context = mInstance.getDialog().getContext();
                //判断是否为上次传入的activity对象，如果不是，则重新创建
                if (!((ContextWrapper) context).getBaseContext().equals(mContext)) {
                    mInstance.destroy();
                    mInstance = new LoadingDialog(mContext, widthScale);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while checking, such as a null dialog left by a construction with a null
            // context, ends in a fresh instance.
            mInstance = new LoadingDialog(mContext, widthScale);
        }

        return mInstance;
    }

    /**
     * 获取新的实例
     */
    public static LoadingDialog getNewInstance(Context mContext) {
        // The result is not stored as the shared instance; null is returned if construction
        // throws.
        try {
            return new LoadingDialog(mContext, 0.4f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private LoadingDialog(Context context, float widthScale) {
        init(context, widthScale);
    }

    private void init(Context context, float widthScale) {
        // With a null context every field stays null, and the methods that check mDialog then do
        // nothing.
        if (null == context)
            return;

        mDialog = new Dialog(context, R.style.custom_dialog);

        contentView = LayoutInflater.from(context).inflate(
                R.layout.xm_ui_loading_dialog, null);
        mLoadingLayout = (FrameLayout) contentView.findViewById(R.id.loadingLayout);
        promptTv = (TextView) contentView.findViewById(R.id.promptTV);
        // Fixed minimum height in pixels so the frame keeps some size before an animation view is
        // added.
        mLoadingLayout.setMinimumHeight(0x28);
        mDialog.setContentView(contentView);
        // The back key can cancel the dialog, but touching outside cannot.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // Width is the screen width times the scale, e.g. 1080 px at 0.4 gives 432 px; the context
        // must be an Activity for this cast.
        lp.width = (int) (dm.widthPixels * widthScale);
        window.setAttributes(lp);
    }

    @Override
    public void show(String msg) {
        try {
            // The animation is started even when the controller has no view to place.
            if (null != iAnimController) {
                View loadingView = iAnimController.getLoadingView();
                if(null!=loadingView){
                    // An empty frame simply receives the view; otherwise the first child is
                    // compared, and a different view replaces every child.
                    if(mLoadingLayout.getChildCount()==0){
                        mLoadingLayout.addView(loadingView);
                    }else{
                        //获取第一个view
                        View childAt = mLoadingLayout.getChildAt(0);
                        if (!loadingView.equals(childAt)) {
                            mLoadingLayout.removeAllViews();
                            mLoadingLayout.addView(loadingView);
                        }
                    }
                }
                iAnimController.startAnim();
            }
            // The prompt is shown only for text with non-whitespace characters, e.g. "  " hides
            // it.
            if (null != msg && msg.length() > 0 && !msg.trim().equals("") && promptTv != null) {
                promptTv.setText(msg);
                promptTv.setVisibility(View.VISIBLE);
            } else
                promptTv.setVisibility(View.GONE);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void embedAnimation(IAnimController iAnimController) {
        if (null != iAnimController) {
            // If UIUtils.contrast returns true for the class simple names of the new and current
            // controllers' views, the current controller is kept.
            if (this.iAnimController != null) {
                View loadingView1 = iAnimController.getLoadingView();
                View loadingView2 = this.iAnimController.getLoadingView();
                if (null != loadingView1 && null != loadingView2 && UIUtils.contrast(loadingView1.getClass().getSimpleName(), loadingView2.getClass().getSimpleName())) {
                    return;
                }
            }
            this.iAnimController = iAnimController;
        }
    }

    @Override
    public void show() {
        if (null != mDialog) {
            try {
                if (null != iAnimController) {
                    View loadingView = iAnimController.getLoadingView();
                    // Unlike show(String), an existing child is never replaced here, so a new
                    // controller's view appears only when the frame is empty.
                    if (null != loadingView && mLoadingLayout.getChildCount() == 0) {
                        mLoadingLayout.addView(loadingView);
                    }
                    iAnimController.startAnim();
                }
                // Always shows the built-in waiting text as the prompt.
                promptTv.setText(R.string.waiting);
                promptTv.setVisibility(View.VISIBLE);
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        if (null != mDialog) {
            try {
                // The animation is stopped before the dialog closes.
                if (null != iAnimController) {
                    iAnimController.stopAnim();
                }
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (null == mDialog)
            return;
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void setCancelable(boolean flag) {
        if (null == mDialog)
            return;
        mDialog.setCancelable(flag);
    }


    @Override
    public void destroy() {
        try {
            if (null != mDialog) {
                // The animation is stopped only if the dialog is still showing.
                if (mDialog.isShowing()) {
                    if (null != iAnimController) {
                        iAnimController.stopAnim();
                    }
                    mDialog.dismiss();
                }
                // With mDialog null, the later show, dismiss and setter calls on this object do
                // nothing.
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared unconditionally so the next getInstance builds a new instance.
        mInstance = null;
    }

    /**
     * 判断是否为相同的上下文
     */
    public static boolean isSameDialog(Context context) {
        // False when no shared instance exists; otherwise compares the dialog's base context with
        // the given one.
        return null != mInstance && ((ContextWrapper) mInstance.getDialog().getContext()).getBaseContext().equals(context);
    }

    /**
     * The argument is passed straight to TextView.setTextColor, which expects a color value.
     */
    public void setPromptTextColor(int colorId) {
        promptTv.setTextColor(colorId);
    }

    /**
     * Also false after destroy, because the dialog reference is then null.
     */
    public boolean isShowing() {

        return mDialog != null && mDialog.isShowing();
    }

}
