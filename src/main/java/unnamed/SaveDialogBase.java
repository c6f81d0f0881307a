package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.common.beans.ActivityController;

/**
 * View side of the save dialog. Tabs are addressed by string tags; the text setters fill the
 * file name, format, encryption, title and save button of the view.
 */
public abstract class SaveDialogBase implements ActivityController.OrientationChangeListener {
    public abstract String getName();

    public abstract String getSavePath();

    public abstract boolean isValid();

    public abstract void onTabSelected();

    public abstract void onTabReset();

    public abstract void setTabView(String tag, View view);

    public abstract void setCurrentTabByTag(String tag);

    public abstract void setOkEnabled(boolean enable);

    public abstract void setNavVisible(boolean visible);

    public abstract boolean onFileNameKey(int keyCode, KeyEvent keyEvent);

    /**
     * Optional hooks default to doing nothing, so subclasses override only what their layout
     * supports.
     */
    public void setLoading(boolean loading) {
        // default
    }

    /** Shows or hides the encrypt button. */
    public abstract void setBackEnabled(boolean enable);

    /** Enables the encrypt button. */
    public abstract void setCloseEnabled(boolean enable);

    public void setTabVisible(boolean visible) {
        // default
    }

    public void setRoamingNewFileVisible(boolean visible) {
        // default
    }

    public abstract String getCurrentTabTag();

    public abstract View getRootView();

    public abstract int getTabCount();

    public abstract void setEncryptText(String text);

    public abstract void setFormatText(String text);

    public abstract void setFileNameText(String name);

    public void setTitleText(String title) {
        // default
    }

    public void setSaveText(String text) {
        // default
    }

    public void resetTabPressed(int oldOrientation) {
        // default 
    }

    /**
     * Receives every format at once, as the rows of the format drop-down.
     */
    public abstract void setTabs(String[] allTags);

    /**
     * Export mode is shown through the title and save texts the dialog sets; a view with no look
     * of its own for it keeps its layout.
     */
    public void setExportMode(boolean exportMode) {
    }
}
