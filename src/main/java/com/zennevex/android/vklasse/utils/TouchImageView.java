/*
 * Drives the displayed image through one Matrix. fitWidth resets it to a scale that matches the
 * view width whenever the size or the drawable changes. The pinch listener and one-finger moves
 * then post scale and translate steps onto it, and keepInside clamps its translation so the image
 * covers the view in each direction where it is larger. The zoom field tracks only the pinch
 * factor on top of that fit, and canScrollHorizontallyFroyo reports whether a horizontal drag
 * still has image left to move.
 */
package com.zennevex.android.vklasse.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView that fits its image to the width and zooms it with a pinch (1x to 4x); a zoomed image
 * is dragged with one finger.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Holds the matrix's nine entries and is refilled by each getValues call, including those made
     * inside imageWidth and imageHeight.
     */
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so the running zoom stays between 1 and 4: at zoom 3 a gesture
                // factor of 2 is cut to 4/3, and at zoom 1 a factor of 0.5 becomes 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitWidth();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitWidth();
    }

    private void fitWidth() {
        Drawable drawable = getDrawable();
        // Skipped until the view has a width and the drawable a positive intrinsic width, since
        // the scale needs both; onSizeChanged calls it again once a width exists.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        float scale = (float) getWidth() / drawable.getIntrinsicWidth();
        // The fit counts as zoom 1, so pinching never shrinks the image below the view width.
        zoom = 1f;
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. A move counts as a drag only while no pinch runs,
        // and last is updated on every event so that a drag starts from the finger's latest point.
        scaleDetector.onTouchEvent(event);
        PointF current = new PointF(event.getX(), event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(current.x - last.x, current.y - last.y);
            keepInside();
        }
        last.set(current);
        return true;
    }

    /** Keeps the image from leaving a gap at any edge it covers. */
    private void keepInside() {
        matrix.getValues(values);
        float width = imageWidth(), height = imageHeight();
        values[Matrix.MTRANS_X] = clamp(values[Matrix.MTRANS_X], getWidth() - width);
        values[Matrix.MTRANS_Y] = clamp(values[Matrix.MTRANS_Y], getHeight() - height);
        matrix.setValues(values);
        setImageMatrix(matrix);
    }

    private static float clamp(float translation, float min) {
        // Allowed translation runs from min up to 0, and a min of 0 or more pins it at 0. For
        // example, with a view 500 wide and an image 800 wide, min is -300 and a translation of
        // -400 becomes -300.
        return min >= 0 ? 0 : Math.max(min, Math.min(translation, 0));
    }

    private float imageWidth() {
        matrix.getValues(values);
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X];
    }

    private float imageHeight() {
        matrix.getValues(values);
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y];
    }

    /**
     * True while the zoomed image can still move in that direction (negative: towards its left
     * edge), so the pager swipes only at the image's edges.
     */
    public boolean canScrollHorizontallyFroyo(int direction) {
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float width = imageWidth();
        // An image no wider than the view cannot scroll. Otherwise left is possible while x < 0,
        // and right while x is above the view width minus the image width.
        if (width <= getWidth()) {
            return false;
        }
        return direction < 0 ? x < 0 : x > getWidth() - width;
    }
}
