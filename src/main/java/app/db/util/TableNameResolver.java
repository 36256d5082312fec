/*
 * Maps an entity class to its table name; SqliteDatabase uses it in every statement, so both sides
 * agree.
 */
package app.db.util;

import app.base.kit.db.orm.annotation.Table;

public class TableNameResolver {

    /**
     * The @Table value, else the class's simple name.
     */
    public static String getTableName(Class clazz) {
        Table table = (Table) clazz.getAnnotation(Table.class);
        return table != null ? table.value() : clazz.getSimpleName();
    }
}
