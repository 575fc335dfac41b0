/*
 * Plain JUnit tests, with no Robolectric runner, call the com.landatro.javase utilities the way a
 * caller would and pin their edge cases: Base64 padding, MapUtil parsing rules, DataUtil and
 * Converters falling back to defaults, bit stream padding, reflection lookups that return null on
 * a miss, reading from URLs and JAR manifests, and walking exception cause chains. The tests share
 * no state; only the URL and JAR test starts a GameServer and writes temporary files, and it stops
 * the server in a finally block.
 */
package com.landatro.javase;

import static org.junit.Assert.*;

import com.landatro.javase.lang.*;
import com.landatro.javase.util.*;
import com.landatro.javase.util.convert.Converters;
import com.landatro.javase.util.crypto.Base64;

import gameserver.GameServer;

import org.junit.Test;

import java.io.*;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/** com.landatro.javase as a caller uses it: plain JVM, no Android. */
public class JavaLibraryTest {

    /** Parameters kept in a map, written as a caller of AbstractParameters writes them. */
    static class MapParameters extends AbstractParameters<Object> {
        /**
         * A LinkedHashMap keeps insertion order, which makes the toString check below
         * deterministic: level, path, on.
         */
        final Map<String, Object> values = new LinkedHashMap<>();
        public Object getObject(String name) { return values.get(name); }
        public Object setObject(String name, Object value) { return values.put(name, value); }
        public Object remove(String name) { return values.remove(name); }
        public Iterator<String> getNames() { return values.keySet().iterator(); }
        public Set<Map.Entry<String, Object>> entrySet() { return values.entrySet(); }
    }

    @Test
    public void libraryCallsGiveRightResults() throws Exception {
        assertEquals("5Lit5Zu96LGh5qOL", Base64.encodeToString("中国象棋", "UTF-8"));
        assertEquals("中国象棋", Base64.decodeToString("5Lit5Zu96LGh5qOL".toCharArray(), "UTF-8"));
        // The default separator is "&", spaces around key and value are trimmed, and only the
        // first "=" splits, so " b = x=y" gives b mapped to "x=y"; the TreeMap only sorts the keys
        // for a stable string.
        assertEquals("{a=1, b=x=y}", new TreeMap<>(MapUtil.stringToMap("a=1& b = x=y")).toString());
        // 12.7 is truncated to 12, not rounded to 13.
        assertEquals(12, DataUtil.getInt("12.7", 0));

        MapParameters p = new MapParameters();
        p.setInt("level", 3);
        p.setString("path", "1;2");
        p.setBoolean("on", true);
        assertEquals("3", p.getString("level"));
        // The stored "1;2" is split at ";" into elements, both for strings and for ints.
        assertArrayEquals(new String[]{"1", "2"}, p.getStringArray("path"));
        assertArrayEquals(new int[]{1, 2}, p.getIntArray("path"));
        assertTrue(p.getBoolean("on"));
        assertEquals(4, p.getInt("missing", 4));
        assertEquals(0, p.getIntArray("missing").length);
        // Each entry is written as name=value followed by a comma, including the last one.
        assertEquals("{level=3,path=1;2,on=true,}", p.toString());

        assertEquals("String", ClassUtil.getLocalName("java.lang.String"));
        assertEquals(5, MethodUtil.invokeMethod("hello", "length"));
        assertTrue(ExceptionUtil.getExceptionStackTrace(new IllegalStateException("boom")).contains("boom"));
    }

    @Test
    public void base64PadsToWholeQuadsAndDecodesWithOrWithoutPadding() {
        // One input byte gives two characters and "==", two bytes give three and "=", three give
        // four with no padding, so output length is always a multiple of four.
        assertEquals("TQ==", Base64.encodeToString("M"));
        assertEquals("TWE=", new String(Base64.encodeToBytes("Ma".getBytes())));
        assertEquals("TWFu", Base64.encodeToString("Man"));
        assertEquals("Ma", Base64.decodeToString("TWE="));
        // Decoding works the same with the padding left off.
        assertEquals("Ma", Base64.decodeToString("TWE"));
        assertEquals("M", Base64.decodeToString("TQ==".getBytes()));
        // Padding alone decodes to an empty array, not null.
        assertArrayEquals(new byte[0], Base64.decode("=="));
        // characters outside the alphabet are skipped, and add nothing to the result
        assertArrayEquals("ManMa".getBytes(), Base64.decode("TWFu\r\nTWE="));
        assertArrayEquals("ManMa".getBytes(), Base64.decode("TWFu\r\nTWE=".getBytes()));
    }

    @Test
    public void mapUtilSplitsAtSeparatorsAndSkipsComments() {
        // The separator is a regex, hence the escaped bar. Traced: " a = 1 " gives a=1, "#b=2" is
        // a comment, " =3" has an empty key, "c" has no "=", "d=x=y" gives d="x=y", and the later
        // "a=4" replaces a, leaving two entries.
        Map<String, String> m = MapUtil.stringToMap(" a = 1 |#b=2| =3|c|d=x=y|a=4", "\\|");
        assertEquals(2, m.size());
        assertEquals("4", m.get("a"));
        assertEquals("x=y", m.get("d"));
        Map<String, String> into = new HashMap<>();
        into.put("keep", "k");
        // This form adds to the given map and keeps its entries; "g=" has an empty value and is
        // not added.
        MapUtil.stringToMap("e=5;#f=6;g=", ";", into);
        assertEquals("{e=5, keep=k}", new TreeMap<>(into).toString());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("a", new String[]{"1", "2"});
        out.put("n", null);
        out.put("b", 3);
        // An array value repeats its key once per element, a null value is left out, and entries
        // keep map order, joined by "&".
        assertEquals("a=1&a=2&b=3", MapUtil.mapToString(out));
        assertEquals(7, MapUtil.getInt(m, "missing", 7));
        // A null map gives an empty array rather than null or an exception.
        assertEquals(0, MapUtil.getStringArray(null, "a").length);
        assertEquals(Arrays.asList("b"), MapUtil.getKeysByValue(out, 3));
    }

    @Test
    public void conversionsFallBackToTheDefault() throws Exception {
        assertEquals(7, DataUtil.getInt(null, 7));
        // Any input that cannot be converted, null or unparsable, gives the default instead of
        // throwing.
        assertEquals(7, DataUtil.getInt("seven", 7));
        assertEquals(1, DataUtil.getByte("x", (byte) 1));
        // 2.9 becomes 2, truncated as with getInt.
        assertEquals(2, DataUtil.getShort(2.9, (short) 0));
        assertEquals(1.5f, DataUtil.getFloat("1.5", 0), 0);
        assertEquals(9.0, DataUtil.getDouble("", 9), 0);
        // Word forms are read ignoring case: "Yes" and "on" are true, "off" and "no" false, and an
        // unknown word like "maybe" gives the default.
        assertTrue(DataUtil.getBoolean("Yes", false) && !DataUtil.getBoolean("off", true));
        assertTrue(DataUtil.getBoolean("maybe", true));
        assertEquals('z', DataUtil.getChar("", 'z'));
        // A number is taken as a character code, so 65 gives 'A'.
        assertEquals('A', DataUtil.getChar(65, 'z'));
        assertEquals("1,2", DataUtil.getString(new int[]{1, 2}, null));
        // Elements are split at commas and trimmed before parsing.
        assertArrayEquals(new int[]{1, 2, 3}, DataUtil.getIntArray(" 1, 2,3", null));
        int[] fallback = {9};
        // One bad element fails the whole array, and the very same fallback instance comes back,
        // not a copy.
        assertTrue(fallback == DataUtil.getIntArray("1,x", fallback));
        // A single scalar becomes a one-element array.
        assertArrayEquals(new long[]{4}, DataUtil.getLongArray(4, null));
        assertArrayEquals(new double[]{1.5, 2}, DataUtil.getDoubleArray(new Object[]{"1.5", 2}, null), 0);
        assertArrayEquals(new short[]{1, 2}, DataUtil.getShortArray("1,2", null));
        assertArrayEquals(new byte[]{1}, DataUtil.getByteArray("1", null));
        assertArrayEquals("ab".toCharArray(), DataUtil.getCharArray("ab", null));
        assertTrue(DataUtil.getBooleanArray("on,no", null)[0]);
        assertArrayEquals(new String[]{"a", "b"}, DataUtil.getStringArray("a, b", null));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.parse("2024-03-05"), DataUtil.getDate("2024-03-05", (java.util.Date) null));
        // Slashes are accepted as date separators as well as dashes, while trailing text makes the
        // result null.
        assertEquals(day.parse("2024-03-05"), DataUtil.getDate("2024/03/05"));
        assertNull(DataUtil.getDate("2024-03-05x"));
        // The Time converter reads the string as milliseconds.
        assertEquals(new Time(1000), Converters.getConverter("Time").convert("1000"));
        assertEquals(InetAddress.getLoopbackAddress(), DataUtil.getObject(InetAddress.class, "127.0.0.1"));
        assertArrayEquals(new int[]{1, 2}, (int[]) DataUtil.getObject(int[].class, "1,2"));
        // every registered alias is found, whatever its case
        assertArrayEquals(new String[]{"a", "b"}, (String[]) Converters.getConverter("String[]").convert("a,b"));
        assertArrayEquals(new Object[]{"a"}, (Object[]) Converters.getConverter("Object[]").convert("a"));
        // An unknown type name still gives a converter, which returns the input unchanged.
        assertEquals("x", Converters.getConverter("no-such-type").convert("x"));
    }

    @Test
    public void bitStreamsPadTheLastByteWithZeros() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BitOutputStream out = new BitOutputStream(bytes);
        // Bits go in most significant first: 10000001 fills the first byte, 0x81, and the last
        // three bits 101 start the second.
        for (int bit : new int[]{1, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1}) {
            out.writeBit(bit);
        }
        // Closing writes the partial byte, padded with five zero bits, so 101 becomes 10100000,
        // 0xA0.
        out.close();
        assertArrayEquals(new byte[]{(byte) 0x81, (byte) 0xA0}, bytes.toByteArray());
        BitInputStream in = new BitInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        StringBuilder read = new StringBuilder();
        for (int bit; (bit = in.readBit()) != -1; ) {
            read.append(bit);
        }
        // The reader returns all 16 bits including the padding, so a caller must know how many
        // bits were real.
        assertEquals("1000000110100000", read.toString());
    }

    /**
     * name has a setter but no getter, while level has both; the field checks below depend on that
     * difference.
     */
    public static class Bean {
        private int level;
        private String name;
        public int getLevel() { return level; }
        public void setLevel(int level) { this.level = level; }
        public void setName(String name) { this.name = name; }
        public int add(int a, int b) { return a + b; }
    }

    @Test
    public void reflectionMissesGiveNull() {
        // A class that cannot be found gives null from both lookups rather than an exception.
        assertNull(ClassUtil.newInstance("no.such.Type"));
        assertNull(ClassUtil.getClass("no.such.Type"));
        // A name without a dot has an empty package.
        assertEquals("", ClassUtil.getPackageName("Local"));
        assertEquals("a/b/C.class", ClassUtil.getClassFileName("a.b.C"));
        assertEquals("a.b.C", ClassUtil.getClassNameByFileName("a/b/C.class"));

        Bean bean = (Bean) ClassUtil.newInstance(Bean.class);
        // The arguments are converted to fit add(int, int): "2" and 3L become 2 and 3, giving 5.
        assertEquals(5, MethodUtil.invokeMethod(bean, "add", "2", 3L));
        // With too few arguments no method matches and the result is null.
        assertNull(MethodUtil.invokeMethod(bean, "add", "2"));
        // an argument of a subtype matches, also after one that needed converting
        List<String> list = new ArrayList<>();
        assertEquals(true, MethodUtil.invokeMethod(list, "addAll", Arrays.asList("b")));
        // 0L is converted to the int index of addAll(int, Collection), so "a" goes first and the
        // list ends as a, b.
        assertEquals(true, MethodUtil.invokeMethod(list, "addAll", 0L, Arrays.asList("a")));
        assertEquals(Arrays.asList("a", "b"), list);
        assertNull(MethodUtil.getMethod(bean, "nothing"));

        // The string "42" is converted to the int field's type.
        FieldUtil.setFieldValue(bean, "level", "42");
        assertEquals(42, bean.getLevel());
        assertEquals(42, FieldUtil.getFieldValue(bean, "level"));
        FieldUtil.setFieldValue(bean, "name", "red");
        assertEquals("red", bean.name);
        // name was set, yet reading it gives null, while level, which has a getter, reads back 42.
        assertNull(FieldUtil.getFieldValue(bean, "name"));
        assertNull(FieldUtil.getField(bean, "missing"));
        assertNull(FieldUtil.getFieldName("set"));
        // The "get" prefix is removed and the next letter lowercased; "set" with nothing after it
        // gives null.
        assertEquals("level", FieldUtil.getFieldName("getLevel"));
    }

    @Test
    public void urlAndJarReadFromALocalServerAndFile() throws Exception {
        GameServer server = new GameServer(0);
        try {
            // put stores the bytes on the server and returns the URL they are served from.
            String text = server.put("version.txt", "1.3.4\nnotes".getBytes("UTF-8"));
            assertEquals("1.3.4\nnotes", URLUtil.getTextContent(text));
            // Only the first line of the text is taken as the version description.
            assertEquals("1.3.4", JarUtil.getJarVersionDesc(new URL(text)));
            // A missing file gives null from both readers.
            assertNull(URLUtil.getStreamContent(server.url() + "/files/none"));
            assertNull(JarUtil.getJarVersionDesc(new URL(server.url() + "/files/none")));

            File target = File.createTempFile("save", ".bin");
            final long[] begun = {-1};
            StreamInterceptor watch = new StreamInterceptor() {
                public boolean begin(long total) { begun[0] = total; return true; }
                public boolean accept(long count) { return true; }
            };
            // The count is the number of bytes saved: "1.3.4" (5), the newline (1) and "notes" (5)
            // make 11, and begin receives the same total before the transfer.
            assertEquals(11, URLUtil.saveContent(text, target, watch));
            assertEquals(11, begun[0]);
            assertEquals("1.3.4\nnotes", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
            // a missing file is reported as -1, as the method says
            assertEquals(-1, URLUtil.saveContent(server.url() + "/files/none", target));

            Manifest manifest = new Manifest();
            manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
            manifest.getMainAttributes().putValue("Implementation-Version", "2.1");
            File jar = File.createTempFile("lib", ".jar");
            new JarOutputStream(new FileOutputStream(jar), manifest).close();
            // The version is read from the manifest's Implementation-Version attribute.
            assertEquals("2.1", JarUtil.getJarVersion(jar));
            // A JAR file that does not exist gives null.
            assertNull(JarUtil.getJarVersion(new File(jar.getPath() + ".gone")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void exceptionsAreFoundInTheCauseChainAndSaved() throws Exception {
        IllegalStateException cause = new IllegalStateException("inner");
        RuntimeException outer = new RuntimeException(new IOException(cause));
        // The search goes through the causes, RuntimeException to IOException to
        // IllegalStateException, and returns that very instance.
        assertTrue(ExceptionUtil.getException(outer, IllegalStateException.class) == cause);
        assertNull(ExceptionUtil.getException(outer, ArithmeticException.class));
        // A null exception gives an empty string, not null.
        assertEquals("", ExceptionUtil.getExceptionStackTrace(null));
        // The saved file holds the whole trace, causes included, which is why the inner message is
        // found in it.
        File saved = ExceptionUtil.saveException(outer);
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("inner"));
    }
}
