package cn.norvavio.moffice.spreadsheet;

/**
 * Runnable that only delegates run() to the wrapped action.
 */
final class g$50 implements Runnable {
	final SpreadsheetActions outer;
	final Runnable action;

	g$50(SpreadsheetActions outer2, Runnable action2) {
		this.outer = outer2;
		this.action = action2;
	}

	@Override
	public final void run() {
		action.run();
	}
}
