package unnamed;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Hands the editor's touches, in document coordinates, to the targets on its page, the last added
 * first. The target that takes a touch (activeTarget) is the one a subclass may then make the
 * gesture's target (lastTarget), which dispatchTouchEvent feeds until the gesture ends. While
 * handlingEnabled, a plain event (a tap) that no gesture took is taken here, so that it does not
 * reach the text under it.
 */
public class BaseTouchDispatcher {
    protected boolean handlingEnabled = true;
    protected TouchTarget activeTarget;
    protected TouchTarget lastTarget;
    private final ArrayList<TouchTarget> targets;

    public BaseTouchDispatcher(int capacity) {
        targets = new ArrayList<TouchTarget>(capacity);
    }

    public final int getChildCount() {
        return targets.size();
    }

    /** A missing target (a tool with no handle on the page) is left out. */
    public final void addTarget(TouchTarget target) {
        if (target != null && !targets.contains(target)) {
            targets.add(target);
        }
    }

    /** A key that names one of the dispatcher's targets sends the gesture there; the base knows none. */
    protected boolean handleKey(int key) {
        return false;
    }

    public boolean onTouchWithOffset(MotionEvent event, HitResult payload) {
        activeTarget = findTarget(event);
        return activeTarget != null;
    }

    /** A hover goes to the target under it, which does not become the active one. */
    public boolean onHoverWithOffset(MotionEvent event, HitResult payload) {
        return findTarget(event) != null;
    }

    public boolean onDefaultEvent(HitResult payload) {
        return handlingEnabled;
    }

    protected boolean onFallbackEvent(HitResult payload) {
        return false;
    }

    private TouchTarget findTarget(MotionEvent event) {
        for (int i = targets.size() - 1; i >= 0; i--) {
            if (targets.get(i).dispatchTouchEvent(event)) {
                return targets.get(i);
            }
        }
        return null;
    }

    /** Feeds the gesture's target; a lift or a cancel ends the gesture. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (lastTarget == null) {
            return false;
        }
        boolean handled = lastTarget.dispatchTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastTarget = null;
        }
        return handled;
    }

    public void dispose() {
        targets.clear();
        activeTarget = null;
        lastTarget = null;
    }
}
