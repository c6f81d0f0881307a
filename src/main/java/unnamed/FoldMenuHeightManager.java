/*
 * Coordinates the fold menus inside one SimpleEditScrollView. addFoldMenu registers each menu by
 * view id and group, and from then on the menus send their fold, unfold, pre-fold and layout
 * events back here. Open menus are kept oldest first in foldMenus. When more than two are listed,
 * the oldest is asked to fold and the scroll view is moved so the new menu's right edge shows.
 * Each open menu's content also gets the shared HeightList's first entry as its minimum height
 * when that entry is positive. Layout changes hide a group title while open content covers it, and
 * pre-fold events go on to foldListener.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.SimpleEditScrollView;
import cn.norvavio.moffice.common.beans.menu.FoldMenuView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

public final class FoldMenuHeightManager
    implements FoldMenuView.OnFoldListener, FoldMenuView.OnPreFoldListener
{
    /**
     * Per-menu callback; onFold and onUnfold both call it, so it hears of every change of state,
     * not only folds.
     */
    public static interface Listener
    {

        public abstract void onFolded();
    }

    /**
     * Links a group's title view to the menus registered under that group id, so layout changes
     * can test the title against every open menu of the group.
     */
    static final class GroupInfo
    {

        View titleView;
        LinkedList<FoldMenuView> menus;

        public GroupInfo()
        {
            menus = new LinkedList<FoldMenuView>();
        }
    }

    /**
     * Data that addFoldMenu records for one menu id: the group id, the optional selection
     * indicator, and the Listener that setGroupListener adds later.
     */
    static final class MenuInfo
    {

        int groupId;
        View indicatorView;
        Listener listener;

        MenuInfo()
        {
        }
    }


    /**
     * Passed to every registered menu through setHeightControl; applyMinHeight reads only its
     * first entry.
     */
    public HeightList heightControl;
    /**
     * Open menus, oldest first: onUnfold appends, onFold removes, and the head is the one folded
     * when more than two are listed.
     */
    private LinkedList<FoldMenuView> foldMenus;
    /**
     * Scratch rectangles shared by adjustScroll and onLayoutChanged; each use refills them, so no
     * value carries over between calls.
     */
    private Rect itemRect;
    private Rect scrollRect;
    private SimpleEditScrollView scrollView;
    /**
     * Keyed by group layout id and filled only when addFoldMenu first meets a group.
     */
    private Map<Integer, GroupInfo> groupMap;
    /**
     * Keyed by menu view id; events from menus that were never added here skip the indicator,
     * listener and title handling.
     */
    private Map<Integer, MenuInfo> menuInfoMap;
    /** A value a listener keeps here, such as the height it added to heightControl. */
    public Object tag;
    /**
     * When set, receives each onPreFold and onPreUnfold this manager gets, with the same menu.
     */
    public FoldMenuView.OnPreFoldListener foldListener;

    public FoldMenuHeightManager(SimpleEditScrollView simpleeditscrollview)
    {
        foldMenus = new LinkedList<FoldMenuView>();
        itemRect = new Rect();
        scrollRect = new Rect();
        groupMap = new TreeMap<Integer, GroupInfo>();
        menuInfoMap = new TreeMap<Integer, MenuInfo>();
        scrollView = simpleeditscrollview;
        heightControl = new HeightList();
    }

    /**
     * With an empty HeightList, getMinHeight gives 0 and nothing changes, so minimum heights set
     * earlier stay in place.
     */
    private void applyMinHeight()
    {
        int minHeight = heightControl.getMinHeight();
        if (minHeight > 0)
        {
            FoldMenuView foldmenuview;
            // The setter sits in the for-update clause, so it runs once for each menu, right after
            // next() assigns it.
            for (Iterator<FoldMenuView> iterator = foldMenus.iterator(); iterator.hasNext(); foldmenuview.getContentView().setMinimumHeight(minHeight))
            {
                foldmenuview = iterator.next();
            }

        }
    }

    private void setIndicatorSelected(FoldMenuView foldmenuview, boolean flag)
    {
        MenuInfo menuinfo = menuInfoMap.get(Integer.valueOf(foldmenuview.getId()));
        if (menuinfo != null && menuinfo.indicatorView != null)
        {
            menuinfo.indicatorView.setSelected(flag);
        }
    }

    /**
     * Works in screen coordinates: the right edge is computed as left minus offset plus width, and
     * the view scrolls only when that edge reaches the viewport's right. A menu at least as wide
     * as the viewport is aligned to the viewport's left. A narrower one scrolls just far enough to
     * end one pixel inside. Example: viewport 0 to 500, menu left 420, width 200, offset 0 gives
     * right 620 and a scroll of 121. A width of 600 would scroll by 420 instead.
     */
    private void adjustScroll(FoldMenuView foldmenuview, int width, int offset)
    {
        foldmenuview.getGlobalVisibleRect(itemRect);
        scrollView.getGlobalVisibleRect(scrollRect);
        int left = itemRect.left - offset;
        int right = left + width;
        int scrollWidth = scrollRect.width();
        if (right >= scrollRect.right)
        {
            if (width >= scrollWidth)
            {
                scrollView.smoothScrollBy(left - scrollRect.left, 0);
            } else
            {
                scrollView.smoothScrollBy(right - scrollRect.right + 1, 0);
            }
        }
    }

    /**
     * Affects only ids already passed to addFoldMenu; for any other id the listener is dropped.
     */
    public final void setGroupListener(int id, Listener listener)
    {
        MenuInfo menuinfo = menuInfoMap.get(Integer.valueOf(id));
        if (menuinfo != null)
        {
            menuinfo.listener = listener;
        }
    }

    @Override
    public final void onFold(FoldMenuView foldmenuview)
    {
        // Removed before applyMinHeight runs, so the folded menu's content is no longer given the
        // minimum height.
        foldMenus.remove(foldmenuview);
        applyMinHeight();
        setIndicatorSelected(foldmenuview, false);
        MenuInfo menuinfo = menuInfoMap.get(Integer.valueOf(foldmenuview.getId()));
        if ((menuinfo != null) && (menuinfo.listener != null)) {
            Listener listener = menuinfo.listener;
            listener.onFolded();
        }
    }

    @Override
    public final void onUnfold(FoldMenuView foldmenuview, int width)
    {
        // The menu is appended before the size check, so the count includes it: a second open menu
        // leaves the first alone, and a third makes the oldest fold.
        foldMenus.addLast(foldmenuview);
        int offset = 0;
        if (foldMenus.size() > 2)
        {
            FoldMenuView firstMenu = foldMenus.getFirst();
            // When the menu being folded lies to the left, its width becomes the offset, and
            // adjustScroll measures the new menu as if that width no longer came before it.
            if (firstMenu.getLeft() < foldmenuview.getLeft())
            {
                offset = firstMenu.getWidth();
            }
            firstMenu.fold();
        }
        // Uses the width delivered with the event, not the view's current width.
        adjustScroll(foldmenuview, width, offset);
        applyMinHeight();
        setIndicatorSelected(foldmenuview, true);
        MenuInfo menuinfo = menuInfoMap.get(Integer.valueOf(foldmenuview.getId()));
        if ((menuinfo != null) && (menuinfo.listener != null)) {
            menuinfo.listener.onFolded();
        }
    }

    /**
     * Registers this manager as fold and pre-fold listener and shares heightControl. The menu
     * joins the group laid out under the id type, whose title is looked up on the group's first
     * call. A repeated id adds the view to the group list again.
     */
    public final void addFoldMenu(int type, int id)
    {
        // The indicator id and the group title id are resolved by name at run time. If a layout
        // lacks one of them, findViewById gives null, and setIndicatorSelected and onLayoutChanged
        // both skip a null view.
        StringResourceResolver loader = AppEnvironment.getLoaderW();
        // The id must name a FoldMenuView inside the scroll view, because the cast and the
        // listener calls follow with no null check.
        FoldMenuView foldmenuview = (FoldMenuView)scrollView.findViewById(id);
        foldmenuview.setOnFoldListener(this);
        foldmenuview.setHeightControl(heightControl);
        foldmenuview.setOnPreFoldListener(this);
        MenuInfo menuinfo = new MenuInfo();
        menuinfo.groupId = type;
        menuinfo.indicatorView = foldmenuview.findViewById(loader.getIdId("fold_menu_imageview"));
        menuInfoMap.put(Integer.valueOf(id), menuinfo);
        GroupInfo groupinfo = groupMap.get(Integer.valueOf(type));
        if (groupinfo == null)
        {
            // The group id must name a ViewGroup inside the scroll view; its title is searched
            // only within that group.
            View titleView = ((ViewGroup)scrollView.findViewById(type)).findViewById(loader.getIdId("group_title"));
            groupinfo = new GroupInfo();
            groupinfo.titleView = titleView;
            groupMap.put(Integer.valueOf(type), groupinfo);
        }
        groupinfo.menus.add(foldmenuview);
    }

    @Override
    public final void onLayoutChanged(FoldMenuView foldmenuview)
    {
        // The group title is hidden while any open menu of the same group has content whose
        // on-screen rectangle overlaps the title, and shown otherwise. After that the scroll is
        // rechecked with the menu's current width and no offset.
        MenuInfo menuinfo = menuInfoMap.get(Integer.valueOf(foldmenuview.getId()));
        if (menuinfo != null)
        {
            GroupInfo groupinfo = groupMap.get(Integer.valueOf(menuinfo.groupId));
            if (groupinfo != null && groupinfo.titleView != null)
            {
                View titleView = groupinfo.titleView;
                titleView.getGlobalVisibleRect(itemRect);
                boolean titleVisible = true;
                for (Iterator<FoldMenuView> iterator = groupinfo.menus.iterator(); iterator.hasNext();)
                {
                    FoldMenuView menu = iterator.next();
                    if (menu.isUnfold())
                    {
                        menu.getContentView().getGlobalVisibleRect(scrollRect);
                        // When it returns true, Rect.intersect shrinks itemRect to the overlap;
                        // the loop stops at once, so the shrunken rect is never reused.
                        if (itemRect.intersect(scrollRect))
                        {
                            titleVisible = false;
                            break;
                        }
                    }
                }

                // 0 is View.VISIBLE and 8 is View.GONE, so a covered title also gives up its
                // layout space.
                int visibility;
                if (titleVisible)
                {
                    visibility = 0;
                } else
                {
                    visibility = 8;
                }
                // Setting the visibility only when it differs avoids asking for a new layout when
                // nothing changed.
                if (titleView.getVisibility() != visibility)
                {
                    titleView.setVisibility(visibility);
                }
            }
        }
        adjustScroll(foldmenuview, foldmenuview.getWidth(), 0);
    }

    @Override
    public final void onPreFold(FoldMenuView foldmenuview)
    {
        if (foldListener != null)
        {
            foldListener.onPreFold(foldmenuview);
        }
    }

    @Override
    public final void onPreUnfold(FoldMenuView foldmenuview)
    {
        if (foldListener != null)
        {
            foldListener.onPreUnfold(foldmenuview);
        }
    }
}
