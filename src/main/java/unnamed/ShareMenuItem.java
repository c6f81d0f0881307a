/*
 * Command that shows the share actions as a floating popup anchored at the view that triggered it.
 * This item acts as the ShareMenuHost, and its close dismisses the writer's popup.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

public final class ShareMenuItem extends ToggleCommandBase implements ShareMenuHost {
    @Override
    public final void doExecute(ViewWrapper viewWrapper) {
        OfficeApp.getInstance().trackEvent((Context) this.writer, "wrter_share_menu");
        ShareMenuContext menuContext = new ShareMenuContext(this.writer);
        ShareActionHandler actionHandler = new ShareActionHandler(this.writer, this, menuContext);
        SharePopupMenu popupMenu = new SharePopupMenu(this.writer, actionHandler);
        View view2 = (View) viewWrapper.getView();
        View contentView = popupMenu.getContentView();
        KeyboardUtils.hideKeyboard(this.writer.getTextEditor());
        // The popup is shown 300 ms later from the editor's message queue through
        // ShowShareMenuTask, after the keyboard-hide request has been made.
        this.writer.getTextEditor().postDelayed(new ShowShareMenuTask(this, view2, contentView), 300L);
    }

    @Override
    public final boolean isDisabled() {
        return FeatureChecker.getInstance().isShareDisabled();
    }

    @Override
    public final void close() {
        this.writer.dismissPopup();
    }

    @Override
    public final void doUpdate(ViewWrapper viewWrapper) {
        // Same rule as ShareGridItem.doUpdate, except that locked mode is not checked here.
        viewWrapper.setEnabled(this.writer.getPanelManager().isPanelAvailable(6) && !this.writer.getViewState().hasMode(12) && !this.writer.getViewState().hasMode(4));
    }
}
