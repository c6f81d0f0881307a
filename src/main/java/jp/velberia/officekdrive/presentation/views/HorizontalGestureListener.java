/*
 * Turns touches on the list into changes of its shared state. Drags change scrollX under the
 * list's lock and then ask for layout, which applies the new offset. Flings and downs go through
 * the list's own fling methods. Taps and long presses map the touched child back to its adapter
 * position.
 */
package jp.velberia.officekdrive.presentation.views;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gestures of the horizontal slide list: a drag scrolls it, a fling throws it, a tap or long press
 * goes to the item listeners with the adapter position of the touched child.
 */
final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final HorizontialListView view;

    HorizontalGestureListener(HorizontialListView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return view.stopFling();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return view.fling(velocityX);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (view) {
            // distanceX is the previous x minus the current one, so it is positive when the finger
            // moves left. Adding it moves the content with the finger, and the cast drops any
            // fraction of a pixel.
            view.scrollX += (int) distanceX;
        }
        view.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int index = childAt(e);
        if (index >= 0) {
            View child = view.getChildAt(index);
            // Children start one past firstPosition. For example, a firstPosition of 4 and a tap
            // on child index 2 give adapter position 7.
            int position = view.firstPosition + 1 + index;
            if (view.onItemClickListener != null) {
                view.onItemClickListener.onItemClick(view, child, position, view.adapter.getItemId(position));
            }
            if (view.onItemSelectedListener != null) {
                view.onItemSelectedListener.onItemSelected(view, child, position, view.adapter.getItemId(position));
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int index = childAt(e);
        if (index >= 0 && view.onItemLongClickListener != null) {
            int position = view.firstPosition + 1 + index;
            view.onItemLongClickListener.onItemLongClick(view, view.getChildAt(index), position,
                    view.adapter.getItemId(position));
        }
    }

    /** The index of the child under the touch, or -1. */
    private int childAt(MotionEvent e) {
        // Hit rects and the event's x and y are both in the list's coordinates. One Rect is reused
        // for every child, and the first child that contains the point wins.
        Rect rect = new Rect();
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).getHitRect(rect);
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }
}
