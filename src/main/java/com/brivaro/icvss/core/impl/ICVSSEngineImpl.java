/*
 * Single-threaded event loop that serializes inbound JSON messages and scheduled tasks. Producers
 * on other threads call onMessage, scheduleTask or scheduleDelayedTask, which only enqueue events
 * into a bounded queue. run(), on this thread, takes them one at a time and either dispatches a
 * message to the handler registered for its method, runs a task, or exits on QUIT. Delayed tasks
 * pass through a Timer that merely enqueues them, so all handler and task code runs on this
 * thread. status and currentEvent are written by the loop and read by describe() from other
 * threads.
 */
package com.brivaro.icvss.core.impl;

import com.brivaro.icvss.core.iface.Engine;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.nio.base.SimpleWebSocket;
import com.brivaro.icvss.utils.ELog;

import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class ICVSSEngineImpl extends Thread implements Engine {

    protected static final String TAG = "engine";

    private HashMap<String, MessageHandler> handlersByMethod = new HashMap<String, MessageHandler>();

    private HashMap<EventType, MessageHandler> handlersByConnection = new HashMap<EventType, MessageHandler>();

    private MessageHandler defaultHandler;

    /**
     * Bounded to 1000 events; every producer uses offer, so when the queue is full the event is
     * dropped with an error log instead of blocking the caller.
     */
    private BlockingQueue<Event> eventQueue = new LinkedBlockingQueue<Event>(1000);

    private enum EventType {
        UNKNOWN, MSG, BIN, QUIT, TASK
    };

    private class Event {
        public EventType type = EventType.UNKNOWN;
        public Object payload = null;
    }

    public enum Status {
        IDLE, // 未启动
        WAITING, // 等待队列消息
        HANDLING_MSG, // 处理请求消息
        HANDLING_TASK, // 处理task任务
        QUITING,  // 正在停止
        STOPPED  // 已停止
    }

    private Timer timer = new Timer();

    /**
     * Snapshot for describe(); it drives no decisions in the loop.
     */
    private Status status = Status.IDLE;

    /**
     * The event run() is processing, or null while it waits.
     */
    private Event currentEvent = null;


    @Override
    public void setDefaultHandler(MessageHandler handler) {
        defaultHandler = handler;
    }

    @Override
    public void handleMessage(EngineMessage msg) {
        throw new  UnsupportedOperationException("Not supported yet.");
    }

    ////////////////////////////////////////////////////////////////////////////////
    // 引擎状态描述
    ////////////////////////////////////////////////////////////////////////////////
    public String describe() {
        // Copied once because the engine thread may clear currentEvent while this method runs on
        // another thread.
        Event e = currentEvent;
        String desc = "engine info:" + "\n";
        desc += "status: " + status + "\n";
        desc += "event count: " + eventQueue.size() + "\n";

        if (e == null) {
            desc += "event: none" + "\n";
        }
        else {
            switch (e.type) {
                case QUIT:
                    desc += "event: quit";
                    break;
                case MSG:
                    EngineMessage msg = (EngineMessage) e.payload;
                    desc += "event: handle msg: " + msg.method;
                    break;
                case TASK:
                    status = Status.HANDLING_TASK;
                    desc += "event: handle task: " + ((EngineTask) e.payload).getName();
                    break;
                default:
                    desc += "event: unknown";
                    break;
            }
        }

        return desc;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // 处理收到的消息
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onMessage(SimpleWebSocket conn, SocketAddress remoteAddress, String message) {
        Event event = new Event();
        EngineMessage engineMessage = new EngineMessage();
        try {
            // Malformed JSON throws here, and the message is dropped after its stack trace is
            // printed.
            engineMessage.params = new JSONObject(message);
            // optString with a null fallback yields null only when "method" is absent: {"id":1} is
            // dropped, while {"method":"ping"} is queued.
            engineMessage.method = engineMessage.params.optString("method", null);
            if (engineMessage.method == null) {
                ELog.w(TAG, "warning, not found method segment");
                return;
            }
            engineMessage.remoteAddress = remoteAddress;
            engineMessage.socket = conn;
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return;
        }
        event.type = EventType.MSG;
        event.payload = engineMessage;

        if (!eventQueue.offer(event)) {
            ELog.e(TAG, "dispatchMessage failed, engine's queue is full, method: ", engineMessage.method);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // 注册消息处理调用
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    public void registerHandler(String method, MessageHandler handler) {
        // A later registration for the same method replaces the earlier handler; the map is read
        // on the engine thread in dispatchEvent.
        handlersByMethod.put(method, handler);
    }

    public void registerSessionHandler(EventType type, MessageHandler handler) {
        handlersByConnection.put(type, handler);
    }

    public BlockingQueue<Event> getEventQueue() {
        return eventQueue;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // 添加任务
    ////////////////////////////////////////////////////////////////////////////////
    public void scheduleTask(EngineTask task) {
        Event event = new Event();
        event.type = EventType.TASK;
        event.payload = task;

        if (!eventQueue.offer(event)) {
            ELog.e(TAG, "schedule task failed, engine's queue is full, task name: ", (task).getName());
        }
    }

    /**
     * timeout is in milliseconds. The TimerTask only enqueues the task, so it runs on the engine
     * thread after any events already queued. After shutdown cancels the Timer, Timer.schedule
     * throws IllegalStateException.
     */
    public TimerTask scheduleDelayedTask(EngineTask task, int timeout) {
        TimerTask timerTask = new TaskTimerTask(task);
        timer.schedule(timerTask, timeout);

        return timerTask;
    }

    @Override
    public void run() {
        Event event;
        boolean stop = false;

        while (!stop) {
            try {
                status = Status.WAITING;
                // Blocks until an event arrives; an interrupt while waiting ends the loop just as
                // QUIT does, leaving status STOPPED.
                event = eventQueue.take();
                currentEvent = event;
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            switch (event.type) {
                case QUIT:
                    status = Status.QUITING;
                    // Events queued behind QUIT are never processed.
                    stop = true;
                    break;
                case MSG:
                    status = Status.HANDLING_MSG;
                    dispatchEvent(event);
                    break;
                case TASK:
                    status = Status.HANDLING_TASK;
                    ((EngineTask) event.payload).run();
                    break;
                default:
                    ELog.w(TAG, "[ICVSSEngineImpl] warning, unknown event: ", event.type);
                    break;

            }
            currentEvent = null;
        }

        status = Status.STOPPED;
        ELog.i(TAG, "engine run is exit, stop: ", stop , "\t is: ", isInterrupted());
    }

    @Override
    public void shutdown() {
        // Cancelling the timer first stops further delayed tasks from being queued. QUIT goes
        // behind the events already queued, so those still run first in FIFO order; if the queue
        // is full, QUIT is dropped and the loop keeps running.
        timer.cancel();
        Event event = new Event();
        event.type = EventType.QUIT;
        if (!eventQueue.offer(event)) {
            ELog.e(TAG, "schedule task failed, engine's queue is full, task name: ");
        }
    }

    private void dispatchEvent(Event event) {

        EngineMessage msg = null;
        try {
            msg = (EngineMessage) event.payload;
            // Exact method lookup comes first, then the default handler; with neither, the message
            // is only logged. Handler exceptions are caught here, so one failing message does not
            // end the loop.
            MessageHandler handler = handlersByMethod.get(msg.method);
            if (handler != null) {
                handler.handleMethod(msg);
            } else {
                if (defaultHandler != null) {
                    defaultHandler.handleMethod(msg);
                } else {
                    ELog.w(TAG, "unknown method: ", msg.method);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private class TaskTimerTask extends TimerTask {
        EngineTask task;

        public TaskTimerTask(EngineTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            scheduleTask(task);
        }
    }
}
