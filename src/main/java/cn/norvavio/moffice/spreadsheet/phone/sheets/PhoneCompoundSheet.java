package cn.norvavio.moffice.spreadsheet.phone.sheets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.SheetListAdapter;

/**
 * The phone's strip of sheet tabs. The adapter makes one tab per sheet; tapping a tab tells the
 * listener its index, and the strip is rebuilt whenever the adapter reports a change.
 */
public class PhoneCompoundSheet extends HorizontalScrollView {
    public interface OnSheetChangeListener {
        void onSheetChanged(int index);
    }

    /** The cell editor's name for the same listener. */
    public interface SheetChangeListener extends OnSheetChangeListener {
    }

    private final LinearLayout tabs;
    private SheetListAdapter adapter;
    private OnSheetChangeListener listener;
    private int currentIndex;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public PhoneCompoundSheet(Context context) {
        this(context, null);
    }

    public PhoneCompoundSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tabs = new LinearLayout(context);
        this.tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.tabs);
    }

    public void setAdapter(SheetListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.dataSetObservable.unregisterObserver(this.observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.dataSetObservable.registerObserver(this.observer);
        }
        reload();
    }

    public void setOnSheetChangeListener(OnSheetChangeListener listener) {
        this.listener = listener;
    }

    /** Whether the tabs hang from the top edge (a strip under the title) or stand on the bottom. */
    public void setIndicatorTop(boolean top) {
        this.tabs.setGravity(top ? Gravity.TOP : Gravity.BOTTOM);
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        for (int i = 0; i < this.tabs.getChildCount(); i++) {
            this.tabs.getChildAt(i).setSelected(i == index);
        }
    }

    void reload() {
        // The tabs made before are given back to the adapter first.
        for (int i = this.tabs.getChildCount() - 1; i >= 0; i--) {
            if (this.adapter != null) {
                this.adapter.destroyItem(this.tabs, i, this.tabs.getChildAt(i));
            } else {
                this.tabs.removeViewAt(i);
            }
        }
        if (this.adapter == null) {
            return;
        }
        for (int i = 0; i < this.adapter.getCount(); i++) {
            final int index = i;
            View tab = (View) this.adapter.instantiateItem(this.tabs, i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentIndex(index);
                    if (listener != null) {
                        listener.onSheetChanged(index);
                    }
                }
            });
        }
        setCurrentIndex(this.currentIndex);
    }
}
