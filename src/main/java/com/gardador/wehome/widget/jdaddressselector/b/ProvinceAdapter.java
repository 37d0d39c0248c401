/*
 * Maps Province objects to and from the `Province` SQLite table through DBFlow, using just two
 * columns, id and name. The Property constants name those columns for query building, and
 * getProperty resolves a column name to one of them. Each bind method fills the numbered
 * placeholders of its matching fixed query string in column order. loadFromCursor reads a row back
 * into a Province, and id alone identifies a row for exists, update and delete.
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
 * Model adapter for the {@code Province} table.
 */
public final class ProvinceAdapter extends ModelAdapter<Province> {
  public static final Property<Integer> ID = new Property<>(Province.class, "id");

  public static final Property<String> NAME = new Property<>(Province.class, "name");

  /**
   * The order id, name matches the creation and insert column lists.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID,NAME};

  public ProvinceAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Province> getModelClass() {
    return Province.class;
  }

  @Override
  public final String getTableName() {
    return "`Province`";
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first makes name and `name` resolve alike. Anything other than id or name throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return ID;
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
  public final void bindToInsertValues(ContentValues values, Province model) {
    values.put("`id`", model.id);
    values.put("`name`", model.name != null ? model.name : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Province model, int start) {
    // With start 0 the id goes to placeholder 1 and the name to placeholder 2.
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.name);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Province model) {
    // The update query has three placeholders: id and name for the SET, then id again for the
    // WHERE. So the row to change is found by model.id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindLong(3, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Province model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Province model) {
    // A missing or NULL column leaves the cursor default: 0 for id and null for name.
    model.id = cursor.getIntOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final boolean exists(Province model, DatabaseWrapper wrapper) {
    // Returns true when a count of rows whose id equals model.id is above zero.
    return SQLite.selectCountOf()
    .from(Province.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Province model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table is already there, so a column change does
    // not reach an existing table.
    return "CREATE TABLE IF NOT EXISTS `Province`(`id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Province`(`id`,`name`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Province` SET `id`=?,`name`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Province` WHERE `id`=?";
  }

  @Override
  public final Province newInstance() {
    return new Province();
  }
}
