/*
 * Hosts the game in a full-screen H5GameWebView whose start address comes from FunctionFactory's
 * "config" function, not from the intent. onCreate reads display options from the intent, builds
 * the web view and its chrome client, loads the page, registers the activity with
 * RunningActivityManager and goes fullscreen. The lifecycle methods forward to the web view's
 * bridge, to the FunctionAndroid hooks and to XMLogAgent page tracking, and call onGameResume and
 * onGameStop in the page's script. The inner client classes report progress and errors back to the
 * activity and let the subclass callbacks from the three protected getters handle events first.
 * Those getters return null here, so the clients' default handling applies. onDestroy tears the
 * web view down and unregisters the activity.
 */
package com.landatro.game.chess.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.landatro.android.extras.FunctionAndroid;
import com.landatro.game.chess.BaseActivity;
import com.landatro.game.chess.base.R;
import com.landatro.game.chess.common.manager.RunningActivityManager;
import com.landatro.game.chess.interfaces.CommonPostMessageCallBack;
import com.landatro.game.chess.interfaces.CommonWebChromeClientCallBack;
import com.landatro.game.chess.interfaces.CommonWebViewClientCallBack;
import com.landatro.game.chess.utils.CacheUtils;
import com.landatro.game.chess.utils.ScreenUtil;
import com.landatro.game.chess.view.widget.CommonWebViewClient;
import com.landatro.game.chess.view.widget.OpenFileChromeWebClient;
import com.landatro.game.chess.view.widget.TitleBar;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;
import com.xm.xmlog.XMLogAgent;

import org.milavia.FunctionFactory;

/**
 * H5game界面
 */
public class H5GameActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use to configure this screen; initCommonData reads most of
     * them, and onCreate reads H5_KEY_HIDE_CLOSE.
     */
    public static final String H5_KEY_URL = "url";
    public static final String H5_KEY_HTML = "html";
    public static final String H5_KEY_TITLE = "title";
    public static final String H5_KEY_ANIM = "ANIM";

    public static final String H5_KEY_TITLE_BAR_BG = "title_bar_bg";

    public static final String H5_KEY_FROM = "from";
    public static final String H5_KEY_HIDE_TITLE = "hideTitle";
    public static final String H5_KEY_SHOW_SHARE_BTN = "showShareBtn";
    public static final String H5_KEY_HIDE_TITLE_LEFT = "hide_title_left";
    public static final String H5_KEY_HIDE_CLOSE = "hide_close";
    public static final String H5_KEY_HIDE_TITLE_BAR_BACK = "title_bar_back";
    public static final String H5_KEY_SHOW_PRELOADING = "show_preloading";
    public static final String H5_KEY_PRELOADING_IMAGE_ID = "preloading_image_id";

    private boolean mHideClose;

    /**
     * Snapshot of the intent extras taken once in initCommonData.
     */
    protected String mOriginalUrl;
    private String mOriginalHtmlData;

    private String mOriginalTitle;
    protected String mOriginalFrom;

    protected H5GameWebView mWebView;
    private ProgressBar mLoadingProgressBar;
    private View fl_root;

    protected TitleBar mTitleBar;

    protected RelativeLayout mErrorLayout;
    private LinearLayout mWebViewContainer;
    protected boolean mIsHideLeft;
    private boolean mHideTitle;
    private boolean mShowShareBtn;
    private boolean mIsShowPreloading;
    private int mIntPreloadingImageID;

    protected LinearLayout mLLCountTimeCircle;
    protected ImageView mIvPreLoading;
    protected ScrollView mScPreLoading;


    private CommonWebViewClientCallBack mCommonWebViewClientCallBack;
    private CommonWebChromeClientCallBack mCommonWebChromeClientCallBack;
    private FrameLayout mFgView;

    private CommonWebViewClient mWebClient;
    private OpenFileChromeWebClient mWebChromeClient;

    private static final String ERROR_TITLE_1 = "找不到网页";
    private static final String ERROR_TITLE_2 = "网页无法打开";
    private static final String ERROR_TITLE_3 = "about:blank";

    /**
     * Subclass hook that is read only once, during initCommonView, so an override must already
     * return its callback at that point; null makes the web view client use its default handling.
     */
    protected CommonWebViewClientCallBack getCommonWebViewClientCallBack() {
        return null;
    }

    protected CommonWebChromeClientCallBack getCommonWebChromeClientCallBack() {
        return null;
    }

    /**
     * Passed to H5WebViewClient's constructor; null here.
     */
    protected CommonPostMessageCallBack getCommonPostMessageCallBack() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each FunctionAndroid hook is paired with a lifecycle method: doCreate, doResume,
        // doPause, doDestroy, doActivityResult and doBackPressed.
        FunctionAndroid.doCreate(this);
        // Keeps the screen on while this window is visible; the translucent status flag below lets
        // the layout extend under the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mHideClose = getIntent().getBooleanExtra(H5_KEY_HIDE_CLOSE, false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The order matters: views must exist before initCommonView looks them up, and loadWebView
        // needs the mWebView that initCommonView creates.
        setContentView(R.layout.activity_game_h5);

        initCommonData();
        initCommonView();

        loadWebView();
        RunningActivityManager.addActivity(this);

        fullscreen();
    }

    /**
     * Uses the same flags as the launcher and is applied again on every resume as well as in
     * onCreate.
     */
    public void fullscreen(){
        View decorView = getWindow().getDecorView();
        int option= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(option);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bridge methods are called by their names as declared in H5GameWebView.
        mWebView.onReusmeInDsBridge();
        fullscreen();
        FunctionAndroid.doResume(this);
        // The page-specific visit is recorded only after "key_show_bdd_privacy_policy" has been
        // stored as false; with the default true it is skipped, while page "1" is always recorded.
        if (!CacheUtils.getBoolean("key_show_bdd_privacy_policy", true)) {
            XMLogAgent.onResume(getPageId());
        }
        XMLogAgent.onResume("1");//记录游戏页面在前台
        // Tells the page script it is active again; onStop sends the matching onGameStop call.
        mWebView.evaluateJavascript("onGameResume();");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 隐藏软键盘
        ScreenUtil.hideSoftKeyboard(this);
        // After returning to this activity, the soft keyboard is hidden and a fresh layout pass is
        // requested for the root and the web view.
        if (fl_root != null) {
            fl_root.requestLayout();
        }
        if(mWebView != null){
            mWebView.requestLayout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPauseInDsBridge();
        if (!CacheUtils.getBoolean("key_show_bdd_privacy_policy", true)) {
            XMLogAgent.onPause(getPageId());
        }
        FunctionAndroid.doPause(this);
        XMLogAgent.onPause("1");//记录游戏页面不在前台
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWebView.evaluateJavascript("onGameStop();");
    }

    private void initCommonView() {
        fl_root = findViewById(R.id.fl_root);
        mWebViewContainer = (LinearLayout) findViewById(R.id.webViewContainer);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The web view is created in code rather than inflated, and only joins the layout when it
        // is added to webViewContainer at the end.
        mWebView = new H5GameWebView(this);

        mCommonWebViewClientCallBack = getCommonWebViewClientCallBack();

        mCommonWebChromeClientCallBack = getCommonWebChromeClientCallBack();

        // Only the chrome client is attached here with setWebChromeClient; H5WebViewClient is
        // given the web view and the post-message callback through its constructor.
        mWebChromeClient = new H5WebChromeClient(this);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebClient = new H5WebViewClient(this, mWebView, getCommonPostMessageCallBack());

        mWebViewContainer.addView(mWebView);
    }

    private void initCommonData() {
        Intent intent = getIntent();

        // A missing extra gives null for strings, false for booleans and 0 for the preloading
        // image id.
        mOriginalUrl = intent.getStringExtra(H5_KEY_URL);
        mOriginalFrom = intent.getStringExtra(H5_KEY_FROM);
        mOriginalHtmlData = intent.getStringExtra(H5_KEY_HTML);
        mOriginalTitle = intent.getStringExtra(H5_KEY_TITLE);
        mHideTitle = intent.getBooleanExtra(H5_KEY_HIDE_TITLE, false);
        mShowShareBtn = intent.getBooleanExtra(H5_KEY_SHOW_SHARE_BTN, false);
        mIsHideLeft = intent.getBooleanExtra(H5_KEY_HIDE_TITLE_LEFT, false);
        // When true, showProgress and hideProgress leave the progress bar alone.
        mIsShowPreloading = intent.getBooleanExtra(H5_KEY_SHOW_PRELOADING, false);
        mIntPreloadingImageID = intent.getIntExtra(H5_KEY_PRELOADING_IMAGE_ID, 0);
    }


    private void loadWebView() {
        // The cast requires the config call to return a String; the address is logged under the
        // "gameweb" tag before loading.
        String game = (String) FunctionFactory.getInstance().callJava("config", "get LAUNCHER");
        Log.d("gameweb", " launcher " + game);
        mWebView.loadUrl(game);
    }

    /**
     * Shows the error layout if one exists, clears the title, and loads an empty URL in place of
     * the failed page.
     */
    private void showErrorPage() {
        // The error layout and title bar are left to subclasses that have them.
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mTitleBar != null) {
            mTitleBar.setTitelText("");
        }
        mWebView.loadUrl("");
    }

    private void showProgress(int progress) {
        // The progress bar is skipped entirely while the preloading screen option is on.
        if (!mIsShowPreloading) {

            if (mLoadingProgressBar.getVisibility() != View.VISIBLE) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
            }
            mLoadingProgressBar.setVisibility(View.GONE);
            mLoadingProgressBar.setProgress(progress);

        }
    }

    private void hideProgress() {
        if (!mIsShowPreloading) {

            if (mLoadingProgressBar.getVisibility() != View.GONE) {
                mLoadingProgressBar.setVisibility(View.GONE);
            }
            // Resetting to 0 means the next load starts from an empty bar.
            mLoadingProgressBar.setProgress(0);
        }
    }

    private class H5WebChromeClient extends OpenFileChromeWebClient {
        public H5WebChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Any value below 100 counts as still loading; for example 99 goes to showProgress(99)
            // and 100 goes to hideProgress. The subclass callback gets every value either way.
            if (newProgress < 100) {
                showProgress(newProgress);
            } else {
                hideProgress();
            }

            if (mCommonWebChromeClientCallBack != null) {
                mCommonWebChromeClientCallBack.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A subclass callback returning true takes over the alert completely; false, or no
            // callback at all, falls back to OpenFileChromeWebClient's handling.
            if (mCommonWebChromeClientCallBack != null) {
                if (mCommonWebChromeClientCallBack.onJsAlert(view, url, message, result)) {
                    //当回调方法return true时，请完全实现该方法，不走其他流程
                    return true;
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Same rule as onJsAlert: true from the callback ends handling, otherwise the base
            // class decides.
            if (mCommonWebChromeClientCallBack != null) {
                if (mCommonWebChromeClientCallBack.onJsConfirm(view, url, message, result)) {
                    //当回调方法return true时，请完全实现该方法，不走其他流程
                    return true;
                } else {
                    return super.onJsConfirm(view, url, message, result);
                }
            } else {
                return super.onJsConfirm(view, url, message, result);
            }
        }

    }


    private class H5WebViewClient extends CommonWebViewClient {

        H5WebViewClient(Activity activity, WebView webView, CommonPostMessageCallBack postMessageListener) {
            super(activity, webView, postMessageListener);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A subclass callback returning true claims the navigation; otherwise
            // CommonWebViewClient decides whether to override the load.
            if (mCommonWebViewClientCallBack != null) {
                if (mCommonWebViewClientCallBack.shouldOverrideUrlLoading(view, url)) {
                    //当回调方法return true时，请完全实现该方法，不走其他流程
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The base client handles the event before the subclass callback hears about it, and
            // onPageFinished below keeps the same order.
            super.onPageStarted(view, url, favicon);
            if (mCommonWebViewClientCallBack != null) {
                mCommonWebViewClientCallBack.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mCommonWebViewClientCallBack != null) {
                mCommonWebViewClientCallBack.onPageFinished(view, url);
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every error reported through this callback is logged, switches to the error page and
            // is then passed on to the subclass callback.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("gameweb", errorCode + " " + description + " " + failingUrl);
            showErrorPage();
            if (mCommonWebViewClientCallBack != null) {
                mCommonWebViewClientCallBack.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

    }


    /**
     * The web view is removed from its container before it is stopped and destroyed; any exception
     * is printed and swallowed, so onDestroy still unregisters the activity afterwards.
     */
    private void destroyWebView() {
        try {
            mWebViewContainer.removeAllViews();
            mWebView.stopLoading();
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // If a FunctionAndroid hook consumes Back, nothing else happens; otherwise the activity
        // finishes instead of stepping back through the web view's history.
        if (FunctionAndroid.doBackPressed(this)) {
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before unregistering, and the FunctionAndroid destroy hook
        // runs last.
        super.onDestroy();
        destroyWebView();
        RunningActivityManager.removeActivity(this);
        FunctionAndroid.doDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the FunctionAndroid hook first; only request code 1 is also handed
        // to the chrome client.
        FunctionAndroid.doActivityResult(this, requestCode, resultCode, data);
        if (requestCode == 1) {
            mWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }
}
