/*
 * Serves as the base activity for game screens. onCreate registers the activity with
 * RunningActivityManager, and finish and onDestroy both remove it. The needCustomAnim flag chooses
 * the transition animations in startActivity, finish and animTransition, and each consumer resets
 * it after use. Page resume and pause are reported to XMLogAgent under the class's simple name
 * once the privacy flag is stored as false. getResources pins the font configuration to defaults,
 * and a one-shot callback receives permission results.
 */
package com.landatro.game.chess;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.common.base.SwipeBackBySystemActivity;
import com.landatro.game.chess.common.helper.TransitionAnimPresenter;
import com.landatro.game.chess.common.manager.RunningActivityManager;
import com.landatro.game.chess.common.manager.RunningDialogManager;
import com.landatro.game.chess.common.toast.EToast;
import com.landatro.game.chess.permission.PermissionManager;
import com.landatro.game.chess.permission.PermissionResultCallback;
import com.landatro.game.chess.utils.CacheUtils;
import com.landatro.game.chess.utils.SystemBarTintManager;
import com.landatro.game.chess.view.dialog.WProgressDialogWithNoBg;
import com.xm.xmlog.XMLogAgent;

public class BaseActivity extends SwipeBackBySystemActivity
{
    protected Activity mContext;
    private WProgressDialogWithNoBg mProgressDialog;
    /**
     * Set through setPermissionsResultAction and cleared after the first result arrives, so each
     * request needs the callback set again.
     */
    private PermissionResultCallback mPermissionResultCallback;
    /**
     * True between onResume and onPause.
     */
    public boolean isPageShowing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // 设置 沉浸式状态栏
        if (isTranslucentStatusBar())
            SystemBarTintManager.translucentStatusBar(this, true);
        // The translucent status bar is applied before super.onCreate runs.
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered here and removed again in both finish and onDestroy.
        RunningActivityManager.addActivity(this);
    }

    /**
     * 进入时的转变动画
     */
    protected void animTransition() {
        if (needCustomAnim) {
            ViewGroup view = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            // The content frame must already have a child, so setContentView has to run before
            // this; otherwise contentView is null.
            final View contentView = view.getChildAt(0);
            contentView.setVisibility(View.GONE);
            new TransitionAnimPresenter(this).show(new TransitionAnimPresenter.Callback() {
                @Override
                public void call() {
                    contentView.setVisibility(View.VISIBLE);
                }
            });
            // Resetting the flag makes the entrance animation run once.
            needCustomAnim = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPageShowing = true;
        // This is the same privacy flag XmlogFunction checks; its default true keeps page tracking
        // off until consent is stored.
        if(!CacheUtils.getBoolean("key_show_bdd_privacy_policy", true)) {
            XMLogAgent.onResume(getPageId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPageShowing = false;
        if(!CacheUtils.getBoolean("key_show_bdd_privacy_policy", true)) {
            XMLogAgent.onPause(getPageId());
        }
    }

    protected String getPageId(){
        // A subclass named MainActivity, for example, reports "MainActivity".
        return  getClass().getSimpleName();
    }
    protected String getPageUrl(){
        // Returns the four-letter string "null", not a null reference.
        return "null";
    }
    /**
     * 设置是否需要 跳转动画
     */
    public  boolean needCustomAnim = false;
    public void startActivity(Intent intent, boolean needCustomAnim) {
        // The flag is set first because the overridden startActivity below reads it.
        this.needCustomAnim = needCustomAnim;
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The custom flag selects the no-move entrance and is then cleared, so only this one
        // launch uses it.
        if (needCustomAnim) {
            overridePendingTransition(R.anim.slide_in_right_nomove, R.anim.slide_out_left);
            needCustomAnim = false;
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EToast.clearToast();
    }

    @Override
    public void finish()
    {
        EToast.clearToast();
        RunningDialogManager.clearDialogs(this);
        RunningActivityManager.removeActivity(this);
        super.finish();

        // finish uses the no-move pair only while the flag is still true, because startActivity
        // and animTransition both clear it.
        if (needCustomAnim) {
            overridePendingTransition(R.anim.slide_in_right_nomove, R.anim.slide_in_right_nomove);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        RunningActivityManager.removeActivity(this);
    }

    @Override
    public Resources getResources() {
        try {
            Resources res = super.getResources();
            // Any non-default font scale is replaced by a full default Configuration, not only its
            // fontScale, so the system text-size setting does not scale the layout.
            if (res.getConfiguration().fontScale != 1) {//非默认值
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the adjustment throws, the unmodified resources are returned.
        return super.getResources();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback is handed the results whatever the requestCode.
        if (mPermissionResultCallback != null) {
            PermissionManager.getInstance().onRequestPermissionsResult(grantResults, mPermissionResultCallback);
            mPermissionResultCallback = null;
        }
    }

    public void setPermissionsResultAction(PermissionResultCallback callback)
    {
        mPermissionResultCallback = callback;
    }

    public boolean isDestroy()
    {
        // isDestroyed exists only from API 17, so below that only isFinishing counts.
        return (isFinishing()) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }
}
