/*
 * Bridges a device-side session to the native qysdk library. Requests go out through the native
 * _Call and _ConnectService together with a Callback object, and results come back through that
 * object, mostly posted onto uiHandler before they reach the caller. Device login and cloud
 * connection both chain their steps: connect to the resolved host on port 39200, send /sys/dial to
 * learn a server ip and port, then connect there, and for login also send /sys/login. Incoming
 * device messages are dispatched by URI to the delegate, or answered with a fixed "no support"
 * reply. Files are uploaded as an HTTP POST on a separate thread.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;

import com.evmevex.qysdk.QyDisconnectReason;
import com.evmevex.qysdk.QyNewDeviceSession;
import com.evmevex.qysdk.QyNewDeviceSessionDelegate;
import com.evmevex.utils.Util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QyNewDeviceSessionImplement extends QYBase implements QyNewDeviceSession {
	private static final String TAG = "QyNewDeviceSessionImplement";
	/**
	 * This object is handed to the native _Call and _ConnectService methods and is invoked with
	 * their result code and string data.
	 */
	public interface Callback {
		public void on(int ret, String data);
	}

	/**
	 * While this is null, incoming device messages are ignored entirely, including those that
	 * would otherwise get a no-support reply.
	 */
	private QyNewDeviceSessionDelegate delegate;
	private Context context;

	static {
		// Runs once when the class loads, so every native method below is bound before the first
		// instance calls _Init.
		System.loadLibrary("qysdk");
	}

	public QyNewDeviceSessionImplement(Context context) {
		this.context = context;
		// The QYBase setup runs first, and only then is the native session created with _Init.
		super.Init();
		this._Init();
	}

	/**
	 * The callback argument is cast to Callback, so it must be one of the Callback objects passed
	 * to a native method. Any exception from the cast or from the callback itself is caught and
	 * dropped.
	 */
	private void _onJNICallToJava(final int ret, Object callback, final String s) {
		try {
			Callback cb = (Callback) callback;
			if (cb != null)
				cb.on(ret, s);
		} catch (Exception e) {
		}
	}

	public void _onJNICall(int ret, Object callback, QYParam param) {

	}

	@Override
	public void Close() {
		_Close();
	}

	@Override
	public void Call(String uri, String jsonData, final OnNewDevSessionCall callBack) {
		// The result is re-posted onto uiHandler, so callBack.on runs through that handler rather
		// than on whichever thread invoked the Callback.
		_Call(uri, jsonData, new Callback() {
			@Override
			public void on(final int ret, final String jsonData) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						System.out.println("===evmevex_java_sessionCallBack_ret===:" + ret + ";=jsonData=:" + jsonData);
						callBack.on(ret, jsonData);
					}
				});
			}
		});
	}

	@Override
	public void SetNewEventDelegate(QyNewDeviceSessionDelegate eventDelegate) {
		this.delegate = eventDelegate;
	}

	//断开
	private void _onDevDisconnect(final int event) {
		// Only event 2 reaches the delegate, reported as QyDisconnectReason.Unknown; every other
		// value is only logged.
		System.out.println("===wholeally_设备断开===:" + event);
		if (delegate != null) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
						if (2 == event) {
							delegate.onDisConnect(QyDisconnectReason.Unknown);
						}

				}
			});
		}
	}

	//设备端发来的消息
	public void _onDevSessionMessageNew(final long reqId, final String uriKey, final String jsonData,final String msgFromData, final String msgToData,final long routerFrom, final long routerTo) {
		// Handling runs on uiHandler. URIs that match none of the cases below are ignored and get
		// no reply.
		if (delegate != null) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {

					System.out.println("===evmevex_session_message设备端收到消息===:" + reqId + ";=uriKey=:" + uriKey
							+ ";=data=:" + jsonData + ";=msgFromData=:" + msgFromData+ ";=msgToData=:" + msgToData
							+ ";=routerFrom=:" + routerFrom+ ";=routerTo=:" + routerTo);

					// A missing or mistyped field throws JSONException, which is printed, and in
					// that case onJoinRoom is not called.
					if ("/dev/v4/preview/room".equals(uriKey)) {
						try {
							JSONObject json = new JSONObject(jsonData);
							String roomIp = json.getString("relayIP");
							int roomPort = json.getInt("relayPort");
							String roomId = json.getString("roomId");
							String roomKey = json.getString("sourceKey");
							int roomKeyTime = json.getInt("timeout");
							String roomSign = json.getString("sign");
							int roomType = json.getInt("type");
							System.out.println(
									"===wholeally_aaaroomIp===:" + roomIp + ";=roomPort=:" + roomPort + ";=roomId=:"
											+ roomId + ";=roomKey=:" + roomKey + ";=roomKeyTime=:" + roomKeyTime
											+ ";=roomSign=:" + roomSign + ";=roomType=:" + roomType);

							// The parsed relay address, room credentials and type go into a new
							// view, which the delegate receives through onJoinRoom.
							QyNewDeviceViewImplement view = new QyNewDeviceViewImplement();
							view.setDevRoomDataInit(roomIp, roomPort, roomId, roomKey, roomKeyTime, roomSign, roomType);
							delegate.onJoinRoom(view);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if ("/dev/v4/sjcj/message".equals(uriKey)) {
						try {
							JSONObject json = new JSONObject(jsonData);

							String message = json.getString("message");
							delegate.onReceiveWord(message);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if ("/dev/v4/sjcj/location".equals(uriKey)) {
						// Location data is forwarded as the raw JSON string, without parsing.
						delegate.onReceiveArea(jsonData);
					}

					//搜索摄像机
					if ("/dev/v4/config/searchipc".equals(uriKey)) {
						// Each of these six request URIs gets the same no-support reply, which
						// passes back the request id together with the to/from data and router
						// values of the incoming message.
						devResponseMsg(reqId, msgToData,msgFromData,routerTo, routerFrom);
					}
					//获取设备信息
					if ("/dev/v4/runtime/getdevinfo".equals(uriKey)) {
						devResponseMsg(reqId, msgToData,msgFromData,routerTo, routerFrom);
					}

					//硬盘空间信息
					if ("/dev/v4/runtime/diskinfo".equals(uriKey)) {
						devResponseMsg(reqId, msgToData,msgFromData,routerTo, routerFrom);
					}
					//录像计划
					if ("/dev/v4/record/getplan".equals(uriKey)) {
						devResponseMsg(reqId,msgToData, msgFromData,routerTo, routerFrom);
					}

					//索引
					if ("/dev/v4/record/index".equals(uriKey)) {
						devResponseMsg(reqId,msgToData, msgFromData,routerTo, routerFrom);
					}

					if ("/dev/v4/preview/capture".equals(uriKey)) {

						devResponseMsg(reqId,msgToData, msgFromData,routerTo, routerFrom);

					}

				}
			});
		}
	}

	/**
	 * 回复该请求不支持
	 */
	public void devResponseMsg(long reqId, String msgToData,String msgFromData, long routerTo, long routerFrom) {
		// Builds {"ret":-200501,"msg":"no support"}; with these literal values the catch only
		// satisfies the checked exception.
		JSONObject jobject = new JSONObject();
		try {
				jobject.put("ret", -200501);
				jobject.put("msg", "no support");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		_DevResponseMsg(reqId,jobject.toString(),msgToData,msgFromData, routerTo, routerFrom);
	}

	/**
	 * 底层回调，异步操作 第一个int 0是成功，否则失败
	 */
	private native void _Init();

	private native void _Call(String uri, String jsonData, Object callback);

	private native void _Close();

	private native void _DevResponseMsg(long reqId, String jsonData, String msgToData, String msgFromData, long routerTo, long routerFrom);

	/**
	 * The Callback receives ret 0 when the connection is established.
	 */
	private native void _ConnectService(String ip, int port, Object callback);

	@Override
	public void DeviceNewViewerLogin(final String devSerial, String ip, final String userName, final String passWord,
			final OnNewDeviceViewerLogin callBack) {
		// A three-stage chain in which each stage starts from the previous stage's Callback.
		// callBack receives -2000 if ip cannot be resolved or the first connection fails, and 9000
		// if dial returns empty data. It receives 9001 if login returns empty data, -1 if the
		// login reply has no integer ret, and otherwise the server's ret; any nonzero native ret
		// is passed on unchanged.
		InetAddress ia;
		try {
			// InetAddress.getByName resolves a host name by DNS lookup on the calling thread and
			// accepts a literal address as it is.
			ia = InetAddress.getByName(ip);
			String ipAddress = ia.getHostAddress();
			final String finalIpAddRess = ipAddress;
			int port = 39200;

			System.out.println("===wholeally_设备_ip===:" + finalIpAddRess + ";=port=:" + port);
			_ConnectService(finalIpAddRess, port, new Callback() {
				@Override
				public void on(int ret, String address) {
					System.out.println("===wholeally_设备连接服务器1===:" + ret);

					// The result is handled on uiHandler after a 10 ms delay, so the chained
					// native calls start from that handler and not from inside the Callback that
					// reported the result.
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (ret == 0) { // 建立连接

								JSONObject json = new JSONObject();
								try {
									json.put("host", finalIpAddRess + ":" + 39200);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String jsonStr = json.toString();
								System.out.println("===wholeally_设备请求网关数据===:" + ret);
								_Call("/sys/dial", jsonStr, new Callback() {
									@Override
									public void on(int ret, String data) {
										uiHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												System.out.println(
														"===wholeally_设备响应网关ret===:" + ret + ";=数据=:" + data);
												if (ret == 0) {
													if (!"".equals(data)) {
														try {
															JSONObject json = new JSONObject(data);
															// The dial reply must carry the next server as ip
															// and port; these values drive the second connection
															// and the host field of the login request.
															String appServerIp = json.getString("ip");
															int appServerPort = json.getInt("port");
															_ConnectService(appServerIp, appServerPort, new Callback() {
																@Override
																public void on(int ret, String address) {
																	System.out.println(
																			"===wholeally_设备连接服务器2===:" + ret);
																	if (ret == 0) {
																		JSONObject json = new JSONObject();
																		JSONArray array = new JSONArray();
																		JSONObject chan_state = new JSONObject();

																		try {
																			// Reports one channel, named as the serial plus ":1"
																			// (for example ABC123:1), in state 0.
																			chan_state.put("chan_id", devSerial + ":1");
																			chan_state.put("state", 0);
																			array.put(chan_state);

																			json.put("account", userName);
																			// The password goes through Util.md5 before it is
																			// sent.
																			json.put("passwd", Util.md5(passWord));
																			json.put("login_type", 11);
																			json.put("login_type", 10);
																			json.put("unique_id", devSerial);
																			json.put("dev_type", 40000);
																			json.put("chan_num", 1);
																			json.put("dev_ver", 10);
																			json.put("chan_state", array);
																			json.put("host",
																					appServerIp + ":" + appServerPort);
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																		String jsonStr = json.toString();
																		System.out.println("===wholeally_设备登录_请求数据===:"
																				+ jsonStr);
																		_Call("/sys/login", jsonStr, new Callback() {
																			@Override
																			public void on(final int ret,
																					final String data) {
																				// Both success and login failure reach callBack.on
																				// through uiHandler.
																				uiHandler.post(new Runnable() {
																					@Override
																					public void run() {
																						System.out.println("===wholeally_设备登录_响应数据===:"
																								+ ret + ";==data==:" + data);
																						if (ret == 0) {
																							int code;
																							if (!"".equals(data)) {
																								try {
																									JSONObject json = new JSONObject(
																											data);
																									// Success is decided by the server's ret field, not
																									// by the native ret alone. For example, a native ret
																									// of 0 with the reply {"ret":3} reports 3.
																									code = json.getInt("ret");
																								} catch (JSONException e) {
																									code = -1;
																									e.printStackTrace();
																								}
																								callBack.on(code);
																							} else {
																								callBack.on(9001);
																							}
																						} else {
																							callBack.on(ret);
																						}
																					}
																				});
																			}
																		});

																	} else {
																		// This failure is reported directly from the
																		// connection Callback, not through uiHandler like
																		// the other outcomes.
																		callBack.on(ret);
																	}
																}
															});
														} catch (JSONException e) {
															e.printStackTrace();
														}
													} else {
														callBack.on(9000);
													}
												} else {
													callBack.on(ret);
												}
											}
										}, 10);
									}
								});
							} else {
								callBack.on(-2000);
							}
						}
					}, 10);
				}
			});

		} catch (UnknownHostException e) {
			e.printStackTrace();
			// An unresolvable host reports -2000, the same code as a failed first connection.
			callBack.on(-2000);
		}
	}

	@Override
	public void CloudServerConnect(String ip, final OnCloudUpLoadConnectCall callBack) {
		// Runs on a new thread so that the DNS lookup in getByName does not block the caller.
		// Results reach callBack from that thread or from the native Callbacks; only the dial
		// step's handling is posted to uiHandler, through Call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				InetAddress ia;
				try {
					ia = InetAddress.getByName(ip);
					String ipAddress = ia.getHostAddress();
					final String finalIpAddRess = ipAddress;
					int port = 39200;

					System.out.println("===wholeally_cloud_ip===:" + finalIpAddRess + ";=port=:" + port);
					_ConnectService(finalIpAddRess, port, new Callback() {
						@Override
						public void on(int ret, String address) {
							System.out.println("===evmevex_cloud_设备连接云存服务器1===:" + ret);
							if (ret == 0) {// 建立连接

								JSONObject json = new JSONObject();
								try {
									json.put("host", finalIpAddRess + ":" + 39200);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								String jsonStr = json.toString();
								System.out.println("===evmevex_cloud_设备请求云存网关数据===:" + ret);
								// Goes through the public Call, so this step's result is posted to
								// uiHandler before the second connection starts.
								Call("/sys/dial", jsonStr, new OnNewDevSessionCall() {
									@Override
									public void on(int ret, String data) {
										System.out.println("===evmevex_cloud_设备响应云存网关ret===:" + ret + ";=数据=:" + data);
										if (ret == 0) {
											if (!"".equals(data)) {
												try {
													JSONObject json = new JSONObject(data);
													String appServerIp = json.getString("ip");
													int appServerPort = json.getInt("port");
													_ConnectService(appServerIp, appServerPort, new Callback() {
														@Override
														public void on(int ret, String address) {
															System.out
																	.println("===evmevex_cloud_设备连接云存服务器2===:" + ret);
															// The second connection's ret is the final result;
															// unlike login, no further request is sent.
															callBack.on(ret);
														}
													});
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												callBack.on(9000);
											}
										} else {
											callBack.on(ret);
										}
									}
								});

							} else {
								callBack.on(-2000);
							}
						}
					});
				} catch (UnknownHostException e) {
					e.printStackTrace();
					callBack.on(-2000);
				}
			}
		}).start();
	}

	@Override
	public void GetDeviceDetail(String devSerial, final OnNewGetDeviceDetail callBack) {
		// Sends the serial as dev_serial to /sdk/v4/sjcj/detail and passes ret and the raw reply
		// through unchanged.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dev_serial", devSerial);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		System.out.println("===wholeally_java_zhong===:" + json);
		Call("/sdk/v4/sjcj/detail", json, new OnNewDevSessionCall() {
			@Override
			public void on(int ret, String data) {
				callBack.on(ret, data);
			}
		});
	}

	@Override
	public void SetDevOnLineState(String devSerial, int state, final OnDevOnLineState callBack) {
		// Sends dev_serial and state to /dev/v4/devstatus; the reply is passed on without parsing.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dev_serial", devSerial);
			jsonObject.put("state", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		System.out.println("===wholeally_java_zhong===:" + json);
		Call("/dev/v4/devstatus", json, new OnNewDevSessionCall() {
			@Override
			public void on(int ret, String data) {
				callBack.on(ret, data);
			}
		});
	}

	@Override
	public void DeviceNewChannelReport(String devSerial, final int state,
			final OnDeviceNewChannelReport callBack) {
		// 设备能力
		String actStr = new String("TK");
		// The ability list holds the single entry "TK".
		JSONArray abilitys = new JSONArray();
		abilitys.put(actStr);

		JSONArray chanList = new JSONArray();
		JSONObject chan = new JSONObject();
		JSONObject devJson = new JSONObject();
		try {
			// 设备能力集合
			chan.put("chnno", 1);
			// Reports one channel, number 1, with the caller's state and with cloud set to 0.
			chan.put("state", state);
			chan.put("cloud", 0);
			chan.put("abilitys", abilitys);

			chanList.put(chan);
			//设备信息包
			devJson.put("chan_list", chanList);
			devJson.put("dev_serial", devSerial);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String messageJson = devJson.toString();
		System.out.println("===wholeally_设备上报通道_数据===:" + messageJson);
		Call("/dev/v4/common/state", messageJson, new OnNewDevSessionCall() {
			@Override
			public void on(int ret, String data) {
				// Native nonzero ret is passed through. An empty reply gives 9002, a reply with no
				// integer ret gives -1, and otherwise the server's ret is reported.
				if (ret == 0) {
					int code;
					if (!"".equals(data)) {
						try {
							JSONObject json = new JSONObject(data);
							code = json.getInt("ret");
						} catch (JSONException e) {
							e.printStackTrace();
							code = -1;
						}
						callBack.on(code);
					} else {
						callBack.on(9002);
					}
				} else {
					callBack.on(ret);
				}
			}
		});
	}

	@Override
	public void GetUpLoadFileCloudUrl(String devSerial, String key, String extension, String size, int start,
			int duration, final OnGetUpLoadFileCloudUrl callBack) {
		// Only key, extension, size, start and duration vary; channel 1, type 0 and mode 1 are
		// fixed, and size is sent as a string.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dev_serial", devSerial);
			jsonObject.put("chnno", 1);
			jsonObject.put("type", 0);
			jsonObject.put("mode", 1);
			jsonObject.put("start", start);
			jsonObject.put("duration", duration);
			jsonObject.put("key", key);
			jsonObject.put("extension", extension);
			jsonObject.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = jsonObject.toString();
		System.out.println("===evmevex_cloud_getCloudFileUrl===:" + json);
		Call("/dev/v4/icloud/upload", json, new OnNewDevSessionCall() {
			@Override
			public void on(int ret, String data) {
				callBack.on(ret, data);
			}
		});
	}

	@Override
	public void UpLoadCloudFile(final String uploadUrl, final String filePath, final CloudUpLoadFileState state) {
		System.out.println("===evmevex_cloud_uploadfile_url===:" + uploadUrl + ";=filePath=:" + filePath);

		// These checks run on the calling thread before any thread starts: a missing path or a
		// directory reports 50001, and a failure to open reports 50003.
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {

			try {
				FileInputStream fis = new FileInputStream(file);
				// The open stream is handed to the thread, which sends "---evmevex---" as the data
				// field followed by the file contents; state is invoked from that thread.
				new upLoadFileThread("---evmevex---", uploadUrl, fis, state).start();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				state.on(50003, e.toString());
			}
		} else {
			state.on(50001, "File  Not Find");
		}
	}

	/**
	 * Posts a multipart-style body to uploadUrl on its own thread and reports through callback. It
	 * gives 0 and the response text on HTTP 200 and the HTTP status code otherwise, 50004 for a
	 * malformed URL and 50005 for any other I/O failure.
	 */
	private class upLoadFileThread extends Thread {
		private final String BOUNDARYSTR = "--------aifudao7816510d1hq";
		private final String END = "\r\n";
		private final String LAST = "--";
		private String data;
		private FileInputStream fis;
		private String uploadUrl;
		private CloudUpLoadFileState callback;

		public upLoadFileThread(String data, String uploadUrl, FileInputStream fis, CloudUpLoadFileState callback) {
			super();
			this.data = data;
			this.fis = fis;
			this.uploadUrl = uploadUrl;
			this.callback = callback;
		}

		@Override
		public void run() {
			try {
				URL url = new URL(uploadUrl);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-type", "application/octet-stream");

				// getOutputStream opens the connection, so the method and request properties must
				// already be set before this line.
				DataOutputStream ds = new DataOutputStream(connection.getOutputStream());
				StringBuffer sb = new StringBuffer();
				sb.append("----------aifudao7816510d1hq\r\n");
				sb.append("Content-Disposition: form-data; name=\"data\"\r\n\r\n");
				sb.append(data + "\r\n");
				sb.append("----------aifudao7816510d1hq\r\n");
				sb.append(
						"Content-Disposition:form-data;" + "Content-Type:application/octet-stream;" + "name=\"file\";");
				sb.append("filename=\"map_image.png\"\r\n\r\n");

				System.out.println("===evmevex_cloud_uploadfile_url00===:" + sb.toString());

				// The preamble is encoded as UTF-8, while the later line-end and closing-boundary
				// writes use getBytes() with the platform default charset.
				ds.write(sb.toString().getBytes("utf-8"));

				if (fis != null) {
					// The file is copied in 1024-byte chunks until read returns -1; for example, a
					// 2500-byte file is written as 1024, 1024 and 452 bytes.
					byte[] bts = new byte[1024];
					int len;
					while ((len = fis.read(bts)) != -1) {
						ds.write(bts, 0, len);
					}
					ds.write(END.getBytes());

				}

				ds.write(("----------aifudao7816510d1hq--" + "\r\n").getBytes());
				ds.flush();
				StringBuffer sbResponse = new StringBuffer();
				// getResponseCode completes the request and waits for the server's status.
				if (200 == connection.getResponseCode()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String line;
					while ((line = in.readLine()) != null) {
						// readLine strips line breaks, so a multi-line response is joined without
						// them.
						sbResponse.append(line);
					}
					callback.on(0, sbResponse.toString());
				} else {
					callback.on(connection.getResponseCode(), "upload file fail");
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				callback.on(50004, e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				callback.on(50005, e.toString());
			}
		}
	}
}
