/*
 * Callback that hands a chosen interval, as an int, to its implementer.
 */
package com.bririvio.intelligent.brivaro.tools.iml;

/**
 * 保存日限制一次的时间间隔
 */
public interface SelectIntervalTimeImpl  {

    public void saveIntervalTime(int time);

}
