/*
 * Runnable holding the activity, which Spreadsheet.postMainViewDelay posts to the main view.
 */
package jp.velberia.officekdrive.spreadsheet;

final class MainViewDelayTask implements Runnable {
	private Spreadsheet spreadsheet;

	MainViewDelayTask(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	@Override
	public void run() {
	}
}
