/*
 * Finds the running process's name by matching its pid against the system's list of running
 * processes. It then compares that name with the package name to tell whether this is the main
 * process.
 */
package com.landatro.game.chess.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppProcessUtil {
    /**
     * 获取当前进程名
     * @param context
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        String processName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                // Returns on the first entry whose pid equals this process's pid.
                for (ActivityManager.RunningAppProcessInfo process : list) {
                    if (process.pid == android.os.Process.myPid()) {
                        processName = process.processName;
                        return processName;
                    }
                }
            }
        }
        // If the ActivityManager or its list is unavailable, or no entry matches, the package name
        // is returned, and isMainProcess then reports true.
        return context.getPackageName();
    }

    /**
     * 是否是主进程
     * @param context
     * @return
     */
    public static boolean isMainProcess(Context context) {
        boolean isMainProcess = false;
        String processName = getCurrentProcessName(context);
        // Example: for package a.b, a process named a.b:push gives false and one named a.b gives
        // true.
        if (processName != null && processName.equals(context.getPackageName())) {
            isMainProcess = true;
        }
        return isMainProcess;
    }
}
