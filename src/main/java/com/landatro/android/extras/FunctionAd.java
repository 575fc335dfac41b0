/*
 * Parses one space-separated command per apply call and picks a hook from the first and second
 * words, returning whether the command was recognized. Init and the banner, video and interstitial
 * loads are guarded by flags, so each is posted at most once per instance, while image and
 * videonew loads, show and hide post work to the main thread on every call. Option maps come from
 * MapUtil.stringToMap on a later word, or stay an empty map when that word is absent. Ready
 * queries run synchronously on the calling thread. Every hook here has an empty or constant
 * default body, and rootView is captured in onShow.
 */
package com.landatro.android.extras;

import android.view.View;
import android.view.ViewGroup;

import com.landatro.android.util.HandlerUtil;
import com.landatro.javase.util.MapUtil;

import java.util.Collections;
import java.util.Map;

/*
 * Dispatches space-separated ad commands (init / load / show / ready / hide)
 * to overridable hooks, running the work on the main thread.
 */
public class FunctionAd extends FunctionAndroid<String, Boolean>
{
    public static final int ID = 6000;

    /**
     * Set from the view passed to onShow and null until then; the cast there requires that view to
     * be a ViewGroup.
     */
    protected ViewGroup rootView;

    /**
     * Set on the first init and never cleared in this class, so a repeated init returns true
     * without posting again.
     */
    private boolean inited        = false;

    /**
     * Each load flag is set the first time its kind is requested and never cleared here, so later
     * loads of that kind are accepted but ignored.
     */
    private boolean loadBanner = false;
    private boolean loadVideo = false;
    private boolean loadInterstitial = false;

    @Override
    public Boolean apply(final String line)
    {
        // Splitting on single spaces fixes word positions, so "load banner OPTS" gives
        // {"load","banner","OPTS"} and option strings cannot contain spaces; an empty line gives
        // {""} and ends at return false.
        final String[] params = line.split(" ");
        if ("init".equalsIgnoreCase(params[0]))
        {
            if (!inited)
            {
                // The flag is set on the calling thread before posting, so a second init that
                // arrives before the first Runnable runs is still skipped.
                inited = true;
                HandlerUtil.postMain(new Runnable() {
                    @Override public void run() {
                    // Options are read from the second word: "init OPTS" parses OPTS, while "init"
                    // alone passes an empty map.
                    Map<String, String> options = Collections.emptyMap();
                    if (params.length>1) {
                        options = MapUtil.stringToMap(params[1]);
                    }
                    init(options);
                    }
                });
            }
            return true;
        }
        else if ("load".equalsIgnoreCase(params[0]))
        {
            // For load, options sit in the third word, and params[1] must exist below or the array
            // access throws out of apply.
            Map<String, String> options = Collections.emptyMap();
            if (params.length>2) {
                options = MapUtil.stringToMap(params[2]);
            }

            if ("banner".equals(params[1]))
            {
                if (!loadBanner)
                {
                    loadBanner = true;
                    // Copied to a final local because the anonymous Runnable can only capture
                    // effectively final variables, and options was reassigned above.
                    final Map<String, String> newOptions = options;
                    HandlerUtil.postMain(new Runnable() {
                        @Override public void run() { loadBanner(newOptions); }
                    });
                }
            }
            else if ("video".equals(params[1]))
            {
                if (!loadVideo)
                {
                    loadVideo = true;
                    final Map<String, String> newOptions = options;
                    HandlerUtil.postMain(new Runnable() {
                        @Override public void run() {
                            loadVideo(newOptions);
                        }
                    });
                }
            }
            else if ("interstitial".equals(params[1]))
            {
                if (!loadInterstitial)
                {
                    loadInterstitial = true;
                    final Map<String, String> newOptions = options;
                    HandlerUtil.postMain(new Runnable() {
                        @Override public void run() {
                            loadInterstitial(newOptions);
                        }
                    });
                }
            }
            else if ("image".equals(params[1]))
            {

                    // Image and videonew loads have no guard flag. They pass the raw third word,
                    // read only when the Runnable runs, so a missing word throws on the main
                    // thread rather than in apply.
                    HandlerUtil.postMain(new Runnable() {
                        @Override public void run() {
                            loadImage(params[2]);
                        }
                    });
            }
            else if ("videonew".equals(params[1]))
            {

                // Calls the String overload of loadVideo, not the map overload used by the video
                // branch.
                HandlerUtil.postMain(new Runnable() {
                    @Override public void run() {
                        loadVideo(params[2]);
                    }
                });
            }
            // An unrecognised load kind still returns true without posting anything.
            return true;
        }
        else if ("show".equalsIgnoreCase(params[0]))
        {
            // Every index read happens inside the posted Runnable, so a missing word is caught and
            // printed below, and apply has already returned true.
            HandlerUtil.postMain(new Runnable() {
                @Override public void run() {
                    try {
                        if ("interstitial".equalsIgnoreCase(params[1]))
                        {
                            showInterstitial(params[2]);
                        }
                        else if ("splash".equalsIgnoreCase(params[1]))
                        {
                            showSplash(params[2]);
                        }
                        else if ("video".equalsIgnoreCase(params[1]))
                        {
                            showVideo(params[2]);
                        }
                        else if ("banner".equalsIgnoreCase(params[1]))
                        {
                            showBanner(params[2]);
                        }
                        else if("imgad".equalsIgnoreCase(params[1]))
                        {
                            // imgad needs nine words in all (command, kind and seven arguments),
                            // and fullad needs six.
                            showImgAd(params[2],params[3],params[4],params[5],params[6],params[7],params[8]);
                        }else if("fullad".equalsIgnoreCase(params[1])){
                            showFullAdImage(params[2],params[3],params[4],params[5]);
                        }else if("vipad".equalsIgnoreCase(params[1])){
                            showVipAdBtn(params[2]);
                        }else if("fullvideo".equalsIgnoreCase(params[1])){
                            // fullvideo uses an empty tag when the fourth word is missing, but it
                            // still needs the third.
                            String tag="";
                            if(params.length>3)tag=params[3];
                            showFullVideo(params[2],tag);
                        }
                    }catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
        else if ("ready".equalsIgnoreCase(params[0]))
        {
            // Ready answers come straight from the hook on the calling thread; an unknown kind
            // leaves this branch and reaches return false.
            if ("interstitial".equalsIgnoreCase(params[1]))
            {
                return isInterstitialReady();
            }
            else if ("video".equalsIgnoreCase(params[1]))
            {
                return isVideoReady();
            }
            else if ("banner".equalsIgnoreCase(params[1]))
            {
                return isBannerReady();
            }
            else if ("fullvideo".equalsIgnoreCase(params[1])){
                // isFullVideoReady is private and returns true, so a subclass cannot change this
                // answer.
                return isFullVideoReady();
            }
        }
        else if ("hide".equalsIgnoreCase(params[0]))
        {
            // Like load, hide matches kinds case-sensitively, while show and ready ignore case.
            if ("banner".equals(params[1]))
            {
                HandlerUtil.postMain(new Runnable() {
                    @Override public void run() { hideBanner(); }
                });
            }else if("imgad".equals(params[1]))
            {
                HandlerUtil.postMain(new Runnable() {
                    @Override public void run() { hideImgAd(); }
                });
            }else if("vipad".equals(params[1])){
                HandlerUtil.postMain(new Runnable() {
                    @Override public void run() { hideVipAdBtn(); }
                });
            }
            return true;
        }
        return false;
    }
    private Boolean isFullVideoReady(){
        return true;
    }
    public Boolean isVideoReady(){
        return false;
    }
    public Boolean isBannerReady(){
        return false;
    }
    public Boolean isInterstitialReady() {
        return false;
    }
    public void init(Map<String, String> options)
    {

    }
    public void loadImage(String url){

    }
    public void loadVideo(String url){

    }
    public void loadVideo(Map<String, String> options)
    {

    }
    public void loadInterstitial(Map<String, String> options)
    {

    }
    public void loadBanner(Map<String, String> options)
    {

    }
    public Boolean showInterstitial(String interstitialId)
    {
        // apply discards this return value.
        return null;
    }
    public void showSplash(String splashId) {

    }
    public void showVideo(String videoId) {

    }
    public void showAppWall() {

    }
    public void showBanner(String bannerId) {

    }
    public void hideBanner() {

    }
    public void showImgAd(String bg,String imgurl,String datas,String datame,String lastmoves,String lasts,String lastd){

    }
    public void hideImgAd(){

    }
    public void showFullAdImage(String bgColor,String imgUrl,String target,String appid){

    }
    public void showVipAdBtn(String vipUrl){

    }
    public void hideVipAdBtn(){

    }
    public void showFullVideo(String bgColor,String tag){

    }

    @Override public void onShow(View view) {
        super.onShow(view);
        rootView = (ViewGroup) view;
    }

}
