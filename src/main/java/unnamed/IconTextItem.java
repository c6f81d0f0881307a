/*
 * Base panel item that inflates an icon-and-label row and wraps it in a SelectorAlphaViewGroup
 * whose id is the icon resource, so items can be told apart by id. getContentView delegates to
 * createContentView, which returns null in this class, so it yields a view only when a subclass
 * overrides createContentView.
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

public class IconTextItem extends BasePanel implements ContentProvider {
   public IconTextItem(Context context) {
      super(context);
   }

   public View createContentView() {
      return null;
   }

   public int getTabIndex() {
      return 0;
   }

   // A titleRes of -1 hides the label.
   protected final View createItemView(int titleRes, int iconRes) {
      // The row is inflated without a parent, so layout params declared on its root are not
      // applied; the wrapper gives it default ones when it adds the row.
      View itemView = LayoutInflater.from(this.mContext).inflate(2130903521, (ViewGroup)null);
      ((ImageView)itemView.findViewById(R.id.popup_item_icon)).setImageResource(iconRes);
      TextView titleView = (TextView)itemView.findViewById(R.id.text);
      if(titleRes == -1) {
         titleView.setVisibility(View.GONE);
      } else {
         titleView.setText(titleRes);
      }

      SelectorAlphaViewGroup group = new SelectorAlphaViewGroup(this.mContext);
      group.setBackgroundResource(2130838655);
      group.addView(itemView);
      // Because the icon resource is used as the id, two items with the same icon share an id.
      group.setId(iconRes);
      return group;
   }

   public final View getContentView() {
      return this.createContentView();
   }

   public boolean isLoaded() {
      return false;
   }
}
