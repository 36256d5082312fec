/*
 * Runs a callback inside one SQLite transaction and returns the callback's result.
 */
package app.db.sqlite;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * 事务执行工具
 */
public class TransactionRunner {
    public interface TransactionCallback<T> {
        T doInTransaction(SQLiteDatabase db) throws IOException, IllegalAccessException;
    }

    /**
     * 事务中执行
     *
     * @param sd       SQLiteDatabase
     * @param callback 回调
     * @return 事务中执行的工作的返回结果
     */
    public static<T> T runInTransaction(SQLiteDatabase sd, TransactionCallback<T> callback) {
        T v = null;

        sd.beginTransaction();
        try {
            v = callback.doInTransaction(sd);
            // Reached only when the callback returns normally, so endTransaction commits.
            sd.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sd.endTransaction();
        }

        return v;
    }
}
