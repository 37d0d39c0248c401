/*
 * Plain two-value enum whose constants carry no codes or extra data.
 */
package com.brivaro.icvss.core.iface;

/**
 * Which side of a call this client plays: the phone app (CLIENT) or the camera (DEVICE).
 */
public enum ICVSSRoleType {
	CLIENT,
	DEVICE
}
