/*
 * A PublicToolbarPanel variant whose bottom title area holds an inflated header with a close
 * button, styled with the theme color and no padding. The header and the close button both dismiss
 * the panel through PanelController.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import cn.norvavio.moffice_eng.R;

public final class TitledPopupWindow extends PublicToolbarPanel {
   private LinearLayout headerLayout;
   public ImageView closeButton;

   /**
    * Defaults closable to true.
    */
   public TitledPopupWindow(Context context, int titleResId, View content) {
      this(context, titleResId, content, true);
   }

   public TitledPopupWindow(Context context, int titleResId, View content, boolean closable) {
      super(context, titleResId, content, closable);
      LinearLayout header = (LinearLayout)LayoutInflater.from(context).inflate(2130903411, null);
      this.headerLayout = (LinearLayout)header.findViewById(R.id.phone_ppt_panel_hide_panel_imgbtn_root);
      this.closeButton = (ImageView)header.findViewById(R.id.phone_ppt_panel_hide_panel_imgbtn);
      // The inherited hide-icon root is removed and the header is added in its place; getHideIcon
      // and getHideIconRoot then return the header's views.
      this.bottomTitleContainer.removeView(this.hideIconRoot);
      this.bottomTitleContainer.addView(header);
      this.setTitleColor(context.getResources().getColor(R.color.phone_ppt_theme_color));
      this.setTopLinesVisibility(0);
      this.setTitleBottomLineVisibility(0);
      this.setPadding(0, 0, 0, 0);
      // Returning true consumes every touch on the root view.
      super.rootView.setOnTouchListener(new View.OnTouchListener() {
         public final boolean onTouch(View view, MotionEvent event) {
            return true;
         }
      });
      View.OnClickListener dismissListener = new View.OnClickListener() {
         public final void onClick(View view) {
            PanelController.getInstance().dismiss();
         }
      };
      // One listener instance serves both views, so either tap area dismisses the panel the same
      // way.
      this.closeButton.setOnClickListener(dismissListener);
      this.headerLayout.setOnClickListener(dismissListener);
   }

   public final ImageView getHideIcon() {
      return this.closeButton;
   }

   public final LinearLayout getHideIconRoot() {
      return this.headerLayout;
   }
}
