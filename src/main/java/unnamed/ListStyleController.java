/*
 * Opens the list-style picker panel and routes picks to a StyleSelectorHandler. execute builds the
 * ListStylePanel once, wires its back and hide buttons to the host PanelHost, and registers the
 * handler under the back button's id. It then hands the panel to the host on every call. setStyle
 * and refresh go through the handler, so they need execute to have run first.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;

import java.util.List;

/**
 * 
 * 列表格式 无序，数字，符号
 */
public final class ListStyleController extends ListPanelBase implements ListStyleSelector {

    /** context */
    Context mContext;
    /** 宿主面板 */
    PanelHost listener;
    /** bottom panel */
    private ListStylePanel panel;
    /** style事件监听 */
    private StyleSelectorHandler styleSelectorHandler;

    public ListStyleController(Writer _mContext, PanelHost _listener) {
        super(_mContext);
        mContext = _mContext;
        listener = _listener;
    }

    @Override
    public final void execute(ViewWrapper container) {
        if (panel == null) {
            panel = new ListStylePanel(mContext, this);
            panel.setOnBackClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    // A back tap asks the host whether it is ready; with a null host the tap does
                    // nothing.
                    if (listener != null) {
                        listener.isReady();
                    }
                }
            });
            panel.setOnHideClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        OfficeApp.getInstance().trackEvent(mContext, "writer_dismisspanel_tapdownarrow");
                        listener.dismiss();
                    }
                }
            });
            styleSelectorHandler = new StyleSelectorHandler(panel);
            // registerCommand comes from ListPanelBase; the handler is keyed by the panel's
            // back-button id.
            registerCommand(panel.getBackButton().getId(), styleSelectorHandler);
        }
        // Runs on every execute, not only the first, so the host is pointed at the cached panel
        // each time; listener must be non-null here.
        listener.setPanelDelegate(panel);
    }

    @Override
    public final void update(ViewWrapper container) {
    }

    @Override
    public final void setStyle(ListStyle style, int index) {
        styleSelectorHandler.selectStyle(style, index);
    }

    @Override
    public final List<ViewWrapperImpl> getItemViews() {
        // Null until execute has built the panel.
        return panel == null ? null : panel.getBackItems();
    }

    @Override
    public final boolean isShowing() {
        return panel != null && panel.isShowing();
    }

    @Override
    public final void refresh() {
        styleSelectorHandler.syncState(null);
    }
}
