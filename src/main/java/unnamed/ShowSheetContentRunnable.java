/*
 * Posted by a single tap to show the tab's operation menu once its items are set up.
 */
package unnamed;

final class ShowSheetContentRunnable implements Runnable {
    final TabButtonListener listener;

    ShowSheetContentRunnable(TabButtonListener tapListener) {
        this.listener = tapListener;
    }

    @Override
    public final void run() {
        this.listener.button.showOperationMenu();
    }
}
