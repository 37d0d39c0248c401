/*
 * Runs a TCP client on its own thread. After a fixed 5-second wait it connects to host and port,
 * reports the result to uiHandler, and then turns this thread into a Looper thread. There,
 * socketHandler writes every message with what 0x345 to the socket. Other threads send text by
 * posting to socketHandler, which stays null until the connection succeeds and the Looper is
 * prepared.
 */
package com.gardador.wehome.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class SocketThread implements Runnable {
    BufferedReader reader = null;
    OutputStream writer = null;
    private Socket socket;
    private Handler uiHandler;
    private String host;
    private int port;

    public Handler socketHandler;

    public SocketThread(Handler handler, String host2, int port2) {
        this.uiHandler = handler;
        this.host = host2;
        this.port = port2;
    }

    /**
     * Delivers text to uiHandler under a what code: 0x124 reports a connection, and 0x123 reports
     * either failure.
     */
    public void postToUi(String str, int what) {
        Message uiMsg = new Message();
        uiMsg.what = what;
        uiMsg.obj = str;
        uiHandler.sendMessage(uiMsg);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
            socket = new Socket(host, port);
            postToUi("连接成功", 0x124);
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer = socket.getOutputStream();

            Looper.prepare();
            socketHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0x345) {
                        try {
                            // Each message's obj is sent as text with CRLF appended, UTF-8
                            // encoded. A write error is printed, and the handler keeps serving
                            // later messages.
                            writer.write((msg.obj.toString() + "\r\n").getBytes("utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // Blocks here dispatching socketHandler messages until the Looper quits, so run does
            // not return while the connection is in use.
            Looper.loop();
        } catch (SocketTimeoutException e1) {
            System.out.println("超时......");
            postToUi("超时......", 0x123);
            Logger.logDebug("超时......");
        } catch (Exception e) {
            e.printStackTrace();
            postToUi("请确认终端页面右下角AP状态是否就绪!", 0x123);
            Logger.logDebug("请确认终端页面右下角AP状态是否就绪!");
        }
    }
}
