/*
 * Builds a SQL WHERE clause and its positional arguments for one target class. It renders them as
 * a WHERE fragment, as a string argument array, or as a DELETE statement on that class's table.
 * whereEquals and whereIn add conditions, and the builder methods return this, so calls chain.
 * Call and() between conditions, because append joins pieces with no separator when no decorator
 * is given.
 */
package app.db.sqlite;

import app.db.util.TableNameResolver;

public class WhereBuilder {

    protected Class targetClass;
    protected String whereClause;
    protected Object[] whereArgs;

    public WhereBuilder(Class targetClass) {
        this.targetClass = targetClass;
    }

    public static WhereBuilder forClass(Class targetClass) {
        return new WhereBuilder(targetClass);
    }

    /**
     * Adds AND only after an existing condition, so a leading and() changes nothing.
     */
    public WhereBuilder and() {
        if (whereClause != null) {
            whereClause = whereClause + " AND ";
        }
        return this;
    }

    public WhereBuilder append(String clauseDecorator, String clause, Object... args) {
        if (whereClause == null) {
            whereClause = clause;
            whereArgs = args;
        } else {
            if (clauseDecorator != null) {
                whereClause += clauseDecorator;
            }

            whereClause += clause;

            if (whereArgs == null) {
                whereArgs = args;
            } else {
                // Keeps the arguments in clause order so each ? lines up with its value, for
                // example [1] followed by [2,3] gives [1,2,3].
                Object[] all = new Object[whereArgs.length + args.length];
                System.arraycopy(whereArgs, 0, all, 0, whereArgs.length);
                System.arraycopy(args, 0, all, whereArgs.length, args.length);
                whereArgs = all;
            }
        }

        return this;
    }

    public WhereBuilder whereEquals(String columnName, Object value) {
        append(null, columnName + "=?", value);
        return this;
    }

    // Builds an "IN" condition over the given values
    public WhereBuilder whereIn(String columnName, Object... args) {
        append(null, appendInClause(columnName, args.length), args);
        return this;
    }

    /**
     * Writes one placeholder per value, so three values on id give "id IN (?,?,?)". Zero values
     * still write one ?.
     */
    private String appendInClause(String columnName, int argCount) {
        StringBuilder sb = new StringBuilder(columnName);
        sb.append(" IN ").append("(").append("?");
        for (int i = 1; i < argCount; ++i) sb.append(",?");
        sb.append(")");

        return sb.toString();
    }

    /**
     * Returns an empty string when no condition was added, so buildDelete then removes every row.
     */
    public String getWhereClause() {
        if (whereClause != null) {
            return " WHERE " + whereClause;
        }

        return "";
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public SqlStatement buildDelete() {
        SqlStatement ss = new SqlStatement();

        ss.sql = "DELETE FROM " + TableNameResolver.getTableName(targetClass) + getWhereClause();
        ss.bindArgs = getWhereArgs();

        return ss;
    }

    /**
     * Turns each argument into text with String.valueOf, so a null argument becomes "null".
     * Returns null when there are no arguments.
     */
    public String[] getWhereArgs() {
        if (whereArgs != null && whereArgs.length > 0) {
            // A String[] is returned as held, without building a new array.
            if (whereArgs instanceof String[]) {
                return (String[]) whereArgs;
            } else {
                String[] args = new String[whereArgs.length];
                for (int i = 0, len = args.length; i < len; ++i) {
                    args[i] = String.valueOf(whereArgs[i]);
                }
                return args;
            }
        } else {
            return null;
        }
    }
}
