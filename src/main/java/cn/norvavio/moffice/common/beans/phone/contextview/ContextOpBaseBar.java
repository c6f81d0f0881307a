/*
 * Builds a horizontal operation bar from an inflated layout: a scrollable button strip plus an
 * arrow image whose parent view acts as the click target. Each constructor fills the strip, either
 * with a list of buttons or with a single content view. It then makes this bar the click listener
 * of the arrow's parent and re-syncs the arrow direction whenever a scroll finishes. refreshBar
 * decides whether the arrow area appears at all, so it belongs after the content is in place.
 * onClick and updateArrowState keep the arrow direction matched to the strip's scroll position.
 */
package cn.norvavio.moffice.common.beans.phone.contextview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.EditScrollView;

import java.util.List;

import unnamed.AppEnvironment;
import unnamed.StringResourceResolver;

public class ContextOpBaseBar extends LinearLayout implements
        View.OnClickListener, View.OnTouchListener {

    /**
     * Arrow image shared with onClick; its current direction decides which way the next click
     * scrolls.
     */
    public ContextOpBaseBarArrows arrows;

    private ContextOpBaseButtonBar buttonBar;

    public ContextOpBaseBar(Context ctx, List<Button> buttons) {
		super(ctx);
		StringResourceResolver loaderW = AppEnvironment.getLoaderW();

		// Inflated with attachToRoot true, so the inflated children belong to this bar and the
		// findViewById calls below can locate them.
		LayoutInflater.from(ctx).inflate(loaderW.getStringId("phone_public_op_base_bar"), this, true);

		//初始化按钮区域  
		buttonBar = (ContextOpBaseButtonBar) findViewById(loaderW.getDrawableId("btnsbar"));
		// Inserts separators between the buttons, caps the scroll view at its maximum width and
		// attaches the strip's content to the strip.
		buttonBar.setList(buttons);
        
        //初始化箭头  
        arrows = (ContextOpBaseBarArrows) findViewById(loaderW.getDrawableId("arrow"));
        ((View) arrows.getParent()).setOnClickListener(this);
        
        // Arrow state is re-derived only after a scroll settles, so finger swipes flip the arrow
        // as well as arrow clicks do.
        buttonBar.scroll_view.setScrollFinishListener(new EditScrollView.ScrollFinishListener() {
            @Override
            public final void onScrollFinished() {
                updateArrowState();
            }
        });
    }

    public ContextOpBaseBar(Context ctx, View view) {
        super(ctx);
        StringResourceResolver loaderW = AppEnvironment.getLoaderW();
        
        LayoutInflater
                .from(ctx)
                .inflate(
                		loaderW.getStringId("phone_public_op_base_bar"),
                        this, true);
        
        //初始化按钮区域  
        buttonBar = (ContextOpBaseButtonBar) findViewById(loaderW.getDrawableId("btnsbar"));
        buttonBar.setContentView(view);
        
        //初始化箭头  
        arrows = (ContextOpBaseBarArrows) findViewById(loaderW.getDrawableId("arrow"));
        ((View) arrows.getParent()).setOnClickListener(this);
        
        buttonBar.scroll_view.setScrollFinishListener(new EditScrollView.ScrollFinishListener() {
            @Override
            public final void onScrollFinished() {
                updateArrowState();
            }
        });
    }
    
    /**
     * 当ButtonBar有滚动， 调用此函数刷新左右箭头
     */
    private void updateArrowState() {
        // At offset 0 the arrow points right; when the visible window reaches the range end it
        // points left; otherwise the direction is left unchanged. Example: scrollX 200, width 300
        // and range 500 give 500 >= 500, so the arrow turns left.
        if (buttonBar.scroll_view.getScrollX() == 0) {
            arrows.setRightArrow();
        }else if(buttonBar.scroll_view.getScrollX() + buttonBar.scroll_view.getWidth() >= buttonBar.scroll_view.computeHorizontalScrollRange()){
            arrows.setLeftArrow();
        }
    }

    /**
     * 根据内容宽度是否超过最大宽度决定是否显示箭头，并刷新分隔线可视性和箭头方向
     */
    public final void refreshBar(){
        // fitScrollWidth returns true only when the content is wider than the strip's cap, that is
        // when scrolling is possible, so the arrow area is shown only then and removed from layout
        // otherwise.
        if (buttonBar.fitScrollWidth()){
            ((View) arrows.getParent()).setVisibility(View.VISIBLE);
        }else{
            ((View) arrows.getParent()).setVisibility(View.GONE);
        }
        
        buttonBar.updateButtonVisibility();
        updateArrowState();
    }
    
    @Override
    public void onClick(View v) {
        // Only clicks on the arrow's parent are handled. The arrow direction picks the scroll
        // direction, and the arrow flips only when that scroll is predicted to reach the matching
        // end.
        if (v == arrows.getParent()) {
            if (arrows.isRollNext()) {
                if (buttonBar.scrollForward()) {
                    arrows.setLeftArrow();
                }
            } else {
                if (buttonBar.scrollBackward()) {
                    arrows.setRightArrow();
                }
            }
        }
    }

    /**
     * Returns false for every touch, so no event is consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
