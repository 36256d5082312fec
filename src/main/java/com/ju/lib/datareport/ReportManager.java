/*
 * A lazily created singleton, made by whichever of init, createClient or the argument-taking
 * getInstance runs first. It holds the application context, a background HandlerThread, a
 * single-thread executor and a cache of clients by app key. Every client receives the same looper
 * and executor, so all report work in the process is serialized on those two threads. Later calls
 * to init or getInstance overwrite the user id, version, app key or domain on the existing
 * instance; clients made earlier keep the values they were given.
 */
package com.ju.lib.datareport;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Process;

import com.ju.lib.datareport.dynamic.DynamicConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide entry of the report library: holds the device, the report domain and one worker
 * thread, and hands out report clients.
 */
public class ReportManager {
    /**
     * The report domain used when none is given; a setting, empty by default.
     */
    static final String DEFAULT_DOMAIN_PROPERTY = "datareport.domain";
    /**
     * Null until obtain first runs, and getInstance() returns it unchanged, so getInstance() can
     * return null.
     */
    private static ReportManager instance;

    private final Context context;
    private final HandlerThread thread;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Map<String, ReportClient> clients = new HashMap<>();
    private String userId;
    private String version;
    private String appKey;
    private String domain;
    private DynamicConfigure dynamicConfigure;

    private ReportManager(Context context) {
        // Keeps the application context, so the process-wide instance does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        // Started once here; its looper is handed to every client.
        thread = new HandlerThread("report", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // Starts from the system property, or empty if it is unset, until the argument-taking
        // getInstance replaces it.
        domain = System.getProperty(DEFAULT_DOMAIN_PROPERTY, "");
    }

    public static synchronized ReportManager getInstance() {
        return instance;
    }

    private static synchronized ReportManager obtain(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    public static synchronized ReportManager init(Context context, String userId, String version) {
        ReportManager manager = obtain(context);
        manager.userId = userId;
        manager.version = version;
        return manager;
    }

    /**
     * A new client for this device; its app key is set with ReportClient.setAppId.
     */
    public static ReportClient createClient(Context context, String userId, String version) {
        ReportManager manager = init(context, userId, version);
        // Not stored in clients: each call returns a new client with a null app key.
        return new ReportClient(manager.context, manager.thread.getLooper(), manager.executor, userId, null, version);
    }

    public static ReportManager getDefaultInstance(Context context, String appKey, String appSecret) {
        return getInstance(context, appKey, appSecret, System.getProperty(DEFAULT_DOMAIN_PROPERTY, ""));
    }

    public static synchronized ReportManager getInstance(Context context, String appKey, String appSecret, String domain) {
        ReportManager manager = obtain(context);
        manager.appKey = appKey;
        // Replaces the domain even with null or an empty string; the strategy loader then treats
        // it as no domain configured.
        manager.domain = domain;
        return manager;
    }

    static synchronized String getDomain() {
        // Lets the strategy loader find a domain even before any instance exists.
        return instance == null ? System.getProperty(DEFAULT_DOMAIN_PROPERTY, "") : instance.domain;
    }

    public ReportManager setDynamicConfigure(DynamicConfigure configure) {
        this.dynamicConfigure = configure;
        return this;
    }

    public DynamicConfigure getDynamicConfigure() {
        return dynamicConfigure;
    }

    /**
     * The client of the given app key, made on first use.
     */
    public synchronized ReportClient getClient(String key) {
        ReportClient client = clients.get(key);
        if (client == null) {
            // A null key is accepted and cached like any other, because HashMap allows a null key.
            client = new ReportClient(context, thread.getLooper(), executor, userId, key, version);
            clients.put(key, client);
        }
        return client;
    }

    /**
     * The client of this manager's app key; the channel goes with every business event.
     */
    public ReportClient createClient(String channel) {
        // Uses the app key from the last argument-taking getInstance call; before any such call
        // the key is null.
        ReportClient client = getClient(appKey);
        Map<String, String> common = new HashMap<>();
        common.put("appChannel", channel);
        client.setCommonParams(common);
        return client;
    }
}
