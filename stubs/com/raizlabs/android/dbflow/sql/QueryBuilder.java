// Stand-in for DBFlow 4.x QueryBuilder: only the column-name quoting the generated adapters use.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    public static String quoteIfNeeded(String name) {
        if (name == null || name.startsWith("`")) return name;
        return "`" + name + "`";
    }
}
