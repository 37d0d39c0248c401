/*
 * Serializable holder for one comment record, with scalar fields plus two nested lists: tsubSteps
 * of TsubStepsBean and tworkordercommentEnclosures of TworkordercommentEnclosuresBean, matching
 * the sample block. The accessors store and return values unchanged, and the lists are shared by
 * reference rather than copied.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class TworkOrderCommentsBean implements Serializable {


    /**
     * content : 123@456
     * establish : 12345
     * id : 1
     * power_id : 1
     * star : 1
     * t_workorder_id : 1
     * universal_id : 1
     * tsubSteps : [{"controller":1,"establish":12345,"id":1,"labelname":"sdfsfd","name":"sdsffdds","t_step_id":1}]
     * tworkordercommentEnclosures : [{"address":"123","establish":12345,"id":1,"t_workordercomment_id":1}]
     */

    private String content;
    private long establish;
    private int id;
    private int power_id;
    /**
     * setStar performs no range check, so any int is stored.
     */
    private int star;
    private int t_workorder_id;
    private int universal_id;
    /**
     * Both lists are null until they are set, so callers must test for null before iterating.
     */
    private List<TsubStepsBean> tsubSteps;
    private List<TworkordercommentEnclosuresBean> tworkordercommentEnclosures;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getPower_id() {
        return power_id;
    }

    public void setPower_id(int power_id) {
        this.power_id = power_id;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getT_workorder_id() {
        return t_workorder_id;
    }

    public void setT_workorder_id(int t_workorder_id) {
        this.t_workorder_id = t_workorder_id;
    }

    public int getUniversal_id() {
        return universal_id;
    }

    public void setUniversal_id(int universal_id) {
        this.universal_id = universal_id;
    }

    /**
     * Returns the held list itself, so edits made through it change this bean's steps.
     */
    public List<TsubStepsBean> getTsubSteps() {
        return tsubSteps;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setTsubSteps(List<TsubStepsBean> tsubSteps) {
        this.tsubSteps = tsubSteps;
    }

    public List<TworkordercommentEnclosuresBean> getTworkordercommentEnclosures() {
        return tworkordercommentEnclosures;
    }

    public void setTworkordercommentEnclosures(List<TworkordercommentEnclosuresBean> tworkordercommentEnclosures) {
        this.tworkordercommentEnclosures = tworkordercommentEnclosures;
    }
}
