/*
 * Opens a SQLite database through SQLiteOpenHelper and hands version changes to an optional
 * listener given at construction. onCreate creates nothing. Upgrades and downgrades reach the
 * listener's onUpgrade2 and onDowngrade2 with the old and new versions.
 */
package app.db.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    private UpgradeListener upgradeListener;

    public interface UpgradeListener {
        void onUpgrade2(SQLiteDatabase db, int oldVersion, int currentVersion);
        void onDowngrade2(SQLiteDatabase db, int oldVersion, int currentVersion);
    }

    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                             UpgradeListener upgradeListener) {
        super(context, name, factory, version);
        this.upgradeListener = upgradeListener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default downgrade handling, which throws, so
     * with a null listener a downgrade passes quietly.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (this.upgradeListener != null) {
            upgradeListener.onDowngrade2(db, oldVersion, newVersion);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (this.upgradeListener != null) {
            upgradeListener.onUpgrade2(db, oldVersion, newVersion);
        }
    }
}
