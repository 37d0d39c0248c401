/*
 * Turns device commands into JSON requests that name a method, the session's user id as "from" and
 * the target uid as "to", and hands each send to engine.scheduleTask as a NamedTask named after
 * the calling method. All requests share the session, engine and dispatcher fixed in the
 * constructor. Replies do not return to the sender; they arrive as incoming messages, and handle()
 * passes their raw JSON to the dispatcher. getDeviceInfo differs from the others: it builds
 * nothing up front, looks up the Buddy inside the task and sends over that device's own
 * ConnectInfo session.
 */
package com.brivaro.icvss.core.module.alarm2;

import com.brivaro.icvss.api.SessionListener;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.impl.ICVSSClient;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.NamedTask;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.module.user.Buddy;
import com.brivaro.icvss.core.module.user.UserManager;
import com.brivaro.icvss.util.ConnectInfo;
import com.brivaro.icvss.util.DebugLog;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON requests addressed to a device uid and runs each send as a NamedTask on the engine,
 * so callers never block on network I/O.
 */
public class DeviceModule implements MessageHandler {
	/**
	 * Receives the JSON of every message passed to handle(), whatever its method.
	 */
	private SessionListener dispatcher;

	/**
	 * Supplies the user id written as "from" and is the channel that carries every setUserInfo
	 * request.
	 */
	private ICVSSClient session;

	/**
	 * Runs the scheduled NamedTask objects that perform the actual sends, away from the caller's
	 * thread.
	 */
	private ICVSSEngineImpl engine;

	public DeviceModule(ICVSSClient session, ICVSSEngineImpl engine2,
			UserManager useruseManager, SessionListener dispatcher) {
		this.dispatcher = null;
		this.session = null;
		this.session = session;
		this.engine = engine2;
		this.dispatcher = dispatcher;

	}

	/**
	 * The warning does not stop the message; it is passed to the dispatcher either way.
	 */
	@Override
	public void handle(EngineMessage message) {
		JSONObject msg = message.json;
		// optString returns an empty string, not null, when "from" is absent, so isEmpty catches
		// both a missing and an empty sender.
		String to = msg.optString("from");
		if (StringUtils.isEmpty(to)) {
			DebugLog.logWarn("setting",
					"settings message from addr is error");
		}
		dispatcher.onMessage(msg);
	}

	public void onRoleType(ICVSSRoleType roleType) {

	}

	/**
	 * Returns without sending anything when the uid is empty. The JSON is built now, on the
	 * caller's thread, and sent later by the engine task.
	 */
	public void setAlarmEnable(String uid,final int enable) {
		// Commons isEmpty treats both null and "" as empty, so a null uid also returns here,
		// silently and without a log line.
		if(StringUtils.isEmpty(uid))
			return;
		final JSONObject json = new JSONObject();
		// A JSONException is only printed; the task is still scheduled and sends whatever fields
		// were put before the failure.
		try {
			json.put("method", "alarm_enable");
			json.put("from", session.getUserId());
			json.put("to", uid);
			// The int goes into the request unchanged, so enable 1 is sent as "enable":1.
			json.put("enable",enable);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The final json is captured by the task and is serialised with toString() only when run()
		// executes on the engine.
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				try {
					// Send failures are printed and dropped; the caller gets no result or retry.
					session.setUserInfo(json.toString());
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			@Override
			public String name() {
				// Each task reports the name of the method that scheduled it.
				return "setAlarmEnable";
			}
		});
	}
	
	/**
	 * The reply arrives later as an incoming message and reaches the dispatcher through handle(),
	 * not through this method.
	 */
	public void getAlarmSettings(String uid){
		if(StringUtils.isEmpty(uid))
			return;
		final JSONObject json = new JSONObject();
		try {
			// The request carries no payload beyond method, from and to.
			json.put("method", "alarm_get");
			json.put("from", session.getUserId());
			json.put("to", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				try {
					// Same send path as setAlarmEnable: an IOException is printed and the request
					// is lost.
					session.setUserInfo(json.toString());
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			@Override
			public String name() {
				return "getAlarmSettings";
			}
		});
	}
	
	/**
	 * The setting values are read when this method runs, so changing alarmSettingInfo afterwards
	 * does not change the request.
	 */
	public void setAlarmSettings(String uid,final AlarmSettingInfo alarmSettingInfo){
		// alarmSettingInfo must not be null; its getters are called below, outside the
		// JSONException catch, so a null throws before any task is scheduled.
		if(StringUtils.isEmpty(uid)){
			return;
		}
		final JSONObject json = new JSONObject();
		try {
			json.put("method", "alarm_set");
			json.put("from", session.getUserId());
			json.put("to", uid);
			// Six settings are copied under snake_case keys exactly as the getters return them;
			// nothing here checks their ranges.
			json.put("sense_time", alarmSettingInfo.getSenseTime());
			json.put("sense_sensitivity", alarmSettingInfo.getSenseSensitivity());
			json.put("ringtone", alarmSettingInfo.getRingtone());
			json.put("volume", alarmSettingInfo.getVolume());
			json.put("capture_num", alarmSettingInfo.getCaptureNum());
			json.put("format", alarmSettingInfo.getFormat());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				try {
					session.setUserInfo(json.toString());
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			@Override
			public String name() {
				return "setAlarmSettings";
			}
		});
	}
	
	/**
	 * Same pattern as setAlarmEnable, with method db_light_enable; the int is written to "enable"
	 * unchanged.
	 */
	public void setDoorbellLightEnable(String uid,final int doorbellLightEnable){
		if(StringUtils.isEmpty(uid)){
			return;
		}
		final JSONObject json = new JSONObject();
		try {
			json.put("method", "db_light_enable");
			json.put("from", session.getUserId());
			json.put("to", uid);
			json.put("enable", doorbellLightEnable);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				try {
					session.setUserInfo(json.toString());
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			@Override
			public String name() {
				return "setDoorbellLightEnable";
			}
		});
	}

	/**
	 * 获取设备信息
	 */
	public void getDeviceInfo(final String uid) {
		// Unlike the other requests there is no empty-uid guard, and all work, including the buddy
		// lookup, happens later on the engine.
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				// The buddy list is read when the task runs, not when getDeviceInfo is called, so
				// a device added in between is still found.
				Map<String , Buddy> buddies = session.getBuddyList();
				if (buddies == null) {
					DebugLog.logError("setting","get device info, buddies is null.");
					return;
				}
				Buddy buddy = buddies.get(uid);
				JSONObject json = new JSONObject();
				// An unknown uid only logs an error, and nothing is sent.
				if (buddy == null) {
					DebugLog.logError("setting", "get device info. buddy is null. buddy.uid: ",uid);
				} else {
					// The request goes straight to the device's own session, with from and to
					// taken from the ConnectInfo, not through session.setUserInfo like the other
					// methods.
					ConnectInfo sender = session.createSender(buddy);
					// A null sender ends the task after a log line; nothing is retried.
					if (sender == null) {
						DebugLog.logError("setting", "sender is error. get device info is failed");
						return;
					}
					JSONObject deviceInfo = json;
					try {
						deviceInfo.put("method", "deviceinfo");
						deviceInfo.put("from", sender.host);
						deviceInfo.put("to", sender.path);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						// The request goes over the device's own session; an IOException is
						// printed and the request is lost.
						sender.session.send(deviceInfo.toString());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public String name() {
                                  return "getDeviceInfo";
                            }
			});
		}

	/**
	 * Sends restart_device through the same scheduled setUserInfo path as the alarm requests.
	 */
	public void restartDevice(String uid) {
		if (StringUtils.isEmpty(uid)) {
			return;
		}
		// Built on the caller's thread with only method, from and to, like getAlarmSettings.
		final JSONObject jsobj = new JSONObject();
		try {
			jsobj.put("method", "restart_device");
			jsobj.put("from", session.getUserId());
			jsobj.put("to", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				try {
					session.setUserInfo(jsobj.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public String name() {		return "restartDevice";}
}
                    );
	}

	/**
	 * 设置门铃铃声
	 * @param uid
	 * @param ringtone
	 */
	public void setDoorBellRing(String uid, final int ringtone) {

		if (StringUtils.isEmpty(uid)) {
			return ;
		}
		final JSONObject json = new JSONObject();
		try {
			json.put("method", "set_doorbell_ring");
			json.put("from", session.getUserId());
			json.put("to", uid);
			// ringtone is written unchanged and sent through the same scheduled setUserInfo call
			// as the alarm requests.
			json.put("ringtone", ringtone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.scheduleTask(new NamedTask() {
			@Override
			public void run() {
				try {
					session.setUserInfo(json.toString());
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

			@Override
			public String name() {
				return "setDoorBellRing";
			}
		});

	}
}
