/*
 * Drives a tab to its start edge and pushes the following tabs past the far end of the host, then
 * reports the screen bounds of the tab's image. start() runs the task only when the registry's
 * provider is an EmptyTabTask and no tab tasks are pending, and it installs this task as the
 * provider. While running, the task is listed under its class name among the registry's key tasks
 * and is removed in finally. Each frame moves tabs by 50 on the main thread and then sleeps 2 ms.
 */
package unnamed;

import android.graphics.RectF;
import android.widget.ImageView;

import cn.norvavio.flytab.FlyingTab;
import cn.norvavio.flytab.FlyingTabHost;

public final class TabBoundsTask extends TabFlingTask {
    /**
     * Receives the image bounds once the animation ends; it stays null with the one-argument
     * constructor, so then no bounds are reported.
     */
    private BoundsCallback callback;

    public TabBoundsTask(FlyingTab tab) {
        super(tab, null, null, null, null, null, 0);
    }

    public TabBoundsTask(FlyingTab tab, BoundsCallback callback) {
        super(tab, null, null, null, null, null, 0);
        this.tab = tab;
        this.callback = callback;
    }

    @Override
    public final void start() {
        // Refuses to start while another provider is installed or any tab task is queued, so a
        // call in that state does nothing.
        if (TabTaskRegistry.getProvider() instanceof EmptyTabTask
                && TabTaskRegistry.getTabTasks().size() <= 0) {
            TabTaskRegistry.setProvider(TabBoundsTask.this);
            execute();
        }
    }

    @Override
    protected final Object doInBackground(Object... paramArrayOfParams) {
        try {
            TabTaskRegistry.getKeyTasks().put(getClass().getName(), this);

            final int index = tab.getIndex();
            final FlyingTabHost host = tab.getHost();
            FlyingTab nextTab = null;
            if (index != host.getChildCount() - 1) {
                nextTab = (FlyingTab) host.getChildAt(index + 1);
            }

            final FlyingTab finalNextTab = nextTab;
            // Loops until the finish test passes or the next tab is detached; there is no frame
            // limit, so ending depends on the moves below making progress.
            while (true) {
                boolean finished = false;

                // Done once the tab sits at its edge and the next tab has left the host
                if (nextTab != null) {
                    if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                        finished = FlyingTabLayoutHelper.isAtStartEdge(tab,
                                FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)
                                && ViewUtil.getPosition(nextTab)[1] >= host.getHeight();
                    } else {
                        finished = FlyingTabLayoutHelper.isAtStartEdge(tab,
                                FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)
                                && ViewUtil.getPosition(nextTab)[0] >= host.getWidth();
                    }
                } else {
                    finished = FlyingTabLayoutHelper.isAtStartEdge(tab,
                            FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH);
                }

                if (finished) {
                    break;
                }

                // A next tab with no parent has been taken out of the view tree, so further moves
                // are abandoned.
                if (nextTab != null && nextTab.getParent() == null) {
                    break;
                }

                new UiTask() {
                    private void shiftTab(FlyingTab tab, int v) {
                        int pos[] = ViewUtil.getPosition(tab);
                        if (OrientationUtils.getOrientation(TabBoundsTask.this.tab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                            ViewUtil.moveTab(tab, pos[0], pos[1] + v);
                        } else {
                            ViewUtil.moveTab(tab, pos[0] + v, pos[1]);
                        }
                    }

                    @Override
                    public final void runTask(Object... paramArgs) {
                        // Until the animated tab reaches its start edge, each tab up to and
                        // including it that is not yet at its edge is pulled back by 50.
                        if (!FlyingTabLayoutHelper.isAtStartEdge(TabBoundsTask.this.tab,
                                FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
                            for (int i = 0; i <= index; i++) {
                                FlyingTab animTab = (FlyingTab) host.getChildAt(i);
                                if (FlyingTabLayoutHelper.isAtStartEdge(animTab,
                                        FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {
                                    continue;
                                } else {
                                    shiftTab(animTab, -50);
                                }
                            }
                        }

                        // Tabs after the animated one that are still inside the host are pushed
                        // out by 50 each frame, last tab first. With a width of 1080, a next tab
                        // at 900 leaves after four frames.
                        if (OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                            if (finalNextTab != null
                                    && ViewUtil.getPosition(finalNextTab)[1] < host.getHeight()) {
                                for (int i = host.getChildCount() - 1; i >= index + 1; i--) {
                                    FlyingTab animTab = (FlyingTab) host.getChildAt(i);
                                    if (ViewUtil.getPosition(animTab)[1] >= host.getHeight()) {
                                        continue;
                                    }

                                    shiftTab(animTab, 50);
                                }
                            }
                        } else {
                            if (finalNextTab != null
                                    && ViewUtil.getPosition(finalNextTab)[0] < host.getWidth()) {
                                for (int i = host.getChildCount() - 1; i >= index + 1; i--) {
                                    FlyingTab animTab = (FlyingTab) host.getChildAt(i);
                                    if (ViewUtil.getPosition(animTab)[0] >= host.getWidth()) {
                                        continue;
                                    }

                                    shiftTab(animTab, 50);
                                }
                            }
                        }
                    }
                }.runOnMainThread();

                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Bounds come from the adapter's image for this tab, in screen coordinates from
            // getLocationOnScreen, sized by the image's width and height.
            ImageView tabImage = tab.getHost().getAdapter().getTabImage(tab.getIndex());
            int[] location = new int[2];
            tabImage.getLocationOnScreen(location);
            float x = location[0];
            float y = location[1];

            final RectF rect = new RectF(x, y, location[0] + tabImage.getWidth(),
                    location[1] + tabImage.getHeight());
            if (callback != null) {
                callback.onBoundsReady(rect);
            }

            // A NullPointerException anywhere above skips the rest, including the callback and
            // this refresh. Other exceptions propagate, and finally still removes the key task.
            tab.getHost().refreshTabs();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            TabTaskRegistry.getKeyTasks().remove(getClass().getName());
        }
        return null;
    }
}
