package com.brivaro.icvss.core.iface;

import com.brivaro.icvss.core.impl.EngineMessage;

/** Handle one engine message type */
public interface MessageHandler {
	
	/**
	 * Called on the engine thread, one message at a time. An exception thrown here is caught and
	 * printed by the engine.
	 */
	void handle(EngineMessage msg);
}
