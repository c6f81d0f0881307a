package jp.velberia.officekdrive.writer;

import jp.velberia.officekdrive.common.beans.SaveAsDialog;

/**
 * What the save-as dialog knows of the writer's document: its path, whether it is new, and its
 * name.
 */
final class WriterSaveAsListener implements SaveAsDialog.FileInfoProvider {
	private final Writer writer;

	WriterSaveAsListener(Writer writer) {
		this.writer = writer;
	}

	@Override
	public String getFilePath() {
		return writer.getDocumentPath();
	}

	@Override
	public boolean isNewDocument() {
		return writer.isNewDocument();
	}

	@Override
	public String getDocName() {
		return writer.getDocumentName();
	}
}
