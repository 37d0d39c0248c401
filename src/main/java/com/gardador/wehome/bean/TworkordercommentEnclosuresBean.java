/*
 * Serializable holder for one enclosure of a comment record, shaped like
 * TmaintenanceReportEnclosuresBean except that its parent id field is t_workordercomment_id.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class TworkordercommentEnclosuresBean implements Serializable {


    /**
     * address : 123@456
     * establish : 12345
     * id : 1
     * t_workordercomment_id : 1
     */

    private String address;
    private long establish;
    private int id;
    /**
     * Stored as given; nothing here checks it against the id of a TworkOrderCommentsBean.
     */
    private int t_workordercomment_id;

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

    public int getT_workordercomment_id() {
        return t_workordercomment_id;
    }

    public void setT_workordercomment_id(int t_workordercomment_id) {
        this.t_workordercomment_id = t_workordercomment_id;
    }
}
