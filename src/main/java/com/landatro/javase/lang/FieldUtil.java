/*
 * Reflection helpers that derive JavaBean getter and setter names from field names and back, look
 * up those accessors, and read or write values through them instead of through the fields. Reads
 * call a public no-argument getter. Writes convert the value to the field's type with
 * DataUtil.getObject, then call a setter found by getMethod, which widens the parameter type
 * through superclasses and interfaces. Failed lookups return null, and failed calls are logged and
 * swallowed, so a missing accessor makes a read return null and a write do nothing. main exercises
 * the public test field and its accessors.
 */
package com.landatro.javase.lang;

import com.landatro.javase.util.DataUtil;
import com.landatro.javase.util.LoggerUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *
 * 字段相关的操作
 */
public class FieldUtil {
    public int test=0;

    public int getTest() {
        return test;
    }
    public void setTest(int test) {
        this.test = test;
    }

    public static boolean hasAnnotation(Field f,Class annotation){
        return f!=null && annotation!=null && f.getAnnotation( annotation )!=null;
    }

    /**
     * 得到get方法名
     * @param field 字段名
     * @return get方法名
     */
    public static String getGetName(String field) {
        if (field == null) {
            return null;
        }
        final StringBuffer s = new StringBuffer().append("get");
        // Only the first character is capitalized, so "test" gives "getTest".
        s.append(Character.toUpperCase(field.charAt(0))).append(field.substring(1));

        return s.toString();
    }

    /**
     * 得到字段名
     * @param getName get方法名字
     * @return 字段名
     */
    public static String getFieldName(String getName){
        // Exactly "get" leaves no field name, so it gives null too.
        if(StringUtil.isInvalid(getName)||!getName.startsWith("get")||getName.length()==3)return null;
        // Only the first character after "get" is lowercased, so "getTest" gives "test".
        String tmp=getName.substring(3);
        return new StringBuffer().append(Character.toLowerCase(tmp.charAt(0))).append(tmp.substring(1)).toString();
    }

    /**
     * 得到set方法名
     * @param name 字段名
     * @return set方法名
     */
    public static String getSetName(String name) {
        if (name == null) {
            return null;
        }
        final StringBuffer s = new StringBuffer().append("set");
        // Same rule as getGetName with "set", so "test" gives "setTest".
        s.append(Character.toUpperCase(name.charAt(0))).append(name.substring(1));

        return s.toString();
    }    

    /**
     * 得到get Method
     * @param f 字段
     * @return get Method
     */
    public static Method getGetMethod(Field f) {
        if (f == null) {
            return null;
        }

        String getName = getGetName( f.getName() );
        Class clazz = f.getDeclaringClass();
        try {
            // Class.getMethod finds only public methods, inherited ones included; a missing getter
            // gives null.
            return clazz.getMethod( getName);
        }catch (NoSuchMethodException e) {

        }
        return null;
    }

    /**
     * 非字段的set Method
     * @param o 对象
     * @param field 字段
     * @param valueType valueType
     * @return set Method
     */
    public static Method getSetMethod(Object o,String field,Class valueType){
        // The setter is looked up on the object's runtime class, with valueType widened as
        // getMethod does.
        if(o==null)return null;
        Class c=o.getClass();
        return getMethod(getSetName(field), valueType, c);
    }

    /**
     * Looks up a public methodName(paramType) on clazz. On a miss it recurses over paramType's
     * superclass chain, then over paramType's interfaces. For Integer the order is Integer,
     * Number, Object, Number's interfaces, then Integer's interfaces. A primitive such as int has
     * no superclass or interfaces, so only the exact match is tried. A null superclass stops the
     * recursion through the null guard, and a SecurityException is logged and counted as not
     * found.
     */
    private static Method getMethod(String methodName,Class paramType, Class clazz){
        Method method=null;
        if(paramType==null||clazz==null||methodName==null)return null;
        
        try {
            method= clazz.getMethod(methodName,paramType);
        } catch (NoSuchMethodException e) {
        } catch (SecurityException e) {
            LoggerUtil.error(e);            
        }

        if(method==null){
            Method superMethod= getMethod(methodName, paramType.getSuperclass(), clazz);
            if(superMethod!=null){
                return superMethod;
            }
            Class[] interface_list=paramType.getInterfaces();
            int length=interface_list.length;
            for(int i=0;i<length;i++){
                Method interface_method=getMethod(methodName,interface_list[i],clazz);
                if(interface_method!=null){
                    return interface_method;
                }
            }            
        }
        return method;
    }    

    /**
     * 得到非字段的get Method
     * @param o 对象
     * @param field 字段
     * @return get Method
     */
    public static Method getGetMethod(Object o,String field){
        if(o==null)return null;
        Class c=o.getClass();
        try {
            return c.getMethod(getGetName(field));
        }catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * 得到字段的注解
     * @param f 字段
     * @param annotationClass 注解类
     * @param <T> 注解类型
     * @return 字段的注解
     */
    public static <T extends Annotation>T getFieldAnnotation(Field f,Class<T> annotationClass){
        // The field's own annotation wins; the getter's annotation is checked only when the field
        // has none.
        T o=f.getAnnotation(annotationClass);
        if(o==null){
            Method m=getGetMethod(f);
            if(m!=null){
                o=m.getAnnotation(annotationClass);
            }
        }
        return o;
    }

    /**
     * 得到对象的字段
     *
     * @param o 对象
     * @param name 字段名
     * @return 字段
     */
    public static Field getField(Object o, String name) {
        if (o != null) {
            try {
                // getDeclaredField sees fields of any visibility, but only those declared on the
                // runtime class itself, not inherited ones; an unknown name gives null.
                return o.getClass().getDeclaredField(name);
            } catch (NoSuchFieldException e) {}
        }

        return null;
    }

    /**
     * 得到类的字段
     * @param clazz 类
     * @param name 字段名
     * @return 字段
     */
    public static Field getField(Class clazz, String name){
        if(clazz != null){
            try {
                return clazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {}
        }
        return null;
    }

    /**
     * 得到对象字段的值
     * @param o 对象
     * @param name 字段名
     * @return 字段值
     */
    public static Object getFieldValue(Object o,String name){
        // The value is read through the public getter named after the field, so a field with no
        // getter, or whose getter throws, reads as null.
        Method o1 = getGetMethod( o,name );
        if(o1!=null){
            try {
                return o1.invoke( o );
            }catch (IllegalAccessException e) {
                LoggerUtil.error(e);
            }catch (InvocationTargetException e) {
                LoggerUtil.error(e);
            }
        }
        return null;
    }

    /**
     * 得到对象字段的值
     * @param o 对象
     * @param f 字段
     * @return 字段值
     */
    public static Object getFieldValue(Object o, Field f) {
        // The getter is looked up on the field's declaring class and then invoked on o.
        Method m = getGetMethod( f );
        if (m != null) {
            try {
                return m.invoke( o );
            } catch (IllegalAccessException e) {
                LoggerUtil.error(e);
            } catch (InvocationTargetException e) {
                LoggerUtil.error(e);
            }
        }
        return null;
    }

    /**
     * 设置字段的值
     * @param o 对象
     * @param name 字段名
     * @param value 值
     */
    public static void setFieldValue(Object o,String name,Object value){
        // Nothing is changed when the value is null, the field is not declared on o's runtime
        // class, or the conversion yields null.
        if(value==null)return;
        Field f=getField(o, name);
        if(f==null)return;

        Object newValue=DataUtil.getObject(f.getType(), value);
        if(newValue==null)return;

        // The setter is matched on the field's declared type, as the value was converted to it, so
        // a primitive field finds its setter too.
        Method o1 = getSetMethod(o,name,f.getType());
        if(o1!=null){
            try {
                o1.invoke(o,newValue);
            } catch (IllegalAccessException e) {
                LoggerUtil.error(e);
            } catch (InvocationTargetException e) {
                LoggerUtil.error(e);
            }
        }
    }

    public static void setFieldValue(Object o, Field f, Object value) {
        // Unlike the name-based overload, the setter comes from the field's declaring class, and
        // the value and its conversion are not checked for null.
        Method m = getSetMethod( f );
        if (m != null) {
            try {
                m.invoke( o,DataUtil.getObject( f.getType(),value ));
            } catch (IllegalAccessException e) {
                LoggerUtil.error(e);
            } catch (InvocationTargetException e) {
                LoggerUtil.error(e);
            }
        }
    }

    public static Method getSetMethod(Field f) {
        if (f == null) {
            return null;
        }

        String setName = getSetName( f.getName() );
        Class clazz = f.getDeclaringClass();
        return getMethod( setName,f.getType(),clazz );
    }

    public static String[]getFieldNames(Class clazz){
        // Lists only fields declared on clazz itself, of any visibility, in the unspecified order
        // getDeclaredFields returns.
        Field[] list=clazz.getDeclaredFields();
        String[] ret=new String[list.length];
        for(int i=0;i<list.length;i++){
            ret[i]=list[i].getName();
        }
        return ret;
    }                          

    public static void main(String args[])throws NoSuchFieldException{
        // Prints "getTest", "setTest" and the setter found for the public int field test,
        // setTest(int).
        System.out.println(""+ getGetName("test"));
        System.out.println(""+ getSetName("test"));
        System.out.println(getSetMethod(FieldUtil.class.getField("test")));
    }
}
