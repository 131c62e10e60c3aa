/*
 * Header view for a pull-to-refresh list that inflates its layout into itself and drives an
 * ICSeeLogoView from pull progress and state changes. setState passes every progress value to the
 * logo view, but acts only when the state changes: entering STATE_FRESHING starts the animation
 * and ACTION_FINISH stops it. initViewState returns the header to its starting state with the
 * animation stopped.
 */
package com.xm.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xm.ui.widget.icseelogoview.ICSeeLogoView;

import demo.xm.com.libxmfunsdk.R;

public class PullRefreshHeader extends LinearLayout {
    public final static int ACTION_FINISH = 1;
    public static final int STATE_ARROWS_TO_TOP = 2;
    public static final int STATE_ARROWS_TO_DOWN = 3;
    public static final int STATE_FRESHING = 4;


    private LinearLayout mContainer;

    private int mState = STATE_ARROWS_TO_DOWN;

    private boolean isFreshing = false;

    private ICSeeLogoView mLoadingView;
    private int icseeLoadingSize;


    public PullRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With this view as the root, inflate attaches the layout here and returns the root, so
        // mContainer refers to this header itself.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.funsdk_view_pullrefresh_header, this);
        mLoadingView = (ICSeeLogoView) mContainer.findViewById(R.id.loading_icsee);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only apply a size that has actually been configured
        if (icseeLoadingSize > 0)
            setLoadingViewSize(icseeLoadingSize);
    }

    public int getState() {
        return mState;
    }


    /**
     * 设置状态
     *
     * @param state         {@link #ACTION_FINISH},{@link #STATE_ARROWS_TO_DOWN},{@link #STATE_ARROWS_TO_TOP}
     * @param pullProgress: 拉动的进度0-1
     */
    public void setState(int state, float pullProgress) {
        System.out.println("pullProgress:" + pullProgress);
        // Progress is applied before the same-state check so the logo keeps following the finger
        // while the state stays unchanged.
        mLoadingView.setBackgroundStep(pullProgress);
        // Repeated calls with the current state end here, so the animation is not restarted on
        // every move.
        if (mState == state) {
            return;
        }
        switch (state) {
            case ACTION_FINISH:
                isFreshing = false;
                mLoadingView.stopAnimation();
                break;
            case STATE_FRESHING:
                isFreshing = true;
                mLoadingView.startAnimation();
                break;
        }
        // Other values, such as STATE_ARROWS_TO_TOP, are only recorded.
        mState = state;
    }


    /**
     * 初始化下拉刷新状态
     */
    public void initViewState() {
        mLoadingView.stopAnimation();
        isFreshing = false;
        // Matches the initial value of mState.
        mState = STATE_ARROWS_TO_DOWN;
    }

    /**
     * 设置虎哥加载动画大小
     */
    public void setLoadingViewSize(int loadingViewSize) {
        // Kept so onFinishInflate can apply it again.
        this.icseeLoadingSize = loadingViewSize;
        if (mLoadingView != null) {
            ViewGroup.LayoutParams layoutParams = mLoadingView.getLayoutParams();
            // With no layout params, the size is not applied and only a relayout is requested.
            if (layoutParams != null) {
                layoutParams.width = loadingViewSize;
                layoutParams.height = loadingViewSize;
            }
            mLoadingView.requestLayout();
        }
    }
}
