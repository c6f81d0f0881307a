/*
 * Sets out what each save destination tab gives SaveAsDialog: a view and tag, folder paths,
 * existence checks and the save itself, plus the hooks the dialog calls on show, dismiss,
 * selection, filter changes and back presses.
 */
package unnamed;

import android.view.View;

public abstract class SaveTab {
    public abstract String getFolderFor(String path);

    public abstract String getFolderPath();

    public abstract String getTabTag();

    public abstract View getView();

    public abstract boolean isFileExists(String path);

    public abstract boolean isRoamingSaveAvailable();

    public abstract void onBackPressed();

    public abstract void onCurrentChanged();

    public abstract void onDismiss();

    public abstract void onShow();

    public abstract void onTabSelected();

    public abstract void refresh();

    public abstract void saveFile(String path, boolean overwrite);

    public abstract void setFilterType(String type);
}
