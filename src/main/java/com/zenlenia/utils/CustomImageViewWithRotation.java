/*
 * Keeps a working matrix and a snapshot taken when a gesture starts. Each move rebuilds the
 * working matrix from the snapshot plus the whole change since the start, rather than adding small
 * steps, so rounding does not build up. A first finger reads the view's current image matrix and
 * starts a drag. A second finger more than 10 pixels from the first switches to zoom, and any
 * finger lifting ends the gesture. The matrix goes back to the view after every event.
 */
package com.zenlenia.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener for an ImageView that scales by matrix: one finger moves the picture, two fingers
 * zoom and turn it about their midpoint.
 */
public class CustomImageViewWithRotation implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * After any finger lifts, this stays NONE until a fresh ACTION_DOWN, so moves of a finger
     * still down change nothing.
     */
    private int mode = NONE;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    private float oldRotation = 0f;

    /** The context is what the frame view hands in; the matrix is all that this listener keeps. */
    public CustomImageViewWithRotation(Context context) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the view's own matrix keeps whatever placement the picture already
                // had, instead of snapping back to identity.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers too close together give no steady scale.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldRotation = rotation(event);
                    mode = ZOOM;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    // Example: fingers 100 apart at the second touch and 200 apart now give scale
                    // 2. If their angle went from 180 to −90 degrees, the turn is −270, which
                    // draws the same as +90.
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                    matrix.postRotate(rotation(event) - oldRotation, mid.x, mid.y);
                }
                break;
        }
        // Set on every event, even ones that changed nothing. Returning true keeps the rest of the
        // gesture coming to this listener.
        view.setImageMatrix(matrix);
        return true;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private float rotation(MotionEvent event) {
        // atan2 of the first finger minus the second gives degrees in (−180, 180]. Only the
        // difference from oldRotation is used, and a jump across ±180 still gives the same turn
        // once applied.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
