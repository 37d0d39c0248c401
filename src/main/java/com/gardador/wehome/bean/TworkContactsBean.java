/*
 * Serializable holder that ties a contact name string to an id and a t_workorder_id, with plain
 * accessors and no check on the format of the name.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class TworkContactsBean implements Serializable {


    /**
     * id : 1
     * t_workorder_id : 1
     * workContactsname : 123@456
     */

    private int id;
    /**
     * A plain int with no check against any work order record; it reads 0 when unset.
     */
    private int t_workorder_id;
    private String workContactsname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getT_workorder_id() {
        return t_workorder_id;
    }

    public void setT_workorder_id(int t_workorder_id) {
        this.t_workorder_id = t_workorder_id;
    }

    public String getWorkContactsname() {
        return workContactsname;
    }

    public void setWorkContactsname(String workContactsname) {
        this.workContactsname = workContactsname;
    }
}
