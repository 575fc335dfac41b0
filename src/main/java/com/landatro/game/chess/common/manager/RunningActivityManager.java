/*
 * Tracks live activities in one static list guarded by the class lock; the list order alone
 * decides which activity getTopActivity reports.
 */
package com.landatro.game.chess.common.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities currently alive, in the order they were created.
 */
public class RunningActivityManager {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        // Re-adding an activity that is already present keeps its original position rather than
        // moving it to the end.
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * The most recently added activity, or null when none is running.
     */
    public static synchronized Activity getTopActivity() {
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }
}
