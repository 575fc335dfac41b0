/*
 * Keeps a static map from a context to the dialogs shown for it, with add and remove running under
 * the class lock; a list that becomes empty is dropped from the map, so clearDialogs finds no
 * entry for a context with no dialogs left.
 */
package com.landatro.game.chess.common.manager;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialogs currently showing, grouped by the context they belong to, so an activity can close its
 * own when it finishes.
 */
public class RunningDialogManager {
    private static final Map<Context, List<Dialog>> sDialogs = new HashMap<>();

    public static synchronized void addDialog(Context context, Dialog dialog) {
        List<Dialog> list = sDialogs.get(context);
        if (list == null) {
            list = new ArrayList<>();
            sDialogs.put(context, list);
        }
        // A dialog registered twice for one context is stored once, so a single removeDialog call
        // unregisters it.
        if (!list.contains(dialog)) {
            list.add(dialog);
        }
    }

    public static synchronized void removeDialog(Context context, Dialog dialog) {
        List<Dialog> list = sDialogs.get(context);
        if (list != null) {
            list.remove(dialog);
            if (list.isEmpty()) {
                sDialogs.remove(context);
            }
        }
    }

    public static void clearDialogs(Context context) {
        List<Dialog> list;
        // Only taking the list out is locked; the dismiss calls run outside the lock, and a
        // failure on one dialog is logged so the rest are still dismissed.
        synchronized (RunningDialogManager.class) {
            list = sDialogs.remove(context);
        }
        if (list == null) {
            return;
        }
        // Dismissing calls back into removeDialog, so the entry is dropped before the loop.
        for (Dialog dialog : list) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
