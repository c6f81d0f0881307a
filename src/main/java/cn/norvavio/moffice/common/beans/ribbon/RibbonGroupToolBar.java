/*
 * Builds a ribbon bar: a row of group tabs, one per PrintPanel added, above a content area inside
 * a KAnimationLayout that expands and collapses. Tapping a tab looks up its GroupItem by position,
 * puts that panel's content view into the container and expands it. Tapping the selected tab again
 * while expanded collapses it. selectedIndex is used both as an index into groupItems and as a
 * child index of the tab row, so the two must line up. Every constructor runs initViews, which
 * must inflate the layout before the views are looked up.
 */
package cn.norvavio.moffice.common.beans.ribbon;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.KAnimationLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrintPanel;

/**
 * RibbonGroupToolBar, inflated from {@link R.layout#public_ribbon_toolbar}.
 */
public class RibbonGroupToolBar extends FrameLayout {
	
	/**
	 * Row holding the tab views, including placeholders from addEmptyGroup.
	 */
	private LinearLayout groupButtons ;
	private LinearLayout customContent ;
	/**
	 * Holds at most one content view, because showContent and the click path both remove the old
	 * one before adding.
	 */
	private FrameLayout  contentContainer ;
	private KAnimationLayout animationLayout ;
	private LayoutInflater inflater ;
	private List<GroupItem> groupItems ;
	/**
	 * The ribbon_group_content view of the tab last marked selected. It stays set after
	 * clearSelection, so show() can reselect the same view.
	 */
	private View selectedContent = null ;
	/**
	 * Set by showContent and by tab clicks, and read by show() and getSelectedTitle.
	 */
	private int selectedIndex = 0 ;
	
	public RibbonGroupToolBar(Context context){
		super(context);
		initViews() ;
	}
	
	public RibbonGroupToolBar(Context context , AttributeSet attrs){
		super(context , attrs);
		initViews() ;
	}
	
	public RibbonGroupToolBar(Context context , AttributeSet attrs , int defStyle){
		super(context , attrs , defStyle);
		initViews() ;
	}
	
	private void initViews(){
		inflater = LayoutInflater.from(getContext()) ;
				
		// Passing this as root attaches the layout's views to this FrameLayout, so the
		// findViewById calls below can reach them.
		inflater.inflate(R.layout.public_ribbon_toolbar,this) ;
		
		groupButtons = (LinearLayout)findViewById(R.id.ribbon_groupbtn) ;
		customContent = (LinearLayout)findViewById(R.id.ribbon_content_custom) ;
		contentContainer = (FrameLayout)findViewById(R.id.ribbon_toolbar_scrollview) ;
		animationLayout = (KAnimationLayout)findViewById(R.id.ribbon_toolbar_animation) ;
		
		groupItems = new ArrayList<RibbonGroupToolBar.GroupItem>() ;
	}
	
	private void clearSelection(){
		if(selectedContent != null){
			selectedContent.setSelected(false);
		}
	}
	
	public final View getFirstGroupButton(){
		return groupButtons.getChildAt(0) ;
	}
	
	public final FrameLayout getLastGroupFrame(){
		// Takes the tab at child index groupItems.size() - 1 and returns its second child, which
		// must be a FrameLayout. For example, with three groups added it reads child 2.
		ViewGroup lastGroup = (ViewGroup)groupButtons.getChildAt(groupItems.size() - 1) ;
		return (FrameLayout)lastGroup.getChildAt(1) ;
	}

	public final boolean isContentEmpty(){
		return contentContainer.getChildCount() == 0 ;
	}
	
	public final boolean isAnimationShowing(){
		return animationLayout.isExpanded() ;
	}
	
	/**
	 * Returns the same panel value that addGroup puts on the tab text, for the panel at
	 * selectedIndex.
	 */
	public final int getSelectedTitle(){
		return groupItems.get(selectedIndex).group.getItemCount() ;
	}
	
	public final void addEmptyGroup(){
		View groupItemView = inflater.inflate(R.layout.public_ribbon_groupbtn,this,false) ;
		
		Resources res = getResources() ;
		int groupGap = res.getDimensionPixelSize(R.dimen.public_maintoolbar_btn_width) ;
		
		// INVISIBLE keeps the placeholder's space, and weight 1 gives it an even share of the row
		// like a real tab. It has no GroupItem and no click listener.
		groupItemView.setVisibility(View.INVISIBLE) ;
		groupButtons.addView(groupItemView , new LinearLayout.LayoutParams(groupGap, ViewGroup.LayoutParams.MATCH_PARENT,1)) ;
	}
	
	public final void dismiss(){
		clearSelection() ;
		// The view is hidden only once the collapse finishes. When the panel is not expanded, only
		// the selection is cleared.
		if(animationLayout.isExpanded()){
			animationLayout.collapse(new Runnable() {
				@Override
				public void run() {
					animationLayout.setVisibility(View.GONE);
				}
			}) ;
		}
	}
	
	public final void hide(){
		clearSelection() ;
		// Unlike dismiss, this hides the panel at once, without animation.
		animationLayout.setVisibility(View.GONE);
	}

	public final void addGroup(PrintPanel group) {
		if (group == null) {
			return;
		}
		boolean isInList = false ;
		
		// attachToRoot false lets the inflater build layout params from this view, while addView
		// below does the actual attaching.
		View groupItemView = inflater.inflate(R.layout.public_ribbon_groupbtn,this,false) ;
		TextView textView = (TextView)groupItemView.findViewById(R.id.ribbon_group_text) ;
		View textTabView = groupItemView.findViewById(R.id.ribbon_group_layout) ;
		textView.setText(group.getItemCount()) ;
		// The listener finds the tab by comparing the clicked view's parent to each groupButton,
		// so ribbon_group_layout must be a direct child of the inflated root.
		textTabView.setOnClickListener(groupClickListener) ;
		
		GroupItem groupItem = null ;
		for(int i = 0 , len = groupItems.size() ;i < len; i ++){
			GroupItem item = groupItems.get(i) ;
			if(item.groupButton == groupItemView){
				groupItem = item ;
				break ;
			}
		}
		if(groupItem != null){
			groupItem.group = group ;
			isInList = true ;
		}
		if(!isInList){
			groupItems.add(new GroupItem(groupItemView,group)) ;
			// Only the first tab hides its gap view, so gaps appear between tabs and not before
			// the first one.
			if(groupButtons.getChildCount() == 0){
				groupItemView.findViewById(R.id.ribbon_group_gap).setVisibility(View.GONE) ;
			}
			Resources res = getResources() ;
			int groupGap = res.getDimensionPixelSize(R.dimen.public_maintoolbar_btn_width) ;
			// Each tab starts at the button-width dimension, and weight 1 spreads any extra width
			// evenly across the tabs.
			groupButtons.addView(groupItemView , new LinearLayout.LayoutParams(groupGap, ViewGroup.LayoutParams.MATCH_PARENT,1)) ;
		}
		
	}
	
	public final void showContent(View content,int type){
		if (content == null){
			return ;
		}
		// type becomes selectedIndex, which show() uses as a child index of the tab row, so it
		// must name an existing tab.
		contentContainer.removeAllViews() ;
		contentContainer.addView(content) ;
		selectedIndex = type ;
		
		show() ;
	}
	
	public final void show(){
		// Moves the selected state to the content view of the tab at selectedIndex. It then
		// expands the panel only if it is not already expanded, making it visible first so the
		// expansion can be seen.
		View selected = groupButtons.getChildAt(selectedIndex) ;
		selected = selected.findViewById(R.id.ribbon_group_content) ;
		if (selectedContent != selected) {
			clearSelection();
			selectedContent = selected;
		}
		selectedContent.setSelected(true) ;
		if(!animationLayout.isExpanded()){
			animationLayout.setVisibility(View.VISIBLE);
			animationLayout.expand(null) ;
		}
	}
	
	public final void addCustomView(View view){
		customContent.addView(view,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) ;
	}
	
	
	private OnClickListener groupClickListener = new OnClickListener() {
		@Override
        public final void onClick(View view) {
			GroupItem group = null ;
			int groupType = -1 ;
			// Finds the clicked tab's position. A click that matches no tab leaves group null and
			// does nothing.
			for(int i = 0 , len = groupItems.size() ;i < len; i ++){
				GroupItem item = groupItems.get(i) ;
				if(item.groupButton == view.getParent()){
					group = item ;
					groupType = i ; 
					break ;
				}
			}
			if(group != null){
				// Tapping the open tab again collapses the panel, and any other tap switches
				// content unless a collapse is running. For example, with A open, tapping A
				// collapses it, while tapping B swaps in B's content and stays expanded. Taps
				// during a collapse are ignored.
				if(isAnimationShowing() && selectedIndex == groupType ){
					dismiss() ;
				}else if(!animationLayout.isCollapsing()){
					selectedIndex = groupType ;
					if(group.group != null){
						View button = group.groupButton ;
						View contentForm = group.group.getContentView() ;
						// If the panel gives no content view, the container keeps its old content
						// and show() is skipped, but refreshContent below still runs.
						if(contentForm != null){
							contentContainer.removeAllViews() ;
							contentContainer.addView(contentForm);
							show();
						}
					}
					group.group.refreshContent();
				}
			}
        }
	};
	
	/**
	 * Pairs a tab view with its panel; the panel can be replaced in place.
	 */
	final class GroupItem {
		protected View groupButton;
		protected PrintPanel group;
		
		public GroupItem (View groupButton,PrintPanel group){
			this.groupButton = groupButton ;
			this.group = group ;
		}
	}

}
