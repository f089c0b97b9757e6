/*
 * Static pass-throughs to MotionEvent's multi-touch accessors, so callers read pointer ids,
 * indices, coordinates and counts through one class. Each method returns exactly what the matching
 * MotionEvent call returns.
 */
package app.core;

import android.view.MotionEvent;

/**
 * Pointer event helpers
 */
class PointerEvents
    //////////////////////////////////////////////////////////////////////////////////////
{
@SuppressWarnings("unused")
public static int findPointerIndex(MotionEvent event, int pointerId)
    {
    return event.findPointerIndex(pointerId);
    }

@SuppressWarnings("unused")
public static int getPointerId(MotionEvent event, int pointerIndex)
    {
    return event.getPointerId(pointerIndex);
    }

/**
 * pointerIndex is an index from 0 to getPointerCount() minus 1, not a pointer id; map an id with
 * findPointerIndex first.
 */
public static float getX(MotionEvent event, int pointerIndex)
    {
    return event.getX(pointerIndex);
    }

public static float getY(MotionEvent event, int pointerIndex)
    {
    return event.getY(pointerIndex);
    }

public static int getPointerCount(MotionEvent event)
    {
    return event.getPointerCount();
    }
}
