/*
 * Reads screen and status-bar sizes from resources and uses the status-bar height as a top margin
 * to move a view below the bar or back under it.
 */
package com.landatro.game.chess.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, and this maps that to a
        // height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Pushes the view below the status bar with a top margin of the status bar height.
     */
    public static void showStatusBarByLayoutMargins(Context context, View view) {
        setTopMargin(view, getStatusBarHeight(context));
    }

    public static void hideStatusBarByLayoutMargins(Context context, View view) {
        setTopMargin(view, 0);
    }

    private static void setTopMargin(View view, int top) {
        // A null view, or one whose layout params carry no margins, is left unchanged;
        // setLayoutParams is called again so the new margin triggers a relayout.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.topMargin = top;
            view.setLayoutParams(lp);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, since the keyboard is hidden through the focused
        // view's window token.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
