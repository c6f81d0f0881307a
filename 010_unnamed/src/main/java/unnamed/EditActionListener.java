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
    public final void onEditStart() {
        // The interceptor is added when editing starts and removed when it ends. Outside touches
        // are watched only during a rename.
        tabs.dispatcher.addInterceptor(touchListener);
        tabs.tabsHost.tabsHost.editStateView.setEditing(true);
    }

    @Override
    public final void onEditEnd() {
        tabs.dispatcher.removeInterceptor(touchListener);
        tabs.tabsHost.tabsHost.editStateView.setEditing(false);
        // Sheet_rename_end is posted after the interceptor is removed and the edit state view is
        // cleared.
        EventBus2.getInstance().post(EventBus2.EventType.Sheet_rename_end);
    }
}
