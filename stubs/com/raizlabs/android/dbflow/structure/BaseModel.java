// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow.structure.BaseModel): superclass of the generated-style models; they are stored through FlowManager.getModelAdapter, written from this project's callers.
package com.raizlabs.android.dbflow.structure;

/**
 * Empty here, unlike DBFlow's BaseModel, which has save, update, delete, exists and load.
 */
public class BaseModel {
}
