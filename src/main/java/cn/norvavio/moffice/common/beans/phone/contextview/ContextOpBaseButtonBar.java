/*
 * Hosts a horizontally scrolling strip of buttons separated by 1-pixel lines. The strip is
 * inflated on its own and attached to this layout only when content is set. The constructor
 * derives a width cap of 80% of the screen's shorter side. fitScrollWidth measures the strip's
 * natural width and clamps it to that cap. updateButtonVisibility keeps separators in step with
 * the visibility of their buttons and runs again on every size change. scrollForward and
 * scrollBackward move by 90% of this view's width and report whether the move reaches an end,
 * which the owning bar uses to flip its arrow.
 */
package cn.norvavio.moffice.common.beans.phone.contextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.EditScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppEnvironment;
import unnamed.StringResourceResolver;

/**
 * 包含按钮区域， Scrollview和Scrollview内线性布局区域。 长度超出时点击底部的箭头会横向滚动本区域。
 */
public class ContextOpBaseButtonBar extends LinearLayout {

	public EditScrollView scroll_view;
	public LinearLayout content_layout;
	/**
	 * Example: on a 1080x1920 screen the shorter side is 1080, so maxwidth is (int)(1080 * 0.8) =
	 * 864.
	 */
	public final int maxwidth;//ScrollView 的宽度不得大于屏幕短边的 0.8

	final private int separatorColor = 0xff505050;

	/**
	 * Inflated without a parent; setList or setContentView adds it to this layout, so the scroll
	 * view exists but is not shown until one of them runs. The two attach the same view, so only
	 * one of them may be called, and only once.
	 */
	private View content;

	public ContextOpBaseButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		StringResourceResolver loaderW = AppEnvironment.getLoaderW();

		//获取当前屏幕宽度和高度， 取较小值的0.8
		int width = this.getContext().getResources().getDisplayMetrics().widthPixels;
		int height = this.getContext().getResources().getDisplayMetrics().heightPixels;
		// Uses the shorter side, so the cap stays the same in portrait and landscape.
		width = width > height ? height : width;
		
		maxwidth = (int) ((float) width * 0.8f);
		
		//构建
		content = LayoutInflater.from(context).inflate(
				loaderW.getStringId("phone_public_op_base_buttonbar"), null);
		scroll_view = (EditScrollView) content.findViewById(loaderW.getDrawableId("base_buttonbar_scrollView"));
		content_layout = (LinearLayout) content.findViewById(loaderW.getDrawableId("base_buttonbar_layout"));

		//设置一些属性
       scroll_view.setHorizontalFadingEdgeEnabled(true);//控制横向滚动是否渐变
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		//当w变化的时候
		this.updateButtonVisibility();
	}

	/**
	 * 更新分隔线可视性：隐藏第一个可见按钮之前的所有子View，其后每条分隔线与它后面的按钮保持一致
	 */
	public final void updateButtonVisibility() {
		// A single child has no separators to adjust.
		int count = this.content_layout.getChildCount();
		if(count==1) return;
		// i counts the leading children, hidden buttons and separators alike, before the first
		// visible button; all of them are hidden at the end.
		int i = 0;
		boolean visible = false;
		
        for (int j = 0; j< this.content_layout.getChildCount(); j++) {
			if (visible == false) {
				if (this.content_layout.getChildAt(j) instanceof Button) {
					if (this.content_layout.getChildAt(j).getVisibility() == View.VISIBLE) {
						visible = true;
					}else{
						i++;
					}
				}else{
					i++;
				}
			}else {
				// After the first visible button, each child just before a button takes that
				// button's visibility. Example: B1 visible, L1, B2 gone, L2, B3 visible; L1
				// becomes GONE and L2 VISIBLE, leaving one line between B1 and B3.
				if(this.content_layout.getChildAt(j) instanceof Button)
					this.content_layout.getChildAt(j - 1).setVisibility(this.content_layout.getChildAt(j).getVisibility());
			}
		}
		
		// Hides the counted leading children so the strip never starts with a separator. Example:
		// B1 gone, L1, B2 visible gives i = 2, hiding B1 and L1.
		for (int j = 0; j < i; j++) {
			this.content_layout.getChildAt(j).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 向后滚动本控件宽度的0.9，返回是否已滚到末尾
	 */
	public final boolean scrollForward() {
		
		// Example: a width of 500 gives x = 450, truncated toward zero.
		int x = (int) (getWidth() * 0.9f);
		
		 scroll_view.smoothScrollBy(x, 0);
		// Adds x to the current offset to predict where the scroll ends; true means the right end
		// of the content is reached or passed.
		if(x+scroll_view.getScrollX()+scroll_view.getWidth()>=scroll_view.computeHorizontalScrollRange())
            return true;
        return false;
	}

	/**
	 * 向前滚动本控件宽度的0.9，返回是否已滚到开头
	 */
	public final boolean scrollBackward() {
		
		// Negative so smoothScrollBy moves toward the start.
		int x = -(int) (getWidth() * 0.9f);
		
		scroll_view.smoothScrollBy(x, 0);
		// true when the predicted offset reaches or passes 0, the left end.
		if(x+scroll_view.getScrollX()<=0)
            return true;
        return false;
	}
	
	/**
	 * 针对内容区域调整Scrollview的宽度,返回是否达到最大值
	 */
	public final boolean fitScrollWidth() {
		final int maxWidth = maxwidth;
		
		boolean ismax = false;
		
		// Reset to WRAP_CONTENT first, so an earlier clamp to the cap does not limit the new
		// measurement.
		scroll_view.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
		// Passing the UNSPECIFIED constant as the whole spec gives size 0 with no limit, so the
		// measured width is the content's natural width.
		scroll_view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		
		// Only the layout params change, and the width takes effect at the next layout. Example:
		// content 1000 with cap 864 sets the width to 864 and returns true.
		if(scroll_view.getMeasuredWidth()>maxWidth){
			scroll_view.getLayoutParams().width = maxWidth;
			ismax = true;
		}
		
		return ismax;
	}

	public void setOnScrollChangeListener(EditScrollView.OnEditScrollChangedListener listener) {
		scroll_view.setOnEditScrollChangedListener(listener);
	}
	
	//设置scrollView的视图
	public void setContentView(View view){
		// Adds the view to the strip, sizes the strip for it, then attaches the inflated content
		// to this layout.
		content_layout.addView(view);
		fitScrollWidth();
        addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * Replaced by the caller's list in setList; the reference is stored as given.
	 */
	private List<Button> list = new ArrayList<Button>();
	
	//设置scrollView的按钮列表
	public void setList(List<Button> a_list){
		list = a_list;
		StringResourceResolver loaderW = AppEnvironment.getLoaderW();
		
		 // 添加list的button
        int contentSpaceSize = this.getContext().getResources()
                .getDimensionPixelSize(loaderW.getLayoutId("phone_public_context_bar_line_margin_v"));
        int itemscount = list.size();
        for (int i = 0; i < itemscount; i++) {
            // 在按钮之间添加分隔线, 第一个按钮前不需要分隔线
            if(i>0 && i<=itemscount-1) {
	            View line = new ImageView(this.getContext());
	            line.setBackgroundColor(separatorColor);
	            // 1 px wide and full height, inset top and bottom by the margin from resources,
	            // and centred.
	            LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(1,
	                    LayoutParams.MATCH_PARENT);
	            lineparams.width = 1;
	            lineparams.setMargins(0, contentSpaceSize, 0, contentSpaceSize);
	            lineparams.gravity = Gravity.CENTER;
	            line.setLayoutParams(lineparams);
	            content_layout.addView(line);
            }

            content_layout.addView(list.get(i));
        }
        
        // Sized after all buttons are added, so the measurement sees the whole strip.
        fitScrollWidth();
        addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * 设置ScrollView的宽度
	 * @param width - 要设置的width
	 */
	public void setScrollViewWidth(int width){
	    // Sets the width as given, bypassing the cap that fitScrollWidth applies, then re-syncs
	    // the separators.
	    scroll_view.getLayoutParams().width = width;
	    this.updateButtonVisibility();
	}
	
	/**
	 * 最终的button，加入了高亮显示
	 */
	public static class BarItem_button extends Button {

		/**
		 * Resource values read once in the constructor.
		 */
		private final int background;
		private final int text_color;
		private final int text_size;

		private final int item_min_width;
		private final int item_height;

		/**
		 * Reads height, minimum width, text size, colour, background and padding from resources.
		 * Width is WRAP_CONTENT but at least item_min_width, and height is MATCH_PARENT, so each
		 * button fills the strip's height.
		 */
		public BarItem_button(Context ctx) {
			super(ctx);
			StringResourceResolver loaderW = AppEnvironment.getLoaderW();
			
			//构造函数初始化主要是从XML资源里面读取尺寸、颜色和背景
			item_height = ctx.getResources().getDimensionPixelSize(
					loaderW.getLayoutId("phone_public_context_bar_item_height"));
			item_min_width = ctx.getResources().getDimensionPixelSize(
					loaderW.getLayoutId("phone_public_context_bar_item_width"));
			text_size = ctx.getResources().getDimensionPixelSize(loaderW.getLayoutId("phone_public_context_bar_text_size"));
			text_color = ctx.getResources().getColor(loaderW.getIdId("phone_public_context_bar_text_color"));
			background = loaderW.getStyleId("phone_public_context_op_bar_item_selector");

			setTextColor(text_color);
            // COMPLEX_UNIT_PX because getDimensionPixelSize already converted the size to pixels;
            // the default unit would scale it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
			setBackgroundResource(background);

			int padding_hor = ctx.getResources().getDimensionPixelSize(
					loaderW.getLayoutId("phone_public_context_bar_item_padding_h"));
			int padding_ver = ctx.getResources().getDimensionPixelSize(
					loaderW.getLayoutId("phone_public_context_bar_item_padding_v"));
			this.setPadding(padding_hor, padding_ver, padding_hor, padding_ver);

			LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			this.setMinWidth(item_min_width);
			this.setMinHeight(item_height);
			this.setLayoutParams(lineparams);
        }
        
        /**
         * 对于按键的特殊处理: 只处理返回键
         * @see android.view.View#onKeyDown(int, KeyEvent)
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Only the back key reaches Button's default key handling; every other key is reported
            // as unhandled without invoking that handling.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return super.onKeyDown(keyCode, event);
                default:
                    break;
            }
            return false;
        }
    }
}
