/*
 * Single-threaded event loop. dispatchMessage parses raw socket text into an EngineMessage and
 * queues it, and run takes events one at a time, handing each message to the handler registered
 * for its method or to the fallback. Tasks reach the same queue directly through scheduleTask, or
 * after a delay through a java.util.Timer, so all handlers and tasks run on this thread, one after
 * another. The queue holds at most 1000 events, and every producer uses a non-blocking offer that
 * logs and drops the event when the queue is full.
 */
package com.brivaro.icvss.core.impl;

import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.socket.Connection;
import com.brivaro.icvss.util.DebugLog;

public class ICVSSEngineImpl extends Thread {

	private enum EventType {
		UNKNOWN,
		MSG,         // payload : EngineMessage
		BIN,
		QUIT,
		TASK,        // payload : NamedTask
	}

	private class EngineEvent {
		public EventType type = EventType.UNKNOWN;
		public Object payload = null;
	}

	private MessageHandler fallbackHandler = null;
	private HashMap<String, MessageHandler> handlersByMethod = new HashMap<String, MessageHandler>();
	private HashMap<NamedTask, MessageHandler> handlersByTask = new HashMap<NamedTask, MessageHandler>();

	private BlockingQueue<EngineEvent> eventQueue = new LinkedBlockingQueue<EngineEvent>(1000);
	private Timer   timer  = new Timer();

	public enum Status {
		IDLE,
		WAITING,
		HANDLING_MSG,
		HANDLING_TASK,
		QUITING,
		STOPPED,
	}

	private Status status = Status.IDLE;

	private EngineEvent currentEvent = null;

	public void setFallbackHandler(MessageHandler handler) {
		fallbackHandler = handler;
	}

	//接收到一条socket消息，并且组装成engine消息，然后添加到主队列
    // sender为连接对象,发送消息时使用的连接对象
	public void dispatchMessage(Connection sender, SocketAddress address, String buf) {
		EngineEvent event = new EngineEvent();
		EngineMessage msg = new EngineMessage();

        //设置engine消息内容
		try {
			// A parse failure is caught below and drops the message before anything is queued.
			msg.json   = new JSONObject(buf);
			msg.method = msg.json.optString("method", null);
			if (msg.method == null) {  // 没有method的消息，丢弃
				DebugLog.logWarn("engine", "warning, not found method segment");
			    return;
			}
			msg.address = address;
			msg.sender  = sender;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

        //设置主队列消息事件类型及内容
		event.type    = EventType.MSG;
		event.payload = msg;

        //添加到主队列中
		if (eventQueue.offer(event) == false) {
			DebugLog.logError("engine", "dispatchMessage failed, engine's queue is full, method: ", msg.method);
		}
	}

	public void registerHandler(String method, MessageHandler handler) {
		handlersByMethod.put(method, handler);
	}

	public void scheduleTask(NamedTask task) {
		EngineEvent event = new EngineEvent();
		event.type    = EventType.TASK;
		event.payload = task;
		if (eventQueue.offer(event) == false) {
			DebugLog.logError("engine", "schedule task failed, engine's queue is full, task name: ", task.name());
		}
	}

	/**
	 * The Timer thread only enqueues the task when the delay expires; the task itself runs later
	 * on the engine thread. This throws IllegalStateException once shutdown has cancelled the
	 * timer.
	 */
	public TimerTask scheduleDelayed(NamedTask task, int delay) {
		DelayedTask delayed = new DelayedTask(task);
		timer.schedule(delayed, delay);
		return delayed;
	}

    /**
     * 主队列消息分发
     */
	@Override
	public void run() {
		EngineEvent event = null;
		boolean stop = false;

		while (!stop) {

			try {

				event = null;
				status = Status.WAITING;

				//取主队列中消息
				event = eventQueue.take();

				//当前处理的消息
				currentEvent = event;

			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt while waiting also ends the loop, with stop still false.
				break;
			}

			if (event.type == EventType.MSG) {

				status = Status.HANDLING_MSG;

				dispatchEvent(event);

			} else {

				switch (event.type) {
				case QUIT:
					status = Status.QUITING;
					stop   = true;
					break;

				case TASK:
					// Tasks run outside any try block, so an exception from a task leaves run()
					// and ends the loop, unlike message handlers, whose exceptions dispatchEvent
					// catches.
					status = Status.HANDLING_TASK;
					((NamedTask)event.payload).run();
					break;

				// BIN and UNKNOWN events are not handled; they are only logged.
				default:
					DebugLog.logWarn("engine", "[ICVSSEngineImpl] warning, unknown event: ", event.type);
					break;
				}
			}

			currentEvent = null;
		}

		status = Status.STOPPED;

		DebugLog.logInfo("engine", "engine run is exit, stop: ", stop, "\t is: ", isInterrupted());
	}

	/**
	 * Cancelling the timer discards delayed tasks that have not fired yet. QUIT is queued behind
	 * pending events, so those are still handled first; if the queue is full, QUIT is dropped and
	 * the loop keeps running.
	 */
	public void shutdown() {
		timer.cancel();

		EngineEvent event = new EngineEvent();
		event.type = EventType.QUIT;
		if (eventQueue.offer(event) == false) {
			DebugLog.logError("engine", "schedule task failed, engine's queue is full, task name: ");
		}
	}

	private void dispatchEvent(EngineEvent event) {


		try {
			//取分发消息内容
			EngineMessage engineMsg = (EngineMessage)event.payload;

			//根据消息key分发获取消息
			MessageHandler msgHandler = handlersByMethod.get(engineMsg.method);
			// A registered handler takes precedence; the fallback only sees methods with no entry.
			if (msgHandler != null) {

                //使用消息处理实例处理消息
				msgHandler.handle(engineMsg);
			} else {
				if (fallbackHandler == null) {
					DebugLog.logWarn("engine", "unknown method: ", engineMsg.method);
				 } else {
					fallbackHandler.handle(engineMsg);
				 }
			}
		} catch (Exception e) {
			// Handler exceptions are caught here, so one bad message does not stop the loop.
			e.printStackTrace();
		}
	}

	private class DelayedTask extends TimerTask {
		NamedTask task;

		public DelayedTask(NamedTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			scheduleTask(task);
		}
	}
}
