/*
 * Sets the rating of the view with this id only when it is found and is a RatingBar.
 */
package com.landatro.android.util;

import android.view.View;
import android.widget.RatingBar;

public class RatingBarUtil {
	public static void setRating(Object o, int id, float rating) {
		View v = ViewUtil.findViewById(o, id);
		if (v != null && v instanceof RatingBar) {
			RatingBar bar = (RatingBar) v;
			bar.setRating(rating);
		}
	}
}
