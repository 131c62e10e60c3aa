/*
 * Tests whether a device type equals one of six fixed codes; any other value, zero included, gives
 * false.
 */
package com.brivaro.icvss.core.module.call;

/**
 * <p>Description: 需要特殊处理的设备类型</p>
 */
public class DoubleTalkConfig {

  public static boolean supportDoubleTalk(int type) {
    return type == 38 ||
        type == 42 ||
        type == 44 ||
        type == 50 ||
        type == 58 ||
        type == 67;
  }
}
