/*
 * Holds one county row for DBFlow: its id, its city id and its name.
 */
package com.gardador.wehome.widget.jdaddressselector.b;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 区、县数据
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class County extends BaseModel {

    public int id;

    public int cityId;

    public String name;
}
