/*
 * Callbacks for a tab controller: lifecycle steps, tab changes and switching, and key events,
 * where returning true means the key was consumed.
 */
package unnamed;

import android.view.KeyEvent;

public interface TabLifecycle {
    void onShow();
    void onHide();
    void onDestroy();
    void onTabChanged(String tabId);
    void switchTab(String page);
    void onStart();
    void onStop();
    void onFinish();
    void onPause();
    void onResume();
    void onPrepare();
    boolean onKeyUp(int keyCode, KeyEvent event);
    boolean onKeyDown(int keyCode, KeyEvent event);
}
