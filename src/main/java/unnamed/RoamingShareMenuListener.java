/*
 * Handles a tap in the roaming share sheet by dispatching the chosen send event with the panel's
 * current filePath, after checking that the file exists.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice_eng.R;

final class RoamingShareMenuListener implements MenuItem.OnItemClickListener {
    final RoamingShareItem item;

    RoamingShareMenuListener(RoamingShareItem item) {
        this.item = item;
    }

    @Override
    public void onItemClick(View v, MenuItem item) {
        // filePath is set from the roaming result only when that path exists. This check makes
        // taps do nothing when the result was missing: the panel is not hidden and nothing is
        // dispatched.
        if (FileUtils.exists(this.item.panel.filePath)) {
            this.item.panel.dashPanel.hideIfShowing();
            // Items are matched on their label resource id. Ids not listed fall to default and do
            // nothing.
            switch (item.getItemId()) {
                case R.string.documentmanager_sendEmail: {
                    EventCenter.getInstance().dispatch(
                            null,
                            EventId.send_mail,
                            new Object[]{this.item.panel.filePath});
                    break;
                }
                case R.string.ppt_sharedplay: {
                    EventCenter.getInstance().dispatch(
                            null,
                            EventId.share_play,
                            new Object[]{this.item.panel.filePath});
                    break;
                }
                case R.string.documentmanager_phone_send_storage: {
                    // Cloud storage is dispatched as the hide callback, with a Runnable that goes
                    // back through the view switcher passed along with the path.
                    this.item.panel.dashPanel.hideWithCallback(true, new DispatchRunnable(this.item.panel,
                            EventId.send_cloudstorage, new Object[]{this.item.panel.filePath, new Runnable() {
                        @Override
                        public void run() {
                            ViewSwitcher.getInstance().goBack();
                        }
                    }}));
                    break;

                }
                case R.string.public_clip_clip_2_cloud: {
                    EventCenter
                            .getInstance()
                            .dispatch(
                                    null,
                                    EventId.share_cloudClip,
                                    new Object[]{this.item.panel.filePath});
                    break;
                }
                case R.string.documentmanager_more: {
                    EventCenter.getInstance().dispatch(
                            null,
                            EventId.share_other,
                            new Object[]{this.item.panel.filePath});
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
