package unnamed;

import cn.norvavio.moffice_eng.R;
import android.os.SystemClock;
import android.view.View;

import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.List;

/**
 * Table tab of the edit tools, shown while the caret stands in a table: delete the table, the row
 * or the column. A tap runs the command the controller registered under the item's icon id, then
 * closes the edit tools.
 */
public final class TablePanel implements MenuItem.OnItemClickListener, ItemSource, PageSettingsPanel {

    /** Who runs the items' commands, and how the edit tools close after one ran. */
    public static final class Holder {
        public Runnable dismissAction;
        public ListPanelBase listener;
    }

    public final Holder holder = new Holder();
    private final Writer writer;
    private long lastClickTime;
    private FilePanelContent content;

    public TablePanel(Writer writer) {
        this.writer = writer;
    }

    @Override
    public int getPageId() {
        return R.string.ppt_insert_table;
    }

    /** Clicks within 500 ms of the last accepted click are ignored. */
    @Override
    public void onItemClick(View v, MenuItem item) {
        long now = SystemClock.uptimeMillis();
        if (Math.abs(now - lastClickTime) >= 500) {
            if (!writer.isFinishing() && holder.listener != null) {
                holder.listener.performItemClick(v);
                writer.redraw();
                if (holder.dismissAction != null) {
                    holder.dismissAction.run();
                }
            }
            lastClickTime = now;
        }
    }

    @Override
    public ArrayList<MenuItem> getItems() {
        ArrayList<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem(R.string.public_table_delete, R.drawable.phone_writer_operatetable_deltable, this));
        items.add(new MenuItem(R.string.public_table_delete_row, R.drawable.phone_writer_operatetable_delrow, this));
        items.add(new MenuItem(R.string.public_table_delete_column, R.drawable.phone_writer_operatetable_delcol, this));
        return items;
    }

    @Override
    public List<ViewWrapperImpl> getPages() {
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
        if (content == null) {
            content = new FilePanelContent(writer, this);
        }
        return content.getContentView();
    }

    /** Lets each item's command enable it for where the caret stands now. */
    @Override
    public void refresh() {
        if (holder.listener != null && getPages() != null) {
            for (ViewWrapperImpl item : getPages()) {
                holder.listener.refreshItem(item);
            }
        }
    }
}
