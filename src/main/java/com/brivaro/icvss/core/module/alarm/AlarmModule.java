/*
 * Builds JSON requests for listing alarms or ringtones and for deleting them, then hands each
 * request to the engine as a named task that sends it over the client connection. Each request is
 * built on the caller's thread, and only the send runs inside the scheduled task. Replies routed
 * to this handler are passed to the registered listener as their JSON object. setListener must be
 * called before any message reaches handle.
 */
package com.brivaro.icvss.core.module.alarm;

import com.brivaro.icvss.api.SessionListener;
import com.brivaro.icvss.core.iface.MessageHandler;
import com.brivaro.icvss.core.impl.EngineMessage;
import com.brivaro.icvss.core.impl.ICVSSClient;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.NamedTask;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmModule implements MessageHandler {
    private SessionListener handler = null;
    private ICVSSClient connection = null;
    private ICVSSEngineImpl engine;

    public AlarmModule(ICVSSClient connection, ICVSSEngineImpl engine) {
        this.connection = connection;
        this.engine = engine;
    }

    public void setListener(SessionListener listener) {
        this.handler = listener;
    }

    /**
     * A ring value of 1 selects "ringlist", and any other value, 0 included, selects "almlist".
     * start, end, offset, limit and devid are sent unchanged, so paging is handled entirely by the
     * receiver.
     */
    public void getAlarmList(String devId, long start, long end, int offset, int limit, int ring) {
        final JSONObject obj = new JSONObject();
        try {
            if(ring == 1) {
                obj.put("method", "ringlist");
            } else {
                obj.put("method", "almlist");
            }
            obj.put("start", start);
            obj.put("end", end);
            obj.put("offset", offset);
            obj.put("limit", limit);
            obj.put("devid", devId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is final so the anonymous task can capture it. An IOException from
        // setUserInfo is only printed, so the caller never learns whether the send failed.
        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try {
                    connection.setUserInfo(obj.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String name() {
                return "getAlarmList";
            }
        });

    }

    /**
     * "delall" is always sent. "bid" is added only when it is non-null. "fid" is added only when
     * fids is non-null, in array order, so an empty array sends an empty "fid" list and a null
     * array sends no "fid" key at all.
     */
    public void deleteRingtones(final int delAll, final String[] fids, final String bid) {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("method", "delring");
            obj.put("delall", delAll);
            if (bid != null)
                obj.put("bid", bid);
            if(fids != null) {
                JSONArray ids = new JSONArray();
                for(int i = 0; i < fids.length; i++) {
                    ids.put(fids[i]);
                }
                obj.put("fid", ids);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try {
                    connection.setUserInfo(obj.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String name() {
                return "delring";
            }
        });

    }

    /**
     * Same shape as deleteRingtones, but uses method "delalm" and puts the ids under "aid". For
     * example, aids {"a1","a2"} with bid null sends method, delall and aid ["a1","a2"].
     */
    public void deleteAlarms(final int delAll, final String[] aids, final String bid) {
        final JSONObject obj = new JSONObject();
        try {
            obj.put("method", "delalm");
            obj.put("delall", delAll);
            if (bid != null)
                obj.put("bid", bid);
            if(aids != null) {
                JSONArray ids = new JSONArray();
                for(int i = 0; i < aids.length; i++) {
                    ids.put(aids[i]);
                }
                obj.put("aid", ids);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        engine.scheduleTask(new NamedTask() {
            @Override
            public void run() {
                try {
                    connection.setUserInfo(obj.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String name() {
                return "delalm";
            }
        });

    }

    @Override
    public void handle(EngineMessage msg) {
        JSONObject obj = msg.json;
        handler.onMessage(obj);
    }

}
