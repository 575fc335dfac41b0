/*
 * Shows one URL, passed as the "url" extra, in a WebView built in code. The WebView sits in a
 * container below a title bar that follows the page title. Back goes through the web history
 * before closing the screen, file-chooser results are passed to the chrome client, and the WebView
 * is detached and destroyed along with the activity.
 */
package com.landatro.game.chess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.view.widget.CommonWebViewClient;
import com.landatro.game.chess.view.widget.OpenFileChromeWebClient;
import com.landatro.game.chess.view.widget.TitleBar;
import com.tencent.smtt.sdk.WebView;

/**
 * Plain web page (agreements and other links) under a title bar. Started by H5JumpUtil.
 */
public class CommonH5Activity extends BaseActivity {

    private TitleBar mTitleBar;
    private FrameLayout mWebContainer;
    private WebView mWebView;
    private OpenFileChromeWebClient mChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_h5);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mWebContainer = (FrameLayout) findViewById(R.id.fl_web_container);
        mTitleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // Built in code and added to the container, so onDestroy can detach it before destroying
        // it.
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new CommonWebViewClient(this, mWebView, null));
        mChromeClient = new OpenFileChromeWebClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitleBar.setTitelText(title);
            }
        };
        mWebView.setWebChromeClient(mChromeClient);
        mWebContainer.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mWebView.loadUrl(getIntent().getStringExtra("url"));
        // Set before animTransition is called; defaults to false when the extra is absent.
        needCustomAnim = getIntent().getBooleanExtra("ANIM", false);
        animTransition();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only at the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the file chooser opened by OpenFileChromeWebClient.
        if (requestCode == 1) {
            // Any other request code is handled only by the base class.
            mChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from the view tree before destroy, because it should not be
        // destroyed while still attached.
        mWebContainer.removeAllViews();
        mWebView.stopLoading();
        mWebView.setVisibility(View.GONE);
        mWebView.destroy();
    }
}
