/*
 * Holds one native LAN peer handle in a long. setListener must come before connect, because
 * connect hands the stored listener to native creation.
 */
package com.brivaro.icvss.jni;

import java.io.IOException;

public class TransportLanPeer implements Transport {
	private NativeLanListener listener;
	private long peer;

	public void setListener(NativeLanListener listener) {
		this.listener = listener;
	}

	public void connect(String host, String sid, int port) throws IOException {
		peer = nativeCreate(host, sid, port, listener);
		if (peer == 0) {
			throw new IOException();
		}
	}

	public long getChannel() {
		return peer;
	}

	public void close() {
		// Zeroing the handle after destroy makes a second close a no-op.
		if (peer != 0) {
			nativeDestroy(peer);
			peer = 0;
		}
	}

	private native long nativeCreate(String host, String sid, int port, NativeLanListener l);

	private native void nativeDestroy(long peer);
}
