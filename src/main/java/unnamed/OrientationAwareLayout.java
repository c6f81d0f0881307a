/*
 * Fits a container and two side views to the orientation when shown, and again on each orientation
 * change while registered with an ActivityController context. When useCompactLayout is true
 * (WindowUtils.isTablet), landscape shows both side views at 6% of the visible width, optionally
 * pads the container by 10% and reports the sizes to onLayoutChanged; portrait hides the side
 * views. Otherwise applyPadding receives a margin of 18% of the width in landscape, or 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import cn.norvavio.moffice.common.beans.ActivityController;

public class OrientationAwareLayout
  implements ActivityController.OrientationChangeListener
{
  protected Context mContext;
  protected View container;
  protected View leftView;
  protected View rightView;
  protected boolean useCompactLayout;
  public boolean paddingEnabled;
  private Rect displayFrame = new Rect();

  public OrientationAwareLayout(Context paramContext, View paramView1, View paramView2, View paramView3)
  {
    mContext = paramContext;
    container = paramView1;
    leftView = paramView2;
    rightView = paramView3;
    useCompactLayout = WindowUtils.isTablet(paramContext);
  }

  /**
   * Example: a 1280 px visible frame in landscape gives 76 px side views and 128 px padding in the
   * compact branch, or 230 px padding in the other branch.
   */
  private void layoutForOrientation(boolean paramBoolean)
  {
    if (useCompactLayout)
    {
      container.getWindowVisibleDisplayFrame(displayFrame);
      int i = displayFrame.height();
      int j = displayFrame.width();
      if (paramBoolean)
      {
        leftView.setVisibility(View.VISIBLE);
        rightView.setVisibility(View.VISIBLE);

        int k = (int)(j * 0.06);
        leftView.getLayoutParams().width = k;
        rightView.getLayoutParams().width = k;
        if (paddingEnabled)
        {
	  int n;
	  if (paramBoolean)
	    n = (int)(j * 0.1);
	  else
	    n = 0;
           container.setPadding(n, 0, n, 0);
        }

        onLayoutChanged(paramBoolean, j, i, k);
      }
      else
      {
        leftView.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        if (paddingEnabled)
          container.setPadding(0, 0, 0, 0);
        onLayoutChanged(paramBoolean, j, i, 0);
      }
    }
    else
    {
      container.getWindowVisibleDisplayFrame(displayFrame);
      int l = displayFrame.height();
      int i1 = displayFrame.width();

      int m = 0;
      if (paramBoolean)
        m = (int)(i1 * 0.18);

      applyPadding(paramBoolean, i1, l, m);
    }
  }

  public final boolean isLandscape()
  {
    // 2 is Configuration.ORIENTATION_LANDSCAPE.
    return 2 == mContext.getResources().getConfiguration().orientation;
  }

  protected void onLayoutChanged(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  /**
   * By default the margin becomes equal left and right padding; subclasses may override this.
   */
  protected void applyPadding(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3)
  {
    container.setPadding(paramInt3, 0, paramInt3, 0);
  }

  public void didOrientationChanged(int paramInt)
  {
    // paramInt is compared with 2, the landscape orientation value.
    layoutForOrientation(paramInt == 2);
  }

  public final void dismiss()
  {
   // Only unregisters; visibility and padding already applied stay as they are.
   if (mContext instanceof ActivityController)
      ((ActivityController)mContext).removeOrientationListener(this);
  }

  public final void show()
  {
    if (mContext instanceof ActivityController)
      ((ActivityController)mContext).addOrientationListener(this);
    
    // Posting defers the work so the visible frame is read after the pending layout pass.
    container.post(new Runnable()
    {
      public final void run()
      {
        layoutForOrientation(isLandscape());
      }
    });
  }

  public void willOrientationChanged(int paramInt)
  {
  }
}
