/*
 * Turns one drag step on a tab into either a translation or a 3D tilt of the host's tabs. moveTabs
 * takes the signed delta along the host's axis (Y when vertical, X otherwise) and picks an action
 * from group states reported by FlyingTabLayoutHelper. applyRotation changes the rotate degree of
 * visible tabs, moveAllTabs queues one scheduleAnimation per child on the host's event worker, and
 * moveTabsWithOffset moves visible tabs at once. Both move paths call TabStateManager.handleMove
 * and then store the new coordinate in the tab's touch state.
 */
package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

final public class TabMover {


    // 单个Tab拖动
    public static void moveTabs(FlyingTab sourceTab, float[] curCoords, float[] startCoords, FlyingTabLayoutHelper.TouchMode touchMode, int position) {


        // test whether the move has made a significant move，判断触点的X坐标是否和上个触点的坐标一致
        float offset;
        // Only one axis counts. A start Y of 200 and a current Y of 180 give an offset of -20,
        // which resolveDirection reports as TOWARD_UP, and a positive offset means TOWARD_DOWN. An
        // offset of exactly 0 does nothing.
        if (OrientationUtils.getOrientation(sourceTab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
            offset = curCoords[1] - startCoords[1]; // 两个触点的Y轴差值
        } else {
            offset = curCoords[0] - startCoords[0]; // 两个触点的X轴差值
        }

        // only act on an actual move
        if (0.0f != offset) {
            // 通过一手势，记录的上次惦记的坐标和这次点击的坐标，对比两个坐标的大小，得出手势的方向
            final TouchState.Direction direction = FlyingTabLayoutHelper.resolveDirection(sourceTab.getHost(), curCoords, startCoords);

            if (direction == TouchState.Direction.TOWARD_UP) {
                // A lone tab is translated until isAtStartEdge holds, and after that an upward
                // drag only tilts it.
                if (sourceTab.getHost().getChildCount() == 1) {
                    // a single tab moves until it reaches its start edge, then rotates
                    if (!FlyingTabLayoutHelper.isAtStartEdge(sourceTab, touchMode)) {
                        moveAllTabs(sourceTab.getHost(), direction, offset, touchMode, position);
                    } else {
                        applyRotation(sourceTab.getHost(), direction, offset);
                    }

                } else if (FlyingTabLayoutHelper.allTabsAtOrigin(sourceTab.getHost())) {
                    // When every visible tab sits at coordinate 0, an upward drag only changes the
                    // tilt.
                    applyRotation(sourceTab.getHost(), direction, offset);

                } else if (!FlyingTabLayoutHelper.allTabsAtStart(sourceTab.getHost(), touchMode)) {
                    // Some visible tab lies beyond its start bound here. If any tab has not
                    // reached its end edge, all tabs move. If all are at their end edge, a nonzero
                    // tilt on child 0 sends the drag to applyRotation instead.
                    if (!FlyingTabLayoutHelper.allTabsFit(sourceTab.getHost(), touchMode)) {
                        moveAllTabs(sourceTab.getHost(), direction, offset, touchMode, position);
                    } else if (((FlyingTab) sourceTab.getHost().getChildAt(0)).getRotateDegree3D() != 0) {
                        applyRotation(sourceTab.getHost(), direction, offset);
                    } else {
                        moveAllTabs(sourceTab.getHost(), direction, offset, touchMode, position);
                    }

                } else {
                    // offset all tabs below current tab
                    moveTabsWithOffset(sourceTab.getHost(), direction, offset, touchMode, position);
                }

            } else if (direction == TouchState.Direction.TOWARD_DOWN) {

                // Downward, when every visible tab is at its end edge, the drag tilts them, capped
                // at +4 degrees.
                if (FlyingTabLayoutHelper.allTabsFit(sourceTab.getHost(), touchMode)) {
                    applyRotation(sourceTab.getHost(), direction, offset);

                } else if (!FlyingTabLayoutHelper.allTabsAtStart(sourceTab.getHost(), touchMode)) {
                    moveAllTabs(sourceTab.getHost(), direction, offset, touchMode, position);

                } else if (!FlyingTabLayoutHelper.allTabsAtOrigin(sourceTab.getHost())) {

                    // All visible tabs are at or before their start bound but not all at 0. If
                    // each lies exactly on its bound, the group moves as queued animations;
                    // otherwise the tabs follow the drag directly.
                    if (FlyingTabLayoutHelper.allTabsAligned(sourceTab.getHost(), touchMode)) {// 折拢成一条线
                        moveAllTabs(sourceTab.getHost(), direction, offset, touchMode, position);

                    } else {
                        // offset all tabs below current tab
                        moveTabsWithOffset(sourceTab.getHost(), direction, offset, touchMode, position);
                    }

                } else {
                    // Only child 0's tilt is checked, and a nonzero value makes the drag adjust
                    // rotation rather than positions.
                    float rotationValue = ((FlyingTab) sourceTab.getHost().getChildAt(0)).getRotateDegree3D();
                    if (rotationValue != 0) {
                        applyRotation(sourceTab.getHost(), direction, offset);
                    } else {
                        // offset all tabs below current tab
                        moveTabsWithOffset(sourceTab.getHost(), direction, offset, touchMode, position);
                    }
                }
            }
        }
    }

    /**
     * Tilts visible tabs by 4 degrees per 100 pixels of offset. An offset of 50 from 3 degrees
     * gives 5, which is capped to 4 when moving down, and an offset of -50 from 1 gives -1, which
     * crosses zero and becomes 0.
     */
    private static void applyRotation(final FlyingTabHost tabHost, TouchState.Direction direction, float offset) {
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            FlyingTab tab = (FlyingTab) tabHost.getChildAt(i);
            if (tab.getVisibility() == View.GONE) {
                continue;
            }

            float lastRotationValue = tab.getRotateDegree3D();

            float newValue = lastRotationValue + (offset * 4f) / 100f;
            if (direction == TouchState.Direction.TOWARD_DOWN) {
                newValue = Math.min(4f, newValue);
            } else if (direction == TouchState.Direction.TOWARD_UP) {
                newValue = Math.max(-4f, newValue);
            } else {
                continue;
            }

            // don't change the rotation direction
            if ((lastRotationValue > 0 && newValue < 0) || (lastRotationValue < 0 && newValue > 0)) {
                // A step that would flip the sign of the tilt stops at 0 instead.
                newValue = 0;
            }

            tab.setRotateDegree3D(newValue);
            tab.invalidate();
        }
    }

    /**
     * Moves all tabs to the up or down.
     *
     * @param tabHost the tab host
     * @param direction the move direction
     * @param offset the offset
     */
    private static void moveAllTabs(final FlyingTabHost tabHost, TouchState.Direction direction, float offset, FlyingTabLayoutHelper.TouchMode touchMode, int position) {

        // Down drags queue children from index 0 upward, and up drags queue them from the last
        // index downward. Each queued run reads its neighbours' positions when it executes, so the
        // queuing order matters.
        if (direction == TouchState.Direction.TOWARD_DOWN) {
            for (int i = 0; i < tabHost.getChildCount(); i++) {
                FlyingTabLayoutHelper.scheduleAnimation((FlyingTab) tabHost.getChildAt(i), direction, offset, touchMode, position);
            }

        } else if (direction == TouchState.Direction.TOWARD_UP) {
            for (int i = tabHost.getChildCount() - 1; i >= 0; i--) {
                FlyingTabLayoutHelper.scheduleAnimation((FlyingTab) tabHost.getChildAt(i), direction, offset, touchMode, position);
            }
        }
    }

    /**
     * offset all tabs below current tab
     *
     * @param tabHost the tab host
     * @param direction the move direction
     * @param offset the offset
     */ // 跟随拖动
    private static void moveTabsWithOffset(final FlyingTabHost tabHost, TouchState.Direction direction, float offset, FlyingTabLayoutHelper.TouchMode touchMode, int position) {
        // Unlike moveAllTabs, this moves each visible tab immediately, scaling the raw offset per
        // tab through computeScrollOffset, which weights tabs by their distance from the middle of
        // the movable range.
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            final FlyingTab tab = (FlyingTab) tabHost.getChildAt(i);
            if (tab.getVisibility() == View.GONE) {
                continue;
            }

            final float flyingTabOffset = FlyingTabLayoutHelper.computeScrollOffset(tab, offset, touchMode);
            int[] cds = ViewUtil.getPosition(tab);

            int coords;
            if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                coords = (int) (flyingTabOffset + cds[1]);
            } else {
                coords = (int) (flyingTabOffset + cds[0]);
            }

            // prevent the draghelper from passing the top and bottom tab
            if (direction == TouchState.Direction.TOWARD_UP) {
                if (coords < 0) {
                    coords = 0;
                }
            } else if (direction == TouchState.Direction.TOWARD_DOWN) {
                // Downward movement is capped at the tab's start bound, so a tab with start bound
                // 30 and a computed coordinate of 42 is placed at 30.
                int[] tabBounds = FlyingTabLayoutHelper.getTabBounds(tab, touchMode);
                if (coords > tabBounds[0]) {
                    coords = tabBounds[0];
                }
            }

            if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                ViewUtil.moveTab(tab, cds[0], coords);
            } else {
                ViewUtil.moveTab(tab, coords, cds[1]);
            }


            // handleMove runs after the view moves and before the coordinate is stored, the same
            // order scheduleAnimation uses.
            TabStateManager.handleMove(tab, direction, touchMode);
            if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                tab.getMotionController().getTouchState().getTabPosition()[1] = coords;
            } else {
                tab.getMotionController().getTouchState().getTabPosition()[0] = coords;
            }
        }
    }
}
