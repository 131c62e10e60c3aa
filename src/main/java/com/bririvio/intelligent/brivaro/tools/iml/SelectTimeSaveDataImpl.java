/*
 * Callback that hands a chosen time, as a string, to its implementer.
 */
package com.bririvio.intelligent.brivaro.tools.iml;

/**
 * 回调保存时间
 */
public interface SelectTimeSaveDataImpl {

    public void saveTimeStr(String time);

}
