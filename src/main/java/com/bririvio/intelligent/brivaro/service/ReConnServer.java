/*
 * Background thread that sleeps on lock and calls the service's automatic login once each time it
 * is notified. It exits when interrupted while waiting.
 */
package com.bririvio.intelligent.brivaro.service;

import com.brivaro.icvss.utils.ELog;

/**
 * 重连线程：等待 lock 被 notify，每次唤醒后让服务自动登录一次；interrupt 后退出。
 */
public class ReConnServer extends Thread {

    private static final String TAG = "ReConnServer";

    /**
     * Other code notifies this monitor to trigger one login. A notify sent while the thread is
     * busy logging in is not queued and is lost.
     */
    public final Object lock = new Object();

    private final DoorBellService service;

    public ReConnServer(DoorBellService service) {
        super("ReConnServer");
        this.service = service;
    }

    @Override
    public void run() {
        // An interrupt during wait exits through the catch. An interrupt during login is only seen
        // here, on the next check.
        while (!isInterrupted()) {
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    ELog.d(TAG, "reconn server thread interrupted, exit");
                    return;
                }
            }
            ELog.d(TAG, "reconn server: auto login");
            service.login(DoorBellService.MSG_AUTO_LOGIN);
        }
    }
}
