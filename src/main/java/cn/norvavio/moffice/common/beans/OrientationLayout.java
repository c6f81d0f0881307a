/*
 * Keeps a LinearLayout's child weights and its own width in step with screen orientation. Each
 * child's weight is recorded as the child is added. In landscape every child weight becomes 0 and
 * the layout width becomes WRAP_CONTENT; in portrait the recorded weights and the layout_width
 * saved on first attach come back. onAttachedToWindow saves that width before its first
 * applyOrientation call, and onConfigurationChanged reapplies both on each rotation.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 随屏幕方向调整子控件的权重与自身宽度
 *
 */
public class OrientationLayout extends LinearLayout {
	//初始化默认竖屏显示
	private boolean portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	/**
	 * Weight given to each child when it was added, indexed like the children; null until the
	 * first addView.
	 */
	private List<Float> weights;
	private int savedWidth = 0;
	private boolean widthSaved = false;
	public OrientationLayout(Context context) {
		super(context);
	}
	
	public OrientationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrientationLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Weights are rewritten only when the orientation actually flips, so a repeat call with the
	 * same orientation leaves them alone; the width is reset on every call.
	 */
	private void applyOrientation(Configuration newConfig){
		boolean oldPortrait = portrait;
		
		portrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
		
		//更新控件的权重
		if (portrait != oldPortrait && weights != null) {
			int sz = weights.size();
			
			for (int i = 0; i < sz; i++) {
				LayoutParams lp = (LayoutParams)getChildAt(i).getLayoutParams();
				
				lp.weight = portrait ? weights.get(i) : 0f;
				
			}
		}
		
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		
		if (lp != null) {
			lp.width = portrait ? savedWidth : LayoutParams.WRAP_CONTENT;
		}
	}
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params){
		super.addView(child, index, params);
		if(weights == null){
			weights = new ArrayList<Float>();
		}
		weights.add(((LayoutParams)params).weight);
		// In landscape the recorded weight is kept but zeroed on the child: a child added with
		// weight 1 in landscape gets 1 back after turning to portrait.
		if(!portrait){
			((LayoutParams)params).weight = 0f;
		}
	}
	
	/**
	 * 保存布局的layout_width，用于之后横竖屏切换
	 */
	protected void onAttachedToWindow() {
		// Saved only on first attach and before applyOrientation, which may overwrite the width
		// with WRAP_CONTENT; a later attach in landscape would otherwise save that value instead.
		if (!widthSaved) {
			savedWidth = getLayoutParams().width;
			widthSaved = true;
		}
		
		applyOrientation(getResources().getConfiguration());
		
		super.onAttachedToWindow();
	}

	protected void onConfigurationChanged(Configuration newConfig) {
		applyOrientation(newConfig);
		
		super.onConfigurationChanged(newConfig);
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
	}
}
