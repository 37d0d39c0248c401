/*
 * Declares the callbacks a player delivers through: video frames, audio samples, decoded YUV
 * images and disconnection.
 */
package com.evmevex.qysdk.event;

public interface QyPlayerEvent {
    	void onVideoDataCallBack(int frameinfo, int channel, long frame, byte[] data, int size);
    	void onAudioDataCallBack(int frameinfo, int channel, int sampleRate, int res, int codec, byte[] data, int size);
    	void onDisConnect();
    	void onYuvDataCallBack(int res, long frame, byte[] data, int size, int width, int height);
}
