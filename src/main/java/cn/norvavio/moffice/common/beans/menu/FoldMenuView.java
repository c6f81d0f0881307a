/*
 * Builds a horizontal tool-bar group from a head view, a fold indicator and a nested content row,
 * and addView routes each child by the order it arrives in. fold and unfold flip the unfold flag,
 * the content's visibility and the indicator's selected state. They notify in a fixed order: the
 * pre-listener before the change, then the fold listener and the expand listener after it, and on
 * unfold also a posted layout callback. An optional HeightList gets the content's measured height
 * on unfold and receives the returned token back on fold.
 */
package cn.norvavio.moffice.common.beans.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.HeightList;

/**
 * A tool-bar group that folds: the first view added is its head, followed by a fold indicator;
 * every later view goes into the content, which shows only while the group is unfolded. A click
 * on the group (it is its own click listener) folds or unfolds it.
 */
public class FoldMenuView extends LinearLayout implements View.OnClickListener {

    /** Told after the group folds or unfolds, and once an unfolded group has been laid out. */
    public interface OnFoldListener {
        void onFold(FoldMenuView menu);

        void onUnfold(FoldMenuView menu, int width);

        void onLayoutChanged(FoldMenuView menu);
    }

    /** Told just before the group folds or unfolds. */
    public interface OnPreFoldListener {
        void onPreFold(FoldMenuView menu);

        void onPreUnfold(FoldMenuView menu);
    }

    /** Told when the group has expanded or collapsed. */
    public interface FoldListener {
        void onExpand(FoldMenuView menu);

        void onCollapse(FoldMenuView menu);
    }

    private final ImageView foldIndicator;
    private final LinearLayout contentView;
    private boolean headAdded;
    private boolean unfold;
    private OnFoldListener foldListener;
    private OnPreFoldListener preFoldListener;
    private FoldListener expandListener;
    private HeightList heightControl;
    private Object heightToken;

    public FoldMenuView(Context context) {
        this(context, null);
    }

    public FoldMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        foldIndicator = new ImageView(context);
        // The id is looked up by name at run time; 0 means no such id exists, and the indicator is
        // then left without one.
        int indicatorId = getResources().getIdentifier("fold_menu_imageview", "id", context.getPackageName());
        if (indicatorId != 0) {
            foldIndicator.setId(indicatorId);
        }
        contentView = new LinearLayout(context);
        contentView.setOrientation(HORIZONTAL);
        contentView.setVisibility(GONE);
        // Calling super.addView skips the routing override, so the indicator and then the content
        // become the group's own first two children.
        super.addView(foldIndicator, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        super.addView(contentView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A click anywhere on the group that no child consumes toggles it.
        setOnClickListener(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == foldIndicator || child == contentView) {
            super.addView(child, index, params);
        } else if (!headAdded) {
            headAdded = true;
            // The head goes to index 0, ahead of the indicator and content added in the
            // constructor.
            super.addView(child, 0, params);
        } else {
            // The index is clamped to the content's size: with 2 children, index 5 becomes 2, and
            // a negative index appends.
            contentView.addView(child, index < 0 ? -1 : Math.min(index, contentView.getChildCount()), params);
        }
    }

    public View getFoldIndicator() {
        return foldIndicator;
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isUnfold() {
        return unfold;
    }

    public void setOnFoldListener(OnFoldListener listener) {
        foldListener = listener;
    }

    public void setOnPreFoldListener(OnPreFoldListener listener) {
        preFoldListener = listener;
    }

    public void setFoldListener(FoldListener listener) {
        expandListener = listener;
    }

    /** Menus sharing the list keep their content at least as high as the tallest open one. */
    public void setHeightControl(HeightList heights) {
        heightControl = heights;
    }

    @Override
    public void onClick(View v) {
        if (unfold) {
            fold();
        } else {
            unfold();
        }
    }

    public void fold() {
        // Folding a folded group does nothing and fires no listener, so callers may fold every
        // member of a set without checking each one.
        if (!unfold) {
            return;
        }
        if (preFoldListener != null) {
            preFoldListener.onPreFold(this);
        }
        unfold = false;
        contentView.setVisibility(GONE);
        foldIndicator.setSelected(false);
        // The token is non-null only if a HeightList was set at unfold time; clearing it keeps a
        // second fold from removing the height again.
        if (heightControl != null && heightToken != null) {
            heightControl.removeHeight(heightToken);
            heightToken = null;
        }
        if (foldListener != null) {
            foldListener.onFold(this);
        }
        if (expandListener != null) {
            expandListener.onCollapse(this);
        }
    }

    public void unfold() {
        if (unfold) {
            return;
        }
        if (preFoldListener != null) {
            preFoldListener.onPreUnfold(this);
        }
        unfold = true;
        contentView.setVisibility(VISIBLE);
        foldIndicator.setSelected(true);
        // The content is measured unconstrained here because the group has not been laid out again
        // yet; the height and width passed on come from this measure.
        contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        if (heightControl != null) {
            heightToken = heightControl.addHeight(contentView.getMeasuredHeight());
        }
        if (foldListener != null) {
            foldListener.onUnfold(this, contentView.getMeasuredWidth());
        }
        if (expandListener != null) {
            expandListener.onExpand(this);
        }
        // Posted so the callback runs after the next layout; the unfold check skips it if the
        // group was folded again in the meantime.
        post(new Runnable() {
            @Override
            public void run() {
                if (unfold && foldListener != null) {
                    foldListener.onLayoutChanged(FoldMenuView.this);
                }
            }
        });
    }
}
