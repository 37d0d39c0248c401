/*
 * Serializable bean holding sensing time, capture count, sensitivity, volume, ringtone and format
 * as ints, with to, from and method strings, each exposed through a plain getter and setter that
 * stores values unchanged.
 */
package com.gardador.wehome.bean.brivaro;

import java.io.Serializable;

public class PirDetail implements Serializable {

    private String to;
    /**
     * Every int here is stored as given; no setter checks ranges, so zero or negative values pass
     * through.
     */
    private int sense_time;
    private int capture_num;
    private int sense_sensitivity;
    private int volume;
    /**
     * Only a number is kept for the ringtone; unlike BrivaroDetail there is no name field beside
     * it.
     */
    private int ringtone;
    private String method;
    private int format;
    /**
     * to, from and method are plain strings, as in BrivaroDetail.
     */
    private String from;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getSense_time() {
        return sense_time;
    }

    public void setSense_time(int sense_time) {
        this.sense_time = sense_time;
    }

    public int getCapture_num() {
        return capture_num;
    }

    public void setCapture_num(int capture_num) {
        this.capture_num = capture_num;
    }

    public int getSense_sensitivity() {
        return sense_sensitivity;
    }

    public void setSense_sensitivity(int sense_sensitivity) {
        this.sense_sensitivity = sense_sensitivity;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getRingtone() {
        return ringtone;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    /**
     * Returns the stored reference, null until setFrom runs.
     */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
