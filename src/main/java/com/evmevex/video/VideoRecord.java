/*
 * Records H.264 video and audio through native methods in the same "videoplayer" library.
 * Construction runs Init and then _init. Each public method passes its arguments unchanged to the
 * native method of matching name.
 */
package com.evmevex.video;

import android.content.Context;

import com.evmevex.qysdk.implement.QYBase;

public class VideoRecord extends QYBase {

	/**
	 * Set only by the Context constructor; the no-argument constructor leaves it null.
	 */
	private Context  context;
	
	private native void _init();

	private native void _release();

	private native void _startRecord(String fileName);
	private native void _endRecord();

	private native void _addH264Data(int w, int h, long ts, int f, byte[] data, int time);
	private native void _addAudioData(int bitscount, int bits, int channel, int samplerate, byte[] data, int time);

	public VideoRecord(Context context) {
		this.context = context;				
		super.Init();
		_init();
	}

	public VideoRecord() {
		super.Init();
		_init();
	}

	public void release() {
		_release();
	}

	public void Startrecord(String fileName) {
	    // Prints the target file name to standard output before passing it to native code.
	    System.out.println("===sdk_SD卡路径01===："+fileName);	
		_startRecord(fileName);
	}
	
	public void Endrecord() {
		
		_endRecord();
	}
	
	public void AddH264Data(int w, int h, long ts, int f, byte[] data, int time) {
		
		_addH264Data(w, h, ts, f, data, time);
	}
	
	public void AddAudioData(int bitscount, int bits, int channel, int samplerate, byte[] data, int time) {
		
		_addAudioData(bitscount, bits, channel, samplerate,data, time);
	}
	

	static {
		System.loadLibrary("videoplayer");
	}

}
