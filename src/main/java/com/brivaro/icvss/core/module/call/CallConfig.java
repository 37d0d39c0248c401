/*
 * A mutable bag of public fields that callers set directly; nothing here validates them. By
 * default it allows one call at a time, enables all four job transports, turns video recording off
 * and audio on. Fields without an initializer, such as clientCall, serverCall and the video flags,
 * start false.
 */
package com.brivaro.icvss.core.module.call;

/**
 * Call policy: which transports to try, which media the native call runs, and how many calls at
 * once. The client listens first; its microphone is paused until it talks.
 */
public class CallConfig {
	public boolean clientCall;
	public boolean serverCall;
	public boolean autoHangUp;
	public boolean recordEnabled;
	public boolean clientVideo;
	public boolean deviceVideo;
	public boolean deviceRole;
	public int maxCallCount = 1;

	public boolean jobLan = true;
	public boolean jobIm = true;
	public boolean jobTurn = true;
	public boolean jobRelay = true;

	public boolean enableVideoRecord = false;
	public boolean enableVideoPlay = true;
	public boolean enableAudioRecord = true;
	public boolean enableAudioPlay = true;
	public boolean defaultPauseAudioPlay = false;
	public boolean defaultPauseAudioRecord = true;
	public boolean useVoiceCall = false;
}
