package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A tool panel shown by ToolbarDialogManager whose view is built by createView, and that brings
 * its items up to date when the editing mode changes.
 */
public abstract class AbstractPanel implements PanelView, ModeChangeManager.ModeChangeListener {
    protected final Context mContext;
    protected final PanelEnvironment environment;

    public AbstractPanel(Context context, PanelEnvironment environment) {
        this.mContext = context;
        this.environment = environment;
    }

    public abstract View createView();

    /** Runs each time before the panel comes on screen. */
    public abstract void onShow();

    @Override
    public final View getContentView() {
        return createView();
    }

    @Override
    public void onPrepare() {
        onShow();
        update();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public boolean handleBackKey() {
        return false;
    }

    @Override
    public boolean isCloseable() {
        return true;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
