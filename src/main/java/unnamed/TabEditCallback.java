/*
 * Brackets a tab rename: when editing starts the viewer stops taking focus in touch mode, the
 * outside-touch listener is installed and the tab scroll view is locked, and onEditFinished undoes
 * each of those steps, so the two calls are expected to come in pairs.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;

final class TabEditCallback implements TabButton.OnEditActionListener {
  final SheetTabController controller;
  final TabButton          button;
  final EvBaseViewerActivity.TouchInterceptor touchListener;

  TabEditCallback(SheetTabController controller, TabButton button, EvBaseViewerActivity.TouchInterceptor touchListener) {
    this.controller = controller;
    this.button = button;
    this.touchListener = touchListener;
  }

  public final void onEditStarted() {
    ActivityRef.viewer.setFocusableInTouchMode(false);
    ((Spreadsheet) button.getContext()).addTouchInterceptor(touchListener);
    controller.tabsHost.tabsHost.scrollView.setLocked(true);
  }

  public final void onEditFinished() {
    ActivityRef.viewer.setFocusableInTouchMode(true);
    ((Spreadsheet) button.getContext()).removeTouchInterceptor(touchListener);
    controller.tabsHost.tabsHost.scrollView.setLocked(false);
  }
}
