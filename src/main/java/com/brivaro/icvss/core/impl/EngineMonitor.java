/*
 * Runs a background watchdog that, roughly once a minute, logs the engine's describe() text and
 * calls stopPunch on the reporter. Stopping interrupts the thread, which ends the loop whether it
 * is sleeping or between checks.
 */
package com.brivaro.icvss.core.impl;

import com.brivaro.icvss.utils.ELog;

public class EngineMonitor {

    private static final int CHECK_INTERVAL = 30; // N * 2s

    private ICVSSEngineImpl engine;

    private ICVSSInstanceImpl reporter;

    public EngineMonitor(ICVSSInstanceImpl reporter, ICVSSEngineImpl engine) {
        this.engine = engine;
        this.reporter = reporter;
    }

    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            int count = 0;
            while (!thread.isInterrupted()) {
                // count++ compares before incrementing, so the first fire comes after 30 sleeps
                // (about 60 s) and later ones every 31 loops (about 62 s), because the reset value
                // 0 is checked once more.
                if (count++ >= CHECK_INTERVAL) {
                    ELog.i("core", engine.describe());
                    reporter.stopPunch();
                    count = 0;
                }

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ignored) {
                    ELog.w("core", "monitor thread run(), interrupted!");
                    break;
                }
            }

            ELog.d("core", "monitor thread end");
        }
    });

    public void startMonitoring() {
        thread.start();
    }

    public void stopMonitoring() {
        thread.interrupt();
    }
}
