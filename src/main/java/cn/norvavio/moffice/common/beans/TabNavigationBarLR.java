/*
 * A two-tab bar with left and right buttons separated by a divider. init picks either the phone
 * layout with PhoneNavigationBarBtn tabs or the other layout with plain Buttons, and every later
 * method branches on that choice. Clicks go through wrappers that call selectTab before the
 * caller's listener, and selectTab keeps the two tabs mutually exclusive. setStyle sets the text
 * and divider colours, and onMeasure gives both tabs one shared width.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.AppEnvironment;
import unnamed.ServerConfig;
import unnamed.StringResourceResolver;
import unnamed.WindowUtils;

public class TabNavigationBarLR extends LinearLayout {
	private Button leftButton;
	private Button rightButton;
	private PhoneNavigationBarBtn phoneLeftButton;
	private PhoneNavigationBarBtn phoneRightButton;
	private View divider;
	private boolean isPhoneStyle;
	private StringResourceResolver resHelper;
	
	/**
	 * Any other style value counts as the non-gray style in setStyle and selectTab.
	 */
	private static final int WHITE_STYLE = 1;
	
	private int style = WHITE_STYLE;
	private int selectedIndex = 0;
	
	public TabNavigationBarLR(Context context) {
		super(context, null);
		init();
	}

	public TabNavigationBarLR(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Only indices 0 and 1 get a wrapper; any other index returns null. The wrapper selects its
	 * tab before forwarding, so the caller's listener already sees the new selection state.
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
		}
		return r;
	}
	
	/**
	 * Indices other than 0 and 1 only update selectedIndex.
	 */
	private void selectTab(int index){
		this.selectedIndex = index;
		if (isPhoneStyle) {
			if(index == 0){
                phoneLeftButton.setSelected(true);
                phoneRightButton.setSelected(false);
			}else if(1 == index){
                phoneLeftButton.setSelected(false);
                phoneRightButton.setSelected(true);
			}
		}else{
			//leftButton 与 rightButton 互斥选择状态
			if(index == 0){
				// In the white style only the backgrounds swap and the buttons' selected flags are
				// left as they are; the other style also sets those flags.
				if (style == WHITE_STYLE) {
					leftButton.setBackgroundResource(resHelper.getStyleId("public_tab_selector_white"));
					rightButton.setBackgroundResource(resHelper.getStyleId("public_item_selected_bg_selector"));
				}else {
					leftButton.setBackgroundResource(resHelper.getStyleId("public_tab_selector_blue"));
					rightButton.setBackgroundResource(resHelper.getStyleId("public_button_color_selector"));
					
					leftButton.setSelected(true);
					rightButton.setSelected(false);
				}
			}else if(1 == index){
				if (style == WHITE_STYLE) {
					leftButton.setBackgroundResource(resHelper.getStyleId("public_item_selected_bg_selector"));
					rightButton.setBackgroundResource(resHelper.getStyleId("public_tab_selector_white"));
				}else {
					leftButton.setBackgroundResource(resHelper.getStyleId("public_button_color_selector"));
					rightButton.setBackgroundResource(resHelper.getStyleId("public_tab_selector_blue"));
					
					leftButton.setSelected(false);
					rightButton.setSelected(true);
				}
			}
		}
	}
	
    private void init() {
        // Decided once here; the fields for the unused layout stay null, so every method must
        // branch on isPhoneStyle.
        isPhoneStyle = WindowUtils.isPhone(getContext());
        resHelper = AppEnvironment.getLoaderW();
        if(isPhoneStyle) {
            LayoutInflater.from(getContext()).inflate(resHelper.getStringId("phone_public_tab_navigation_bar_lr"), this, true);
            phoneLeftButton = (PhoneNavigationBarBtn)findViewById(resHelper.getDrawableId("tab_btn_left"));
            phoneRightButton = (PhoneNavigationBarBtn)findViewById(resHelper.getDrawableId("tab_btn_right"));
        } else {
            LayoutInflater.from(getContext()).inflate(resHelper.getStringId("public_tab_navigation_bar_lr"), this, true);
            leftButton = (Button) findViewById(resHelper.getDrawableId("tab_btn_left"));
            rightButton = (Button) findViewById(resHelper.getDrawableId("tab_btn_right"));
        }
        // setStyle below uses the views found above, so each layout must contain them. No tab is
        // selected here; setButtonPressed or a click does that.
        divider = findViewById(resHelper.getDrawableId("tab_divider"));
        setStyle(WHITE_STYLE);
    }

	public void setButtonPressed(int index) {
		selectTab(index);
	}
	
	public void setLeftButtonOnClickListener(int nameId,
			View.OnClickListener listener) {
		setLeftButtonOnClickListener(getContext().getString(nameId), listener);
	}

	public void setLeftButtonOnClickListener(String name,
			View.OnClickListener listener) {
        // The label is always set; a null listener leaves any earlier click listener in place.
        if (isPhoneStyle) {
            phoneLeftButton.setText(name);
            if (null != listener) {
                phoneLeftButton.setOnClickListener(createTabClickListener(0, listener));
            }
        } else {
            leftButton.setText(name);
			if(null != listener){
                leftButton.setOnClickListener(createTabClickListener(0, listener));
			}
		}
	}
	
	public void setRightButtonOnClickListener(int nameId,
			View.OnClickListener listener) {
		setRightButtonOnClickListener(getContext().getString(nameId), listener);
	}
		
	public void setRightButtonOnClickListener(String name,
			View.OnClickListener listener) {
        if (isPhoneStyle) {
            phoneRightButton.setText(name);
            if (null != listener) {
                phoneRightButton.setOnClickListener(createTabClickListener(1, listener));
            }
        } else {
            rightButton.setText(name);
			if(null != listener){
                rightButton.setOnClickListener(createTabClickListener(1, listener));
			}
		}
	}

	public final View getRightButton() {
	    return isPhoneStyle ? phoneRightButton : rightButton;
	}
	
	/**
	 * The divider is shown or hidden together with the right tab.
	 */
	public final void setRightButtonVisibility(int style, int visibility) {
		this.getRightButton().setVisibility(visibility);
		this.divider.setVisibility(visibility);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Assumes the first child is the LinearLayout that holds both tabs and the divider.
		LinearLayout ll = (LinearLayout)this.getChildAt(0);
		
		int childCount = ll.getChildCount();
		int maxWidth = 0;
		View child;
		int width;
		
		int tabCount = 0;
		
		// Measures every child with this view's specs, and keeps the widest tab width and the tab
		// count, skipping the divider.
		for (int i = 0; i < childCount; i++) {
			child = ll.getChildAt(i);
			
			measureChild(child, widthMeasureSpec,
					heightMeasureSpec);

			if (child != this.divider) {
				width = child.getMeasuredWidth();
				
				maxWidth = (maxWidth < width) ? width : maxWidth;
				
				tabCount++;
			}
		}
		
		// Space left for the tabs after the divider. If the widest tab times the tab count
		// overflows it, each tab gets an equal share: tabs of 200 and 150 with a spec size of 301
		// and a 1-pixel divider give mw 300, and 400 > 300, so both tabs become 150. A zero or
		// negative mw leaves the widest width as is.
		int mw = MeasureSpec.getSize(widthMeasureSpec) - this.divider.getMeasuredWidth();

		if (mw > 0 && maxWidth * tabCount > mw) {
			maxWidth = mw / tabCount;
		}
		
		// The chosen width and full height are written into each tab's layout params before
		// super.onMeasure, which then measures the tabs with them.
		for (int i = 0; i < childCount; i++) {
			child = ll.getChildAt(i);
			
			if(child != this.divider){
				((LinearLayout.LayoutParams)child.getLayoutParams()).
					height = LayoutParams.MATCH_PARENT;
				((LinearLayout.LayoutParams)child.getLayoutParams()).
					width = maxWidth;
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setStyle(int style) {
		setStyle(style, ServerConfig.AppId.appID_writer);
	}
	
	/**
	 * Only WHITE_STYLE is gray. The style field is stored for later selectTab calls; backgrounds
	 * set by an earlier selectTab are not redone here.
	 */
	public void setStyle(int style, ServerConfig.AppId appId) {
        boolean gray = false;
        this.style = style;
        if (this.style == WHITE_STYLE) {
            gray = true;
        }
        // On phone the divider gets the same colour in both styles, and the text colour is set
        // only for gray; in the other style the text is coloured by
        // PhoneNavigationBarBtn.setSelected when that is called.
        if (isPhoneStyle) {
            phoneLeftButton.setGrayAndAppId(gray, appId);
            phoneRightButton.setGrayAndAppId(gray, appId);
            divider.setBackgroundColor(0x1a000000);
            // 手机分割线的颜色
            if (gray) {
                ColorStateList colorStateList = this.getResources().getColorStateList(resHelper.getStyleId("public_tab_style_gray_text_selector"));
                phoneLeftButton.setGrayTextColor(colorStateList);
                phoneRightButton.setGrayTextColor(colorStateList);
            }
        } else {
            if (gray) {
                ColorStateList colorStateList = this.getResources().getColorStateList(resHelper.getStyleId("public_tab_style_gray_text_selector"));
                leftButton.setTextColor(colorStateList);
                rightButton.setTextColor(colorStateList);
                divider.setBackgroundColor(0xffffffff);
            } else {
                ColorStateList colorStateList = this.getResources().getColorStateList(resHelper.getStyleId("public_tab_style_light_text_selector"));
                divider.setBackgroundColor(0xffaab5c0);
                leftButton.setTextColor(colorStateList);
                rightButton.setTextColor(colorStateList);
            }
        }
    }
}
