/*
 * Holds one device's alarm settings as int fields plus a ringtone name. Six of the fields are read
 * and written through getter and setter pairs, and toString prints every field, including the two
 * without accessors, on one bracketed line.
 */
package com.brivaro.icvss.core.module.alarm2;

/**
 * 描述：设备报警设置的Bean
 */
public class AlarmSettingInfo {
	private int senseTime;
	private int senseSensitivity;
	private int ringtone;
	private int volume;
	private int captureNum;
	private int format;
	/**
	 * Still printed by toString under the label capture_enable, so removing the field changes that
	 * output too.
	 */
	@Deprecated
	private int captureEnable;
	private String ringtoneName;
	public int getSenseTime() {
		return senseTime;
	}
	public void setSenseTime(int senseTime) {
		this.senseTime = senseTime;
	}
	public int getSenseSensitivity() {
		return senseSensitivity;
	}
	public void setSenseSensitivity(int senseSensitivity) {
		this.senseSensitivity = senseSensitivity;
	}
	public int getRingtone() {
		return ringtone;
	}
	public void setRingtone(int ringtone) {
		this.ringtone = ringtone;
	}
	public int getVolume() {
		return volume;
	}
	public void setVolume(int volume) {
		this.volume = volume;
	}
	public int getCaptureNum() {
		return captureNum;
	}
	public void setCaptureNum(int captureNum) {
		this.captureNum = captureNum;
	}
	public int getFormat() {
		return format;
	}
	public void setFormat(int format) {
		this.format = format;
	}
	/**
	 * The labels mix camelCase for senseTime with underscore names for the rest, so text that
	 * parses this output must match these exact labels rather than the field names.
	 */
	@Override
	public String toString() {
		return "AlarmSettingInfo [senseTime=" + senseTime
				+ ", sense_sensitivity=" + senseSensitivity + ", ringtone="
				+ ringtone + ", volume=" + volume + ", capture_enable="
				+ captureEnable + ", capture_num=" + captureNum + ", format="
				+ format + ", ringtone_name=" + ringtoneName + "]";
	}
	
}
