/*
 * Stand-in for LitePal's query builder (see LitePal): where, order and find.
 */
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private String where;
    private String[] args;
    private String order;

    public FluentQuery where(String... conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = LitePalSupport.args(conditions);
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = Connector.table(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.query(LitePalSupport.tableName(modelClass), null, where, args, null, null, order)) {
            while (cursor.moveToNext()) {
                result.add(LitePalSupport.fromCursor(modelClass, cursor));
            }
        }
        return result;
    }
}
