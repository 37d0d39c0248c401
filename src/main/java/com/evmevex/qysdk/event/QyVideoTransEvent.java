/*
 * Declares callbacks that receive video data as H.264 or YUV byte arrays.
 */
package com.evmevex.qysdk.event;

public interface QyVideoTransEvent {
	void onVideoH264DataCallBack(byte[] data);

	void onVideoYuvDataCallBack(byte[] data);
}
