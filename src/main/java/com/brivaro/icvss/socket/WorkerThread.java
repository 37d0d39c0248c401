/*
 * stop sets the stop flag, interrupts the thread and joins it; with no thread set it does nothing.
 */
package com.brivaro.icvss.socket;

public class WorkerThread {
    private boolean stopped;
    private Thread thread;


    public void stop(){
        if (thread != null) {
            stopped = true;
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
