/*
 * Shows a loading overlay from a layout named in config and removes it on a "close" command or
 * after five seconds, whichever comes first.
 */
package com.landatro.android.extras;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FunctionLoading extends FunctionAndroidUI<String,Void> {
    View loadingView = null;


    @Override
    public Void applyMain(String s) {
        String[] params = s.split(" ");
        if("close".equalsIgnoreCase(params[0])){
            removeLoading();

        }

        return null;
    }

    private void removeLoading(){
        if(loadingView!=null){
            ViewGroup root = (ViewGroup)loadingView.getParent();
            root.removeView(loadingView);
            // Clearing the field makes a later call a no-op, so the timer firing after an explicit
            // close does nothing.
            loadingView = null;
        }
    }
    @Override
    public void onShow(View  uiRoot) {
        super.onShow(uiRoot);

        ViewGroup layout = (ViewGroup)uiRoot;


        String layoutName = getConfig("layout");
        // getIdentifier returns 0 for an unknown or missing layout name, and then nothing is
        // shown.
        int layoutId =    context.getResources().getIdentifier(layoutName,"layout",context.getPackageName());

        if(layoutId>0){
            LayoutInflater layoutInflater = ((Activity)(uiRoot.getContext())).getLayoutInflater();
            loadingView = layoutInflater.inflate(layoutId,null);

            layout.addView(loadingView);
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    removeLoading();
                }
            };

            // Handler() binds to the looper of the thread running onShow, so the removal runs on
            // that same thread.
            new Handler().postDelayed(run,5000);
        }



    }
}
