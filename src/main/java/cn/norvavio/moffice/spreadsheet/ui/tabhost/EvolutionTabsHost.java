/*
 * Hosts a tab strip inside a draggable layout and switches it between three display modes. In full
 * mode the strip shows alone. In collapsed mode the strip shows with the expand button. In hidden
 * mode a compact container replaces the strip, and its button copies the selected tab's text and
 * color. The host keeps its own tab list and hands it to the strip on show or reload. When auto
 * mode is on, updateAutoMode picks full or hidden from how many tabs fit the width. Clicks switch
 * modes by hand, and onMeasure and orientation changes revisit the choice. A CollapseListener
 * hears of each switch.
 */
package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.spreadsheet.AnalyticsLogger;
import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DraggableLayout;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;

public class EvolutionTabsHost extends DraggableLayout implements View.OnClickListener {

    public interface CollapseListener {
        void onCollapseChanged(boolean isCollapsed);
    }

    public ColorBgButton collapsedButton;
    public TabHostRelativeLayout tabContainer;
    public TabsHost tabsHost;
    public ImageButton expandButton;
    public Button firstButton;
    public Button secondButton;
    /**
     * Mode values: 2 full, 1 collapsed, 0 hidden; mode holds the one last applied.
     */
    private final int modeFull = 2;
    private final int modeCollapsed = 1;
    private final int modeHidden = 0;
    private int mode;
    private boolean autoMode;
    /**
     * Last configuration orientation seen; -1 makes the first onSizeChanged count as a change.
     */
    private int orientation;
    /**
     * False until the first onSizeChanged completes; until then updateAutoMode reapplies a mode
     * even when it is unchanged.
     */
    private boolean laidOut = false;
    private boolean loaded = false;

    /**
     * The host's own tab list, passed to the strip by setData in show and reloadTabs.
     */
    private ArrayList<TabsHost.TabItem> tabItems = new ArrayList<TabsHost.TabItem>();

    public EvolutionTabsHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the returned view is this host, so the lookups below search the
        // inflated children.
        View rootView = LayoutInflater.from(getContext()).inflate(2130903151, this, true);
        expandButton = (ImageButton) rootView.findViewById(R.id.et_clear_button_content);
        expandButton.setOnClickListener(this);
        collapsedButton = (ColorBgButton) rootView.findViewById(R.id.et_clear_dialog_scrollview);
        firstButton = (Button) rootView.findViewById(R.id.et_clear_dialog_list);
        secondButton = (Button) rootView.findViewById(R.id.et_clear_button_all);
        // The text button lies on top and takes the touches, so the click listener goes on it
        // rather than on the frame.
        collapsedButton.getTextButton().setOnClickListener(this);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        tabContainer = (TabHostRelativeLayout) rootView.findViewById(R.id.et_clear_dialog_layout);
        tabsHost = (TabsHost) rootView.findViewById(R.id.et_clear_button_format);
        mode = modeFull;
        autoMode = true;
        orientation = -1;
    }

    /**
     * Only the first tab added gets zero margins, so the strip starts flush; its button must
     * already carry LinearLayout.LayoutParams.
     */
    public final void addTab(TabsHost.TabItem item) {
        if (tabItems.size() == 0) {
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.button.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            item.button.setLayoutParams(lp);
        }
        tabItems.add(item);
    }

    @Override
    public final void onDragReset() {
        super.onDragReset();
        tabsHost.stopAutoScroll();
    }

    private int getOrientation() {
        // Configuration orientation: 1 is portrait and 2 is landscape, the values onSizeChanged
        // tests.
        return getContext().getResources().getConfiguration().orientation;
    }

    @Override
    public void onClick(View v) {
        // Tapping the compact button or either side button turns auto mode off and shows the strip
        // with the expand button; tapping the expand button turns auto mode back on and shows the
        // compact view.
        if (v == collapsedButton.getTextButton() || v == firstButton || v == secondButton) {
            autoMode = false;
            applyMode(modeCollapsed);
            mode = modeCollapsed;
            AnalyticsLogger.logEvent("et_collapseToolBar");
        } else if (v == expandButton) {
            autoMode = true;
            applyMode(modeHidden);
            mode = modeHidden;
            AnalyticsLogger.logEvent("et_ok");
        }
    }

    /**
     * applyMode compares against the old mode (to animate when leaving hidden), so callers must
     * not update mode before calling it.
     */
    private void applyMode(int newMode) {
        if (newMode == modeCollapsed) {
            tabContainer.setVisibility(GONE);

            if (mode == modeHidden) {
                tabsHost.animateTabs();
            }
            tabsHost.setVisibility(VISIBLE);
            expandButton.setVisibility(VISIBLE);
            // If the expand button still has zero width 50 ms later, it is laid out again.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (expandButton.getWidth() == 0) {
                        expandButton.requestLayout();
                    }
                }
            }, 50);

            if (listener != null) {
                listener.onCollapseChanged(true);
            }
        } else if (newMode == modeFull) {
            tabsHost.setVisibility(VISIBLE);
            tabContainer.setVisibility(GONE);

            expandButton.setVisibility(GONE);

            if (listener != null) {
                listener.onCollapseChanged(false);
            }
        } else if (newMode == modeHidden) {
            tabContainer.setVisibility(VISIBLE);

            // Needs a non-empty item list and a valid selected index; the delayed text and color
            // read the selection at different times.
            final TabsHost.TabItem tabItem = tabsHost.getItems().get(tabsHost.getSelectedIndex());
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    collapsedButton.setText(tabItem.button.getText());
                    collapsedButton.setBgColor(tabItems.get(tabsHost.getSelectedIndex()).button.getTabColor());
                }
            }, 50);

            tabsHost.setVisibility(GONE);
            expandButton.setVisibility(GONE);

            if (listener != null) {
                listener.onCollapseChanged(false);
            }
        }
        // Every value is stored, and the selected tab is scrolled into view whichever branch ran.
        mode = newMode;
        tabsHost.scrollToSelected();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getMode(widthMeasureSpec);
        int realWidth = MeasureSpec.getSize(widthMeasureSpec);

        tabsHost.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The strip is measured with this host's specs and told the full spec width, which
        // countFittingTabs relies on.
        tabsHost.setDispalyWidth(realWidth);

        updateAutoMode();

        int displayCount = tabsHost.countFittingTabs();

        String logInfo = "isAuto:" + autoMode + "; " + "orientation:" + (orientation == getOrientation()) + "; displaycount:"
                + displayCount + "; date:" + tabsHost.getItems().size() + "; mode:" + mode;
        // Example with 8 tabs and 5 fitting: by hand in full mode, switch to collapsed. In auto
        // mode with all fitting and collapsed, return to full. By hand and collapsed, go full only
        // when more fit than exist. The orientation checks skip the first two rules until
        // onSizeChanged has recorded a new orientation.
        if (!autoMode && orientation == getOrientation() && displayCount < tabsHost.getItems().size() && modeFull == mode) {
            applyMode(modeCollapsed);
        } else if (autoMode && orientation == getOrientation() && displayCount >= tabsHost.getItems().size() && modeCollapsed == mode) {
            applyMode(modeFull);
        } else if (!autoMode && modeCollapsed == mode && displayCount > tabsHost.getItems().size()) {
            applyMode(modeFull);
        }
    }

    /**
     * Acts only in auto mode with a non-null list and a non-zero fit count. Example: 6 tabs with 6
     * fitting gives full, with 4 fitting gives hidden. The listener hears false first, then again
     * from applyMode.
     */
    public final void updateAutoMode() {
        if (autoMode && tabsHost.getItems() != null && tabsHost.countFittingTabs() != 0) {
            if (listener != null) {
                listener.onCollapseChanged(false);
            }

            if (tabsHost.countFittingTabs() >= tabsHost.getItems().size()) {
                if (mode != modeFull || !laidOut) {
                    applyMode(modeFull);
                }
            } else {
                if (mode != modeHidden || !laidOut) {
                    applyMode(modeHidden);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        tabsHost.setDispalyWidth(w);

        // On rotation, full in portrait or hidden in landscape is re-evaluated as if auto were on,
        // then the user's auto flag is restored.
        if (orientation != getOrientation()) {
            orientation = getOrientation();
            resetTabViews();
            if ((modeFull == mode && getOrientation() == 1) || (modeHidden == mode && getOrientation() == 2)) {
                boolean cacheAuto = autoMode;
                autoMode = true;
                updateAutoMode();
                autoMode = cacheAuto;
            }

            // Gives the new layout 100 ms before checking that a visible container did not end up
            // zero wide.
            postDelayed(layoutRunnable, 100);
        }

        laidOut = true;
    }

    private Runnable layoutRunnable = new Runnable() {

        @Override
        public void run() {
            if (tabContainer.getVisibility() == VISIBLE && tabContainer.getWidth() == 0) {
                tabContainer.requestLayout();
            }
        }
    };

    public final void resetTabViews() {
        for (TabsHost.TabItem item : tabsHost.getItems()) {
            if (item.button.needsReset()) {
                item.button.reset();
            }
        }
    }

    /**
     * The compact button is refreshed 50 ms after reload from the host's own list, which must then
     * hold the selected index.
     */
    public final void reloadTabs() {
        tabsHost.setData(tabItems);
        tabsHost.reload();
        postDelayed(new Runnable() {

            @Override
            public void run() {
                collapsedButton.setText(tabItems.get(tabsHost.getSelectedIndex()).button.getText());
                collapsedButton.setBgColor(tabItems.get(tabsHost.getSelectedIndex()).button.getTabColor());
            }
        }, 50);
    }

    /**
     * Only stores the flag; it takes effect at the next measure or updateAutoMode.
     */
    public void setAuto(boolean autoMode) {
        this.autoMode = autoMode;
    }

    private CollapseListener listener = null;

    public void setListener(CollapseListener listener) {
        this.listener = listener;
    }

    public void setSelected(int selectedIndex) {
        tabsHost.setSelected(selectedIndex);
        tabsHost.scrollToSelected();
    }

    public final void show() {
        tabsHost.setData(tabItems);
        tabsHost.show();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fit count is taken 100 ms after the strip is shown rather than at once.
                updateAutoMode();
            }
        }, 100);
    }

    public final void clearTabs() {
        // Clears both the strip and this host's list; clearTabViews and clearTabItems each clear
        // only one of them.
        tabsHost.removeAllTabs();
        tabItems.clear();
    }

    /** Removes the tab views from the strip, keeping its add button and the tab lists. */
    public final void clearTabViews() {
        tabsHost.tabContainer.removeTabViews();
    }

    public final void clearTabItems() {
        tabItems.clear();
    }

    public final void refreshMode() {
        // Reapplies the current mode, rerunning its visibility changes, listener call and scroll.
        applyMode(mode);
    }

    public final int getTabCount() {
        // Counts this host's list, which can differ from the strip's items until the next setData.
        return tabItems.size();
    }

    /**
     * With the title bar gone the tabs take its place at the top of their parent; otherwise they
     * sit at its bottom.
     */
    public final void setAtTop(boolean atTop) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rules = (RelativeLayout.LayoutParams) params;
            // A value of 0 removes a rule, so exactly one of the two alignments stays set.
            rules.addRule(RelativeLayout.ALIGN_PARENT_TOP, atTop ? RelativeLayout.TRUE : 0);
            rules.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, atTop ? 0 : RelativeLayout.TRUE);
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = atTop ? Gravity.TOP : Gravity.BOTTOM;
        } else {
            // Any other parent type is left unchanged.
            return;
        }
        setLayoutParams(params);
    }

    /** Marks the tabs as being rebuilt: isLoaded is false until finishLoading. */
    public final void resetState() {
        loaded = false;
    }

    /** Puts the added tabs into the strip; from here on isLoaded is true. */
    public final void finishLoading() {
        reloadTabs();
        loaded = true;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    /** Moves the key focus to the selected tab, for a keypad or remote. */
    public final void focusTabs() {
        // A guard against a selected index beyond this host's list; the button is made focusable
        // first, since requestFocus on a view that cannot take focus does nothing.
        if (tabsHost.getSelectedIndex() < tabItems.size()) {
            TabButton selected = tabItems.get(tabsHost.getSelectedIndex()).button;
            selected.setFocusable(true);
            selected.requestFocus();
        }
    }

    /** Lets the tabs and the add button take taps, once the book has loaded. */
    public final void enableTabs() {
        // Enables the host itself, every tab in this host's list and the strip's add button.
        setEnabled(true);
        for (TabsHost.TabItem item : tabItems) {
            item.button.setEnabled(true);
        }
        tabsHost.addButton.setEnabled(true);
    }
}
