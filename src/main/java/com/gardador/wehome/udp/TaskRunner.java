/*
 * Runs posted tasks on one shared cached thread pool that adds threads as needed; a task posted
 * after the pool is shut down is only logged and never runs.
 */
package com.gardador.wehome.udp;

import com.gardador.wehome.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {

	private static ExecutorService executor = Executors.newCachedThreadPool();

	public static void post(Runnable task) {
		if (!executor.isShutdown()) {
			executor.execute(task);
		} else {
			Logger.logDebug("Taskpool is shutdown!");
		}
	}
}
