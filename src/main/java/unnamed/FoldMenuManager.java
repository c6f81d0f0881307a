/*
 * Tracks the fold menus of one EditScrollView; addFoldMenu registers them, and they then send
 * fold, unfold and layout events back here. Open menus are kept oldest first. When more than two
 * are listed, the oldest is asked to fold and the scroll view is moved so the new menu's right
 * edge shows. A menu's indicator is selected while the menu is open. On each layout change, the
 * title of the group R.id.ppt_edittoolbar_edit_group, under which addFoldMenu files every menu, is
 * hidden while open content overlaps it.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.EditScrollView;
import cn.norvavio.moffice.common.beans.menu.FoldMenuView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

/**
 * function: 将scrollview中所有的FoldMenu控件管理起来，并处理相关事件
 */
public final class FoldMenuManager implements FoldMenuView.OnFoldListener
{
	/**
	 * Scratch rectangles that adjustScroll and onLayoutChanged refill on every use.
	 */
	private Rect itemRect;
	private Rect scrollRect;
	private LinkedList<FoldMenuView> foldMenus; //展开的菜单
	private EditScrollView scrollView; //滚动背景view
	private Map<Integer, GroupInfo> groupMap; //分组
	private Map<Integer, MenuInfo> menuInfoMap; //menu

	public FoldMenuManager(EditScrollView scrollView)
	{
		foldMenus = new LinkedList<FoldMenuView>();
		itemRect = new Rect();
		scrollRect = new Rect();
		groupMap = new TreeMap<Integer, GroupInfo>();
		menuInfoMap = new TreeMap<Integer, MenuInfo>();
		this.scrollView = scrollView;
	}
	
	/**
	 * @Title: setIndicatorSelected 
	 * 设置菜单选中
	 * @param foldMenu  
	 * @param flag
	 * @return void
	 */
	private void setIndicatorSelected(FoldMenuView foldMenu, boolean flag)
	{
		// Menus never passed to addFoldMenu, or whose layout has no indicator child, are left as
		// they are.
		MenuInfo menuInfo = menuInfoMap.get(Integer.valueOf(foldMenu.getId()));
		if (menuInfo != null && menuInfo.indicatorView != null) {
			menuInfo.indicatorView.setSelected(flag);
		}
	}
	
	/**
	 * 调整scrollview
	 * @param foldMenuView
	 * @param width
	 * @param offset
	 */
	private void adjustScroll(FoldMenuView foldMenuView, int width, int offset)
	{
		foldMenuView.getGlobalVisibleRect(itemRect);
		scrollView.getGlobalVisibleRect(scrollRect);
		// offset is the width of a menu to the left that is being folded, so the edge is tested as
		// if that width were gone. Example: viewport 0 to 500, menu left 420, width 200 gives
		// right 620 and a scroll of 121. A width of 500 or more instead lines the menu's left up
		// with the viewport's left.
		int left = itemRect.left - offset;
		int right = left + width;
		int scrollWidth = scrollRect.width();
		if (right >= scrollRect.right)//到尽头了
		{
			if (width >= scrollWidth)
			{
				scrollView.smoothScrollBy(left - scrollRect.left, 0);
			} else
			{
				scrollView.smoothScrollBy((right - scrollRect.right) + 1, 0);
			}
		}
	}

	@Override
	public final void onFold(FoldMenuView foldMenuView)
	{
		foldMenus.remove(foldMenuView);
		setIndicatorSelected(foldMenuView, false);
	}

	@Override
	public final void onUnfold(FoldMenuView foldMenuView, int width)
	{
		// The count includes the new menu, so a third open menu makes the oldest fold; the offset
		// is the oldest's width when it lies left of the new one.
		foldMenus.addLast(foldMenuView);
		int offset = 0;
		if (foldMenus.size() > 2)
		{
			FoldMenuView foldMenu = foldMenus.getFirst();
			if (foldMenu.getLeft() < foldMenuView.getLeft()) {
				offset = foldMenu.getWidth();
			}
			foldMenu.fold();//折叠
		}
		adjustScroll(foldMenuView, width, offset);
		setIndicatorSelected(foldMenuView, true);
		MenuInfo menuInfo = menuInfoMap.get(Integer.valueOf(foldMenuView.getId()));
		if ((menuInfo != null) && (menuInfo.listener != null)) {
			Listener listener = menuInfo.listener;
		}
	}

	public final void addFoldMenu(int type, int id)
	{
		StringResourceResolver loader = AppEnvironment.getLoaderW();
		// The id must name a FoldMenuView in the scroll view, and the edit group must contain a
		// title child, because the casts and calls below have no null checks.
		FoldMenuView foldMenuView = (FoldMenuView)scrollView.findViewById(id);
		foldMenuView.setOnFoldListener(this);
		MenuInfo menuInfo = new MenuInfo();
		menuInfo.groupId = R.id.ppt_edittoolbar_edit_group;
		// Resolved by name at run time; a menu layout without this child leaves indicatorView
		// null.
		menuInfo.indicatorView = foldMenuView.findViewById(loader.getIdId("fold_menu_imageview"));
		menuInfoMap.put(Integer.valueOf(id), menuInfo);
		GroupInfo groupInfo = groupMap.get(Integer.valueOf(R.id.ppt_edittoolbar_edit_group));
		if (groupInfo == null)
		{
			ViewGroup tmpView = (ViewGroup)scrollView.findViewById(R.id.ppt_edittoolbar_edit_group);
			View titleView = tmpView.findViewById(loader.getIdId("group_title"));
			groupInfo = new GroupInfo();
			groupInfo.titleView = titleView;
			groupMap.put(Integer.valueOf(R.id.ppt_edittoolbar_edit_group), groupInfo);
		}
		groupInfo.menus.add(foldMenuView);
	}

	@Override
	public final void onLayoutChanged(FoldMenuView foldmenuView)
	{
		MenuInfo menuInfo = menuInfoMap.get(Integer.valueOf(foldmenuView.getId()));//从map中获取该menu
		if (menuInfo != null)
		{
			GroupInfo groupInfo = groupMap.get(Integer.valueOf(menuInfo.groupId));//通过菜单找到该menu所属的分组信息
			if ((groupInfo != null) && (groupInfo.titleView != null))
			{
				View titleView = groupInfo.titleView;//标题view
				titleView.getGlobalVisibleRect(itemRect);
				boolean titleVisible = true;
				for (Iterator<FoldMenuView> iterator = groupInfo.menus.iterator(); iterator.hasNext();)//遍历各个折叠的menu
				{
				    FoldMenuView foldMenuView = iterator.next();
					if (!foldMenuView.isUnfold()) {
						continue;
					}
					foldMenuView.getContentView().getGlobalVisibleRect(scrollRect);
					// When there is an overlap, intersect also shrinks itemRect to the shared
					// area; the loop stops right away, so that change is never read.
					if (itemRect.intersect(scrollRect))//展开的菜单遮住了标题所在区域
					{
						titleVisible = false;
						break;
					}
				}

				// 8 is View.GONE and 0 is View.VISIBLE, so a covered title also frees its space in
				// the layout.
				int visibility = 8;
				if (titleVisible) {
					visibility = 0;
				}
				if (titleView.getVisibility() != visibility)//更新分组标题的可见性
				{
					titleView.setVisibility(visibility);
				}
			}
		}
		// Every layout change rechecks the scroll with the menu's current width and no offset.
		adjustScroll(foldmenuView, foldmenuView.getWidth(), 0);
	}

	/**
	 * 菜单监听
	 */
	public static interface Listener
	{
	}

	/**
	 * 分组信息
	 */
	static final class GroupInfo
	{
		LinkedList<FoldMenuView> menus; //一个组里面的菜单
		View titleView; //分组的标题view
		public GroupInfo()
		{
			menus = new LinkedList<FoldMenuView>();
		}
	}

	/**
	 * menu的信息
	 */
	static final class MenuInfo
	{
		int groupId; //分组id
		View indicatorView; //菜单view
		Listener listener; //menu 监听
	}
}
