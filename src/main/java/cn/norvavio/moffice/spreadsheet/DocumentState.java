/*
 * Static fields holding the open document's path, names, view state, open source and
 * password-entry flag.
 */
package cn.norvavio.moffice.spreadsheet;

public final class DocumentState {
	public static String docPath;
	public static String docTitle;
	public static String docName;
	public static int viewState;
	public static OpenSource openSource;
	public static boolean passwordEntered;
	
	public static enum OpenSource {
		NewFile, NetStorage, Mail, Storage
	}
}
