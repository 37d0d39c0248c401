/*
 * Mutable, Serializable holder for a tag entry with ids, a sort value, a checked flag and an icon
 * address, read and written through unchecked accessors.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class SortBean implements Serializable {
    private int id;
    private String tagName;//标签名字
    private int c_family_id;//家庭id
    private int c_familyroom_id;
    /**
     * establish is a long while the ids are ints, and every one of them reads 0 when unset.
     */
    private long establish;
    private int sortvalue;//排序值
    /**
     * checked is a standalone flag, not linked to any other field.
     */
    private boolean checked;
    private String iconAddress;

    public int getC_family_id() {
        return c_family_id;
    }

    public void setC_family_id(int c_family_id) {
        this.c_family_id = c_family_id;
    }

    public int getC_familyroom_id() {
        return c_familyroom_id;
    }

    public void setC_familyroom_id(int c_familyroom_id) {
        this.c_familyroom_id = c_familyroom_id;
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
     * sortvalue is stored as given; nothing in this class sorts or compares beans by it.
     */
    public int getSortvalue() {
        return sortvalue;
    }

    public void setSortvalue(int sortvalue) {
        this.sortvalue = sortvalue;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getIconAddress() {
        return iconAddress;
    }

    public void setIconAddress(String iconAddress) {
        this.iconAddress = iconAddress;
    }
}
