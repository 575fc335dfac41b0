/*
 * Wraps an upgrade URL as a function whose only effect is starting the download-and-install flow
 * when the host activity is created.
 */
package com.landatro.android.extras;

import android.app.Activity;

public class FunctionAppUpgrade extends FunctionAndroid<String,String> {
    private String url;

    public FunctionAppUpgrade(String url){
        this.url = url;
    }

    @Override
    public String apply(String s) {
        return null;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        FunctionAppUpdateUtil.showVersionUpgrade(activity,url,false);
    }
}
