package cn.norvavio.moffice;

import android.content.Intent;

/**
 * Tells the document manager's lists that a file was written, through the same broadcast that
 * OfficeApp sends when the history changes.
 */
public final class Refresher {
	private Refresher() {
	}

	public static void refresh() {
		OfficeApp app = OfficeApp.getInstance();
		if (app != null) {
			app.sendBroadcast(new Intent("UPDATE_HISTORY_RECORD_ACTION"));
		}
	}
}
