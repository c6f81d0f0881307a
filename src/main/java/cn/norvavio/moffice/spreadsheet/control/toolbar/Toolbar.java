/*
 * Builds and drives the spreadsheet's tabbed toolbar: a row of tab entries in the menu bar, and
 * below it a scrollable area that shows the item row of the selected tab. Item factories register
 * through regedit, which files their ToolbarItemInfo under its groupName. loadMenu then adds one
 * tab entry per group that is also listed in ToolbarTabIds.TAB_NAMES, and each tab's item row is
 * built lazily the first time it is loaded. Item views are keyed by tag, so enabling, selecting,
 * relabelling and clicking all work by tag. Show and dismiss either switch visibility directly or
 * set mIsAnimating and wait for the matching showWithAnim or dismissWithAnim, and later
 * endAnimProcess. The event-bus listeners, the mark listener and the orientation listener
 * registered in the constructor are all removed again in onDestroy.
 */
package cn.norvavio.moffice.spreadsheet.control.toolbar;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.EditScrollView;
import cn.norvavio.moffice.common.beans.menu.FoldMenuView;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ClickStatReporter;
import unnamed.SpreadsheetEventBus;
import unnamed.SpreadsheetEventBus.EventListener;
import unnamed.SpreadsheetEventBus.EventType;
import unnamed.MarkManager;
import unnamed.MenuBar;
import unnamed.ToolbarNotInitException;
import unnamed.ToolbarRegistry;
import unnamed.ToolbarTabIds;
import cn.norvavio.moffice.spreadsheet.UiHelper;
import unnamed.WindowUtils;

/**
 * A single shared instance is created by Init and reached through getInstance; it receives
 * orientation changes, destruction and mark callbacks.
 */
public class Toolbar extends ToolbarRegistry implements ActivityController.OrientationChangeListener, AutoDestroy.Destroyable, MarkManager.MarkListener {
    public static final int NOTSTRINGCONTENT = -1;
    private static Toolbar mToolbar;
    /**
     * Maps each item tag to its inflated item view; every per-item lookup (enable, select, text,
     * click) goes through this map.
     */
    public HashMap < String, View > mToolBarItemVictor;
    private LinearLayout mMenubarLayout;
    private LinearLayout mItemVictor;
    /**
     * Maps a group item's tag to the FoldMenuView that holds it, so addView can place the group's
     * children inside that fold view.
     */
    private HashMap < String, View > mToolBarGroupVictor;
    /**
     * Keyed by groupName, which is either a tab name or the tag of a group item; each list holds
     * the items of that tab or the children of that group.
     */
    private HashMap < String, List < ToolbarItemInfo >> mGroupToolItems;
    /**
     * Caches the built item row of each tab, so initToolView runs at most once per tab.
     */
    private HashMap < String, View > mGroupToolsView;
    private HashMap < String, ToolbarItemFactory > mItemLogicMap;
    private ArrayList < ToolbarItemInfo > mItems;
    private EditScrollView mHorizontalScrollView;
    private ToolbarAnimationLayout mToolbarAnimationLayout;
    private MenuBar mMenubar;
    /**
     * Set from the AutoupdateToolbar event; while false, freshly built items start disabled
     * instead of taking their state from the ItemInfos.
     */
    private boolean mIsStartAutoUpdate = false;
    /**
     * Height in pixels of the dividers between tab entries, filled in by calculateHeight before
     * any tab is added.
     */
    private int mMenuItemDivHeight = 0;
    private final Drawable mItemBg;
    /**
     * Set when an animated show or dismiss starts and cleared only by endAnimProcess; while it is
     * set, further animated calls and tab clicks are ignored.
     */
    private boolean mIsAnimating;
    /**
     * Defaults to false, so setItemEnabled changes nothing until setEnabled(true) has been called.
     */
    private boolean mIsEnabled;

    /**
     * Each call builds a new instance and replaces the static one that getInstance returns.
     */
    public static void Init(LinearLayout linearLayout, ToolbarAnimationLayout toolbarAnimationLayout) {
        mToolbar = new Toolbar(linearLayout, toolbarAnimationLayout);
    }

    /**
     * Looks up the menu bar, fold image, item container and scroll view by id, then starts the
     * toolbar hidden (GONE). Every listener it registers here is unregistered in onDestroy.
     */
    private Toolbar(LinearLayout linearLayout, ToolbarAnimationLayout toolbarAnimationLayout) {
        mMenubarLayout = (LinearLayout) linearLayout.findViewById(R.id.et_head_menu_group);
        mGroupToolItems = new HashMap < String, List < ToolbarItemInfo >> ();
        mGroupToolsView = new HashMap < String, View > ();
        mMenubar = new MenuBar((ImageView) linearLayout.findViewById(R.id.et_fold_image_menu));
        this.mToolbarAnimationLayout = toolbarAnimationLayout;
        this.mToolbarAnimationLayout.setAnimationCacheEnabled(false);
        mItemVictor = (LinearLayout) this.mToolbarAnimationLayout.findViewById(R.id.et_toolbar_injection_itemvictor);
        mHorizontalScrollView = (EditScrollView) this.mToolbarAnimationLayout.findViewById(R.id.et_menu_scrollview);
        mItemBg = this.mToolbarAnimationLayout.getResources().getDrawable(R.drawable.et_group_special_item_bg);
        mItems = new ArrayList < ToolbarItemInfo >();
        mToolBarItemVictor = new HashMap < String, View > ();
        mToolBarGroupVictor = new HashMap < String, View > ();
        mItemLogicMap = new HashMap < String, ToolbarItemFactory > ();
        this.mToolbarAnimationLayout.setVisibility(View.GONE);
        MarkManager.getInstance().addListener(this);
        SpreadsheetEventBus.getInstance().register(EventType.Set_toolbar_item_text, mToolbarItemTextChange);
        SpreadsheetEventBus.getInstance().register(EventType.AutoupdateToolbar, mAutoUpdateToolbar);
        SpreadsheetEventBus.getInstance().register(EventType.Edit_confirm_input_finish, mEditConfirmInputFinish);

        // Orientation callbacks are registered only when the hosting context is an
        // ActivityController.
        Context context = linearLayout.getContext();
        if (context instanceof ActivityController)
            ((ActivityController) context).addOrientationListener(this);
    }

    /**
     * objects[0] must be a Boolean; it switches whether newly built rows take their enabled state
     * from the item infos.
     */
    private EventListener mAutoUpdateToolbar = new EventListener() {
        @Override
        public final void onEvent(Object[] objects) {
            mIsStartAutoUpdate = (Boolean) objects[0];
        }
    };

    /**
     * Runs the registry's click handling, then pushes the updated enabled and selected flags back
     * into the views. Clearing mCurClickViewRunnable stops a pending deferred click from firing a
     * second time.
     */
    private void callToolbarItemOnClick(View view) {
        super.callOnClickListener(view);
        notifyAllListener();
        mCurClickViewRunnable = null;
    }

    /**
     * Holds a click that waits for the edit-confirm event; it is set only in callOnClickListener.
     */
    private Runnable mCurClickViewRunnable = null;

    /**
     * If a click is pending, it runs only when objects[0] is true. It is dropped either way, so a
     * false result cancels the click.
     */
    private EventListener mEditConfirmInputFinish = new EventListener() {
        @Override
        public final void onEvent(Object[] objects) {
            if (mCurClickViewRunnable != null) {
                if ((Boolean) objects[0])
                    mCurClickViewRunnable.run();
                mCurClickViewRunnable = null;
            }
        }
    };

    public int getToolbarTotalHeight() {
        return this.mToolbarAnimationLayout.getToolbarTotalHeight();
    }

    /**
     * objects[0] is the item tag, turned into a String, and objects[1] must be an Integer string
     * resource id.
     */
    private EventListener mToolbarItemTextChange = new EventListener() {
        @Override
        public void onEvent(Object[] objects) {
            setBtnText(String.valueOf(objects[0]), ((Integer) objects[1]).intValue());
        }
    };

    /**
     * The tag must already have a built item view; for an unknown tag HashMap.get yields null and
     * the lookup throws a NullPointerException.
     */
    public TextView getItemNameTextView(String str) {
        return (TextView) this.mToolBarItemVictor.get(str).findViewById(R.id.et_toolbar_item_text);
    }

    /**
     * Converts 24 dp to pixels with rounding; for example, at density 2.0 this gives 24 × 2 + 0.5
     * = 48.5, truncated to 48.
     */
    private void calculateHeight() {
        mMenuItemDivHeight = (int) ((24.0F) * this.mItemVictor.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * ViewGroup.addView(child, width, height) is used here, so the divider is 1 pixel wide and
     * mMenuItemDivHeight tall, in white at alpha 0x40.
     */
    private void addMenuItemDiv() {
        ImageView v = new ImageView(this.mMenubarLayout.getContext());
        v.setBackgroundColor(0x40FFFFFF);
        this.mMenubarLayout.addView(v, 1, mMenuItemDivHeight);
    }

    /**
     * Tab entries get a divider in front of them unless they are the first child, so dividers only
     * ever sit between entries. The title comes from TAB_ID_MAP, which must contain the tag, or
     * the intValue call fails.
     */
    private void addMenuItem(String tag) {
        MenuItemLayout menuItem = (MenuItemLayout) View.inflate(this.mMenubarLayout.getContext(), R.layout.et_injection_toobar_menu_item, null);
        menuItem.setTitle(ToolbarTabIds.TAB_ID_MAP.get(tag).intValue());
        menuItem.setTag(tag);
        menuItem.setOnClickListener(this);
        if (this.mMenubarLayout.getChildCount() != 0) {
            addMenuItemDiv();
        }

        this.mMenubarLayout.addView(menuItem);
        if (tag != null && menuItem != null) {
            this.mMenubar.menuItems.put(tag, menuItem);
        }
    }

    /**
     * Orientation 2 is Android's landscape value. In landscape each tab is 112 dp wide and the
     * fold image shows. In portrait, 148 dp is taken from the screen width and the rest is split
     * six ways; for example, 1080 px at density 3 gives (1080 − 444.5) / 6 ≈ 105 px per tab.
     */
    private void updateMenuItemWidth(int orientationF) {
        float v = this.mItemVictor.getResources().getDisplayMetrics().density;
        int itemWidth;
        if (orientationF == 2) { // 横屏
            itemWidth = (int) (112F * v + 0.5F);
        } else { // 竖屏
            int screenWidth = WindowUtils.getScreenWidth(this.mItemVictor.getContext());
            itemWidth = (int)((screenWidth - (148F * v + 0.5F)) / 6F);
        }

        this.mMenubar.foldImageView.setVisibility(orientationF == 2 ? View.VISIBLE : View.GONE);
        for (String tag : this.mMenubar.menuItems.keySet()) {
            this.mMenubar.menuItems.get(tag).setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Builds one horizontal row for the tab from its item list and caches it. A tab with no items
     * gets no row, and loadItemByTag then adds null to the container.
     */
    private void initToolView(String tag) {
        List < ToolbarItemInfo > itemInfos = this.mGroupToolItems.get(tag);
        if (itemInfos != null && itemInfos.size() != 0) {
            LinearLayout l = new LinearLayout(this.mItemVictor.getContext());
            l.setOrientation(LinearLayout.HORIZONTAL);
            for (ToolbarItemInfo itemInfo : itemInfos) {
                initToolItem(l, itemInfo);
            }

            // A new row starts with every item disabled until auto-update is on; after that it is
            // refreshed from the ItemInfo flags.
            if (!mIsStartAutoUpdate) {
                disableAllItems();
            } else {
                notifyAllListener();
            }

            this.mGroupToolsView.put(tag, l);
        }
    }

    /**
     * The view is added first, so regedit finds it in mToolBarItemVictor and only wires its click
     * listener. Groups and dividers are handled only for tags that have a factory in
     * mItemLogicMap.
     */
    private void initToolItem(LinearLayout linearLayout, ToolbarItemInfo toolbarItemInfo) {
        String id = toolbarItemInfo.itemTag;
        addView(linearLayout, id, toolbarItemInfo.itemInfo);
        if (this.mItemLogicMap.containsKey(id)) {
            ToolbarItemFactory toolbarItemFactory = this.mItemLogicMap.get(id);
            if (toolbarItemFactory != null) {
                regedit(toolbarItemFactory);
            }

            // The group's own tag is the groupName of its children. addView therefore finds the
            // FoldMenuView that addGroup just made and puts each child inside it.
            if (toolbarItemInfo.isGroup) {
                addGroup(linearLayout, id, toolbarItemFactory);
                for (ToolbarItemInfo childitem : this.mGroupToolItems.get(id)) {
                    initToolItem(linearLayout, childitem);
                }
            }

            if (needToInsertDivider(id)) {
                addDivider(linearLayout);
            }
        }
    }

    /**
     * Tags listed here are followed by a vertical divider in their row.
     */
    private boolean needToInsertDivider(String tag) {
        return "et_main_toolbar_saveas".equals(tag) || "et_main_toolbar_celljump".equals(tag) ||
               "et_main_toolbar_freeze".equals(tag) || "et_main_toolbar_sort_descend".equals(tag) ||
               "et_main_toolbar_redo".equals(tag) || "et_main_toolbar_clip".equals(tag) ||
               "et_main_toolbar_recalculate".equals(tag) || "et_main_topbar_table_style".equals(tag) ||
               "et_main_toolbar_autoadjustcolheight".equals(tag) || "et_main_toolbar_delete_cell".equals(tag) ||
               "et_main_toolbar_filter1".equals(tag);
    }

    private void addDivider(LinearLayout linearLayout) {
        ImageView v = new ImageView(this.mToolbarAnimationLayout.getContext());
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        v.setImageResource(R.drawable.et_toolbar_item_divider);
        // Width WRAP_CONTENT (-2), height MATCH_PARENT (-1).
        linearLayout.addView(v, -2, -1);
    }

    private View createGroup(ViewGroup viewGroup) {
        return LayoutInflater
               .from(this.mToolbarAnimationLayout.getContext()).inflate(R.layout.ss_toolbar_foldmenuview, viewGroup, false);
    }

    /**
     * Uses the plain item layout. A textResId of NOTSTRINGCONTENT (-1) leaves the label empty.
     */
    private View createItem(ItemInfo itemInfo) {
        View view = View.inflate(this.mToolbarAnimationLayout.getContext(), R.layout.et_toolbar_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.model_toolbar_item_icon);
        imageView.setImageResource(itemInfo.imageResId);
        TextView textView = (TextView) view.findViewById(R.id.et_toolbar_item_text);
        if ((itemInfo.textResId != -1 ? 1 : 0) != 0) {
            textView.setText(itemInfo.textResId);
        } else {
            textView.setText("");
        }
        return view;
    }

    /**
     * Same as createItem but with the button-style layout, which addView uses only for the font
     * size item.
     */
    private View createImageBtnItem(ItemInfo itemInfo) {
        View view = View.inflate(this.mItemVictor.getContext(), R.layout.et_toolbar_item_btn, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.model_toolbar_item_icon);
        imageView.setImageResource(itemInfo.imageResId);
        TextView textView = (TextView) view.findViewById(R.id.et_toolbar_item_text);
        if ((itemInfo.textResId != -1 ? 1 : 0) != 0) {
            textView.setText(itemInfo.textResId);
        } else {
            textView.setText("");
        }
        return view;
    }

    public View getMenuBarLayout() {
        return this.mMenubarLayout;
    }

    /**
     * Throws ToolbarNotInitException before Init has run and again after onDestroy, which sets the
     * instance back to null.
     */
    public static Toolbar getInstance() {
        if (mToolbar == null) {
            throw new ToolbarNotInitException(Toolbar.class.getName());
        }
        return mToolbar;
    }

    /**
     * Unknown tags are ignored. A disabled button also loses focusability, and its icon alpha
     * drops from 255 to 71.
     */
    public void setBtnEnable(String tag, boolean flag) {
        if (this.mToolBarItemVictor.containsKey(tag)) {
            View view = this.mToolBarItemVictor.get(tag);
            if (view != null) {
                View btn = view.findViewById(R.id.model_toolbar_item_btn);
                btn.setEnabled(flag);
                btn.setFocusable(flag);
                ((ImageView) btn.findViewById(R.id.model_toolbar_item_icon)).setAlpha(flag ? 0xFF : 71);
            }
        }
    }

    /**
     * Writes the size into the font size item's text view in black; nothing happens if that item
     * has not been built yet.
     */
    public void setFontSize(String fontSize) {
        View view = this.mToolBarItemVictor.get("et_main_toolbar_font_size");
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.et_toolbar_btn_item_text);
            textView.setText(fontSize);
            textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Creates the FoldMenuView for this group item only once, in the given row, and then moves the
     * item's own view out of its current parent into that fold view. Nothing happens for an empty
     * title or a tag with no view.
     */
    public synchronized void addGroup(LinearLayout toolbarGroup, String title, final ToolbarItemFactory itemFactory) {
        View children;
        View parent;
        if (
            (children = this.mToolBarItemVictor.get(title)) != null && !title.equals("")
        ) {
            parent = this.mToolBarGroupVictor.get(title);
            if (parent == null) {
                parent = createGroup(toolbarGroup);
                toolbarGroup.addView(parent);
                this.mToolBarGroupVictor.put(title, parent);
            }

            // The view must be detached before addView, because Android refuses to add a child
            // that already has a parent.
            final String finalTitle = title;
            ((ViewGroup) children.getParent()).removeView(children);
            FoldMenuView toolbarGroup2 = (FoldMenuView) parent;
            toolbarGroup2.addView(children);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbarGroup2.getFoldIndicator().getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(0, 3, 0, 3);
            }

            toolbarGroup2.getFoldIndicator().setLayoutParams(layoutParams);
            // Only the insert-cell and delete-cell groups show a selected background while open. A
            // layout change scrolls the strip so the opened group is visible.
            toolbarGroup2.setOnFoldListener(new FoldMenuView.OnFoldListener() {
                @Override
                public void onUnfold(FoldMenuView linearLayout, int i) {
                    if ("et_main_toolbar_insert_cell".equals(finalTitle) || "et_main_toolbar_delete_cell".equals(finalTitle)) {
                        setItemSelect(finalTitle, true);
                    }

                    itemFactory.onFold(linearLayout);
                }

                @Override
                public void onFold(FoldMenuView linearLayout) {
                    if ("et_main_toolbar_insert_cell".equals(finalTitle) || "et_main_toolbar_delete_cell".equals(finalTitle)) {
                        setItemSelect(finalTitle, false);
                    }

                    itemFactory.onFold(linearLayout);
                }

                @Override
                public void onLayoutChanged(FoldMenuView linearLayout) {
                    adjustScroll(linearLayout, linearLayout.getWidth(), 0);
                }
            });
            // Clicking the group item's own button goes to the fold view's click handling instead
            // of the registry.
            children.findViewById(R.id.model_toolbar_item_btn).setOnClickListener(toolbarGroup2);
        }
    }

    public void resetCurHeight() {
        mToolbarAnimationLayout.resetCurrentHeight();
    }

    /**
     * Walks every built item, including items of tabs not currently shown.
     */
    private void disableAllItems() {
        for (String key : mToolBarItemVictor.keySet()) {
            setBtnEnable(key, false);
        }
    }

    /**
     * i is the fold view's width and i2 a left offset, so i3 and i4 are its left and right screen
     * edges. Scrolling happens only when the right edge reaches past the viewport. A view wider
     * than the viewport is aligned to its left edge; otherwise the strip scrolls by the overshoot
     * plus one. For example, left 900 and width 300 against a 0–1080 viewport scrolls by 1200 −
     * 1080 + 1 = 121.
     */
    private void adjustScroll(FoldMenuView foldMenuView, int i, int i2) {
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        foldMenuView.getGlobalVisibleRect(rect);
        mHorizontalScrollView.getGlobalVisibleRect(rect2);
        int i3 = rect.left - i2;
        int i4 = i3 + i;
        int width = rect2.width();
        if (i4 >= rect2.right) {
            if (i >= width) {
                mHorizontalScrollView.smoothScrollBy(i3 - rect2.left, 0);
            } else {
                mHorizontalScrollView.smoothScrollBy((i4 - rect2.right) + 1, 0);
            }
        }
    }

    /**
     * Each item button carries its tag, which callOnClickListener reads back. A later call with
     * the same id replaces the stored view in the map.
     */
    public synchronized void addView(LinearLayout linearLayout, String id, ItemInfo item) {
        View view;
        if ("et_main_toolbar_font_size".equals(id)) {
            view = createImageBtnItem(item);
        } else {
            view = createItem(item);
        }

        // Items whose groupName is a group already built by addGroup go inside that fold view; all
        // others are appended to the given row.
        View itemVictor = this.mToolBarGroupVictor.get(item.groupName);
        if (itemVictor == null) {
            view.findViewById(R.id.model_toolbar_item_btn).setTag(id);
            linearLayout.addView(view);
        } else {
            view.findViewById(R.id.model_toolbar_item_btn).setTag(id);
            ((FoldMenuView) itemVictor).addView(view);
            // Margins of −3 on top and −1 at the bottom pull items in a fold view closer together.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                ((ViewGroup.MarginLayoutParams) layoutParams)
                .setMargins(0, -3,
                            0, -1);
            }
            view.setLayoutParams(layoutParams);
        }

        this.mToolBarItemVictor.put(id, view);
    }

    /**
     * calculateHeight must run before addMenuItem so dividers get their height. Tabs follow the
     * order of TAB_NAMES, and names with no registered items are skipped.
     */
    public void loadMenu() {
        calculateHeight();
        for (String str : ToolbarTabIds.TAB_NAMES) {
            if (this.mGroupToolItems.containsKey(str)) {
                addMenuItem(str);
            }
        }

        updateMenuItemWidth(mMenubarLayout.getResources().getConfiguration().orientation);
        if (!mIsStartAutoUpdate) {
            disableAllItems();
        }
    }

    /**
     * Returns true only when the item's view already exists; in that case it just attaches the
     * click listener. Otherwise it records the item info, adds it to its group list (creating the
     * list on first use) and stores the factory, returning false. An item already in mItems is not
     * added to the lists again.
     */
    public boolean regedit(ToolbarItemFactory itemFactory) {
        if (itemFactory == null) {
            return false;
        }

        String itemTag = itemFactory.getItemInfo().itemTag;
        if (this.mToolBarItemVictor.containsKey(itemTag)) {
            View view = mToolBarItemVictor.get(itemTag);
            View imgView = view.findViewById(R.id.model_toolbar_item_btn);
            regeditOnClickListener(imgView, itemFactory);
            return true;
        }

        ToolbarItemInfo itemInfo = itemFactory.getItemInfo();
        if (!this.mItems.contains(itemInfo)) {
            this.mItems.add(itemInfo);
            this.mItemInfos.put(itemTag, itemInfo.itemInfo);
            String groupName = itemInfo.itemInfo.groupName;
            if (!this.mGroupToolItems.containsKey(groupName)) {
                this.mGroupToolItems.put(groupName, new ArrayList < ToolbarItemInfo > ());
            }

            this.mGroupToolItems.get(groupName).add(itemInfo);
        }

        this.mItemLogicMap.put(itemTag, itemFactory);
        return false;
    }

    /**
     * Unchecks the previously current tab, checks the new one and swaps the shown row. A tag with
     * no registered group is ignored.
     */
    public void loadItemByTag(String id) {
        if (this.mGroupToolItems.containsKey(id)) {
            if (this.mMenubar.curTag != null && !this.mMenubar.curTag.equals(id)) {
                MenuItemLayout menuItemLayout = mMenubar.menuItems.get(this.mMenubar.curTag);
                menuItemLayout.setChecked(false);
            }

            MenuItemLayout newLayout = mMenubar.menuItems.get(id);
            if (newLayout != null) {
                newLayout.setChecked(true);
                mMenubar.curTag = id;
            }

            this.mItemVictor.removeAllViews();
            loadGroup(id);
            this.mItemVictor.addView(this.mGroupToolsView.get(id), -2, -1);
        }
    }

    public void loadGroup(String id) {
        if (this.mGroupToolsView.get(id) == null) {
            initToolView(id);
        }
    }

    /**
     * The tag must have a built view; stringId is a string resource id.
     */
    public void setBtnText(String id, int stringId) {
        View view;
        if (this.mToolBarItemVictor.containsKey(id)) {
            view = this.mToolBarItemVictor.get(id);
            TextView textView = view == null ? null : (TextView) view.findViewById(R.id.et_toolbar_item_text);
            textView.setText(stringId);
        }
    }

    /**
     * Returns whether the tag is known. While the toolbar is disabled, it reports success without
     * touching the view.
     */
    public boolean setItemEnabled(String id, boolean z) {
        if (!this.mToolBarItemVictor.containsKey(id)) {
            return false;
        }

        if (!this.mIsEnabled) {
            return true;
        }

        this.mToolBarItemVictor.get(id).setEnabled(z);
        return true;
    }

    /**
     * Selection is shown by giving the item's layout the special background, or removing it.
     */
    public boolean setItemSelect(String id, boolean z) {
        if (!this.mToolBarItemVictor.containsKey(id)) {
            return false;
        }

        this.mToolBarItemVictor.get(id).findViewById(R.id.model_toolbar_item_layout).setBackgroundDrawable(z ? mItemBg : null);
        return true;
    }

    public void willOrientationChanged(int v) {
    }

    public void didOrientationChanged(int v) {
        updateMenuItemWidth(v);
    }

    /**
     * Clicks on tags outside this list are not run at once: they are stored and an onclick event
     * is posted, and mEditConfirmInputFinish later runs or drops them. Tags in the list run
     * immediately.
     */
    @Override
    public void callOnClickListener(View view) {
        String tag = (String) view.getTag();
        if (
            !"et_main_toolbar_freeze".equals(tag) && !"et_main_toolbar_font_size".equals(tag) &&
            !"et_main_toolbar_font_color".equals(tag) && !"et_main_toolbar_font_align".equals(tag) &&
            !"et_main_toolbar_font_highlight_color".equals(tag) && !"et_main_toolbar_frame".equals(tag) &&
            !"et_main_toolbar_fill_cells".equals(tag) && !"et_main_toolbar_clear".equals(tag) &&
            !"et_main_toolbar_insert".equals(tag) && !"et_main_toolbar_autosum".equals(tag) &&
            !"et_main_toolbar_protect".equals(tag)
        ) {
            this.mCurClickViewRunnable = new Runnable() {
                @Override
                public void run() {
                    callToolbarItemOnClick(view);
                }
            };
            SpreadsheetEventBus.getInstance().post(EventType.ToolbarItem_onclick_event);
        } else {
            callToolbarItemOnClick(view);
        }
    }

    public boolean isShowing() {
        return this.mToolbarAnimationLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * After the registry's own notification, every known ItemInfo's enabled and selected flags are
     * copied onto its view; tags without a view are skipped by the containsKey checks.
     */
    public void notifyAllListener() {
        super.notifyAllListener();
        for (String key : mItemInfos.keySet()) {
            ItemInfo itemInfo = mItemInfos.get(key);
            setBtnEnable(key, itemInfo.enabled);
            setItemSelect(key, itemInfo.selected);
        }
    }

    public void requestLayout(int measuredHeight) {
        mToolbarAnimationLayout.requestLayout(measuredHeight);
    }

    /**
     * Tab clicks are ignored while an animation runs and are handled on the UI thread. Any other
     * view goes to the registry's onClick.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.et_toolbar_menu_item) {
            if (!mIsAnimating) {
                final String tag = (String) view.getTag();
                UiHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            // When handleTagClick returns true the toolbar closes; otherwise the
                            // tab is switched. The row is then measured with spec 0, which is
                            // UNSPECIFIED, and its natural height is passed on.
                            if (mMenubar.handleTagClick(tag)) {
                                Toolbar.getInstance().dismiss();
                            } else {
                                loadItemByTag(tag);
                                mItemVictor.measure(0, 0);
                                requestLayout(mItemVictor.getMeasuredHeight());
                            }
                        } else {
                            // A click while hidden opens the toolbar with animation directly at
                            // the clicked tab.
                            ClickStatReporter.reportEvent("et_showToolBar");
                            Toolbar.getInstance().show(true, tag);
                        }
                    }
                });
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * Simulates a click on an item by tag, but only if its button is enabled.
     */
    public void onClick(String str) {
        View view = this.mToolBarItemVictor.get(str);
        if (view != null) {
            view = view.findViewById(R.id.model_toolbar_item_btn);
            if (view.isEnabled()) {
                onClick(view);
            }
        }
    }

    /**
     * Records visibility now. The returned Runnable later restores that state without animation,
     * and only if it has changed in the meantime.
     */
    public Runnable onMark() {
        final boolean isShowing = isShowing();
        return new Runnable() {
            @Override
            public void run() {
                if (isShowing != isShowing()) {
                    if (isShowing) {
                        show(false);
                    } else {
                        dismiss(false);
                    }
                }
            }
        };
    }

    /**
     * After this, getInstance throws and the maps are null, so no other method may be called on
     * this instance.
     */
    public void onDestroy() {
        MarkManager.getInstance().removeListener(this);
        SpreadsheetEventBus.getInstance().unregister(EventType.Set_toolbar_item_text, mToolbarItemTextChange);
        SpreadsheetEventBus.getInstance().unregister(EventType.AutoupdateToolbar, mAutoUpdateToolbar);
        SpreadsheetEventBus.getInstance().unregister(EventType.Edit_confirm_input_finish, mEditConfirmInputFinish);
        Context context = this.mMenubarLayout.getContext();
        if (context instanceof ActivityController)
            ((ActivityController) context).removeOrientationListener(this);
        this.mGroupToolItems.clear();
        this.mToolBarItemVictor.clear();
        this.mToolBarGroupVictor.clear();
        this.mItemLogicMap.clear();
        this.mItemInfos.clear();
        this.mGroupToolItems = null;
        this.mToolBarItemVictor = null;
        this.mToolBarGroupVictor = null;
        this.mItemLogicMap = null;
        this.mItemInfos = null;
        this.mItems = null;
        this.mMenubar = null;
        mToolbar = null;
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * The current tab is unchecked and kept as lastTag, so show() without a tag reopens it.
     */
    public void dismiss(boolean animEnabled) {
        SpreadsheetEventBus.getInstance().post(EventType.Note_editting_interupt);
        if (this.mMenubar.curTag != null) {
            MenuItemLayout menuItem = mMenubar.menuItems.get(this.mMenubar.curTag);
            menuItem.setChecked(false);
            mMenubar.lastTag = this.mMenubar.curTag;
            mMenubar.curTag = null;
        }

        // The animated path only sets the target height and posts events. The animation itself
        // starts in dismissWithAnim, and mIsAnimating stays set until endAnimProcess.
        if (animEnabled) {
            if (!mIsAnimating) {
                mIsAnimating = true;
                SpreadsheetEventBus.getInstance().post(EventType.Layout_change, Boolean.valueOf(true));
                this.mItemVictor.measure(0, 0);
                mToolbarAnimationLayout.setToolbarTotalHeight(this.mItemVictor.getMeasuredHeight());

                SpreadsheetEventBus.getInstance().post(EventType.Layout_change, Boolean.valueOf(false));
                SpreadsheetEventBus.getInstance().post(EventType.Toolbar_dismiss);
            }
        } else {
            // Without animation the toolbar is hidden on the UI thread, and then dismiss-finish is
            // posted with false.
            UiHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mToolbarAnimationLayout.setVisibility(View.GONE);
                    SpreadsheetEventBus.getInstance().post(EventType.Toolbar_dismiss_finish, Boolean.valueOf(false));
                }
            });
        }
    }

    /**
     * Does nothing unless an animated show or dismiss has set mIsAnimating.
     */
    public void dismissWithAnim(Animation animation) {
        if (mIsAnimating) {
            SpreadsheetEventBus.getInstance().post(EventType.Layout_change, Boolean.valueOf(true));
            mToolbarAnimationLayout.startAnimation(animation);
        }
    }

    /**
     * Must be called once an animation finishes, or later animated calls and tab clicks stay
     * blocked.
     */
    public void endAnimProcess() {
        mIsAnimating = false;
    }

    /**
     * The order follows HashMap iteration and is not guaranteed.
     */
    public String[] getTagList() {
        String[] tagList = new String[this.mToolBarItemVictor.size()];
        Iterator < Map.Entry < String, View >> iterator = this.mToolBarItemVictor.entrySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            tagList[i] = (String)((Map.Entry) iterator.next()).getKey();
            i++;
        }
        return tagList;
    }

    public void removeAnim() {
        this.mToolbarAnimationLayout.stopAnimation();
        this.mToolbarAnimationLayout.setAnimation(null);
    }

    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        for (String key : mToolBarItemVictor.keySet()) {
            View victor = mToolBarItemVictor.get(key);
            victor.setEnabled(enabled);
        }
    }

    /**
     * Only changes a toolbar that is currently visible, so it can hide or change one but cannot
     * make a hidden toolbar appear.
     */
    public void setVisibility(int visibility) {
        if (this.mToolbarAnimationLayout.getVisibility() == View.VISIBLE) {
            this.mToolbarAnimationLayout.setVisibility(visibility);
        }
    }

    public void show() {
        show(false);
    }

    public void show(boolean animEnabled) {
        show(animEnabled, this.mMenubar.lastTag);
    }

    /**
     * With a null tag the "et_file" tab is loaded. The animated path measures the row for the
     * target height and waits for showWithAnim. The direct path posts Toolbar_show and then makes
     * the toolbar visible on the UI thread.
     */
    public void show(final boolean animEnabled, final String tempTag) {
        SpreadsheetEventBus.getInstance().post(EventType.Note_editting_interupt);
        if (tempTag != null) {
            loadItemByTag(tempTag);
        } else {
            loadItemByTag("et_file");
        }

        if (animEnabled) {
            if (!mIsAnimating) {
                mIsAnimating = true;
                mItemVictor.measure(0, 0);
                mToolbarAnimationLayout.setToolbarTotalHeight(this.mItemVictor.getMeasuredHeight());
                SpreadsheetEventBus.getInstance().post(EventType.Toolbar_show);
            }
        } else {
            SpreadsheetEventBus.getInstance().post(EventType.Toolbar_show);
            UiHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mToolbarAnimationLayout.setVisibility(View.VISIBLE);
                    SpreadsheetEventBus.getInstance().post(EventType.Toolbar_show_finish);
                }
            });
        }
    }

    /**
     * Makes the layout visible starting from height 0 so the animation can grow it; it requires
     * mIsAnimating to have been set by show(true).
     */
    public void showWithAnim(Animation animation) {
        if (mIsAnimating) {
            SpreadsheetEventBus.getInstance().post(EventType.Layout_change, Boolean.valueOf(true));
            mToolbarAnimationLayout.setVisibility(View.VISIBLE);
            mToolbarAnimationLayout.requestLayout(0);
            mToolbarAnimationLayout.startAnimation(animation);
        }
    }

    /**
     * Static data for one item. enabled and selected start false and are what notifyAllListener
     * copies onto the views.
     */
    public static final class ItemInfo {
        public final int imageResId;
        public final int textResId;
        public boolean enabled = false;
        public boolean selected = false;
        public String groupName;

        public ItemInfo(int imageResId, int textResId, String groupName) {
            this.imageResId = imageResId;
            this.textResId = textResId;
            this.groupName = groupName;
        }
    }
}
