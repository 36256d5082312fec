/*
 * Thin access layer over the SQLite file "report.db", holding report rows and stored strategies. A
 * single lazily created instance serves every caller. Each query or delete builds a where clause
 * over the column names declared on ReportBean or StrategyBean and hands it to the ORM, returning
 * row counts, inserted ids or row lists as the ORM gives them.
 */
package com.ju.lib.datareport;

import android.content.Context;

import app.base.kit.db.orm.SqliteDatabase;
import app.base.kit.db.orm.builder.QueryBuilder;
import app.db.sqlite.WhereBuilder;
import app.base.kit.db.orm.config.DatabaseConfig;
import app.log.Logger;

import java.util.Collection;
import java.util.List;

class ReportDatabase {
    /**
     * Created once by getInstance; the Context passed on the first call is the one the database is
     * opened with, and later Contexts are ignored.
     */
    private static ReportDatabase instance;
    private static final String TAG = ReportDatabase.class.getSimpleName();
    private SqliteDatabase database;

    private ReportDatabase(Context context) {
        DatabaseConfig config = new DatabaseConfig(context, "report.db");
        config.debug = false;
        config.version = 1;
        // Version 1 with debug off; the schema comes from the annotated entity classes.
        database = SqliteDatabase.create(config);
    }

    /**
     * Synchronized so concurrent first calls cannot open the database twice.
     */
    public static synchronized ReportDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ReportDatabase(context);
        }
        return instance;
    }

    public int deleteReports(Collection<ReportBean> reports) {
        return database.delete(reports);
    }

    /**
     * Removes every row matching both type and app key and returns how many went.
     */
    public int deleteByAppKeyAndType(String appKey, int type) {
        Logger.printInfo(TAG, "filter: " + "key = " + appKey + ", type = " + type);
        WhereBuilder whereBuilder = WhereBuilder.forClass(ReportBean.class);
        whereBuilder.whereEquals("type", type);
        whereBuilder.and();
        whereBuilder.whereEquals("app_key", appKey);
        return database.delete(whereBuilder);
    }

    public int deleteByAppKeyAndEventCodes(String appKey, Collection<String> eventCodes) {
        Logger.printInfo(TAG, "filter: APP_KEY=:", appKey, ", eventCodes = ", eventCodes);
        WhereBuilder whereBuilder = WhereBuilder.forClass(ReportBean.class);
        whereBuilder.whereEquals("app_key", appKey);
        whereBuilder.and();
        // Matches any of the given event codes for that app key; the collection is turned into an
        // array for the IN list.
        whereBuilder.whereIn("event_code", eventCodes.toArray());
        return database.delete(whereBuilder);
    }

    public long countByType(int type) {
        QueryBuilder queryBuilder = QueryBuilder.forClass(ReportBean.class);
        queryBuilder.whereEquals("type", type);
        return database.count(queryBuilder);
    }

    public long countByAppKeyAndType(String key, int type) {
        QueryBuilder queryBuilder = QueryBuilder.forClass(ReportBean.class);
        queryBuilder.whereEquals("type", type);
        queryBuilder.and();
        queryBuilder.whereEquals("app_key", key);
        return database.count(queryBuilder);
    }

    /**
     * Several rows may share one app key; only the first returned is used, and null means none is
     * stored.
     */
    public StrategyBean getStrategy(String key) {
        QueryBuilder queryBuilder = QueryBuilder.forClass(StrategyBean.class);
        queryBuilder.whereEquals("app_key", key);
        List<StrategyBean> strategies = database.query(queryBuilder);
        if (strategies != null && !strategies.isEmpty()) {
            Logger.printInfo(TAG, "Strategy size is " + strategies.size());
            return strategies.get(0);
        } else {
            Logger.printInfo(TAG, "NO Strategy! ");
            return null;
        }
    }

    /**
     * Returns the ORM's insert result for the new row.
     */
    public long insertReport(ReportBean reportBean) {
        return database.insert(reportBean);
    }

    public long insertStrategy(StrategyBean strategyBean) {
        return database.insert(strategyBean);
    }

    public List<ReportBean> queryByType(int type) {
        QueryBuilder queryBuilder = QueryBuilder.forClass(ReportBean.class);
        queryBuilder.whereEquals("type", type);
        return database.query(queryBuilder);
    }

    public List<ReportBean> queryByAppKeyAndType(String appKey, int type) {
        QueryBuilder queryBuilder = QueryBuilder.forClass(ReportBean.class);
        queryBuilder.whereEquals("type", type);
        queryBuilder.and();
        queryBuilder.whereEquals("app_key", appKey);
        return database.query(queryBuilder);
    }

    /**
     * Same filter as queryByAppKeyAndType, capped at limit rows starting from offset 0, e.g. limit
     * 50 returns at most the first 50 matches.
     */
    public List<ReportBean> queryByAppKeyAndTypeLimit(String appKey, int type, int limit) {
        QueryBuilder queryBuilder = QueryBuilder.forClass(ReportBean.class);
        queryBuilder.whereEquals("type", type);
        queryBuilder.and();
        queryBuilder.whereEquals("app_key", appKey);
        queryBuilder.limit(0, limit);
        return database.query(queryBuilder);
    }
}
