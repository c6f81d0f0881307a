package jp.velberia.officekdrive.spreadsheet.UI;

/**
 * The progress of loading a workbook, out of its steps. flush ends it: the bar fills and hides.
 */
public final class LoadProgress extends ProgressModel {

	public LoadProgress(int total) {
		setMax(total);
	}

	public void flush() {
		complete(true);
	}

	public boolean isFinished() {
		return getProgress() >= getMax();
	}
}
