/*
 * Base for pager adapters. Subclasses must supply getCount and isViewFromObject, and must override
 * instantiateItem and destroyItem, whose defaults throw UnsupportedOperationException. It holds a
 * DataSetObservable that data-change observers register with, and getItemPosition returns -1
 * unless a subclass overrides it.
 */
package unnamed;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePagerAdapter {
    public DataSetObservable dataSetObservable;

    public BasePagerAdapter() {
        dataSetObservable = new DataSetObservable();
    }

    public Object instantiateItem(ViewGroup viewgroup, int i) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object obj);

    public abstract int getCount();

    public int getItemPosition(Object obj) {
        return -1;
    }

    public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }
}
