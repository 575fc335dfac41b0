/*
 * Sends every URL that does not start with "http:" or "https:" to an external app through an
 * ACTION_VIEW intent. Other URLs go to the SDK's default handling, and any SSL error cancels the
 * load. The prefix test is case-sensitive.
 */
package com.landatro.game.chess.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.landatro.game.chess.interfaces.CommonPostMessageCallBack;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CommonWebViewClient extends WebViewClient {

    private Activity mActivity;
    private WebView mWebView;
    private String wxReferer = "";


    public CommonWebViewClient(Activity activity,WebView webView,CommonPostMessageCallBack callBack){
        mActivity = activity;
        mWebView = webView;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // 非 http/https 的链接交给系统中能处理该 scheme 的应用打开

        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            // The method returns true on both paths, so the WebView never loads a non-web URL
            // itself, even when no app could open it and startActivity threw.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(intent);
                return true;
            } catch (Exception e) {
                //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);

    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // cancel() stops the page that raised the error instead of proceeding with it.
        sslErrorHandler.cancel();
    }
}
