/*
 * Creates icon-and-label item views for panels and offers a content view through ViewProvider.
 * createItemView inflates the row, sets the icon and an optional label, and wraps the row in a
 * SelectorAlphaViewGroup whose id is the icon resource. An optional ItemBinder then receives the
 * filled label and icon views. contentView is not assigned in this class, so getView returns null
 * unless a subclass sets it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.phone.SelectorAlphaViewGroup;
import cn.norvavio.moffice_eng.R;

public class IconTextViewFactory implements ScrollIndicatorPanel.ViewProvider {
   protected Context mContext;
   protected View contentView;

   public IconTextViewFactory(Context context) {
      this.mContext = context;
   }

   // A titleRes of -1 hides the label.
   public View createItemView(int titleRes, int iconRes, IconTextViewFactory.ItemBinder binder) {
      View itemView = LayoutInflater.from(this.mContext).inflate(2130903521, (ViewGroup)null);
      ImageView iconView = (ImageView)itemView.findViewById(R.id.popup_item_icon);
      iconView.setImageResource(iconRes);
      TextView titleView = (TextView)itemView.findViewById(R.id.text);
      if(titleRes == -1) {
         titleView.setVisibility(View.GONE);
      } else {
         titleView.setText(titleRes);
      }

      SelectorAlphaViewGroup group = new SelectorAlphaViewGroup(this.mContext);
      group.setBackgroundResource(2130838655);
      group.addView(itemView);
      group.setId(iconRes);
      // The binder runs after the defaults are applied, so it can override text, visibility or
      // image; with titleRes -1 it still receives the hidden label view.
      if(binder != null) {
         binder.bindViews(titleView, iconView);
      }

      return group;
   }

   @Override
   public View getView() {
      return this.contentView;
   }

   /**
    * Shorthand for an item that has no binder.
    */
   public View createItem(int titleRes, int iconRes) {
      return this.createItemView(titleRes, iconRes, (IconTextViewFactory.ItemBinder)null);
   }

   public interface ItemBinder {
      void bindViews(TextView titleView, ImageView iconView);
   }
}
