package jp.velberia.officekdrive.spreadsheet;

/**
 * Runnable posted by postMainViewDelay after 500 ms.
 */
final class Spreadsheet$30 implements Runnable {
	private Spreadsheet spreadsheet;

	Spreadsheet$30(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	@Override
	public void run() {
	}
}
