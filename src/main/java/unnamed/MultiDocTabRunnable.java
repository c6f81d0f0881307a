/*
 * End action for the tab enter animation; it calls cancelPending on the view's tab bar handler.
 */
package unnamed;

final class MultiDocTabRunnable implements Runnable {
    final MultiDocTabView tabView;

    MultiDocTabRunnable(MultiDocTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void run() {
        this.tabView.tabListener.cancelPending();
    }
}
