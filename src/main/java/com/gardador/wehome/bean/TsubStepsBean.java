/*
 * Serializable holder for one sub-step record with an id, t_step_id, controller, an establish
 * value and two text fields, all read and written through plain accessors; the field names match
 * the keys in the sample block.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class TsubStepsBean implements Serializable {

    /**
     * controller : 1
     * establish : 12345
     * id : 1
     * labelname : sdfsfd
     * name : sdsffdds
     * t_step_id : 1
     */

    private int controller;
    /**
     * establish is a long and the other numeric fields are ints; all of them read 0 when unset.
     */
    private long establish;
    private int id;
    private String labelname;
    private String name;
    private int t_step_id;

    public int getController() {
        return controller;
    }

    public void setController(int controller) {
        this.controller = controller;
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

    /**
     * labelname and name are separate strings; setting one leaves the other unchanged, and either
     * can be null.
     */
    public String getLabelname() {
        return labelname;
    }

    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getT_step_id() {
        return t_step_id;
    }

    public void setT_step_id(int t_step_id) {
        this.t_step_id = t_step_id;
    }
}
