/*
 * Plays a covering transition over an Activity: two full-width views slide in from the sides until
 * they meet, a callback runs just before they close, and then they slide back out and are removed.
 * show adds the overlay and schedules the steps with view posts, while anim drives both views from
 * one ValueAnimator. mCallback also serves as a busy flag: show sets it and the end of the exit
 * animation clears it.
 */
package com.landatro.game.chess.common.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.landatro.game.chess.base.R;
import com.landatro.game.chess.utils.ScreenUtil;

public class TransitionAnimPresenter {
    private Activity activity;
    private FrameLayout mParentView;
    private View mRootView;
    /**
     * Public, static and shared by all instances, so changing it shifts every timing below: with
     * 400 the callback fires at 350 ms and the exit starts at 600 ms.
     */
    public static int duration=400;
    private View iv_left;
    private View iv_right;
    /**
     * Current target state; it starts false, so anim(false) before any show does nothing.
     */
    private boolean isShow;
    private ValueAnimator backTopAni;
    private int width;

    private Callback mCallback=null;
    public interface Callback{
        void call();
    }


    public TransitionAnimPresenter(Activity activity) {
        this.activity = activity;
    }

    public void show(Callback callback){
        // While a transition runs, mCallback is non-null and a second show is ignored; a null
        // callback leaves it null, so it does not block a later show.
        if(mCallback!=null)
            return ;
        mCallback=callback;
        mParentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView = View.inflate(activity, R.layout.layout_cloud_anim,null);
        mParentView.addView(mRootView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        iv_left = mRootView.findViewById(R.id.iv_left);
        iv_right = mRootView.findViewById(R.id.iv_right);
        // Both side views are set to the full screen width, so at translation zero each one spans
        // the whole screen.
        width = ScreenUtil.getScreenWidth(activity);

        FrameLayout.LayoutParams paramsLeft = (FrameLayout.LayoutParams) iv_left.getLayoutParams();
        paramsLeft.width = width;
        iv_left.setLayoutParams(paramsLeft);

        FrameLayout.LayoutParams paramsRight = (FrameLayout.LayoutParams) iv_right.getLayoutParams();
        paramsRight.width = width;
        iv_right.setLayoutParams(paramsRight);

        // The post runs once the newly added overlay is attached, so the starting positions apply
        // to views that are already in the hierarchy.
        iv_left.post(new Runnable() {
            @Override
            public void run() {
                iv_left.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.VISIBLE);
                // Start fully off-screen: the left view one width to the left, the right view one
                // width to the right.
                iv_left.setTranslationX(-width);
                iv_right.setTranslationX(width);
                iv_left.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null)
                            mCallback.call();
                    }
                }, duration - 50);
                anim(true);
                iv_left.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    anim(false);
                    }
                }, duration + 200);
            }
        });

    }

    private void anim(boolean isShow) {
        {
            // A repeated call for the same state does nothing, so neither the entry nor the exit
            // animation starts twice.
            if (this.isShow == isShow) {
                return;
            }
            if(backTopAni!=null&&backTopAni.isRunning()){
                backTopAni.cancel();
            }
            if (backTopAni != null) {
                backTopAni.removeAllUpdateListeners();
                backTopAni.removeAllListeners();
            }
            this.isShow = isShow;

            float startPosition;
            float endPosition;
            // A value of 1 means off-screen and 0 means covering, so showing runs from 1 to 0 and
            // hiding from 0 to 1. With width 1080 and a value of 0.25, the left view sits at -270
            // and the right at 270.
            if (isShow) {
                startPosition=1;
                endPosition=0;
            }else {
                 startPosition=0;
                endPosition=1;
            }

            backTopAni = ValueAnimator.ofFloat(startPosition,endPosition);

            backTopAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    iv_left.setTranslationX(-width*animatedValue);
                    iv_right.setTranslationX(width*animatedValue);
                    // Raising the overlay on every frame keeps it above views the Activity adds
                    // during the transition.
                    mRootView.bringToFront();
                }
            });
            if (!isShow) {
                backTopAni.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the exit finishes, the overlay is removed and mCallback is
                        // cleared, which lets show run again.
                        backTopAni.removeAllListeners();
                        backTopAni.removeAllUpdateListeners();
                        mParentView
                                .removeView(mRootView);
                        mCallback=null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }else {
                backTopAni.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
            backTopAni.setDuration(duration);
            backTopAni.start();
        }
    }
}
