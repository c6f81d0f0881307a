package jp.velberia.officekdrive.common.livespace;

/**
 * The tab host around the LiveSpace screens: switches the document manager's tab and opens a
 * downloaded file.
 */
public interface LiveSpaceTabs {
	public void setCurrentTab(int index);

	public void openFile(String path);
}
