/*
 * Adds an optional LIMIT to WhereBuilder's WHERE clause; SqliteDatabase.query applies it, and
 * count ignores it.
 */
package app.base.kit.db.orm.builder;

import app.db.sqlite.WhereBuilder;

/**
 * A WHERE clause for a query, with an optional LIMIT.
 */
public class QueryBuilder extends WhereBuilder {
    private String limit;

    public QueryBuilder(Class targetClass) {
        super(targetClass);
    }

    public static QueryBuilder forClass(Class targetClass) {
        return new QueryBuilder(targetClass);
    }

    /**
     * Stores "offset,count", SQLite's offset-first LIMIT form: limit(20, 10) gives LIMIT 20,10,
     * which returns rows 21 to 30. The field stays null until this is called, so no LIMIT is
     * added.
     */
    public QueryBuilder limit(int offset, int count) {
        limit = offset + "," + count;
        return this;
    }

    public String getLimit() {
        return limit;
    }
}
