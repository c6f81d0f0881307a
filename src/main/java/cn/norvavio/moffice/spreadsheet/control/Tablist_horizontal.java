/*
 * Horizontal row of tab buttons with thin divider views between them; clicking a tab runs its
 * action and then makes it the only selected tab. Each TabItem is both a child view and an entry
 * in tabs, and the click handler tells every entry which tab was clicked. Tab ids are kept as view
 * tags, and setTabVisibility and findTab look tabs up by them. Backgrounds come from the TabStyle
 * on tablets and from a border drawable on phones until setStyle is called.
 */
package cn.norvavio.moffice.spreadsheet.control;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BorderDrawable;
import unnamed.WindowUtils;

public class Tablist_horizontal extends LinearLayout {

	/**
	 * Every tab ever added; each click notifies all of them.
	 */
	private ArrayList<TabSelectListener> tabs = new ArrayList<TabSelectListener>();
	private TabStyle style = new TabStyle();

	public Tablist_horizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
		style.selectedBackground = R.drawable.public_tab_press;
		// Phone tabs built by addTab ignore this style and use a border drawable; it only reaches
		// them through setStyle.
		style.buttonBackground = WindowUtils.isPhone(this.getContext()) ? R.drawable.phone_tab_press
				: R.drawable.public_tab_nopress;
	}

	public final void addTab(String text, final Runnable action) {
		// Tabs added this way get an empty-string tag, so findTab("") returns the first of them.
		this.addTab("", text, action);
	}

	public final void addTab(String id, String text, final Runnable action) {
		final TabItem tab = new TabItem(this.getContext());

		// Weight 1 splits the row width equally among tabs, while dividers keep a fixed 1px width.
		tab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,1));
		
		if(WindowUtils.isTablet(this.getContext())){
			tab.setBackgroundResources(style.selectedBackground, style.buttonBackground);
		}else{
			BorderDrawable drawable = new BorderDrawable(false);
			drawable.setStrokeColor(this.getContext().getResources().getColor(R.color.phone_select_bg_blue));
			// The stroke is 2 units scaled to pixels, e.g. a scale of 1.5 gives (int) 3.0 = 3px.
			drawable.setStrokeHeight((int) (2 * WindowUtils.getPixelScale(this.getContext())));
			tab.setBackgrounds(drawable,null);
		}

		tab.setText(text);
		tab.setTag(id);
		tab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The action runs before the selection is refreshed.
				action.run();
				Iterator<TabSelectListener> iter = tabs.iterator();
				while (iter.hasNext()) {
					iter.next().onTabSelected(tab);
				}
			}
		});

		// Only the first child starts selected. Each later tab is preceded by a divider, so
		// children alternate tab, divider, tab.
		if (this.getChildCount() == 0) {
			tab.setSelected(true);
		} else {
			tab.setSelected(false);
			ImageView img = new ImageView(this.getContext());
			LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(1, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			
			if (WindowUtils.isTablet(this.getContext())) {
				lineLp.topMargin = 8;
				lineLp.bottomMargin = 8;
				img.setBackgroundColor(Color.parseColor("#dadbdd"));
			}else{
				lineLp.bottomMargin = lineLp.topMargin = this.getContext().getResources().getDimensionPixelSize(R.dimen.phone_public_5px_dp);
				img.setBackgroundColor(this.getContext().getResources().getColor(R.color.phone_color_base));
			} 
			
			
			img.setLayoutParams(lineLp);
			this.addView(img);
		}
		this.tabs.add(tab);
		this.addView(tab);
	}

	public void setTabVisibility(String id, int visibility) {
		if (id !=  null) {
			for (int i = 0; i < this.getChildCount(); i++) {
				View v = this.getChildAt(i);
				if ((v instanceof TabItem) && id.equals(v.getTag())) {
					v.setVisibility(visibility);
					// The divider sits just before its tab; the first tab at index 0 has none.
					if (i - 1 > 0)
						this.getChildAt(i - 1).setVisibility(visibility);
					break;
				}
			}
		}
	}

	public final View findTab(String id) {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			final View v = this.getChildAt(i);
			// Skips dividers and returns the first tab whose tag equals the id, or null.
			if (!(v instanceof TabItem) || !v.getTag().equals(id))
				continue;
			return v;
		}
		return null;
	}

	
	/**
	 * Reapplies the new backgrounds to every existing tab, replacing any phone border drawables.
	 */
	public void setStyle (TabStyle style){
		this.style = style;
		for (int i = 0;i<getChildCount();i++){
			if (!(getChildAt(i) instanceof TabItem))
				continue;
			TabItem tab = (TabItem) getChildAt(i);
			tab.setBackgroundResources(style.selectedBackground, style.buttonBackground);
		}
	}

	interface TabSelectListener {
		public void onTabSelected(TabItem tabitem);
	}

	/**
	 * Click, enable and listener calls are forwarded to the inflated tab_button, so the whole item
	 * acts as that button.
	 */
	static final class TabItem extends LinearLayout implements TabSelectListener {
		private Button button;
		private boolean selected;
		/**
		 * 80 density-scaled pixels; applied as a minimum width on phones only.
		 */
		private static final int minWidth = (int)(80 * OfficeApp.density);
		private Drawable background;
		private Drawable buttonBackground;
		public TabItem(Context context) {
			super(context);
			LayoutInflater.from(getContext()).inflate(WindowUtils.isTablet(this.getContext()) ? R.layout.public_tab_item : R.layout.public_tab_item_phone,
					this, true);
			button = (Button)this.findViewById(R.id.tab_button);
			if(WindowUtils.isPhone(this.getContext())){
				button.setTextColor(getContext().getResources().getColorStateList(R.drawable.phone_public_tab_text_color));
				button.setMinimumWidth(minWidth);
			}
		}

		@Override
		public final boolean performClick() {
			return button.performClick();
		}

		@Override
		public final void setEnabled(boolean enable) {
			super.setEnabled(enable);
			button.setEnabled(enable);
		}

		@Override
		public final void setOnClickListener(View.OnClickListener onclick) {
			button.setOnClickListener(onclick);
		}

		@Override
		public final void setSelected(boolean select) {
			// Only the item's own background shows the selection; the button keeps its background
			// either way.
			if (select) {
				setBackgroundDrawable(background);
				button.setBackgroundDrawable(buttonBackground);
			} else {
				setBackgroundDrawable(null);
				button.setBackgroundDrawable(buttonBackground);
			}
			// Tablets switch text colour directly; phones rely on the button's colour state list
			// through setSelected.
			if(!WindowUtils.isPhone(this.getContext()))
				button.setTextColor(select ? Color.parseColor("#6eb4f3")
						: Color.parseColor("#4e5d6d"));
			else {
				button.setSelected(select);
			}
			selected = select;
		}

		@Override
		public final boolean isSelected() {
			return selected;
		}

		public final void setText(String text) {
			button.setText(text);
		}

		@Override
		public void onTabSelected(TabItem tabitem) {
			// Each tab selects itself only when it is the clicked one, so exactly one ends up
			// selected.
			setSelected(tabitem == this);
		}
		
		/**
		 * Both drawables are shown at once, whatever the current selection, until the next
		 * setSelected.
		 */
		public final void setBackgroundResources(int selectedResId,int buttonResId){
			this.background = getContext().getResources().getDrawable(selectedResId);
			this.buttonBackground = getContext().getResources().getDrawable(buttonResId);
			setBackgroundDrawable(background);
			button.setBackgroundDrawable(buttonBackground);
		}
		
		/**
		 * The item keeps the given background and the button's background is cleared.
		 */
		public final void setBackgrounds(Drawable background, Drawable buttonDrawable){
			this.background = background;
			this.buttonBackground = null;
			setBackgroundDrawable(this.background);
			button.setBackgroundDrawable(buttonBackground);
		}
	}
	
	public static final class TabStyle {
		public int selectedBackground;
		public int buttonBackground;
	}

}
