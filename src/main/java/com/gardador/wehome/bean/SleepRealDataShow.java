/*
 * Serializable holder for an int named off and a list of SleepRealHrBr entries, both set and read
 * through plain accessors.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class SleepRealDataShow implements Serializable {


    private int off;
    private List<SleepRealHrBr> list;


    public List<SleepRealHrBr> getList() {
        return list;
    }

    public void setList(List<SleepRealHrBr> list) {
        this.list = list;
    }

    public int getOff() {
        return off;
    }

    public void setOff(int off) {
        this.off = off;
    }
}
