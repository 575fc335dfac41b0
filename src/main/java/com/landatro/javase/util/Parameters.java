/*
 * Declares a String-keyed Map that adds typed getters and setters for primitives, their arrays,
 * dates, strings and objects. Each getter comes in a one-argument form and a form that takes a
 * fallback value named dept. The DEFAULT_ constants hold zero, false, null or empty-array values
 * for each of those types. Only the contract is declared here, and how values are converted or
 * stored belongs to implementing classes.
 */
package com.landatro.javase.util;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public interface Parameters<V> extends Map<String, V> {
    /**
     * Interface fields are implicitly public, static and final, so every implementation shares
     * these constants.
     */
    public static final boolean DEFAULT_BOOLEAN = false;

    public static final byte    DEFAULT_BYTE    = (byte) 0;

    public static final char    DEFAULT_CHAR    = (char) 0;

    public static final double  DEFAULT_DOUBLE  = 0.0D;

    public static final float   DEFAULT_FLOAT   = 0.0F;

    public static final int     DEFAULT_INT     = 0;

    public static final long    DEFAULT_LONG    = 0L;

    public static final Object  DEFAULT_OBJECT  = null;

    public static final short   DEFAULT_SHORT   = (short) 0;

    public static final String  DEFAULT_STRING  = null;

    /**
     * The array defaults have length zero, so the shared instances have no elements that could be
     * changed, even though arrays are mutable.
     */
    public static final String[] DEFAULT_STRING_ARRAY = new String[0];

    public static final int[]     DEFAULT_INT_ARRAY     = new int[0];

    public static final byte[]    DEFAULT_BYTE_ARRAY    = new byte[0];

    public static final char[]    DEFAULT_CHAR_ARRAY    = new char[0];

    public static final short[]   DEFAULT_SHORT_ARRAY   = new short[0];

    public static final long[]    DEFAULT_LONG_ARRAY    = new long[0];

    public static final float[]   DEFAULT_FLOAT_ARRAY   = new float[0];

    public static final double[]  DEFAULT_DOUBLE_ARRAY  = new double[0];

    public static final boolean[] DEFAULT_BOOLEAN_ARRAY = new boolean[0];

    /**
     * clear, isEmpty and size are redeclared from Map with the same signatures, so they add no new
     * contract.
     */
    @Override
    public void clear();

    public boolean getBoolean(String name);

    public boolean getBoolean(String name, boolean dept);

    public boolean[] getBooleanArray(String name);

    public boolean[] getBooleanArray(String name, boolean[] dept);

    public byte getByte(String name);

    public byte getByte(String name, byte dept);

    public byte[] getByteArray(String name);

    public byte[] getByteArray(String name, byte[] dept);

    public char getChar(String name);

    public char getChar(String name, char dept);

    public char[] getCharArray(String name);

    public char[] getCharArray(String name, char[] dept);

    public Date getDate(String name);

    /**
     * Date access has four getters, which combine an optional format string with an optional Date
     * fallback. The two getDateString forms also take a format.
     */
    public Date getDate(String name, String format);

    public Date getDate(String name, String format, Date dept);

    public Date getDate(String name, Date dept);

    public String getDateString(String name, String format);

    public String getDateString(String name, String format, String dept);

    public double getDouble(String name);

    public double getDouble(String name, double dept);

    public double[] getDoubleArray(String name);

    public double[] getDoubleArray(String name, double[] dept);

    public float getFloat(String name);

    public float getFloat(String name, float dept);

    public float[] getFloatArray(String name);

    public float[] getFloatArray(String name, float[] dept);

    public int getInt(String name);

    public int getInt(String name, int dept);

    public int[] getIntArray(String name);

    public int[] getIntArray(String name, int[] dept);

    public long getLong(String name);

    public long getLong(String name, long dept);

    public long[] getLongArray(String name);

    public long[] getLongArray(String name, long[] dept);

    /**
     * getNames yields the String keys, while getValues returns a raw Iterator, so its elements
     * come back as Object.
     */
    public Iterator<String> getNames();

    public Object getObject(String name);

    public Object getObject(String name, Object dept);

    public Object[] getObjectArray(String name);

    public Object[] getObjectArray(String name, Object[] dept);

    public short getShort(String name);

    public short getShort(String name, short dept);

    public short[] getShortArray(String name);

    public short[] getShortArray(String name, short[] dept);

    public String getString(String name);

    public String getString(String name, String dept);

    public String[] getStringArray(String name);

    public String[] getStringArray(String name, String[] dept);

    public Iterator getValues();

    @Override
    public boolean isEmpty();

    /**
     * Parameters is itself a Map, so calling putAll with a Parameters argument selects this
     * overload over Map.putAll at compile time.
     */
    public void putAll(Parameters parameters);

    /**
     * remove(String) overloads Map.remove(Object), and a call with a String-typed argument binds
     * to this one.
     */
    public Object remove(String name);

    public void setBoolean(String name, boolean value);

    public void setByte(String name, byte value);

    public void setChar(String name, char value);

    public void setDouble(String name, double value);

    public void setFloat(String name, float value);

    public void setInt(String name, int value);

    public void setLong(String name, long value);

    /**
     * setObject and setString return a value, while the other setters return void.
     */
    public Object setObject(String name, Object value);

    public void setShort(String name, short value);

    public String setString(String name, String value);

    @Override
    public int size();
}
