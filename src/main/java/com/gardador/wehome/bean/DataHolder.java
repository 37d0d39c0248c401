/*
 * Process-wide singleton that passes objects between activities by string key. It keeps only weak
 * references, so it never keeps a value alive on its own. getData returns the value once and then
 * clears that entry.
 */
package com.gardador.wehome.bean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity之间数据传递
 */

public class DataHolder {
    private static volatile DataHolder instance;
    private Map dataList = new HashMap();

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock mean
     * only one instance is ever created.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            synchronized (DataHolder.class) {
                if (instance == null) {
                    instance = new DataHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 传递数据
     *
     * @param key 传递数据的key
     */
    public void setData(String key, Object value) {
        // If nothing else holds the value, it can be garbage collected before it is read, and
        // getData then returns null.
        WeakReference<Object> d = new WeakReference<Object>(value);
        dataList.put(key, d);
    }

    /**
     * 获取数据
     *
     * @param key 需要获取数据的key
     */
    public Object getData(String key) {
        WeakReference<Object> reference = (WeakReference<Object>) dataList.get(key);
        if (reference != null) {
            Object result = reference.get();
            // Overwrites the entry with a reference to null, so a second read of the same key
            // returns null. The key itself stays in the map.
            setData(key, null);
            return result;
        }
        return null;
    }
}
