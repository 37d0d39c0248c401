/*
 * Maps Street objects to and from the `Street` SQLite table through DBFlow. The Property constants
 * stand for the id, county_id and name columns when building queries, and getProperty returns the
 * one that matches a given column name. The bind methods write model fields into the positional
 * placeholders of the fixed INSERT, UPDATE and DELETE strings, so any reordering must be done in
 * both places at once. loadFromCursor fills a Street from a row, and id is the only key used by
 * exists and getPrimaryConditionClause.
 */
package com.gardador.wehome.widget.jdaddressselector.b;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Model adapter for the {@code Street} table.
 */
public final class StreetAdapter extends ModelAdapter<Street> {
  public static final Property<Integer> ID = new Property<>(Street.class, "id");

  public static final Property<Integer> COUNTY_ID = new Property<>(Street.class, "county_id");

  public static final Property<String> NAME = new Property<>(Street.class, "name");

  /**
   * Keeps the table's column order: id, county_id, name.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID,COUNTY_ID,NAME};

  public StreetAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Street> getModelClass() {
    return Street.class;
  }

  @Override
  public final String getTableName() {
    return "`Street`";
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks only when absent, so county_id and `county_id` both match. An
    // unmatched name throws instead of returning null.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return ID;
      }
      case "`county_id`": {
        return COUNTY_ID;
      }
      case "`name`": {
        return NAME;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Street model) {
    values.put("`id`", model.id);
    values.put("`county_id`", model.countyId);
    values.put("`name`", model.name != null ? model.name : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Street model, int start) {
    // start offsets all three indices. With start 0 the values fill placeholders 1, 2 and 3 of the
    // insert query.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.countyId);
    statement.bindStringOrNull(3 + start, model.name);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Street model) {
    // The fourth bind is the WHERE id. Because it repeats model.id, the statement rewrites the row
    // that already has that id and cannot change its id.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.countyId);
    statement.bindStringOrNull(3, model.name);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Street model) {
    // Binds the single WHERE id placeholder of the delete query.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Street model) {
    // A column that is absent or NULL gives the cursor default: 0 for id and countyId, null for
    // name.
    model.id = cursor.getIntOrDefault("id");
    model.countyId = cursor.getIntOrDefault("county_id");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final boolean exists(Street model, DatabaseWrapper wrapper) {
    // True when at least one row has model.id.
    return SQLite.selectCountOf()
    .from(Street.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Street model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // county_id carries no foreign-key constraint, so a street may name a county id with no county
    // row. A duplicate id breaks the primary key on insert.
    return "CREATE TABLE IF NOT EXISTS `Street`(`id` INTEGER, `county_id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Street`(`id`,`county_id`,`name`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Street` SET `id`=?,`county_id`=?,`name`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Street` WHERE `id`=?";
  }

  @Override
  public final Street newInstance() {
    return new Street();
  }
}
