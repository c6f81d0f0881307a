/*
 * Hides the soft keyboard from the editor's anchor view, reached through the dismiss listener.
 */
package unnamed;

final class HideKeyboardRunnable implements Runnable {
    final DialogDismissListener owner;

    HideKeyboardRunnable(DialogDismissListener outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        WindowUtils.hideSoftKeyboardQuietly(this.owner.cellEditor.anchorView);
    }
}
