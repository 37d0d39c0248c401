/*
 * Holds one province row for DBFlow: an integer id and a name.
 */
package com.gardador.wehome.widget.jdaddressselector.b;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 省数据
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Province extends BaseModel {

    public int id;

    public String name;
}
