/*
 * Receives recorded PCM chunks, each a new array the listener may keep.
 */
package com.brivaro.iot.util.audio;

/**
 * 录音数据回调。
 */
public interface AudioDataListener {
    void onAudioData(byte[] bytes);
}
