/*
 * Animates a tab forward into place while pulling the tabs after it back toward it, one frame at a
 * time. The background loop picks a FlingMotion based on orientation and on whether the tab is
 * first. It then takes one step per frame, posts that frame's moves through UiTask.runOnMainThread
 * and sleeps for the motion's duration. It stops when the step runs out or when the tab and its
 * next neighbour reach fixed fractions of the host. Afterwards it may make the tab three places
 * back visible, and it always ends by calling TabLayoutHelper.selectTab on the host, even after an
 * exception.
 */
package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

public final class TabAutoScrollTask extends TabFlingTask {
    /**
     * Passes only the tab to the base task; every other base argument is null and the index is 0.
     */
    public TabAutoScrollTask(FlyingTab flyingTab) {
        super(flyingTab, null, null, null, null, null, 0);
    }

    @Override
    public final void start() {
        // Unlike TabBoundsTask, this starts without checking the task registry.
        execute();
    }

    @Override
    protected final Object doInBackground(final Object... paramArrayOfParams) {
        try {
            // Neighbours are looked up once, before animating; the last tab gets no next tab and
            // the first gets no previous tab.
            final int index = tab.getIndex();
            final FlyingTabHost host = tab.getHost();
            FlyingTab nextTab = null;
            if (index != host.getChildCount() - 1) {
                nextTab = (FlyingTab) host.getChildAt(index + 1);
            }

            FlyingTab previousTab = null;
            if (index > 0) {
                previousTab = (FlyingTab) host.getChildAt(index - 1);
            }

            final FlyingTab finalNextTab = nextTab;
            final FlyingTab finalPreviousTab = previousTab;

            {
                // The parameters differ by orientation and by whether the tab is first; for
                // example, the third is half the tab height when vertical, twice the tab width for
                // a horizontal first tab, and eight tenths of the width otherwise.
                FlingMotion fm;
                if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                    fm = new FlingMotion(20, 0, tab.getHeight() / 2, 500);
                } else if (tab.getIndex() == 0) {
                    fm = new FlingMotion(80, 0, tab.getWidth() * 20 / 10, 200);
                } else {
                    fm = new FlingMotion(20, 0, tab.getWidth() * 8 / 10, 200);
                }

                while (true) {
                    final int step = (int) fm.nextPosition();
                    // Stops when the motion yields no positive step, or when the tab has reached
                    // its target and the next tab, if there is one, has come close enough. A later
                    // tab must be at least a sixth of the host along the axis and a first tab at
                    // least at 0. The next tab must be no farther than 56% of the host, or 28% of
                    // the width for a horizontal first tab. With a vertical host 1200 high, a
                    // second tab stops at y >= 200 once its next tab is at y <= 672.
                    if (step <= 0
                            || (tab.getIndex() > 0 ? (finalNextTab != null ? (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL
                                    ? ViewUtil.getPosition(tab)[1] >= host.getHeight() / 6
                                    && ViewUtil.getPosition(finalNextTab)[1] <= host
                                            .getHeight() * 2 * 28 / 100 : ViewUtil.getPosition(tab)[0] >= host
                                    .getWidth() / 6 && ViewUtil.getPosition(finalNextTab)[0] <= host.getWidth() * 2 * 28 / 100)
                                    : (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL ? ViewUtil
                                            .getPosition(tab)[1] >= host.getHeight() / 6 : ViewUtil.getPosition(tab)[0] >= host
                                            .getWidth() / 6))
                                    : (finalNextTab != null ? (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL
                                            ? ViewUtil.getPosition(tab)[1] >= 0
                                            && ViewUtil.getPosition(finalNextTab)[1] <= host.getHeight() * 2 * 28 / 100
                                            : ViewUtil.getPosition(tab)[0] >= 0
                                                    && ViewUtil.getPosition(finalNextTab)[0] <= host.getWidth() * 28 / 100)
                                            : (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL ? ViewUtil
                                                    .getPosition(tab)[1] >= 0 : ViewUtil.getPosition(tab)[0] >= 0)))) {
                                break;
                    }

                    // Each frame's moves run on the main thread; step, index, host and the
                    // neighbours are captured as finals for it.
                    new UiTask() {
                        // Shifts a tab by v along the host's main axis, y when vertical and x
                        // otherwise, keeping the other coordinate.
                        private void shiftTab(FlyingTab tab, int v) {
                            int pos[] = ViewUtil.getPosition(tab);
                            if (OrientationUtils.getOrientation(TabAutoScrollTask.this.tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                                ViewUtil.moveTab(tab, pos[0], pos[1] + v);
                            } else {
                                ViewUtil.moveTab(tab, pos[0] + v, pos[1]);
                            }
                        }

                        @Override
                        public final void runTask(Object... paramArgs) {
                            // The animated tab moves forward by step only while it is short of its
                            // target: a sixth of the host for later tabs and 0 for the first. So
                            // it overshoots that target by less than one step.
                            if (TabAutoScrollTask.this.tab.getIndex() > 0) {
                                if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                                    if (ViewUtil.getPosition(TabAutoScrollTask.this.tab)[1] < host.getHeight() / 6) {
                                        shiftTab(TabAutoScrollTask.this.tab, step);
                                    }
                                } else if (ViewUtil.getPosition(TabAutoScrollTask.this.tab)[0] < host.getWidth() / 6) {
                                    shiftTab(TabAutoScrollTask.this.tab, step);
                                }
                            } else {
                                if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                                    if (ViewUtil.getPosition(TabAutoScrollTask.this.tab)[1] < 0) {
                                        shiftTab(TabAutoScrollTask.this.tab, step);
                                    }
                                } else if (ViewUtil.getPosition(TabAutoScrollTask.this.tab)[0] < 0) {
                                    // For a horizontal first tab, index is 0, so the loop covers
                                    // only that tab and skips it if it is already at its start
                                    // edge.
                                    for (int i = 0; i <= index; i++) {
                                        FlyingTab animTab = (FlyingTab) host.getChildAt(i);
                                        if (FlyingTabLayoutHelper.isAtStartEdge(animTab,
                                                FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
                                            continue;
                                        } else {
                                            shiftTab(animTab, step);
                                        }
                                    }
                                }
                            }

                            // firstTab records the tab right after the animated one, so the second
                            // follower only moves while the first is still far out.
                            FlyingTab firstTab = null;
                            // Pulls back at most the two tabs after the animated one; end is
                            // clamped to the last child, so index 5 with 7 children gives end 6.
                            final int end = Math.min(TabAutoScrollTask.this.tab.getHost().getChildCount() - 1, index + 2);
                            if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                                // Vertically, followers move back by step only while the next tab
                                // is below 56% of the height; the second follower also needs both
                                // itself and the first follower past 84%. For a height of 1000
                                // these limits are 560 and 840.
                                if (finalNextTab != null
                                        && ViewUtil.getPosition(finalNextTab)[1] > host.getHeight() * 2 * 28 / 100) {
                                    for (int i = index + 1; i <= end; i++) {
                                        FlyingTab animTab = (FlyingTab) host.getChildAt(i);
                                        // getChildAt gives null for an index past the children, so
                                        // such slots are skipped here.
                                        if (animTab == null) {
                                            continue;
                                        }

                                        if (firstTab == null && i == index + 1) {
                                            firstTab = animTab;
                                        }

                                        if (i == index + 1
                                                && ViewUtil.getPosition(animTab)[1] > (host.getHeight() << 1) * 28 / 100) {
                                            shiftTab(animTab, -step);
                                        }

                                        if (i == index + 2
                                                && ViewUtil.getPosition(animTab)[1] > (host.getHeight() * 3) * 28 / 100
                                                && ViewUtil.getPosition(firstTab)[1] > (host.getHeight() * 3) * 28 / 100) {
                                            shiftTab(animTab, -step);
                                        }
                                    }
                                }
                            } else {
                                // A horizontal first tab uses smaller limits: the next tab moves
                                // back while past 28% of the width, and the one after it only
                                // while it is itself past 28% and the next tab is past 56%.
                                if (TabAutoScrollTask.this.tab.getIndex() == 0) {
                                    for (int i = index + 1; i <= end; i++) {
                                        FlyingTab animTab = (FlyingTab) host.getChildAt(i);
                                        if (firstTab == null && i == index + 1) {
                                            firstTab = animTab;
                                        }

                                        if (i == index + 1
                                                && ViewUtil.getPosition(animTab)[0] > host.getWidth() * 28 / 100) {
                                            shiftTab(animTab, -step);
                                        }

                                        if (i == index + 2
                                                && ViewUtil.getPosition(animTab)[0] > host.getWidth() * 28 / 100
                                                && ViewUtil.getPosition(firstTab)[0] > (host.getWidth() << 1) * 28 / 100) {
                                            shiftTab(animTab, -step);
                                        }
                                    }
                                } else if (finalNextTab != null
                                        && ViewUtil.getPosition(finalNextTab)[0] > (host.getWidth() << 1) * 28 / 100) {
                                    for (int i = index + 1; i <= end; i++) {
                                        FlyingTab animTab = (FlyingTab) host.getChildAt(i);
                                        if (firstTab == null && i == index + 1) {
                                            firstTab = animTab;
                                        }

                                        if (i == index + 1
                                                && ViewUtil.getPosition(animTab)[0] > (host.getWidth() << 1) * 28 / 100) {
                                            shiftTab(animTab, -step);
                                        }

                                        if (i == index + 2
                                                && ViewUtil.getPosition(animTab)[0] > host.getWidth() * 3 * 28 / 100
                                                && ViewUtil.getPosition(firstTab)[0] > host.getWidth() * 3 * 28 / 100) {
                                            shiftTab(animTab, -step);
                                        }
                                    }
                                }
                            }

                            // The previous tab is invalidated each frame so it redraws after the
                            // neighbouring moves.
                            if (finalPreviousTab != null) {
                                finalPreviousTab.invalidate();
                            }
                        }
                    }.runOnMainThread();

                    try {
                        // The frame delay comes from the motion rather than a fixed sleep; an
                        // interrupt is printed and the loop carries on.
                        Thread.sleep(fm.duration);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Only when index is at least 4 is the tab three places back made visible, so
                // index 4 shows tab 1 while index 3 leaves tab 0 as it is.
                if (tab.getIndex() - 3 > 0) {
                    final FlyingTab hiddenTab = (FlyingTab) tab.getHost().getChildAt(tab.getIndex() - 3);
                    new UiTask() {
                        @Override
                        public final void runTask(Object... paramArgs) {
                            hiddenTab.setVisibility(View.VISIBLE);
                        }
                    }.runOnMainThread();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including after a caught exception, so the host always gets a
            // selection pass.
            TabLayoutHelper.selectTab(tab.getHost(), true);
        }
        return null;
    }

}
