/*
 * Keeps a process-wide registry from string keys to Function callbacks and dispatches calls by
 * key. call tries the exact key first, then passes "key:param" to a function registered under "*".
 * callDelay instead parks the parameter in delayCall until addFunction registers that key; at that
 * point the parked value is applied once and dropped. The static helpers all go through the lazily
 * created singleton, and keys of the form name:param are split at the first colon. Neither the
 * maps nor getInstance use locking.
 */
package org.milavia;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FunctionFactory {

    Map<String, Function> functionMap = new HashMap<String, Function>();

    /**
     * Holds at most one pending parameter per key, so a second callDelay for the same unregistered
     * key overwrites the first.
     */
    Map<String, Object> delayCall = new HashMap<String, Object>();

    static FunctionFactory instance;
    public static FunctionFactory getInstance(){
        if(instance==null){
            instance = new FunctionFactory();
        }

        return instance;
    }

    public void addFunction(String key,  Function f){
        functionMap.put( key, f );
       // The function is stored before the parked parameter is replayed, so it can already be
       // found by its key while it runs.
       if( delayCall.containsKey(key) ){
           Object param = delayCall.get(key);
           f.apply( param );
           delayCall.remove(key);
       }
    }

    public void removeFunction(String key ){
        if( functionMap.containsKey(key)){
            functionMap.remove(key);
        }
    }

    public Function getFunction( String key ){
        return functionMap.get(key);
    }

    public boolean contains( String key ){
        return functionMap.containsKey(key);
    }

    /**
     * 方便外部调用
     * 样例 demo:param1  直接调用 demo 方法, param1是初始参数,目前是String类型
     */
    public String call(String key ){
        // Only a colon after the first character splits the key. "demo:a:b" gives key demo and
        // param "a:b", while ":x" is looked up whole with an empty param.
        if( key.indexOf(":")>0){
            int t = key.indexOf(":");
            String  k1 = key.substring(0, t);
            String  k2 = key.substring( t+1);
            return call( k1, k2);
        }
        return call( key, "" );
    }

    /**
     * 先查找Java层函数, 找不到时交给 "*" 默认函数处理
     */
    public <P, R> R call(String key, P param){
        Log.d("", key+":"+param );

        Function<P,R> function = functionMap.get(key);
        if(function != null){
            return callJava( key,param);
        }

        // The fallback receives key and param joined by a colon, so demo and 5 become "demo:5";
        // its String result is cast to R unchecked.
        Function<String,String> defaultFunction = functionMap.get("*");
        if( defaultFunction!=null) {
            return (R) defaultFunction.apply( key+":"+param );
        }

        // Returns null when neither the key nor "*" is registered.
        return null;
    }

    public <P, R> R callDelay(String key, P param){
        System.out.println("callDelay Function " + key + " " + param );
        Function<P,R> function = functionMap.get(key);
        if(function != null){
            R result = callJava(key, param);
            return result ;
        }else{
            // No fallback to "*" here; the value waits for addFunction, and null is returned.
            delayCall.put( key, param );
        }
        return null;
    }


    public native static String callAsyncNative(String key );
    public native static String callDelayNative(String key , String param );
    public native static String callNative(String key ,String  json);

    public <P, R> R callJava(String key, P param){
        // A missing key and a function that returns null both give null.
        Function<P,R> function = functionMap.get(key);
        if(function != null ){
            R r = function.apply( param );
            System.out.println("callJava Function " + key+ " " + param + " result " + r );
            return r;
        }
        System.err.println("Can't find java function "+ key );
        return null;
    }


    public static void forEach(FunctionIterator iterator) {
        Map<String, Function> functionMap = FunctionFactory.getInstance().functionMap;
        // A function registered under several keys reaches the iterator once, because the set
        // records each instance already seen; the order follows HashMap iteration.
        Set<Function> bridgeFunctionSet = new HashSet<Function>();
        for (Function function : functionMap.values()) {
            if (!bridgeFunctionSet.contains(function)) {
                iterator.next(function);
            }
            bridgeFunctionSet.add(function);
        }
    }

    /**
     * Returns the live map, so changes made through it alter the registry.
     */
    public static Map<String, Function> getFunctionMap() {
        return FunctionFactory.getInstance().functionMap;
    }

    public static boolean containsFunction(String funcName) {
        return FunctionFactory.getInstance().contains(funcName);
    }

    public static void registerFunction(String funcName, Function function) {
        FunctionFactory.getInstance().addFunction(funcName, function);
    }

    public static <P, R> R callFunction(String funcName, P param) {
        return FunctionFactory.getInstance().call(funcName, param);
    }

    /**
     *  直接调用 demo 方法,  约定所有函数名和参数之间用:分割
     */
    public static <R> R callFunction(String key) {

        if(key!=null) {
            // The limit of 2 splits at the first colon only. Unlike call(String), a leading colon
            // splits too: ":x" gives an empty key and param "x".
            String[] result = key.split(":", 2);
            if( result.length>1){
                return (R)callFunction(  result[0], result[1] );
            }else if( result.length == 1){
                return (R)callFunction(  result[0], "" );
            }
        }

        return null;
    }

    public static <P, R> R callLocal(String key, P param) {
        return FunctionFactory.getInstance().callJava(key, param);
    }

    public static String callLocalString(String key, String param) {
        // The Object cast selects valueOf(Object), so a null result becomes the string "null".
        return String.valueOf( (Object) callLocal(key, param) );
    }

}
