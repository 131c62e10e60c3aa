package com.bririvio.intelligent.brivaro.tools.iml;

/**
 * 切换设置状态
 */
public interface OnClickListenerImpl {

    /**
     * @param type        操作类型
     * @param postion     条目位置
     * @param switchState 开关状态
     */
    public void CallBackItemClickListener(int type, int postion, int switchState);
}
