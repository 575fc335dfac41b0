/*
 * Static helpers over raw and generic Maps. They parse delimited key=value text into a map and
 * write a map back as a query-like string. Typed reads fall back to a default when the map is
 * null, and other helpers keep int counters in map values and look up keys by value. Typed getters
 * hand conversion of the stored value to DataUtil, and the overloads without a default pass 0,
 * false or null.
 */
package com.landatro.javase.util;

import com.landatro.javase.lang.ArrayUtil;
import com.landatro.javase.lang.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Map帮助类
 */
public class MapUtil
{
    /**
     * 取得List，如果key不存在，是否新建List添加到Map中
     * @param map     Map
     * @param key     key
     * @param newIfNotExists   key不存在时，是否新建List添加到Map中
     * @return
     */
    public static List getList(Map map, String key, boolean newIfNotExists)
    {
        // This casts whatever is stored under key, so a value that is not a List throws
        // ClassCastException. With newIfNotExists, a fresh ArrayList is stored, so later calls
        // return the same list and changes to it show in the map.
        List ret = (List)map.get(key);
        if ((ret == null) && newIfNotExists){
            ret = new ArrayList();
            map.put(key, ret);
        }
        return ret;
    }

    /**
     * 从text取得参数的map,格式为：arg1=value1&arg2=value2&arg3=value3
     * @param text        以分割符作为分割的字符串
     * @param splitChar   分割符
     * @return
     */
    public static Map<String,String> stringToMap(String text,String splitChar)
    {
        Map<String,String> map = new HashMap<String,String>();

        if (StringUtil.isValid(text))
        {
            // String.split treats splitChar as a regular expression, so "&" splits literally but
            // "." or "|" would not. For example "a=1& b = 2 &#c=3&d" gives {a=1, b=2}, because
            // "#c=3" is skipped as a comment and "d" has no =.
            String[] array = text.split(splitChar);
            for(String param :array){
                param = param.trim();

                if(param.startsWith("#") || StringUtil.isInvalid(param))
                    continue;

                int index = param.indexOf("=");

                // index>0 drops pieces with no = and pieces that start with =, so a key is never
                // empty. The value is everything after the first =, so "a=b=c" maps a to "b=c".
                if(index>0)
                {
                    String key = param.substring(0,index);
                    String value = param.substring(index+1);

                    map.put(key.trim(),value.trim());
                }
            }
        }
        return map;
    }

    /**
     * 从text取得参数的map,格式为：arg1=value1&arg2=value2&arg3=value3
     * @param text        字符串
     * @param splitChar   分割符
     * @param map         数据返回map
     * @return
     */
    public static Map<String,String> stringToMap(String text,String splitChar,Map<String,String> map)
    {
        // This fills the caller's map and returns it, so existing entries stay unless a parsed key
        // overwrites them.
        if (StringUtil.isValid(text))
        {
            String[] array = text.split(splitChar);
            for(String param :array){
                param = param.trim();

                if(param.startsWith("#") || StringUtil.isInvalid(param))
                    continue;

                // Unlike the two-argument version, splitting on every = keeps only the text
                // between the first and second =, so "a=b=c" maps a to "b". "=v" is stored under
                // an empty key, and "a=" splits to one element and is skipped.
                String[] keyValue = param.split("=");
                if(ArrayUtil.isValid(keyValue) && keyValue.length > 1){
                    map.put(keyValue[0].trim(),keyValue[1].trim());
                }
            }
        }
        return map;
    }

    /**
     * 从map到取得参数的字符串，格式为：arg1=value1&arg2=value2&arg3=value3
     * @param map   参数map
     * @return
     */
    public static String mapToString(Map<String,Object> map)
    {
        // ampaSign starts empty and becomes "&" after the first pair, so separators appear only
        // between pairs. For {a=["1","2"], b=5} the result is "a=1&a=2&b=5", in the map's
        // iteration order, with no encoding of keys or values.
        StringBuffer sb = new StringBuffer();
        String ampaSign = "";
        for(Object keyObj :map.keySet())
        {
            String key = (String)keyObj;
             Object valueObj = map.get(key);

            if(valueObj != null)
            {
                // Each element of a String array becomes its own pair under the same key, and an
                // empty array writes nothing. Other non-null values go through String.valueOf.
                if(valueObj instanceof String[])
                {
                    String[] valueArray = (String[])valueObj;

                    // 参数值不为空
                    if(valueArray != null && valueArray.length > 1)
                    {
                        for(String value : valueArray)
                        {
                            ampaSign = outputParam(sb,ampaSign,key,value);
                        }
                    }
                    else if(valueArray != null && valueArray.length == 1)
                    {
                        ampaSign = outputParam(sb,ampaSign,key,valueArray[0]);
                    }
                }
                else
                {
                    ampaSign = outputParam(sb,ampaSign,key,String.valueOf(valueObj));
                }
            }
        }
        return sb.toString();
    }

    private static String outputParam(StringBuffer sb,String ampaSign,String key,String value)
    {
        sb.append(ampaSign);
        sb.append(key);
        sb.append("=");
        sb.append(value);

        // Returns the separator for the next pair, which is "&" once anything has been written.
        return (ampaSign.length()==0)? "&" : ampaSign;
    }

    /**
     * 从text解析参数到map中，格式：arg1=value1&arg2=value2&arg3=value3
     * @param text   字符串
     * @return
     */
    public static Map<String,String> stringToMap(String text)
    {
        return MapUtil.stringToMap(text,"&");
    }

    /**
     * 取得数据
     *
     * @param map          Map
     * @param key          数据key
     * @param defaultValue 默认值
     * @return
     */
    public static int getInt(Map map, String key, int defaultValue)
    {
        // A null map gives defaultValue. Otherwise the value, present or not, is passed to
        // DataUtil together with the default.
        if(map!=null)
            return DataUtil.getInt(map.get(key), defaultValue);
        else
            return defaultValue;
    }

    public static int getInt(Map map, String key)
    {
        return getInt(map, key, 0);
    }

    public static long getLong(Map map, String key, long defaultValue)
    {
        if(map!=null)
            return DataUtil.getLong(map.get(key), defaultValue);
        else
            return defaultValue;
    }

    public static long getLong(Map map, String key)
    {
        return getLong(map, key, 0);
    }

    public static float getFloat(Map map, String key, float defaultValue)
    {
        if(map!=null)
            return DataUtil.getFloat(map.get(key), defaultValue);
        else
            return defaultValue;
    }

    public static float getFloat(Map map, String key)
    {
        return getFloat(map, key, 0);
    }

    public static double getDouble(Map map, String key, double defaultValue)
    {
        if(map!=null)
            return DataUtil.getDouble(map.get(key), defaultValue);
        else
            return defaultValue;
    }

    public static double getDouble(Map map, String key)
    {
        return getDouble(map, key, 0);
    }

    public static Date getDate(Map map, String key, Date defaultValue)
    {
        if(map!=null)
            return DataUtil.getDate(map.get(key), defaultValue);
        else
            return defaultValue;
    }

    public static Date getDate(Map map, String key)
    {
        return getDate(map, key, null);
    }

    public static boolean getBoolean(Map map, String key, boolean defaultValue)
    {
        if(map!=null)
            return DataUtil.getBoolean(map.get(key), defaultValue);
        else
            return defaultValue;
    }

    public static boolean getBoolean(Map map, String key)
    {
        return getBoolean(map, key, false);
    }

    public static String getString(Map map, String key, String defaultValue)
    {
        if(map!=null)
            return DataUtil.getString(map.get(key), defaultValue);
        else
            return defaultValue;
    }

    public static String getString(Map map, String key)
    {
        return getString(map, key, null);
    }

    /**
     * A null map yields a new empty array. Otherwise the stored value is read as a string and
     * split on sep by StringUtil.toStringArray, with ';' as the default separator.
     */
    public static String[] getStringArray(Map map, String key, char sep)
    {
        if(map!=null)
            return StringUtil.toStringArray(getString(map,key),sep);
        else
            return new String[0];
    }

    public static String[] getStringArray(Map map, String key)
    {
        return getStringArray(map,key,';');
    }

    public static List getList(Map map, String key)
    {
        // Unlike getList with newIfNotExists, this never creates or stores a list.
        return (List)map.get(key);
    }

    /**
     * The int key is boxed to Integer, so the entry must be read back with an Integer key, and the
     * stored value must be an Integer. Adding 3 and then 2 to an absent key leaves 5.
     */
    public static void addIntValue(Map map, int key, int addValue)
    {
        Integer value = (Integer)map.get(key);
        if(value == null)
            map.put(key,addValue);
        else
            map.put(key,value+addValue);
    }

    /**
     * 取得定的值的key列表
     * @param map    map
     * @param value  map中值
     * @return  key列表
     */
    public static List getKeysByValue(Map map,Object value)
    {
        List list = new ArrayList();
        Set keys = map.keySet();
        Iterator iterator = keys.iterator();
        while( iterator.hasNext() )
        {
            Object key = iterator.next();
            // Objects.equals lets a null value match keys mapped to null. The whole key set is
            // scanned, so the cost grows with the size of the map.
            if(Objects.equals(map.get(key), value))
                list.add(key);
        }

        return list;
    }

    public static int add(Map map,String key,int defaultValue)
    {
        // defaultValue is the amount added to the current int, which reads as 0 when absent.
        // Adding 1 to a missing key stores and returns 1.
        int ret = getInt(map,key,0);
        ret +=defaultValue;
        set(map,key,ret);

        return ret;
    }
    
    public static void set(Map map,String key,int value)
    {
        map.put(key,value);
    }

    public static void set(Map map,String key,boolean value)
    {
        map.put(key,value);
    }

    /**
     * 把map转到map
     * @param fromMap
     * @param toMap
     */
    public static void mapToMap(Map<String,String[]> fromMap,Map<String,String> toMap)
    {
        // Only the first element of each array is copied, and it overwrites any same key already
        // in toMap. Null or empty arrays are skipped.
        Set<String> keys = fromMap.keySet();
        for(String key : keys)
        {
            String[] value = fromMap.get(key);
            if((value != null) && (value.length>0))
                toMap.put(key,value[0]);
        }
    }
}
