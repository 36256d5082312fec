/*
 * Shows a web page for a notification in a WebView under a title bar. initView inflates the
 * layout, shows a hint dialog, reads the title and URL from the launching intent, then configures
 * the WebView and loads the page. readIntentExtras must run before setupWebView, because the load
 * uses the url field that it fills. releaseWebView tears the view down and is called from both
 * finish and onDestroy; nulling webView means the second call skips the WebView cleanup.
 */
package com.aldenex.remote.multivv.activity.notification;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.view.U6CustomTitleView;
import com.ixsavo.baselibrary.view.JsAlertChromeClient;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.BaseActivity;

public class NotifyHtmlActivity extends BaseActivity {

    /**
     * Kept as a field so the page-finished callback can read and change the same settings object
     * that setupWebView configured.
     */
    private WebSettings webSettings;

    /**
     * Overwritten by the intent extra in readIntentExtras before any load happens.
     */
    private String url = "";

    private WebView webView;
    private RelativeLayout webContainer; // WebView的容器

    private U6CustomTitleView titleView; // 标题栏


    /**
     * The title is applied only when it is non-empty, so a missing extra leaves the layout's own
     * title in place.
     */
    private void readIntentExtras() {
        String title = getIntent().getStringExtra("notify_title");
        url = getIntent().getStringExtra("notify_url");
        if (!TextUtils.isEmpty(title)) {
            titleView.setContentTitle(title);
        }
    }

    /**
     * show() returns at once, so the page keeps loading behind the hint dialog.
     */
    private void showHint(Context context) {
        DialogUtils.createMessageBuilder(context, R.string.hint_link_malicious_website_html).show();
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void setupWebView() {
        WebChromeClient wvcc = new JsAlertChromeClient();
        webView.setWebChromeClient(wvcc);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);// 设置保存表单数据
        webSettings.setSavePassword(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(3145728);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                // Turns image loading back on after each page if anything switched it off.
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Instead of the default handling, this asks the user, and both buttons cancel the
            // request and close the activity, so the page never continues past the certificate
            // error. If the activity is already finishing, it returns without showing a dialog.
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                // 证书无效的页面不加载，告知用户后关闭
                if (isFinishing())
                    return;
                AlertDialog.Builder builder = DialogUtils.createMessageBuilder(context, R.string.insecure_connection);
                builder.setPositiveButton(R.string.views_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        finish();
                    }
                });
                builder.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        finish();
                    }
                });
                builder.show();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl(hasWebScheme(url) ? url : "http://" + url);
    }

    /**
     * The check ignores case and compares only the first 7 or 8 characters; a string shorter than
     * the prefix returns false.
     */
    private static boolean hasWebScheme(String link) {
        return link.regionMatches(true, 0, "http://", 0, 7)
                || link.regionMatches(true, 0, "https://", 0, 8);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_notify_html);
        titleView = findViewById(R.id.view_dark_goods_title);
        webContainer = findViewById(R.id.webview_container);
        webView = findViewById(R.id.webView);
        showHint(context);
        readIntentExtras();
        setupWebView();
    }

    /**
     * The container is emptied first so the WebView is detached before it is cleared, blanked and
     * destroyed; setting the field to null keeps repeat calls from touching a destroyed view.
     */
    public void releaseWebView() {
        if (webContainer != null) {
            webContainer.removeAllViews();
        }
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

    @Override
    public void finish() {
        // Releasing right after super.finish frees the page as soon as the user leaves, without
        // waiting for onDestroy.
        super.finish();
        releaseWebView();
    }

    @Override
    protected void onDestroy() {
        // Runs again after finish; the null checks turn this into container cleanup only.
        releaseWebView();
        super.onDestroy();
    }

}
