/*
 * Shows five color items from an inflated layout and reports which one was tapped. The constructor
 * inflates the layout into this view, and initItems finds the five ImageViews and puts the click
 * listener on each item's parent. onClick maps a tapped parent back to its index. The setItems
 * methods restyle items by that same index.
 */
package cn.norvavio.moffice.common.beans.phone.colorselect;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;

public class ColorDefaultSelectLayout extends LinearLayout implements View.OnClickListener {
    private OnItemSelectListener listener;
    private ImageView[] itemViews;
    /**
     * View ids of the five items, in display order; the index in this array is the position passed
     * to the listener.
     */
    private final int[] itemIds = new int[5];

    public interface OnItemSelectListener {
        void onItemSelect(View parent, View item, int pos);
    }

    public ColorDefaultSelectLayout(Context context) {
        this(context, null);
        itemIds[0] = R.id.btn01;
        itemIds[1] = R.id.btn02;
        itemIds[2] = R.id.btn03;
        itemIds[3] = R.id.btn04;
        itemIds[4] = R.id.btn05;
    }

    public ColorDefaultSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemIds[0] = R.id.btn01;
        itemIds[1] = R.id.btn02;
        itemIds[2] = R.id.btn03;
        itemIds[3] = R.id.btn04;
        itemIds[4] = R.id.btn05;
        // Attaching to this view (third argument true) makes the children reachable through
        // findViewById in initItems.
        LayoutInflater.from(context).inflate(R.layout.phone_public_color_defalut_layout, this, true);
        initItems();
    }

    private void initItems() {
        itemViews = new ImageView[5];
        View dv;
        for (int i = 0; i < 5; i++) {
            itemViews[i] = (ImageView) findViewById(itemIds[i]);
            // The listener goes on the parent, so the whole container around each image is the
            // touch target.
            dv = (View) itemViews[i].getParent();
            dv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int i;
        for (i = 0; i < 5; i++) {
            // Clicks arrive on the parent views, so the index is found by comparing each item's
            // parent with v; a view that matches none of them leaves i at 5.
            if (itemViews[i].getParent() == v) {
                break;
            }
        }
        if (i >= 5) {
            return;
        }
        if (this.listener != null) {
            this.listener.onItemSelect(this, v, i);
        }
    }

    public void setItemsBgColor(int[] colors) {
        setItemsBgColor(colors, false, false);
    }

    public void setItemsBgColor(int[] colors, boolean isSetColorFilter) {
        setItemsBgColor(colors, isSetColorFilter, false);
    }

    public void setItemsBgColor(int[] colors, boolean isSetColorFilter, boolean setToItem) {
        int len = colors.length;
        // One to five colors restyle the first len items; other lengths change nothing. Without a
        // filter the color becomes the plain background. With setToItem it tints the image
        // (SRC_IN). Otherwise a fixed drawable background is set and tinted.
        if (len <= 5 && len > 0) {
            for (int i = 0; i < len; i++) {
                if (!isSetColorFilter) {
                    itemViews[i].setBackgroundColor(colors[i]);
                } else if (setToItem) {
                    itemViews[i].setColorFilter(colors[i], PorterDuff.Mode.SRC_IN);
                } else {
                    itemViews[i].setBackgroundResource(R.drawable.phone_public_divide_icon_bg);
                    Drawable drawable = itemViews[i].getBackground();
                    drawable.setColorFilter(colors[i], PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    public void setItemsResource(int[] resIds) {
        // Only an array of exactly five is applied, and each resource id also becomes that item's
        // view id.
        if (resIds.length == 5) {
            for (int i = 0; i < 5; i++) {
                itemViews[i].setImageResource(resIds[i]);
                itemViews[i].setId(resIds[i]);
            }
        }
    }

    public void setItemsSize(int width, int height, boolean isAlll) {
        // isAlll false resizes only the first four items.
        int num = isAlll ? 5 : 4;
        for (int i = 0; i < num; i++) {
            itemViews[i].getLayoutParams().width = width;
            itemViews[i].getLayoutParams().height = height;
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
