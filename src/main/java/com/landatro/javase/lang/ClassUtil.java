/*
 * Static helpers that turn a dotted class name into related forms (array name, short name, package
 * name, ".class" paths) and back, plus reflective loading and no-argument instantiation. Each
 * string method throws IllegalArgumentException on a null input before doing any work. The three
 * path builders share the private append helper, which swaps the separator and adds ".class". The
 * reflective methods log a missing class or a failed instantiation and return null instead of
 * throwing, so callers must check the result.
 */
package com.landatro.javase.lang;

import com.landatro.javase.util.LoggerUtil;

import java.io.File;

public class ClassUtil {
    /**
     * 得到数组的类名
     *
     * @param className 类名
     * @return 数组类名
     * @throws IllegalArgumentException 如果 <code>className</code> 为null，抛出异常
     */
    public static final String getArrayClassName(final String className) {
        if (className == null) {
            throw new IllegalArgumentException("Null class name");
        }

        final int length = className.length();

        //计算长度
        final int initSize = length + 2;

        // Builds the JVM name of an object array, e.g. "java.lang.String" becomes
        // "[Ljava.lang.String;", the string String[].class.getName() gives.
        return new StringBuilder(initSize).append("[L").append(className).append(';').toString();
    }

    /**
     * 得到短类名，比如java.lang.String，则返回String
     *
     * <li><code>className</code>的值不能为null</li>，否则抛出异常
     *
     * @param className 类的长名字
     * @return 短类名
     * @throws IllegalArgumentException 如果 <code>className</code> 为null，抛出异常
     */
    public static final String getLocalName(final String className) {
        if (className == null) {
            throw new IllegalArgumentException("Null class name");
        }

        int pos = className.lastIndexOf(".");

        // Keeps everything after the last dot, so "java.lang.String" gives "String". A name with
        // no dot comes back unchanged, and a nested class such as "a.B$C" keeps its "$" part,
        // "B$C".
        return pos == -1 ? className : className.substring(pos + 1);
    }

    /**
     * 得到短类名，比如java.lang.String，则返回String
     *
     * <li><code>o</code>的值不能为null</li>，否则抛出异常
     *
     * @param o 类
     * @return 短类名
     * @throws IllegalArgumentException 如果 <code>o</code> 为null，抛出异常
     */
    public static final String getLocalName(final Object o) {
        if (o == null) {
            throw new IllegalArgumentException("Null object");
        }

        return getLocalName(o.getClass().getName());
    }
    
    /**
     * 得到类的包名
     *
     * <li><code>className</code>的值不能为null</li>，否则抛出异常
     *
     * @param className 类名
     * @return 包名，如果匹配不了，返回一个空的字符串
     * @throws IllegalArgumentException 如果 <code>className</code> 为null，抛出异常
     */
    public static final String getPackageName(final String className) {
        if (className == null) {
            throw new IllegalArgumentException("Null class name");
        }

        int pos = className.lastIndexOf(".");

        // Keeps everything before the last dot, so "java.lang.String" gives "java.lang". A name in
        // the default package gives the empty string.
        return pos != -1 ? className.substring(0, pos) : "";
    }

    /**
     * 得到类的包名
     *
     * <li><code>o</code>的值不能为null</li>，否则抛出异常
     *
     * @param o 对象
     * @return 包名
     * @throws IllegalArgumentException 如果 <code>o</code> 为null，抛出异常
     */
    public static final String getPackageName(final Object o) {
        if (o == null) {
            throw new IllegalArgumentException("Null object");
        }

        // Unlike the String overload, this reads the package from the object's runtime class
        // instead of parsing a name.
        return o.getClass().getPackage().getName();
    }

    /**
     * 得到类的文件名
     *
     * <li><code>className</code>的值不能为null</li>，否则抛出异常
     *
     * @param className 类的全称
     * @return 得到类的文件名
     * @throws IllegalArgumentException 如果 <code>className</code> 为null，抛出异常
     */
    public static final String getClassFileName(final String className) {
        if (className == null) {
            throw new IllegalArgumentException("Null class name");
        }

        final int initSize = className.length() + 6;

        StringBuilder buffer = new StringBuilder(initSize);

        // Dots become slashes, so "java.lang.String" gives "java/lang/String.class", the resource
        // path form.
        append(buffer, className, '.', '/');

        return buffer.toString();
    }
    
    /**
     * 由文件名得到类名
     * @param fileName 文件名
     * @return 类名
     */
    public static final String getClassNameByFileName(final String fileName){
        if (fileName == null) {
            throw new IllegalArgumentException("Null file name");
        }

        // Drops the last six characters, the length of ".class", without checking them, then turns
        // slashes into dots, so "java/lang/String.class" gives "java.lang.String". This reverses
        // getClassFileName.
        return fileName.substring(0, fileName.length() - 6).replace('/','.');
    }

    /**
     * Appends the name with every oldChar replaced by newChar, then ".class", to the caller's
     * buffer and returns that same buffer.
     */
    private static StringBuilder append(StringBuilder buffer, String className, char oldChar, char newChar) {
        buffer.append(className.replace(oldChar, newChar));
        buffer.append(".class");

        return buffer;
    }

    /**
     * 把包名转换成路径名
     *
     * <li><code>className</code>的值不能为null</li>，否则抛出异常
     *
     * @param className 类名
     * @return 本地路径名
     * @throws IllegalArgumentException 如果 <code>className</code> 为null，抛出异常
     */
    public static final String getNativeFileName(final String className) {
        if (className == null) {
            throw new IllegalArgumentException("Null class name");
        }

        final int initSize = className.length() + 6;

        StringBuilder buffer = new StringBuilder(initSize);

        // Uses the platform's File.separatorChar, so "a.b.C" gives "a\b\C.class" on Windows and
        // "a/b/C.class" on Unix.
        append(buffer, className, '.', File.separatorChar);

        return buffer.toString();
    }
    
    /**
     * 把包名转换成路径名
     *
     * <li><code>className</code>的值不能为null</li>，否则抛出异常
     *
     * @param path 目录
     * @param className 类名
     * @return 本地路径名
     * @throws IllegalArgumentException 如果 <code>path</code>,<code>className</code>为null，抛出异常
     */
    public static final String getNativeFileName(final String path, final String className){
        if (path == null) {
            throw new IllegalArgumentException("Null path");
        }
        if (className == null) {
            throw new IllegalArgumentException("Null class name");
        }

        final int initSize = path.length() + className.length() + 7;
        StringBuilder buffer = new StringBuilder(initSize);

        buffer.append(path).append(File.separatorChar);
        // The class part is converted as in the one-argument overload, so "/tmp" and "a.b.C" give
        // "/tmp/a/b/C.class" on Unix.
        append(buffer, className, '.', File.separatorChar);

        return buffer.toString();
    }

    /**
     * 根据给定的类名创建一个实例
     * @param className 类名
     * @return 一个新的对象
     */
    public static Object newInstance(String className){
        // Calls the no-argument constructor through Class.newInstance. A name StringUtil.isValid
        // rejects, an unknown class or a failed instantiation all give null; the last two are
        // logged first.
        if(StringUtil.isValid(className)){
            try {
                return Class.forName(className).newInstance();
            }catch (InstantiationException e) {
                LoggerUtil.error(e);
            }catch (IllegalAccessException e) {
                LoggerUtil.error(e);
            }catch (ClassNotFoundException e) {
                LoggerUtil.error(e);
            }            
        }
        return null;
    }

    public static Object newInstance(Class clazz){
        // A null class gives null without logging; an abstract type, an interface or an
        // inaccessible constructor is logged and gives null.
        if(clazz != null){
            try {
                return clazz.newInstance();
            }catch (InstantiationException e) {
                LoggerUtil.error(e);
            }catch (IllegalAccessException e) {
                LoggerUtil.error(e);
            }
        }
        return null;
    }
    
    /**
     * 得到某个class
     * @param className 类的全名
     * @return  类
     */
    public static Class getClass(String className){
        try {
            // Class.forName also initializes the class; a missing class is logged and gives null.
            return Class.forName(className);
        }catch (ClassNotFoundException e) {
            LoggerUtil.error(e);
        }
        return null;
    }
}
