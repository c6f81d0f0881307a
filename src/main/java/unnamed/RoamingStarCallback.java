/*
 * Applies the result of a roaming star change. It stores the returned record on the panel, so the
 * next star tap sees the new state, then sets the label and icon from isStarred. The label names
 * the action the next tap will perform.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

final class RoamingStarCallback implements RoamingManager.Callback {
    final Drawable starOnDrawable;
    final Drawable starOffDrawable;
    final FileInfoPanel panel;
    final ImageView starIcon;
    final TextView starText;

    RoamingStarCallback(FileInfoPanel p, TextView t, ImageView iv, Drawable on, Drawable off) {
        this.panel = p;
        this.starText = t;
        this.starIcon = iv;
        this.starOnDrawable = on;
        this.starOffDrawable = off;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a RoamingRecord; it replaces the panel's copy.
        panel.roamingFile = (RoamingRecord) result;
        if (panel.roamingFile.isStarred()) {
            starText.setText(panel.mContext.getResources().getString(
                    R.string.documentmanager_phone_removestar));
            starIcon.setImageDrawable(starOnDrawable);
        } else {
            starText.setText(panel.mContext.getResources().getString(
                    R.string.documentmanager_phone_addstar));
            starIcon.setImageDrawable(starOffDrawable);
        }
    }
}
