/*
 * Acts as a LinearLayout that, when its width is only capped by its parent, widens itself to a set
 * fraction of the screen width. The fraction comes from XML attributes, with separate values for
 * portrait and landscape, and onMeasure applies it in a second measuring pass.
 */
package jp.velberia.officekdrive.common.beans;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import jp.velberia.officekdrive.R;

public class WeightedLinearLayout extends LinearLayout {

  private float landscapeMaxRatio;
  private float portraitMaxRatio;

  /**
   * Built this way both ratios stay 0, so onMeasure never widens the layout.
   */
  public WeightedLinearLayout(Context context) {
    super(context);
  }

  public WeightedLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    final TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.WeightedLinearLayout);
    // Indexes 0 and 1 of the styleable are read as the landscape and portrait ratios; a missing
    // value gives 0, which turns widening off.
    landscapeMaxRatio = typedArray.getFloat(0, 0F);
    portraitMaxRatio = typedArray.getFloat(1, 0F);
    typedArray.recycle();
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    boolean changed = false;
    final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
    final int screenWidth = dm.widthPixels;
    final int screenHeight = dm.heightPixels;
    // Orientation is judged from the display size, not the view's; a square display counts as
    // landscape.
    final boolean isPortrait = screenWidth < screenHeight;
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    final int width = getMeasuredWidth();
    final int height = getMeasuredHeight();
    int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    
    float maxRatio = 0.0f;
    if (isPortrait) maxRatio = portraitMaxRatio;
    else maxRatio = landscapeMaxRatio;                    

    // Example: a portrait display 1080 px wide with ratio 0.9 gives 972; content first measured at
    // 600 px under AT_MOST is measured again at exactly 972.
    if (widthMode == MeasureSpec.AT_MOST && maxRatio > 0.0f && width < screenWidth * maxRatio) {
      changed = true;
      newWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(screenWidth * maxRatio), MeasureSpec.EXACTLY);
    }
    
    if (changed) {        
        // The second pass keeps the first pass's height exactly and fixes only the new width.
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }
  }
}
