/*
 * Base Activity that supplies two feature switches, which subclasses can override.
 */
package com.landatro.game.chess.common.base;

import android.app.Activity;

/**
 * Base of the app's screens; swiping back is left to the system's own back gesture.
 */
public class SwipeBackBySystemActivity extends Activity {

    /**
     * Whether BaseActivity makes the status bar translucent before the content is created.
     */
    public boolean isTranslucentStatusBar() {
        return true;
    }

    /**
     * Defaults to true; a subclass returns false to turn slide-back off.
     */
    public boolean supportSlideBack() {
        return true;
    }
}
