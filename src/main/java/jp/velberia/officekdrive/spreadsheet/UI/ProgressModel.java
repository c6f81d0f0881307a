package jp.velberia.officekdrive.spreadsheet.UI;

/**
 * The progress of a spreadsheet task out of a maximum. Once the task completes with
 * hideOnComplete set, observing bars take themselves out of the layout.
 */
public class ProgressModel extends ProgressObservable {
    private int progress;
    private int max = 100;
    private boolean hideOnComplete;

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public boolean isHideOnComplete() {
        return hideOnComplete;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        notifyObservers();
    }

    /** Ends the task: the bar fills, and hides when hide is true. */
    public void complete(boolean hide) {
        hideOnComplete = hide;
        setProgress(max);
    }
}
