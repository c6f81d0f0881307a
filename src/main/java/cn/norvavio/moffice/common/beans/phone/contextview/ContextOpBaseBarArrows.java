/*
 * An arrow image that keeps its picture and the rollNext flag in step when changed through
 * setLeftArrow or setRightArrow. Each of these two methods sets the flag and then loads the
 * matching resource. The resource ids come from the AppEnvironment resolver on every call.
 */
package cn.norvavio.moffice.common.beans.phone.contextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.AppEnvironment;
import unnamed.StringResourceResolver;

/**
 * 继承自ImageView， 用来显示文字选择时底部ContextMenu下的左右箭头。 该类控制了箭头状态（左/右）， 箭头资源。
 */
public class ContextOpBaseBarArrows extends ImageView {

	/**
	 * 当前箭头是否朝向右侧（next）
	 */
	private boolean rollNext;
	
	public ContextOpBaseBarArrows(Context context, AttributeSet attrs) {
		super(context, attrs);
		StringResourceResolver loaderW = AppEnvironment.getLoaderW();
		
		// The XML constructor clears the background so only the arrow image is drawn.
		setBackgroundDrawable(null);
        setImageResource(loaderW.getStyleId("phone_public_context_right_arrow"));
	}
	
	public ContextOpBaseBarArrows(Context ctx){
		super(ctx);
		StringResourceResolver loaderW = AppEnvironment.getLoaderW();
		
		setImageResource(loaderW.getStyleId("phone_public_context_right_arrow"));
	}
	
	/**
	 * 将箭头设置为朝左
	 */
	public final void setLeftArrow() {
		// false means the next click scrolls back toward the start.
		this.setRollNext(false);
		StringResourceResolver loaderW = AppEnvironment.getLoaderW();
		
		setImageResource(loaderW.getStyleId("phone_public_context_left_arrow"));
	}

	/**
	 * 将箭头设置为朝右
	 */
	public final void setRightArrow() {
		// true means the next click scrolls forward toward the end.
		this.setRollNext(true);
		StringResourceResolver loaderW = AppEnvironment.getLoaderW();
		
		setImageResource(loaderW.getStyleId("phone_public_context_right_arrow"));
	}

	/**
	 * 当前是否指向右/next
	 * 
	 * @return 当前是否指向右/next
	 */
	public final boolean isRollNext() {
		return rollNext;
	}

    /**
     * Changes only the flag and not the picture; setLeftArrow and setRightArrow keep the two
     * matched.
     */
    public void setRollNext(boolean rollNext) {
        this.rollNext = rollNext;
    }
}
