/*
 * Base activity that tells its registered LayoutListeners about a configuration change in two
 * steps: onConfigChanged right away, then onOrientationLayout with the new orientation once the
 * next global layout pass has run. The layout observer is added on each change and removed after
 * its first callback, so the second step fires once per change.
 */
package jp.velberia.officekdrive.common.beans;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.ArrayList;

import jp.velberia.officekdrive.OfficeApp;

public class ActivityController extends Activity
    implements ViewTreeObserver.OnGlobalLayoutListener {

    private int orientation;
    private ArrayList<LayoutListener> listeners = new ArrayList<LayoutListener>();

    public static interface LayoutListener {
        public void onConfigChanged();
        public void onOrientationLayout(int newOrientation);
    }

    public final void addListener(LayoutListener listener) {
        // Null listeners are ignored; duplicates are not checked, so a listener added twice is
        // called twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        orientation = newConfig.orientation;
        for (LayoutListener listener : listeners) {
            listener.onConfigChanged();
        }
        
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        int newOrientation = orientation;

        OfficeApp.getInstance().requestHistoryUpdate();
        for (LayoutListener listener : listeners) {
            listener.onOrientationLayout(newOrientation);
        }
        
        Window window = getWindow();
        if (window != null) {
            // Without this removal, every later layout pass would run the history update and call
            // all listeners again.
            window.getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
