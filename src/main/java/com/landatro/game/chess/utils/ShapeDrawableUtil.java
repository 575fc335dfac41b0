/*
 * Builds GradientDrawable backgrounds from a fill colour, corner radius, optional stroke and
 * optional alpha, and attaches drawables to views. The overloads differ only in whether colours
 * are packed ints or strings parsed by Color.parseColor, whether a stroke is set, whether alpha is
 * applied, and whether one radius or a per-corner array is used. Each call returns a new drawable,
 * so callers never share state between views.
 */
package com.landatro.game.chess.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShapeDrawableUtil{

	/**
	 * Colours are packed ARGB ints, round is the corner radius in pixels and width the stroke
	 * width in pixels; for example (0xFFFFFFFF, 0xFF000000, 8, 2) gives a white box with 8px
	 * corners and a 2px black border.
	 */
	public static GradientDrawable getShapeDrawable(int backgroundColor, int strokeColor, int round, int width) {
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setColor(backgroundColor);
		shapeDrawable.setCornerRadius(round);
		shapeDrawable.setStroke(width, strokeColor);
		return shapeDrawable;
	}

	/**
	 * Alpha runs from 0 to 255 and fades the whole drawable, stroke included; 128 gives about half
	 * opacity.
	 */
	public static GradientDrawable getShapeDrawable(int backgroundColor, int strokeColor, int round, int width, int alpha) {
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setColor(backgroundColor);
		shapeDrawable.setCornerRadius(round);
		shapeDrawable.setStroke(width, strokeColor);
		shapeDrawable.setAlpha(alpha);
		return shapeDrawable;
	}

	/**
	 * Colour strings go through Color.parseColor, which accepts forms such as "#RRGGBB" or
	 * "#AARRGGBB" and throws IllegalArgumentException for text it cannot parse.
	 */
	public static GradientDrawable getShapeDrawable(String backgroundColor, String strokeColor, int round, int width) {
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setColor(Color.parseColor(backgroundColor));
		shapeDrawable.setCornerRadius(round);
		shapeDrawable.setStroke(width, Color.parseColor(strokeColor));
		return shapeDrawable;
	}

	public static GradientDrawable getShapeDrawable(String backgroundColor, String strokeColor, int round, int width, int alpha) {
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setColor(Color.parseColor(backgroundColor));
		shapeDrawable.setCornerRadius(round);
		shapeDrawable.setStroke(width, Color.parseColor(strokeColor));
		shapeDrawable.setAlpha(alpha);
		return shapeDrawable;
	}

	/**
	 * No stroke is set, so only the rounded fill is drawn.
	 */
	public static GradientDrawable getShapeDrawable(int backgroundColor, int round) {
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setColor(backgroundColor);
		shapeDrawable.setCornerRadius(round);
		return shapeDrawable;
	}

	public static GradientDrawable getShapeDrawable(int backgroundColor, int round, int alpha) {
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setColor(backgroundColor);
		shapeDrawable.setCornerRadius(round);
		shapeDrawable.setAlpha(alpha);
		return shapeDrawable;
	}

	/**
	 * setCornerRadii expects eight values, an x and y radius for each corner starting top-left and
	 * going clockwise.
	 */
	public static GradientDrawable getShapeDrawable(int backgroundColor, float[] round, int alpha) {
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setColor(backgroundColor);
		shapeDrawable.setCornerRadii(round);
		shapeDrawable.setAlpha(alpha);
		return shapeDrawable;
	}

	/**
	 * Same as the int version once the string has been parsed; a bad string throws before any
	 * drawable is built.
	 */
	public static GradientDrawable getShapeDrawable(String backgroundColor, int round) {
		int mBackgroundColor = Color.parseColor(backgroundColor);
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setColor(mBackgroundColor);
		shapeDrawable.setCornerRadius(round);
		return shapeDrawable;
	}

	public static GradientDrawable getShapeDrawable(String backgroundColor, int round, int alpha) {
		int mBackgroundColor = Color.parseColor(backgroundColor);
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setColor(mBackgroundColor);
		shapeDrawable.setCornerRadius(round);
		shapeDrawable.setAlpha(alpha);
		return shapeDrawable;
	}
	
	/**
	 * Unlike the other builders it sets no fill colour, only the rounded stroke.
	 */
	public static GradientDrawable getBorderDrawable(int strokeColor, int round, int width) {
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setCornerRadius(round);
		shapeDrawable.setStroke(width, strokeColor);
		return shapeDrawable;
	}

	/**
	 * All four overloads make the same View.setBackgroundDrawable call; the typed ones only change
	 * which overload the compiler picks.
	 */
	public static void setBackgroundDrawable(View mView, Drawable mDrawable) {
		mView.setBackgroundDrawable(mDrawable);
	}

	public static void setBackgroundDrawable(TextView mTextView, Drawable mDrawable) {
		mTextView.setBackgroundDrawable(mDrawable);
	}

	public static void setBackgroundDrawable(RelativeLayout mLayout, Drawable mDrawable) {
		mLayout.setBackgroundDrawable(mDrawable);
	}

	public static void setBackgroundDrawable(LinearLayout mLayout, Drawable mDrawable) {
		mLayout.setBackgroundDrawable(mDrawable);
	}

}
