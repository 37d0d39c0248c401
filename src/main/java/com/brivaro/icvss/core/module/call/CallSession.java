/*
 * Holds the state of one call: remote buddy, local and remote acceptance, the transport negotiator
 * with its callback, and the VideoCall once media starts. CallManager drives it by setting flags
 * as messages arrive. startVideo opens a VideoCall on the selected transport channel, and close
 * tears down the timers, video and transports. Timeouts and a zero channel are reported through
 * negotiation.callback.onError, which CallManager turns into a signalled close.
 */
package com.brivaro.icvss.core.module.call;

import com.brivaro.icvss.core.iface.Session;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.module.transport.NegotiationCallback;
import com.brivaro.icvss.core.module.transport.TransportNegotiator;
import com.brivaro.icvss.core.module.transport.TransportSession;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.jni.NativeVideoCallListener;
import com.brivaro.icvss.jni.VideoCall;
import com.brivaro.icvss.util.DebugLog;

public class CallSession extends Session {

    private Buddy remoteBuddy = null;
    private boolean accepted = false;
    private boolean remoteAccepted = false;
    private TransportNegotiator negotiation = null;
    private VideoCall videoCall = null;
    private Object surface;
    private boolean hasVideo;
    private NativeVideoCallListener videoListener;

    /**
     * Both inherited timeout tasks start at construction, so incoming and outgoing sessions are
     * timed from creation. close cancels both; startVideo cancels only the general one.
     */
    public CallSession(ICVSSEngineImpl engine, String id) {
        this.engine = engine;
        this.callKey = id;

        this.startTimeoutTask();
        this.startOpenCallTimeoutTask();
    }

    public Buddy getRemoteBuddy() {
        return this.remoteBuddy;
    }

    public boolean isRunning() {
        return (this.state == Session.State.RUNNING);
    }

    @Override
    public String toString() {
        return "CallSession [remoteBuddy=" + remoteBuddy + ", accepted="
                + accepted + ", remoteAccepted=" + remoteAccepted
                + ", negotiation=" + negotiation + ", videoCall=" + videoCall
                + ", surface=" + surface + ", hasVideo=" + hasVideo + "]";
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean videoDerect) {
        this.hasVideo = videoDerect;
    }

    public boolean isAccepted() {
        return this.accepted;
    }

    public boolean isRemoteAccepted() {
        return this.remoteAccepted;
    }

    public void setSurface(Object surface) {
        this.surface = surface;
    }

    public void setRemoteBuddy(Buddy buddy) {
        this.remoteBuddy = buddy;
    }

    public void setAccepted() {
        this.accepted = true;
    }

    public void setRemoteAccepted() {
        this.remoteAccepted = true;
    }

    /**
     * Idempotent: the CLOSED check makes repeat calls no-ops. State becomes CLOSED before video
     * and transports are released.
     */
    public void close() {
        if (this.state == State.CLOSED) {
            return;
        }

        cancelTimeoutTask();
        cancelOpenCallTimeoutTask();

        this.state = State.CLOSED;

        if (this.videoCall != null) {
            this.videoCall.close();
            this.videoCall = null;
        }

        if (this.negotiation != null) {
            this.negotiation.closeAll();
        }
    }

    /**
     * Requires setNegotiation first, since negotiation is dereferenced without a check. null means
     * no transport has been selected yet.
     */
    public TransportSession getTransport() {
        return this.negotiation.selectSession();
    }

    public void setNegotiation(TransportNegotiator nego,
            NegotiationCallback callback) {
        this.negotiation = nego;
        // The callback is stored on the negotiator; onTimeout, onOpenCallTimeout and startVideo
        // read it from there.
        this.negotiation.callback = callback;
    }

    public void setVideoListener(NativeVideoCallListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * A second call while a VideoCall exists is ignored. State becomes RUNNING before the channel
     * check, so a zero channel fails the call through the callback with code 4003.
     */
    public void startVideo(CallConfig policy) {
        if (this.videoCall != null) {
            DebugLog.logError("CallSe", "this call is playing , do not start again");
            return;
        }

        cancelTimeoutTask();
        this.state = State.RUNNING;
        this.videoCall = new VideoCall(policy);
        videoCall.setSurface(this.surface);

        videoCall.setNativeVideoCallListener(this.videoListener);

        TransportSession ts = this.negotiation.selectSession();
        ts.setRunning();
        long channel = ts.getChannel();
        // getChannel returning 0 takes the error path instead of starting the VideoCall.
        if (channel != 0) {
            this.videoCall.setChannel(channel);
            this.videoCall.start();
        } else {
            this.negotiation.callback.onError(new Result(4003));
        }
    }

    /**
     * Ignored until a negotiator is attached. protocol and info come from the type and channid
     * fields of an update message.
     */
    public void updateChannel(String protocol, String info) {
        if (this.negotiation != null) {
            this.negotiation.addSession(protocol, info);
        }
    }

    /**
     * Fails the call with code 4002 only if it is not RUNNING, CLOSED or STOPPED; a running call
     * outlives this timer.
     */
    @Override
    public void onTimeout() {
        DebugLog.logError("CallSe", "call session: ", this.callKey, "  timeout");

        if (this.state == State.RUNNING || this.state == State.CLOSED
                || this.state == State.STOPPED) {
            return;
        }
        DebugLog.logError("CallSe", "this call session: ", this.callKey, " is timeout, try to close");
        if (this.negotiation != null && this.negotiation.callback != null) {
            this.negotiation.callback.onError(new Result(4002));
        } else {
            DebugLog.logError("CallSe", " negotiation or negotiation.listener is null");
        }

    }

    /**
     * Fails the call with code 4002 only while it is still TRYING, that is, an outgoing open that
     * has had no try reply.
     */
    @Override
    public void onOpenCallTimeout() {
        DebugLog.logError("CallSe", "open call timeout, session id: ", this.callKey);

        if (this.state != State.TRYING) {
            return;
        }

        DebugLog.logError("CallSe", "open call is timeout, try to close, session id: ", this.callKey);
        if (this.negotiation != null && this.negotiation.callback != null) {
            this.negotiation.callback.onError(new Result(4002));
        } else {
            DebugLog.logError("CallSe", " negotiation or negotiation.listener is null");
        }

    }

    /**
     * The audio and capture methods work on a local copy of videoCall and do nothing before
     * startVideo or after close.
     */
    public void pauseAudioRecord(final String sid) {
        VideoCall call = this.videoCall;
        if (call != null) {
            call.pauseAudioRecord();
        }
    }

    public void resumeAudioRecord(final String sid) {
        VideoCall call = this.videoCall;
        if (call != null) {
            call.resumeAudioRecord();
        }
    }

    public void pauseAudioPlay(final String sid) {
        VideoCall call = this.videoCall;
        if (call != null) {
            call.pauseAudioPlay();
        }
    }

    public void resumeAudioPlay(final String sid) {
        VideoCall call = this.videoCall;
        if (call != null) {
            call.resumeAudioPlay();
        }
    }

    public void capturePicture(final String path, final int width,
            final int height) {
        VideoCall call = this.videoCall;
        if (call != null) {
            call.capture(path, width, height);
        }
        return;
    }
}
