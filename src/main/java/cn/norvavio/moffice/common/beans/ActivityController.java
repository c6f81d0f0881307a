/*
 * Base activity that passes orientation changes to registered listeners in two stages, sends
 * activity results to one listener, and routes messages posted through its handler to a method
 * subclasses can override. A configuration change with a new orientation first calls
 * willOrientationChanged on each listener. It then registers the activity with the decor view's
 * layout observer, so that onGlobalLayout, after the new layout, calls didOrientationChanged and
 * unregisters. Both stages read the orientation field, which onCreate seeds. The nested interfaces
 * are default adapters over those two callbacks.
 */
package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;

import java.util.Iterator;
import java.util.Vector;

import unnamed.ObservableWidget;
import unnamed.ViewWrapper;

public class ActivityController extends Activity implements ViewTreeObserver.OnGlobalLayoutListener, ObservableWidget {
    private static final String TAG = null;
    private OnActivityResultListener activityResultListener;
    private Handler mHandler;
    /**
     * Last orientation seen; onConfigurationChanged compares against it to skip changes that keep
     * the same orientation.
     */
    protected int orientation;
    /**
     * Listeners must not add or remove listeners from inside a callback, since the loops iterate
     * this Vector directly and its iterator is fail-fast.
     */
    public Vector<OrientationChangeListener> orientationListeners;

    public interface OnActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public interface OrientationChangeListener {
        void didOrientationChanged(int orientation);

        void willOrientationChanged(int orientation);
    }

    /**
     * An orientation listener whose callbacks all default to nothing, except that a finished
     * rotation lays the listener out for the new orientation.
     */
    public interface OrientationListener extends OrientationChangeListener {
        @Override
        default void didOrientationChanged(int orientation) {
            updateLayoutForOrientation(orientation);
        }

        @Override
        default void willOrientationChanged(int orientation) {
        }

        default void updateLayoutForOrientation(int orientation) {
        }

        default void onLayoutChanged(int whichWidth) {
        }
    }

    /**
     * A listener told before an orientation change and again once the new layout is done; the
     * reason is the new orientation.
     */
    public interface Listener extends OrientationChangeListener {
        void beforeStateChange(int reason);

        void afterStateChange(int reason);

        @Override
        default void willOrientationChanged(int orientation) {
            beforeStateChange(orientation);
        }

        @Override
        default void didOrientationChanged(int orientation) {
            afterStateChange(orientation);
        }
    }

    /** The shell of the activity's editor; an activity without one has none. */
    public cn.norvavio.moffice.shell.ShellBase getShell() {
        return null;
    }

    public ActivityController() {
        this.orientationListeners = new Vector<>();
        // The handler is bound to the looper of the thread that builds the activity. Each message
        // goes to onHandleMessage, whose result tells the handler whether the message was handled.
        this.mHandler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                String str = ActivityController.TAG;
                new StringBuilder("handle message:").append(msg.what);
                return ActivityController.this.onHandleMessage(msg);
            }
        });
    }

    /**
     * Queues the message; it reaches onHandleMessage later, not during this call.
     */
    public final void postMessage(Message msg) {
        this.mHandler.sendMessage(msg);
    }

    @Override
    public final void dispose() {
    }

    public void onStateChanged(ViewWrapper view) {
    }

    /**
     * By default every message counts as handled; subclasses override this to act on msg.what.
     */
    public boolean onHandleMessage(Message msg) {
        return true;
    }

    /** Gives the host screen the app's screen rules (its orientation) before another screen starts over it. */
    public static void setup(Activity activity, android.content.pm.ActivityInfo info) {
        // An unspecified orientation leaves the activity's requested orientation unchanged.
        if (info != null && info.screenOrientation != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(info.screenOrientation);
        }
    }

    /**
     * Copies the current intent, so the started screen sees the same launch data, then points the
     * copy at className in this app's package.
     */
    public final void startActivityByClassName(String className) {
        Intent intent;
        Intent intent2 = getIntent();
        if (intent2 != null) {
            intent = new Intent(intent2);
        } else {
            intent = new Intent();
        }
        intent.setClassName(getPackageName(), className);
        startActivity(intent);
    }

    public final void addOrientationListener(OrientationChangeListener listener) {
        // Null is ignored; a listener added twice is notified twice.
        if (listener != null) {
            this.orientationListeners.add(listener);
        }
    }

    /** A storage's file list is listed again once a rotation has laid it out anew. */
    public final void registerFileListView(final CustomFileListView listView) {
        // The listener is anonymous, so removeOrientationListener cannot reach it; only
        // clearOrientationListeners drops it.
        addOrientationListener(new OrientationListener() {
            @Override
            public void updateLayoutForOrientation(int orientation) {
                listView.refresh();
            }
        });
    }

    public final void addListener(Listener listener) {
        addOrientationListener(listener);
    }

    public final void removeOrientationListener(OrientationChangeListener listener) {
        // Removes one occurrence, matched by equals.
        this.orientationListeners.remove(listener);
    }

    public final void clearOrientationListeners() {
        this.orientationListeners.clear();
    }

    public final void setOnActivityResultListener(OnActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    public final int getOrientation() {
        // Also refreshes the cached field, which changes what the next onConfigurationChanged
        // compares against.
        this.orientation = getResources().getConfiguration().orientation;
        return this.orientation;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.activityResultListener != null) {
            this.activityResultListener.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change notifies; other configuration changes, or the same
        // orientation reported again, pass through.
        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
            int rotation = this.orientation;
            Iterator<OrientationChangeListener> it = this.orientationListeners.iterator();
            while (it.hasNext()) {
                it.next().willOrientationChanged(rotation);
            }
            // listeners get didOrientationChanged once the new layout is done
            if (getWindow() != null) {
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field holds the starting orientation before any
        // change can arrive.
        this.orientation = getOrientation();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onGlobalLayout() {
        // Uses the orientation stored at the change, not a fresh read of the configuration.
        int rotation = this.orientation;
        Iterator<OrientationChangeListener> it = this.orientationListeners.iterator();
        while (it.hasNext()) {
            it.next().didOrientationChanged(rotation);
        }
        if (getWindow() != null) {
            // Unregistered right away, so later layout passes do not repeat didOrientationChanged.
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
