/*
 * Bridges activity and application lifecycle events to every function registered in
 * FunctionFactory that is a FunctionAndroid. A host activity or application calls the static do*
 * methods from its own callbacks. Each one walks the registry with FunctionFactory.forEach, keeps
 * only FunctionAndroid instances and calls the matching instance hook. The base hooks do nothing,
 * or only store the activity or context. Subclasses override the hooks they need and read settings
 * through getConfig, so doAppCreate or doCreate must run before a function relies on context or
 * activity.
 */
package com.landatro.android.extras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.milavia.Function;
import org.milavia.FunctionFactory;
import org.milavia.FunctionIterator;

/**
 * A function that also follows the Android lifecycle. The static do* methods pass each activity
 * event on to every registered FunctionAndroid.
 */
public abstract class FunctionAndroid<T, V> implements Function<T, V> {

    /**
     * Set only by onCreate, so it stays null for functions that have only seen doAppCreate.
     */
    protected Activity activity;
    /**
     * Set by both onAppCreate and onCreate and the later call wins, so once an activity is created
     * this points at that activity, not the application.
     */
    protected Context context;
    protected String name;

    /**
     * Subclasses that override this must call super, or activity and context stay unset.
     */
    public void onCreate(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * @return true when the back press was consumed
     */
    protected boolean onBackPressed(Activity activity) {
        return false;
    }

    public void onShow(View view) {
    }

    protected void onAppCreate(Context context) {
        this.context = context;
    }

    protected void onAppDestory() {
    }

    // Value of key in the app's "config" function, null when absent
    protected String getConfig(String key) {
        // Sends a command such as "get CHANNEL" to the function registered as "config", which
        // ChessApplication fills with "set key value" commands at launch.
        return FunctionFactory.getInstance().callJava("config", "get " + key);
    }

    /**
     * ChessApplication calls this at the end of its onCreate, after registering its functions, so
     * those functions receive onAppCreate.
     */
    public static void doAppCreate(final Context context) {
        FunctionFactory.forEach(new FunctionIterator() {
            @Override public void next(Function function) {
                if (function instanceof FunctionAndroid) {
                    ((FunctionAndroid) function).onAppCreate(context);
                }
            }
        });
    }

    public static void doCreate(final Activity activity) {
        FunctionFactory.forEach(new FunctionIterator() {
            @Override public void next(Function function) {
                if (function instanceof FunctionAndroid) {
                    ((FunctionAndroid) function).onCreate(activity);
                }
            }
        });
    }

    public static void doResume(final Activity activity) {
        FunctionFactory.forEach(new FunctionIterator() {
            @Override public void next(Function function) {
                if (function instanceof FunctionAndroid) {
                    ((FunctionAndroid) function).onResume(activity);
                }
            }
        });
    }

    public static void doPause(final Activity activity) {
        FunctionFactory.forEach(new FunctionIterator() {
            @Override public void next(Function function) {
                if (function instanceof FunctionAndroid) {
                    ((FunctionAndroid) function).onPause(activity);
                }
            }
        });
    }

    public static void doDestroy(final Activity activity) {
        FunctionFactory.forEach(new FunctionIterator() {
            @Override public void next(Function function) {
                if (function instanceof FunctionAndroid) {
                    ((FunctionAndroid) function).onDestroy(activity);
                }
            }
        });
    }

    public static void doActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        FunctionFactory.forEach(new FunctionIterator() {
            @Override public void next(Function function) {
                if (function instanceof FunctionAndroid) {
                    ((FunctionAndroid) function).onActivityResult(activity, requestCode, resultCode, data);
                }
            }
        });
    }

    /**
     * Offers the back press to each function until one consumes it.
     */
    public static boolean doBackPressed(final Activity activity) {
        // A one-element array, because the anonymous iterator can only capture final locals; it
        // carries the result back out of the callback.
        final boolean[] consumed = {false};
        FunctionFactory.forEach(new FunctionIterator() {
            @Override public void next(Function function) {
                // Once one function consumes the press, the rest of the registry is still walked
                // but no other function is asked, so only the first consumer in iteration order
                // acts.
                if (!consumed[0] && function instanceof FunctionAndroid) {
                    consumed[0] = ((FunctionAndroid) function).onBackPressed(activity);
                }
            }
        });
        return consumed[0];
    }
}
