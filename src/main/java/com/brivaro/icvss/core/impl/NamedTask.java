/*
 * A Runnable with a name, which the engine logs when its queue rejects the task.
 */
package com.brivaro.icvss.core.impl;

public abstract class NamedTask implements Runnable {
	public abstract String name();
}
