/*
 * Wraps a result whose data is a list of InitBean.DataBean entries, reusing that element type
 * instead of declaring its own.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class HomeMember extends ResultBean {

    private List<InitBean.DataBean> data;

    public List<InitBean.DataBean> getData() {
        return data;
    }

    public void setData(List<InitBean.DataBean> data) {
        this.data = data;
    }

}
