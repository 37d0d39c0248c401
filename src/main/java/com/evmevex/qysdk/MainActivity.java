/*
 * Drives a test screen for a video SDK. A session logs in to a server and answers JSON requests
 * for preview and talk, and the context strings in those answers open player objects. The preview
 * player draws into the first GL surface through its renderer. It also hands decoded YUV frames
 * back, and copyFrom splits them into three plane buffers for the second renderer. Button
 * listeners share the session, player and talker fields, a Handler acts on numeric message codes,
 * and onDestroy closes whatever player, talker and session remain.
 */
package com.evmevex.qysdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.evmevex.qysdk.event.QyPlayerEvent;
import com.evmevex.qysdk.event.QySessionEvent;
import com.evmevex.qysdk.implement.QyPlayerImplement;
import com.evmevex.qysdk.implement.QySessionImplement;
import com.evmevex.qysdk.implement.QyVideoTranscode;
import com.evmevex.utils.CrashHandler;
import com.evmevex.utils.EvmevexH264SPSPaser;
import com.evmevex.yuv.GLFrameRenderer;
import com.evmevex.yuv.GLFrameSurface;
import com.gardador.wehome.R;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
	private QySession session;
	private QyPlayer player;
	private QyPlayer talker;
	private GLFrameRenderer glFrameRenderer;
	private GLFrameRenderer glFrameRenderer2;
	private GLFrameSurface sfv;
	private GLFrameSurface sfv2;
	private Button btn, btn1, audio, capture, talk, talk1, talk2;
	private Button startRecord, endRecord;
	private Button call;
	private Button syncBtn;
	private Button phoneCzsws;

	/**
	 * Counter raised by handler codes 2 and 3; code 3 puts it in the recording file name, so
	 * successive starts with no code 2 between them write count__1.mp4, then count__2.mp4.
	 */
	private int count;

	/**
	 * Flipped by code 3 before it is tested, so the first code 3 starts a recording and the next
	 * one ends it.
	 */
	private boolean isStartRecord = false;

	private Context mContext;
	private Button sessionRelease;
	/**
	 * Switched between 0 and 1 by message 345; any other value would be left as it is.
	 */
	private int flag = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String s = (String) msg.obj;
			if (msg.what == 1) {
				Toast.makeText(MainActivity.this, s, Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				count++;
				if (player != null) {
					// After code 2 the preview player is gone, and the null-checked buttons do
					// nothing until a new preview is opened.
					player.Close();
					player = null;
				}
			} else if (msg.what == 3) {
				isStartRecord = !isStartRecord;
				if (isStartRecord) {
					count++;
					// player is used here without a null check, so code 3 needs an open preview or
					// it throws.
					player.StartRecord("/sdcard/zwc_test/count__" + count + ".mp4");
				} else {
					player.EndRecord();
					Log.e("zwc", "______end_____count:" + count);
				}
			} else if (msg.what == 345) {
				if (flag == 0) {
					flag = 1;
				} else if (flag == 1) {
					flag = 0;
				}
			}
		}
	};
	private QyVideoTranInterface qyVideoTran;
	/**
	 * Server, port, account, password and channel values used by the login and request buttons.
	 */
	private String serverIp = "203.0.113.41";
	private int port = 39200;
	private String account = "demo_user";
	private String password = "YOUR_PASSWORD";
	private String chan_serial = "H63536810:1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);
		CrashHandler.getInstance().init(this.getApplicationContext());
		Log.e("zwc", "CPU_ABI = " + Build.CPU_ABI);

		mContext = this;
		qyVideoTran = new QyVideoTranscode(this);
		// A session exists from the start so the request buttons have one to call; the login
		// button swaps in a fresh instance.
		session = new QySessionImplement(this);
		sfv = (GLFrameSurface) findViewById(R.id.sfv);
		sfv.setEGLContextClientVersion(2);
		// glFrameRenderer receives the preview player's output through SetCanvas, while
		// glFrameRenderer2 is fed by hand from the YUV callback.
		glFrameRenderer = new GLFrameRenderer(sfv, this);
		sfv.setRenderer(glFrameRenderer);

		sfv2 = (GLFrameSurface) findViewById(R.id.sfv2);
		sfv2.setEGLContextClientVersion(2);
		glFrameRenderer2 = new GLFrameRenderer(sfv2, this);
		sfv2.setRenderer(glFrameRenderer2);

		btn = (Button) findViewById(R.id.btn);
		btn1 = (Button) findViewById(R.id.btn1);

		audio = (Button) findViewById(R.id.audio);
		capture = (Button) findViewById(R.id.capture);
		talk = (Button) findViewById(R.id.talk);
		talk1 = (Button) findViewById(R.id.talk1);
		talk2 = (Button) findViewById(R.id.talk2);
		startRecord = (Button) findViewById(R.id.start_record);
		endRecord = (Button) findViewById(R.id.end_record);
		syncBtn = (Button) findViewById(R.id.syncBtn);

		sessionRelease = (Button) findViewById(R.id.sessionRelease);
		call = (Button)findViewById(R.id.call);

		sessionRelease.setOnClickListener(new View.OnClickListener() { // 每3秒发送一次消息345
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Each click starts another such thread, so after two clicks two 345
						// messages arrive every 3 seconds and flag returns to its starting value
						// each round.
						while (true) {
							try {
								Thread.sleep(3 * 1000);
								handler.sendEmptyMessage(345);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		});

		btn1.setOnClickListener(new View.OnClickListener() { // 预览
			@Override
			public void onClick(View v) {
				// The request body for both preview and talk is a JSON object holding only
				// chan_serial.
				JSONObject bo = new JSONObject();
				try {
					bo.put("chan_serial", chan_serial);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				session.Call("/sdk/v4/preview/view", bo.toString(), new QySession.OnSessionCallBack() {
					@Override
					public void on(int status_code, String rsp_body) {
						Log.e("zwc", "Call情况:" + status_code + ";;" + rsp_body);
						// Two checks gate the player: status_code must be 0 and the body's ret
						// must be 0; otherwise the response is only logged.
						if (status_code == 0) {
							try {
								JSONObject bo = new JSONObject(rsp_body);
								int ret = bo.getInt("ret");
								if (ret == 0) {
									// Any earlier preview is closed first, so only one player
									// writes to glFrameRenderer at a time.
									if (player != null) {
										player.Close();
										player = null;
									}
									player = new QyPlayerImplement(MainActivity.this);
									player.SetCanvas(glFrameRenderer);
									player.SetPlayerEvent(new QyPlayerEvent() {
										@Override
										public void onDisConnect() {
										}

										@Override
										public void onVideoDataCallBack(int channels, int isIframe, long timeStamp, byte[] data, int length) {
											System.out.println("===wholeally_h264_data===:" + data.length + ";=iframe=:" + isIframe);
											// Each dimension is the value from
											// EvmevexH264SPSPaser.ue plus one, times 16; for
											// example 39 gives (39 + 1) * 16 = 640. The results
											// are only printed.
											int width = (EvmevexH264SPSPaser.ue(data, 31) + 1) * 16;
											int height = (EvmevexH264SPSPaser.ue(data, -1) + 1) * 16;
											System.out.println("===evmevex_decodeLoop=999999==:" + width + ";=height=:" + height);
										}

										@Override
										public void onYuvDataCallBack(int channels, long timeStamp, byte[] data, int type, int ydLength, int udLength) {
											System.out.println("===wholeally_yuv_data===:" + data.length + ";=videoWidth=:" + ydLength + ";=videoHeight=:" + udLength);
											// ydLength and udLength serve as frame width and
											// height, both here and in copyFrom.
											glFrameRenderer2.update(ydLength, udLength);

											// 拆分为Y、U、V三个平面后交给第二个渲染器
											copyFrom(data, ydLength, udLength);
											// Each copy reads remaining() bytes from a plane whose
											// limit copyFrom set to its capacity, so a 640x480
											// frame gives 307200 Y bytes and 76800 each for U and
											// V.
											byte[] i420_yuv = new byte[yuvPlanes[0].remaining()];
											yuvPlanes[0].get(i420_yuv, 0, i420_yuv.length);

											byte[] u = new byte[yuvPlanes[1].remaining()];
											yuvPlanes[1].get(u, 0, u.length);

											byte[] v = new byte[yuvPlanes[2].remaining()];
											yuvPlanes[2].get(v, 0, v.length);
											glFrameRenderer2.update(i420_yuv, u, v);
										}

										@Override
										public void onAudioDataCallBack(int channels, int audioFormat, int clockRate, int sampleSize, int channleNumb, byte[] data, int length) {
										}
									});
									// view_context from the response goes to Connect; a missing
									// key throws JSONException, caught below, after the new player
									// is already stored.
									player.Connect(bo.getString("view_context"), new QyPlayer.OnCommonCallBack() {
										@Override
										public void on(int ret) {
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});

		syncBtn.setOnClickListener(new View.OnClickListener() { // 打开MainCzswActivity
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MainCzswActivity.class);
				startActivity(intent);
			}
		});

		btn.setOnClickListener(new View.OnClickListener() { // 登录
			@Override
			public void onClick(View v) {
				// Every tap builds a new session with its event listener set before SessionLogin;
				// this object then serves later preview and talk requests.
				session = new QySessionImplement(MainActivity.this);

				session.SetSessionEvent(new QySessionEvent() {
					@Override
					public void onDisConnect() {
						Log.e("Wholley_Session", "_____session断开连接______");
					}

					@Override
					public void onAlarm(String message) {
						Log.e("Wholley_Session", "_____报警消息_______:" + message);
					}

					@Override
					public void onDeviceStatus(String serialUid, int devStatus, String ip) {
						Log.e("Wholley_Session", "_____设备上下线_______:" + serialUid + ";;;;;" + devStatus + ";;;" + ip);
					}

					@Override
					public void onChannelStatus(String chanSerial, int chanStatus, String ip) {
						Log.e("Wholley_Session", "_____通道上下线_______:" + chanSerial + ";;;" + chanStatus + ";;;" + ip);
					}
				});

				// The login result is only shown in a toast and not stored, so the preview and
				// talk buttons send their requests without checking it.
				session.SessionLogin(serverIp, port, account, password, 1, 0, new QySession.OnCommonCallBack() {
					@Override
					public void on(int ret) {
						Toast.makeText(MainActivity.this, "登录情况:" + ret, Toast.LENGTH_LONG).show();
					}
				});
			}
		});

		audio.setOnClickListener(new View.OnClickListener() { // 伴音
			@Override
			public void onClick(View v) {
				if (player != null) {
					// The on/off state is read from the button label, so labels must match these
					// strings exactly; with any other label the tap does nothing.
					if (audio.getText().equals("伴音:关")) {
						player.CtrlAudio(true);
						audio.setText("伴音:开");
					} else if (audio.getText().equals("伴音:开")) {
						player.CtrlAudio(false);
						audio.setText("伴音:关");
					}
				}
			}
		});

		/********************************* 测试离线H264解码*************************************/
		call.setOnClickListener(new View.OnClickListener() { // 打开离线H264解码页面
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ParseH264TwoActivity.class);
				startActivity(intent);
			}
		});
		/********************************* 测试离线H264解码*************************************/

		capture.setOnClickListener(new View.OnClickListener() { // 拍照
			@Override
			public void onClick(View v) {
				if (player != null) {
					player.Capture("/sdcard/zwc_capture/test.jpg");
				}
			}
		});

		talk.setOnClickListener(new View.OnClickListener() { // 对讲
			@Override
			public void onClick(View v) {

				JSONObject bo = new JSONObject();
				try {
					bo.put("chan_serial", chan_serial);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				session.Call("/sdk/v4/preview/talk", bo.toString(), new QySession.OnSessionCallBack() {
					@Override
					public void on(int status_code, String rsp_body) {
						Log.e("zwc", "Call情况:" + status_code + ";;" + rsp_body);
						if (status_code == 0) {
							try {
								JSONObject bo = new JSONObject(rsp_body);
								int ret = bo.getInt("ret");
								if (ret == 0) {
									// The talker gets no canvas and empty callbacks and is
									// connected with the response's talk_context.
									talker = new QyPlayerImplement(MainActivity.this);
									talker.SetPlayerEvent(new QyPlayerEvent() {
										@Override
										public void onDisConnect() {
										}

										@Override
										public void onVideoDataCallBack(int channels, int isIframe, long timeStamp, byte[] data, int length) {
										}

										@Override
										public void onYuvDataCallBack(int channels, long timeStamp, byte[] data, int type, int ydLength, int udLength) {
										}

										@Override
										public void onAudioDataCallBack(int channels, int audioFormat, int clockRate, int sampleSize, int channleNumb, byte[] data, int length) {
										}
									});
									talker.Connect(bo.getString("talk_context"), new QyPlayer.OnCommonCallBack() {
										@Override
										public void on(int ret) {
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});

		talk1.setOnClickListener(new View.OnClickListener() { // 对讲
			@Override
			public void onClick(View v) {
				if (talker == null) {
					return;
				}
				if (talk1.getText().equals("对讲:关")) {
					// Pressing this before intercom has been set up does nothing.
					talker.Talk(true);
					talk1.setText("对讲:开");
				} else if (talk1.getText().equals("对讲:开")) {
					talker.Talk(false);
					talk1.setText("对讲:关");
				}
			}
		});

		talk2.setOnClickListener(new View.OnClickListener() { // 声音
			@Override
			public void onClick(View v) {
				if (talker == null) {
					return;
				}
				// Same label-driven toggle as the audio button, applied to the talker's sound.
				if (talk2.getText().equals("声音:关")) {
					talker.CtrlAudio(true);
					talk2.setText("声音:开");
				} else if (talk2.getText().equals("声音:开")) {
					talker.CtrlAudio(false);
					talk2.setText("声音:关");
				}
			}
		});

		startRecord.setOnClickListener(new View.OnClickListener() { // 开始录像
			@Override
			public void onClick(View v) {
				if (player != null) {
					// Unlike handler code 3, this button records to one fixed path each time.
					player.StartRecord("/sdcard/Zwc_Record/aac_test.mp4");
				}
			}
		});

		endRecord.setOnClickListener(new View.OnClickListener() { // 结束录像
			@Override
			public void onClick(View v) {
				if (player != null) {
					// The value returned by EndRecord is only logged.
					Log.e("zwc", "结束录像:" + player.EndRecord());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Player and talker are closed before the session they were requested through, and each
		// field is nulled afterwards.
		super.onDestroy();

		if (player != null) {
			player.Close();
			player = null;
		}

		if (talker != null) {
			talker.Close();
			talker = null;
		}

		if (session != null) {
			session.Close();
			session = null;
		}
	}

	/**
	 * Size of the current plane buffers, so copyFrom reallocates only when the frame size changes.
	 */
	private int preVideoWidth, preVideoHeight;
	/**
	 * Y, U and V copies filled by copyFrom and read by the YUV callback; after a successful copy
	 * each has position 0 and limit equal to capacity.
	 */
	private ByteBuffer[] yuvPlanes;

	/**
	 * Splits a planar frame (width*height Y bytes, then U and V a quarter of that each) into the
	 * yuvPlanes buffers by copying the bytes, reusing the buffers while the size stays the same.
	 */
	public void copyFrom(byte[] data, int width, int height) {

		try {

			int[] yuvPlanesStrides = new int[3];
			// Chroma stride is half the luma stride, and with height halved as well each chroma
			// buffer holds a quarter of the luma size.
			yuvPlanesStrides[0] = width;
			yuvPlanesStrides[1] = yuvPlanesStrides[0] / 2;
			yuvPlanesStrides[2] = yuvPlanesStrides[0] / 2;

			// A size change drops the old buffers, so new ones with the right capacity are
			// allocated below.
			if (!(preVideoWidth == width && preVideoHeight == height)) {
				if (preVideoWidth != width || preVideoHeight != height) {
					preVideoWidth = width;
					preVideoHeight = height;

					if (yuvPlanes != null) {
						for (int i = 0; i < 3; i++) {
							yuvPlanes[i].clear();
						}
						yuvPlanes = null;
					}
				}
			}

			if (yuvPlanes == null) {
				yuvPlanes = new ByteBuffer[3];
				yuvPlanes[0] = ByteBuffer.allocate(yuvPlanesStrides[0] * height);
				yuvPlanes[1] = ByteBuffer.allocate(yuvPlanesStrides[1] * height / 2);
				yuvPlanes[2] = ByteBuffer.allocate(yuvPlanesStrides[2] * height / 2);
			}

			// This local array shadows the field: it holds views over data, while this.yuvPlanes
			// holds the copies.
			ByteBuffer[] yuvPlanes = new ByteBuffer[3];

			// Input must hold at least width*height*3/2 bytes, 460800 for 640x480; for a shorter
			// array the throw is caught below and the plane buffers keep their earlier contents.
			if (data.length < width * height * 3 / 2) {
				throw new RuntimeException("Wrong arrays size: " + data.length);
			}

			// Plane offsets are 0, width*height and width*height*5/4, which for 640x480 are 0,
			// 307200 and 384000.
			yuvPlanes[0] = ByteBuffer.wrap(data, 0, width * height);
			yuvPlanes[1] = ByteBuffer.wrap(data, width * height, width * height / 4);
			yuvPlanes[2] = ByteBuffer.wrap(data, width * height * 5 / 4, width * height / 4);

			for (int plane = 0; plane < 3; ++plane) {
				// Position is reset before and after put, and limit is set to capacity, so the
				// reader gets the whole plane from its start.
				this.yuvPlanes[plane].position(0);
				this.yuvPlanes[plane].put(yuvPlanes[plane]);
				this.yuvPlanes[plane].position(0);
				this.yuvPlanes[plane].limit(this.yuvPlanes[plane].capacity());
			}

		} catch (RuntimeException e) {
			// Any RuntimeException from the size check or from put is printed and swallowed, and
			// the caller carries on with the buffers as they were.
			e.printStackTrace();
		}
	}
}
