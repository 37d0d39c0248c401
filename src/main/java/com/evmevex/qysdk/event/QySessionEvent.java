/*
 * Declares callbacks for device status, channel status, alarms and session disconnection.
 */
package com.evmevex.qysdk.event;

public interface QySessionEvent {
	void onDeviceStatus(String serial, int status, String info);
	void onDisConnect();
	void onAlarm(String info);
	void onChannelStatus(String serial, int status, String info);
}
