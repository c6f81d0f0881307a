/*
 * Supplies the file page of the edit toolbar. It lists five items: reflow, document info,
 * encryption, print and field codes. It builds their grid lazily through FilePanelContent and
 * hands debounced taps to the host ListPanelBase. EditToolPanelController sets the host and
 * registers each item's command under the drawable id used here.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.os.SystemClock;
import android.view.View;

import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.List;

public final class FilePanel implements MenuItem.OnItemClickListener, ListPagerAdapter.PageItem, ItemSource, PageSettingsPanel {

    private Writer writer;
    private long lastClickTime;
    public ListPanelBase panelHost;
    private FilePanelContent content;

    public FilePanel(Writer writer) {
        this.writer = writer;
    }

    @Override
    public int getPageId() {
        return R.id.panel_tab_file;
    }

    /**
     * Taps less than 500 ms apart are dropped: with clicks at 1000 and 1300 ms the second is
     * ignored, and one at 1600 ms runs. lastClickTime is updated only for accepted taps, so
     * dropped taps do not extend the wait.
     */
    public void onItemClick(View v, MenuItem item) {
        long now = SystemClock.uptimeMillis();
        long diff = Math.abs(now - lastClickTime);
        if (diff >= 500) {
            if (!writer.isFinishing()) {
                if (panelHost != null) {
                    // Input handling is suspended before the host performs the click, then the
                    // writer is redrawn.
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
        items.add(new MenuItem(R.string.public_reflow, R.drawable.phone_writer_file_reflow, this));
        items.add(new MenuItem(R.string.public_docinfo, R.drawable.phone_writer_file_info, this));
        items.add(new MenuItem(R.string.apps_cloud_encrypt, R.drawable.phone_writer_file_encrypt, this));
        items.add(new MenuItem(R.string.apps_print_print, R.drawable.phone_writer_print_icon, this));
        items.add(new MenuItem(R.string.public_show_fieldcode, R.drawable.phone_writer_editmode_field, this));
        return items;
    }

    @Override
    public List<ViewWrapperImpl> getPages() {
        // Null until getContentView has built the content.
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
        // Content is built on the first request and reused afterwards, so getItems is read only
        // once.
        if ( content == null ) {
            content = new FilePanelContent(writer, this);
        }
        return content.getContentView();
    }

    @Override
    public void refresh() {
    }
}
