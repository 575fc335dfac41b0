/*
 * Resizes an activity's root content view when the visible window area shrinks or grows, as it
 * does when the soft keyboard opens or closes. assistActivity builds an instance that registers a
 * global layout listener; on each layout pass the usable height is recomputed, and the root view's
 * height is changed only when it differs from the last value seen.
 */
package com.landatro.game.chess.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyBoardAdjust {

	/**
	 * First child of android.R.id.content; its layout params must be FrameLayout.LayoutParams or
	 * the cast below throws.
	 */
	private View mChildOfContent;
	/**
	 * Starts at 0, so the first layout pass with a non-zero height counts as a change.
	 */
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	/**
	 * 根据软键盘的显示调整界面高度，DM_isFullScreen == true为全屏界面
	 */
	public static void assistActivity(Activity activity, boolean DM_isFullScreen) {
		new SoftKeyBoardAdjust(activity, DM_isFullScreen);
	}

	private SoftKeyBoardAdjust(Activity activity, final boolean DM_isFullScreen) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent(DM_isFullScreen);
			}
		});
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
	}

	private void possiblyResizeChildOfContent(boolean DM_isFullScreen) {
		int usableHeightNow = computeUsableHeight(DM_isFullScreen);
		// Equal heights are skipped, which keeps the height change and requestLayout from feeding
		// back into endless layout passes.
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// A drop of over a quarter of the root height counts as a shown keyboard: with root
			// 1920 and usable 1100 the difference 820 exceeds 480, so the height becomes 1100.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// keyboard probably just became visible
				frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;

				// 延迟重新布局
				mChildOfContent.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(mChildOfContent!=null){
							// Layout is requested 200ms later rather than at once; the null check
							// guards the delayed run.
							mChildOfContent.requestLayout();
						}
					}
				}, 200);

			} else {
				// keyboard probably just became hidden
				frameLayoutParams.height = usableHeightNow;
				// On a small or no drop the height follows the visible area and layout is
				// requested immediately.
				mChildOfContent.requestLayout();
			}
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight(boolean DM_isFullScreen) {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// 全屏时取可见区域的高度，否则取可见区域的底部位置
		if (DM_isFullScreen) {
			return (r.bottom - r.top);
		} else {
			return r.bottom;
		}
	}

}
