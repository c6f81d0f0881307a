/*
 * Star toggle for a history entry whose file is missing. Each tap asks is_star for the panel's
 * path, then removes or adds the star and flips the label and icon to match. It holds the row's
 * views and both drawables, so the panel hands them over once at bind time.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.phone.dashpanel.DashPanel;

final class CloudHistoryStarItem implements DashPanel.DashItem {
    final FileInfoPanel panel;
    final TextView starText;
    final ImageView starIcon;
    final Drawable starOffSrc;
    final Drawable starOnSrc;

    CloudHistoryStarItem(FileInfoPanel p, TextView t, ImageView iv, Drawable off, Drawable on) {
        this.panel = p;
        this.starText = t;
        this.starIcon = iv;
        this.starOffSrc = off;
        this.starOnSrc = on;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onItemClick(View v) {
        // The one-element array is the slot the is_star handler writes its answer into.
        final Boolean[] isStar = {null};
        EventCenter
                .getInstance().dispatch(isStar,
                EventId.is_star, panel.filePath);
        // Removal flips the label and icon without checking any result.
        if (isStar[0]) {

            EventCenter.getInstance().dispatch(null,
                    EventId.remove_star, panel.filePath,
                    false);
            starText.setText(panel.mContext.getResources().getString(
                    R.string.documentmanager_phone_addstar));
            starIcon.setImageDrawable(starOffSrc);
        } else {
            final Boolean[] addStarRes = {null};
            EventCenter.getInstance().dispatch(addStarRes,
                    EventId.add_star, panel.filePath,
                    false);
            // The label switches to 'remove star' only when the add_star handler writes true into
            // the slot. On false the button keeps its 'add star' look.
            if (addStarRes[0]) {
                starText.setText(panel.mContext.getResources().getString(
                        R.string.documentmanager_phone_removestar));
                starIcon.setImageDrawable(starOnSrc);
            }
        }
    }
}
