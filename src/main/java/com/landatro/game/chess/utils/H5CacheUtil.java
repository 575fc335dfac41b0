/*
 * Tracks the first H5 URL opened, and stores per-URL page data and per-task status strings through
 * CacheUtils under keys prefixed h5_cache_ and h5_task_center_.
 */
package com.landatro.game.chess.utils;

import android.text.TextUtils;

import org.json.JSONObject;

public class H5CacheUtil {
    private static String sLastUrl; // 打开h5页面的url, 传入空值时清除

    private static final String H5_CACHE_KEY_PRE = "h5_cache_";
    private static final String H5_TASK_CENTER_CACHE_KEY = "h5_task_center_";

    /**
     * Keeps the first non-empty URL, and later URLs are ignored until an empty or null value
     * clears it. Example: setting A then B leaves A, and after a clear, B would be kept.
     */
    public static void setLastUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            sLastUrl = null;
        } else if (TextUtils.isEmpty(sLastUrl)) {
            sLastUrl = url;
        }
    }

    public static String getLastUrl() {
        return sLastUrl;
    }

    //  从给定URL的缓存中获取数据的方法
    public static String getCache(String url) {
        // Returns a JSON object string with key and value fields, where a URL with nothing stored
        // gets an empty value. Any exception yields an empty string instead.
        try {
            //  从缓存中获取与给定URL相关联的值，如果没有找到对应的值，则使用空字符串
            String value = CacheUtils.getString(H5_CACHE_KEY_PRE + url, "");
            //  创建一个JSON对象，用于存储URL和对应的值
            JSONObject jsonObject = new JSONObject();
            //  将URL和对应的值添加到JSON对象中
            jsonObject.put("key", url);
            jsonObject.put("value", value);
            //  返回JSON对象的字符串表示形式
            return jsonObject.toString();
        } catch (Exception e) {
            //  如果过程中发生异常，则打印堆栈跟踪并返回空字符串
            e.printStackTrace();
            return "";
        }
    }

    public static void setCache(String url, String value) {
        // Written with the async put, unlike setTaskCenterCache, which uses putString.
        CacheUtils.putStringAsync(H5_CACHE_KEY_PRE + url, value);
    }

    public static void removeCache(String url) {
        CacheUtils.remove(H5_CACHE_KEY_PRE + url);
    }

    public static String getTaskCenterCache(String taskName) {
        // Returns TASK_UNKNOW ("2") when no status has been stored for the task.
        return CacheUtils.getString(H5_TASK_CENTER_CACHE_KEY + taskName, TASK_UNKNOW);
    }

    public static void setTaskCenterCache(String taskName, String value) {
        CacheUtils.putString(H5_TASK_CENTER_CACHE_KEY + taskName, value);
    }

    public static final String TASK_UNFINISH = "0"; //未完成
    public static final String TASK_FINISH = "1"; //完成
    public static final String TASK_UNKNOW = "2"; //未知
}
