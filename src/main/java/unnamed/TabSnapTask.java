/*
 * Snaps the tabs into place, either sliding them down into their layout or winding their 3D
 * rotation back to zero. start() picks a direction from the host's layout state and the tab's
 * rotation. The background loop then steps a FlingMotion and accumulates offsets that
 * TabMover.moveTabs applies on the main thread, until a direction-specific test passes. A final UI
 * pass resets positions or rotations, and the registry provider is cleared in every case.
 */
package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

public final class TabSnapTask extends TabFlingTask {
    private TouchState.Direction direction2;
    /**
     * Running offsets along x and y, carried across frames; each frame passes the previous value
     * as delta and the updated one as offsets.
     */
    private float[] offsets = {0.0F, 0.0F};

    public TabSnapTask(FlyingTab tab, int index) {
        super(tab, null, null, null, null, null, index);
    }

    @Override
    public final void start() {
        // Directions are checked in order. If all tabs fit and the first tab is still rotated, the
        // direction is TOWARD_UP. If all tabs are at start but not aligned, it is TOWARD_DOWN.
        // Otherwise the sign of this tab's rotation decides, and a zero rotation leaves the
        // direction null, so the task only clears the provider.
        if (FlyingTabLayoutHelper.allTabsFit(tab.getHost(), FlyingTabLayoutHelper.TouchMode.SINGLE_TOUCH)
                && ((FlyingTab) tab.getHost().getChildAt(0)).getRotateDegree3D() != 0.0F) {
            direction2 = TouchState.Direction.TOWARD_UP;
        } else if (FlyingTabLayoutHelper.allTabsAtStart(tab.getHost(),
                FlyingTabLayoutHelper.TouchMode.SINGLE_TOUCH)
                && !FlyingTabLayoutHelper.allTabsAligned(tab.getHost(),
                        FlyingTabLayoutHelper.TouchMode.SINGLE_TOUCH)) {
            direction2 = TouchState.Direction.TOWARD_DOWN;
        } else {
            if (tab.getRotateDegree3D() > 0.0F) {
                direction2 = TouchState.Direction.TOWARD_UP;
            } else if (tab.getRotateDegree3D() < 0.0F) {
                direction2 = TouchState.Direction.TOWARD_DOWN;
            } else {
                direction2 = null;
            }
        }

        execute();
    }

    @Override
    protected final Object doInBackground(Object... paramArrayOfParams) {
        try {
            FlingMotion fm = null;
            // Only TOWARD_DOWN calls FlyingTab.prepareSnap; with a null direction fm stays null
            // and the loop exits at once.
            if (direction2 == TouchState.Direction.TOWARD_DOWN) {
                FlyingTab.prepareSnap();
                fm = new FlingMotion(20, 0, 160, 500);
            } else if (direction2 == TouchState.Direction.TOWARD_UP) {
                fm = new FlingMotion(20, 0, 100, 200);
            }

            while (true) {
                boolean completed = false;
                // TOWARD_DOWN ends when the last tab's position along the axis has reached the
                // first value from getTabBounds; TOWARD_UP ends once the first tab's rotation
                // drops below 1.
                if (direction2 == TouchState.Direction.TOWARD_DOWN) {
                    FlyingTab bottomTab = (FlyingTab) tab.getHost()
                            .getChildAt(tab.getHost().getChildCount() - 1);
                    final int[] pos = ViewUtil.getPosition(bottomTab);
                    final int[] bounds = FlyingTabLayoutHelper.getTabBounds(bottomTab,
                            FlyingTabLayoutHelper.TouchMode.SINGLE_TOUCH);
                    if (OrientationUtils.getOrientation(tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                        completed = bounds[0] - pos[1] <= 0;
                    } else {
                        completed = bounds[0] - pos[0] <= 0;
                    }
                } else if (direction2 == TouchState.Direction.TOWARD_UP) {
                    completed = ((FlyingTab) tab.getHost().getChildAt(0)).getRotateDegree3D() < 1.0F;
                }

                if (completed || fm == null) {
                    break;
                }

                final float step = fm.nextPosition();
                if (step <= 0) {
                    break;
                }

                new UiTask() {
                    @Override
                    public final void runTask(Object... paramArgs) {
                        // Vertically the offset advances by step; horizontally it advances by a
                        // fixed 5, whatever step is. For steps of 12 then 10 going down
                        // vertically, the frames pass delta 0 with offset 12, then delta 12 with
                        // offset 22.
                        float[] delta = { 0, 0 };
                        if (OrientationUtils.getOrientation(TabSnapTask.this.tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                            delta[1] = offsets[1];
                            if (direction2 == TouchState.Direction.TOWARD_DOWN) {
                                offsets[1] += step;
                            } else if (direction2 == TouchState.Direction.TOWARD_UP) {
                                offsets[1] -= step;
                            }
                        } else {
                            delta[0] = offsets[0];
                            if (direction2 == TouchState.Direction.TOWARD_DOWN) {
                                offsets[0] += 5;
                            } else if (direction2 == TouchState.Direction.TOWARD_UP) {
                                offsets[0] -= 5;
                            }
                        }
                        TabMover.moveTabs(TabSnapTask.this.tab, offsets, delta,
                                FlyingTabLayoutHelper.TouchMode.SINGLE_TOUCH, index);
                    }
                }.runOnMainThread();

                try {
                    Thread.sleep(fm.duration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Finishes the snap: TOWARD_DOWN resets every tab position, and TOWARD_UP zeroes the
            // rotation of each tab that is not GONE, whatever the stepped frames left behind.
            new UiTask() {
                @Override
                public final void runTask(Object... paramArgs) {
                    if (direction2 == TouchState.Direction.TOWARD_DOWN) {
                        FlyingTabLayoutHelper.resetTabPositions(
                                TabSnapTask.this.tab.getHost(),
                                FlyingTabLayoutHelper.TouchMode.SINGLE_TOUCH);
                    } else if (direction2 == TouchState.Direction.TOWARD_UP) {
                        FlyingTabHost host = TabSnapTask.this.tab.getHost();
                        for (int i = 0; i < host.getChildCount(); i++) {
                            FlyingTab view = (FlyingTab) host.getChildAt(i);
                            if (view.getVisibility() == View.GONE) {
                                continue;
                            }

                            view.setRotateDegree3D(0.0F);
                            view.invalidate();
                        }
                    }
                }
            }.runOnMainThread();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so the registry's provider is set back to null.
            TabTaskRegistry.setProvider(null);
        }
        return null;
    }
}
