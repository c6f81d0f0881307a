package unnamed;

import android.view.View;

import cn.norvavio.moffice.common.beans.menu.FoldMenuView;

/**
 * Handles fold events for the group's fold menu and keeps at most one spacer in its scroll view.
 */
final class FoldMenuListener implements FoldMenuView.FoldListener {
    final FoldMenuController foldMenu;
    final ToolPanelSwitcher switcher;

    FoldMenuListener(ToolPanelSwitcher ToolPanelSwitcher, FoldMenuController foldMenuController) {
        switcher = ToolPanelSwitcher;
        foldMenu = foldMenuController;
    }

    @Override
    public final void onExpand(FoldMenuView foldMenuView) {
        View groupView = this.switcher.toolbarHost.getBarView().findViewById(2131234465);
        // This is the size from the last layout pass, so it is 0 if the group has not been
        // measured yet.
        int minHeight = groupView.getMeasuredHeight();

        // Reserve space matching the group's height unless a minimum height is already set
        if (foldMenu.scrollView.getMinHeight() <= 0) {
            // The old spacer is removed first so repeated expands never stack spacers.
            if (foldMenu.spacer != null) {
                foldMenu.scrollView.removeSpacer(foldMenu.spacer);
            }
            foldMenu.spacer = foldMenu.scrollView.addSpacer(minHeight);
        }
    }

    @Override
    public final void onCollapse(FoldMenuView foldMenuView) {
    }
}
