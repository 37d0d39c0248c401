/*
 * Keeps a shared in-memory list of AppCompatActivity instances that callers add and remove,
 * reachable through an eagerly created singleton.
 */
package com.gardador.wehome.utils;

import android.support.v7.app.AppCompatActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * 将所有的Activity都添加到List集合
 */
public class ActivityCollector {
    private static ActivityCollector instance = new ActivityCollector();
    /**
     * A static, unsynchronized LinkedList. Duplicates are kept, and remove drops only the first
     * equal entry.
     */
    private static List< AppCompatActivity > activities = new LinkedList<>();

    private ActivityCollector() {
    }

    public static ActivityCollector getInstance() {
        return instance;
    }

    public void addActivity( AppCompatActivity activity ) {
        activities.add( activity );
    }

    public void removeActivity( AppCompatActivity activity ) {
        activities.remove( activity );
    }

    public List< AppCompatActivity > getActivities() {
        // Returns the live list, so changes made by callers alter the collector itself.
        return activities;
    }
}
