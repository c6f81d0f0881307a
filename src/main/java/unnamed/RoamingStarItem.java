/*
 * Star toggle for a roaming record. Each tap reads the stored record's starredTime and dispatches
 * qing_roamingdoc_starred_record asking for the opposite state. It passes a RoamingStarCallback
 * that updates the panel when the result arrives.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.phone.dashpanel.DashPanel;

final class RoamingStarItem implements DashPanel.DashItem {
    final View itemView;
    final FileInfoPanel panel;

    RoamingStarItem(FileInfoPanel p, View v) {
        this.panel = p;
        this.itemView = v;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onItemClick(View v) {
        // A positive starredTime means starred, so the first flag is false to unstar; otherwise it
        // is true to star. Example: starredTime 0 sends true. The second flag is false either way.
        if (panel.roamingFile.starredTime > 0L) {
            // The drawables are reloaded and the label and icon are looked up inside the star row
            // on each tap, so no view references are kept between taps.
            Drawable starOffDrawable = panel.mContext.getResources().getDrawable(R.drawable.phone_documents_icon_star_quited);
            Drawable starOnDrawable = panel.mContext.getResources().getDrawable(R.drawable.phone_documents_icon_star_added);
            ImageView starIcon = (ImageView) itemView
                    .findViewById(R.id.star_imageview);
            TextView starText = (TextView) itemView
                    .findViewById(R.id.star_textview);
            RoamingManager.Callback cb = new RoamingStarCallback(panel, starText, starIcon, starOnDrawable, starOffDrawable);
            // The UI is not changed here. It waits for the callback, which also replaces
            // roamingFile so the next tap reads the new starredTime.
            EventCenter
                    .getInstance()
                    .dispatch(new RoamingManager.Callback[]{cb},
                            EventId.qing_roamingdoc_starred_record,
                            panel.roamingFile, false, false);
        } else {
            Drawable starOffDrawable = panel.mContext.getResources().getDrawable(R.drawable.phone_documents_icon_star_quited);
            Drawable starOnDrawable = panel.mContext.getResources().getDrawable(R.drawable.phone_documents_icon_star_added);
            ImageView starIcon = (ImageView) itemView
                    .findViewById(R.id.star_imageview);
            TextView starText = (TextView) itemView
                    .findViewById(R.id.star_textview);
            RoamingManager.Callback cb = new RoamingStarCallback(panel, starText, starIcon, starOnDrawable, starOffDrawable);

            EventCenter
                    .getInstance()
                    .dispatch(new RoamingManager.Callback[]{cb},
                            EventId.qing_roamingdoc_starred_record,
                            panel.roamingFile, true, false);
        }
    }
}
