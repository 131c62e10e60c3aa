/*
 * Manages one streaming AudioTrack on the voice-call stream: start creates and plays it unless one
 * exists, and stop stops and releases it, so a non-null field marks a live track.
 */
package com.brivaro.iot.util.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.brivaro.icvss.utils.ELog;

/**
 * 通话放音 (8 kHz, 单声道, 16 位 PCM)。
 */
public class AudioTrackUtils {
    private static final String TAG = "AudioTrackUtils";
    private static final int SAMPLE_RATE = 8000;

    private AudioTrack audioTrack;

    public void start() {
        if (audioTrack != null) {
            return;
        }
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A negative error code falls back to 640 bytes, which is 40 ms at 8000 samples/s of 2
        // bytes.
        if (size <= 0) {
            size = 640;
        }
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            audioTrack.play();
        } catch (RuntimeException e) {
            ELog.e(TAG, " start track failed: ", e);
            // Reset to null so a later start tries again.
            audioTrack = null;
        }
    }

    public void stop() {
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException e) {
                ELog.e(TAG, " stop track failed: ", e);
            }
            // release runs even when stop failed, freeing the native resources.
            audioTrack.release();
            audioTrack = null;
        }
    }
}
