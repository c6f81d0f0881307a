/*
 * Review page of the Writer edit tools. getItems builds three menu items, each with this panel as
 * its click listener. onItemClick debounces clicks and forwards them to panelHost, which is set
 * from outside. The content view is built lazily by getContentView, so getPages and getHeaderView
 * return null until that has run.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.os.SystemClock;
import android.view.View;

import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.List;

/**
 * Review tab of the edit tools: comments, word count and track changes. Its items map to commands
 * that the controller registers under the same drawable ids.
 */
public final class ReviewPanel implements MenuItem.OnItemClickListener, ItemSource, PageSettingsPanel {

    public ListPanelBase panelHost;
    private final Writer writer;
    private long lastClickTime;
    private FilePanelContent content;

    public ReviewPanel(Writer writer) {
        this.writer = writer;
    }

    @Override
    public int getPageId() {
        return R.string.writer_revision_title_read;
    }

    /** Clicks within 500 ms of the last accepted click are ignored. */
    @Override
    public void onItemClick(View v, MenuItem item) {
        long now = SystemClock.uptimeMillis();
        // lastClickTime starts at 0, so the first click passes. For example, a click at 9 900 ms
        // after one accepted at 9 600 ms gives 300 and is dropped.
        if (Math.abs(now - lastClickTime) >= 500) {
            if (!writer.isFinishing() && panelHost != null) {
                writer.getViewManager().getInputHandler().setSuspended(true);
                panelHost.performItemClick(v);
                writer.redraw();
            }
            // This is updated even when the click was not forwarded because the writer is
            // finishing or panelHost is null, so such a click still opens a new 500 ms window.
            lastClickTime = now;
        }
    }

    @Override
    public ArrayList<MenuItem> getItems() {
        ArrayList<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem(R.string.writer_revision_markup, R.drawable.phone_writer_editmode_anotation, this));
        items.add(new MenuItem(R.string.public_wordinfo, R.drawable.phone_writer_editmode_wordcount, this));
        items.add(new MenuItem(R.string.writer_revision_title_edit, R.drawable.phone_writer_settings_revision_icon, this));
        return items;
    }

    @Override
    public List<ViewWrapperImpl> getPages() {
        // Null until getContentView has been called.
        return content != null ? content.contentItems : null;
    }

    @Override
    public View getHeaderView() {
        return content == null ? null : content.getContentView();
    }

    @Override
    public PageSettingsPanel.PageSettingsState getState() {
        return null;
    }

    @Override
    public View getContentView() {
        // The content is created once and then reused, so getPages and getHeaderView see the same
        // object afterwards.
        if (content == null) {
            content = new FilePanelContent(writer, this);
        }
        return content.getContentView();
    }

    @Override
    public void refresh() {
    }
}
