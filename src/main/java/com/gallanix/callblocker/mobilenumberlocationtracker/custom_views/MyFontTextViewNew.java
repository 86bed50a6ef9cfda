/*
 * Text view that swaps its typeface for a different font file from the app's assets. Every
 * constructor, whether used from code, XML inflation or a style attribute, loads the font and
 * applies it, so each instance makes its own Typeface. The drawing override only passes through to
 * the parent.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyFontTextViewNew extends AppCompatTextView {

    public MyFontTextViewNew(Context context) {
        super(context);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Comic Sans MS.ttf");
        setTypeface(typeface);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public MyFontTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Comic Sans MS.ttf");
        setTypeface(typeface);
    }

    public MyFontTextViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Comic Sans MS.ttf");
        setTypeface(typeface);
    }
}
