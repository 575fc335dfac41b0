/*
 * Keeps string settings in memory and handles space-separated commands: "set key value", "get
 * key", and "sync", which pushes every entry to the native "config" function.
 */
package com.landatro.android.extras;

import java.util.HashMap;
import java.util.Map;

import org.milavia.Function;
import org.milavia.FunctionFactory;

/**
 * 应用本地配置小工具，采用内存保存方式
 *
 */
public class FunctionConfig implements Function<String,String> {
    Map<String,String> config = new HashMap<>();



    public String apply(String s) {
        // The limit of 3 lets a value contain spaces: "set name a b" stores "a b" under name. set
        // needs a key and a value, and get needs a key.
        String[] params = s.split(" ", 3);
        if("set".equalsIgnoreCase(params[0])){
            config.put(params[1],params[2]);
        }else if("get".equalsIgnoreCase(params[0])){
            return config.get(params[1]);
        }else if("sync".equalsIgnoreCase(params[0])){
            for(String k:config.keySet()){
                FunctionFactory.callNative("config", "set " + k + " "
                        + config.get(k));
            }
        }

        return "";
    }
}
