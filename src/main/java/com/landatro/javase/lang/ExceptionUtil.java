/*
 * Turns a throwable's stack trace into text, writes it to a given or temporary file, and searches
 * a cause chain for an exception of one exact class. The file writer logs any IOException and
 * still returns the file, so that file may be empty or partial.
 */
package com.landatro.javase.lang;

import com.landatro.javase.util.LoggerUtil;
import com.landatro.javase.util.StreamUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionUtil {
    /**
     * 保存出错信息，文件名不可配置，如果需要配置文件名，请调用{@link #saveException(Throwable, java.io.File)}
     * @param e 具体的异常类
     * @return 返回一个异常文件
     * @throws IOException 抛出异常
     */
    public static File saveException(Throwable e) throws IOException {
        // The temporary file gets the prefix "exception" and the suffix ".error"; failing to
        // create it throws IOException.
        return saveException(e,File.createTempFile("exception",".error"));
    }

    public static File saveException(Throwable e,File f){
        Writer o = null;
        try {
            FileWriter fileWriter = new FileWriter(f);
            o = new BufferedWriter( fileWriter );
            o.write( getExceptionStackTrace(e) );
        }catch(IOException exe){
            LoggerUtil.error(exe);
        } finally {
            StreamUtil.close(o );
        }
        return f;
    }

    public static String getExceptionStackTrace(Throwable exception){
        if(exception==null){
            return "";
        }
        StringWriter sw = new StringWriter();

        PrintWriter pw = new PrintWriter(sw);

        exception.printStackTrace(pw);

        return sw.toString();
    }

    public static <T> T getException( Throwable e,Class<T> c ) {
        T  o;
        if(e==null){
            o= null;
        } else
        if( c.equals( e.getClass() ) ) {
            o =(T) e;
        } else {
            o = getException( e.getCause(),c );
        }
        return o;
    }
}
