package unnamed;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.divider.BalloonDividerView;
import cn.norvavio.moffice.writer.view.divider.SpellCheckDividerView;
import cn.norvavio.moffice.writer.view.editor.TextEditor;
import cn.norvavio.moffice_eng.R;

/**
 * A writer toolbar whose views are built on first use from its layout table. A row
 * {view id, layout id, parent id, kind} with a layout id is inflated from that layout, given the
 * view id and added to its parent; a row without one is a view inside its parent's layout. The row
 * without a parent is the container: the bottom bar container when one is given, else the view of
 * that id in the writer's screen.
 */
public abstract class ToolbarBase implements ViewFinder {
    protected final Writer writer;
    protected final TextEditor textEditor;
    protected final ViewFinder viewFinder = this;
    protected final ToolbarButtons toolbarButtons;
    protected BalloonDividerView balloonDivider;
    protected SpellCheckDividerView spellCheckDivider;
    private final int[][] layoutTable;
    private final SparseArray<View> views = new SparseArray<View>();
    private final View bottomBarContainer;
    private boolean animated = true;

    protected ToolbarBase(Writer writer, LayoutProvider layout) {
        this(writer, layout, null, false);
    }

    protected ToolbarBase(Writer writer, LayoutProvider layout, View bottomBarContainer, boolean isTablet) {
        this.writer = writer;
        this.textEditor = writer.getTextEditor();
        this.layoutTable = layout.getLayoutTable();
        this.bottomBarContainer = bottomBarContainer;
        this.toolbarButtons = new ToolbarButtons(writer, this);
    }

    private int[] rowOf(int id) {
        for (int[] row : layoutTable) {
            if (row[0] == id) {
                return row;
            }
        }
        return null;
    }

    /** The view of id, built with its parents if not built yet; null for an id not in the table. */
    @Override
    public final View getView(int id) {
        View view = views.get(id);
        if (view != null) {
            return view;
        }
        int[] row = rowOf(id);
        if (row == null) {
            return null;
        }
        if (row[2] == 0) {
            view = bottomBarContainer != null ? bottomBarContainer : writer.findViewById(id);
        } else {
            View parent = getView(row[2]);
            if (parent == null) {
                return null;
            }
            if (row[1] != 0 && parent instanceof ViewGroup) {
                view = LayoutInflater.from(writer).inflate(row[1], (ViewGroup) parent, false);
                view.setId(id);
                ((ViewGroup) parent).addView(view);
            } else {
                view = parent.findViewById(id);
            }
        }
        if (view != null) {
            views.put(id, view);
        }
        return view;
    }

    /** The view that holds the whole toolbar. */
    public final View getContainerView() {
        return getView(layoutTable[0][0]);
    }

    /** The bar of tool buttons. */
    public final View getMainBarView() {
        return getView(R.id.writer_toolbar_main);
    }

    /** Shows and hides the bar without animation from now on. */
    public final void disableAnimation() {
        animated = false;
    }

    /** Hides the floating button and container before the bar changes. */
    protected final void prepareVisibilityChange() {
        if (isVisibleButtonShowing()) {
            hideVisibleButton();
        }
        if (isVisibleContainerShowing()) {
            hideVisibleContainer();
        }
    }

    public void setBarVisible(boolean visible) {
        show(visible, animated);
    }

    public final boolean isShowing() {
        return isBarShowing();
    }

    /** Shows or hides the bar, fading when animate is set and animation is not disabled. */
    public final void show(boolean visible, boolean animate) {
        View bar = getBarView();
        if (bar == null) {
            return;
        }
        if (animate && animated) {
            Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(200L);
            bar.startAnimation(fade);
        }
        bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            onBarHidden();
        }
    }

    public abstract void updateButtonsForOrientation(int rotation);

    public abstract void selectGroup(int resId);

    public abstract boolean isBarShowing();

    public abstract void onDetach();

    public abstract View getBarView();

    public abstract BalloonDividerView getBalloonDivider();

    public abstract SpellCheckDividerView getSpellCheckDivider();

    public abstract void showVisibleButton();

    public abstract void hideVisibleButton();

    public abstract boolean isVisibleButtonShowing();

    public abstract void hideVisibleContainer();

    public abstract boolean isVisibleContainerShowing();

    public abstract void onBarHidden();

    public abstract void setMutliDocumentCount(int count);
}
