/*
 * Success carries no data; failure hands back a Result object.
 */
package com.brivaro.icvss.core.module.transport;

import com.brivaro.icvss.core.module.call.Result;

/**
 * Outcome of a transport negotiation for one call.
 */
public interface NegotiationCallback {
	void onSuccess();

	void onError(Result result);
}
