/*
 * Sets up a call's transport by racing a P2P session against a relay session, as the CallPolicy
 * allows, and reports the outcome once to the NegotiationListener. The first session to complete
 * wins and closes the other, but a relay completion is held back while P2P is pending, and a
 * delayed engine task ends that wait after 2000 ms. Failure is reported only once every session is
 * closed or stopped, with a Result built from all their error codes.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.impl.EngineTask;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.call.CallPolicy;
import com.brivaro.icvss.core.module.call.CallSession;
import com.brivaro.icvss.core.module.call.Result;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.utils.ELog;

import org.apache.commons.lang3.StringUtils;

public class TransportNegotiator {
    private final static String TAG = "TransportNe";

    public NegotiationListener listener; //通知建立结束
    public CallPolicy policy; //用于检查实际需要何种类型请求的transport
    public TransportManager manager; //用于创建transport
    public CallSession session;
    public ICVSSEngineImpl engine;


    /**
     * Not assigned by this class's methods; when set, selectSession returns it ahead of P2P and
     * relay.
     */
    public TransportSession defaultSession;
    public P2pSession p2pSession;
    public RelaySession relaySession;

    /**
     * True from start until P2P completes, fails or the 2000 ms wait ends; while it is true, relay
     * success is not reported.
     */
    public boolean p2pPending = false;
    public long startTime = 0;

    /**
     * Each completion path checks and sets this before calling listener.onCompleted, so that call
     * happens at most once.
     */
    private boolean completed = false;

    /**
     * Null sessions count as failed, so with no sessions this returns true, while one session that
     * is neither closed nor stopped makes it false.
     */
    public boolean isAllFailed() {
        if (defaultSession != null && !defaultSession.isClosedOrStopped()) return false;
        if (p2pSession != null && !p2pSession.isClosedOrStopped()) return false;
        if (relaySession != null && !relaySession.isClosedOrStopped()) return false;
        return true;
    }

    /**
     * Error codes are added in default, P2P, relay order, skipping null sessions.
     */
    public Result getResult() {
        Result ret = new Result();
        if (defaultSession != null) {
            ret.add(defaultSession.getErrorCode());
        }

        if (p2pSession != null) {
            ret.add(p2pSession.getErrorCode());
        }

        if (relaySession != null) {
            ret.add(relaySession.getErrorCode());
        }

        ELog.i(TAG, " getResult(): ", ret);

        return ret;
    }

    public void close() {
        ELog.i(TAG, " close()... ");

        if (defaultSession != null) {
            ELog.i(TAG, " close() default session... ");
            defaultSession.close();
            defaultSession = null;
        }

        if (relaySession != null) {
            ELog.i(TAG, " close() relay session... ");
            relaySession.close();
            relaySession = null;
        }

        if (p2pSession != null) {
            ELog.i(TAG, " close() p2p session... ");
            p2pSession.close();
            p2pSession = null;
        }
    }

    /**
     * Attaches the session the manager holds for this type and channel id and installs this
     * negotiator's listener on it. Blank arguments, a null lookup or a session of another type
     * change nothing.
     */
    public void setChannel(String transportType, String channelId) {
        if(StringUtils.isBlank(transportType) || StringUtils.isBlank(channelId)) {
            return;
        }
        
        TransportSession transport = manager.getSession(transportType, channelId);
        if(transport instanceof P2pSession) {
        	ELog.i(TAG, " setChannel() p2p... ");
            p2pSession = (P2pSession) transport;
        	p2pSession.setListener(new P2pListener());
        }
        else if(transport instanceof RelaySession){
        	ELog.i(TAG, " setChannel() relay... ");
            relaySession = (RelaySession) transport;
        	relaySession.setListener(new RelayListener());
        }
        
    }
    
    private class P2pListener implements TransportListener {

        @Override
        public void onCompleted() {
            ELog.i(TAG, " P2PListener: onCompleted() completed: ", completed);
            p2pPending = false;
            if (!completed) {
                completed = true;
                listener.onCompleted();

                // Runs only on the path that reported completion; if the relay already won, a
                // later P2P success is ignored.
                if (relaySession != null) {
                    ELog.v(TAG, " P2PListener: P2P Session completed close Relay Session ");
                    relaySession.close();
                    relaySession = null;
                }
            }
        }

        @Override
        public void onError(int code, String reason) {
            p2pPending = false;
            ELog.e(TAG, " p2p Listener: onError() : ", code, " reason: ", reason);
            // A P2P failure is not reported while the relay is still alive.
            if (isAllFailed()) {
                ELog.e(TAG, "p2p Listener: all transport failed, notify the call ");
                listener.onFailed(getResult());
            }
        }
    }

    private class RelayListener implements TransportListener {

        @Override
        public void onCompleted() {
            ELog.i(TAG, " RelayListener: onCompleted() ");

            // Relay success during the P2P wait is dropped, not queued; the delayed task in start
            // rechecks the relay when the wait ends.
            if (p2pPending) {
                ELog.i(TAG, " RelayListener: waiting p2p");
                return;
            }
            ELog.i(TAG, " RelayListener: completed: ", completed);
            if (!completed) {
                completed = true;
                listener.onCompleted();

                if (p2pSession != null) {
                    ELog.v(TAG, " RelayListener: Relay Session completed close P2P Session ");
                    p2pSession.close();
                    p2pSession = null;
                }
            }
        }

        @Override
        public void onError(int code, String reason) {
            ELog.e(TAG, " RelayListener: onError() : ", code, " reason: ", reason);
            if (isAllFailed()) {
                ELog.e(TAG, " RelayListener: all transport failed, notify the call");
                listener.onFailed(getResult());
            }
        }
    }

    public void setListener(NegotiationListener listener) {
        this.listener = listener;
    }

    /**
     * Example: with both P2P and relay, if the relay completes at 500 ms it waits. If P2P then
     * completes at 1200 ms, P2P wins, the relay is closed, and the 2000 ms task finds no relay and
     * does nothing. If P2P is still pending at 2000 ms, the task reports the relay instead.
     */
    public void start(CallPolicy policy, final Buddy buddy) {
        this.policy = policy;

        manager.setActive(false);

        if (policy.hasP2P) {
            ELog.d(TAG, " start() createP2P()... ");
            // Set before either session is created, so any relay completion already waits.
            p2pPending = true;
            p2pSession = manager.createPunchSession(buddy, 0, new P2pListener());
            engine.scheduleDelayedTask(new EngineTask() {
                @Override
                public void run() {
                    p2pPending = false;
                    ELog.d(TAG, " start() waiting p2p prepare complete... ");
                    // Does nothing if P2P already won or the relay is not yet OK or running.
                    if (relaySession != null && relaySession.isOkOrRunning() && !completed) {
                        ELog.e(TAG, " start() Relay Session create success notify onCompleted()... ");
                        completed = true;
                        listener.onCompleted();
                    } else {
                        ELog.e(TAG, " start() Relay Session create failed continue p2p... ");
                    }
                }
                
                @Override
                public String getName() {
                    return "TransportNegotiation_waitingP2P";
                }
            }, 2000);
        }

        if (policy.hasRelay) {
            ELog.d(TAG, " start() createRelay()... ");
            relaySession = manager.createRelaySession(buddy, new RelayListener());
        }
    }

    /**
     * Prefers the default session, then a P2P session that is OK or running, then such a relay
     * session. Picking P2P or relay closes and clears the other, and null is returned, with
     * nothing closed, when none qualifies.
     */
    public TransportSession selectSession() {
        ELog.i(TAG, "default: ", defaultSession, " p2p: ", p2pSession, "relay: ", relaySession);

        if (defaultSession != null) return defaultSession;
        if (p2pSession != null && p2pSession.isOkOrRunning()) {
            if (relaySession != null) {
                relaySession.close();
                relaySession = null;
            }
            return p2pSession;
        }
        if (relaySession != null && relaySession.isOkOrRunning()) {
            if (p2pSession != null) {
                p2pSession.close();
                p2pSession = null;
            }
            return relaySession;
        }

        return null;
    }
}
