package jp.velberia.officekdrive.documentmanager;

import java.util.Date;

/** A document of the reading history: its path and when it was last opened. */
public class DocumentEntry {
	public final String path;
	public final Date date;

	public DocumentEntry(String path, Date date) {
		this.path = path;
		this.date = date;
	}
}
