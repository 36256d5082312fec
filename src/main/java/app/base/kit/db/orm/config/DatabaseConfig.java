/*
 * Settings for SqliteDatabase: context, file name and version are read once at create, while debug
 * is read each time a table is created.
 */
package app.base.kit.db.orm.config;

import android.content.Context;

public class DatabaseConfig {
    public final Context context;
    public final String name;
    public boolean debug;
    /**
     * Must be set before SqliteDatabase.create; later changes don't reach an existing instance.
     */
    public int version = 1;

    public DatabaseConfig(Context context, String name) {
        this.context = context;
        this.name = name;
    }
}
