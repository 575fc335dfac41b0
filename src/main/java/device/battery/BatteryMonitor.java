/*
 * Reads battery figures from the sticky intent that registerReceiver returns for a null receiver,
 * and keeps a short rolling history of combined level codes. getLevelCode joins getBatteryLevel
 * and getBatteryPercent into one integer. recordLevel appends that code to the shared levels list,
 * and getRecentLevels copies out up to the last ten entries. Both of those lock on the instance,
 * so history writes and reads don't interleave. One shared instance is created lazily by
 * getInstance with double-checked locking on the class.
 */
package device.battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

public class BatteryMonitor {

    public Context context = null;

    public List<Integer> levels = new ArrayList<>();

    /**
     * volatile is what makes double-checked locking publish a fully constructed object to threads
     * that skip the synchronized block.
     */
    public static volatile BatteryMonitor instance;

    public BatteryMonitor(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * 一次记录一个数
     */
    public synchronized void recordLevel() {
        Integer level = getLevelCode();
        if (level == null) return;
        levels.add(level);

        // 只保留部分数据
        try {
            int size = levels.size();
            // Past 20 entries the list is replaced by one holding only the last 10, so at size 21
            // indices 11..20 survive and the history stays between 1 and 20 entries.
            if (size > 20) {
                // The sublist is copied before clear() because a subList view is backed by levels
                // and becomes invalid once that list is cleared.
                ArrayList<Integer> tmp = new ArrayList(levels.subList(size - 10, size));
                levels.clear();
                levels = tmp;
            }
        } catch (Throwable ignored) {
        }
    }

    public int getChargeStatus() {
        // 接受刷新的广播
        Intent batteryStatus = context.registerReceiver(null,
                new IntentFilter((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})));
        // Returns -1 when no sticky intent is available, otherwise 1 or 0.
        if (batteryStatus == null) {
            return -1;
        }
        int chargePlug = batteryStatus.getIntExtra((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}), -1);
        if (chargePlug == BatteryManager.BATTERY_STATUS_CHARGING
                || chargePlug == BatteryManager.BATTERY_STATUS_FULL) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 获取电池电量百分比
     */
    public int getBatteryPercent() {
        Intent batteryStatus = context.registerReceiver(null,
                new IntentFilter((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})));
        if (batteryStatus == null) {
            return -1;
        }

        int batteryLevel = batteryStatus.getIntExtra((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}), -1);
        int batteryScale = batteryStatus.getIntExtra((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}), -1);

        // The float cast avoids integer division, so 57 and 100 give 0.57.
        float batteryPct = batteryLevel / (float) batteryScale;
        // Rounding at tenths and then integer-dividing by 10 truncates the tenths digit: 57.86%
        // gives round(578.6) = 579, then 57.
        return Math.round(batteryPct * 100 * 10f) / 10;
    }

    /**
     * 取到电量
     */
    public int getBatteryLevel() {
        Intent batteryStatus = context.registerReceiver(null,
                new IntentFilter((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})));
        if (batteryStatus == null) {
            return -1;
        }

        // Returns -1 when the extra is absent.
        return batteryStatus.getIntExtra((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}), -1);
    }

    public synchronized int[] getRecentLevels() {
        int len = levels.size();
        if (len <= 0) return new int[]{};

        if (len == 1) return new int[]{
                levels.get(0)
        };

        List<Integer> subList = levels;
        // start is clamped to 0 so short lists come back whole; len 14 gives start 4, which copies
        // indices 4..13.
        int start = len - 10;
        try {
            subList = levels.subList(start > 0 ? start : 0, len);

            int[] result = new int[subList.size()];

            for (int i = 0; i < subList.size(); i++) {
                result[i] = subList.get(i);
            }

            return result;

        } catch (Throwable ign) {
        }
        // Reached only if copying throws.
        return new int[]{};
    }

    /**
     * 取到电量相关的综合编码.
     */
    @SuppressLint("DefaultLocale")
    public Integer getLevelCode() {
        Integer fuzz = -1;
        Integer bLevel = -1;
        try {
            synchronized (this) {
                bLevel = getBatteryLevel();
                int bPercent = getBatteryPercent();
                // Level fills the digits above the lowest four and percent sits in those four:
                // level 57 and percent 57 give 570057. Two -1 readings give -10001, the same value
                // that is returned on an exception.
                fuzz = bLevel * 10000 + bPercent;
            }
        } catch (Exception e) {
            return -10001;
        }

        return fuzz;
    }

    /**
     * 取电量百分比
     */
    public String getPercentText() {
        int bPercent = -1;

        try {
            synchronized (this) {
                bPercent = getBatteryPercent();
            }
        } catch (Exception e) {
        }

        // Yields "-1" when the percent couldn't be read.
        return "" + bPercent;
    }
}
