/*
 * Runnable that lets row selections taller than 3000 be toggled later through
 * HideMenuController.toggleRows.
 */
package unnamed;

final class HideRangeTask implements Runnable {

    final HideMenuController menu;
    final BookHolder bookHolder;
    final SelectedRange range;

    HideRangeTask(HideMenuController menu, BookHolder bookHolder, SelectedRange range) {
        this.menu = menu;
        this.bookHolder = bookHolder;
        this.range = range;
    }

    @Override
    public void run() {
        menu.toggleRows(bookHolder, range);
    }

}
