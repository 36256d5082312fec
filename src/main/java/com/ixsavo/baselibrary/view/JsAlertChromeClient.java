/*
 * Answers each JavaScript alert by confirming it straight away and returning true, so the WebView
 * shows no alert dialog of its own and the page script carries on.
 */
package com.ixsavo.baselibrary.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class JsAlertChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url,
                             String message, final JsResult result) {
        result.confirm();
        return true;
    }
}
