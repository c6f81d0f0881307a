package unnamed;

import android.os.SystemClock;
import android.view.View;

import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit tools' page for a selected picture, shape or text box. The controller fills its action
 * and wrap items for the kind of object and registers their commands under the items' icon ids; a
 * tap runs the command and, while auto-dismiss is on, closes the edit tools.
 */
public final class ShapePanel implements MenuItem.OnItemClickListener, PageSettingsPanel {

    public enum Kind {
        pic, shape, textbox
    }

    public Runnable dismissAction;
    public Kind kind;
    public int titleResId;
    public List<MenuItem> actionItems;
    public List<MenuItem> wrapItems;
    /** The item views of both grids; null until asked for after the grids changed. */
    public List<ViewWrapperImpl> cachedItems;
    public final ShapePanelView panelView;
    public ListPanelBase listener;
    private final Writer writer;
    private boolean autoDismiss;
    private long lastClickTime;

    public ShapePanel(Writer writer) {
        this.writer = writer;
        this.panelView = new ShapePanelView(writer);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /** Clicks within 500 ms of the last accepted one are dropped. */
    @Override
    public void onItemClick(View view, MenuItem item) {
        long now = SystemClock.uptimeMillis();
        if (Math.abs(now - lastClickTime) < 500) {
            return;
        }
        lastClickTime = now;
        if (writer.isFinishing() || listener == null) {
            return;
        }
        listener.performItemClick(view);
        writer.redraw();
        if (autoDismiss && dismissAction != null) {
            dismissAction.run();
        }
    }

    @Override
    public int getPageId() {
        return titleResId;
    }

    @Override
    public List<ViewWrapperImpl> getPages() {
        if (cachedItems == null) {
            cachedItems = new ArrayList<ViewWrapperImpl>();
            panelView.collectItems(cachedItems);
        }
        return cachedItems;
    }

    @Override
    public View getHeaderView() {
        return panelView.getContentView();
    }

    @Override
    public PageSettingsState getState() {
        return null;
    }

    @Override
    public View getContentView() {
        return panelView.getContentView();
    }

    /** Lets each item's command bring the item up to date. */
    @Override
    public void refresh() {
        if (listener != null) {
            for (ViewWrapperImpl item : getPages()) {
                listener.refreshItem(item);
            }
        }
    }
}
