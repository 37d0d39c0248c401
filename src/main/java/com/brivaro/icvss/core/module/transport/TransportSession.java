/*
 * Base class for the transport sessions, holding the registry, buddy, listener and error code.
 * setOk moves to OK and reports success. closeWithCode records a code, cancels the timer, and then
 * either stops the session and reports the error to the listener or, with no listener, calls the
 * subclass doClose at once. onTimeout reuses closeWithCode with code 4002.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.iface.Session;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.util.DebugLog;

public abstract class TransportSession extends Session {

    protected TransportManager registry;
    protected Buddy buddy;
    protected SessionOptions listener;
    /**
     * Stays 2001 until closeWithCode replaces it, and this is the value collectResults reads.
     */
    protected int errorCode = 2001;

    public final void setBuddy(Buddy newBuddy) {
        this.buddy = newBuddy;
    }

    public final Buddy getBuddy() {
        return buddy;
    }

    public final void setListener(SessionOptions newListener) {
        this.listener = newListener;
    }

    public final String getSessionId() {
        return callKey;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    @Override
    public final void onTimeout() {
        // Fires a 4002 close in every state other than RUNNING, CLOSED and STOPPED, OK included.
        if (state != State.RUNNING && state != State.CLOSED && state != State.STOPPED) {
            DebugLog.logError("TransportSe", " TransportSession is timeout, try to close, state: ", state);
            closeWithCode(4002);
        }
    }

    @Override
    public void onOpenCallTimeout() {

    }

    @Override
    public final void setOk() {
        state = State.OK;
        if (this.listener != null) this.listener.onSuccess();
    }

    public final void closeWithCode(int statusCode) {
        // A second close request is ignored, so the first status code is kept.
        if (isStoppedOrClosed()) {
            DebugLog.logError("TransportSe", "this session already closed");
            return;
        }
        errorCode = statusCode;
        cancelTimeoutTask();
        // With a listener the session is only STOPPED, and its native resources stay open until
        // something calls doClose, such as TransportNegotiator.closeAll.
        if (this.listener != null) {
            state = State.STOPPED;
            listener.onError(statusCode, "TODO");
        } else doClose();
    }

    public abstract void doClose();

    @Override
    public final boolean isClosed() {
        return state == State.CLOSED;
    }

    /**
     * OK and RUNNING count as active, while CLOSED and STOPPED count as finished, so a session in
     * any other state is neither.
     */
    public final boolean isActive() {
        return (state == State.OK) || (state == State.RUNNING);
    }

    public final boolean isFinished() {
        return (state == State.CLOSED) || (state == State.STOPPED);
    }

    abstract public String getTransportType();

    abstract public long getChannel();
}
