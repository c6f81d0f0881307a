package cn.norvavio.moffice.spreadsheet.baseframe;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BookContext;
import unnamed.BookStateListener;
import unnamed.DefaultInputDispatcher;
import unnamed.InputDispatcher;
import unnamed.ScrollManager;
import unnamed.ViewerHost;

/**
 * Viewer的入口
 */
public abstract class EvBaseViewerActivity extends AutoDestroy implements View.OnClickListener, ViewerHost {
    public InputDispatcher inputHandler;

    protected ScrollManager sessionManager = null;

    protected ViewerStartListener viewerListener;

    /**
     * Takes the ScrollManager singleton at construction. onTeardown later destroys it.
     */
    public EvBaseViewerActivity() {

        this.sessionManager = ScrollManager.getInstance();
        this.inputHandler = new DefaultInputDispatcher();
    }

    public final void setViewerStartListener(ViewerStartListener viewerStartListener) {
        this.viewerListener = viewerStartListener;
    }

    protected void addModule(BookStateListener bookStateListener) {
        // The single-argument form passes true for registerBS.
        addModule(bookStateListener, true);
    }

    protected void addModule(BookStateListener bookStateListener, boolean registerBS) {
        // Listeners go into the shared BookContext registry, so they outlive this activity unless
        // removed.
        BookContext.getInstance().getBookStateRegistry().addListener(bookStateListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatch;

        // The dispatcher sees every event first. A true result consumes it, and the platform
        // dispatch is skipped.
        if (this.inputHandler != null && this.inputHandler.dispatchKeyEvent(event)) {
            dispatch = true;
        } else {
            dispatch = super.dispatchKeyEvent(event);
        }

        return dispatch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatch;

        if (this.inputHandler != null && this.inputHandler.dispatchTouchEvent(event)) {
            dispatch = true;
        } else {
            dispatch = super.dispatchTouchEvent(event);
        }

        return dispatch;
    }

    @Override
    protected void onTeardown(boolean abnormal) {
        // ScrollManager is destroyed before super.onTeardown, so before the event bus is cleared
        // and the destroyables run.
        this.sessionManager = null;
        ScrollManager.getInstance();
        ScrollManager.destroy();
        super.onTeardown(abnormal);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initListeners();
    }

    /** Adds the screen's modules (addModule); runs once, when the screen is made. */
    protected void initListeners() {
    }

    /** Lets go of the services the screen is bound to; runs when the screen is destroyed. */
    public void disconnectService() {
    }

    @Override
    protected void onDestroy() {
        disconnectService();
        super.onDestroy();
    }

    public final void addTouchInterceptor(unnamed.TouchInterceptor interceptor) {
        this.inputHandler.addInterceptor(interceptor);
    }

    public final void removeTouchInterceptor(unnamed.TouchInterceptor interceptor) {
        this.inputHandler.removeInterceptor(interceptor);
    }

    public interface ViewerStartListener {
        void onStart();
    }

    /** A toolbar command, run with the view that was tapped. */
    public interface CommandListener {
        void onCommand(View anchor);
    }

    /** The auto-sum button's action, run with the button that was tapped. */
    public interface AutoSumCallback {
        void onAutoSumClick(View autoSumBtn);
    }

    /** Animates the move between the document list's thumbnail and the open sheet. */
    public interface TransitionListener {
        void onStart();

        void onExit();
    }

    /** An interceptor that the tab strip and other views add while they edit in place. */
    public interface TouchInterceptor extends unnamed.TouchInterceptor {
        /** Told when the touch stream is broken off before it ends. */
        boolean onInterrupt();

        @Override
        default boolean onKeyEvent(KeyEvent event) {
            return false;
        }
    }
}
