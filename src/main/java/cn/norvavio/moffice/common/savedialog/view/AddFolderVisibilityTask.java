/*
 * Asks the owner's data provider on a background task whether the local tab is active. On
 * completion it shows the owner's add-folder button only if so, and hides it otherwise.
 */
package cn.norvavio.moffice.common.savedialog.view;

import unnamed.BackgroundTask2;

final class AddFolderVisibilityTask extends BackgroundTask2 {
    final SaveDialogFileListView owner;

    AddFolderVisibilityTask(SaveDialogFileListView paramSaveDialogFileListView) {
        this.owner = paramSaveDialogFileListView;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return Boolean.valueOf(this.owner.dataProvider.isLocalTab());
    }

    protected final void onPostExecute(Object paramObject) {
        Boolean localBoolean = (Boolean) paramObject;
        this.owner.setAddFolderButtonVisibility(localBoolean);
    }
}
