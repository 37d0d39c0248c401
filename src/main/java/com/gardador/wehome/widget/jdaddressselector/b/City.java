/*
 * Holds one city row for DBFlow: its id, its province id and its name.
 */
package com.gardador.wehome.widget.jdaddressselector.b;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 城市数据
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class City extends BaseModel {

    public int id;

    public int provinceId;

    public String name;
}
