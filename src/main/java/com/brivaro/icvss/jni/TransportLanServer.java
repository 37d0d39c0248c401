/*
 * Owns a native LAN server handle, created in the constructor, and a client handle acquired by
 * getChannel for a session id. The caller's listener is passed along with each acquire, and close
 * releases the client before destroying the server.
 */
package com.brivaro.icvss.jni;

import java.io.IOException;

public class TransportLanServer implements Transport {

	private long lanServer;
	private long lanClient;
	private NativeLanListener listener;

	public TransportLanServer(NativeLanListener listener) throws IOException {
		lanServer = nativeCreateServer();
		if (lanServer == 0) {
			throw new IOException();
		}
		this.listener = listener;
	}

	public long getChannel(String sid) {
		lanClient = nativeAcquire(lanServer, sid, listener);
		return lanClient;
	}

	public void close() {

		// Release runs in reverse order of creation, client first and server second.
		if (lanClient != 0) {
			nativeRelease(lanClient);
			lanClient = 0;
		}

		if (lanServer != 0) {
			nativeDestroyServer(lanServer);
			lanServer = 0;
		}
	}

	private native long nativeCreateServer();

	private native void nativeDestroyServer(long server);

	private native long nativeAcquire(long server, String sid, Object listener);

	private native void nativeRelease(long client);
}
