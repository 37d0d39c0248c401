/*
 * Listener the renderer notifies on each size update and each state change.
 */
package com.evmevex.yuv;

public interface ISimplePlayer {

	void onPlayStart();

	void onReceiveState(int state);
	
}
