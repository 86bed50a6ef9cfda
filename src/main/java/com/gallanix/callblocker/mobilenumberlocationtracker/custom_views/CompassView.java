package com.gallanix.callblocker.mobilenumberlocationtracker.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gallanix.callblocker.mobilenumberlocationtracker.R;

/**
 * Draws the compass bitmap centred in the view, turned by 360 minus bearing in whole degrees, so
 * bearing 90 gives a turn of 270.
 */
public class CompassView extends View {
    // bearing of compass, in degrees
    public float bearing;
    // Height of view
    public int viewHeight = 0;

    // Width of view
    public int viewWidth = 0;

    // Bitmap of compass image
    public Bitmap compassImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.compass_icon);

    // Matrix we will use to rotate / translate the image
    public Matrix rotationMatrix = new Matrix();

    // Paint used to paint Bitmap
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int bitmapWidth = compassImage.getWidth();
        int bitmapHeight = compassImage.getHeight();

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Shrink the image when it does not fit the canvas
        if (bitmapHeight > canvasHeight || bitmapWidth > canvasWidth) {
            // Each draw that finds the bitmap too big keeps an 85% copy, so it shrinks over
            // several draws: 400 px in a 300 px canvas becomes 340, then 289.
            double scaledWidth = 0.85 * bitmapWidth;
            double scaledHeight = 0.85 * bitmapHeight;
            compassImage = Bitmap.createScaledBitmap(compassImage, (int) scaledWidth, (int) scaledHeight, true);
        }

        // Half of width/height of bitmap
        int bmwidth = compassImage.getWidth() / 2;
        // Halves are taken after any shrink, so the pivot and offset match the bitmap actually
        // drawn.
        int bmheight = compassImage.getHeight() / 2;

        // Mid-points of View
        int mpwidth = viewWidth / 2;
        int mpheight = viewHeight / 2;

        // Move overlay bitmap so that it's midpoint lies at center of view
        int topX = mpwidth - bmwidth;
        // A 200 px bitmap in a 600 px view starts at 200, 200. Rotation pivots on the bitmap
        // centre before this offset is added, so turning never moves it off centre.
        int topY = mpheight - bmheight;

        // Set rotation of compass
        int rotation = (int) (360 - bearing);

        // Reset matrix
        rotationMatrix.reset();
        // Set rotation of matrix
        rotationMatrix.setRotate(rotation, bmwidth, bmheight);
        // Translate matrix to point to a mid top point of view
        rotationMatrix.postTranslate(topX, topY);
        // Draw overlay on canvas
        canvas.drawBitmap(compassImage, rotationMatrix, paint);

    }

    /**
     * Detect size of view, save this in instance variables for later use
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Dimensions of the View
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Spec size is taken whatever the mode; onDraw centres on these values, not the canvas
        // size.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Set new dimensions of the View
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Set bearing of compass
     */
    public void setBearing(float bearing) {
        // Shown on the next draw; nothing here requests one.
        this.bearing = bearing;
    }
}
