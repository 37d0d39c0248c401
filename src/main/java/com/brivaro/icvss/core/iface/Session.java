/*
 * Base class for a call session: it holds a lifecycle state, starting at PREPARE, and two one-shot
 * timers. Each start method gives a NamedTask to engine.scheduleDelayed, so onTimeout fires after
 * 30 seconds and onOpenCallTimeout fires after 10, both on the engine thread. Nothing here assigns
 * engine, so it has to be set before a timer is started; otherwise the start method logs and
 * returns null.
 */
package com.brivaro.icvss.core.iface;

import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.NamedTask;
import com.brivaro.icvss.util.DebugLog;

import java.util.TimerTask;

public abstract class Session {

	public enum State {
		PREPARE,
		TRYING,
		TRYOK,
		OK,
		RUNNING,
		STOPPED,
		CLOSED,
	}
	
	protected ICVSSEngineImpl engine;
	/**
	 * Setters overwrite state with no transition check, and STOPPED and CLOSED are never set in
	 * this class.
	 */
	protected State           state; 
	protected String          callKey;
	protected TimerTask       timeoutTask;
	protected TimerTask       openCallTimeoutTask;
	
	public Session() {
		this.state   = State.PREPARE;
		this.callKey = null;
	}
	
	public State getState() {
		return state;
	}
	
	public void setOk() {
		state = State.OK;
	}
	
	public void setRunning() {
		DebugLog.logInfo("Session", "onRunning");
		state = State.RUNNING;
	}
	
	public void setTrying() {
		state = State.TRYING;
	}
	
	public void setTryOk () {
		state = State.TRYOK;
	}
	
	public boolean isPrepare() {
		return state == State.PREPARE ? true : false;
	}
	
	public boolean isTrying() {
		return state == State.TRYING ? true : false;
	}

	public boolean isStoppedOrClosed() {
		return (state == State.STOPPED || state == State.CLOSED);
	}
	
	public boolean isClosed() {
		return (state == State.CLOSED);
	}
	
	public String getCallKey() {
		return callKey;
	}
	
	/**
	 * A second start overwrites timeoutTask without cancelling the first, so the first one still
	 * fires.
	 */
	public TimerTask startTimeoutTask() {
		if (null == engine) {
			DebugLog.logError("Session", "startTimeoutTask, engine is null");
			return null;
		}
		
		// 创建会话超时
		timeoutTask = engine.scheduleDelayed(new NamedTask() {
			@Override
			public void run() {
				onTimeout();
			}

			@Override
			public String name() {
				
				return "Sessoin_TImeoutTask";
			}
			
		}, 30 * 1000);
		
		return timeoutTask;
	}
	
	/**
	 * cancel only stops a timer that has not fired yet; once it has fired, the callback is already
	 * on the engine queue and still runs.
	 */
	public void cancelTimeoutTask() {
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}
	
	public TimerTask startOpenCallTimeoutTask() {
		if (null == engine) {
			DebugLog.logError("Session", "startOpenCallTimeoutTask, engine is null");
			return null;
		}
		
		// 打开视频通道超时
		openCallTimeoutTask = engine.scheduleDelayed(new NamedTask() {
			@Override
			public void run() {
				onOpenCallTimeout();
			}

			@Override
			public String name() {
				
				return "Sessoin_openCallTimeoutTask";
			}
		}, 10 * 1000);
		
		return openCallTimeoutTask;
	}

	public void cancelOpenCallTimeoutTask() {
		if (openCallTimeoutTask != null) {
			openCallTimeoutTask.cancel();
			openCallTimeoutTask = null;
		}
	}
	
	public abstract void onTimeout();
	public abstract void onOpenCallTimeout();
}
