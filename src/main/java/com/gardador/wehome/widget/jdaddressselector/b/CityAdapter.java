/*
 * Maps City objects to and from the `City` SQLite table through DBFlow. The static Property
 * constants name the three columns for building queries, and getProperty turns a column name into
 * one of them. The bind methods fill the placeholders of the fixed INSERT, UPDATE and DELETE
 * strings in the same column order, so a bind method and its query string must change together.
 * loadFromCursor fills a City from a result row, and exists and getPrimaryConditionClause find a
 * row by id alone.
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
 * Model adapter for the {@code City} table.
 */
public final class CityAdapter extends ModelAdapter<City> {
  public static final Property<Integer> ID = new Property<>(City.class, "id");

  public static final Property<Integer> PROVINCE_ID = new Property<>(City.class, "province_id");

  public static final Property<String> NAME = new Property<>(City.class, "name");

  /**
   * The order id, province_id, name matches the column order of the creation and insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID,PROVINCE_ID,NAME};

  public CityAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<City> getModelClass() {
    return City.class;
  }

  @Override
  public final String getTableName() {
    return "`City`";
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets a bare name such as id and an already quoted `id` both match the cases
    // below. Any other name throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return ID;
      }
      case "`province_id`": {
        return PROVINCE_ID;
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
  public final void bindToInsertValues(ContentValues values, City model) {
    values.put("`id`", model.id);
    values.put("`province_id`", model.provinceId);
    values.put("`name`", model.name != null ? model.name : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, City model, int start) {
    // start shifts every index. With start 0 the values go to placeholders 1 to 3 of the insert
    // query.
    statement.bindLong(1 + start, model.id);
    statement.bindLong(2 + start, model.provinceId);
    statement.bindStringOrNull(3 + start, model.name);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, City model) {
    // Fills the four placeholders of getUpdateStatementQuery. The fourth is the WHERE id, so the
    // row is found by model.id and the SET writes that same id back.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.provinceId);
    statement.bindStringOrNull(3, model.name);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, City model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, City model) {
    // A missing or NULL column falls back to the cursor default: 0 for the int fields and null for
    // name.
    model.id = cursor.getIntOrDefault("id");
    model.provinceId = cursor.getIntOrDefault("province_id");
    model.name = cursor.getStringOrDefault("name");
  }

  @Override
  public final boolean exists(City model, DatabaseWrapper wrapper) {
    // Counts the rows that match the id clause and returns true when the count is above zero.
    return SQLite.selectCountOf()
    .from(City.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(City model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Only id is the key, and province_id has no foreign-key constraint, so the table does not
    // check that the province exists. IF NOT EXISTS leaves an existing table as it is.
    return "CREATE TABLE IF NOT EXISTS `City`(`id` INTEGER, `province_id` INTEGER, `name` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `City`(`id`,`province_id`,`name`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `City` SET `id`=?,`province_id`=?,`name`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `City` WHERE `id`=?";
  }

  @Override
  public final City newInstance() {
    return new City();
  }
}
