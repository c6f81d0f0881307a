package jp.velberia.officekdrive.documentmanager.storage.dropbox;

/**
 * Shows the progress of an upload the way DownloadHandler shows a download's.
 */
final class UploadHandler extends DownloadHandler {
	UploadHandler(DropboxActivity activity) {
		super(activity);
	}
}
