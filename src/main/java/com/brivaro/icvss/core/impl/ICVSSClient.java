/*
 * Front end of the SDK. open builds the engine, creates the user, transport, call, alarm, device
 * and lock modules, and maps each inbound message method to one of them, with this object as the
 * fallback for unregistered methods. Most PlayerApi methods then forward straight to one module,
 * often to a call whose name differs from the API method, so read the body rather than the
 * signature. open must run before anything else, since every module field is null until then.
 * close tears the modules down before stopping the engine thread and releasing the native globals.
 */
package com.brivaro.icvss.core.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.brivaro.icvss.api.PlayerApi;
import com.brivaro.icvss.api.SessionListener;
import com.brivaro.icvss.api.UrlBuilder;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.module.alarm.AlarmModule;
import com.brivaro.icvss.core.module.alarm2.AlarmSettingInfo;
import com.brivaro.icvss.core.module.alarm2.DeviceModule;
import com.brivaro.icvss.core.module.call.CallConfig;
import com.brivaro.icvss.core.module.call.CallManager;
import com.brivaro.icvss.core.module.role.RoleModuleImpl;
import com.brivaro.icvss.core.module.transport.TransportManager;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.jni.Global;
import com.brivaro.icvss.socket.Connection;
import com.brivaro.icvss.util.ConnectInfo;
import com.brivaro.icvss.util.DebugLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;

public class ICVSSClient implements PlayerApi, MessageHandler {

	private ICVSSEngineImpl   engine;
	private UserManager     userManager;

    private TransportManager connectionManager;
	private CallManager        callManager;
	private AlarmModule     alarmManager;
	private DeviceModule deviceManager;
	private RoleModuleImpl lockManager;


	private ICVSSRoleType     role;
	private SessionListener   callback;

	private String pendingId = null;
	

	/**
	 *  初始化接口
	 */
	public void open(UrlBuilder config, SessionListener listener) {
		// Both arguments are required; a null throws NullPointerException before any global or
		// thread state is created.
		if (config == null) {
			DebugLog.logError("core", "icvss open is failed, icvss config is null");
			throw new NullPointerException();
		}
		if (listener == null) {
			DebugLog.logError("core", "icvss open is failed, icvss listener is null");
			throw new NullPointerException();
		}
		// Native globals are set up first; close releases them only after joining the engine
		// thread.
		Global.initGlobal();

		//创建信息接收机制，相当于while循环接收信息
		 engine = new ICVSSEngineImpl();
		 // The fallback is this client, whose handle does nothing, so a method with no registered
		 // handler is dropped without the engine's unknown-method warning.
		 engine.setFallbackHandler(this);
		 // The engine is started here, so its queue is already being consumed while the
		 // registrations below are still being made.
		 engine.start();
		 
		 callback = listener;

         //设置角色
		 role = config.role;

		//用户信息管理
		 userManager = new UserManager(config.token, config.role, this, engine, callback);
		 // registerHandler keeps one handler per method name, so registering the same name again
		 // anywhere replaces the earlier handler.
		 engine.registerHandler("bdylist", userManager);
		 engine.registerHandler("addbdy", userManager);
		 engine.registerHandler("rmbdy_req", userManager);
		 engine.registerHandler("bdyadd", userManager);
		 engine.registerHandler("addbdy_req", userManager);
		 engine.registerHandler("on_addbdy_req", userManager);
		 engine.registerHandler("on_addbdy_resp", userManager);
		 engine.registerHandler("addbdy_result", userManager);
		 engine.registerHandler("on_addbdy_result", userManager);
		 engine.registerHandler("rmbdy_result", userManager);
		 engine.registerHandler("on_bdy_removed", userManager);
		 engine.registerHandler("refresh", userManager);
		 engine.registerHandler("devst", userManager);
		 engine.registerHandler("awymsg", userManager);
		 engine.registerHandler("setnick", userManager);
		 engine.registerHandler("repass", userManager);
		 engine.registerHandler("devupg", userManager);
		 engine.registerHandler("upgrade_result", userManager);
		 engine.registerHandler("ping", userManager);
		 engine.registerHandler("pong", userManager);
		
		 engine.registerHandler("upload_log", userManager);
		 engine.registerHandler("upload_log_done", userManager);
		 engine.registerHandler("getok", userManager);

		//连接信息管理，信息转发
		 connectionManager = new TransportManager(this, engine, userManager);
		 connectionManager.setRoleType(role);
		 engine.registerHandler("punch", connectionManager);
		 engine.registerHandler("turn", connectionManager);
		 engine.registerHandler("lan", connectionManager);
		 engine.registerHandler("relay", connectionManager);

        //视频信息处理，拨号，应答，挂断
		callManager = new CallManager(this, engine, userManager, connectionManager);
		callManager.setListener(callback);
		callManager.setRoleType(role);
		CallConfig callConfig = new CallConfig();
		// Any role other than CLIENT takes the device branch. The client is marked as
		// client-initiated with recording on; the device is marked server-side with recording off;
		// autoHangUp is false for both.
		if (ICVSSRoleType.CLIENT == role) {
			// for client
			callConfig.clientCall  = true;
			callConfig.autoHangUp  = false;
			callConfig.recordEnabled = true;
			// A client allows one call at a time. The device side leaves maxCallCount at the
			// CallConfig default.
			callConfig.maxCallCount = 1;
		} else {
			// for device
			callConfig.serverCall  = true;
			callConfig.recordEnabled = false;
			callConfig.autoHangUp  = false;
		 }
		// The config is applied before the call module is registered for call and filetrans
		// messages, so the first call message already sees it.
		callManager.setCallConfig(callConfig);
		engine.registerHandler("call", callManager);
		engine.registerHandler("filetrans", callManager);
		
		alarmManager = new com.brivaro.icvss.core.module.alarm.AlarmModule(this, engine);
		alarmManager.setListener(callback);
		engine.registerHandler("newalm", alarmManager);
		engine.registerHandler("almlist", alarmManager);
		engine.registerHandler("ringlist", alarmManager);
		engine.registerHandler("delalm", alarmManager);
		engine.registerHandler("delring", alarmManager);
		
		// Unlike the call and alarm modules, the device and lock modules get the listener through
		// their constructors rather than through a setter.
		deviceManager = new DeviceModule(this, engine, userManager, listener);
		deviceManager.onRoleType(role);
		engine.registerHandler("alarm_enable", deviceManager);
		engine.registerHandler("alarm_enable_result", deviceManager);
		engine.registerHandler("alarm_get", deviceManager);
		engine.registerHandler("alarm_get_result", deviceManager);
		engine.registerHandler("alarm_set", deviceManager);
		engine.registerHandler("alarm_set_result", deviceManager);
		engine.registerHandler("db_light_enable", deviceManager);
		engine.registerHandler("db_light_enable_result", deviceManager);
		engine.registerHandler("battery_low", deviceManager);
		engine.registerHandler("storage_low", deviceManager);
		engine.registerHandler("deviceinfo", deviceManager);
		engine.registerHandler("deviceinfo_result", deviceManager);
		engine.registerHandler("change_wifi", deviceManager);
		engine.registerHandler("change_wifi_result", deviceManager);
		// battery status
		engine.registerHandler("battery_status", deviceManager);
		engine.registerHandler("wifi_status", deviceManager);
		engine.registerHandler("pir_enable_alarm", deviceManager);
		engine.registerHandler("sync_alarm_settings", deviceManager);
		engine.registerHandler("sync_doorbell_settings", deviceManager);
		// restart device
		engine.registerHandler("restart_device", deviceManager);
		engine.registerHandler("restart_device_result", deviceManager);
		engine.registerHandler("set_doorbell_ring", deviceManager);
		engine.registerHandler("set_doorbell_ring_result", deviceManager);
		// 433 device
		engine.registerHandler("get_433_devices", deviceManager);
		engine.registerHandler("get_433_devices_result", deviceManager);
		engine.registerHandler("add_433_device", deviceManager);
		engine.registerHandler("add_433_device_result", deviceManager);
		engine.registerHandler("del_433_device", deviceManager);
		engine.registerHandler("del_433_device_result", deviceManager);
		engine.registerHandler("update_433_device", deviceManager);
		engine.registerHandler("update_433_device_result", deviceManager);
		
		// lock messages
		lockManager = new RoleModuleImpl(this, engine, listener);
		lockManager.setRole(role);
		engine.registerHandler("lockmsg", lockManager);
		engine.registerHandler("new_lockmsg", lockManager);
		engine.registerHandler("dellockmsg", lockManager);
		engine.registerHandler("lockmsglist", lockManager);
		engine.registerHandler("zigbee_devlist", lockManager);
		engine.registerHandler("zigbee_devlist_result", lockManager);
		engine.registerHandler("zigbee_get_devinfo", lockManager);
		engine.registerHandler("zigbee_get_devinfo_result", lockManager);
		engine.registerHandler("lockalarm", lockManager);
		engine.registerHandler("new_lockalarm", lockManager);
		engine.registerHandler("dellockalarm", lockManager);
		engine.registerHandler("lockalarmlist", lockManager);
		engine.registerHandler("zigbee_open_lock", lockManager);
		engine.registerHandler("zigbee_open_lock_result", lockManager);
		engine.registerHandler("zigbee_reset", lockManager);
		engine.registerHandler("zigbee_reset_result", lockManager);
		// lock information
		engine.registerHandler("locklist", lockManager);
		engine.registerHandler("bindlock", lockManager);
		engine.registerHandler("unbindlock", lockManager);
		engine.registerHandler("setlocknick", lockManager);
	}

	/**
	 * Prefers the buddy's LAN socket and falls back to its web socket; in both cases host is this
	 * user's id and path is the buddy's uid. Returns null when the buddy has neither socket, so
	 * callers must check before sending.
	 */
	public ConnectInfo createSender(Buddy buddy) {
		Connection session = null;
		ConnectInfo sender = new ConnectInfo();
		
		session = buddy.getLanSocket();
		if (session != null) {
			DebugLog.logInfo("core", "use lan socket");
			sender.host = this.userManager.getUserId();
			sender.path = buddy.getUid();
		} else {
			session = buddy.getWebSocket();
			if (session == null) {
				DebugLog.logInfo("core", "no socket, get sender failed ");
				return null;
			}
			DebugLog.logInfo("core", "use web socket");
			sender.host = this.userManager.getUserId();
			sender.path = buddy.getUid();
		}

		sender.session = session;
		return sender;
	}

	/**
	 * An empty buddy map comes back as null rather than as an empty map, so callers need a null
	 * check, not an isEmpty check.
	 */
	public Map<String, Buddy> getBuddyList() {
		Map<String, Buddy> map = userManager.getBuddies();

		if (map.size() <= 0) {
			DebugLog.logInfo("core", "buddy list size is 0");

			return null;
		}

		return map;
	}


	/**
	 * Empty, so every message routed here as the fallback is discarded.
	 */
	@Override
	public void handle(EngineMessage msg) {

	}

	/**
	 * isEmpty rejects both a null and an empty id; either case only logs and returns without
	 * reaching the call module.
	 */
	public void hangUp(String callId) {
		if (StringUtils.isEmpty(callId)) {
			DebugLog.logError("core", "callId is null, hang up is failed");
			return;
		}

		callManager.hangUp(callId);
	}

	/**
	 * Order matters. Calls are hung up and connections closed while the engine still runs.
	 * shutdown then queues QUIT behind any events already waiting, and join blocks until those
	 * events are handled and the loop exits.
	 */
	public void close() {
		this.callManager.hangAllCalls();
		this.connectionManager.closeAll();
		this.userManager.close();

		this.engine.shutdown();
		try {
			DebugLog.logNotice("core", "join engine thread\n");
			this.engine.join();
			DebugLog.logDebug("core", "join engine exit\n");
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		// This runs whether or not the join completed, so after an interrupt the engine thread may
		// still be running when the globals are released.
		Global.finiGlobal();
	}

	public String getUserId() {

		return userManager.getUserId();
	}

	/**
	 * Sends the given string through the user module as a raw message; an IOException from the
	 * send is passed to the caller.
	 */
	public void setUserInfo(String info) throws IOException {
		userManager.sendMessage(info);
	}
	
	@Override
	public Buddy getUserInfo(String uid) {
		return userManager.getBuddyByUid(uid);
	}

	public void setCallParams(String addr, int port) {
		connectionManager.setStunHost(addr);
		connectionManager.setStunPort(port);
	}

	/**
	 * Stores the relay host and port on the transport module; nothing is cleared.
	 */
	public void clearCallParams(String addr, int port) {
		connectionManager.setRelayHost(addr);
		connectionManager.setRelayPort(port);
	}

	public void setCallInfo(String id, int session, String p2p_ip, String tran_ip, String app) {
		connectionManager.configure(id, session, p2p_ip, tran_ip, app);
	}

	/**
	 * Pauses audio recording for the call id; setVideoEnabled(false) reaches the call module
	 * through here.
	 */
	public void acceptCall(String id) {
		callManager.pauseAudioRecord(id);
	}

	/**
	 * Resumes audio recording; setVideoEnabled(true) reaches the call module through here.
	 */
	public void declineCall(String id) {
		callManager.resumeAudioRecord(id);
	}

	/**
	 * Pauses audio playback; setAudioEnabled(false) reaches the call module through here.
	 */
	public void startAudio(String id) {
		callManager.pauseAudioPlay(id);
	}

	/**
	 * Resumes audio playback; setAudioEnabled(true) reaches the call module through here.
	 */
	public void startVideo(String id) {
		callManager.resumeAudioPlay(id);
	}
	
	// PlayerApi interface
	@Override
	public void initialize(Context context, String path, String user, String role) {
		userManager.initialize(context, path, user, role);
	}
	
	@Override
	public Bitmap createQrCode(String ssi, String tzone, String server_id, String encry, int ch, int bit) {
		// getRawOffset is in milliseconds and excludes daylight saving, so dividing by 60000 gives
		// the standard offset in minutes; for example, UTC+8 gives 480.
		int curTZoffset = (TimeZone.getDefault().getRawOffset() / (60 * 1000));
		String tzoffset = String.valueOf(curTZoffset);
		// The sign is written reversed: 480 becomes "-480", -300 becomes "+300", and zero becomes
		// "-0".
		if (curTZoffset >= 0)
			tzoffset = "-" + tzoffset;
		else
			tzoffset = "+" + (-curTZoffset);

		String qr_data;
		// qr data = encry;ssi;tzone;server_id, prefixed with the time zone offset for ch 9
		qr_data = StringUtils.join(new String[] { encry, ";", ssi, ";",
				tzone, ";", server_id });
		// Example: encry "E", ssi "S", tzone "T" and server_id "V" give "E;S;T;V". With ch 9 at
		// UTC+8 this becomes "-480;E;S;T;V"; any other ch adds no prefix. bit is passed on as the
		// bitmap's side length in pixels.
		if (ch == 9) {
			qr_data = tzoffset+";"+qr_data;
		}
		return createQrBitmap(qr_data, bit);
	}
	

	/** Generate a qr code bitmap with data  */
	private  Bitmap createQrBitmap(String data, int bit){

		int x, y;
		int codeSize;
		Bitmap qrcodeBitmap = null;

		try {
			
			int infoLen = data.length();
		
			// Empty data returns null, so the caller gets no bitmap.
			if (data == null || "".equals(data) || data.length() < 1){  
				return null;   
			}  
			codeSize = bit;  

			Hashtable hst = new Hashtable();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hst.put(EncodeHintType.MARGIN, 1);
			ErrorCorrectionLevel level = null; 
			// Error correction is chosen by the length of the text in chars: up to 26 uses M, 27
			// to 32 uses L, 33 to 42 uses M, and above 42 uses L.
			if (infoLen <= 26){   
				level = ErrorCorrectionLevel.M;  
			}else if (infoLen <= 32 && infoLen > 26) {  
				level = ErrorCorrectionLevel.L;
			}else if (infoLen <= 42 && infoLen > 32) {   
				level = ErrorCorrectionLevel.M;   
			}else if (infoLen > 42) {   
				level  = ErrorCorrectionLevel.L;   
			}    
			hst.put(EncodeHintType.ERROR_CORRECTION, level);
			// The matrix is requested at codeSize by codeSize with a one-module margin, and the
			// loop below reads one cell per bitmap pixel.
			BitMatrix bitMatrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, codeSize , codeSize, hst); 
			int[] pixels = new int[codeSize * codeSize];  

			for (y = 0; y < codeSize; y++)   {    
				for (x = 0; x < codeSize; x++)
				{     
					if (bitMatrix.get(x, y)){     
						// Pixels are stored row by row, so cell (x, y) lands at index y * codeSize
						// + x; with codeSize 200, cell (3, 2) is index 403. Set cells become
						// opaque black and the others opaque white.
						pixels[y * codeSize + x] = 0xff000000;    
					}else    {    
						pixels[y * codeSize + x] = 0xffffffff;     
					}    
				}   
			}
			qrcodeBitmap = Bitmap.createBitmap(codeSize,codeSize,Bitmap.Config.ARGB_8888);  
			qrcodeBitmap.setPixels(pixels,0,codeSize,0,0,codeSize,codeSize); 

		} catch (WriterException e) {
			// On an encoding failure the bitmap stays null, and that null is returned.
			Log.e("core", " createQRBitmap Exception bitMap is Null...");

		}

		return qrcodeBitmap;
	}
	
	@Override
	public void confirmAdd(String reqId, int allow) {
		userManager.respondAddBuddy(reqId, allow);
	}


	@Override
	public void cancelAdd(String id) {
		userManager.removeBuddy(id);
	}

	@Override
	public void stopAll() {
		// Runs the user module's login-success step and then requests the buddy list; nothing is
		// stopped here.
		userManager.onLoginSuccess();
		userManager.requestBuddyList();
	}

	@Override
	public void pause(String id) {
		// Only requests device information for the id from the device module.
		deviceManager.getDeviceInfo(id);
	}

	@Override
	public void updateMsgStatus(String deviceId, int status) {
		deviceManager.setAlarmEnable(deviceId, status);
	}

	@Override
	public void setMode(String deviceId, int mode) {
		// mode is passed through as the doorbell light enable value.
		deviceManager.setDoorbellLightEnable(deviceId, mode);
	}

	@Override
	public void setDoorbellRing(String deviceId, int ringtone) {
		deviceManager.setDoorBellRing(deviceId, ringtone);
	}

	@Override
	public void requestPirInfo(String deviceId) {
		deviceManager.getAlarmSettings(deviceId);
	}

	@Override
	public void dismiss(String id) {
		// Same as hangUp, including its empty-id check.
		hangUp(id);
	}


	@Override
	public void setPirInfo(String deviceId, int senseTime, int sensitivity,
			int ringtone, int volume, int captureNum, int format) {
		AlarmSettingInfo asInfo = new AlarmSettingInfo();
		asInfo.setRingtone(ringtone);
		asInfo.setSenseSensitivity(sensitivity);
		asInfo.setSenseTime(senseTime);
		asInfo.setVolume(volume);
		asInfo.setCaptureNum(captureNum);
		asInfo.setFormat(format);
		deviceManager.setAlarmSettings(deviceId, asInfo);
	}

	@Override
	public void queryAlarmMessages(String deviceId, long start, long end, int fi) {
		// Alarm and ring queries share getAlarmList. Both pass 0 as the fourth argument and differ
		// only in the last one: 0 here for alarms and 1 in queryRingRecords.
		alarmManager.getAlarmList(deviceId, start, end,
				0, fi, 0);
	}

	@Override
	public URL getAlarmPictureUrl(String serverId, String filename) {
		// Alarm and ring picture URLs are both built by buildUrl, while playback URLs use
		// buildSecureUrl.
		return this.userManager.buildUrl(serverId, filename);
	}

	@Override
	public URL getRingPictureUrl(String serverId, String filename) {
		return this.userManager.buildUrl(serverId, filename);
	}

	@Override
	public void deleteAlarmMessages(String deviceId, String[] fns, int count) {
		// The argument order differs from this method's: count comes first and the device id last.
		alarmManager.deleteAlarms(count, fns, deviceId);
	}

	@Override
	public void queryRingRecords(String deviceId, long start, long end, int fi) {
		alarmManager.getAlarmList(deviceId, start, end,
				0, fi, 1);
	}

	@Override
	public URL getPlaybackUrl(String serverId, String filename) {
		return userManager.buildSecureUrl(serverId, filename);
	}

	@Override
	public void deleteRingRecords(String deviceId, String[] fns, int count) {
		alarmManager.deleteRingtones(count, fns, deviceId);
	}

	@Override
	public void setAudioEnabled(boolean enabled, String id) {
		if (enabled) {
			startVideo(id);
		} else {
			startAudio(id);
		}
	}

	@Override
	public void setVideoEnabled(boolean enabled, String id) {
		if (enabled) {
			declineCall(id);
		} else {
			acceptCall(id);
		}
	}

	@Override
	public void notifyEvent(int state, String ssi) {
		// 640 by 480 is the default. State 9 gives 640 by 360 and state 11 gives 864 by 480; state
		// 10 or any other value keeps the default.
		int width = 640;
		int height = 480;
		switch (state) {
		case 9:
			height = 360;
			break;
		case 10:
			break;
		case 11:
			width = 864;
			break;
		default:
			break;
		}
		callManager.capturePicture(ssi, width, height);
	}

	@Override
	public void disconnect(String ssi) {
		// Sends a device restart for ssi through the device module; no connection is closed here.
		deviceManager.restartDevice(ssi);
	}

	@Override
	public void release() {
		// Only logs the user out; the modules and the engine stay up until close.
		userManager.logout();
	}
	
	@Override
	public String startRender(String id, Surface surface, boolean save) {
		// The id must match a known buddy; otherwise null is returned and no call is opened.
		Buddy buddy = userManager.getBuddyByUid(id);
		if (null == buddy) {
		   DebugLog.logError("core", "error the buddy not exist");
		   return null;
		}
		return callManager.openCall(buddy, surface, save);
	}
	
	@Override
	public String startRenderWithCover(String id, SurfaceView view, Drawable cover, boolean save) {
		// The background is set before the buddy lookup, so it changes even when null is returned
		// below; without a cover it is set to black.
		if (null != cover) {
			view.setBackgroundDrawable(cover);
		}else {
			view.setBackgroundResource(android.R.color.black);
		}
		Buddy buddy = userManager.getBuddyByUid(id);
		if (null == buddy) {
			DebugLog.logError("core", "error the buddy not exist");
			return null;
		}
		
		// The call renders into the surface taken from the view's holder at this moment.
		return callManager.openCall(buddy, view.getHolder().getSurface(), save);
	}

}
