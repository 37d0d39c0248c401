/*
 * Serializable holder for a review record with content text, an establish long, its id and
 * t_workorder_id, using plain accessors; the field names match the sample block.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class TworkorderUserReviewsBean implements Serializable {

    /**
     * content : 123@456
     * establish : 12345
     * id : 1
     * t_workorder_id : 1
     */

    private String content;
    private long establish;
    private int id;
    /**
     * An unchecked int; no lookup of the referenced record happens in this class.
     */
    private int t_workorder_id;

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

    public int getT_workorder_id() {
        return t_workorder_id;
    }

    public void setT_workorder_id(int t_workorder_id) {
        this.t_workorder_id = t_workorder_id;
    }
}
