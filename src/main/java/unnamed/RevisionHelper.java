/*
 * Wraps a Writer with the revision operations shared by the panel commands. It chooses label sets
 * by view mode and panel state, shows the user name dialog, scans sub-documents for revision
 * properties, switches revision display and sets view option 5. Its only fields are the writer and
 * a RevisionIconTable built from it; the panel state itself lives in the writer's view state.
 */
package unnamed;

import android.widget.Toast;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

public final class RevisionHelper {

	public RevisionIconTable iconTable;
	public Writer writer;
	
	public RevisionHelper(Writer rwriter) {
		this.writer = rwriter;
		this.iconTable = new RevisionIconTable(rwriter);
	}
	/**
	 * Returns the label ids for the given panel state, depending on the
	 * current view mode.
	 */
	public int[] getIconIds(int themeIndex) {
		RevisionIconTable testIcons = iconTable;
		int[] icons;
		// labelsMain is the fallback when a mode's switch has no matching state; for example,
		// state 3 in edit mode returns labelsMain.
		icons = testIcons.labelsMain;
		// Edit mode is checked before read mode, so if both report true the edit-mode sets win.
		if (testIcons.writer.getTextEditor().getViewSettings().isEditMode()) {
			switch (themeIndex) {
			case 0:
				return testIcons.labelsEditMode;
			case 1:
			case 2:
				return testIcons.labelsEditModeAlt;
			}
		} else if (testIcons.writer.getTextEditor().getViewSettings().isReadMode()) {
			switch (themeIndex) {
			case 0:
				return testIcons.labelsReadMode;
			case 1:
			case 2:
				return testIcons.labelsReadModeAlt;
			}
		} else {
			switch (themeIndex) {
			case 0:
				return testIcons.labelsMain;
			case 1:
				return testIcons.labelsMiddle;
			case 2:
				return testIcons.labelsFull;
			}
		}
		return icons;
	}
	
	/**
	 * a username prompt for review.
	 */
	public void showUserNameDialog() {
		UserNameDialog dialog = new UserNameDialog(this.writer, R.string.writer_revision_user_name, R.string.writer_revision_user_name_hint);
		// The callback reads and stores the name through OfficeApp, so the name entered replaces
		// the app-wide one.
		dialog.setCallback(new UserNameCallback() {

			@Override
			public String getUserName() {
				return OfficeApp.getInstance().getUserName();
			}
			@Override
			public void onUserNameEntered(String userName) {
				OfficeApp.getInstance().setUserName(userName);				
			}
			
		});
		dialog.show();
	}
	
	/**
	 * Shows a toast when one of the sub-documents contains revisions.
	 */
	public void warnUnsupportedSubDocument() {
		DocumentEditor docEditor = this.writer.getDocument();
		// Seven slots but only four are filled; the null check below skips the rest, giving the
		// scan order 3, 4, 1, 6.
		Integer[] subDocumentTypes = new Integer[7];
		subDocumentTypes[0] = 3;
		subDocumentTypes[1] = 4;
		subDocumentTypes[2] = 1;
		subDocumentTypes[3] = 6;
		boolean editSub = false;
		for (int i = 0; i < subDocumentTypes.length; i++) {
			Integer type = subDocumentTypes[i];
			if (type == null) {
				continue;
			}
			// A sub-document type the document lacks comes back null and is skipped.
			SubDocument currentEditor = docEditor.getSubDocument(type);
			if (currentEditor == null) {
				continue;
			}
			boolean revision = false;
			// Empty sub-documents are not scanned and count as having no revisions.
			if (currentEditor.getLength() > 0) {
				currentEditor.getLength();
				// The first pass walks the range list from offset 0 and flags a range with key
				// 197, or with both 323 and 324.
				PropertyRangeList.Cursor it = currentEditor.getRangeList().cursorAt(0);
				while (!it.isEnd()) {
					PropertySet cm = it.getProperties();
					if (cm.containsKey(197)) {
						revision = true;
						break;
					}
					if (cm.containsKey(323) && cm.containsKey(324)) {
						revision = true;
						break;
					}
					it = it.next();
				}
				if (!revision) {
					currentEditor.getLength();
					// The second pass walks the block list for any of the keys 45, 46 or 48.
					PropertyBlockList.Cursor blockIt = currentEditor.getBlockList().cursorAt(0);
					while (!blockIt.isEnd()) {
						PropertySet cm = blockIt.getProperties();
						if (cm.containsKey(45))
						{
							revision = true;
							break;
						}
						else if (cm.containsKey(46))
						{
							revision = true;
							break;
						}
						else if (cm.containsKey(48))
						{
							revision = true;
							break;
						}
						blockIt = blockIt.next();
					}
				}
				if (!revision) {
					currentEditor.getLength();
					// The third pass rescans the range list for key 323 alone, which the first
					// pass skips unless 324 is also present.
					PropertyRangeList.Cursor markIt = currentEditor.getRangeList().cursorAt(0);
					while (!markIt.isEnd()) {
						if (markIt.getProperties().containsKey(323)) {
							revision = true;
							break;
						}
						markIt = markIt.next();
					}
				}
			}
			// Stops at the first sub-document with revisions, so at most one toast is shown.
			if (revision) {
				editSub = true;
				break;
			}
		}
		if (editSub) {
			// The message text is looked up by key through the loader rather than through
			// R.string.
			String message = AppEnvironment.getLoaderW().getString("writer_revision_unsupportedRevisionSubDocument");
			Writer writer = this.writer;
			ToastUtil.show(message, Toast.LENGTH_SHORT);
		}
	}
	/**
	 * Returns the state item of the revision panel; the index is not used.
	 */
	public StateItem getStateItem(int index) {
		// Callers cast the result to StatefulPanel and read its state as an Integer.
		return writer.getViewState().getPanel(2);
	}
	
	/**
	 * set show / hide revision state
	 * @param shouldShowRevisions
	 */
	public void setShowRevisions(boolean shouldShowRevisions) {
		if (shouldShowRevisions) {
			this.writer.getTextEditor().getRevisionController().showRevisions();
		} else {
			this.writer.getTextEditor().getRevisionController().hideRevisions();
		}
	}
	
	/**
	 * Sets view option 5; the flag argument is not used.
	 * @param revisionOptionFlag
	 * @param pressSetting
	 */
	public void setRevisionOption(
			final int revisionOptionFlag, final boolean pressSetting) {
		// Writes option 5 straight to the view settings; RevisionIconGridAction shows its button
		// pressed while this option is set.
		writer.getTextEditor().getViewSettings().setOption(5, pressSetting);
	}
	
}
