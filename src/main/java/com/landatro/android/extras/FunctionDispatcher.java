/*
 * Splits a command string on spaces and calls one randomly chosen function name with the fixed
 * actionArg, returning the result as text.
 */
package com.landatro.android.extras;

import java.util.Random;

import org.milavia.FunctionFactory;

/**
 * 分发器
 *
 */
public class FunctionDispatcher extends FunctionAndroid<String,String> {
    
    String actionArg = null;
    
    public FunctionDispatcher(String actionArg){
        this.actionArg = actionArg;
    }

    public String apply(String cmds) {
        if(cmds!=null){
            String[] args = cmds.split(" ");
            if(args!=null&&args.length>0){
                int index = new Random().nextInt(args.length);
                // The Object cast selects String.valueOf(Object), so a null result becomes "null"
                // instead of a char[] overload being picked.
                return   String.valueOf((Object) FunctionFactory.getInstance().call(args[index], actionArg));
            }
        }
        
        return "";
    }
}
