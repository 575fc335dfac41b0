/*
 * Html.TagHandler that turns text between an opening and a closing size tag into an
 * AbsoluteSizeSpan, whose pixel size is the constructor's dp value scaled by screen density.
 * handleTag records the output length when the tag opens and sets the span when it closes, so both
 * offsets index the text built so far.
 */
package com.landatro.game.chess.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import com.landatro.game.chess.common.App;

import org.xml.sax.XMLReader;

/**
 * 自定义<SIZE></SIZE>标签，功能设置字体大小：<SIZE=""></SIZE>
 *
 */
public class SizeLabel implements Html.TagHandler {
	// 文字起始下标
    private int startIndex = 0;
    // 文字结束下标
    private int stopIndex = 0;
	/**
	 * Size in dp used for every size tag this instance handles; no attribute on the tag is read.
	 */
	private int size;

	public SizeLabel(int size){
		this.size=size;
	}
 
    @Override
    /**
	 * 处理html中的未定义标签
	 * opening: true标签开始, false标签结束
	 * tag: 未定义标签，本例中是size
	 * output: 输出对象
	 * xmlReader: 未使用
	 */
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // The tag name is matched case-insensitively, and any other unknown tag is ignored.
        if (tag.toLowerCase().equals("size")) {  
        	if (opening) {
				startIndex = output.length();// 标签开始，纪录当前长度 
			} else {
				stopIndex = output.length();
				// The span covers [startIndex, stopIndex) with exclusive ends, so text appended
				// later is not enlarged.
				output.setSpan(new AbsoluteSizeSpan(dip2px(App.getContext(),this.size)),startIndex,stopIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }  
    }
} 
    
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 +
		// 0.5 = 23.
		return (int) (dpValue * scale + 0.5f);
	}
}
