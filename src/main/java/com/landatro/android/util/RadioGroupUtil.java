/*
 * Finds a RadioGroup by id under a parent view and sets its checked-change listener, returning the
 * group or null.
 */
package com.landatro.android.util;

import android.view.View;
import android.widget.RadioGroup;

public class RadioGroupUtil {
	public static RadioGroup setOnCheckedChangeListener(View parent, int id,RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
		RadioGroup g = (RadioGroup) ViewUtil.findViewById(parent, id);
		if (g != null) {
			g.setOnCheckedChangeListener(onCheckedChangeListener);
		}
		return g;
	}
}
