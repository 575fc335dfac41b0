/*
 * Registry that maps type names to shared DataConverter instances. The static initializer fills it
 * once, and afterwards it is only read. Each converter is stored under several aliases: a short
 * name, a snake_case or bracket form, and the name Class.getName() returns, such as
 * "java.lang.Integer" or the array descriptor "[I". Lookups lowercase short alias names and fall
 * back to the "object" entry for anything unregistered, so a non-null type never yields null.
 */
package com.landatro.javase.util.convert;

import java.util.HashMap;
import java.util.Map;

/**
 * 属性转换器
 */
public class Converters {
    /**
     * Only the static block writes to this private map. Class initialization finishes before any
     * getConverter call, so concurrent lookups all see the complete map.
     */
    private static Map converters = new HashMap(64);

    static {
        // One instance serves all of its aliases, so "str", "string" and "java.lang.String" return
        // the same object.
        StringConverter strCoverter = new StringConverter();
        converters.put("str", strCoverter);
        converters.put("string", strCoverter);
        converters.put("java.lang.String", strCoverter);

        IntegerConverter intCoverter = new IntegerConverter();
        converters.put("int", intCoverter);
        converters.put("integer", intCoverter);
        converters.put("java.lang.Integer", intCoverter);

        BooleanConverter boolCoverter = new BooleanConverter();
        converters.put("bool", boolCoverter);
        converters.put("boolean", boolCoverter);
        converters.put("java.lang.Boolean", boolCoverter);

        CharConverter charCoverter = new CharConverter();
        converters.put("char", charCoverter);
        converters.put("character", charCoverter);
        converters.put("java.lang.Character", charCoverter);


        // Numeric wrappers have only the primitive name and the class name as keys. The class name
        // contains a dot, so it must match exactly and is never lowercased.
        ByteConverter byteCoverter = new ByteConverter();
        converters.put("byte", byteCoverter);
        converters.put("java.lang.Byte", byteCoverter);

        ShortConverter shortCoverter = new ShortConverter();
        converters.put("short", shortCoverter);
        converters.put("java.lang.Short", shortCoverter);

        LongConverter longCoverter = new LongConverter();
        converters.put("long", longCoverter);
        converters.put("java.lang.Long", longCoverter);

        FloatConverter floatCoverter = new FloatConverter();
        converters.put("float", floatCoverter);
        converters.put("java.lang.Float", floatCoverter);

        DoubleConverter doubleCoverter = new DoubleConverter();
        converters.put("double", doubleCoverter);
        converters.put("java.lang.Double", doubleCoverter);

        DateConverter dateConverter = new DateConverter();
        converters.put("date", dateConverter);
        converters.put("java.util.Date", dateConverter);

        TimeConverter timeConverter = new TimeConverter();
        converters.put("time", timeConverter);
        converters.put("java.sql.Time", timeConverter);

        TimestampConverter timestampConverter = new TimestampConverter();
        converters.put("timestamp", timestampConverter);
        converters.put("java.sql.Timestamp", timestampConverter);

        //prm arrays
        ByteArrayConverter bytesCoverter = new ByteArrayConverter();
        converters.put("bytes", bytesCoverter);
        converters.put("byte_array", bytesCoverter);
        converters.put("byte[]", bytesCoverter);
        // "[B" is what byte[].class.getName() returns. It has only two characters, so it is looked
        // up without lowercasing; "[b" would miss and fall back to the object converter.
        converters.put("[B", bytesCoverter);

        CharArrayConverter charsCoverter = new CharArrayConverter();
        converters.put("chars", charsCoverter);
        converters.put("char_array", charsCoverter);
        converters.put("char[]", charsCoverter);
        converters.put("[C", charsCoverter);

        ShortArrayConverter shortsCoverter = new ShortArrayConverter();
        // Short, long, float and double arrays have no plural alias, so a name like "shorts" falls
        // through to the object converter.
        converters.put("short_array", shortsCoverter);
        converters.put("short[]", shortsCoverter);
        converters.put("[S", shortsCoverter);

        IntArrayConverter intsCoverter = new IntArrayConverter();
        converters.put("ints", intsCoverter);
        converters.put("int_array", intsCoverter);
        converters.put("int[]", intsCoverter);
        converters.put("integer_array", intsCoverter);
        converters.put("[I", intsCoverter);

        LongArrayConverter longsCoverter = new LongArrayConverter();
        converters.put("long_array", longsCoverter);
        converters.put("long[]", longsCoverter);
        converters.put("[J", longsCoverter);

        FloatArrayConverter floatsCoverter = new FloatArrayConverter();
        converters.put("float_array", floatsCoverter);
        converters.put("float[]", floatsCoverter);
        converters.put("[F", floatsCoverter);

        DoubleArrayConverter doublesCoverter = new DoubleArrayConverter();
        converters.put("double_array", doublesCoverter);
        converters.put("double[]", doublesCoverter);
        converters.put("[D", doublesCoverter);

        BooleanArrayConverter boolsCoverter = new BooleanArrayConverter();
        converters.put("bool_array", boolsCoverter);
        converters.put("boolean_array", boolsCoverter);
        converters.put("boolean[]", boolsCoverter);
        converters.put("[Z", boolsCoverter);

        // String Array
        StringArrayConverter strsCoverter = new StringArrayConverter();
        converters.put("strs", strsCoverter);
        converters.put("strings", strsCoverter);
        converters.put("string_array", strsCoverter);
        converters.put("string[]", strsCoverter);
        // Object-array class names such as "[Ljava.lang.String;" contain a dot, so they are
        // matched case-sensitively, exactly as Class.getName() produces them.
        converters.put("[Ljava.lang.String;", strsCoverter);

        //Object converters
        ObjectConverter objectCoverter = new ObjectConverter();
        converters.put("object", objectCoverter);
        converters.put("java.lang.Object", objectCoverter);

        ObjectArrayConverter objsCoverter = new ObjectArrayConverter();
        converters.put("objects", objsCoverter);
        converters.put("object_array", objsCoverter);
        converters.put("object[]", objsCoverter);
        converters.put("[Ljava.lang.Object;", objsCoverter);

        //网络类
        InetAddressConverter inetAddressConverter = new InetAddressConverter();
        converters.put("inet_address", inetAddressConverter);
        converters.put("java.net.InetAddress", inetAddressConverter);
    }

    /**
     * A null type throws instead of falling back to the object converter.
     */
    public static DataConverter getConverter(String type) {
        if (type == null) {
            throw new IllegalArgumentException("Null type");
        }

        // Only names longer than two characters and without a dot are lowercased. "INT" becomes
        // "int" and "String[]" becomes "string[]", while "[B" and "java.lang.Long" stay as
        // written. This keeps case-sensitive descriptors like "[Z" intact.
        String lcType = (type.length() > 2 && type.indexOf('.') < 0) ? type.toLowerCase() : type;

        DataConverter ret = (DataConverter) converters.get(lcType);
        // Unknown names, for example "uuid" or "java.math.BigDecimal", resolve to the object
        // converter rather than null.
        if (ret == null) ret = (DataConverter) converters.get("object");
        return ret;
    }

    /**
     * Class.getName() gives "int" for int.class, "[J" for long[].class and "[Ljava.lang.String;"
     * for String[].class, and all of these are registered keys. A null class throws
     * NullPointerException before the null-type check runs.
     */
    public static DataConverter getConverter(Class clazz) {
        return getConverter(clazz.getName());
    }
}
