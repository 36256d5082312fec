/*
 * Keeps app icon bitmaps decoded from base64 text in one process-wide instance, keyed by a
 * caller-supplied prefix joined to the app's url, and asks the connected device over MQTT for
 * icons the app list lacks. showIcon is the entry point: a cache hit is shown at once, while a
 * miss reads the icon text on a TaskExecutor thread, rounds its corners through
 * decodeRoundedBitmap, stores the result and posts it to the UI thread of the Activity passed in.
 * reportMissingIcons throttles those requests per device and url using the iconFetchTimes map,
 * which setIconFetchTimes can swap for a caller's map. The tile lists and selected tile are only
 * reset here, by clearTileLists.
 */
package com.aldenex.remote.multivv.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.bean.AppBean;
import com.aldenex.remote.multivv.bean.search.result.TileBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: CacheLoad App图片的缓存
 */
public class AppIconCache {
    /**
     * Created lazily by getInstance; every caller shares this one object and its maps.
     */
    private static AppIconCache instance;
    //ICON图片的缓存
    private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<>();
    private TileBean selectedTile;
    private ArrayList<TileBean> pinnedTiles = new ArrayList<>();
    private ArrayList<TileBean> recentTiles = new ArrayList<>();
    private ArrayList<TileBean> hiddenTiles = new ArrayList<>();
    //记录本地ICON图片是否需要取每个APPLICATION ID对应的图片
    private HashMap<String, String> iconFetchTimes = new HashMap<>();

    //懒汉式实现AppIconCache的单例模式
    public static AppIconCache getInstance() {
        // Locking on the class object on every call means two threads that both reach first use
        // still get a single instance.
        synchronized (AppIconCache.class) {
            if (instance == null) {
                instance = new AppIconCache();
            }
        }
        return instance;
    }

    /**
     * 获取缓存中的图片
     *
     * @param url
     * @param iv
     */
    private void showCachedBitmap(String url, ImageView iv, TextView textView) {
        // Callers first check that the soft reference still holds a bitmap; one cleared under
        // memory pressure in between leaves the views unchanged.
        Bitmap cachedBitmap = bitmapCache.get(url).get();
        if (cachedBitmap != null) {
            Logger.logInfo("url === "+url);
            iv.setImageBitmap(cachedBitmap);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载APP ICON资源
     *
     * @param key
     * @param app
     * @param iv
     */
    private void loadBitmapAsync(Context context, String key, AppBean app, ImageView iv, TextView textView) {
        // A null app leaves both views untouched.
        if (app == null) {
            //null app data passed
            return;
        }
        // Reading and decoding run off the UI thread, and view updates are posted back through
        // runOnUiThread, which is why context has to be an Activity.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap finalBitmap;
                String iconData = FileUtils.getInstance().readFile(app.getIcon());
                // Missing or empty icon text returns without touching the views, so whatever they
                // showed before stays; such apps are the ones reportMissingIcons requests from the
                // device.
                if (!TextUtils.isEmpty(iconData)) {
                    finalBitmap = decodeRoundedBitmap(iconData);
                    // Undecodable text makes the text view visible as the fallback and caches
                    // nothing, so the next showIcon for this app tries the decode again.
                    if (finalBitmap == null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textView.setVisibility(View.VISIBLE);
                            }
                        });
                        return;
                    }
                } else {
                    return;
                }
                //put bitmap in the cache
                bitmapCache.put(key + app.getUrl(), new SoftReference<Bitmap>(finalBitmap));
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv.setImageBitmap(finalBitmap);
                        textView.setVisibility(View.GONE);
                    }
                });
            }
        });

    }

    /**
     * Empties the pinned, recent and hidden tile lists and drops the selected tile; the bitmap
     * cache and fetch times are kept.
     */
    public void clearTileLists() {
        if (!CollectionUtils.isListEmpty(recentTiles)) {
            recentTiles.clear();
        }
        if (!CollectionUtils.isListEmpty(pinnedTiles)) {
            pinnedTiles.clear();
        }
        if (!CollectionUtils.isListEmpty(hiddenTiles)) {
            hiddenTiles.clear();
        }
        if (selectedTile != null) {
            selectedTile = null;
        }
    }

    /**
     * @param deviceId
     * @param appList
     * @Description: 获取TV端缺少的图片，并且每5s才会默认重新去取图片
     */
    public synchronized void reportMissingIcons(String deviceId, List<AppBean> appList) {
        // One timestamp for the whole pass, so every app requested in this call is stamped with
        // the same time.
        final long currentTime = System.currentTimeMillis();
        if (!CollectionUtils.isListEmpty(appList)) {
            ArrayList<AppBean> appUrls = new ArrayList<>();
            for (int i = 0; i < appList.size(); i++) {
                AppBean app = appList.get(i);
                if (TextUtils.isEmpty(app.getIcon())) {
                    // Apps whose url is exactly "defaultmedia" are never requested.
                    if (TextUtils.equals(app.getUrl(), "defaultmedia")){
                        continue;
                    }
                    // Fetch times are stored as decimal millisecond strings keyed by deviceId
                    // joined to the url, so the same app on two devices is throttled separately.
                    String time = iconFetchTimes.get(deviceId + app.getUrl());
                    if (TextUtils.isEmpty(time)) {
                        appUrls.add(app);
                        iconFetchTimes.put(deviceId + app.getUrl(), currentTime + "");
                    } else {
                        long lastTime = Long.parseLong(time);
                        // Re-request only after more than 5000 ms: stamped at 1000, a call at 5500
                        // (4500 elapsed) skips the app, while a call at 6001 (5001 elapsed)
                        // requests it and restamps it.
                        if (currentTime - lastTime > 5000L) {
                            appUrls.add(app);
                            iconFetchTimes.put(deviceId + app.getUrl(), currentTime + "");
                        }
                    }
                }
            }
            // All due apps go out as one JSON array of AppBean objects in a single getAppIcon
            // message; nothing is sent when none are due.
            if (!CollectionUtils.isListEmpty(appUrls)) {
                Gson gson = new Gson();
                String requestString = gson.toJson(appUrls);
                MqttCommandSender.getInstance().getAppIcon(requestString);
            }
        }
    }

    public void showIcon(Context context, String key, AppBean app, ImageView iv, TextView tv) {
        // The key must be built exactly as loadBitmapAsync builds it when storing, the prefix
        // followed by the url, or stored bitmaps are never found.
        SoftReference<Bitmap> cachedRef = bitmapCache.get(key + app.getUrl());
        if (cachedRef != null && cachedRef.get() != null) {
            showCachedBitmap(key + app.getUrl(), iv, tv);
        } else {
            loadBitmapAsync(context, key, app, iv, tv);
        }
    }

    /**
     * Replaces the map by reference rather than copying it, so later changes made through either
     * holder are seen by both.
     */
    public void setIconFetchTimes(HashMap<String, String> iconFetchTimes) {
        this.iconFetchTimes = iconFetchTimes;
    }

    public Bitmap decodeRoundedBitmap(String base64) {
        try {
            // Malformed base64 throws IllegalArgumentException, and bytes that are not an image
            // make decodeByteArray return null so getWidth throws; both land in the catch and
            // yield null.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // The output keeps the source size in ARGB_8888, so the corners the rounded rectangle
            // leaves unpainted stay transparent.
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            // Corner radius is 4 dp converted to pixels with the app's current activity context,
            // so it scales with screen density.
            canvas.drawRoundRect(rectF, DpUtils.dpToPx(AppInfo.getInstance().getActivityContext(), 4.0F),
                    DpUtils.dpToPx(AppInfo.getInstance().getActivityContext(), 4.0F), paint);
            return scaledBitmap;
        } catch (Exception e) {
            return null;
        }
    }

}
