/*
 * Builds a three-button tab bar from an inflated layout and highlights one button at a time. init
 * inflates the layout into this view and looks up the buttons, so every other method expects them
 * to be non-null. Click listeners installed through the set...OnClickListener methods go through
 * createTabClickListener, which calls selectTab and then the caller's listener. setButtonPressed
 * reaches selectTab directly and fires no listener, while the style chosen by setStyle decides
 * whether selectTab changes only backgrounds or text colors too.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.AppEnvironment;
import unnamed.StringResourceResolver;

/**
 * Three-tab bar. The indexes are 0 for left, 1 for right and 2 for center.
 */
public class TabNavigationThreeBars extends LinearLayout {
		private Button leftButton;
		private Button rightButton;
		private Button centerButton;
		private StringResourceResolver resHelper;
		
		/**
		 * This is the only style value selectTab tests, so every other value takes the blue
		 * branch.
		 */
		private static final int WHITE_STYLE = 1;
		
		/**
		 * Starts at WHITE_STYLE, but init replaces it with 2 before any tab is selected.
		 */
		private int style = WHITE_STYLE;
		/**
		 * Holds the last index passed to selectTab, including values outside 0 to 2.
		 */
		private int selectedIndex = 0;

		public TabNavigationThreeBars(Context context) {
			super(context, null);
			init();
		}
		
		public TabNavigationThreeBars(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}
		
		/**
		 * Selects the tab before calling the caller's listener. Returns null for an index outside
		 * 0 to 2.
		 */
		private View.OnClickListener createTabClickListener(final int index,final  View.OnClickListener listener){
			OnClickListener r = null;
			if (index == 0) {
				r = new OnClickListener() {
					public final void onClick(View v) {
						selectTab(0);
						if(null != listener){
							listener.onClick(v);
						}
					}
				};
			}else if(1 == index){
				r = new OnClickListener() {
					public final void onClick(View v) {
						selectTab(1);
						if(null != listener){
							listener.onClick(v);
						}
					}
				};
			}else if(2 == index){
				r = new OnClickListener() {
					public final void onClick(View v) {
						selectTab(2);
						if(null != listener){
							listener.onClick(v);
						}
					}
				};
			}
			return r;
		}
		
		/**
		 * White style only swaps backgrounds. Other styles also set text colors, 0xff6eb4f3 for
		 * the selected tab and 0xff4e5d6d for the rest, replacing any earlier text color.
		 */
		protected final void selectTab(int index){
			// Stored first, so an index outside 0 to 2 is still recorded while no button changes.
			this.selectedIndex= index;
			//三个按钮互斥选择状态
			if(index == 0){
				if (style == WHITE_STYLE) {
					leftButton.setBackgroundResource(resHelper.getStyleId("public_tab_selector_white"));
					rightButton.setBackgroundResource(resHelper.getStyleId("public_item_selected_bg_selector"));
					centerButton.setBackgroundResource(resHelper.getStyleId("public_item_selected_bg_selector"));
				}else {
					leftButton.setBackgroundResource(resHelper.getStyleId("public_tab_selector_blue"));
					rightButton.setBackgroundResource(resHelper.getStyleId("public_button_color_selector"));
					centerButton.setBackgroundResource(resHelper.getStyleId("public_button_color_selector"));
					// In this branch the selected text color overrides the gray from setStyle, so
					// selectTab(0) after setStyle(2) gives the left text 0xff6eb4f3 and keeps the
					// other two at 0xff4e5d6d.
					leftButton.setTextColor(0xff6eb4f3);
					rightButton.setTextColor(0xff4e5d6d);
					centerButton.setTextColor(0xff4e5d6d);
				}
			}else if(1 == index){
				if (style == WHITE_STYLE) {
					leftButton.setBackgroundResource(resHelper.getStyleId("public_item_selected_bg_selector"));
					rightButton.setBackgroundResource(resHelper.getStyleId("public_tab_selector_white"));
					centerButton.setBackgroundResource(resHelper.getStyleId("public_item_selected_bg_selector"));
				}else {
					leftButton.setBackgroundResource(resHelper.getStyleId("public_button_color_selector"));
					rightButton.setBackgroundResource(resHelper.getStyleId("public_tab_selector_blue"));
					centerButton.setBackgroundResource(resHelper.getStyleId("public_button_color_selector"));
					leftButton.setTextColor(0xff4e5d6d);
					rightButton.setTextColor(0xff6eb4f3);
					centerButton.setTextColor(0xff4e5d6d);
				}
			}else if(2 == index){
				if (style == WHITE_STYLE) {
					centerButton.setBackgroundResource(resHelper.getStyleId("public_tab_selector_white"));
					leftButton.setBackgroundResource(resHelper.getStyleId("public_item_selected_bg_selector"));
					rightButton.setBackgroundResource(resHelper.getStyleId("public_item_selected_bg_selector"));
				}else {
					centerButton.setBackgroundResource(resHelper.getStyleId("public_tab_selector_blue"));
					leftButton.setBackgroundResource(resHelper.getStyleId("public_button_color_selector"));
					rightButton.setBackgroundResource(resHelper.getStyleId("public_button_color_selector"));
					leftButton.setTextColor(0xff4e5d6d);
					centerButton.setTextColor(0xff6eb4f3);
					rightButton.setTextColor(0xff4e5d6d);
				}
			}
		}
		
		private void init() {
			// The resolver must exist before inflation, because every resource id below and in
			// selectTab comes from it.
			resHelper = AppEnvironment.getLoaderW();
			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			// Passing this view with true attaches the inflated buttons as children, which lets
			// the findViewById calls below find them.
			inflater.inflate(resHelper.getStringId("public_tab_navigation_three_bars"), this, true);
			
			// The casts expect the views behind these ids to be Buttons, and a null result would
			// make setStyle(2) below throw.
			leftButton = (Button)findViewById(resHelper.getDrawableId("three_tabs_btn_left"));
			centerButton = (Button)findViewById(resHelper.getDrawableId("three_tabs_btn_center"));
			rightButton = (Button)findViewById(resHelper.getDrawableId("three_tabs_btn_right"));
			
			// Starts with style 2, not WHITE_STYLE, so the blue selectors and text colors apply by
			// default.
			setStyle(2);
		}

		/**
		 * Highlights a tab without running its click listener, so setButtonPressed(2) highlights
		 * the center button and nothing else happens.
		 */
		public void setButtonPressed(int index) {
			selectTab(index);
		}
		
		public void setLeftButtonOnClickListener(int nameId,
				View.OnClickListener listener) {
			// Resolves the string id through the context and hands off to the String overload.
			setLeftButtonOnClickListener(getContext().getString(nameId), listener);
		}
		
		public void setCenterButtonOnClickListener(int nameId,
				View.OnClickListener listener) {
			setCenterButtonOnClickListener(getContext().getString(nameId), listener);
		}
		
		public void setCenterButtonOnClickListener(String name,
				View.OnClickListener listener) {
			centerButton.setText(name);
			// With a null listener only the text changes, and any click listener set earlier stays
			// on the button.
			if(null != listener){
				// The center tab reports index 2.
				centerButton.setOnClickListener(createTabClickListener(2, listener));
			}
			
		}

		public void setLeftButtonOnClickListener(String name,
				View.OnClickListener listener) {
			leftButton.setText(name);
			if(null != listener){
				// With index 0, a click highlights the left tab before the caller's listener runs.
				leftButton.setOnClickListener(createTabClickListener(0, listener));
			}
		}
		
		public void setRightButtonOnClickListener(int nameId,
				View.OnClickListener listener) {
			setRightButtonOnClickListener(getContext().getString(nameId), listener);
		}
		
		public void setRightButtonOnClickListener(String name,
				View.OnClickListener listener) {
			rightButton.setText(name);
			if(null != listener){
				// The right tab reports index 1.
				rightButton.setOnClickListener(createTabClickListener(1, listener));
			}
		}
		
		/**
		 * Each button looks up the same color resource separately. In the non-white style the next
		 * selectTab overwrites these colors with fixed values, but in the white style they stay.
		 */
		public void setItemTextSelector(int resId) {
		    leftButton.setTextColor(getContext().getResources().getColorStateList(resId));
		    rightButton.setTextColor(getContext().getResources().getColorStateList(resId));
		    centerButton.setTextColor(getContext().getResources().getColorStateList(resId));
		}
		
		public void setItemBackgroundSelector(int resId) {
		    // The next selectTab call replaces these backgrounds.
		    leftButton.setBackgroundResource(resId);
            rightButton.setBackgroundResource(resId);
            centerButton.setBackgroundResource(resId);
		}
		
		/**
		 * Style 1 gives white text and any other value gives gray text. Backgrounds keep their
		 * look until the next selectTab call.
		 */
		public void setStyle(int style) {
			// The value is stored before the text colors change, so the next selectTab picks its
			// branch from it.
			this.style = style;
			
			switch (this.style) {
			case 1:
				leftButton.setTextColor(Color.WHITE);
				rightButton.setTextColor(Color.WHITE);
				centerButton.setTextColor(Color.WHITE);
				break;
			default:
				leftButton.setTextColor(0xff4e5d6d);
				rightButton.setTextColor(0xff4e5d6d);
				centerButton.setTextColor(0xff4e5d6d);
				break;
			}
		}
}
