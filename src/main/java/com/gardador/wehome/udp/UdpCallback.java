/*
 * Callbacks from UdpClient: error codes, each received datagram's text, and socket closure.
 */
package com.gardador.wehome.udp;

public interface UdpCallback {

	public void onError(int error);

	public void onReceive(String address);

	public void onClosed();
}
