// STAND-IN for the game's native engine, which this app loads as a library that does not exist
// here. Registered in robolectric.properties, it answers FunctionFactory's native calls by handing
// them on to the Java function of the same key.
package nativeengine;

import org.milavia.FunctionFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FunctionFactory.class)
public class ShadowFunctionFactory {

    /** "name:arg" or "name". */
    @Implementation
    protected static String callAsyncNative(String key) {
        return String.valueOf((Object) FunctionFactory.callFunction(key));
    }

    @Implementation
    protected static String callDelayNative(String key, String param) {
        return String.valueOf((Object) FunctionFactory.getInstance().callDelay(key, param));
    }

    @Implementation
    protected static String callNative(String key, String json) {
        return FunctionFactory.getInstance().callJava(key, json);
    }
}
