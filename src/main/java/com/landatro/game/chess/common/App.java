/*
 * Holds the process-wide Application and Context in static fields so other code can fetch them
 * without passing them around; both stay null until their setter runs.
 */
package com.landatro.game.chess.common;

import android.app.Application;
import android.content.Context;

public class App {

    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

}
