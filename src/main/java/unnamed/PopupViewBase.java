/*
 * Base popup content that returns contentView, supplies empty callbacks and false flags, and
 * builds icon items for subclasses. Subclasses set contentView; until they do, getContentView
 * returns null and isShowing returns false.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.phone.SelectorAlphaViewGroup;
import cn.norvavio.moffice_eng.R;

public abstract class PopupViewBase implements PopupContent{
   protected Context mContext;
   protected View contentView;

   public PopupViewBase(Context context) {
      this.mContext = context;
   }

   public void onShow() {
   }

   public void onHide() {
   }

   public boolean isDismissable() {
      return false;
   }

   /**
    * A default of -2 for every subclass that does not override it.
    */
   public int getLayoutParamsMode() {
      return -2;
   }

   /**
    * Inflates one item layout, sets its icon and label, then wraps it in a SelectorAlphaViewGroup
    * with its own background. The wrapper's id is the icon resource, so two items that share an
    * icon get the same id.
    */
   protected final View createItemView(int textRes, int iconRes) {
      View itemView = LayoutInflater.from(this.mContext).inflate(2130903521, null);
      ImageView icon = (ImageView)itemView.findViewById(R.id.popup_item_icon);
      icon.setImageResource(iconRes);
      TextView label = (TextView)itemView.findViewById(R.id.text);
      // A textRes of -1 hides the label and shows the icon alone.
      if(textRes == -1) {
         label.setVisibility(View.GONE);
      } else {
         label.setText(textRes);
      }

      SelectorAlphaViewGroup group = new SelectorAlphaViewGroup(this.mContext);
      group.setBackgroundResource(2130838655);
      group.addView(itemView);
      group.setId(iconRes);
      return group;
   }

   public View getContentView() {
      return this.contentView;
   }

   public boolean isShowing() {
      boolean showing = false;
      if(this.contentView != null && this.contentView.isShown()) {
         showing = true;
      }

      return showing;
   }

   public boolean isTransparent() {
      return false;
   }

   @Override
   public void onDismiss() {
   }

   @Override
   public boolean consumesBackKey() {
      return false;
   }
}
