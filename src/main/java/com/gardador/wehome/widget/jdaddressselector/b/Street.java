/*
 * Holds one street row for DBFlow: its id, its county id and its name.
 */
package com.gardador.wehome.widget.jdaddressselector.b;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 街道数据
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Street extends BaseModel {

    public int id;

    public int countyId;

    public String name;
}
