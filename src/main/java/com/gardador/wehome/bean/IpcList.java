/*
 * Holds a list of bind_chan and ipc_net_addr pairs; each pair is Serializable, being only two
 * strings, and only the address can be rewritten through its setter.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class IpcList {
    private List<IpcInfoBean> ipc_info;
    public List<IpcInfoBean> getIpc_info() { return ipc_info; }
    public static class IpcInfoBean implements Serializable {
        private String bind_chan;
        private String ipc_net_addr;
        public String getBind_chan() { return bind_chan; }
        public String getIpc_net_addr() { return ipc_net_addr; }
        public void setIpc_net_addr(String ipc_net_addr) { this.ipc_net_addr = ipc_net_addr; }
    }
}
