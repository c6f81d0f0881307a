package unnamed;

import android.util.Log;
import android.view.View;

import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

import java.util.Date;

/**
 *  FlyingTab Layout Helper 布局辅助类
 *
 */
final public class FlyingTabLayoutHelper {


    /**
     * SINGLE_TOUCH and MULTI_TOUCH give different end bounds in computeTabPositions; the start
     * bounds are the same for both.
     */
    public enum TouchMode {
        SINGLE_TOUCH,
        MULTI_TOUCH
    }


    /**
     * Computes the relative offset from the touchlisteners x coordinate.
     *
     * @param tabEntry the clicked tab
     * @param distance the offset from the start coordinate
     * @param touchMode the touch mode
     * @return the delta
     */
    public static float computeScrollOffset(FlyingTab tabEntry, float distance, TouchMode touchMode) {
        ViewUtil.getPosition(tabEntry);
        tabEntry.getHost();
        OrientationUtils.getOrientation(tabEntry.getHost());
        return adjustOffset(tabEntry, touchMode, distance);
    }

    /**
     * Adjusts the offset of another tab.
     *
     * @param thisTab the dragged tab entry
     * @param distance the original offset
     * @return the adjusted value
     */
    @SuppressWarnings("ConstantConditions")
    private static float adjustOffset(FlyingTab thisTab, TouchMode touchMode, float distance) {
        FlyingTabHost flyingTabHost = thisTab.getHost();

        float offset = distance;

        // nothing to drag without tabs
        if (0 == flyingTabHost.getChildCount()) {
            offset = 0;

        } else if (1 != flyingTabHost.getChildCount()) {
            int start = -1;
            int end = -1;

            for (int i = 0; i < flyingTabHost.getChildCount(); i++) {
                FlyingTab tab = (FlyingTab) flyingTabHost.getChildAt(i);

                // start is the first tab that is not at its start edge. end is the tab just before
                // the first tab, from index 1 on, that has reached its end edge. Only tabs in
                // start..end are scaled.
                if (-1 == start) {
                    if (!isAtStartEdge(tab, touchMode)) {
                        start = i;
                    }
                }

                if (i > 0) {
                    if (isAtEndEdge(tab, touchMode)) {
                        end = i - 1;
                        break;
                    }
                }
            }

            // No tab has reached its end edge, so the run goes to the last child.
            if (-1 == end) {
                end = flyingTabHost.getChildCount() - 1;
            }

            // If every tab is at its start edge, start stays -1 and distance is returned unscaled.
            if (-1 != start && end >= start) {
                // This is the middle of the movable run, using integer division. Example: start=1,
                // end=6 gives 5/2 + 1 = 3.
                int target = (end - start) / 2 + start;
                if (0 == target) {
                    target = start;
                }

                // compute all values for middle tab
                int index = thisTab.getIndex();

                // A tab at either edge keeps the raw distance. It is neither scaled down nor
                // scaled up.
                if (isAtStartEdge(thisTab, touchMode) || isAtEndEdge(thisTab, touchMode)) {
                    // don't move tabs located at any edge
                    return offset;
                }

                // tab is left from middle
                else if (index < target) {
                    // A tab before the middle gets a smaller offset the farther it is from the
                    // middle. Example: start=0, end=6, target=3, index=1 turns an offset of 30
                    // into 30 - 30*2/4 = 15.
                    offset -= (offset * (target - index)) / (target - start + 1);
                }

                // tab is right from middle
                else if (index > target) {
                    // A tab after the middle gets a larger offset the farther it is from the
                    // middle. Example: end=6, target=3, index=5 turns an offset of 30 into 30 +
                    // 30*2/4 = 45.
                    offset += (offset * (index - target)) / (end - target + 1);
                }
            }
        }

        return offset;
    }

    /**
     * Returns the bounce distance for the specified tab.
     *
     * @param tabEntry the tab entry
     * @param direction the direction of the tab
     * @return the bounce distance
     */
    public static float getBounceDistance(FlyingTab tabEntry, TouchState.Direction direction) {
        // The host height is used in vertical orientation, and the width otherwise.
        ViewUtil.getPosition(tabEntry);
        FlyingTabHost flyingTabHost = tabEntry.getHost();
        if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
            return distanceFactor(flyingTabHost.getHeight(), direction);
        } else {
            return distanceFactor(flyingTabHost.getWidth(), direction);
        }
    }

    /**
     * Returns the bounce distance for the given length.
     *
     * @param tabStrip the available length of the tab host
     * @param direction the direction of the tab
     * @return the bounce distance
     */
    private static float distanceFactor(float tabStrip, TouchState.Direction direction) {
        // Up and no-direction moves allow a third of the host length, and down moves an eighth.
        // Example: a host 1200 px long gives 400 and 150.
        if (direction == TouchState.Direction.TOWARD_UP) {
            return tabStrip / 3.0f;
        } else if (direction == TouchState.Direction.TOWARD_DOWN) {
            return tabStrip / 8.0f;
        } else {
            return tabStrip / 3.0f;
        }
    }

    /**
     * Resolves the press direction of the user.
     *
     * @param flyingTabHost the tab host
     * @param lastCoords the current coords
     * @param startCoords the start coords
     * @return the direction of the user
     */ // 通过一手势，记录的上次惦记的坐标和这次点击的坐标，对比两个坐标的大小，得出手势的方向
    public static TouchState.Direction resolveDirection(FlyingTabHost flyingTabHost, float[] lastCoords, float[] startCoords) {
        // Vertical orientation compares index 1 and horizontal compares index 0, so both arrays
        // need at least two entries.
        if (OrientationUtils.getOrientation(flyingTabHost) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
            return compareDirection(lastCoords[1], startCoords[1]);
        } else {
            return compareDirection(lastCoords[0], startCoords[0]);
        }

    }

    /**
     * Queues moving the tab by the given distance, keeping it within its bounds and its neighbours.
     *
     * @param tabEntry the tab to move
     * @param direction the move direction
     * @param distance the move distance
     * @param touchMode the touch mode
     * @param position the touch position
     */
    public static void scheduleAnimation(final FlyingTab tabEntry, final TouchState.Direction direction, final float distance, final TouchMode touchMode, int position) {

        // Positions are read when the queued runnable runs, not when it is scheduled. A tab that
        // is GONE by then is left untouched.
        final Runnable animatedTabEventRunnable = new Runnable() {
            @Override
            public void run() {

                long currentTimeMillis = new Date().getTime();
                if (tabEntry.getVisibility() == View.GONE) {
                    return;
                }

                final float offset = computeScrollOffset(tabEntry, distance, touchMode);
                int[] cds = ViewUtil.getPosition(tabEntry);

                int offsetCoords;
                if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                    // offsetCoords is the target coordinate on the moving axis. The clamps below
                    // are applied in order, and each later clamp overrides the earlier ones.
                    offsetCoords = (int) (cds[1] + offset);
                } else {
                    offsetCoords = (int) (cds[0] + offset);
                }

                // hold back tab below
                if (direction == TouchState.Direction.TOWARD_UP) {
                    offsetCoords = Math.max(getTabBounds(tabEntry, touchMode)[0], offsetCoords);
                }

                // hold tab on bottom out of range
                if (direction == TouchState.Direction.TOWARD_DOWN) {
                    int[] tabBounds = getTabBounds(tabEntry, touchMode);
                    // Moving down past the end bound undoes this step, but never below the bound.
                    // Example: bound 500, current 490, offset 20 gives 510, then max(490, 500) =
                    // 500.
                    if ((offsetCoords > tabBounds[1])) {
                        offsetCoords = Math.max(offsetCoords - (int) offset, tabBounds[1]);
                    }
                }


                if (direction == TouchState.Direction.TOWARD_UP) {
                    int index = tabEntry.getIndex();
                    if (0 != index) {
                        final FlyingTab lowerTab = (FlyingTab) tabEntry.getHost().getChildAt(index - 1);
                        // Moving up, the tab stays at least getIntervalOffset after the previous
                        // tab, unless that tab is already at its start edge.
                        if (!isAtStartEdge(lowerTab, touchMode)) {
                            // hold back tab above
                            int tmpOffsetCoords;
                            if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                                tmpOffsetCoords = (int) (ViewUtil.getPosition(lowerTab)[1] + tabEntry.getIntervalOffset());
                            } else {
                                tmpOffsetCoords = (int) (ViewUtil.getPosition(lowerTab)[0] + tabEntry.getIntervalOffset());
                            }
                            final int tmp = Math.max(offsetCoords, tmpOffsetCoords);
                            offsetCoords = tmp;
                        }
                    }
                }

                if (direction == TouchState.Direction.TOWARD_DOWN) {
                    int index = tabEntry.getIndex();
                    if ((tabEntry.getHost().getChildCount() - 1) != index) {
                        final FlyingTab lowerTab = (FlyingTab) tabEntry.getHost().getChildAt(index + 1);
                        // Moving down, the tab stays at least getIntervalOffset before the next
                        // tab, unless that tab is at its end edge.
                        if (!isAtEndEdge(lowerTab, touchMode)) {
                            final int tmp;
                            if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                                tmp = Math.min(offsetCoords, (int) (ViewUtil.getPosition(lowerTab)[1] - tabEntry.getIntervalOffset()));
                            } else {
                                tmp = Math.min(offsetCoords, (int) (ViewUtil.getPosition(lowerTab)[0] - tabEntry.getIntervalOffset()));
                            }
                            offsetCoords = tmp;
                        }
                    }
                }

                if (direction == TouchState.Direction.TOWARD_DOWN) {
                    int index = tabEntry.getIndex();
                    if (0 != index) {
                        final FlyingTab upperTab = (FlyingTab) tabEntry.getHost().getChildAt(index - 1);
                        // 0 is View.VISIBLE. A visible previous tab caps the target at that tab's
                        // far side, minus both paddings and a fixed 30.
                        if (View.VISIBLE == upperTab.getVisibility()) {
                            final int tmp;
                            if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                                tmp = Math.min(offsetCoords, (ViewUtil.getPosition(upperTab)[1] + upperTab.getHeight() - upperTab.getPaddingBottom() - tabEntry.getPaddingTop() - 30));
                            } else {
                                tmp = Math.min(offsetCoords, (ViewUtil.getPosition(upperTab)[0] + upperTab.getWidth() - upperTab.getPaddingRight() - tabEntry.getPaddingLeft() - 30));
                            }
                            offsetCoords = tmp;
                        }
                    }
                }

                if (direction == TouchState.Direction.TOWARD_DOWN) {
                    // A tab still at its start edge does not move down while the next tab is
                    // within the bounce distance of it. Example: a vertical host 1200 high gives
                    // 150.
                    if (isAtStartEdge(tabEntry, touchMode)) {
                        int index = tabEntry.getIndex();
                        if (tabEntry.getHost().getChildCount() - 1 != index) {
                            final FlyingTab lowerTab = (FlyingTab) tabEntry.getHost().getChildAt(index + 1);
                            if (!isAtEndEdge(lowerTab, touchMode)) {
                                int[] ddd = ViewUtil.getPosition(tabEntry); // 当前 ~ 下一个Tab
                                int[] ddd1 = ViewUtil.getPosition(lowerTab);

                                if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                                    if (!(Math.abs(ddd1[1] - ddd[1]) > getBounceDistance(tabEntry, direction))) {
                                        offsetCoords = ddd[1];
                                    }
                                } else {
                                    if (!(Math.abs(ddd1[0] - ddd[0]) > getBounceDistance(tabEntry, direction))) {
                                        offsetCoords = ddd[0];
                                    }
                                }
                            }
                        }
                    }
                }

                if (direction == TouchState.Direction.TOWARD_UP) {
                    // A tab at its end edge does not move up while the previous tab is within the
                    // bounce distance of it, which is a third of the host length.
                    if (isAtEndEdge(tabEntry, touchMode)) {
                        final int index = tabEntry.getIndex();
                        if (0 != index) {
                            final FlyingTab upperTab = (FlyingTab) tabEntry.getHost().getChildAt(index - 1);// 下标为-1，不会进来
                            if (!isAtStartEdge(upperTab, touchMode)) {
                                int[] ddd = ViewUtil.getPosition(tabEntry);
                                int[] sdsd = ViewUtil.getPosition(upperTab);

                                if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                                    if (!(Math.abs(sdsd[1] - ddd[1]) > getBounceDistance(tabEntry, direction))) {
                                        offsetCoords = ddd[1];
                                    }
                                } else {
                                    if (!(Math.abs(sdsd[0] - ddd[0]) > getBounceDistance(tabEntry, direction))) {
                                        offsetCoords = ddd[0];
                                    }
                                }
                            }
                        }
                    }
                }


                // The final clamped coordinate is written back to the motion state after the view
                // has moved and after handleMove.
                final int offset2 = offsetCoords;
                if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                    ViewUtil.moveTab(tabEntry, cds[0], offsetCoords);
                } else {
                    ViewUtil.moveTab(tabEntry, offsetCoords, cds[1]);
                }


                TabStateManager.handleMove(tabEntry, direction, touchMode);
                if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                    tabEntry.getMotionController().getTouchState().getTabPosition()[1] = offset2;
                } else {
                    tabEntry.getMotionController().getTouchState().getTabPosition()[0] = offset2;
                }

                Log.e("&&&&&&&&&&&&&&", (new Date().getTime() - currentTimeMillis) + "");

            }
        };

        tabEntry.getHost().eventWorker.addEvent(animatedTabEventRunnable);
    }

    /**
     * Compares the coordinates.
     *
     * @param lastCoords last coordinate
     * @param startCoords first coordinate
     * @return the direction
     */// 通过一手势，记录的上次惦记的坐标和这次点击的坐标，对比两个坐标的大小，得出手势的方向
    private static TouchState.Direction compareDirection(float lastCoords, float startCoords) {
        // A larger last coordinate means DOWN, a smaller one UP, and equal coordinates NONE.
        if (lastCoords > startCoords) {
            return TouchState.Direction.TOWARD_DOWN;
        } else if (lastCoords < startCoords) {
            return TouchState.Direction.TOWARD_UP;
        } else {
            return TouchState.Direction.TOWARD_NONE;
        }
    }

    /**
     * Computes the bounds for the given tab.
     *
     * @param tabEntry the tab entry
     * @param touchMode the touch mode the bounds are calculated for
     * @return the computed bounds
     */
    public static int[] getTabBounds(FlyingTab tabEntry, TouchMode touchMode) {
        // Returns {start bound, end bound} on the moving axis. The vertical length subtracts the
        // tab size and the host's vertical padding; the horizontal length subtracts only the tab
        // size. Example: height 1000, tab 100, paddings 20+20 gives 860.
        if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
            final FlyingTabHost flyingTabHost = tabEntry.getHost();
            int maxTop = (flyingTabHost.getHeight() - (int) tabEntry.getTabSize() - flyingTabHost.getPaddingBottom() - flyingTabHost.getPaddingTop());
            return computeTabPositions(tabEntry, touchMode, maxTop);
        } else {
            final FlyingTabHost flyingTabHost = tabEntry.getHost();
            int maxTop = (flyingTabHost.getWidth() - (int) tabEntry.getTabSize());
            return computeTabPositions(tabEntry, touchMode, maxTop);
        }
    }


    /**
     * 计算前面布局时会向背后折拢的Tab折拢到的位置
     *
     * @param tabEntry     当前Tab
     * @param touchMode     the touch mode
     * @param widthOrHeight the available length
     * @return the start and end position of the tab
     */
    private static int[] computeTabPositions(FlyingTab tabEntry, TouchMode touchMode, int widthOrHeight) {
        int foldTabs = 4;
        FlyingTab.getIntervalOffset();
        int[] p = new int[2];

        int index = tabEntry.getIndex();
        // The start bound steps 15 per index for the first four tabs, then stays at 45. Index 3
        // therefore gives 45 as well.
        if (index < foldTabs) {
            p[0] = (int) (15.f * index);
        } else {
            p[0] = 45;
        }

        if (touchMode == TouchMode.SINGLE_TOUCH) {
            int res = tabEntry.getHost().getChildCount() - 1 - index;// 计算当前Tab以下还有多少个Tab

            // With at most 4 children, end bounds are spread evenly. Example: length 860, 4 tabs,
            // index 3 gives 3*860/4 = 645.
            if (tabEntry.getHost().getChildCount() <= 4) {
                p[1] = index * (widthOrHeight) / tabEntry.getHost().getChildCount();
            } else if (index <= 4) { // Tab下标为4之下，包括4，其Y坐标在当前屏幕的1/4点
                p[1] = index * (widthOrHeight) / 4;
            } else {
                // Later tabs stack back from the end, one tab size for each tab after them plus
                // one, capped at four sizes. Example: length 860, size 100, last tab gives 760.
                if (res < 4) {
                    res = res + 1;
                    p[1] = (int) (widthOrHeight - tabEntry.getTabSize() * res);
                } else {
                    p[1] = (int) (widthOrHeight - tabEntry.getTabSize() * 4);
                }
            }
        } else {
            final int count = tabEntry.getIndex();

            // 当前Tab是第一个Tab
            if (count == 0) {
                // In multi touch the first tab's end bound is 0. Every other tab uses the same
                // stacking as above.
                p[1] = 0;
            } else {// 当前Tab不是第一个Tab
                int res = tabEntry.getHost().getChildCount() - 1 - index; // 计算当前Tab以下还有多少个Tab
                if (res < 4) {
                    res = res + 1;
                    p[1] = (int) (widthOrHeight - tabEntry.getTabSize() * res);
                } else {
                    p[1] = (int) (widthOrHeight - tabEntry.getTabSize() * 4);
                }
            }

        }

        return p;
    }

    /**
     * Resets the tabs.
     *
     * @param flyingTabHost the FlyingTabHost
     */
    public static void resetTabPositions(FlyingTabHost flyingTabHost, TouchMode touchMode) {
        // Each tab is placed on its start bound on the moving axis and at 0 on the other axis, and
        // its 3D rotation is cleared.
        for (int i = 0; i < flyingTabHost.getChildCount(); i++) {
            final FlyingTab tab = (FlyingTab) flyingTabHost.getChildAt(i);
            int[] ddd = getTabBounds(tab, touchMode);
            if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                ViewUtil.moveTab(tab, 0, ddd[0]);
            } else {
                ViewUtil.moveTab(tab, ddd[0], 0);
            }
            tab.setRotateDegree3D(0.0f);
            tab.invalidate();
        }
    }

    /**
     * Whether all visible tabs are at their end edge.
     *
     * @param flyingTabHost the tab host
     * @param touchMode the touch mode
     * @return true if every visible tab is at its end edge
     */
    public static boolean allTabsFit(FlyingTabHost flyingTabHost, TouchMode touchMode) {
        // GONE tabs are skipped, so a host with no visible tabs returns true.
        for (int i = 0; i < flyingTabHost.getChildCount(); i++) {
            FlyingTab tab = (FlyingTab) flyingTabHost.getChildAt(i);
            if (tab.getVisibility() != View.GONE) {
                boolean atEndEdge = isAtEndEdge(tab, touchMode);
                if (!atEndEdge) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Finds another tab.
     *
     * @param tab the current tab
     * @return the other tab
     */
    public static FlyingTab findOtherTab(FlyingTab tab) {
        // Returns the first touched tab other than tab in key-set order, or null when no other tab
        // is touched.
        for (final FlyingTab other : tab.getHost().getTouchedTabs().keySet()) {
            if (other != tab) {
                return other;
            }
        }

        return null;
    }

    /**
     * Yields the first tab.
     *
     * @param flyingTabHost the flyingTabHost
     * @return the first yielded tab
     */
    public static FlyingTab findFirstTab(FlyingTabHost flyingTabHost) {
        // Returns null when no tab is touched.
        for (final FlyingTab tab : flyingTabHost.getTouchedTabs().keySet()) {
            return tab;
        }

        return null;
    }


    /**
     * Checks for coordinate 0 on the moving axis, ignoring each tab's start bound. GONE tabs are
     * skipped.
     */
    public static boolean allTabsAtOrigin(FlyingTabHost flyingTabHost) {
        for (int i = 0; i < flyingTabHost.getChildCount(); i++) {
            FlyingTab tab = (FlyingTab) flyingTabHost.getChildAt(i);
            if (tab.getVisibility() != View.GONE) {
                if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                    if (0 != ViewUtil.getPosition(tab)[1]) {
                        return false;
                    }
                } else {
                    if (0 != ViewUtil.getPosition(tab)[0]) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Whether all visible tabs are at their start edge.
     *
     * @param flyingTabHost the tab host
     * @param touchMode the touch mode
     * @return true if every visible tab is at its start edge
     */
    public static boolean allTabsAtStart(FlyingTabHost flyingTabHost, TouchMode touchMode) {

        for (int i = 0; i < flyingTabHost.getChildCount(); i++) {

            FlyingTab tab = (FlyingTab) flyingTabHost.getChildAt(i);
            if (tab.getVisibility() != View.GONE) {
                if (!isAtStartEdge(tab, touchMode)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Whether every visible tab lies exactly on its start bound.
     *
     * @param flyingTabHost the tab host
     * @param touchMode the touch mode
     * @return true if all visible tabs are on their start bound
     */
    public static boolean allTabsAligned(FlyingTabHost flyingTabHost, TouchMode touchMode) {
        // Requires an exact match with the start bound. allTabsAtStart also accepts positions
        // before the bound.
        for (int i = 0; i < flyingTabHost.getChildCount(); i++) {
            FlyingTab tab = (FlyingTab) flyingTabHost.getChildAt(i);
            if (tab.getVisibility() != View.GONE) {
                if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                    if (getTabBounds(tab, touchMode)[0] != ViewUtil.getPosition(tab)[1]) {
                        return false;
                    }
                } else {
                    if (getTabBounds(tab, touchMode)[0] != ViewUtil.getPosition(tab)[0]) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /*********************************************************************/
    /*****************************边缘Tab*********************************/
    /*********************************************************************/

    /**
     * Whether the tab is at or before its start bound.
     *
     * @param tabEntry the tab
     * @param touchMode the touch mode
     * @return true if the tab is at its start edge
     */
    public static boolean isAtStartEdge(FlyingTab tabEntry, TouchMode touchMode) {
        // A position at or before the start bound counts as being at the start edge.
        final int[] bounds = getTabBounds(tabEntry, touchMode);
        if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
            return bounds[0] >= ViewUtil.getPosition(tabEntry)[1];
        } else {
            return bounds[0] >= ViewUtil.getPosition(tabEntry)[0];
        }
    }

    /**
     * 该Tab的Y轴坐标是否打到屏幕底部窗口的坐标
     *
     * @param tabEntry the tab
     * @param touchMode the touch mode
     * @return true if the tab is at or beyond its end bound
     */
    public static boolean isAtEndEdge(FlyingTab tabEntry, TouchMode touchMode) {
        // A position at or past the end bound counts as being at the end edge.
        final int[] bounds = getTabBounds(tabEntry, touchMode);
        if (OrientationUtils.getOrientation(tabEntry.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
            return bounds[1] <= ViewUtil.getPosition(tabEntry)[1];
        } else {
            return bounds[1] <= ViewUtil.getPosition(tabEntry)[0];
        }
    }

    /*********************************************************************/
    /*****************************边缘Tab*********************************/
    /*********************************************************************/
}
