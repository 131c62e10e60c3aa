package com.xm.ui.widget.dialog;

import android.view.View;

/**
 * 嵌入式动画设置
 */

public interface IAnimController<T extends View> {
    /**
     * 创建一个动画
     */
    void createAnim(T animationView);
    /**
     * 开始动画播发
     */
    void startAnim();

    /**
     * 停止动画播发
     */
    void stopAnim();
    /**
     * 获取动画view
     */
    T getLoadingView();
}
