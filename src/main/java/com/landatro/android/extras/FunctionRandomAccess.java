/*
 * Forwards its argument to one function name chosen at random from the constructor list; an empty
 * or null list returns "".
 */
package com.landatro.android.extras;

import java.util.Random;

import org.milavia.FunctionFactory;

/**
 * 随机函数
 *
 */
public class FunctionRandomAccess extends FunctionAndroid {

    String[] names = null;

    public FunctionRandomAccess(String...names){
        this.names  = names;
    }

    public Object apply(Object s) {
        if(names!=null&&names.length>0){
            int index = new Random().nextInt(names.length);

            return  FunctionFactory.getInstance().call(names[index], s);
        }

        return "";
    }


}
