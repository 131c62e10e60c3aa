/*
 * Base class for a session that moves through a simple state machine and can arm a 30-second
 * timeout on an engine. Subclasses change state with the mark methods and query it with the is
 * methods; STOPPED and CLOSED count as inactive, every other state as active. The timeout only
 * enqueues work on the engine, so onTimeout runs later on the engine thread, in order with its
 * messages.
 */
package com.brivaro.icvss.core.iface;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.utils.ELog;

import java.util.TimerTask;

public abstract  class Session {
    private static final String TAG = "Session";

    public enum  State{
        PREPARE, TRYING, TRYOK, OK, RUNNING,STOPPED,CLOSED
    }

    /**
     * The mark methods set state unconditionally, with no check of the previous state.
     */
    protected State state = State.PREPARE;

    protected String sessionId = null;
    private TimerTask timeoutTask;
    /**
     * Must be set before startTimeoutTask, which otherwise logs an error and schedules nothing.
     */
    protected ICVSSEngineImpl engine;

    public State getState(){
        return state;
    }

    public void markOk() {
        state = State.OK;
    }

    public void markRunning() {
        ELog.i(TAG, "onRunning");
        state = State.RUNNING;
    }

    public void markTrying() {
        state = State.TRYING;
    }

    public void markTryOk() {
        state = State.TRYOK;
    }

    public boolean isPrepare() {
        return state == State.PREPARE;
    }

    public boolean isTrying() {
        return state == State.TRYING;
    }

    public boolean isTryOk() {
        return state == State.TRYOK;
    }

    public boolean isStoppedOrClosed() {
        return state == State.STOPPED || state == State.CLOSED;
    }

    public boolean isActive()
    {
        return !isStoppedOrClosed();
    }

    public boolean isClosed() {
        return state == State.CLOSED;
    }

    public abstract void handleEvent(int eventId);

    public abstract String getType();

    public abstract void onTimeout();


    public String getSessionId() {
        return sessionId;
    }

    /**
     * A second call cancels the stored task before replacing it, so only the latest one is
     * scheduled to fire onTimeout.
     */
    public void startTimeoutTask() {
        if(timeoutTask!=null){
            ELog.i(TAG, " Session timertask INITED ");
            cancelTimeoutTask();
        }
        if(null==engine){
            ELog.e(TAG, " startTimeoutTask, engine is null");return;
        }
        // The delay is 30 * 1000 ms, i.e. 30 s; when it elapses the task is only queued, so
        // onTimeout runs once the engine thread takes it.
        timeoutTask = engine.scheduleDelayedTask(new EngineTask() {
            @Override
            public void run() {
                ELog.i(TAG, " CallLogs, onTimeout begin ");
                onTimeout();
                ELog.i(TAG, " CallLogs, onTimeout end");
            }

            @Override
            public String getName() {
                return "Sessoin_TImeoutTask";
            }
        }, /* timertask */30 * 1000);
    }

    public void cancelTimeoutTask() {
        if (timeoutTask != null) {
            // cancel returns false if the timer already fired; the task may then already sit in
            // the engine queue, and onTimeout still runs. Clearing the field makes a second cancel
            // a no-op.
            boolean ret = timeoutTask.cancel();
            ELog.i(TAG, " Session timeoutTask.cancel() end ", " ret: ", ret);
            timeoutTask = null;
        }
    }
}
