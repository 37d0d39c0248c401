/*
 * Drives a native UDP peer-to-peer handle through a gather step and then a punch step. The handle
 * is created lazily on the first gather, and only once a listener is set. The controlled flag from
 * the constructor reaches native creation as 1 when true and 0 otherwise. punch reuses the same
 * handle, so gather has to run first, and close destroys the handle and resets it to zero.
 */
package com.brivaro.icvss.jni;

import com.brivaro.icvss.util.DebugLog;

public class TransportP2P {
	
	private final static String TAG = "TransportP2P";
	private long p2p;

	private String stunip;
	private int stunport;
	private NativeP2PListener listener;
	private boolean beControlled;
	
	public TransportP2P(String stunip, int stunport, boolean beControlled) {
		p2p = 0;
		this.listener = null;
		this.stunip = stunip;
		this.stunport = stunport;
		this.beControlled = beControlled;
	}

	public long getChannel() {
		return p2p;
	}

	public void setListener(NativeP2PListener listener) {
		this.listener = listener;
	}

	public int gather() {
		// Without a listener, p2p stays 0 and that zero handle is still passed to nativeGather.
		if (p2p == 0 && listener != null) {
			p2p = nativeCreate(beControlled ? 1 : 0, listener);
		}
		DebugLog.logInfo(TAG, "[UDPP2P] gather");
		nativeGather(p2p, stunip, stunport);
		// The native result is not checked, so gather reports 0 whatever happens.
		return 0;
	}

	public void punch(String remoteIP, int remotePort, 
			String signalHost, int signalPort) {
		
		DebugLog.logInfo(TAG, "remote host ip: ", remoteIP);
		DebugLog.logInfo(TAG, "remote host port: ", remotePort);
		DebugLog.logInfo(TAG, "remote srv ip: ", signalHost);
		DebugLog.logInfo(TAG, "remote srv port: ", signalPort);
		
		nativePunch(p2p, remoteIP, remotePort, signalHost, signalPort);
	}

	public void close() {
		DebugLog.logInfo(TAG, "close");
		if (p2p != 0) {
			nativeDestroy(p2p);
			p2p = 0;
		}
	}

	private native long nativeCreate(int beCaller,
			NativeP2PListener listener);

	private native int nativeGather(long p2p, String stunip, int stunport);

	private native int nativePunch(long p2p, String remoteIP,
			int remotePort, String remoteSrvIP, int remoteSrvPort);

	private native void nativeDestroy(long p2p);
}
