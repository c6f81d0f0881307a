package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉列表使用的 listview
 */
public class DropDownListView extends ListView {
    public static void reset() {
    }

    public boolean forcedTouchMode;

    @Override
    public boolean isInTouchMode() {
        // forcedTouchMode makes the list act as in touch mode even when the framework says it is
        // not.
        return forcedTouchMode || super.isInTouchMode();
    }

    /**
     * Constructor
     * 
     * @param context
     */
    public DropDownListView(Context context) {

        super(context, null, android.R.attr.dropDownListViewStyle);
    }

    /**
     * 怎么测量list的高度
     * 
     * @param widthMeasureSpec
     *            the width measure spec
     * @param heightMeasureSpec
     *            the height measure spec
     * @param disallowPartialChildPosition
     *            the disallow partial child position
     * @param maxYScrollAmount
     *            the max y scroll amount
     * @return the int
     */
    public final int measureContentHeight(int widthMeasureSpec,
            int heightMeasureSpec, int disallowPartialChildPosition,
            int maxYScrollAmount, int position) {
        // Measures each item by building a fresh view from the adapter, so the cost grows with
        // item count. With no adapter only the list padding is returned.
        final ListAdapter adapter = this.getAdapter();
        if (adapter == null) {
            return this.getListPaddingTop() + this.getListPaddingBottom();
        }

        int returnedHeight;
        // Include the padding of the list
        int returnedHeightLastLine = this.getListPaddingTop()
                + this.getListPaddingBottom();

        // The previous height value that was less than maxHeight and
        // contained
        // no partial children
        int prevHeightWithoutPartialChild = 0;
        final int dividerHeight = ((this.getDividerHeight() > 0) && this
                .getDivider() != null) ? this.getDividerHeight() : 0;

        // Width measurement doesn't matter, but not using a non-zero value
        // can
        // cause assertion failures.
        widthMeasureSpec = 0;

        // This is the last index. An empty adapter gives -1, the loop is skipped, and only the
        // padding is returned.
        final int count = adapter.getCount() - 1;

        for (int i = 0; i <= count; i++) {
            final View child = adapter.getView(i, null, this);
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) child
                    .getLayoutParams();
            if (lp == null) {
                lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                child.setLayoutParams(lp);
            }
            final int childWidthSpec = getChildMeasureSpec(
                    widthMeasureSpec,
                    this.getListPaddingLeft() + this.getListPaddingRight(),
                    lp.width);
            final int lpHeight = lp.height;
            int childHeightSpec;
            // A positive layout height is measured exactly; MATCH_PARENT or WRAP_CONTENT is
            // measured unconstrained.
            if (lpHeight > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                        MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED);
            }

            child.measure(childWidthSpec, childHeightSpec);

            // Add divider between items
            if (i > 0) {
                returnedHeightLastLine += dividerHeight;
            }

            returnedHeightLastLine += child.getMeasuredHeight();

            // With 50 px items, no padding or divider and a limit of 180: three items reach 150,
            // the fourth reaches 200, so 150 is returned to avoid a partial row. A limit of 120 is
            // hit at the third item, which is too early to fall back, so 120 is returned.
            if (returnedHeightLastLine >= maxYScrollAmount) {
                /*
                 * The panel would be too large if we added this item, so return
                 * the previous height value that did not contain partial
                 * children.
                 */

                if (i > 2 && prevHeightWithoutPartialChild > 0
                        && returnedHeightLastLine != maxYScrollAmount) {
                    return prevHeightWithoutPartialChild;
                }
                return maxYScrollAmount;
            }
            returnedHeight = returnedHeightLastLine;

            // At least 2,three items can be shown in panel.
            if (i >= 2) {
                prevHeightWithoutPartialChild = returnedHeight;
            }
        }

        return returnedHeightLastLine;
    }

    /**
     * Finds the nearest enabled position, looking forward or backward from
     * the given one.
     * 
     * @param position
     *            The list position to be checked for selection
     * @param lookForward
     *            whether to look for the next (true) or previous (false)
     *            enabled position
     * @return the enabled position, or -1 if none is found
     */
    final int findEnabledPosition(int position, boolean lookForward) {
        // Returns -1 with no adapter or in touch mode. When all items are enabled the position is
        // only range-checked. Otherwise it scans forward from max(0, position) or backward from
        // min(position, count - 1). The final range check turns a scan that runs off either end
        // into -1.
        int enabledPosition = -1;
        ListAdapter adp = this.getAdapter();
        boolean noEnabled = adp == null || this.isInTouchMode();
        if (!noEnabled) {
            final int count = adp.getCount();
            if (this.getAdapter().areAllItemsEnabled()) {
                if ((position < 0) || (position >= count)) {
                    enabledPosition = -1;
                    noEnabled = true;
                } else {
                    enabledPosition = position;
                    noEnabled = false;
                }
            } else if (lookForward) {
                int lookForwardPos = Math.max(0, position);
                while ((lookForwardPos < count)
                        && !adp.isEnabled(lookForwardPos)) {
                    lookForwardPos++;
                }
                enabledPosition = lookForwardPos;
                noEnabled = false;
            } else {
                int lookBackPos = Math.min(position, count - 1);
                while ((lookBackPos >= 0) && !adp.isEnabled(lookBackPos)) {
                    lookBackPos--;
                }
                enabledPosition = lookBackPos;
                noEnabled = false;
            }
        }
        /* should check the position is valid */
        if ((!noEnabled) && (enabledPosition >= 0)
                && (enabledPosition < adp.getCount())) {
            return enabledPosition;
        } else {
            return -1;
        }
    }


    /**
     * Always reporting focus makes the list draw and act as the focused view while real focus
     * stays elsewhere.
     */
    @Override
    public boolean hasFocus() {
        return true;
    }

    @Override
    public boolean hasWindowFocus() {
        return true;
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
