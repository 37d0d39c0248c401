/*
 * Plays device audio packets through an Android AudioTrack on a single background worker. Callers
 * queue packets with play() between start() and stop(). The worker drains the queue and passes
 * each packet to checkAudioTrack, which parses the 13-byte header and rebuilds the track and
 * buffers when the format changes. playAudio then decodes the payload as ADPCM, AAC or raw PCM and
 * writes it to the track. All state lives in one shared instance.
 */
package com.evmevex.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evmevex.qysdk.implement.QyPlayerImplement;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPlay {
	private volatile boolean isPlaying = false;
	/**
	 * A loop whose thread no longer matches this field exits, so a worker left over from an
	 * earlier start() ends once a new one is launched.
	 */
	private volatile Thread playThread;
	/**
	 * Held for the whole loop, so a new worker waits until the older one has left its loop.
	 */
	private final Object playLock = new Object();
	/**
	 * 音频和视频显示的回调句柄
	 */
	private QyPlayerImplement qyPlayer;
	private static AudioPlay audioPlayIns = new AudioPlay();
	private static Object sendDevLoginLock = new Object();
	private boolean isAACDecoder = false;
	private int audioTime=-1;
	/**
	 * 0-ADPCM、1-AAC、2-PCM
	 */
	private int audioType = -1;
	/**
	 * 音频采样周期
	 */
	private int audioCycle = -1;
	/**
	 * 音频采样精度
	 */
	private int audioBit = -1;
	/**
	 * 音频通道
	 */
	private int audioChannel = -1;
	/**
	 * 音频包大小
	 */
	private int audioBlock = -1;
	private AudioTrack audioTrack;
	private byte[] blockBuff, adpcmBuff, aacBuff;
	/**
	 * Filled by play() on caller threads and drained by the worker; otherwise it is emptied only
	 * by clearAudio().
	 */
	private ConcurrentLinkedQueue<byte[]> audioData = new ConcurrentLinkedQueue<byte[]>();

	private AudioPlay() {
	}

	public void setHandlers(QyPlayerImplement qyPlayer) {
		this.qyPlayer = qyPlayer;
	}

	public static AudioPlay getInstance() {
		return audioPlayIns;
	}

	public boolean isPlay() {
		return isPlaying;
	}

	public void play(byte[] buff) {
		if (isPlaying == false) {
			return;
		}
		audioData.offer(buff);
	}

	/**
	 * Each start() after stop() launches a fresh worker; calling it while already playing does
	 * nothing.
	 */
	public void start() {
		if (isPlaying == false) {
			isPlaying = true;
			playThread = new Thread(playRunnable);
			playThread.start();
		}
	}

	/**
	 * The flag is cleared before the lock is taken, so a decode that has already passed its check
	 * finishes before the native decoder is released.
	 */
	public void stop() {
		isPlaying = false;
		synchronized (this) {
			if (isAACDecoder == true) {
				isAACDecoder = false;
				AacToPcm.aacToPcmRelease();
			}
		}
	}

	public void clearAudio() {
		audioData.clear();
	}

	Runnable playRunnable = new Runnable() {
		public void run() {
			byte[] temp;
			synchronized (playLock) {
				// When the queue is empty, the worker waits 1 ms and polls once more before
				// rechecking the flags; an interrupt just restarts the loop.
				while (isPlaying && Thread.currentThread() == playThread) {
					temp = audioData.poll();
					if (null == temp) {
						synchronized (AudioPlay.this) {
							try {
								AudioPlay.this.wait(1);
							} catch (InterruptedException e) {
								continue;
							}
						}
						temp = audioData.poll();
					}
					if (null != temp) {
						checkAudioTrack(temp);
					}
				}
			}
		}
	};

	private void playAudio(byte[] buff) {
		int outputSize ;
		if (isPlaying == false || audioTrack == null) {
			return;
		}
		if (audioType == 0) {
			// ADPCM reads audioBlock / 4 bytes after the 13-byte header, so with audioBlock 640 a
			// packet needs at least 173 bytes.
			if (adpcmBuff == null || buff.length - 13 < audioBlock / 4 || audioBlock / 4 > adpcmBuff.length) {
				return;
			}
			System.arraycopy(buff, 13, adpcmBuff, 0, audioBlock / 4);
			outputSize = adpcm.decoder(adpcmBuff, blockBuff);
			synchronized (this) {
				if(audioTrack==null || outputSize <= 0 || outputSize > blockBuff.length){
					return;
				}
				audioTrack.write(blockBuff, 0, outputSize);
				audioTrack.flush();
			}
		} else if (audioType == 1) {

			if (aacBuff == null || blockBuff == null || buff.length < 13 || buff.length - 13 > aacBuff.length) {
				return;
			}
			System.arraycopy(buff, 13, aacBuff, 0, buff.length - 13);

			synchronized (this) {
				// This check runs under the same lock stop() uses, so a stopped or stale worker
				// never initializes or runs the decoder after it has been released.
				if (isPlaying == false || Thread.currentThread() != playThread) {
					return;
				}
				if (isAACDecoder == false) {
					isAACDecoder = true;
					AacToPcm.aacToPcmInit();
					AacToPcm.aacToPcmNew(audioChannel, audioCycle);
				}
				outputSize = AacToPcm.aacToPcmDecoder(aacBuff, blockBuff);
			}
			synchronized (this) {
				if ( audioTrack == null || outputSize <= 0 || outputSize > blockBuff.length) {
					return;
				}
				audioTrack.write(blockBuff, 0, outputSize);
				audioTrack.flush();
			}
		} else if (audioType == 2) {

			// Raw PCM copies exactly 640 bytes from offset 13, so a packet needs at least 653
			// bytes; any extra bytes are ignored.
			if (blockBuff == null || buff.length - 13 < audioBlock || audioBlock > blockBuff.length || blockBuff.length < 640) {
				return;
			}
			System.arraycopy(buff, 13, blockBuff, 0, audioBlock);

			synchronized (this) {
				if ( audioTrack == null) {
					return;
				}
				audioTrack.write(blockBuff, 0, 640);
				audioTrack.flush();
			}
		}

	}

	/**
	 * In the header, bytes 0-7 are the timestamp, the high nibble of byte 8 is the type, bytes
	 * 9-10 are the big-endian cycle used as the AudioTrack sample rate, byte 11 is bit and byte 12
	 * is channel. For example, 0x1F 0x40 in bytes 9-10 gives 8000.
	 */
	private void checkAudioTrack(byte[] buff) {
		int type,cycle;
		byte bit,channel;
		if (buff == null || buff.length < 13) {
			return;
		}
		type = (buff[8] >> 4) & 0x0F;
		cycle = (((buff[9] & 0xff) << 8) | (buff[10] & 0xff));
		bit = buff[11];
		channel = buff[12];

		// A cycle of 0 or 1 drops the packet before any state changes.
		if (cycle == 0 || 1 == cycle) {
			return;
		}
		// Each branch rebuilds the track only when type, cycle, bit or channel differs from the
		// last packet or no track exists. The track itself always uses the default channel layout
		// and 16-bit PCM.
		if (type == 0) {
			/**
			 * raw adpcm
			 */
			if (type != audioType || cycle != audioCycle || bit != audioBit || channel != audioChannel || audioTrack == null) {
				audioType = type;
				audioCycle = cycle;
				audioBit = bit;
				audioChannel = channel;
				synchronized (this) {
					if (audioTrack != null) {
						audioTrack.stop();
						audioTrack.release(); // 释放audioTrack资源
						audioTrack = null;
					}
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioCycle, AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 40000,	AudioTrack.MODE_STREAM);
					audioTrack.play();
				}
			}
			audioBlock = 640;
			synchronized (this) {
				// Buffers are reallocated only on a size change, so switching between ADPCM and
				// PCM keeps the same 640-byte and 160-byte arrays.
				if (blockBuff == null || blockBuff.length != audioBlock) {
					blockBuff = new byte[audioBlock];
					adpcmBuff = new byte[audioBlock / 4];
				}
			}

		} else if (type == 1) {
			/**
			 * aac
			 */
			if (type != audioType || cycle != audioCycle || bit != audioBit || channel != audioChannel || audioTrack == null) {
				audioType = type;
				audioCycle = cycle;
				audioBit = bit;
				audioChannel = channel;
				synchronized (this) {
					if (audioTrack != null) {
						audioTrack.stop();
						audioTrack.release(); // 释放audioTrack资源
						audioTrack = null;
					}
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioCycle, AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 40000,	AudioTrack.MODE_STREAM);
					audioTrack.play();
				}
			}
			audioBlock = 8192;
			synchronized (this) {
				if (blockBuff == null || blockBuff.length != audioBlock) {
					aacBuff = new byte[audioBlock];
					blockBuff = new byte[audioBlock];
				}
			}

		} else if (type == 2) {
			/**
			 * pcm
			 */
			if (type != audioType || cycle != audioCycle || bit != audioBit || channel != audioChannel || audioTrack == null) {
				audioType = type;
				audioCycle = cycle;
				audioBit = bit;
				audioChannel = channel;
				synchronized (this) {
					if (audioTrack != null) {
						audioTrack.stop();
						audioTrack.release(); // 释放audioTrack资源
						audioTrack = null;
					}
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioCycle, AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 6400,	AudioTrack.MODE_STREAM);
					audioTrack.play();
				}
			}
			audioBlock = 640;
			synchronized (this) {
				if (blockBuff == null || blockBuff.length != audioBlock) {
					blockBuff = new byte[audioBlock];
					adpcmBuff = new byte[audioBlock / 4];
				}
			}
		}
		playAudio(buff);
	}

	

	/**
	 * Reads bytes 0-7 as a big-endian 64-bit value and needs at least 8 bytes; six zero bytes
	 * followed by 01 F4 give 500.
	 */
	public long getTimeStamp(byte[] buff) {
		long timestamp = 0;
		timestamp = (buff[0] & 0xffL) << 56 | (buff[1] & 0xffL) << 48 | (buff[2] & 0xffL) << 40 | (buff[3] & 0xffL) << 32 | (buff[4] & 0xffL) << 24 | (buff[5] & 0xffL) << 16
				| (buff[6] & 0xffL) << 8 | (buff[7] & 0xffL);
		return timestamp;
	}

	

}
