/*
 * Stand-in for the LitePal ORM (not served by any registry): the members this app calls, storing
 * for real in SQLite through Android's SQLiteDatabase. One table per model class, named after the
 * class, with an "id" key and one column per plain field.
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.Connector;

public class LitePal {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = LitePalSupport.args(conditions);
        return Connector.table(modelClass).delete(LitePalSupport.tableName(modelClass), where, args);
    }
}
