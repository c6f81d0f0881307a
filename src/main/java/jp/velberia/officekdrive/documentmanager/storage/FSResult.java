package jp.velberia.officekdrive.documentmanager.storage;

/** Outcome of a storage login, handed to the UI thread in a message's data under "FSResult". */
public enum FSResult {
	OK,
	/** The server refused the user name or password. */
	LOGINFALSE,
	/** The server could not be reached or answered with an error. */
	CONNECTIONERROR
}
