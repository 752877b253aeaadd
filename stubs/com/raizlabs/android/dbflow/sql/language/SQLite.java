// Stand-in for DBFlow 4.x SQLite: entry point of the query builder (select and select-count).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class SQLite {
    public static Select select() {
        return new Select(false);
    }

    public static Select selectCountOf() {
        return new Select(true);
    }

    public static class Select {
        final boolean count;

        Select(boolean count) {
            this.count = count;
        }

        public <T> Where<T> from(Class<T> table) {
            return new Where<>(this, table);
        }
    }

    /** FROM table [WHERE conditions]; the condition values are bound as parameters. */
    public static class Where<T> {
        private final Select select;
        private final Class<T> table;
        private final OperatorGroup group = OperatorGroup.clause();

        Where(Select select, Class<T> table) {
            this.select = select;
            this.table = table;
        }

        public Where<T> where(SQLOperator... conditions) {
            for (SQLOperator c : conditions) group.and(c);
            return this;
        }

        private FlowCursor query(DatabaseWrapper wrapper) {
            ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
            // WHERE is always written here, and with no conditions the group writes (1), so every
            // row matches; DBFlow leaves the clause out when there are no conditions.
            StringBuilder sql = new StringBuilder(select.count ? "SELECT COUNT(*) FROM " : "SELECT * FROM ").append(adapter.getTableName()).append(" WHERE ");
            List<Object> args = new ArrayList<>();
            group.appendConditionToQuery(sql, args);
            String[] strings = new String[args.size()];
            // Every value is bound as a string parameter in this stub, whereas DBFlow writes the
            // values, escaped, into the SQL text.
            for (int i = 0; i < strings.length; i++) strings[i] = String.valueOf(args.get(i));
            return wrapper.rawQuery(sql.toString(), strings);
        }

        public boolean hasData(DatabaseWrapper wrapper) {
            try (FlowCursor cursor = query(wrapper)) {
                return select.count ? cursor.moveToFirst() && cursor.getLong(0) > 0 : cursor.moveToFirst();
            }
        }

        public List<T> queryList() {
            ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
            List<T> list = new ArrayList<>();
            try (FlowCursor cursor = query(FlowManager.getWritableDatabaseForTable(table))) {
                while (cursor.moveToNext()) {
                    T model = adapter.newInstance();
                    adapter.loadFromCursor(cursor, model);
                    list.add(model);
                }
            }
            return list;
        }
    }
}
