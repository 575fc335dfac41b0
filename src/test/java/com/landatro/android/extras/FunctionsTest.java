/*
 * Exercises this package's named functions under Robolectric through FunctionFactory: the loading
 * overlay, the union, random and dispatch combinators, and the config store. Each function is
 * registered under a name and reached by callFunction with a single string argument.
 */
package com.landatro.android.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.landatro.game.chess.GamePage;
import com.landatro.game.chess.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.Function;
import org.milavia.FunctionFactory;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    @Test
    public void loadingShowsConfigLayoutOverTheRootUntilCloseOrFiveSeconds() {
        FunctionLoading loading = new FunctionLoading();
        // Registered before use so that callFunction("loading", "close") below reaches this same
        // instance.
        FunctionFactory.registerFunction("loading", loading);
        // Picks the layout for the overlay; it is set before onShow, and the asserts expect onShow
        // to add a view with id iv_left.
        FunctionFactory.callFunction("config", "set layout layout_cloud_anim");
        GamePage page = GamePage.open();
        ViewGroup root = page.activity.findViewById(android.R.id.content);

        // onShow adds the overlay to the content root it is given, so the test looks it up there.
        loading.onShow(root);
        assertNotNull(root.findViewById(R.id.iv_left));
        FunctionFactory.callFunction("loading", "close");
        // Main-looper work posted by the close is allowed to run before the check.
        GamePage.idle(10);
        assertNull(root.findViewById(R.id.iv_left));

        loading.onShow(root);
        // With no close, the overlay is still there at 4900 ms and gone by 5100 ms, which pins the
        // automatic close near five seconds.
        GamePage.idle(4900);
        assertNotNull(root.findViewById(R.id.iv_left));
        GamePage.idle(200);
        assertNull(root.findViewById(R.id.iv_left));
    }

    @Test
    public void combinatorsReachTheNamedFunctionsAndConfigSyncsToTheEngine() {
        final List<String> calls = new ArrayList<>();
        for (final String name : new String[]{"f1", "f2"}) {
            // Each function records "name:arg" and returns its own name, so the test can see which
            // function a combinator reached and with what argument.
            FunctionFactory.registerFunction(name, new Function<String, String>() {
                @Override public String apply(String arg) {
                    calls.add(name + ":" + arg);
                    return name;
                }
            });
        }
        FunctionFactory.registerFunction("both", new FunctionUnionAccess("f1", "f2"));
        FunctionFactory.registerFunction("either", new FunctionRandomAccess("f1", "f2"));
        FunctionFactory.registerFunction("dispatch", new FunctionDispatcher("go"));

        FunctionFactory.callFunction("both", "x");
        // The union calls every named function, in the given order, with the same argument.
        assertEquals("[f1:x, f2:x]", calls.toString());
        calls.clear();
        // Forty rounds give the random and dispatch functions room to reach both f1 and f2, as the
        // assert after the loop requires.
        for (int i = 0; i < 40; i++) {
            FunctionFactory.callFunction("either", "y");
            // dispatch passes its fixed argument "go" to one of the names given in the call and
            // returns that function's result, which is its name.
            String reached = FunctionFactory.callFunction("dispatch", "f1 f2");
            assertTrue(calls.get(calls.size() - 1).equals(reached + ":go"));
        }
        assertTrue(calls.contains("f1:y") && calls.contains("f2:y") && calls.contains("f1:go") && calls.contains("f2:go"));

        FunctionConfig mine = new FunctionConfig();
        // FunctionConfig is used directly here: "set KEY value" stores a value and "get KEY"
        // returns it.
        mine.apply("set SKIN red");
        assertEquals("red", mine.apply("get SKIN"));
        assertNull(mine.apply("get NONE"));
        // Everything after the key is the value, spaces included; "set EMPTY " stores the empty
        // string, and an unknown key gives null.
        mine.apply("set MOTTO red moves first");
        mine.apply("set EMPTY ");
        assertEquals("red moves first", mine.apply("get MOTTO"));
        assertEquals("", mine.apply("get EMPTY"));
        // sync copies this instance's values into the config function registered with
        // FunctionFactory, which then answers "get SKIN" with "red".
        mine.apply("sync");
        assertEquals("red", FunctionFactory.callFunction("config", "get SKIN"));
    }
}
