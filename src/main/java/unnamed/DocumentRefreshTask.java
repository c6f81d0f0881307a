/*
 * Hides the text editor's selection handles once the document has loaded. It does nothing while
 * the editor or its selection handler is still null.
 */
package unnamed;

final class DocumentRefreshTask implements Runnable {
    final ReadModeBar readModeBar;

    DocumentRefreshTask(ReadModeBar readModeBar) {
        this.readModeBar = readModeBar;
    }

    @Override
    public final void run() {
        if (this.readModeBar.textEditor != null && this.readModeBar.textEditor.getSelectionHandler() != null) {
            this.readModeBar.textEditor.getSelectionHandler().setHandlesVisible(false);
        }
    }
}
