/*
 * The listener's TouchState holds the gesture's down point, last point, delta, averaged velocity,
 * tab location and drag mode. Down resets these values, each move updates them, and up reads them
 * to choose a motion task. All listeners of a host share its touched-tabs map, and entries older
 * than 500 ms are purged, so the map's size decides between single-touch and multi-touch handling.
 * A registered task other than EmptyTabTask clears that map.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.flytab.FlyingTab;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Touch listener for one FlyingTab. On down it records the start point, on move it picks a drag
 * mode once and then scrolls or transforms the tab, and on up it starts a fling, slide or
 * snap-back task. Concurrent touches are tracked in the map from getTouchedTabs(), keyed by tab with the time
 * in milliseconds.
 */
public final class TabTouchListener implements View.OnTouchListener {
    private FlyingTab tab;
    private boolean enabled = true;
    private boolean onMove(MotionEvent motionevent) {
        // While a TabAdvanceTask is registered, move events are refused after the tracking map is
        // cleared.
        if (!(TabTaskRegistry.getProvider() instanceof EmptyTabTask)) {
            tab.getHost().getTouchedTabs().clear();
            if (TabTaskRegistry.getProvider() instanceof TabAdvanceTask) {
                return false;
            }
        }
        synchronized (tab.getHost().getTouchedTabs()) {
            // Refreshing the timestamp keeps this tab from being purged as stale during a long
            // drag.
            tab.getHost().getTouchedTabs().put(tab, (new Date()).getTime());
        }
        purgeStaleTabs();
        float f = motionevent.getRawX();
        float f1 = motionevent.getRawY();
        float af[] = new float[2];
        af[0] = f;
        af[1] = f1;
        float af1[] = af;
        TouchState touchstate = getTouchState();
        float dx = af1[0] - touchstate.lastPoint[0];
        float dy = af1[1] - touchstate.lastPoint[1];
        touchstate.delta[0] = dx;
        touchstate.delta[1] = dy;
        // The velocity is a running average in which older moves count for less. A previous value
        // of 10 and a delta of 20 give 15.
        touchstate.velocity[0] = (touchstate.velocity[0] + touchstate.delta[0]) / 2.0F;
        touchstate.velocity[1] = (touchstate.velocity[1] + touchstate.delta[1]) / 2.0F;
        // The drag mode is picked at most once per gesture and stays until the next down event
        // resets it.
        if (touchstate.dragMode == TouchState.DragMode.DRAG_NONE) {
            float dx1 = Math.abs(af1[0] - touchstate.downPoint[0]);
            float dy1 = Math.abs(af1[1] - touchstate.downPoint[1]);
            TouchState.DragMode dragmode;
            // the drag mode is chosen once the finger has moved 20 pixels from the down point
            if (dx1 < 20.0F && dy1 < 20.0F) {
                dragmode = TouchState.DragMode.DRAG_NONE;
            } else if (OrientationUtils.getOrientation(touchstate.owner.tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                if (dx1 <= dy1) {
                    dragmode = TouchState.DragMode.DRAG_SCROLL;
                } else {
                    dragmode = TouchState.DragMode.DRAG_ROTATE;
                }
            } else if (dx1 <= dy1) {
                dragmode = TouchState.DragMode.DRAG_ROTATE;
            } else {
                dragmode = TouchState.DragMode.DRAG_SCROLL;
            }
            touchstate.dragMode = dragmode;
            // On entering rotate mode, the previous tab's preview is loaded, so it can show once
            // this tab swings away.
            if (dragmode == TouchState.DragMode.DRAG_ROTATE
                    && tab.getIndex() != 0) {
                tab.getHost().getAdapter().loadPreview(tab.getIndex() - 1, false);
            }
        }

        if (touchstate.dragMode == TouchState.DragMode.DRAG_SCROLL) {
            if (tab.getHost().getChildCount() > 0) {
                int i = FlyingTabLayoutHelper.findFirstTab(tab.getHost()).getIndex();
                // A lone touch moves tabs in single-touch mode. With another tab touched, the
                // registry duration is read as a time in milliseconds: if it is less than a second
                // old, tracking is cleared and the move stays single-touch. Otherwise the tabs
                // move toward a neighbour in multi-touch mode.
                if (tab.getHost().getTouchedTabs().size() < 2) {
                    TabMover.moveTabs(tab, af1, getTouchState().lastPoint,  FlyingTabLayoutHelper.TouchMode.SINGLE_TOUCH, i);
                }   else if (TabTaskRegistry.getDuration() > 0L && (new Date()).getTime() - TabTaskRegistry.getDuration() < 1000L) {
                    tab.getHost().getTouchedTabs().clear();
                    TabMover.moveTabs(tab, af1, getTouchState().lastPoint,  FlyingTabLayoutHelper.TouchMode.SINGLE_TOUCH,  i);
                } else {
                    TabRangeMover.moveTabsTowardNeighbor(tab, af1, getTouchState().lastPoint,  FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH, i);
                }
            }
        } else if (touchstate.dragMode == TouchState.DragMode.DRAG_ROTATE) {

            int j = tab.getIndex();
            // When a non-first tab is rotated at the start edge, the image of the tab before it is
            // made visible and its preview loaded, on the main thread, if it was hidden.
            if (j > 0 && FlyingTabLayoutHelper.isAtStartEdge(tab, FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
                final ImageView view = tab.getHost().getAdapter().getTabImage(j - 1);
                if (view.getVisibility() != View.VISIBLE) {
                    final FlyingTab childAt = (FlyingTab) tab.getHost().getChildAt(j - 1);
                    final int index = j;
                    UiTask uitask = new UiTask() {
                        @Override
                        public final void runTask(Object... aobj) {
                            view.setVisibility(android.view.View.VISIBLE);
                            childAt.getHost().getAdapter().loadPreview(index - 1, true);
                        }
                    };
                    uitask.runOnMainThread(new Object[0]);
                }
            }
            FlyingTab flyingtab1 = tab;
            int    ai[] = getTouchState().tabLocation;
            float   af3[] = getTouchState().downPoint;
            float   af4[] = getTouchState().lastPoint;
            float af5[] = af1;

            TabTransformUtil.applyTransform(flyingtab1, ai, af3, af5);
        }

        // The last point is updated only after the move is handled, so the next delta is measured
        // from this event.
        getTouchState().lastPoint[0] = af1[0];
        getTouchState().lastPoint[1] = af1[1];

        return true;
    }

    private boolean onUp(MotionEvent motionevent) {

        // The release point is projected ahead on each axis by twice the larger of the last delta
        // and the averaged velocity. For example, rawX 300 with delta 12 and velocity −8 gives
        // 324.
        float af[] = new float[2];
        af[0] = 0.0F;
        af[1] = 0.0F;
        float af1[] = af;
        float af2[] = getTouchState().delta;
        float af3[] = getTouchState().velocity;

        if (Math.abs(af2[0]) > Math.abs(af3[0])) {
        af1[0] = motionevent.getRawX() + af2[0] * 2.0F;
        } else {
        af1[0] = motionevent.getRawX() + af3[0] * 2.0F;
        }
        if (Math.abs(af2[1]) > Math.abs(af3[1])) {
        af1[1] = motionevent.getRawY() + af2[1] * 2.0F;
        } else {
        af1[1] = motionevent.getRawY() + af3[1] * 2.0F;
        }

        FlyingTab flyingtab1;

        // The first tab's index is passed to the fling and slide tasks as a reference.
        FlyingTab flyingtab = FlyingTabLayoutHelper.findFirstTab(tab.getHost());
        // With no first tab found, the touched tab stands in, unless its getRotateDegree3D() is 0, in which case
        // the event is not handled.
        if (flyingtab == null) {
            if (tab.getRotateDegree3D() == 0.0F)
                return false;
            else
                flyingtab1 = tab;
        } else {
            flyingtab1 = flyingtab;
        }
        int i = flyingtab1.getIndex();
    if (getTouchState().dragMode == TouchState.DragMode.DRAG_SCROLL) {
        if (tab.getHost().getChildCount() <= 0) {
            return false;
        } else {
            // A fling starts only when at most one tab is touched; otherwise a scroll release
            // starts no task.
            if (tab.getHost().getTouchedTabs().size() <= 1) {
                TabFlingTask tabflingtask = new TabFlingTask(tab, getTouchState().tabLocation,getTouchState().downPoint, af1, getTouchState().lastPoint, getTouchState().velocity, i);
                tabflingtask.start();

            }
        }
    } else if (getTouchState().dragMode == TouchState.DragMode.DRAG_ROTATE) {
        // A rotate dragged far enough slides the tab away when it is the only touch, and snaps
        // back when other tabs are touched. A shorter drag always snaps back.
        if (true == TabSwipeHelper.isDraggedFar(tab, getTouchState().downPoint, af1))
        {
            if (tab.getHost().getTouchedTabs().size() >= 2) {
                TabSnapBackTask tabsnapbacktask = new TabSnapBackTask(tab,
                        getTouchState().tabLocation,
                        getTouchState().downPoint,
                        af1,
                        getTouchState().lastPoint);
                tabsnapbacktask.stop(false);
                tabsnapbacktask.start();
            } else {
                TabSlideTask tabslidetask = new TabSlideTask(tab,
                        getTouchState().tabLocation,
                        getTouchState().downPoint,
                        af1,
                        getTouchState().lastPoint,
                         i);
                tabslidetask.start();
            }
        } else {
            TabSnapBackTask tabsnapbacktask1 = new TabSnapBackTask(tab,
                    getTouchState().tabLocation,
                    getTouchState().downPoint,
                    af1,
                    getTouchState().lastPoint);

            tabsnapbacktask1.start();
        }
    }
        boolean flag;
        // The tab leaves the shared tracking map, and the event counts as handled once these
        // branches finish without an early return.
        synchronized (tab.getHost().getTouchedTabs()) {
            tab.getHost().getTouchedTabs().remove(tab);
            flag = true;
        }

        return flag;
}

    /**
     * Gathers entries older than 500 ms first and removes them only after the walk over the key
     * set, because removing while iterating would make the iterator throw a
     * ConcurrentModificationException.
     */
    private void purgeStaleTabs() {
        long l = (new Date()).getTime();
        Map map = tab.getHost().getTouchedTabs();
        ArrayList arraylist = new ArrayList();
        synchronized (tab.getHost().getTouchedTabs()) {
            java.util.Iterator iterator = map.keySet().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                FlyingTab flyingtab = (FlyingTab) iterator.next();
                if (l - ((Long) map.get(flyingtab)).longValue() > 500L)
                    arraylist.add(flyingtab);
            } while (true);
            View view;
            for (iterator = arraylist.iterator(); iterator.hasNext(); map
                    .remove(view))
                view = (View) iterator.next();

        }

    }

    /**
     * Handles a down event, only when getRotateDegree3D() is 0. It refuses when two or more touches are tracked,
     * or when the one other tracked tab cannot be found or is rotating.
     */
    private boolean onDown(MotionEvent motionevent) {
        boolean ret = false;
        purgeStaleTabs();
        if (tab.getRotateDegree3D() == 0.0F) {
            synchronized (tab.getHost().getTouchedTabs()) {
                if (tab.getHost().getTouchedTabs().size() > 1) {
                    return ret;
                } else if (tab.getHost().getTouchedTabs().size() == 1) {
                    FlyingTab lastTab = FlyingTabLayoutHelper.findOtherTab(tab);
                        if (lastTab == null) {
                            return ret;
                        } else if (lastTab.getMotionController().getTouchState().dragMode == TouchState.DragMode.DRAG_ROTATE) {
                            return ret;
                        } else if (tab.getRotateDegree3D() != 0.0F) {
                            return ret;
                        }
                }
                // This tab is registered before the registry check, so a running task other than
                // EmptyTabTask clears it again together with the rest.
                tab.getHost().getTouchedTabs().put(tab, (new Date()).getTime());
                }
            if (!(TabTaskRegistry.getProvider() instanceof EmptyTabTask)) {
                tab.getHost().getTouchedTabs().clear();
            }
            // Any running tab task and any preview preload are cancelled, so this gesture takes
            // over the tabs.
            TabTaskHelper.cancelCurrent();
            TouchState touchstate = getTouchState();
            touchstate.downPoint[0] = motionevent.getRawX();
            touchstate.downPoint[1] = motionevent.getRawY();
            touchstate.dragMode = TouchState.DragMode.DRAG_NONE;
            touchstate.velocity[0] = 0.0f;
            touchstate.velocity[1] = 0.0f;
            touchstate.lastPoint[0] = motionevent.getRawX();
            touchstate.lastPoint[1] = motionevent.getRawY();
            // The tab's layout position at touch-down becomes the origin for the transform, fling,
            // slide and snap-back tasks.
            touchstate.tabLocation = ViewUtil.getPosition(touchstate.owner.tab);
            TabLayoutHelper.cancelPreload(tab.getHost());
            ret = true;
        }
        return ret;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void setTab(FlyingTab flyingtab) {
        tab = flyingtab;
    }

    /**
     * Created on first use, so each listener keeps one TouchState that is reused across gestures.
     */
    public final TouchState getTouchState() {
        if (touchState == null) {
            touchState = new TouchState(this);
        }
        return touchState;
    }

    public final FlyingTab getTab() {
        return tab;
    }

    /**
     * Only down, move and up are handled. Other actions, such as cancel, and any event
     * while disabled return false.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean hasOnTouch = false;
        if (enabled) {
            // getAction is compared without masking, so secondary-pointer actions match none of
            // these branches.
            if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
               hasOnTouch = onDown(motionevent);
            else if (motionevent.getAction() == MotionEvent.ACTION_MOVE)
               hasOnTouch= onMove(motionevent);
            else if (motionevent.getAction() == MotionEvent.ACTION_UP)
                hasOnTouch = onUp(motionevent);
        }

        return hasOnTouch;

    }

    private TouchState touchState;


    public TabTouchListener(FlyingTab flyingtab) {
        enabled = true;
        tab = flyingtab;
    }
}
