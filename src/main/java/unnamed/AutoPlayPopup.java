/*
 * A QuickStylePanel whose tab is labeled by the ppt_insert_textbox string resource; all other
 * behavior is inherited.
 */
package unnamed;

import android.content.Context;
import cn.norvavio.moffice_eng.R;

public final class AutoPlayPopup extends QuickStylePanel {
   public AutoPlayPopup(Context context, QuickStyleModel model, ScrollIndicatorPanel indicatorPanel) {
      super(context, model, indicatorPanel); }

   public final int getTabIndex() {
      return R.string.ppt_insert_textbox;
   }
}
