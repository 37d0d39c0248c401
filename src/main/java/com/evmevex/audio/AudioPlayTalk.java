/*
 * Plays talk-back audio packets through an Android AudioTrack on a background worker, with a
 * 5-byte header at the start of each packet. play() queues packets while playing, and the worker
 * passes each one to checkAudioTrack. checkAudioTrack rebuilds the track and buffers when the
 * format changes, then playAudio decodes ADPCM, AAC or raw PCM and writes the result to the track.
 */
package com.evmevex.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evmevex.qysdk.implement.QyPlayerImplement;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPlayTalk {
	/**
	 * A plain flag with no lock; start() and the worker loop both read it, and stop() clearing it
	 * ends the loop.
	 */
	private boolean isPlaying = false;
	/**
	 * 音频和视频显示的回调句柄
	 */
	private QyPlayerImplement qyPlayer;
	private static AudioPlayTalk audioPlayIns = new AudioPlayTalk();
	private static Object sendDevLoginLock = new Object();
	private boolean isAACDecoder = false;
	private int audioTime = -1;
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
	 * Filled by play() on caller threads and drained by the worker thread.
	 */
	private ConcurrentLinkedQueue<byte[]> audioData = new ConcurrentLinkedQueue<byte[]>();

	private AudioPlayTalk() {
	}

	public void setHandlers(QyPlayerImplement qyPlayer) {
		this.qyPlayer = qyPlayer;
	}

	public static AudioPlayTalk getInstance() {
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
	 * Starts a new worker only when not already playing; that worker runs until isPlaying turns
	 * false.
	 */
	public void start() {
		if (isPlaying == false) {
			isPlaying = true;
			new Thread(playRunnable).start();
		}
	}

	/**
	 * Releases the native AAC decoder only if playAudio initialized it, and clears the flag so the
	 * next AAC packet initializes it again.
	 */
	public void stop() {
		isPlaying = false;
		if (isAACDecoder == true) {
			isAACDecoder = false;
			AacToPcm.aacToPcmRelease();
		}
	}

	public void clearAudio() {
		audioData.clear();
	}

	Runnable playRunnable = new Runnable() {
		public void run() {
			byte[] temp;
			// When the queue is empty, the worker waits 1 ms and polls once more before rechecking
			// the flag; an interrupt just restarts the loop.
			while (isPlaying) {
				temp = audioData.poll();
				if (null == temp) {
					synchronized (AudioPlayTalk.this) {
						try {
							AudioPlayTalk.this.wait(1);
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
	};

	/**
	 * Relies on checkAudioTrack having set audioType, audioBlock and the buffers; packets too
	 * short or too large for the buffers are skipped silently.
	 */
	private void playAudio(byte[] buff) {
		int outputSize;
		if (isPlaying == false || audioTrack == null) {
			return;
		}
		if (audioType == 0) {
			// ADPCM payload follows the 5-byte header read by checkAudioTrack.
			if (adpcmBuff == null || buff.length - 5 < audioBlock / 4 || audioBlock / 4 > adpcmBuff.length) {
				return;
			}
			// With audioBlock 640 this copies 160 bytes, so an ADPCM packet needs at least 165
			// bytes.
			System.arraycopy(buff, 5, adpcmBuff, 0, audioBlock / 4);
			outputSize = adpcm.decoder(adpcmBuff, blockBuff);
			synchronized (this) {
				if (audioTrack == null || outputSize <= 0 || outputSize > blockBuff.length) {
					return;
				}
				audioTrack.write(blockBuff, 0, outputSize);
				audioTrack.flush();
			}
		} else if (audioType == 1) {

			// AAC payload is also taken from offset 5 and must fit in aacBuff (8192 bytes).
			if (aacBuff == null || blockBuff == null || buff.length < 5 || buff.length - 5 > aacBuff.length) {
				return;
			}
			System.arraycopy(buff, 5, aacBuff, 0, buff.length - 5);

			// The decoder is created lazily on the first AAC packet, configured with the channel
			// byte and cycle from the header.
			if (isAACDecoder == false) {
				isAACDecoder = true;
				AacToPcm.aacToPcmInit();
				AacToPcm.aacToPcmNew(audioChannel, audioCycle);
			}
			outputSize = AacToPcm.aacToPcmDecoder(aacBuff, blockBuff);
			// Only a positive decoded length that fits blockBuff reaches the track.
			synchronized (this) {
				if (audioTrack == null || outputSize <= 0 || outputSize > blockBuff.length) {
					return;
				}
				audioTrack.write(blockBuff, 0, outputSize);
				audioTrack.flush();
			}
		} else if (audioType == 2) {

			// Raw PCM copies exactly 640 bytes after the header, so a packet needs at least 645
			// bytes; any extra bytes are ignored.
			if (blockBuff == null || buff.length - 5 < audioBlock || audioBlock > blockBuff.length || blockBuff.length < 640) {
				return;
			}
			System.arraycopy(buff, 5, blockBuff, 0, audioBlock);

			synchronized (this) {
				if (audioTrack == null) {
					return;
				}
				audioTrack.write(blockBuff, 0, 640);
				audioTrack.flush();
			}
		}

	}

	/**
	 * Returns a new array with the bytes in reverse order, so {1, 2, 3} gives {3, 2, 1}. The input
	 * is left unchanged, and an empty array gives an empty array.
	 */
	public static byte[] changeBytes(byte[] date) {
		byte[] data=new byte[date.length];
		for (int i = 0; i < data.length; i++) {
			data[i]=date[data.length-i-1];
		}
		return data;
	}

	/**
	 * In the header, the high nibble of byte 0 is the type, bytes 1-2 are the big-endian cycle
	 * used as the AudioTrack sample rate, byte 3 is bit and byte 4 is channel. For example, 0x12
	 * in byte 0 gives type 1, and 0x3E 0x80 in bytes 1-2 gives 16000.
	 */
	private void checkAudioTrack(byte[] buff) {
		int type, cycle;
		byte bit, channel;
		if (buff == null || buff.length < 5) {
			return;
		}
		type = (buff[0] >> 4) & 0x0F;
		cycle = (((buff[1] & 0xff) << 8) | (buff[2] & 0xff));
		bit = buff[3];
		channel = buff[4];
		// A cycle of 0 or 1 drops the packet before any state changes.
		if (cycle == 0 || 1 == cycle) {
			return;
		}
		// Each branch rebuilds the track only when type, cycle, bit or channel changes or no track
		// exists. The old track is stopped and released first, and the new one always uses the
		// default channel layout and 16-bit PCM.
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
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioCycle, AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 40000, AudioTrack.MODE_STREAM);
					audioTrack.play();
				}
			}
			audioBlock = 640;
			synchronized (this) {
				// Only blockBuff's size decides reallocation, so ADPCM and PCM reuse each other's
				// 640-byte and 160-byte arrays.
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
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioCycle, AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 40000, AudioTrack.MODE_STREAM);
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
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioCycle, AudioFormat.CHANNEL_OUT_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 6400, AudioTrack.MODE_STREAM);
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
		timestamp = (buff[0] & 0xffL) << 56 | (buff[1] & 0xffL) << 48 | (buff[2] & 0xffL) << 40
				| (buff[3] & 0xffL) << 32 | (buff[4] & 0xffL) << 24 | (buff[5] & 0xffL) << 16
				| (buff[6] & 0xffL) << 8 | (buff[7] & 0xffL);
		return timestamp;
	}
}
