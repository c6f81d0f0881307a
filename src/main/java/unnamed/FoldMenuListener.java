package unnamed;

import android.view.View;

import cn.norvavio.moffice.common.beans.menu.FoldMenuView;
import cn.norvavio.moffice_eng.R;

/**
 * Handles pre-fold events for the group's fold menus and keeps at most one reserved height in
 * their shared height list.
 */
final class FoldMenuListener implements FoldMenuView.OnPreFoldListener {
    final FoldMenuHeightManager foldMenu;
    final ToolPanelSwitcher switcher;

    FoldMenuListener(ToolPanelSwitcher ToolPanelSwitcher, FoldMenuHeightManager foldMenuController) {
        switcher = ToolPanelSwitcher;
        foldMenu = foldMenuController;
    }

    @Override
    public final void onPreUnfold(FoldMenuView foldMenuView) {
        View groupView = this.switcher.toolbarHost.getBarView().findViewById(R.id.writer_fold_group_view);
        // This is the size from the last layout pass, so it is 0 if the group has not been
        // measured yet.
        int minHeight = groupView.getMeasuredHeight();

        // Reserve space matching the group's height unless a minimum height is already set
        if (foldMenu.heightControl.getMinHeight() <= 0) {
            // The old spacer is removed first so repeated expands never stack spacers.
            if (foldMenu.tag != null) {
                foldMenu.heightControl.removeHeight(foldMenu.tag);
            }
            foldMenu.tag = foldMenu.heightControl.addHeight(minHeight);
        }
    }

    @Override
    public final void onPreFold(FoldMenuView foldMenuView) {
    }
}
