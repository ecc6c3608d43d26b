/*
 * Stand-in for the litesuits ORM query builder (no registry serves the litesuits API the app
 * uses). CourseDBUtils and the download stores build WHERE clauses with it: where() replaces the
 * clause, whereAnd() and whereEquals() add to it with AND. Values always go in as parameters.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private String where;
    private final List<Object> whereArgs = new ArrayList<>();

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs.clear();
        this.whereArgs.addAll(Arrays.asList(whereArgs));
        return this;
    }

    public QueryBuilder<T> whereAnd(String where, Object... whereArgs) {
        this.where = this.where == null ? where : this.where + " AND " + where;
        this.whereArgs.addAll(Arrays.asList(whereArgs));
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        return whereAnd("\"" + column + "\" = ?", value);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /**
     * The WHERE clause without the keyword, or null for all rows.
     */
    public String getWhere() {
        return where;
    }

    public Object[] getWhereArgs() {
        return whereArgs.toArray();
    }
}
