package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.common.beans.ActivityController;

/**
 * View side of the save dialog. Tabs are addressed by string tags, and the tab methods report tags
 * as they are added, removed or switched.
 */
public abstract class SaveDialogBase implements ActivityController.OrientationChangeListener {
    public abstract String getName();

    public abstract String getSavePath();

    public abstract boolean isValid();

    public abstract void onShow();

    public abstract void onDismiss();

    public abstract void setTabView(String tag, View view);

    public abstract void setCurrentTabByTag(String tag);

    public abstract void setOkEnabled(boolean enable);

    public abstract void setNavVisible(boolean visible);

    public abstract boolean onKeyEvent(int keyCode, KeyEvent keyEvent);

    /**
     * Optional hooks default to doing nothing, so subclasses override only what their layout
     * supports.
     */
    public void setLoading(boolean loading) {
        // default
    }

    public abstract void setBackEnabled(boolean enable);

    public abstract void setCloseEnabled(boolean enable);

    public void setSaveVisible(boolean visible) {
        // default
    }

    public void setRefreshVisible(boolean visible) {
        // default
    }

    public abstract String getCurrentTabTag();

    public abstract View getRootView();

    public abstract int getTabCount();

    public abstract void onTabAdded(String tag);

    public abstract void onTabRemoved(String tag);

    public abstract void onTabSwitched(String tag);

    public void onTabShown(String tag) {
        // default
    }

    public void onTabHidden(String tag) {
        // default
    }

    public void onTabCountChanged(int count) {
        // default 
    }

    /**
     * Receives every tab tag at once; getTabCount reports the count.
     */
    public abstract void setTabs(String[] allTags);
}
