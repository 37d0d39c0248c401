/*
 * Serializable holder for one report record that combines scalar ids and text with a list of
 * TmaintenanceReportEnclosuresBean objects. The field names match the keys in the sample block
 * below, and the accessors store and return values unchanged.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class TmaintenanceReportBean implements Serializable {

    /**
     * establish : 12345
     * id : 1
     * mode : wefd
     * replaces : 1
     * solution : sdsf
     * t_additionalinfo_id : 1
     * t_faultreason_id : 1
     * t_singletype_id : 1
     * t_workorder_id : 1
     * tmaintenanceReportEnclosures : [{"address":"123","establish":12345,"id":1,"t_maintenancereport_id":1}]
     */

    private long establish;
    private int id;
    private String mode;
    private int replaces;
    private String solution;
    /**
     * The t_..._id fields are plain ints with no lookup behind them; an unset one reads 0, the
     * same as a stored 0.
     */
    private int t_additionalinfo_id;
    private int t_faultreason_id;
    private int t_singletype_id;
    private int t_workorder_id;
    /**
     * Null until set; a missing list and an empty list are different states, so callers should
     * check for null before iterating.
     */
    private List<TmaintenanceReportEnclosuresBean> tmaintenanceReportEnclosures;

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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }


    public int getReplaces() {
        return replaces;
    }

    public void setReplaces(int replaces) {
        this.replaces = replaces;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public int getT_additionalinfo_id() {
        return t_additionalinfo_id;
    }

    public void setT_additionalinfo_id(int t_additionalinfo_id) {
        this.t_additionalinfo_id = t_additionalinfo_id;
    }

    public int getT_faultreason_id() {
        return t_faultreason_id;
    }

    public void setT_faultreason_id(int t_faultreason_id) {
        this.t_faultreason_id = t_faultreason_id;
    }

    public int getT_singletype_id() {
        return t_singletype_id;
    }

    public void setT_singletype_id(int t_singletype_id) {
        this.t_singletype_id = t_singletype_id;
    }

    public int getT_workorder_id() {
        return t_workorder_id;
    }

    public void setT_workorder_id(int t_workorder_id) {
        this.t_workorder_id = t_workorder_id;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing elements through it changes
     * this bean.
     */
    public List<TmaintenanceReportEnclosuresBean> getTmaintenanceReportEnclosures() {
        return tmaintenanceReportEnclosures;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list are
     * seen here too.
     */
    public void setTmaintenanceReportEnclosures(List<TmaintenanceReportEnclosuresBean> tmaintenanceReportEnclosures) {
        this.tmaintenanceReportEnclosures = tmaintenanceReportEnclosures;
    }

}
