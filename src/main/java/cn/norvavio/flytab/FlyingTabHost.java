package cn.norvavio.flytab;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import unnamed.BackgroundTask2;
import unnamed.BoundsCallback;
import unnamed.AnimationCallback;
import unnamed.NullPicTask;
import unnamed.PreviewAdapter;
import unnamed.TabBoundsTask;
import unnamed.TabLayoutHelper;
import unnamed.TabListener;

/**
 * The stack of open-document cards on the phone. Each FlyingTab sits at an absolute position that
 * the Tab* tasks and helpers move; the host keeps the adapter that makes the cards and their
 * previews, the tabs being touched (with the time of their last move), the running preview task,
 * and the listener that decides whether a card may be closed.
 */
@SuppressWarnings("deprecation")
public class FlyingTabHost extends AbsoluteLayout {

    /**
     * Runs the queued moves of dragged tabs one after another on the main thread, in the order
     * they were queued, so each reads the positions the one before it left.
     */
    public final class EventWorker {
        public void addEvent(Runnable event) {
            post(event);
        }
    }

    /** When the last slide started, in milliseconds; 0 when none is running. */
    public long slideStartTime;
    public final EventWorker eventWorker = new EventWorker();

    private PreviewAdapter adapter;
    private final Map<FlyingTab, Long> touchedTabs = new HashMap<FlyingTab, Long>();
    private BackgroundTask2 tabPicResetTask = new NullPicTask();
    private TabListener tabListener;
    private boolean finishedInit;

    public FlyingTabHost(Context context) {
        super(context);
    }

    public FlyingTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces every card with the adapter's, then, once the host has a size, lays them out around
     * the given index. A null adapter just empties the host.
     */
    public void setAdapter(PreviewAdapter newAdapter, final int index, final boolean animate) {
        TabLayoutHelper.cancelPreload(this);
        removeAllViews();
        touchedTabs.clear();
        finishedInit = false;
        adapter = newAdapter;
        if (newAdapter == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // waits for the host's size off the main thread, then adds the cards on it
                TabLayoutHelper.selectTabWhenReady(FlyingTabHost.this, index, animate);
            }
        }, "FlyingTabHost").start();
    }

    public void addTab(FlyingTab tab) {
        addView(tab, new AbsoluteLayout.LayoutParams(tab.getLayoutParams() != null ? tab.getLayoutParams().width
                : LayoutParams.MATCH_PARENT, tab.getLayoutParams() != null ? tab.getLayoutParams().height
                : LayoutParams.WRAP_CONTENT, 0, 0));
    }

    /** Lays the cards out with the given one as the current card. */
    public void setCurTab(int index, boolean animate) {
        TabLayoutHelper.layoutTabs(this, index, animate);
    }

    /** Makes the given card the current one without moving the others. */
    public void selectTab(int index) {
        if (adapter != null && index >= 0 && index < getChildCount()) {
            adapter.currentIndex = index;
        }
    }

    /** Lays the cards out again around the current one. */
    public void refreshTabs() {
        post(new Runnable() {
            @Override
            public void run() {
                setCurTab(adapter == null ? 0 : adapter.currentIndex, true);
            }
        });
    }

    /** A card's close button: the card goes only when the listener lets it. */
    public void removeTab(int index) {
        if (tabListener == null) {
            removeTabAt(index);
        } else if (tabListener.canSelect(index)) {
            tabListener.onTabSelected(index);
        }
    }

    public void removeTabAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        touchedTabs.remove(getChildAt(index));
        removeViewAt(index);
        if (adapter != null && index < adapter.currentIndex) {
            adapter.currentIndex--;
        }
        if (adapter != null && adapter.currentIndex >= getChildCount()) {
            adapter.currentIndex = Math.max(0, getChildCount() - 1);
        }
        refreshTabs();
    }

    /** A long press brings the card forward as the current one. */
    public void longPressTab(int index) {
        if (index >= 0 && index < getChildCount()) {
            setCurTab(index, true);
        }
    }

    public void setRemoveRefuseListener(TabListener listener) {
        tabListener = listener;
    }

    public TabListener getTabListener() {
        return tabListener;
    }

    /** Tabs under a finger, with the time in milliseconds of their last move. */
    public Map<FlyingTab, Long> getTouchedTabs() {
        return touchedTabs;
    }

    /** The preview-loading task; a NullPicTask when none runs. */
    public BackgroundTask2 getTabPicResetTask() {
        return tabPicResetTask;
    }

    public void setTabPicResetTask(BackgroundTask2 task) {
        tabPicResetTask = task == null ? new NullPicTask() : task;
    }

    public void setFinishedInit(boolean finished) {
        finishedInit = finished;
    }

    public boolean isFinishedInit() {
        return finishedInit;
    }

    /** Lets the cards follow the finger again, or stops them while a card is being opened. */
    public void setScrollEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FlyingTab) {
                ((FlyingTab) child).getMotionController().setEnabled(enabled);
            }
        }
    }

    /**
     * Moves the card to the front edge and the later ones out of the host, then reports the screen
     * bounds of its preview, from which the document opens.
     */
    public void animateTabOpen(int index, BoundsCallback callback) {
        if (index >= 0 && index < getChildCount()) {
            new TabBoundsTask((FlyingTab) getChildAt(index), callback).start();
        }
    }

    /**
     * A document going back to its card: the card's preview grows from the given screen bounds to
     * its place, then the callback runs.
     */
    public void animateTabReturn(int index, RectF from, final AnimationCallback callback) {
        ImageView image = adapter == null || index < 0 || index >= getChildCount() ? null : adapter.getTabImage(index);
        if (image == null || from == null || image.getWidth() == 0 || image.getHeight() == 0) {
            if (callback != null) {
                callback.call();
            }
            return;
        }
        int[] location = new int[2];
        image.getLocationOnScreen(location);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(from.width() / image.getWidth(), 1, from.height() / image.getHeight(), 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
        set.addAnimation(new TranslateAnimation(from.left - location[0], 0, from.top - location[1], 0));
        set.setDuration(200);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        image.startAnimation(set);
    }
}
