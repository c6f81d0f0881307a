/*
 * Shows a popup list of text items with dividers between them. It is placed so its bottom edge
 * sits at a screen point and it is centred across that point, and a tapped item's view id goes to
 * a listener. The constructor inflates the content from resource ids that the AppEnvironment
 * resolver returns for names. It also fixes a width cap by device class and wires a close control
 * and outside-touch dismissal. Callers add items, set the listener, then call showAtAnchor, which
 * measures the content and keeps the menu on screen and below the status bar.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.LayoutUtils;
import unnamed.StringResourceResolver;
import unnamed.AppEnvironment;
import unnamed.TabletUtils;

public final class PptPopupMenu extends PopupWindow implements View.OnClickListener {
   private final WindowManager windowManager;
   private final LayoutInflater layoutInflater;
   private final View arrowBottom;
   private final ViewGroup itemsContainer;
   private final int itemLayoutRes;
   private final int dividerLayoutRes;
   private final int menuMaxWidth;
   private OnItemClickListener clickListener;

   public static interface OnItemClickListener {
      void onItemClick(int itemId);
   }

   public PptPopupMenu(Context context) {
      super(context, (AttributeSet)null, 0);
      this.windowManager = (WindowManager)context.getSystemService("window");
      StringResourceResolver resourceFinder = AppEnvironment.getLoaderW();
      float maxWidth = 0.0F;
      if(TabletUtils.isTablet(context)) {
         maxWidth = 108.0F;
      } else if(TabletUtils.isSmallTablet(context)) {
         maxWidth = 80.0F;
      }

      // For example, on a tablet with density 2.0 this is 108 × 6 − 5 = 643 px. On a device that
      // is neither kind, maxWidth stays 0, giving −5, which the > 0 check in showAtAnchor treats
      // as no cap.
      this.menuMaxWidth = (int)(maxWidth * (context.getResources().getDisplayMetrics().density * 3.0F)) - 5;
      this.layoutInflater = LayoutInflater.from(context);
      LinearLayout contentView = new LinearLayout(context);
      this.layoutInflater.inflate(resourceFinder.getStringId("ppt_popmenu"), contentView, true);
      this.itemsContainer = (ViewGroup)contentView.findViewById(resourceFinder.getDrawableId("ppt_popmenu_items_container"));
      this.arrowBottom = contentView.findViewById(resourceFinder.getDrawableId("writer_popmenu_arrow_bottom"));
      this.itemLayoutRes = resourceFinder.getStringId("ppt_popmenu_item");
      this.dividerLayoutRes = resourceFinder.getStringId("ppt_popmenu_divider");
      this.setContentView(contentView);
      this.setOutsideTouchable(true);
      // The close control dismisses without notifying the item listener.
      contentView.findViewById(resourceFinder.getDrawableId("ppt_popmenu_close")).setOnClickListener(new PptPopupMenu.DismissClickListener());
      contentView.setOnTouchListener(new PptPopupMenu.TouchDismissListener());
   }

   public final void setClickListener(OnItemClickListener clickListener) {
      this.clickListener = clickListener;
   }

   /**
    * The anchor is the parent's screen position plus the offsets. The menu is centred horizontally
    * on it with its bottom edge at the anchor. For example, anchor (500, 900) with a 300 × 200
    * menu gives left 350 and top 700.
    */
   public final void showAtAnchor(View parent, int xoff, int yoff) {
      int[] location = new int[2];
      parent.getLocationOnScreen(location);
      int anchorX = location[0] + xoff;
      int anchorY = location[1] + yoff;
      this.arrowBottom.setVisibility(View.GONE);
      View contentView = this.getContentView();
      contentView.measure(-2, -2);
      int measuredWidth = contentView.getMeasuredWidth();
      int measuredHeight = contentView.getMeasuredHeight();
      // The cap limits the width used for centring and for setWidth. Content wider than the cap is
      // not measured again.
      if(this.menuMaxWidth > 0 && measuredWidth > this.menuMaxWidth) {
         measuredWidth = this.menuMaxWidth;
      }

      int realAnchorY = Math.max(anchorY - measuredHeight, 0);
      int realAnchorX = Math.max(anchorX - measuredWidth / 2, 0);
      int screenW = this.windowManager.getDefaultDisplay().getWidth();
      int screenH = this.windowManager.getDefaultDisplay().getHeight();
      // The right and bottom edges are pulled back onto the screen, but never past zero. A menu
      // larger than the screen therefore starts at the edge.
      if(realAnchorY + measuredHeight > screenH) {
         realAnchorY = Math.max(screenH - measuredHeight, 0);
      }

      if(realAnchorX + measuredWidth > screenW) {
         realAnchorX = Math.max(screenW - measuredWidth, 0);
      }

      // Keep the menu below the activity's top inset.
      if(realAnchorY < LayoutUtils.getStatusBarHeight((Activity)parent.getContext())) {
         realAnchorY = LayoutUtils.getStatusBarHeight((Activity)parent.getContext());
      }

      // Width and height are also limited to the screen size, so oversized content is cut off
      // rather than drawn past the display.
      this.setWidth(Math.min(measuredWidth, screenW));
      this.setHeight(Math.min(measuredHeight, screenH));
      this.showAtLocation(parent, 0, realAnchorX, realAnchorY);
   }

   /**
    * A divider goes before every item except the first, so n items get n − 1 dividers. The id
    * becomes the view id that onClick reports. Two items with the same id cannot be told apart by
    * the listener.
    */
   public final void addItem(String title, int id) {
      if(this.itemsContainer.getChildCount() != 0) {
         this.layoutInflater.inflate(this.dividerLayoutRes, this.itemsContainer);
      }

      TextView textView = (TextView)this.layoutInflater.inflate(this.itemLayoutRes, this.itemsContainer, false);
      textView.setId(id);
      textView.setText(title);
      textView.setOnClickListener(this);
      this.itemsContainer.addView(textView);
   }

   @Override
   public final void onClick(View v) {
      if(this.clickListener != null) {
         this.clickListener.onItemClick(v.getId());
      }

   }

   /**
    * Attached to the root content view, so touches inside the menu are left to the items and the
    * close control.
    */
   private final class TouchDismissListener implements View.OnTouchListener {
      private TouchDismissListener() {
      }

      @Override
      public final boolean onTouch(View v, MotionEvent event) {
         boolean isDismissed = false;
         // Only ACTION_OUTSIDE is consumed; every other touch passes
         // through.
         if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            PptPopupMenu.this.dismiss();
            isDismissed = true;
         }

         return isDismissed;
      }
   }

   private final class DismissClickListener implements View.OnClickListener {
      private DismissClickListener() {
      }

      @Override
      public final void onClick(View v) {
         PptPopupMenu.this.dismiss();
      }
   }
}
