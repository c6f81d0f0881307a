/*
 * Horizontally scrolling strip of sheet tabs. setData stores the caller's TabInfo list and marks
 * the flagged tab selected, and show attaches the tab views to the TabHostLinearLayout and
 * scrolls. Every layout pass scrolls again so the selected tab stays in view. setSelected keeps
 * the container's draw order and the tab backgrounds in step with selectedIndex. setData must run
 * before show or setSelected, which read the list without a null check.
 */
package jp.velberia.officekdrive.spreadsheet.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;

public class TabsHost extends FrameLayout {

    /**
     * 水平滚动条.
     */
    private HorizontalScrollView tabScrollView;

    /**
     * tabHost父布局.
     */
    private TabHostLinearLayout tabList;

    /**
     * tabHost项集合.
     */
    private ArrayList<TabInfo> tabs;

    /**
     * 选中的项目.
     */
    private int selectedIndex;

    /**
     * 容器宽.
     */
    private int width;

    /**
     * 上下文.
     */
    private Context context;

    /**
     * 用于填充布局的Inflater.
     */
    private LayoutInflater inflater;

    /**
     * 用于存放tabHost的view.
     */
    private View tabHostView;
    
    /**
     * 构造TabsHost实例.
     * 
     * @param context android.content.Context
     */
    public TabsHost(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * 构造TabsHost实例.
     * 
     * @param context android.content.Context
     * @param attrs 包含了所有属性值的集合
     */
    public TabsHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化.
     */
    private void init() {
        this.inflater = LayoutInflater.from(context);
        // tabs父布局
        tabHostView = inflater.inflate(R.layout.custom_tabhost, null);
        addView(tabHostView);
        // tabs容器
        tabList = (TabHostLinearLayout) tabHostView.findViewById(R.id.custom_tabhost_tablist);
        // 滚动条
        tabScrollView = (HorizontalScrollView) tabHostView.findViewById(R.id.custom_tabhost_scrollview);

    }

    /**
     * 获取所有TabView.
     * 
     * @return ArrayList<TabInfo>
     */
    public final ArrayList<TabInfo> getTabs() {
        // Returns the list passed to setData, or null before that.
        return tabs;
    }

    /**
     * 显示能全部显示的标签个数.<br>
     * 这个方法在show之后调用.
     * 
     * @return 能完整显示的tab的个数.
     */
    public final int getFittingTabCount() {
        if (tabs != null) {
            int total = 0;
            // Adds measured widths from the first tab until they exceed the width set by
            // setDispalyWidth, ignoring the 15 dp overlap; with width 300 and three 120 px tabs,
            // the sums are 120, 240 and 360, so it returns 2.
            for (int i = 1; i <= tabs.size(); ++i) {
                Button btn = (Button) tabs.get(i - 1).view;
                total += btn.getMeasuredWidth();
                if (total > width) {
                    return i - 1;
                }
            }
            return tabs.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取被选中tab项的index.
     * 
     * @return selectedIndex.
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 滚动tab列到显示被选中的tab是正中显示.
     */
    public final void scrollToSelected() {
        // The first tab, or a strip that has not been laid out yet, just resets to the start.
        if (selectedIndex == 0 || tabScrollView.getWidth() == 0) {
            tabScrollView.scrollTo(0, 0);
            return;
        }
        int left = 0; // 选中项的左边距
        int right = 0; // 选中项的右边距
        int screenLeft = tabScrollView.getScrollX(); // 滚动屏幕的左边距
        int screenRight = screenLeft + tabScrollView.getWidth(); // 滚动屏幕的右边距
        // Adjacent tabs overlap by TabButton's 15 dp left margin, so each earlier tab adds its
        // width minus that. For example, at density 1.5 two earlier tabs of 150 px put the
        // selected tab's left edge at 256.
        for (int i = 0; i < tabs.size(); ++i) {
            Button view = (Button) tabs.get(i).view;
            if (i == selectedIndex) {
                right = left + view.getMeasuredWidth();
                break;
            }
            // 相邻tab之间重叠15dp
            left += view.getMeasuredWidth() - (int) (15.0F * OfficeApp.density);
        }
        // shift is the scroll position that centres the tab: with a 400 px strip, left at 256 and
        // a 150 px tab, it is 256 - 125 = 131.
        int shift = left - (tabScrollView.getWidth() - (right - left)) / 2;
        if (left <= screenLeft && right <= screenLeft || left >= screenRight && right >= screenRight) {
            // 被选中项完全在屏幕左侧或右侧之外，屏幕向选中项移动到中间
            tabScrollView.scrollTo(shift, 5);
        }
        // The three edge checks are independent, so more than one can fire for the same tab and
        // the last scrollTo wins; HorizontalScrollView clamps each target to its content width.
        if (left <= screenLeft && right >= screenLeft) {
            // 被选中项露了左边一部分，左侧溢出，调至最左端或者中间
            if (selectedIndex == 0) {
                // 选中的是第一个item
                tabScrollView.scrollTo(0, 0);
            } else {
                // 选中的不是第一个item，将其拼接进视口中
                left -= (tabScrollView.getWidth() - (right - left)) / 2;
                tabScrollView.scrollTo(left, 0);
            }
        }
        if (left <= screenRight && right >= screenRight) {
            // 被选中项露了右边一部分，右侧溢出，调整至最右项或者中间
            if (selectedIndex == tabs.size() - 1) {
                // For the last tab, scrolling to its right edge is clamped by HorizontalScrollView
                // to the end of the strip.
                tabScrollView.scrollTo(right, 0);
            } else {
                // 选中的不是最后一个item，将其拼接进视口中
                shift = left - (tabScrollView.getWidth() - (right - left)) / 2;
                tabScrollView.scrollTo(shift, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are measured and laid out by now, so the widths that scrollToSelected sums are
        // current.
        super.onLayout(changed, left, top, right, bottom);
        scrollToSelected();
    }

    /**
     * 设置所有Tab项，并选中标记为选中的Tab项.
     * 
     * @param tabArray ArrayList<TabInfo> tabArray
     */
    public void setData(final ArrayList<TabInfo> tabArray) {
        // The list is kept by reference, not copied. When several tabs are flagged selected, each
        // setSelected call clears the previous one, so the last flagged tab ends up selected; with
        // none flagged, selectedIndex keeps its old value.
        tabs = tabArray;
        int pos = 0;
        // 设置tab样式
        for (TabInfo tab : tabs) {
            if (tab.selected) { // 如果选中
                setSelected(pos);
                ((TabButton) tab.view).setBackgroundResource(R.drawable.et_main_tab);
            } else {
                ((TabButton) tab.view).setBackgroundResource(R.drawable.et_main_tabnoclick);
            }
            pos++;
        }
    }

    /**
     * 设置可显示区域的宽度.
     * 
     * @param width 显示宽度
     */
    public void setDispalyWidth(final int width) {
        this.width = width;
    }

    /**
     * 设置选中Tab项并且修改其样式.
     * 
     * @param position selectedIndex
     */
    public void setSelected(final int position) {
        // position must be a valid index into tabs; a previous selectedIndex outside tabs is
        // skipped. This does not re-add views or scroll.
        tabList.setSelectIndex(position);
        if (selectedIndex < tabs.size()) {
            ((TabButton) (tabs.get(selectedIndex).view))
                    .setBackgroundResource(R.drawable.et_main_tabnoclick);
        }
        ((TabButton) (tabs.get(position).view))
                .setBackgroundResource(R.drawable.et_main_tab);
        selectedIndex = position;
    }

    /**
     * 给父布局添加子布局.
     */
    public final void show() {
        // Views are detached and re-added each time so the container matches the current list; a
        // tab view still attached to another parent would make addView throw.
        tabList.removeAllViews();
        for (TabInfo tab : tabs) {
            tabList.addView(tab.view);
        }
        scrollToSelected();
    }

    /**
     * store information about a tab.
     * 
     * 
     */
    public static final class TabInfo {
        /**
         * view.
         */
        public final View view;

        /**
         * selected.
         */
        public final boolean selected;

        /**
         * 构造函数.
         * 
         * @param view TabView
         * @param selected 是否被选中
         */
        public TabInfo(View view, boolean selected) {
            // The selected flag is read only by setData; later setSelected calls do not update it.
            this.view = view;
            this.selected = selected;
        }
    }

}
