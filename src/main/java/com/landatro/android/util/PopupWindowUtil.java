/*
 * Toggles a PopupWindow between shown and dismissed, either at a gravity-based position in the
 * parent's window or as a drop-down under an anchor view. Each toggle returns true only when it
 * has just shown the popup. It returns false when it dismissed the popup or the popup was null.
 */
package com.landatro.android.util;

import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowUtil {

	public static boolean toggle(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
		if(popupWindow != null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
				return false;
			}else{
				popupWindow.showAtLocation(parent, gravity, x, y);
				return true;
			}
		}
		return false;
	}

	public static boolean toggleAsDropDown(PopupWindow popupWindow, View parent, int x, int y) {
		if(popupWindow != null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
				return false;
			}else{
				popupWindow.showAsDropDown(parent, x, y);
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Without offsets, the drop-down sits directly below the anchor's bottom-left corner.
	 */
	public static boolean toggleAsDropDown(PopupWindow popupWindow, View parent) {
		if(popupWindow != null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
				return false;
			}else{
				popupWindow.showAsDropDown(parent);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Any Throwable from dismiss is caught and printed, so closing never throws to the caller.
	 */
	public static void dismiss(PopupWindow popupWindow) {
		if(popupWindow != null && popupWindow.isShowing()){
			try {
				popupWindow.dismiss();
			} catch(Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
