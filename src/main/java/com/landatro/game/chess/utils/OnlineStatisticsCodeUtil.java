/*
 * Loads a table of activity names to codes from a bundled XML asset the first time a code is asked
 * for, then answers later lookups from a static cache. readStatisticsXml walks the document with a
 * pull parser and takes the name and code attributes of each activity element; getActivityCode
 * triggers that load lazily and reads from the cached map.
 */
package com.landatro.game.chess.utils;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 从统计数据assets/statistics/statistics_activity.xml中
 * 获取codes
 */
public class OnlineStatisticsCodeUtil {

    /**
     * Null until the first lookup; readStatisticsXml returns a map on every path, so after that it
     * is never reloaded, even if the first read failed and left it empty or partial.
     */
    private static HashMap<String, String> mActivityMap;

    private static HashMap<String, String> readStatisticsXml(Context context) {
        HashMap<String, String> map = new HashMap<>();
        try {
            InputStream inputStream = context.getAssets().open("statistics/statistics_activity.xml");
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");

            int eventCode = xmlPullParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("activity".equals(xmlPullParser.getName())) {
                            String name = xmlPullParser.getAttributeValue(null, "name");
                            String code = xmlPullParser.getAttributeValue(null, "code");
                            // Activity elements without a name are skipped; a missing code is
                            // stored as null, and a repeated name keeps the last code seen.
                            if (name != null) {
                                map.put(name, code);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventCode = xmlPullParser.next();
            }

            inputStream.close();
        } catch (Exception e) {
            // On a read or parse error the entries gathered before the failure are still returned.
            e.printStackTrace();
        }
        return map;
    }

    public static String getActivityCode(Context context, String name) {
        if (mActivityMap == null) {
            mActivityMap = readStatisticsXml(context);
        }
        // Returns null both for unknown names and for names whose element had no code attribute.
        if (mActivityMap != null && mActivityMap.containsKey(name)) {
            return mActivityMap.get(name);
        }
        return null;
    }

}
