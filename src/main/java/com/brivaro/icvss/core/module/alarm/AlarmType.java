/*
 * Each constant carries a fixed public int code: PIR_VIDEO is 1 and PIR_ZIP is 2.
 */
package com.brivaro.icvss.core.module.alarm;

/**
 * Kind of file an alarm carries ("type" of an alarm message). Other codes are single pictures.
 */
public enum AlarmType {
	PIR_VIDEO(1),
	PIR_ZIP(2);

	public final int code;

	AlarmType(int code) {
		this.code = code;
	}
}
