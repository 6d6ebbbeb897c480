/*
 * Keeps one Matrix holding scale and translation for the image. fit() resets it whenever the
 * bitmap or the view size changes. Pinches post-scale it about the gesture focus, and one-finger
 * drags post-translate it. Every change then passes through keepInView, which re-clamps the matrix
 * and hands it to the view.
 */
package com.quaronia.naturewallpaper.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its bitmap fitted to the view; a pinch zooms in and out, never below that fitted size,
 * and a drag moves the zoomed image.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float fitScale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                matrix.getValues(values);
                // Shrinks no further than the fitted size.
                float factor = Math.max(detector.getScaleFactor(), fitScale / values[Matrix.MSCALE_X]);
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        // Before layout the width and height are 0. Returning here leaves the matrix alone, and
        // onSizeChanged calls fit again once the view has a size.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes the whole image fit. A 1080x1920 view showing a 2160x2160 image
        // gives min(0.5, 0.889) = 0.5.
        fitScale = Math.min((float) getWidth() / getDrawable().getIntrinsicWidth(),
                (float) getHeight() / getDrawable().getIntrinsicHeight());
        matrix.setScale(fitScale, fitScale);
        keepInView();
    }

    // Centres the image on an axis where it is smaller than the view, else keeps its edges out
    // of the view.
    private void keepInView() {
        RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        matrix.mapRect(r);
        matrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * Gives the shift on one axis. Mapped to 0..540 in a 1080 view, the image fits, so it moves by
     * (1080 - 540) / 2 - 0 = 270 to be centred. Mapped to 50..2000, start > 0, so it moves by -50
     * and the left edge sits at 0.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && getDrawable() != null) {
                    // lastX and lastY hold the previous event's position. ACTION_DOWN sets them by
                    // falling through to the end of the method.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInView();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down leads the drag from here.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                return true;
        }
        // Every other action, including ACTION_DOWN, records this position as the start of the
        // next move.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
