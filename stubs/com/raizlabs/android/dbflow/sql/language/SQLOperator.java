// Stand-in for DBFlow 4.x SQLOperator: a WHERE condition that writes itself with ? placeholders.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
