/*
 * Pairs two popup windows tied to one anchor view, one holding a trigger view and one holding a
 * menu view. Tapping the trigger hides the keyboard, resets the listener and swaps the trigger
 * icon to a close image. It then shows the menu below the trigger and calls update, which measures
 * the menu and moves it left or above when it would leave the screen. Dismissing the menu restores
 * the open icon, and dismissing the trigger popup removes this helper from the activity's
 * orientation listeners. Orientation changes ask the listener to refresh the layout.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.norvavio.moffice.common.beans.ActivityController;

public final class MenuPopupHelper
  implements ActivityController.OrientationChangeListener
{
  public Context mContext;
  public final View anchorView;
  final View menuView;
  public final View triggerView;
  MenuListener menuListener;
  public PopupWindow triggerPopup;
  public PopupWindow menuPopup;
  /**
   * Entered in dp and scaled by display density at the end of the constructor, so 9 becomes 27 at
   * density 3.
   */
  public int verticalOverlap = 9;
  public int horizontalOverlap = 0;
  public int menuWidth;
  public int offsetX;
  public int offsetY;
  public boolean keepOpen;
  public boolean wasShown;
  public boolean useCloseIcon;

  /**
   * paramView1 is the anchor, paramView2 the trigger and paramView3 the menu.
   */
  public MenuPopupHelper(View paramView1, View paramView2, View paramView3, boolean paramBoolean, MenuListener paramRefreshListener)
  {
    anchorView = paramView1;
    menuView = paramView3;
    triggerView = paramView2;
    useCloseIcon = paramBoolean;
    menuListener = paramRefreshListener;
    mContext = anchorView.getContext();
    triggerPopup = new PopupWindow(mContext);
    menuPopup = new PopupWindow(mContext);

    triggerPopup.setContentView(paramView2);
    menuPopup.setContentView(paramView3);
    paramView2.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramView)
      {
        WindowUtils.hideSoftKeyboardQuietly(anchorView);
        menuListener.reset();
        if ((triggerView instanceof ImageView))
        {
          ImageView localImageView = (ImageView)triggerView;
          StringResourceResolver localStringResourceResolver = AppEnvironment.getLoaderW();
          if (useCloseIcon)
	  {
            localImageView.setImageResource(localStringResourceResolver.getStyleId("public_choose_menu_close"));
	  }
          else
          {
            // Without the close icon the menu sits flush against the trigger, and these zeros
            // remain for later updates.
            horizontalOverlap = 0;
            verticalOverlap = 0;
            localImageView.setImageResource(localStringResourceResolver.getStyleId("phone_public_choosemenu_close_selector"));
          }
        }

        // Gravity 0 places the menu at window coordinates, with its top raised by verticalOverlap
        // from the trigger's bottom. update then refines the position from the trigger's on-screen
        // location.
        menuPopup.showAtLocation(anchorView, 0, offsetX + horizontalOverlap, offsetY + triggerView.getHeight() - verticalOverlap);
        update();
      }
    });
    triggerPopup.setWidth(-2);
    triggerPopup.setHeight(-2);
    menuPopup.setWidth(-2);
    menuPopup.setHeight(-2);
    triggerPopup.setOutsideTouchable(true);
    menuPopup.setOutsideTouchable(true);
    triggerPopup.setTouchable(true);
    menuPopup.setTouchable(true);
    // A non-null background is what lets touches outside the popups dismiss them.
    triggerPopup.setBackgroundDrawable(new BitmapDrawable());
    menuPopup.setBackgroundDrawable(new BitmapDrawable());
    triggerPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      public final void onDismiss()
      {
        if (mContext instanceof ActivityController)
          ((ActivityController)mContext).removeOrientationListener(MenuPopupHelper.this);
      }
    });
    menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
    {
      public final void onDismiss()
      {
        if ((triggerView instanceof ImageView))
        {
          ImageView localImageView = (ImageView)triggerView;
          StringResourceResolver localStringResourceResolver = AppEnvironment.getLoaderW();
          if (!useCloseIcon)
          {
            localImageView.setImageResource(localStringResourceResolver.getStyleId("phone_public_choose_paste"));
          }

          else
          {
            localImageView.setImageResource(localStringResourceResolver.getStyleId("public_choose_menu"));
          }
        }
      }
    });
    menuPopup.setTouchInterceptor(new View.OnTouchListener()
    {
      // Event coordinates are relative to the menu, so they are shifted by its screen origin
      // before being tested against its screen rectangle. Touches outside the menu dismiss both
      // popups. Such a touch is consumed only when offsetY lies below the anchor's top padding
      // plus the status bar height.
      public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
      {
        int[] arrayOfInt1 = new int[2];
        menuView.getLocationOnScreen(arrayOfInt1);
        int[] arrayOfInt2 = new int[2];
        triggerView.getLocationOnScreen(arrayOfInt2);
	int x = arrayOfInt1[0];
	int y = arrayOfInt1[1];
	int width = menuView.getWidth();
	int height = menuView.getHeight();

        Rect localRect = new Rect(x, y, x + width, y + height);
        boolean isInsideMenu = localRect.contains(arrayOfInt1[0] + (int)paramMotionEvent.getX(), arrayOfInt1[1] + (int)paramMotionEvent.getY());
        boolean handledTap = false;

        if ((anchorView.getPaddingTop() + WindowUtils.getStatusBarHeight((Activity)anchorView.getContext()) < offsetY) && (!isInsideMenu))
        {
          dismiss();
          handledTap = true;
        }
        else if (isInsideMenu)
        {
          handledTap = false;
        }
        else
        {
          dismiss();
          handledTap = false;
        }

        return handledTap;
      }
    });
    verticalOverlap = (int)(verticalOverlap * WindowUtils.getDisplayDensity(mContext));
  }

  public final void didOrientationChanged(int paramInt)
  {
    // Relayout after rotation is left to the listener.
    menuListener.onLayoutRefresh();
  }

  public final void dismiss()
  {
    triggerPopup.dismiss();
    menuPopup.dismiss();
  }

  /**
   * Example: a 300 px menu under a 120 px trigger at x 900 on a 1080 px screen gives 900 + 300 >
   * 1080, so x becomes 900 + 120 - 300 - horizontalOverlap, which is 720 at zero overlap and
   * right-aligns the menu with the trigger.
   */
  public final void update()
  {
    // UNSPECIFIED lets the menu measure at its natural size.
    int widthSpec = View.MeasureSpec.makeMeasureSpec(-2, View.MeasureSpec.UNSPECIFIED);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(-2, View.MeasureSpec.UNSPECIFIED);
    menuView.measure(widthSpec, heightSpec);
    int w = menuView.getMeasuredWidth();
    int h = menuView.getMeasuredHeight();

    int[] triggerPos = new int[2];
    triggerView.getLocationOnScreen(triggerPos);
    int x = triggerPos[0] + horizontalOverlap;
    int y = triggerPos[1] + triggerView.getHeight() - verticalOverlap;

    // keep the menu on screen
    if (triggerPos[0] + w > WindowUtils.getScreenWidth(mContext))
      x = triggerPos[0] + triggerView.getWidth() - w - horizontalOverlap;
    // When the menu would pass the bottom edge, it is placed above the trigger, overlapping it by
    // verticalOverlap.
    if (triggerPos[1] + triggerView.getHeight() + h > WindowUtils.getScreenHeight(mContext))
      y = triggerPos[1] - h + verticalOverlap;

    menuPopup.update(x, y, -2, -2);
  }

  public final void willOrientationChanged(int paramInt)
  {
  }

  public static abstract interface MenuListener
  {
    public abstract void onLayoutRefresh();

    public abstract void reset();
  }
}
