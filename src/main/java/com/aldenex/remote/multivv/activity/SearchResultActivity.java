/*
 * Shows search results for a keyword passed in the launching intent, as a list of columns taken
 * from the shared SearchManager. Some columns hold placeholder tiles with type code "600005";
 * checkApis sends these to JavaScript running in a hidden WebView, and the JavaScript reports back
 * through ApiResultCallback. Once every reply has arrived, refreshUI calls buildColumns, which
 * merges the returned tiles into the columns before the adapter shows them. The WebView page loads
 * first, then loadScripts injects the scripts, then checkApis runs, so the bridge and scripts
 * exist before any request is sent. Load-more and the SearchCallback fetch further pages, and each
 * new page runs through checkApis again.
 */
package com.aldenex.remote.multivv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.TvDeviceBean;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.ixsavo.baselibrary.view.JsAlertChromeClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.CloudApi;
import com.aldenex.remote.multivv.account.SearchManager;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.mqtt.DeviceCapabilityManager;
import com.aldenex.remote.multivv.adapter.ColumnAdapter;
import com.aldenex.remote.multivv.callback.SearchCallback;
import com.aldenex.remote.multivv.bean.capability.TvInfoCapability;
import com.aldenex.remote.multivv.bean.capability.UICapability;
import com.aldenex.remote.multivv.bean.search.ResultListBean;
import com.aldenex.remote.multivv.bean.search.SearchRecommendBean;
import com.aldenex.remote.multivv.bean.search.result.CallbackData;
import com.aldenex.remote.multivv.bean.search.result.ColumnBean;
import com.aldenex.remote.multivv.bean.search.result.TileBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

    private static final String TAG = "SearchResultActivity" ;


    WebView webView;

    WebSettings webSettings;
    private String searchKey;
    private RecyclerView resultList;
    ImageView noResultImage;
    TextView noResultText;
    TvDeviceBean tvDevice;
    SmartRefreshLayout refreshLayout;
    /**
     * Counts JavaScript replies; checkApis starts it at the number of already known API ids, and
     * refreshUI runs when it catches up with apiIndexById.size().
     */
    private int completedRequests ;
    private HashMap<String, ArrayList<TileBean>> tilesById = new HashMap<>();//key:apiId ; value:tiles returned by the api
    private HashMap<String, Integer> apiIndexById = new HashMap<>();//key:apiId ; value:index of columns
    /**
     * Rebuilt from scratch by every buildColumns call and then handed to the adapter;
     * SearchCallback.onError also reads it to decide whether anything has been shown yet.
     */
    private  ArrayList<ColumnBean> columns = new ArrayList<>();
    ColumnAdapter resultAdapter ;

    /**
     * Set in initView; refreshUI measures against it to stop retrying empty results after about 20
     * seconds.
     */
    private long initTime ;
    private long refreshTime ;

    /**
     * Registered with SearchManager in initView; only error and column-loaded events are acted on,
     * the others are empty.
     */
    SearchCallback dataCallback = new SearchCallback() {
        @Override
        public void onMoreResults(ArrayList<ResultListBean> newResults) {

        }


        @Override
        public void onError(String keyword) {
            // The spinner is stopped on every error, but the no-result view replaces the list only
            // when nothing has been built yet, so an error on a later page leaves earlier results
            // visible.
            updateLoadMoreState();
            if (CollectionUtils.isListEmpty(columns)) {
                DialogUtils.dismissDialog();
                refreshLayout.setVisibility(View.GONE);
                showNoResult(true);
            }
        }

        @Override
        public void onSearchResults(ArrayList<ResultListBean> resultList, String requestedKeyword) {

        }

        @Override
        public void onColumnsLoaded(ArrayList<ColumnBean> columns, String requestedKeyword) {
            Log.i(TAG, "refreshUI_D ===> " );
            // Ignores the columns argument and reads SearchManager's full column list, so earlier
            // pages are checked again; apiIndexById skips the ids that were already requested.
            checkApis(SearchManager.getInstance().getColumns());
        }

        @Override
        public void onRecommendationsLoaded(List<SearchRecommendBean> searchRecommendBean, String requestedKeyword) {

        }
    };

    /**
     * Walks SearchManager's columns in order and fills the columns field with those that can be
     * shown. Type 19 columns are replaced wholesale by API results keyed on their first tile's id,
     * type 22 columns mix their own tiles with API results up to 20, and other types pass through
     * as they are. Columns that end up with no tiles are dropped.
     */
    private ArrayList<ColumnBean> buildColumns(){
        columns.clear();
        for(int i = 0; i < SearchManager.getInstance().getColumns().size(); i++){
            ColumnBean bean = SearchManager.getInstance().getColumns().get(i);
            // For type 19, the first tile is the placeholder whose id keys tilesById; if the reply
            // has not arrived yet, the column keeps its placeholder and the check below drops it.
            if(bean.getType() == 19){
                if(!CollectionUtils.isListEmpty(bean.getTiles())){
                    TileBean tileBean = bean.getTiles().get(0);

                    if(tilesById.containsKey(tileBean.getId())){
                        bean.setTiles(tilesById.get(tileBean.getId()));
                    }
                    // A column is kept only when its first tile is no longer a "600005"
                    // placeholder, which means the API results were swapped in.
                    if(!CollectionUtils.isListEmpty(bean.getTiles()) && !TextUtils.equals(bean.getTiles().get(0).getTypeCode(), "600005")) {
                        columns.add(bean);
                    }
                }
            }
            else if(bean.getType() == 22){
                // Type 22: ordinary tiles among the first 20 are kept, and one placeholder's API
                // results fill any room left up to 20.
                if(!CollectionUtils.isListEmpty(bean.getTiles())){
                    ArrayList<TileBean> items = new ArrayList<>();
                    TileBean item = null;
                    ArrayList<TileBean> cbs = new ArrayList<>(bean.getTiles());
                    // Only the first 20 tiles are examined; in a column of 25, tiles 21 to 25 are
                    // dropped even if one of them is a placeholder.
                    int size = cbs.size() > 20 ? 20 : cbs.size();
                    for (int k = 0; k < size; k++) {
                        if(!TextUtils.equals(cbs.get(k).getTypeCode(), "600005")){
                            items.add(cbs.get(k));
                        }
                        else{
                            // Each later placeholder overwrites this, so only the last placeholder
                            // among the first 20 tiles contributes API results.
                            item = cbs.get(k);
                        }
                    }

                    if(item != null && tilesById.containsKey(item.getId())){
                        ArrayList<TileBean> tileBeans = tilesById.get(item.getId());
                        if(!CollectionUtils.isListEmpty(tileBeans)){
                            // Fills only the room left under 20: with 15 ordinary tiles and 8 API
                            // tiles, len is min(8, 20 - 15) = 5.
                            int len = tileBeans.size() > (20 - items.size()) ? (20 - items.size()): tileBeans.size();
                            for (int j = 0; j < len; j++) {
                                items.add(tileBeans.get(j));
                            }
                        }
                    }

                    if(!CollectionUtils.isListEmpty(items)){
                        bean.setTiles(items);
                        columns.add(bean);
                    }

                }
            }
            else {
                // Columns of any other type need no service data and are added unchanged.
                columns.add(bean);

            }
        }
        Logger.logInfo("aaaaaaaaaa = " + SearchManager.getInstance().getColumns().size() +  "columnBean === " + columns.size());
        return columns;
    }

    /**
     * Reads an asset line by line and joins the lines with CRLF, so the result always ends with
     * "\r\n" when the asset is not empty. On an IOException the stack trace is printed and
     * whatever had been read up to that point is returned.
     */
    public  static String loadAssetText(String uri,Context context) {
        BufferedReader in = null;
        String readed;
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            in = new BufferedReader(new InputStreamReader(assetManager.open(uri)));
            while ((readed = in.readLine()) != null) {
                builder.append(readed).append("\r\n");
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
    /**
     * Collects every "600005" placeholder tile from type 19 and type 22 columns whose id has not
     * been requested before, and records the index of the column it came from. It then calls the
     * JavaScript function checkAPI with two JSON arguments, the new tiles and the device
     * description. When there is nothing new, it goes straight to refreshUI.
     */
    private void checkApis(ArrayList<ColumnBean> columns) {

        Logger.logInfo("aaaaaa");
        ArrayList<TileBean> apis = new ArrayList<>();
        // Starting the counter at the number of ids already known means only new requests need
        // replies: with 2 known ids and 3 new ones, the size becomes 5, the counter starts at 2,
        // and the third reply makes it equal.
        completedRequests = apiIndexById.size();

        for (int i = 0; i < columns.size(); i++) {

            ColumnBean bean = columns.get(i);
            boolean isColumnNeedServiceData = bean.getType() == 19 || bean.getType() == 22;
            if (isColumnNeedServiceData) {
                for (int j = 0; j < bean.getTiles().size(); j++) {
                    if (TextUtils.equals(bean.getTiles().get(j).getTypeCode(), "600005")) {
                        // The id is the dedupe key, so a placeholder appearing in several columns,
                        // or again on a later page, is requested only once, and the first column's
                        // index is kept.
                        if(!apiIndexById.containsKey(bean.getTiles().get(j).getId())){
                            apis.add(bean.getTiles().get(j));
                            apiIndexById.put(bean.getTiles().get(j).getId(), i);
                        }
                    }
                }
            }
        }

        if (!CollectionUtils.isListEmpty(apis)) {
            // Builds the call as checkAPI('<tiles JSON>','<device JSON>'); the device part is
            // appended once tvDevice is ready.
            String fun = "javascript:checkAPI('" + new Gson().toJson(apis);
            if(tvDevice == null) {
                // Builds tvDevice when it is missing; otherwise the locale and language are
                // refreshed from CloudApi on every call.
                initDeviceBean();
            }
            else {
                tvDevice.setCOUNTRY(CloudApi.locale);
                tvDevice.setLANG(CloudApi.defaultLanguage);
            }

            TvDeviceBean.KeyWord keyWord = new TvDeviceBean.KeyWord();
            keyWord.keyword = searchKey;
            tvDevice.setPARAMS_ADD(keyWord);
            Logger.logInfo("aaaaaaaaa == " + new Gson().toJson(tvDevice));
            fun += "','" + new Gson().toJson(tvDevice) + "')";
            // The WebView is null after finish() has released it, so a late callback sends
            // nothing.
            if(webView!=null) {
                webView.evaluateJavascript(fun, null);
            }
        }

        else {
            Log.i(TAG, "refreshUI_B ===> " );
            // With no outstanding API requests, columns can be built at once.
            refreshUI();
        }

    }

    @Override
    protected void initView() {
        // Order matters: views are looked up before the adapter is attached, and the device bean
        // is built before setupWebView starts the page load that ends in checkApis.
        setContentView(R.layout.activity_search_result);
        searchKey =  getIntent().getStringExtra("search_key"); ;
        resultList = findViewById(R.id.search_result_list);
        noResultImage = findViewById(R.id.noInternet_img);
        noResultText = findViewById(R.id.noInternetText);
        refreshLayout = findViewById(R.id.search_refresh);
        webView = findViewById(R.id.webView);;
        RecyclerViewUtils.createLinearLayoutManager(resultList, RecyclerView.VERTICAL);
        resultAdapter = new ColumnAdapter();
        resultAdapter.setKeyword(searchKey);
        resultList.setAdapter(resultAdapter);

        initDeviceBean();

        setupWebView();
        showNoResult(false);

        DialogUtils.showLoadingWithText(this, getString(R.string.in_loading));
        // Pull-to-refresh is off; paging happens only through load-more, and load-more is enabled
        // only while SearchManager reports non-empty meta info.
        refreshLayout.setEnableRefresh(false);
        if (!TextUtils.isEmpty(SearchManager.getInstance().getMetaInfo())) {
            refreshLayout.setEnableLoadMore(true);
        }
        else {
            refreshLayout.setEnableLoadMore(false);
        }


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(searchKey)) {
                    // Load-more asks SearchManager for the next page, and the results come back
                    // through dataCallback.
                    SearchManager.getInstance().search(SearchResultActivity.this, searchKey, false, false);
                }
            }
        });
        // Baseline for the 20-second limit in refreshUI.
        initTime = System.currentTimeMillis();
        Log.i(TAG, "initView ===> " + initTime);
        SearchManager.getInstance().setFallbackView(dataCallback);
        // The event bus registration here is undone in onDestroy.
        registerEventBus();
    }



    /**
     * The bridge object is registered before the page is loaded, so the page and the injected
     * scripts can call justTest.ApiHandler.
     */
    private void loadJsBridge() {
        webView.addJavascriptInterface(new ApiResultCallback(), "justTest");
        webView.loadUrl("file:///android_asset/js.html");
    }

    /**
     * Builds the device description only once. Country and language are set only when a default
     * device exists; brand and device id come from the TV info capability, and the browser name,
     * upper-cased, comes from the UI capability, when each is available.
     */
    private void initDeviceBean(){
        if(tvDevice == null) {
            tvDevice = new TvDeviceBean();
            if(DeviceManager.getInstance().getDefaultDevice() != null){
                tvDevice.setCOUNTRY(CloudApi.locale);
                tvDevice.setLANG(CloudApi.defaultLanguage);
            }

            TvInfoCapability tvInfo = DeviceCapabilityManager.getInstance().getTvInfoCapability();
            UICapability uICapability = DeviceCapabilityManager.getInstance().getUiCapability();
            if(tvInfo != null){
                tvDevice.setBRAND(tvInfo.getBrand());
                tvDevice.setDEVICE_ID(tvInfo.getDeviceid());
            }
            if(uICapability != null && !TextUtils.isEmpty(uICapability.getTvBrowser())){
                tvDevice.setTVBROWSER(uICapability.getTvBrowser().toUpperCase());
            }
        }
    }

    /**
     * Receives one JSON reply for each API request. JavascriptInterface methods are called on a
     * WebView background thread, which is why refreshUI moves its work onto the UI thread.
     */
    public class ApiResultCallback {
        @JavascriptInterface
        public void ApiHandler(String o) {
            // The counter goes up for every reply, including ones that fail to parse or are not
            // "OK", so a failed API still lets the final refresh happen.
            completedRequests++;
            Logger.logInfo("result === " + o );
            CallbackData data = JsonUtils.fromJson(o, CallbackData.class);
            if (data != null && TextUtils.equals(data.getStatus(), "OK")) {
                // Results are stored only for ids that checkApis requested, keyed by that id for
                // buildColumns to read.
                if (apiIndexById.containsKey(data.getApiInfoIn().getId())) {
                    ArrayList<TileBean> ratings = new ArrayList<>();
                    int size = data.getData().size();
                    int length = 0;
                    for (int i = 0; i < size; i++) {
                        // Keeps at most 20 tiles with type code "600001" or "600004"; other tiles
                        // are skipped and do not count toward the 20.
                        if (length < 20) {
                            TileBean tileBean = data.getData().get(i);
                            if (TextUtils.equals(tileBean.getTypeCode(), "600001") || TextUtils.equals(tileBean.getTypeCode(), "600004")) {
                                ratings.add(tileBean);
                                length++;
                            }
                        } else {
                            break;
                        }
                    }
                    tilesById.put(data.getApiInfoIn().getId(), ratings);
                }
                Log.i(TAG, "refreshUI_C ===> " );
            }
            // Only the reply that brings the counter equal to the number of known ids triggers a
            // refresh; earlier replies only store their tiles.
            if(completedRequests == apiIndexById.size()) {
                Log.i(TAG, "refreshUI_A ===> " );
                refreshUI();
            }
        }

    }
    /**
     * Stops the load-more spinner and enables load-more exactly when SearchManager's meta info is
     * non-empty.
     */
    private void updateLoadMoreState() {
        refreshLayout.finishLoadMore();
        if(TextUtils.isEmpty(SearchManager.getInstance().getMetaInfo())) {
            refreshLayout.setEnableLoadMore(false);
        }
        else{
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Adds up the tiles across columns and returns as soon as the total reaches 5; below that it
     * requests another page. For example, two columns of 2 tiles each give 4, so a new search is
     * sent.
     */
    private void loadMoreIfNeeded(ArrayList<ColumnBean> columns) {
        int hasNum = 0 ;

        for (int i = 0, len = columns.size(); i < len; i++) {
            ColumnBean entity = columns.get(i);
            if (entity != null && !CollectionUtils.isListEmpty(entity.getTiles())) {
                hasNum += entity.getTiles().size();
            }
            if (hasNum >= 5) {
                return;
            }
        }

            if ( !TextUtils.isEmpty(searchKey)) {
                SearchManager.getInstance().search(this, searchKey, false, false);
            }
    }


    /**
     * Reads the scripts off the UI thread, then injects them and starts checkApis on the UI
     * thread. minifiedmin.js always comes from the assets; apiService.js is read from the cache
     * directory first.
     */
    private void loadScripts() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String b = loadAssetText("minifiedmin.js",SearchResultActivity.this);
                String a = FileUtils.readFile(FileUtils.getCacheFilePath(AppInfo.getInstance().getActivityContext(), "apiService")+"/apiService.js");
                // When no cached copy exists, or it is empty, the bundled apiService.js asset is
                // used instead.
                if(TextUtils.isEmpty(a)){
                    a = loadAssetText("apiService.js",SearchResultActivity.this);
                }
                final String finalA = a;
                 SearchResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "js ===> " + TextUtils.isEmpty(finalA));
                        Logger.logInfo("js === " + TextUtils.isEmpty(finalA));
                        // The activity may have finished while the files were being read, and
                        // finish() nulls the WebView.
                        if (webView == null) {
                            return;
                        }
                        // Both scripts are evaluated before checkApis, so checkAPI is defined by
                        // the time it is called.
                        webView.evaluateJavascript(b, null);
                        webView.evaluateJavascript(finalA,null);
                        Log.i(TAG, "refreshUI_E ===> " );
                        checkApis(SearchManager.getInstance().getColumns());
                    }
                });
            }
        });
    }

    /**
     * Records the time on the calling thread, which may be the JavaScript bridge thread, then
     * builds and shows the columns on the UI thread. An empty result leads to another page or to
     * the no-result view, while a non-empty result may trigger loadMoreIfNeeded.
     */
    private void refreshUI(){
        refreshTime = System.currentTimeMillis();
        Log.i(TAG, "refreshUI ===> " + refreshTime);
        Logger.logInfo("refreshUI " + completedRequests);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLoadMoreState();
                columns = buildColumns();
                if(CollectionUtils.isListEmpty(columns)) {
                    Log.i(TAG, "refreshUI_F ===> " );
                    // The integer division truncates, so the limit is passed only from 21000 ms
                    // onward: an empty result 20999 ms after initView still counts as 20 and
                    // retries.
                    if((refreshTime - initTime) / 1000 > 20){
                        Log.i(TAG, "refreshUI_K ===> " );
                        DialogUtils.dismissDialog();
                        refreshLayout.setVisibility(View.GONE);
                        showNoResult(true);
                    }
                    else {
                        // Before the limit, an empty page leads to the next page when one is
                        // available; otherwise the no-result view is shown at once.
                        if(!TextUtils.isEmpty(SearchManager.getInstance().getMetaInfo())
                                && !TextUtils.isEmpty(searchKey)){
                            Log.i(TAG, "refreshUI_H ===> " );
                            SearchManager.getInstance().search(SearchResultActivity.this, searchKey, false, false);
                        }
                        else {
                            Log.i(TAG, "refreshUI_G ===> " );
                            DialogUtils.dismissDialog();
                            refreshLayout.setVisibility(View.GONE);
                            showNoResult(true);
                        }
                    }
                }
                else {
                    Log.i(TAG, "refreshUI_I ===> " );
                    DialogUtils.dismissDialog();
                    resultAdapter.setItems(columns);
                    refreshLayout.setVisibility(View.VISIBLE);
                    showNoResult(false);
                    // With more pages available, a short result of fewer than 5 tiles pulls the
                    // next page without waiting for the user.
                    if (!TextUtils.isEmpty(SearchManager.getInstance().getMetaInfo())) {
                        loadMoreIfNeeded(columns);
                    }
                }


            }
        });

    }
    /**
     * Configures the hidden WebView with JavaScript, DOM storage and file access. onPageFinished
     * starts loadScripts, and loadJsBridge runs last so the interface is attached before the asset
     * page starts loading.
     */
    private void setupWebView() {
        webView.setWebChromeClient(new JsAlertChromeClient());
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);
        webSettings.setBuiltInZoomControls(false);
        //disable zoom
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //enable cache
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(3 * 1024 * 1024);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning true consumes long presses, so the WebView shows no selection or context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
                // Runs for every finished page load, so each load injects the scripts again and
                // calls checkApis once more.
                loadScripts();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });


        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //add JavascriptInterface
        loadJsBridge();
    }

    /**
     * Message type 1053 closes the screen; every message still goes to the base class first.
     */
    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        switch (msg.type) {
            case 1053:
                finish();
                break;

        }
    }
    private void showNoResult(boolean show) {
        noResultImage.setVisibility(show ? View.VISIBLE : View.GONE);
        noResultText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Releases the WebView right after finishing, so later callbacks see a null webView and skip
     * their JavaScript calls.
     */
    @Override
    public void finish() {
        super.finish();
        releaseWebView();

    }

    /**
     * Loads a blank page and pauses the WebView before destroying it, then nulls the field; the
     * null check makes a second call do nothing.
     */
    public void releaseWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.onPause();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Shows the microphone settings tip only when request code 10000 comes back with result code
     * 10001.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebugTag("nanatest", "result requestCode:"+requestCode+"resultCode:"+resultCode);
        if (requestCode == 10000&&resultCode==10001){
            SnackbarUtils.getInstance()
                    .showNormal(this,getResources().getString(R.string.mic_setting_tips));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerEventBus call in initView.
        unregisterEventBus();
    }
}
