/*
 * Named integer constants, public and static so they can be used without an instance.
 */
package com.brivaro.iot.jni;

public class ChannelCodes {
	public static  final int CODE_16 = 16;
	public static  final int CODE_17 = 17;
	public static  final int CODE_18 = 18;
	public static  final int CODE_19 = 19;
	public static  final int CODE_20 = 20;
	public static  final int CODE_32 = 32;
}
