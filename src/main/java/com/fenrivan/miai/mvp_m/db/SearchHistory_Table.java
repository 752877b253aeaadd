/*
 * Maps SearchHistory objects to and from the SQLite table `SearchHistory` through DBFlow's
 * ModelAdapter. The Property constants name the columns, and the bind methods fill statement
 * parameters and ContentValues from the getters. loadFromCursor fills a model from a row, and the
 * query strings define the SQL those parameters fit. id is auto-incremented, so plain inserts
 * leave it out and the new key is written back afterwards.
 */
package com.fenrivan.miai.mvp_m.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class SearchHistory_Table extends ModelAdapter<SearchHistory> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(SearchHistory.class, "id");

  public static final Property<String> content = new Property<String>(SearchHistory.class, "content");

  public static final Property<Long> date = new Property<Long>(SearchHistory.class, "date");

  /**
   * The order id, content, date matches the column order of the creation query and the compiled
   * insert query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,content,date};

  public SearchHistory_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SearchHistory> getModelClass() {
    return SearchHistory.class;
  }

  @Override
  public final String getTableName() {
    return "`SearchHistory`";
  }

  @Override
  public final SearchHistory newInstance() {
    return new SearchHistory();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded turns a bare name such as content into `content`, so callers may pass a column
    // name quoted or not. Any other name throws.
    final String quoteName = QueryBuilder.quoteIfNeeded(name);
    switch (quoteName) {
      case "`id`": {
        return id;
      }
      case "`content`": {
        return content;
      }
      case "`date`": {
        return date;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(SearchHistory model, Number id) {
    // Receives the key SQLite assigned after an insert; longValue converts whatever Number type
    // the saver passes in.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(SearchHistory model) {
    return model.getId();
  }

  @Override
  public final ModelSaver<SearchHistory> createSingleModelSaver() {
    // The auto-increment saver inserts through the statement without id, then hands the new key to
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<SearchHistory>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SearchHistory model) {
    // id is left out so SQLite assigns it; bindToContentValues adds it for writes that carry a
    // known key.
    values.put("`content`", model.getContent());
    values.put("`date`", model.getDate());
  }

  @Override
  public final void bindToContentValues(ContentValues values, SearchHistory model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, SearchHistory model,
      int start) {
    // Positions are offset by start. With start 0 they fill the two placeholders of
    // getInsertStatementQuery. With start 1, as bindToStatement passes after binding id at 1,
    // content lands at 2 and date at 3, matching the compiled query.
    sqLiteStatement.bindStringOrNull(start + 1, model.getContent());
    sqLiteStatement.bindNumberOrNull(start + 2, model.getDate());
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, SearchHistory model) {
    sqLiteStatement.bindNumberOrNull(1, model.getId());
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, SearchHistory model) {
    // Four parameters fit the update query: id, content and date for SET, then id again at 4 for
    // the WHERE clause, so the row is matched by its current key.
    sqLiteStatement.bindNumberOrNull(1, model.getId());
    sqLiteStatement.bindStringOrNull(2, model.getContent());
    sqLiteStatement.bindNumberOrNull(3, model.getDate());
    sqLiteStatement.bindNumberOrNull(4, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, SearchHistory model) {
    sqLiteStatement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SearchHistory model) {
    // A null default means a missing or NULL column leaves the field null rather than 0.
    model.setId(cursor.getLongOrDefault("id", null));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setDate(cursor.getLongOrDefault("date", null));
  }

  @Override
  public final boolean exists(SearchHistory model, DatabaseWrapper wrapper) {
    // An id of 0 or below returns false without querying; for example, id 0 gives false. A null or
    // positive id goes on to a count query on the primary-key clause.
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null) && SQLite.selectCountOf()
        .from(SearchHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SearchHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SearchHistory`(`id`,`content`,`date`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SearchHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `content` TEXT, `date` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchHistory` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SearchHistory`(`content`,`date`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SearchHistory` SET `id`=?,`content`=?,`date`=? WHERE `id`=?";
  }
}
