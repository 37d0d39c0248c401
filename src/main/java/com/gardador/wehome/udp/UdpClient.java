/*
 * Sends and receives UDP datagrams on pool threads for device search. start() takes the multicast
 * lock and posts a ReceiveTask, which binds port 7148, sets running and loops handing each
 * datagram's text to onReceive. search() needs running to be true; it posts a BroadcastTask that
 * sends a JSON search command to port 7149 over the same socket. stop() clears the listener,
 * releases the lock and closes the socket, so both loops exit at their next check of running.
 */
package com.gardador.wehome.udp;

import android.net.wifi.WifiManager;

import com.gardador.wehome.utils.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class UdpClient {
	private String localAddress;
	private DatagramSocket socket = null;
	private WifiManager.MulticastLock multicastLock;
	private boolean running;
	private int port = 7148;
	private UdpCallback listener;

	public UdpClient(String localAddress, WifiManager.MulticastLock multicastLock, UdpCallback listener) {
		this.localAddress = localAddress;
		this.multicastLock = multicastLock;
		this.listener = listener;
	}

	/**
	 * 停止监听UDP
	 */
	public void stop() {
		// Cleared first so that the null checks in the background tasks skip every later callback.
		listener = null;
		// The multicast lock is released whenever it is held, whether or not the client was
		// running yet.
		if (multicastLock != null && multicastLock.isHeld())
			multicastLock.release();
		if (running) {
			running = false;
			// Closing the socket makes a blocked receive throw; the receive loop logs it, sees
			// running is false and exits.
			if (socket != null) {
				socket.close();
				socket = null;
			}

			return;
		}
		Logger.logDebug("udpClient is not running.");
	}

	/**
	 * 开始UDP的监听
	 */
	public void start() {
		if (running) {
			return;
		}
		if (multicastLock != null)
			multicastLock.acquire();
		TaskRunner.post(new ReceiveTask());
	}

	/**
	 * 开始UDP服务的搜索
	 *
	 * @param broadcastAddress 广播地址
	 */
	public void search(String broadcastAddress) {
		// running is set later by ReceiveTask on another thread, so a search right after start()
		// can land in the else branch and get onError(0).
		if (running) {
			TaskRunner.post(new BroadcastTask(broadcastAddress));
		} else {
			Logger.logDebug("udpClient is not running!");
			if (listener != null) {
				listener.onError(0);
			}
		}
	}

	private class BroadcastTask implements Runnable {
		private String address;

		public BroadcastTask(String address) {
			this.address = address;
		}

		@Override
		public void run() {
			int i = 0;
			try {
				// Three sends, for example at 0 s, 3 s and 6 s, ending early once stop() clears
				// running.
				while (i < 3 && running) {
					Logger.logDebug("broadcastAddress:" + address);
					byte[] decodedByte = new byte[0];
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("FID", 1000);
						jsonObject.put("PID", 10001);
						jsonObject.put("CMD", "search");
						String jsonStr = jsonObject.toString();
						Logger.logDebug("jsonStr:" + jsonStr);
						decodedByte = jsonStr.getBytes();
					} catch (Exception e) {
						Logger.logDebug(e.getMessage());
					}
					// If building the JSON failed, decodedByte is still empty and a zero-length
					// packet goes out.
					DatagramPacket datagramPacket = new DatagramPacket(decodedByte, 0, decodedByte.length, InetAddress.getByName(address), 7149);
					try {
						socket.setBroadcast(true);
						socket.send(datagramPacket);
					} catch (IOException e) {
						Logger.logDebug(e.getMessage());
					}
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						Logger.logDebug(e.getMessage());
					}
					i++;
				}
			} catch (Exception e) {
				Logger.logDebug(e.getMessage());
				if (listener != null) {
					listener.onClosed();
				}
			} finally {
				// Runs on every exit, so onError(0) also follows three sends that all succeeded,
				// unless stop() has nulled the listener.
				if (listener != null) {
					listener.onError(0);
				}
			}
		}
	}

	private class ReceiveTask implements Runnable {
		@Override
		public void run() {
			try {
				// A new socket binds the wildcard address with address reuse; an existing one is
				// replaced by a socket bound to localAddress on the same port.
				if (socket == null) {
					socket = new DatagramSocket(null);
					socket.setReuseAddress(true);
					SocketAddress socketAddress = new InetSocketAddress(port);
					socket.bind(socketAddress);
				} else {
					socket = new DatagramSocket(port, InetAddress.getByName(localAddress));
				}
				// Set only after binding succeeds; the string event tells EventBus subscribers the
				// socket is ready.
				running = true;
				EventBus.getDefault().post("notify_gate_udpsend");
			} catch (UnknownHostException e) {
				Logger.logDebug(e.getMessage());
				running = false;
				if (listener != null) {
					listener.onClosed();
				}
			} catch (SocketException e) {
				Logger.logDebug(e.getMessage());
				running = false;
				if (listener != null) {
					listener.onClosed();
				}
			} catch (Exception e) {
				Logger.logDebug(e.getMessage());
				running = false;
				if (listener != null) {
					listener.onClosed();
				}
			}
			try {
				while (running) {
					byte[] buf = new byte[socket.getReceiveBufferSize()];
					DatagramPacket dp = new DatagramPacket(buf, buf.length);
					// The 3 s timeout makes receive return periodically, so the loop rechecks
					// running.
					socket.setSoTimeout(3 * 1000);
					try {
						socket.receive(dp);
						Logger.logDebug(new String(buf, 0, dp.getLength()));
						Logger.logDebug("address:" + dp.getAddress().toString());
						Logger.logDebug("socketAddress:" + dp.getSocketAddress().toString());
						if (listener != null) {
							listener.onReceive(new String(buf, 0, dp.getLength()));
						}
					} catch (IOException e) {
						// Timeouts and other I/O errors on a single receive are logged and the
						// loop goes on.
						Logger.logDebug(e.getMessage());
					}
				}
			} catch (SocketException e) {
				Logger.logDebug(e.getMessage());
				if (listener != null) {
					listener.onClosed();
				}
			} catch (Exception e) {
				Logger.logDebug(e.getMessage());
				if (listener != null) {
					listener.onClosed();
				}
			} finally {
				// Also reached after a failed bind, so a socket that was created but not bound is
				// still closed.
				if (socket != null)
					socket.close();
			}
		}
	}
}
