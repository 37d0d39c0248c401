/*
 * code() maps a number to a constant with a linear search over values(); for example, code(1)
 * gives ONLINE and code(5) gives UNKNOWN, as does code(-1).
 */
package com.brivaro.icvss.core.module.user;

/**
 * Presence of a buddy as sent in the "status" field; codes not listed here are UNKNOWN.
 */
public enum BuddyStatus {
	UNKNOWN(-1),
	OFFLINE(0),
	ONLINE(1);

	private final int code;

	BuddyStatus(int code) {
		this.code = code;
	}

	public static BuddyStatus code(int code) {
		for (BuddyStatus status : values()) {
			if (status.code == code) {
				return status;
			}
		}
		return UNKNOWN;
	}

	public boolean isOnline() {
		return this == ONLINE;
	}
}
