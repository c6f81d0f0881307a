/*
 * A row of icon-and-text tabs kept in step with a ViewPager. Tabs are built either from the
 * pager's adapter in notifyDataSetChanged or from a list of tab types in setDefaultView; each tab
 * is a TabItem that keeps its icon view and both icon resources. A tap goes through the TabItem to
 * the shared click listener, which reports the index to the select listener and then calls
 * setCurrentItem, which moves the pager, swaps the icons and dispatches a title update event. The
 * pager reports back through the page change callbacks, which track position and scroll state,
 * apply the selection once scrolling rests, and forward each call to an optional outside listener.
 */
package cn.norvavio.moffice.documentmanager.phone.history.historyrecord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.phone.SelectorAlphaViewGroup;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePagerAdapter;
import unnamed.EventCenter;
import unnamed.EventId;
import unnamed.ExtendedListPagerAdapter;
import unnamed.PageChangeListener;
import unnamed.RecordTabPanel;
import android.view.ViewGroup;

public class TextImagPageIndicator extends LinearLayout
    implements PageChangeListener
{
    /**
     * Last known position, updated while scrolling and by setCurrentItem; rebuilds clamp it to the
     * new tab count.
     */
    private int currentItem;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private float positionOffset;
    /**
     * Zero is treated as the resting state: selection is applied only while it holds.
     */
    private int scrollState;
    private OnTabSelectListener tabSelectListener;
    private List<TabItem> tabItems = new ArrayList();
    /**
     * The select listener hears the index before the selection is applied; indexOf uses identity,
     * since TabItem does not override equals.
     */
    private OnTabClickListener tabClickListener=new OnTabClickListener()
    {
        @Override
        public final void onTabClick(TextImagPageIndicator.TabItem tabItem)
        {
            if (TextImagPageIndicator.this.tabSelectListener != null)
                TextImagPageIndicator.this.tabSelectListener.onTabIndexSelected(TextImagPageIndicator.this.tabItems.indexOf(tabItem));
            TextImagPageIndicator.this.setCurrentItem(TextImagPageIndicator.this.tabItems.indexOf(tabItem));
        }
    };
    private ViewPager viewPager;
    private Context mContext;
    private LayoutInflater inflater;

    public TextImagPageIndicator(Context context)
    {
        this(context, null);
    }

    public TextImagPageIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Every tab gets an equal share of the width: width 0, weight 1, height WRAP_CONTENT.
     */
    private void addTab(int titleRes, int normalIconRes, int selectedIconRes)
    {
        // Inflated with no parent, so the item's layout params come from the addView call below
        // rather than the layout root.
        View itemView = this.inflater.inflate(R.layout.phone_documents_homepage_tab_bar_item, null);
        ImageView iconView = (ImageView)itemView.findViewById(R.id.image);
        ((TextView)itemView.findViewById(R.id.text)).setText(titleRes);
        iconView.setImageResource(normalIconRes);
        TabItem tabItem = new TabItem(titleRes, normalIconRes, selectedIconRes, this.tabClickListener, iconView);
        this.tabItems.add(tabItem);
        // Wrapping the item makes the whole group the click target, routed to the TabItem.
        SelectorAlphaViewGroup itemGroup = new SelectorAlphaViewGroup(this.mContext);
        itemGroup.addView(itemView);
        itemGroup.setOnClickListener(tabItem);
        addView(itemGroup, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
        // Only records position while dragging; icons are not changed until the scroll settles.
        this.currentItem = position;
        this.positionOffset = offset;
        if (this.pageChangeListener != null)
            this.pageChangeListener.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        this.scrollState = state;
        // When scrolling stops, the last position seen is applied so the icons catch up with a
        // swipe.
        if (this.scrollState == 0)
            setCurrentItem(this.currentItem);
        if (this.pageChangeListener != null)
            this.pageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    public final void onPageSelected(int position)
    {
        // During a scroll the selection is deferred to the idle state change above.
        if (this.scrollState == 0)
        {
            this.currentItem = position;
            this.positionOffset = 0.0F;
            setCurrentItem(position);
        }
        if (this.pageChangeListener != null)
            this.pageChangeListener.onPageSelected(position);
    }

    /**
     * Rebuilds every tab from the adapter; only an ExtendedListPagerAdapter yields tabs, any other
     * adapter leaves the row empty.
     */
    public final void notifyDataSetChanged()
    {
        removeAllViews();
        this.tabItems.clear();
        if (this.viewPager != null)
        {
            BasePagerAdapter adapter = this.viewPager.getAdapter();
            int count = adapter.getCount();
            if ((adapter instanceof ExtendedListPagerAdapter))
            {
                ExtendedListPagerAdapter listAdapter = (ExtendedListPagerAdapter)this.viewPager.getAdapter();
                for (int i = 0; i < count; ++i)
                    addTab(listAdapter.getPageIdAt(i), listAdapter.getSubIdAt(i), listAdapter.getSubIndexAt(i));
            }
            // Clamps to the last page, e.g. currentItem 4 with 3 pages becomes 2; with 0 pages it
            // becomes -1, which the next check skips.
            if (this.currentItem >= count)
                this.currentItem = (count - 1);
            if (this.currentItem >= 0 && this.currentItem < this.tabItems.size())
                setCurrentItem(this.currentItem);
        }
    }

    /**
     * item must be a valid index into tabItems, or get throws IndexOutOfBoundsException.
     */
    public void setCurrentItem(int item)
    {
        if (this.viewPager != null)
            this.viewPager.setCurrentItem(item);
        // Resets every icon to normal first so only the chosen tab shows its selected icon.
        for (TabItem tabItem : this.tabItems)
            tabItem.getIconView().setImageResource(tabItem.getNormalIconRes());
        TabItem selectedItem = this.tabItems.get(item);
        selectedItem.getIconView().setImageResource(selectedItem.getSelectedIconRes());
        // The first tab passes -1 instead of a title resource
        if (item == 0)
            EventCenter.getInstance().dispatch(null, EventId.home_page_title_bar_text_update, -1);
        else
            EventCenter.getInstance().dispatch(null, EventId.home_page_title_bar_text_update, selectedItem.getTitleRes());
        // Stored so later rebuilds and pager callbacks start from this tab.
        this.currentItem = item;
    }

    /**
     * Tabs follow the order of types; a repeated type adds a repeated tab, and a type with no case
     * adds nothing.
     */
    public void setDefaultView(ArrayList<RecordTabPanel.TabType> types)
    {
        removeAllViews();
        this.tabItems.clear();
        for (RecordTabPanel.TabType type : types)
        {
            switch (type)
            {
            default:
                break;
            case TAB_RECENT:
                addTab(RecordTabPanel.tabTitles[0], RecordTabPanel.tabIcons[0], RecordTabPanel.tabIconsSelected[0]);
                break;
            case TAB_OPEN:
                addTab(RecordTabPanel.tabTitles[1], RecordTabPanel.tabIcons[1], RecordTabPanel.tabIconsSelected[1]);
                break;
            case TAB_NEW:
                addTab(RecordTabPanel.tabTitles[2], RecordTabPanel.tabIcons[2], RecordTabPanel.tabIconsSelected[2]);
                break;
            case TAB_MYOFFICE:
                 addTab(RecordTabPanel.tabTitles[3], RecordTabPanel.tabIcons[3], RecordTabPanel.tabIconsSelected[3]);
                break;
            case TAB_ROAMINGFILES:
                 addTab(RecordTabPanel.tabTitles[4], RecordTabPanel.tabIcons[4], RecordTabPanel.tabIconsSelected[4]);
            }
        }
        // Runs once all tab types are added, with currentItem kept within the added tabs.
        if (!this.tabItems.isEmpty())
            setCurrentItem(Math.max(0, Math.min(this.currentItem, this.tabItems.size() - 1)));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        this.pageChangeListener = listener;
    }

    public void setOnTextImageButtonListener(OnTabSelectListener listener)
    {
        this.tabSelectListener = listener;
    }

    /**
     * Setting the same pager again does nothing. A null pager throws NullPointerException, and a
     * pager without an adapter throws after the old pager has already been detached.
     */
    public void setViewPager(ViewPager pager)
    {
        if (this.viewPager != pager)
        {
            if (this.viewPager != null)
                this.viewPager.setOnPageChangeListener(null);
            if (pager.getAdapter() == null)
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            this.viewPager = pager;
            this.viewPager.setOnPageChangeListener(this);
            notifyDataSetChanged();
        }
    }

    /**
     * item must be a valid tab index after the rebuild that setViewPager triggers.
     */
    public void setViewPager(ViewPager pager, int item)
    {
        setViewPager(pager);
        setCurrentItem(item);
    }

    public static abstract interface OnTabClickListener
    {
        public abstract void onTabClick(TextImagPageIndicator.TabItem tabItem);
    }

    public static abstract interface OnTabSelectListener
    {
        public abstract void onTabIndexSelected(int index);
    }

    public final class TabItem
            implements View.OnClickListener
    {
        private TextImagPageIndicator.OnTabClickListener clickListener;
        private ImageView iconView;
        private int normalIconRes;
        private int selectedIconRes;
        private int titleRes;

        /**
         * Leaves the icon view and click listener null, so onClick does nothing for such an item.
         */
        public TabItem(int titleRes, int nir, int sir)
        {
            this.titleRes = titleRes;
            this.normalIconRes = nir;
            this.selectedIconRes = sir;
        }

        public TabItem(int titleRes, int nir, int sir, TextImagPageIndicator.OnTabClickListener oncl, ImageView iv)
        {
            this.titleRes = titleRes;
            this.normalIconRes = nir;
            this.selectedIconRes = sir;
            this.iconView = iv;
            this.clickListener = oncl;
        }

        public final int getTitleRes()
        {
            return this.titleRes;
        }

        public final int getNormalIconRes()
        {
            return this.normalIconRes;
        }

        public final int getSelectedIconRes()
        {
            return this.selectedIconRes;
        }

        public final ImageView getIconView()
        {
            return this.iconView;
        }

        /**
         * Forwards to the shared listener, which maps this item back to its index.
         */
        @Override
        public final void onClick(View view)
        {
            if (this.clickListener != null)
                this.clickListener.onTabClick(this);
        }
    }
}
