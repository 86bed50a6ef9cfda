/*
 * Text view that replaces its typeface with a regular-weight font loaded from the app's assets.
 * Each of the three constructors loads and applies the font, so views created in code, inflated
 * from XML, or given a style attribute all use it, and each instance reads its own Typeface from
 * assets.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyFontTextView extends AppCompatTextView {

    public MyFontTextView(Context context) {
        super(context);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"font/Myriad Pro Regular.ttf");

        setTypeface(typeface);
    }

    /**
     * Only delegates to the parent drawing, adding nothing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public MyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Myriad Pro Regular.ttf");

        setTypeface(typeface);
    }

    public MyFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Myriad Pro Regular.ttf");

        setTypeface(typeface);
    }
}
