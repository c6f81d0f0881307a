/*
 * Command that opens the share panel as a toolbar grid. It hides the keyboard and builds one
 * TextImageItem per visible ShareItemsProvider entry inside a ShareGridPanel. It then wraps the
 * grid in a titled PublicToolbarPanel whose hide icon closes it through ShareGridCloseListener,
 * and shows it on the panel's toolbar host.
 */
package unnamed;

import android.content.Context;

import android.view.View;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;
import cn.norvavio.moffice_eng.R;

public final class ShareGridItem extends ToggleCommandBase {
    @Override
    public final void doExecute(ViewWrapper viewWrapper) {
        // Only calls arriving with a ViewWrapperImpl are tracked, and the event name depends on
        // read mode versus edit mode.
        if (viewWrapper instanceof ViewWrapperImpl) {
            OfficeApp.getInstance().trackEvent((Context) this.writer, this.writer.getViewState().isReadMode() ? "writer_readmode_panel_share" : "writer_editmode_panel_share");
        }
        KeyboardUtils.hideKeyboard(this.writer.getTextEditor());
        ShareGridPanel gridPanel = new ShareGridPanel(this.writer);
        // reload must come before the count and visibility checks so that every item comes from
        // the same refresh.
        gridPanel.itemsProvider.reload();
        TextImageGrid textImageGrid = new TextImageGrid(gridPanel.writer);
        int shareViewCount = gridPanel.itemsProvider.getItemCount();
        for (int i = 0; i < shareViewCount; i++) {
            if (gridPanel.itemsProvider.isItemVisible(i)) {
                gridPanel.gridItems.add(new TextImageItem(gridPanel.itemsProvider.getItemTitle(i), gridPanel.itemsProvider.getItemIcon(i), gridPanel));
            }
        }
        textImageGrid.setViews(gridPanel.gridItems);
        PublicToolbarPanel toolbarPanel = new PublicToolbarPanel(gridPanel.writer, R.string.public_share, textImageGrid, true);
        toolbarPanel.setPadding(0, 0, 0, 0);
        toolbarPanel.getHideIcon().setVisibility(View.VISIBLE);
        toolbarPanel.getHideIconRoot().setOnClickListener(new ShareGridCloseListener(gridPanel));
        gridPanel.toolbarHost.setContentView(toolbarPanel.rootView);
        gridPanel.toolbarHost.showContent(null, true);
    }

    @Override
    public final boolean isDisabled() {
        return FeatureChecker.getInstance().isShareDisabled();
    }

    @Override
    public final void doUpdate(ViewWrapper viewWrapper) {
        // Enabled only when panel 6 is available, the view is not locked, and neither view mode 12
        // nor 4 is set.
        boolean b = this.writer.getViewState().isLockedMode();
        viewWrapper.setEnabled(this.writer.getPanelManager().isPanelAvailable(6) && !b && !this.writer.getViewState().hasMode(12) && !this.writer.getViewState().hasMode(4));
    }
}
