// Stand-in for the XM FunSDK (not served by any registry): records the phone's microphone for a talk.
// Without a microphone no audio data arrives.
package com.manager.device.media.encode;

import android.content.Context;

public class AudioEncodeManager {

    public interface OnAudioEncodeListener {
        void onAudioDataResult(byte[] data, int size);
    }

    private OnAudioEncodeListener listener;
    private boolean recording;

    public AudioEncodeManager(Context context) {
    }

    public void setOnAudioEncodeListener(OnAudioEncodeListener listener) {
        this.listener = listener;
    }

    public void startAudioRecord() {
        recording = true;
    }

    public void stopAudioRecord() {
        recording = false;
    }

    public void release() {
        recording = false;
        listener = null;
    }
}
