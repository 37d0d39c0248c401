/*
 * Channel description for a camera, used to get its stream address. It holds an id, a name, a
 * status, a label, a sub-platform flag, a protocol type, a path and a network address, with field
 * names that match the JSON keys in the sample comment.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:摄像头webRTC获取rtsp地址的bean
 */
public class ChannelInfo implements Serializable{

    /**
     * chan_id : chan700002
     * chan_name : IPC700002
     * status : 0
     * label_name :
     * is_sub_platform : 0
     * protocol_type : 12
     * absolute_path : ["house","room1"]
     * ipc_net_addr :
     */

    private String chan_id;
    private String chan_name;
    private int status;
    /**
     * Typed as Object, so whatever JSON value arrives is kept as is. Callers must check its
     * runtime type before use.
     */
    private Object label_name;
    private int is_sub_platform;
    private int protocol_type;
    /**
     * The path as separate segments, e.g. ["house","room1"] in the sample.
     */
    private List<String> absolute_path;
    private String ipc_net_addr;

    public String getChan_id() {
        return chan_id;
    }

    public void setChan_id(String chan_id) {
        this.chan_id = chan_id;
    }

    public String getChan_name() {
        return chan_name;
    }

    public void setChan_name(String chan_name) {
        this.chan_name = chan_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getLabel_name() {
        return label_name;
    }

    public void setLabel_name(Object label_name) {
        this.label_name = label_name;
    }

    public int getIs_sub_platform() {
        return is_sub_platform;
    }

    public void setIs_sub_platform(int is_sub_platform) {
        this.is_sub_platform = is_sub_platform;
    }

    public int getProtocol_type() {
        return protocol_type;
    }

    public void setProtocol_type(int protocol_type) {
        this.protocol_type = protocol_type;
    }

    public List<String> getAbsolute_path() {
        return absolute_path;
    }

    public void setAbsolute_path(List<String> absolute_path) {
        this.absolute_path = absolute_path;
    }

    public String getIpc_net_addr() {
        return ipc_net_addr;
    }

    public void setIpc_net_addr(String ipc_net_addr) {
        this.ipc_net_addr = ipc_net_addr;
    }
}
