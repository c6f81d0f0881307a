package jp.velberia.officekdrive.presentation;

import java.io.File;

import jp.velberia.officekdrive.common.beans.SaveAsDialog;

/**
 * What the save-as dialog knows of the open presentation: its file, which is new while it does not
 * exist yet, and its name.
 */
final class SaveAsDialogCallback implements SaveAsDialog.FileInfoProvider {
	private final Presentation presentation;

	SaveAsDialogCallback(Presentation presentation) {
		this.presentation = presentation;
	}

	@Override
	public String getFilePath() {
		return presentation.filePath;
	}

	@Override
	public boolean isNewDocument() {
		return presentation.filePath == null || !new File(presentation.filePath).exists();
	}

	@Override
	public String getDocName() {
		return presentation.filePath == null ? "" : new File(presentation.filePath).getName();
	}
}
