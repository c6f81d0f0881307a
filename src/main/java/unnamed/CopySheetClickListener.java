/*
 * Handles the copy item in a sheet tab's operation menu. It closes the menu and copies the
 * workbook's active sheet inside a progress-wrapped task. Afterwards, back on the main thread, it
 * slides every tab after the tapped slot in from the left by one tab width.
 */
package unnamed;

import android.view.View;
import android.view.animation.TranslateAnimation;

import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;

final class CopySheetClickListener implements View.OnClickListener {
    final TabButton button;
    final int index;
    final SheetTabsController tabs;

    CopySheetClickListener(SheetTabsController controller, TabButton tabButton, int sheetIndex) {
        this.tabs = controller;
        this.button = tabButton;
        this.index = sheetIndex;
    }

    @Override
    public final void onClick(View view) {
        ClickStatReporter.report("et_copySheet");
        this.button.dismissOperationMenu();
        // The width is measured before the copy runs, while the child at index is still the tapped
        // tab.
        final int tabWidth = this.tabs.tabsHost.tabsHost.tabContainer.getChildAt(this.index).getWidth();
        MainThreadRunner.runOnMainThread(RunnableWrappers.withProgress(new Runnable() {
            @Override
            public final void run() {
                tabs.workbook.getCopier().copySheet(tabs.workbook.getActiveSheet());
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The child count is read on every pass, so each tab after index that
                        // exists once the copy is done gets animated.
                        for(int i = index + 1; i < tabs.tabsHost.tabsHost.tabContainer.getChildCount(); ++i) {
                            View child = tabs.tabsHost.tabsHost.tabContainer.getChildAt(i);
                            // Each tab starts tabWidth to the left and eases back over 300 ms. For
                            // example, a 120 px tab makes every later tab begin 120 px left of its
                            // place.
                            TranslateAnimation animation = new TranslateAnimation((float)(-tabWidth), 0.0F, 0.0F, 0.0F);
                            animation.setDuration(300L);
                            child.startAnimation(animation);
                        }

                    }
                });
            }
        }));
    }
}
