/*
 * Runs a test screen on which the phone logs in to a server as a device identified by a fixed IMEI
 * string, reports channels, reads device details and reacts to room joins. devSession is shared by
 * all buttons: login builds it, exit closes and clears it, and the report and detail buttons
 * return early while it is null. A joining view of type 2 is stored in qyView and connected to its
 * room; it is released by the release button or when its delegate receives 0. Each request result
 * is printed and shown in textViews.
 */
package com.evmevex.qysdk;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmevex.qysdk.implement.QyNewDeviceSessionImplement;
import com.evmevex.qysdk.implement.QyNewDeviceViewImplement;
import com.gardador.wehome.R;

public class MainCzswActivity extends AppCompatActivity {
	private QyNewDeviceSession devSession;
	/**
	 * Last type-2 view passed to onJoinRoom; while it is null the release button does nothing.
	 */
	private QyNewDeviceView qyView = null;

	private Button phoneCzsws,phoneReport1s,phoneReport0s,userInfos;
	private Button releaseSources;
	private Button viewSources;
	private Context mContext;
	private TextView textViews;

	private String serverIp = "203.0.113.24";
	private String account = "demo_account";
	private String password = "YOUR_PASSWORD";
	/**
	 * Fixed IMEI string sent with login, both channel reports and the detail request.
	 */
	private String phoneImei="350000000000001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_czsw_main);

		mContext = this;

		devSession = new QyNewDeviceSessionImplement(this);


		phoneCzsws = (Button) findViewById(R.id.phoneCzsw);
		phoneReport1s = (Button) findViewById(R.id.phoneReport1);
		phoneReport0s = (Button) findViewById(R.id.phoneReport0);
		userInfos = (Button) findViewById(R.id.userInfo);
		textViews = (TextView) findViewById(R.id.textView);
		releaseSources = (Button) findViewById(R.id.releaseSource);
		viewSources = (Button) findViewById(R.id.viewSource);
		phoneCzsws.setOnClickListener(new View.OnClickListener() { // 登录
			@Override
			public void onClick(View v) {
				// Each login closes the previous devSession before replacing it.
				if (devSession != null) {
					devSession.Close();
				}
				devSession = new QyNewDeviceSessionImplement(MainCzswActivity.this);

				devSession.SetNewEventDelegate(new QyNewDeviceSessionDelegate() {

					@Override
					public void onJoinRoom(QyNewDeviceViewImplement newDeviceView) {
						// Only type-2 views are kept and connected; for other types the type is
						// read again and the view is not stored.
						if (2 == newDeviceView.getDeviceViewType()) {
							System.out.println("===sssssssssssssssssssssssssssss===:");
							qyView = newDeviceView;
							qyView.SetEventDelegate(new QyNewDeviceViewDelegate() {

								@Override
								public void onViewErChange(int arg0) {
									// A value of 0 makes the view release itself.
									if (0 == arg0) {
										qyView.Release();
									}
								}

								@Override
								public void onDisConnect(QyDisconnectReason arg0) {
								}
							});
							qyView.DeviceNewConnectRoom(new QyNewDeviceView.OnDeviceNewConnectRoom() {

								@Override
								public void on(int arg0) {
									System.out.println("===evmevex_onJoinRoom_ret===:" +arg0);
								}
							});

						}else {
							newDeviceView.getDeviceViewType();
						}

					}
					@Override
					public void onDisConnect(QyDisconnectReason arg0) {
						// Only the Unknown reason updates the label; every other reason is
						// ignored.
						switch (arg0) {
							case Unknown:
								textViews.setText("设备断开");
								break;

							default:
								break;
						}
					}
					@Override
					public void onReceiveWord(String arg0) {
					}

					@Override
					public void onReceiveArea(String arg0) {
					}
				});

				// The IMEI comes first, then server, account and password; the result code is
				// printed and shown in textViews.
				devSession.DeviceNewViewerLogin(phoneImei,serverIp,
						account, password, new QyNewDeviceSession.OnNewDeviceViewerLogin() {

							@Override
							public void on(int ret) {
								System.out.println("===wholeally_外层_设备登录===:" +ret);
								textViews.setText("设备登录状态:"+ret);
							}
						});

			}
		});

		phoneReport1s.setOnClickListener(new View.OnClickListener() { // 上报通道1
			@Override
			public void onClick(View v) {
				// devSession may be null after pressing exit, and then this click does nothing. The same
				// holds for the other report buttons and the detail button.
				if (devSession == null) {
					return;
				}
				// The second argument picks the channel: 1 here, 0 on the other report button.
				devSession.DeviceNewChannelReport(phoneImei, 1,new QyNewDeviceSession.OnDeviceNewChannelReport() {
					@Override
					public void on(int ret) {
						System.out.println("===wholeally_外层_设备上报通道_1===:" +ret);
						textViews.setText("设备上报通道1:"+ret);
					}
				});
			}
		});

		phoneReport0s.setOnClickListener(new View.OnClickListener() { // 上报通道0
			@Override
			public void onClick(View v) {
				if (devSession == null) {
					return;
				}
				devSession.DeviceNewChannelReport(phoneImei, 0,new QyNewDeviceSession.OnDeviceNewChannelReport() {
					@Override
					public void on(int ret) {
						System.out.println("===wholeally_外层_设备上报通道_0===:" +ret);
						textViews.setText("设备上报通道0:"+ret);
					}
				});
			}
		});

		releaseSources.setOnClickListener(new View.OnClickListener() { // 退出
			@Override
			public void onClick(View v) {
				if(devSession != null){
					// After this, report and detail do nothing until the next login; qyView is
					// left as it is.
					devSession.Close();
					devSession = null;
				}
			}
		});

		viewSources.setOnClickListener(new View.OnClickListener() { // 释放view资源
			@Override
			public void onClick(View v) {
				if(qyView != null){
					System.out.println("===sssssssssssssssssssssssssssss1===:");
					qyView.Release();
				}
			}
		});

		userInfos.setOnClickListener(new View.OnClickListener() { // 设备详情
			@Override
			public void onClick(View v) {
				if (devSession == null) {
					return;
				}
				// The callback gives a result code plus a data string, and both are printed and
				// shown.
				devSession.GetDeviceDetail(phoneImei,new QyNewDeviceSession.OnNewGetDeviceDetail() {
					@Override
					public void on(int ret, String data) {
						System.out.println("===wholeally_外层_设备详情===:" +ret+";=数据=:"+data);
						textViews.setText("设备详情:"+ret+";=数据=:"+data);
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		System.out.println("===wholeally_onPause=======");
	}

	/** 获取当前设备的IMEI(DeviceId) */
	public String getTagNum(Context context) {
		// TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		System.out.println("===wholeally_onDestroy=======");
		// The session is closed only when the screen goes away, so it stays usable after a resume.
		if (devSession != null) {
			devSession.Close();
			devSession = null;
		}
	}
}
