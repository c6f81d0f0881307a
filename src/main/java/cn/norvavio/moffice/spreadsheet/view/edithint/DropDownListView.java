package cn.norvavio.moffice.spreadsheet.view.edithint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list of the formula bar's function-name suggestions. The bar sizes its popup from the
 * height of one row and the width of the widest row.
 */
public class DropDownListView extends ListView {
    public DropDownListView(Context context) {
        super(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The measured height of the first row; 0 while the list is empty. */
    public final int getItemHeight() {
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }
        View row = adapter.getView(0, null, this);
        row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return row.getMeasuredHeight();
    }

    /** The measured width of the widest row the adapter now holds, with the list's padding. */
    public final int getMaxWidth() {
        ListAdapter adapter = getAdapter();
        int widest = 0;
        if (adapter != null) {
            View row = null;
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                row = adapter.getView(i, row, this);
                row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                widest = Math.max(widest, row.getMeasuredWidth());
            }
        }
        return widest + getPaddingLeft() + getPaddingRight();
    }
}
