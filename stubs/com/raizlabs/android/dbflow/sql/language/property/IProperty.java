// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow.sql.language.property.IProperty): a column of a table, written from this project's callers.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * Empty here, unlike DBFlow, where IProperty declares column operations such as aliasing.
 */
public interface IProperty {
}
