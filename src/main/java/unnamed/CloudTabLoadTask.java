/*
 * Registers the cloud storage tab in doInBackground when cloud storage is allowed, then in
 * onPostExecute either installs that tab's view in the tab host or, when nothing was added,
 * adjusts the header.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice_eng.R;

final class CloudTabLoadTask extends BackgroundTask2 {
    final SaveAsDialog dialog;

    CloudTabLoadTask(SaveAsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean added = false;
        if (FeatureChecker.getInstance().isCloudStorageAllowed()) {
            this.dialog.addCloudTab();
            added = true;
        }
        // The Boolean result tells onPostExecute whether the cloud tab now exists in tabsByTag,
        // since only then can its view be fetched by tag.
        return Boolean.valueOf(added);
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (((Boolean) result).booleanValue()) {
            this.dialog.getTabHost().setTabView("cloud_storage_tab", this.dialog.tabsByTag.get("cloud_storage_tab").getView());
            return;
        }
        // With only the local tab, the navigation bar is hidden and the title
        // text shown.
        if (1 == this.dialog.getTabHost().getTabCount()) {
            View widget = this.dialog.getTabHost().getRootView().findViewById(R.id.tab_navigation_bar);
            View detail = this.dialog.getTabHost().getRootView().findViewById(R.id.tab_title_text);
            widget.setVisibility(View.GONE);
            detail.setVisibility(View.VISIBLE);
        }
    }
}
