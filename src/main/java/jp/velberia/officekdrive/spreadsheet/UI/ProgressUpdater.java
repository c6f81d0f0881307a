package jp.velberia.officekdrive.spreadsheet.UI;

/** Posted to the main thread by CustomProgressBar.setProgress: redraws the bar. */
final class ProgressUpdater implements Runnable {
    private final CustomProgressBar bar;

    ProgressUpdater(CustomProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        CustomProgressBar.refreshProgress(bar, 0);
    }
}
