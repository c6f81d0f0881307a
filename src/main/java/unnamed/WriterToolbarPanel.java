/*
 * Supplies the writer tool grid page. getItems builds the menu items, getContentView lazily
 * creates a ButtonGridPanel that reads them, and onItemClick runs the tapped item through the host
 * ListPanelBase. host is a public field and must be set before any item click. The pages and
 * header view stay null until getContentView has created the content panel.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.os.SystemClock;
import android.view.View;

import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 *         写字板工具网格面板
 */
public final class WriterToolbarPanel implements MenuItem.OnItemClickListener, ListPagerAdapter.PageItem, PageSettingsPanel, ItemsProvider {

    /** 执行点击命令的面板 */
    public ListPanelBase host;
    /** 写字板 */
    private Writer writer;
    /** 点击时间 */
    private long lastClickTime;

    public WriterToolbarPanel(Writer _writer) {
        writer = _writer;
    }

    @Override
    public final int getPageId() {
        return R.string.phone_writer_gridpanel;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final PageSettingsState getState() {
        return null;
    }

    /** 内容面板 */
    private FontPanelContent contentPanel = null;

    /** 页面 */
    @Override
    public final List<ViewWrapperImpl> getPages() {
        // Null until getContentView has created the content panel.
        return contentPanel == null ? null : contentPanel.getFontItems();
    }

    @Override
    public final View getHeaderView() {
        return contentPanel == null ? null : contentPanel.getContentView();
    }

    @Override
    public final View getContentView() {
        if (contentPanel == null) {
            contentPanel = new ButtonGridPanel(writer, this);
        }
        return contentPanel.getContentView();
    }

    public final void onItemClick(final View view, MenuItem gridItem) {
        // 过滤快速点击
        if (Math.abs(SystemClock.uptimeMillis() - lastClickTime) >= 500L) {
            // A finishing activity gets no command, and the click time is not updated.
            if (writer.isFinishing()) {
                return;
            }
            if (contentPanel != null) {
                // If the tapped view's id equals the paint-format drawable constant, the command
                // is queued as the pending action instead of run now. Any other view clears the
                // pending action and runs at once.
                final boolean v = view.getId() == R.drawable.phone_writer_toolpanel_paintformat;
                if (v) {
                    writer.getViewManager().getActionQueue().setPendingAction(new Runnable() {

                        @Override
                        public final void run() {
                            host.execute(new ViewWrapperImpl(view));
                        }
                    });
                } else {
                    writer.getViewManager().getActionQueue().setPendingAction(null);
                    host.execute(new ViewWrapperImpl(view));
                }
            } else {
                host.execute(new ViewWrapperImpl(view));
            }
            writer.redraw();
            lastClickTime = SystemClock.uptimeMillis();
        }
    }

    private List<MenuItem> items = null;

    @Override
    public final List<MenuItem> getItems() {
        // Built once and cached, so the paint-format title reflects the state at the first call
        // only.
        if (items == null) {
            items = new ArrayList<MenuItem>();
            items.add(new MenuItem(R.string.phone_writer_toolpanel_auxiliary_idx, R.drawable.phone_writer_toolpanel_auxiliary_idx, this));
            items.add(new MenuItem(R.string.phone_writer_toolpanel_text_compare, R.drawable.phone_writer_toolpanel_text_compare, this));
            items.add(new MenuItem(R.string.public_handMode_insertPage, R.drawable.phone_insertpage, this));
            items.add(new MenuItem(R.string.public_formatpagelayout, R.drawable.phone_writer_formatpagelayout, this));
            items.add(new MenuItem(R.string.public_wordinfo, R.drawable.phone_writer_worldinfo, this));

            // Each one-element array is handed to handleCommand and read back afterwards. nTaskId
            // starts at -1 and args at null, so if they stay unchanged the plain paint-format
            // title is used.
            Integer[] nTaskId = new Integer[] { -1 };
            writer.handleCommand(327704, null, nTaskId);
            int currtaskId = nTaskId[0];
            ParagraphSession[] args = new ParagraphSession[] { null };
            writer.handleCommand(327687, null, args);
            ParagraphSession sl = args[0];
            // The selection title needs a task id of exactly 0 and a session that is non-null,
            // non-empty and valid.
            int paintFormatTitle = currtaskId >= 0 && sl != null && currtaskId == 0 && !sl.isEmpty() && sl.isValid()
                    ? R.string.phone_writer_toolpanel_paintformat_selection : R.string.phone_writer_toolpanel_paintformat;
            items.add(new MenuItem(paintFormatTitle, R.drawable.phone_writer_toolpanel_paintformat, this));
            items.add(new MenuItem(R.string.phone_writer_toolpanel_paragraph, R.drawable.phone_writer_toolpanel_paragraph, this));
            items.add(new MenuItem(R.string.public_header_footer, R.drawable.phone_writer_toolpanel_header_footer, this));
            int searchId = FeatureChecker.isJapanVersion() ? R.string.phone_writer_toolpanel_find_jp : R.string.phone_writer_toolpanel_find;
            items.add(new MenuItem(searchId, R.drawable.phone_public_find_replace_selector, this));
            items.add(new MenuItem(R.string.public_map, R.drawable.phone_writer_toolpanel_map, this));
        }
        return items;
    }
}
