package jp.velberia.officekdrive.documentmanager;

/**
 * What an update check found: the new version, whether it must be installed (forceUpdate 1) and
 * the text the update dialog shows.
 */
public class MenuUpdateInfo {
	public String version;
	public int forceUpdate;
	public String descri;
}
