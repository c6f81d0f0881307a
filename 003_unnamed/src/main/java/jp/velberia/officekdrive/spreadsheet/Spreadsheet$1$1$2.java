package jp.velberia.officekdrive.spreadsheet;

final class Spreadsheet$1$1$2 implements Runnable {
	private Spreadsheet$1$1 parent;

	Spreadsheet$1$1$2(Spreadsheet$1$1 spreadsheet$1$1) {
		parent = spreadsheet$1$1;
	}

	@Override
	public void run() {
		// The callback is optional; null skips it.
		if (parent.outer.callback != null) {
			parent.outer.callback.run();
		}
	}
}
