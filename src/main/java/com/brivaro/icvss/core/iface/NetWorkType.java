/*
 * Enum with a single constant and no fields, so INTENT is its only value.
 */
package com.brivaro.icvss.core.iface;

/**
 * How the client reaches the servers; INTENT is the internet route.
 */
public enum NetWorkType {
	INTENT
}
