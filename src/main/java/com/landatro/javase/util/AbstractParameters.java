package com.landatro.javase.util;

import com.landatro.javase.lang.BooleanUtil;
import com.landatro.javase.lang.StringUtil;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.Iterator;

/**
 * 提供了 Parameters 的缺省的实现类。设计用来扩展。
 */
public abstract class AbstractParameters<V> extends AbstractMap<String,V> implements Parameters<V> {

    /** Get the string value of a attribute of given name. DEFAULT_STRING is returned if not found. */
    public String getString(String name){
        return getString(name,DEFAULT_STRING);
    }

    public String getString(final String name, final String defaultValue){
        // Every typed getter funnels through getObject, so a subclass only has to supply getObject
        // and setObject to make the whole family work; conversion and defaulting are left to
        // DataUtil.
        return DataUtil.getString(getObject(name),defaultValue);
    }

    public String[] getStringArray(String name){
        return getStringArray(name,DEFAULT_STRING_ARRAY);
    }

    /**
     * A stored String[] is returned as is, a single String is split by toStringArray, and anything
     * else goes to DataUtil; a null result from any branch falls back to defaultValue.
     */
    public String[] getStringArray(String name,final String[] defaultValue){
        final Object obj = getObject(name);
        if(obj==null)
            return defaultValue;
        final String[] result;
        if(obj instanceof String[])
            result = (String[])obj;
        else if(obj instanceof String)
            result = toStringArray((String)obj);
        else
            result = DataUtil.getStringArray(obj,defaultValue);
        return result==null?defaultValue:result;
    }

    /**
    * 在特定设置的情况下，需要重载的函数。
    * 将字符串以路径的格式进行分割为数组。
    */
    protected String[] toStringArray(String pathValue){
        // Path-style values use ';' as the separator, so "a;b;c" becomes three entries; subclasses
        // override this to change the splitting rule.
        return StringUtil.toStringArray(pathValue,';');
    }

    protected String[] toStringArray(Object[] list){
        // Only boxed numbers, booleans and characters are converted element by element; any other
        // array type yields DEFAULT_STRING_ARRAY rather than a partial result.
        if(list instanceof Number[] || list instanceof Boolean[]||list instanceof Character[]){
            String[] result = new String[list.length];
            for (int i = 0; i < result.length; i++)
                result[i] = list[i].toString();
            return result;
        }
        return DEFAULT_STRING_ARRAY;
    }

    /** Get the byte value of a attribute of given name.*/
    public byte getByte(String name){
        return getByte(name,(byte)0);
    }

    /** Get the byte value of a attribute of given name. given defaultValue is returned if not found.*/
    public byte getByte(String name, byte defaultValue){
        return DataUtil.getByte(getObject(name),defaultValue);
    }

    /** Get the char value of a attribute of given name.*/
    public char getChar(String name){
        return getChar(name,(char)0);
    }

    /** Get the char value of a attribute of given name. given defaultValue is returned if not found.*/
    public char getChar(String name, char defaultValue){
        return DataUtil.getChar(getObject(name),defaultValue);
    }

    /** Get the byte array of a attribute of given name. */
    public byte[] getByteArray(String name){
        return getByteArray(name,DEFAULT_BYTE_ARRAY);
    }

    /** Get the byte array value of a attribute of given name. given defaultValue is returned if not found.*/
    public byte[] getByteArray(String name, byte[] defaultValue){
        return DataUtil.getByteArray(getObject(name),defaultValue);
    }

    /** Get the char array of a attribute of given name. */
    public char[] getCharArray(String name){
        return getCharArray(name,DEFAULT_CHAR_ARRAY);
    }

    /** Get the char array value of a attribute of given name. given defaultValue is returned if not found.*/
    public char[] getCharArray(String name,final char[] defaultValue){
        return DataUtil.getCharArray(getObject(name),defaultValue);
    }

    /** Get the boolean value of a attribute of given name. false is returned if not found.*/
    public boolean getBoolean(String name){
        return getBoolean(name,false);
    }

    /** Get the boolean value of a attribute of given name. given defaultValue is returned if not found.*/
    public boolean getBoolean(String name, boolean defaultValue){
        return DataUtil.getBoolean(getObject(name),defaultValue);
    }

    /** Get the boolean array of a attribute of given name. */
    public boolean[] getBooleanArray(String name){
        return getBooleanArray(name,DEFAULT_BOOLEAN_ARRAY);
    }

    /** Get the boolean array value of a attribute of given name. given defaultValue is returned if not found.*/
    public boolean[] getBooleanArray(String name, boolean[] defaultValue){
        return DataUtil.getBooleanArray(getObject(name),defaultValue);
    }


    /** Get the short value of a attribute of given name.*/
    public short getShort(String name){
        return getShort(name,(short)0);
    }

    /** Get the short number value of a attribute of given name. given defaultValue is returned if not found.*/
    public short getShort(String name, short defaultValue){
        return DataUtil.getShort(getObject(name),defaultValue);
    }

    /** Get the short array of a attribute of given name. */
    public short[] getShortArray(String name){
        return getShortArray(name,DEFAULT_SHORT_ARRAY);
    }

    /** Get the short array value of a attribute of given name. given defaultValue is returned if not found.*/
    public short[] getShortArray(String name, short[] defaultValue){
        return DataUtil.getShortArray(getObject(name),defaultValue);
    }

    /** Get the int value of a attribute of given name. zero is returned if not found.*/
    public int getInt(String name){
        return getInt(name,0);
    }

    /** Get the int number value of a attribute of given name. given defaultValue is returned if not found.*/
    public int getInt(String name, int defaultValue){
        return DataUtil.getInt(getObject(name),defaultValue);
    }

    /** Get the int array of a attribute of given name. */
    public int[] getIntArray(String name){
        return getIntArray(name,DEFAULT_INT_ARRAY);
    }

    /** Get the int array value of a attribute of given name. given defaultValue is returned if not found.*/
    public int[] getIntArray(String name, int[] defaultValue){
        // A single Number becomes a one-element array, so a value stored by setInt can still be
        // read back with getIntArray.
        final Object obj = getObject(name);
        if(obj==null)
            return defaultValue;
        final int[] result;
        // A stored int[] is returned directly, so a caller that modifies it also changes the
        // stored value.
        if(obj instanceof int[])
            result = (int[])obj;
        else if(obj instanceof Number)
            result = new int[]{((Number)obj).intValue()};
        else if(obj instanceof String)
            result = toIntArray((String)obj);
        else
            result = DataUtil.getIntArray(obj,defaultValue);
        return result==null?defaultValue:result;
    }

    /**
    * 在特定设置的情况下，需要重载的函数。
    * 将字符串以路径的格式进行分割为数组。
    */
    protected int[] toIntArray(String pathValue){
        // Semicolons are turned into commas before parsing, so "1;2;3" and "1,2,3" both give
        // {1,2,3}.
        return DataUtil.getIntArray(pathValue.replace(';',','),DEFAULT_INT_ARRAY);
    }

    /** Get the float value of a attribute of given name.*/
    public float getFloat(String name){
        return getFloat(name,0f);
    }

    /** Get the float number value of a attribute of given name. given defaultValue is returned if not found.*/
    public float getFloat(String name, final float defaultValue){
        return DataUtil.getFloat(getObject(name),defaultValue);
    }

    /** Get the float array of a attribute of given name. */
    public float[] getFloatArray(String name){
        return getFloatArray(name,DEFAULT_FLOAT_ARRAY);
    }

    /** Get the float array value of a attribute of given name. given defaultValue is returned if not found.*/
    public float[] getFloatArray(String name, float[] defaultValue){
        return DataUtil.getFloatArray(getObject(name),defaultValue);
    }

    /** Get the double value of a attribute of given name.*/
    public double getDouble(String name){
        return getDouble(name,0d);
    }

    /** Get the double number value of a attribute of given name. given defaultValue is returned if not found.*/
    public double getDouble(String name, double defaultValue){
        return DataUtil.getDouble(getObject(name),defaultValue);
    }

    /** Get the double array of a attribute of given name. */
    public double[] getDoubleArray(String name){
        return getDoubleArray(name,DEFAULT_DOUBLE_ARRAY);
    }

    /** Get the double array value of a attribute of given name. given defaultValue is returned if not found.*/
    public double[] getDoubleArray(String name, double[] defaultValue){
        return DataUtil.getDoubleArray(getObject(name),defaultValue);
    }

    /** Get the long value of a attribute of given name.zero long is returned if not found.*/
    public long getLong(String name){
        return getLong(name,0L);
    }

    /** Get the long number value of a attribute of given name. given defaultValue is returned if not found.*/
    public long getLong(String name, final long defaultValue){
        return DataUtil.getLong(getObject(name),defaultValue);
    }

    /** Get the long array of a attribute of given name. */
    public long[] getLongArray(String name){
        return getLongArray(name,DEFAULT_LONG_ARRAY);
    }

    /** Get the long array value of a attribute of given name. given defaultValue is returned if not found.*/
    public long[] getLongArray(String name, long[] defaultValue){
        return DataUtil.getLongArray(getObject(name),defaultValue);
    }

    public Object getObject(String name, Object defaultValue){
        final Object value = getObject(name);
        // Only null counts as absent here, so a stored empty string or zero is returned unchanged.
        return value==null?defaultValue:value;
    }

    public Object[] getObjectArray(String name){
        return getObjectArray(name,null);
    }

    public Object[] getObjectArray(String name, Object[] defaultValue){
        final Object value = getObject(name);
        if(value == null)
            return defaultValue;
        // A single non-array value is wrapped, so a caller always gets an array even when one
        // object was stored.
        if(value instanceof Object[])
            return (Object[])value;
        return new Object[]{value};
    }

    public void setInt(String name, int value){
        setObject(name, new Integer(value));
    }

    public void setByte(String name, byte value){
        setObject(name, new Byte(value));
    }

    public void setChar(String name, char value){
        setObject(name, new Character(value));
    }
    public void setShort(String name, short value){
        setObject(name, new Short(value));
    }
    public void setBoolean(String name, boolean value){
        // Booleans go through BooleanUtil rather than a new wrapper, unlike the other primitive
        // setters.
        setObject(name, BooleanUtil.toBoolean(value));
    }
    public void setLong(String name, long value){
        setObject(name, new Long(value));
    }
    public void setFloat(String name, float value){
        setObject(name, new Float(value));
    }
    public void setDouble(String name, double value){
        setObject(name, new Double(value));
    }
    public String setString(String name, String value){
        // The previous value returned by setObject is reported as a string, or null if there was
        // none.
        final Object result = setObject(name, value);
        if(result!=null)
            return result.toString();
        return null;
    }
    public Date getDate(String name){
        return DataUtil.getDate(getObject(name));
    }
    public Date getDate(String name,String format){
        return DataUtil.getDate(getObject(name),new SimpleDateFormat(format));
    }

    public Date getDate(final String name, final String format, final Date defaultValue) {
        // The default Date is substituted before conversion, so it is passed through
        // DataUtil.getDate like a stored value.
        return DataUtil.getDate(getObject(name,defaultValue),new SimpleDateFormat(format));
    }

    public Date getDate(final String name, final Date defaultValue) {
        return DataUtil.getDate(getObject(name,defaultValue));
    }
    /** Get the datetime string in given format. null is returned if not found.*/
    public String getDateString(String name,String format) {
        // The format is applied only for output; parsing uses DataUtil.getDate with no format, so
        // a value stored in a custom format may read as null here.
        Date date = getDate(name);
        if(date!=null)
            return DateUtil.format(date, format);
        else
            return null;
    }

    public String getDateString(String name,String format,String defaultValue) {
        Date date = getDate(name);
        if(date!=null)
            return DateUtil.format(date, format);
        else
            return defaultValue;
    }

    /*** 从另外一个Parameters拷贝所有参数项。 ***/
    public void putAll(Parameters parameters) {
        if(parameters==null)
            return;
        // Values are copied one by one through setObject, so a subclass's own storage rules apply;
        // a null source or a null name iterator copies nothing.
        Iterator names = parameters.getNames();
        if(names==null)
            return;
        while(names.hasNext()){
            String name = (String)names.next();
            setObject(name,parameters.getObject(name));
        }
    }

    public V put(String key, V value){
        // Returns the previous value, as Map.put does.
        V previous = (V) getObject(key);
        setObject(key,value);
        return previous;
    }

    public boolean isEmpty() {
        // Depends on the subclass's size(); AbstractMap derives size from entrySet.
        return size() == 0;
    }

    /**缺省不做任何处理。*/
    public void clear(){
    }

    /** 缺省返回空的迭代器。 */
    public java.util.Iterator getValues(){
        return CollectionUtil.EMPTY_ITERATOR;
    }
    /**将所有的参数打印出来。*/
    public String toString() {
        final java.util.Iterator<String> e = getNames();
        String name;
        Object value;
        StringBuffer buf= new StringBuffer();
        buf.append("{");
        while (e.hasNext()) {
            name = e.next();
            value = getObject(name);
            buf.append(name).append("=");
            if (value != null) {
                // A value of the same class as this object is printed by class name only, which
                // stops direct self-nesting from recursing endlessly.
                if(value.getClass().equals(this.getClass())) {
                    buf.append(value.getClass().getName());
                } else {
                    // A failing toString on one value is logged and its message printed in its
                    // place, so one bad entry does not stop the whole dump.
                    try{
                        buf.append(value.toString());
                    }
                    catch (Throwable ex){
                        LoggerUtil.error(ex);
                        buf.append(ex.getMessage());
                    }
                }
            } else
                buf.append("null");
            // Every entry, including the last, is followed by a comma, e.g. "{a=1,b=2,}".
            buf.append(",");
        }
        buf.append("}");
        return buf.toString();
    }
}
