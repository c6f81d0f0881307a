package cn.norvavio.cropimage;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * An activity that tells registered listeners when it is created, started, stopped and
 * destroyed, so that work begun from it (such as a progress dialog) can follow its life.
 */
public class MonitoredActivity extends Activity {

    /** Overridden for the events a listener cares about; the others do nothing. */
    public static class LifeCycleListener {
        public void onActivityCreated(MonitoredActivity activity) {
        }

        public void onActivityDestroyed() {
        }

        public void onActivityStarted() {
        }

        public void onActivityStopped() {
        }
    }

    private final ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>();

    public void addLifeCycleListener(LifeCycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        listeners.remove(listener);
    }

    // copies, because a listener may remove itself while it is told
    private ArrayList<LifeCycleListener> snapshot() {
        return new ArrayList<LifeCycleListener>(listeners);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (LifeCycleListener listener : snapshot()) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleListener listener : snapshot()) {
            listener.onActivityDestroyed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleListener listener : snapshot()) {
            listener.onActivityStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : snapshot()) {
            listener.onActivityStopped();
        }
    }
}
