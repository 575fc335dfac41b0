/*
 * Reports throwables to the global java.util.logging logger at SEVERE. error also prints the stack
 * trace to standard error, and both methods ignore null.
 */
package com.landatro.javase.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerUtil
{
    public static void error(Throwable t) {
        if(t!=null) {
            t.printStackTrace();
            Logger.getGlobal().log(Level.SEVERE,t.getMessage(),t);
        }
    }

    public static void log(Throwable t) {
        if(t!=null) {
            Logger.getGlobal().log(Level.SEVERE,t.getMessage(),t);
        }
    }
}
