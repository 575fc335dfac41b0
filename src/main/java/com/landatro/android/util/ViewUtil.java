/*
 * Looks up a view by id in whichever of three Android owner types is passed, so callers can hold
 * the owner as an Object.
 */
package com.landatro.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class ViewUtil {

    /**
     * Looks the id up in an Activity, View or Dialog; null for any other owner or a missing id.
     */
    public static View findViewById(Object o, int id) {
        // Activity, View and Dialog are unrelated classes, so at most one branch can match.
        if (o instanceof Activity) {
            return ((Activity) o).findViewById(id);
        } else if (o instanceof View) {
            return ((View) o).findViewById(id);
        } else if (o instanceof Dialog) {
            return ((Dialog) o).findViewById(id);
        }
        return null;
    }
}
