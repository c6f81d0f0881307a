/*
 * Posted to the UI thread after print returns 2; it runs the export's completion callback when one
 * was given.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

final class RefreshRunnable implements Runnable {
    final ExportRunnable exportTask;

    RefreshRunnable(ExportRunnable task) {
        super();
        this.exportTask = task;
    }

    @Override
    public final void run() {
        if(this.exportTask.callback != null) {
            this.exportTask.callback.run();
        }

    }
}
