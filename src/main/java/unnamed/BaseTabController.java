/*
 * Fans a screen's lifecycle, key and orientation events out to tab pages held in the tabs map,
 * keyed by the tag strings the TabHost reports. onPause, onResume, onStart, onStop and onKeyUp
 * reach only the page for the current tab tag, while onShow, onHide, willOrientationChanged and
 * onDestroy reach every page. The controller registers itself with the DocumentManager for
 * orientation events on construction and unregisters in onDestroy. switchTab, onFinish and
 * onPrepare are left to subclasses, which must also set tabHost and fill tabs before key or
 * lifecycle calls arrive.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TabHost;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.util.HashMap;

public abstract class BaseTabController implements TabLifecycle, ActivityController.OrientationChangeListener {
    protected TabHost tabHost;
    /**
     * Keyed by tab tag. Every tag the TabHost can report as current needs an entry, because the
     * lookups here use the result without a null check.
     */
    protected HashMap<String, ViewPage> tabs;
    protected DocumentManager documentManager;

    public BaseTabController(DocumentManager controller) {
        this.tabs = new HashMap<String, ViewPage>();
        this.documentManager = controller;
        this.documentManager.addOrientationListener(this);
    }

    @Override
    public final void onShow() {
        // Showing runs each page's onCreate, and hiding runs each page's onAttach, for all pages
        // whether or not their tab is current.
        for (ViewPage mainTab : this.tabs.values()) {
            mainTab.onCreate();
        }
    }

    @Override
    public final void onHide() {
        for (ViewPage mainTab : this.tabs.values()) {
            mainTab.onAttach();
        }
    }

    @Override
    public void willOrientationChanged(int orientation) {
        for (ViewPage mainTab : this.tabs.values()) {
            mainTab.willOrientationChanged(orientation);
        }
    }

    @Override
    public void didOrientationChanged(int orientation) {
    }

    @Override
    public void onDestroy() {
        // Because of the null check, a second onDestroy skips unregistering. The listener is
        // removed before the reference is dropped.
        if (this.documentManager != null) {
            this.documentManager.removeOrientationListener(this);
            this.documentManager = null;
        }
        for (ViewPage mainTab : this.tabs.values()) {
            mainTab.onDestroy();
        }
        this.tabs.clear();
        this.tabHost = null;
        if (FeatureChecker.getInstance().isJpPartnerVersion()) {
            OfficeApp.getInstance().setJpCanAlertLegalize(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true in every branch, so it never falls through to default handling. While
        // the page reports it is showing, the key is swallowed without switching tabs. From any
        // tab other than .default it goes to .default, and a further press there exits.
        String currentTabTag = this.tabHost.getCurrentTabTag();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.documentManager.isResumeReady()) {
                return true;
            }
            if (this.tabs.get(currentTabTag).isShowing()) {
                return true;
            }
            if (".default".equals(currentTabTag)) {
                this.documentManager.getDocumentController().exitApp();
                return true;
            }
            switchTab(".default");
            return true;
        } else if (keyCode == 134 && (event.getMetaState() & 2) != 0) {
            if (!this.documentManager.isResumeReady()) {
                return true;
            }
            if (".default".equals(currentTabTag)) {
                this.documentManager.getDocumentController().exitApp();
                return true;
            }
            switchTab(".default");
            return true;
        } else if (".browsefolders".equals(currentTabTag)) {
            return this.tabs.get(currentTabTag).onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_MENU == keyCode || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return this.tabs.get(this.tabHost.getCurrentTabTag()).onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public final void onPause() {
        String currentTabTag = this.tabHost.getCurrentTabTag();
        this.tabs.get(currentTabTag).onPause();
    }

    @Override
    public final void onResume() {
        this.tabs.get(this.tabHost.getCurrentTabTag()).onResume();
    }

    @Override
    public final void onStart() {
        this.tabs.get(this.tabHost.getCurrentTabTag()).onStart();
    }

    @Override
    public final void onStop() {
        this.tabs.get(this.tabHost.getCurrentTabTag()).onStop();
    }

    @Override
    public final void onTabChanged(String tabId) {
        this.tabs.get(tabId).showPanel();
    }
}
