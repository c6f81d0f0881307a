/*
 * Places the children of a FlyingTabHost and loads their previews in the background.
 * selectTabWhenReady waits until the host has a size. Then, on the main thread, it adds any tabs
 * the adapter has but the host lacks, and sets the current tab. layoutTabs places each child along
 * the vertical or horizontal axis, by orientation and by where it stands relative to the central
 * index, sets visibility, and then starts the preload. preloadPics and cancelPreload share the
 * host's tab-pic reset task and the static running flag.
 */
package unnamed;

import android.view.View;

import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

public final class TabLayoutHelper {

    /**
     * Waits until the tab host has a size, then adds the missing tabs and
     * sets the current tab on the main thread.
     *
     * @param host
     *            the tab host whose current tab is set
     * @param index
     *            the index of which tab to set
     * @param animate
     *            passed on to the tab host together with the index
     */
    public static void selectTabWhenReady(final FlyingTabHost host, final int index, final boolean animate) {

        // Blocks the calling thread, checking the host size every 100 ms until both width and
        // height are positive. An interrupt is printed and the polling goes on.
        while (true) {

            int currentWidth = host.getWidth();
            int currentHeight = host.getHeight();

            if (currentWidth > 0 && currentHeight > 0) {
                // Adding tabs and changing the current tab touch views, so both run through UiTask
                // on the main thread.
                new UiTask() {

                    @Override
                    public void runTask(Object... parameters) {
                        TabLayoutHelper.addMissingTabs(host);
                        host.setCurTab(index, animate);
                    }

                }.runOnMainThread();
                return;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Starts loading the previews of the tabs in a tab host.
     *
     * @param host
     *            the tab host whose previews are loaded
     * @param animate
     *            passed on to each preview load
     */
    public static void selectTab(FlyingTabHost host, boolean animate) {
        // Index -1 matches no child, so every tab goes through the edge checks and none is loaded
        // unconditionally.
        preloadPics(host, -1, animate);
    }

    /**
     * Lays out the tabs in a tab host, sets their visibility and then starts
     * loading their previews.
     *
     * @param host
     *            the tab host to layout
     * @param index
     *            the index of the active/central tab
     * @param animate
     *            whether the tabs take their computed bounds instead of fixed
     *            fractions of the host size
     */
    public static void layoutTabs(FlyingTabHost host, int index, boolean animate) {
        // An index outside the children falls back to 0. For example, index 9 with 5 children
        // becomes 0.
        if (index < 0 || index > host.getChildCount() - 1) {
            index = 0;
        }
        host.getAdapter().currentIndex = index;

        for (int i = 0; i < host.getChildCount(); i++) {
            FlyingTab current = (FlyingTab) host.getChildAt(i);

            if (i == 0) {
                ViewUtil.moveTab(current, 0, 0);
                current.setVisibility(View.VISIBLE);
            } else {
                // Tabs before and at the index use pos[0], and tabs after it use pos[1]. The value
                // is applied as y in vertical orientation and as x in horizontal, and the other
                // coordinate is set to 0.
                int[] pos = FlyingTabLayoutHelper.getTabBounds(current,
                        FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH);
                if (i < index) {
                    if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                        ViewUtil.moveTab(current, 0, pos[0]);
                    } else {
                        ViewUtil.moveTab(current, pos[0], 0);
                    }
                } else if (i == index) {
                    if (true == animate) {
                        if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                            ViewUtil.moveTab(current, 0, pos[0]);
                        } else {
                            ViewUtil.moveTab(current, pos[0], 0);
                        }
                    }
                    else {
                        // Without animate, the central tab sits at one sixth of the host size. A
                        // height of 1200 gives y = 200.
                        if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                            ViewUtil.moveTab(current, 0, host.getHeight()/6);
                        } else {
                            ViewUtil.moveTab(current,  host.getWidth()/6, 0);
                        }
                    }
                } else if (i <= index + 2) {
                    if (true == animate) {
                    if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                        ViewUtil.moveTab(current, 0, pos[1]);
                    } else {
                        ViewUtil.moveTab(current, pos[1], 0);
                    }
                    }
                    else {
                        if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                            ViewUtil.moveTab(current, 0, host.getHeight() * (i-index+1) * 28 /100 );
                        } else {
                            if(index == 0){
                                ViewUtil.moveTab(current, host.getWidth()  * (i-index) * 28 /100, 0);
                            }else{
                                ViewUtil.moveTab(current, host.getWidth()  * (i-index+1) * 28 /100, 0);}
                        }
                    }

                } else {
                    if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                        ViewUtil.moveTab(current, 0, pos[1]);
                    } else {
                        ViewUtil.moveTab(current, pos[1], 0);
                    }
                }

                // Tabs from 3 up to childCount − 5 are shown only between index − 2 and index + 5,
                // and are GONE otherwise. All other tabs stay visible. For example, with 20
                // children and index 10, tabs 8–15 are shown and tabs 3–7 are gone.
                if (i > 2 && i < host.getChildCount() - 4) {
                    if (i >= index - 2 && i <= index + 5) {
                        current.setVisibility(View.VISIBLE);
                    } else {
                        current.setVisibility(View.GONE);
                    }
                } else {
                    current.setVisibility(View.VISIBLE);
                }
            }

        }

        // The preload always runs with animate true, whatever was passed in.
        preloadPics(host, index, true);

    }

    /**
     * Shared by all hosts. cancelPreload clears it so a running preload loop stops at its next
     * check, and each new preload sets it back to true when it starts.
     */
    private static volatile boolean running = true;

    /**
     * Starts only when getTabPicResetTask() holds a NullPicTask. At most 7 previews load, because count is checked
     * against 6 before each load. The index tab always loads, only the last tab of a start-edge
     * run loads, and end-edge tabs are skipped.
     */
    private static void preloadPics(final FlyingTabHost host, final int index, final boolean animate) {
        // The lock and the check both use whatever object the host holds as its reset task at this
        // moment.
        synchronized (host.getTabPicResetTask()) {
            if (host.getTabPicResetTask() instanceof NullPicTask) {
                BackgroundTask2 task = new BackgroundTask2() {

                    @Override
                    protected Object doInBackground(Object... params) {
                        running = true;
                        int count = 0;
                        // The loop ends when the children run out, when running is cleared, when
                        // the task is cancelled, or once count passes 6.
                        for (int i = 0; i < host.getChildCount() && running && !isCancelled() && count <= 6; i++) {
                            FlyingTab current = (FlyingTab) host.getChildAt(i);
                            // For example, if tabs 0–3 are at the start edge and tab 4 is not,
                            // only tab 3 loads from that run.
                            if (i != index) {
                                if (FlyingTabLayoutHelper.isAtStartEdge(current,
                                        FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
                                    // of the tabs at the start edge only the last one is loaded
                                    if (i == host.getChildCount() - 1
                                            || !FlyingTabLayoutHelper.isAtStartEdge((FlyingTab) host.getChildAt(i + 1),
                                                    FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
                                        host.getAdapter().loadPreview(i, animate);
                                        count++;
                                    }
                                    continue;
                                }
                                if (FlyingTabLayoutHelper.isAtEndEdge(current,
                                        FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
                                    continue;
                                }
                            }
                            host.getAdapter().loadPreview(i, animate);
                            count++;
                        }

                        // These steps run even when the loop stopped early. The host is marked
                        // initialised, and its reset task is cleared under the lock.
                        host.setFinishedInit(true);

                        synchronized (host.getTabPicResetTask()) {
                            host.setTabPicResetTask(null);
                        }

                        return null;

                    }

                };

                // The task is stored before execute, so a cancelPreload that comes during the run
                // can find and cancel it.
                host.setTabPicResetTask(task);
                task.execute();
            }
        }
    }

    /**
     * Being static and synchronized, calls are serialised across all hosts. In vertical
     * orientation a tab is built with createTab for each adapter index, and otherwise with
     * createSeparator; the view is built even when the host already has a child at that index. It
     * is only added when that slot is empty.
     */
    private static synchronized void addMissingTabs(final FlyingTabHost host) {
        PreviewAdapter adapter = host.getAdapter();
        for (int i = 0; i < adapter.getTabCount(); i++) {

            FlyingTab factory;
            if (OrientationUtils.getOrientation(adapter.host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                factory = adapter.createTab(null, i);
            } else {
                factory = adapter.createSeparator(null, i);
            }

        final FlyingTab tab = factory;
            final int index = i;
            if (host.getChildAt(index) == null) {
                UiTask task = new UiTask() {

                    @Override
                    public void runTask(Object... parameters) {
                        host.addTab(tab);
                        tab.setVisibility(View.INVISIBLE);
                        // Each tab is measured with the host size as an AT_MOST limit, so it can
                        // be centred across the layout axis. For example, host width 720 and tab
                        // width 600 give x = 60, with y kept.
                        tab.measure(View.MeasureSpec.makeMeasureSpec(host.getWidth(), View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(host.getHeight(), View.MeasureSpec.AT_MOST));
                        if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                            int x = (host.getWidth() - tab.getMeasuredWidth()) / 2;
                            int y = ViewUtil.getPosition(tab)[1];
                            ViewUtil.moveTab(tab, x, y);
                        } else {
                            int x = ViewUtil.getPosition(tab)[0];
                            int y = (host.getHeight() - tab.getMeasuredHeight()) / 2;
                            ViewUtil.moveTab(tab, x, y);
                        }
                    }

                };
                task.runOnMainThread();
            }
        }
    }

    /**
     * Stops any preload. The flag is cleared first, so a loop already running ends even when the
     * stored task is a NullPicTask and nothing is cancelled.
     */
    public static void cancelPreload(FlyingTabHost host) {
        running = false;
        synchronized (host.getTabPicResetTask()) {
            if (!(host.getTabPicResetTask() instanceof NullPicTask)) {
                host.getTabPicResetTask().cancel(true);

                host.setTabPicResetTask(null);
            }
        }

    }
}
