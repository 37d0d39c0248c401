package com.gardador.wehome.bean;

import java.io.Serializable;

/**
 * Service period of a home or account, in days used and days left.
 */
public class ServiceBean implements Serializable {
    private int remainDay;
    private int userDay;
    public int getRemainDay() { return remainDay; }
    public int getUserDay() { return userDay; }
}
