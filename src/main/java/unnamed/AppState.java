/*
 * Holds editor and document state in public static fields shared by the whole process. onCreate
 * puts most of these fields back to the same values their initializers give.
 */
package unnamed;

public final class AppState {
	/**
	 * Where the current document came from; onCreate sets it to null, and it stays null until
	 * other code assigns it.
	 */
	public static FileSource source;

	public static boolean autoSave;
	public static boolean showGrid = true;
	public static boolean wrapText = false;
	public static boolean visible = false;
	public static boolean readOnly = false;
	public static boolean hidden = false;
	public static boolean printing = false;
	public static boolean locked = false;
	public static boolean compact = false;
	public static boolean forceSave = true;
	public static boolean dirty = false;
	public static boolean prompted = false;
	public static boolean loaded = true;
	public static boolean confirmExit = false;
	public static boolean showToolbar = true;
	public static boolean selectionActive = false;
	public static boolean useCache = false;
	public static boolean verbose = true;
	public static boolean syncing = false;
	public static boolean importing = false;
	public static boolean exporting = false;
	public static boolean offline = false;
	public static boolean retryOnError = false;
	public static boolean notifyOnChange = true;
	public static boolean modifiedExternally = false;

	public static boolean animate = true;

	public static String currentPath;
	public static String currentTitle;
	public static String currentName;

	/**
	 * Reset to 0 by onCreate; no other value is assigned in this class.
	 */
	public static int fileType;

	/**
	 * Resets the document and session fields to their declared defaults; compact, showToolbar and
	 * animate are not touched and keep whatever value they had.
	 */
	public static void onCreate() {
		autoSave     = false;
		showGrid     = true;
		wrapText     = false;
		visible      = false;
		dirty        = false;
		prompted     = false;
		forceSave    = true;
		confirmExit  = false;
		loaded       = true;
		currentPath  = null;
		currentName  = null;
		currentTitle = null;

		fileType    = 0;
		source      = null;
		locked      = false;
		readOnly    = false;
		hidden      = false;
		printing    = false;
		selectionActive = false;
		modifiedExternally = false;
		notifyOnChange = true;

		retryOnError = false;
		offline = false;
		syncing = false;
		exporting = false;
		importing = false;
		useCache = false;
		verbose = true;
	}

	/**
	 * Four possible origins for the current document, stored in source.
	 */
	public enum FileSource {
		NewFile, NetStorage, Mail, Storage
	}
}
