/*
 * Serializable holder for one enclosure record with an address string, an establish long, its own
 * id and t_maintenancereport_id; the field names match the keys in the sample block.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class TmaintenanceReportEnclosuresBean implements Serializable {

    /**
     * address : 123
     * establish : 12345
     * id : 1
     * t_maintenancereport_id : 1
     */

    private String address;
    private long establish;
    private int id;
    /**
     * Stored as given; nothing here checks it against the id of any TmaintenanceReportBean.
     */
    private int t_maintenancereport_id;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getEstablish() {
        return establish;
    }

    public void setEstablish(long establish) {
        this.establish = establish;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getT_maintenancereport_id() {
        return t_maintenancereport_id;
    }

    public void setT_maintenancereport_id(int t_maintenancereport_id) {
        this.t_maintenancereport_id = t_maintenancereport_id;
    }
}
