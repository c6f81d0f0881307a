/*
 * Contract for pages hosted in tabs: lifecycle and key callbacks, the View to embed, and the tag
 * TabViewUtils.attachView registers the page under.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public interface ViewPage {
    void onCreate();

    void onAttach();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean onKeyDown(int i, KeyEvent keyEvent);

    boolean onKeyUp(int i, KeyEvent keyEvent);

    View getView();

    void willOrientationChanged(int i);

    String getTag();

    boolean isShowing();

    void showPanel();
}
