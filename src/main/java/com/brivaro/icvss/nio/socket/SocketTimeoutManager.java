/*
 * Closes idle sockets. A shared timer checks every registered socket every 180 seconds, and the
 * first check comes one period after the timer starts. The timer starts with the first
 * registration and stops when the set becomes empty.
 */
package com.brivaro.icvss.nio.socket;

import com.brivaro.icvss.nio.base.BaseSocket;
import com.brivaro.icvss.nio.base.SocketParser;
import com.brivaro.icvss.utils.ELog;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

public class SocketTimeoutManager {
    private final static String tag = "SocketTimeoutManager";
    /**
     * Used as both the first delay and the period: three minutes.
     */
    private final static int timeoutMillis = 180000;
    private Timer timer = null;
    private static SocketTimeoutManager instance = new SocketTimeoutManager();
    /**
     * Copy-on-write, so the timer can iterate while sockets register, unregister or are removed
     * during the loop.
     */
    private Set<BaseSocket> sockets = new CopyOnWriteArraySet<>();

    private void startTimer() {
        if (timer != null) return;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (this) {
                    Iterator<BaseSocket> it = sockets.iterator();
                    while (it.hasNext()) {
                        BaseSocket bs = it.next();
                        // close sets the parser to null, so a null parser means the socket is
                        // dropped from the set.
                        SocketParser parser = bs.parser();
                        if (parser == null) {
                            instance.sockets.remove(bs);
                            continue;
                        }
                        // Each tick clears the alive flag, and a socket whose flag is not set true
                        // again before the next tick is force-closed then. Example: flag set at
                        // minute 1, cleared at minute 3, still false at minute 6, closed.
                        boolean state = parser.getAlive();
                        if (!state) {
                            ELog.i(tag, "socket not alive, try to close it");
                            bs.forceClose();
                        } else {
                            parser.setAlive(false);
                        }
                    }
                }
            }
        };
        timer.scheduleAtFixedRate(task, timeoutMillis, timeoutMillis);
    }

    public synchronized static void register(BaseSocket socket) {
        // The timer starts lazily with the first registered socket.
        instance.startTimer();
        instance.sockets.add(socket);
    }

    public synchronized static void unregister(BaseSocket socket) {
        ELog.i(tag, "remove socket from set");
        instance.sockets.remove(socket);
        // The timer stops when the last socket leaves, and a later register starts a new one.
        if (instance.sockets.isEmpty() && instance.timer != null) {
            ELog.i(tag, "no socket, close timer");
            instance.timer.cancel();
            instance.timer = null;
        }
    }
}
