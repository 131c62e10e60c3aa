/*
 * start opens the microphone and a named reader thread that loops while the volatile running flag
 * holds, copying each read into a new array for the listener. stop clears the flag, interrupts and
 * joins the thread, then stops and releases the recorder. One instance holds at most one recorder
 * and one thread at a time.
 */
package com.brivaro.iot.util.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.brivaro.icvss.utils.ELog;

/**
 * 麦克风录音 (8 kHz, 单声道, 16 位 PCM), 每读到一块就交给监听。
 */
public class AudioRecordUtils {
    private static final String TAG = "AudioRecordUtils";
    private static final int SAMPLE_RATE = 8000;

    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean running;

    public void start(final AudioDataListener listener) {
        // A second start while running is ignored, keeping a single recorder and thread.
        if (running) {
            return;
        }
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for unsupported settings; 640 bytes is
        // used then, which at 8000 samples/s of 2 bytes each is 40 ms of audio.
        if (size <= 0) {
            size = 640;
        }
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            // running stays false here, and audioRecord may still hold a recorder that never
            // started; the next stop releases it.
            ELog.e(TAG, " start record failed: ", e);
            return;
        }
        // Set before the thread starts, so its first loop check sees true.
        running = true;
        final int bufferSize = size;
        // The thread reads through this local, not the field that stop sets to null.
        final AudioRecord record = audioRecord;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                while (running) {
                    // read blocks until data is ready; a negative value is an error code and ends
                    // the loop, while 0 just reads again.
                    int len = record.read(buffer, 0, bufferSize);
                    if (len > 0 && listener != null) {
                        // The copy lets the listener keep the chunk while buffer is reused for the
                        // next read.
                        byte[] data = new byte[len];
                        System.arraycopy(buffer, 0, data, 0, len);
                        listener.onAudioData(data);
                    } else if (len < 0) {
                        break;
                    }
                }
            }
        }, TAG);
        thread.start();
    }

    public void stop() {
        // Cleared first, so the loop exits once its current read returns.
        running = false;
        if (thread != null) {
            thread.interrupt();
            // Joining from the reader thread itself, as when stop is called inside onAudioData,
            // would wait forever, so that case skips the join.
            if (thread != Thread.currentThread()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the thread that called stop.
                    Thread.currentThread().interrupt();
                }
            }
            thread = null;
        }
        if (audioRecord != null) {
            try {
                // stop throws IllegalStateException on a recorder that is not recording; release
                // runs either way.
                audioRecord.stop();
            } catch (IllegalStateException e) {
                ELog.e(TAG, " stop record failed: ", e);
            }
            audioRecord.release();
            audioRecord = null;
        }
    }
}
