/*
 * Response for all scene modes: ResultBean plus a data list of ModelScenceBean.
 */
package com.gardador.wehome.bean;

import java.util.List;

/**
 * Describe:所有的情景模式访问返回的结果
 */
public class AllModel extends ResultBean {

    private List<ModelScenceBean> data;

    public List<ModelScenceBean> getData() {
        return data;
    }

    public void setData(List<ModelScenceBean> data) {
        this.data = data;
    }

}
