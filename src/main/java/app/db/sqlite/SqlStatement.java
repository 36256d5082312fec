/*
 * WhereBuilder.buildDelete fills it; SqliteDatabase treats a null bindArgs as no arguments.
 */
package app.db.sqlite;

/**
 * A SQL statement with its positional bind args.
 */
public class SqlStatement {
    public String sql;
    public String[] bindArgs;
}
