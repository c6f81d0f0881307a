/*
 * Supplies the view page of the edit toolbar. Its items are copy, paste, an optional cloud clip
 * item, find, and four formatting entries. It builds their grid lazily through ViewPanelContent
 * and sends debounced taps to the host ListPanelBase. EditToolPanelController sets the host and
 * registers each item's command under the drawable id used here, so the drawable id, not the
 * label, decides which command an item runs.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.os.SystemClock;
import android.view.View;

import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.List;

public final class ViewPanel implements MenuItem.OnItemClickListener, ListPagerAdapter.PageItem, ItemSource, PageSettingsPanel {

    public  ListPanelBase panelHost;
    private long lastClickTime;
    private ViewPanelContent content;
    public Writer writer;

    public ViewPanel(Writer writer) {
        this.writer = writer;
    }

    @Override
    public int getPageId() {
        return R.id.panel_tab_view;
    }

    /**
     * Taps less than 500 ms apart are dropped: clicks at 2000 and 2400 ms run only the first.
     * lastClickTime moves only on accepted taps, even when the writer is finishing or no host is
     * set.
     */
    public void onItemClick(View v, MenuItem item) {
        long now = SystemClock.uptimeMillis();
        long diff = Math.abs(now - lastClickTime);
        if (diff >= 500) {
            if (!writer.isFinishing()) {
                if (panelHost != null) {
                    // Input handling is suspended before the host performs the click, and the
                    // writer is redrawn after it.
                    writer.getViewManager().getInputHandler().setSuspended(true);
                    panelHost.performItemClick(v);
                    writer.redraw();
                }
            }
            lastClickTime = now;
        }
    }

    @Override
    public ArrayList<MenuItem> getItems() {
        ArrayList<MenuItem> items = new ArrayList<MenuItem>();

        items.add(new MenuItem(R.string.public_copy, R.drawable.phone_writer_copy_icon, this));
        items.add(new MenuItem(R.string.public_paste, R.drawable.phone_writer_paste_icon, this));

        // The cloud clip item appears only when CloudClipManager reports valid right after init,
        // so the list has eight items or seven.
        CloudClipManager.init();
        // Because ViewPanelContent calls getItems only when it first builds the grid, this check
        // takes effect only at that point.
        if (CloudClipManager.isValid()) {
            items.add(new MenuItem(R.string.public_cliptext, R.drawable.phone_writer_cloudclip_icon, this));
        }
        items.add(new MenuItem(R.string.public_find, R.drawable.phone_writer_find_icon, this));
        items.add(new MenuItem(R.string.phone_text_panel_name, R.drawable.phone_writer_editmode_fontset, this));
        items.add(new MenuItem(R.string.phone_editmode_paragraph, R.drawable.phone_writer_editmode_document, this));

        items.add(new MenuItem(R.string.writer_shape_layer_format_outline, R.drawable.phone_writer_editmode_paragraph, this));
        items.add(new MenuItem(R.string.phone_outline, R.drawable.phone_writer_editmode_style, this));
        return items;
    }

    @Override
    public List<ViewWrapperImpl> getPages() {
        // Null until getContentView has built the content.
        return content != null ? content.contentItems : null;
    }

    @Override
    public View getHeaderView() {
        // Returns null before the content exists; afterwards it is the cached scroll view.
        return content == null ? null : content.getContentView();
    }

    @Override
    public PageSettingsPanel.PageSettingsState getState() {
        return null;
    }

    @Override
    public View getContentView() {
        // Built on the first request and reused afterwards.
        if ( content == null ) {
            content = new ViewPanelContent(writer, this);
        }
        return content.getContentView();
    }

    @Override
    public void refresh() {
    }
}
