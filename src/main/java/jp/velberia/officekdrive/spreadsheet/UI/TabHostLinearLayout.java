/*
 * LinearLayout of overlapping tabs that reverses the child drawing order, so earlier tabs cover
 * later ones. It draws the selected tab last so that it sits on top of its neighbours.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 用来显示多个tab按钮，TabsHost包含这个容器.
 * 
 */
public class TabHostLinearLayout extends LinearLayout {

    /**
     * 被选中项的编号.
     */
    private int selectedIndex = 0;

    /**
     * 是否已经越过选中项的编号.
     */
    private boolean passedSelected = false;

    /**
     * 构造函数.
     * 
     * @param context context
     * @param attrs attrs
     */
    public TabHostLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // Walks children from last to first; once the selected index is reached, each later draw
        // slot takes the next lower child, and the final slot draws the selected one and resets
        // passedSelected for the next pass. With 4 children and selection 1, the order is 3, 2, 0,
        // 1.
        int i = childCount - 1 - index;
        if (i == 0) {
            passedSelected = false;
            return selectedIndex;
        }
        if (i == selectedIndex) {
            passedSelected = true;
        }
        if (passedSelected) {
            return i - 1;
        }
        return i;
    }

    /**
     * 供外部调用，设置选中项目.
     * 
     * @param position position
     */
    public void setSelectIndex(int position) {
        this.selectedIndex = position;
    }
}
