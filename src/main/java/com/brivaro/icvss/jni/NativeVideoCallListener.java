/*
 * Two callbacks given to VideoCall's nativePrepare: video closed, and video data playing.
 */
package com.brivaro.icvss.jni;

public interface NativeVideoCallListener {
	void onVideoClose();
	void onVideoDataPlaying();
}
