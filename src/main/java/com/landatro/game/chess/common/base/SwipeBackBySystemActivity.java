package com.landatro.game.chess.common.base;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Activity that goes back when the user swipes right from the left edge of the screen.
 */
public class SwipeBackBySystemActivity extends Activity {
    private static final int EDGE_DP = 24;

    private boolean mTracking;
    private float mDownX;
    private float mDownY;

    /**
     * Whether BaseActivity makes the status bar translucent before the content is created.
     */
    public boolean isTranslucentStatusBar() {
        return true;
    }

    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (supportSlideBack()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    mTracking = mDownX <= EDGE_DP * getResources().getDisplayMetrics().density;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mTracking) {
                        mTracking = false;
                        float dx = ev.getRawX() - mDownX;
                        float dy = Math.abs(ev.getRawY() - mDownY);
                        // A swipe over a third of the screen width, more sideways than vertical.
                        if (dx > getResources().getDisplayMetrics().widthPixels / 3f && dx > dy) {
                            onBackPressed();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mTracking = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
