package unnamed;

import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;

final class EditActionListener implements TabButton.OnEditActionListener {
    final SheetTabsController tabs;
    final TouchInterceptor touchListener;

    EditActionListener(SheetTabsController controller, TouchInterceptor interceptor) {
        this.tabs = controller;
        this.touchListener = interceptor;
    }

    @Override
    public final void onEditStarted() {
        // The interceptor is added when editing starts and removed when it ends. Outside touches
        // are watched, and the strip does not scroll, only during a rename.
        tabs.dispatcher.addInterceptor(touchListener);
        tabs.tabsHost.tabsHost.scrollView.setLocked(true);
    }

    @Override
    public final void onEditFinished() {
        tabs.dispatcher.removeInterceptor(touchListener);
        tabs.tabsHost.tabsHost.scrollView.setLocked(false);
        // Sheet_rename_end is posted after the interceptor is removed and the strip unlocked.
        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Sheet_rename_end);
    }
}
