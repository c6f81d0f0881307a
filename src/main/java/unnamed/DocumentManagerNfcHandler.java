/*
 * Supplies NFC Beam files from the document manager, but only on tablets. Elsewhere getBeamFiles
 * returns null and onBeamComplete does nothing. On tablets, loadBeamFiles offers the history file
 * currently selected on the default tab. The two inner listeners forward pause and resume events
 * to the inherited onPause and onResume.
 */
package unnamed;

import android.nfc.NfcEvent;

import cn.norvavio.moffice.documentmanager.DocumentManager;

public final class DocumentManagerNfcHandler extends BeamDialogHelper {

	private DocumentManager documentManager;

	public DocumentManagerNfcHandler(final DocumentManager dm) {
		super(dm);
		this.documentManager = dm;
		// The two listeners are created but not kept in any field; each ties one event id to the
		// matching inherited call.
		this.new NfcPauseListener();
		this.new NfcResumeListener();
	}

	@Override
	public final BeamHelper.BeamFile[] getBeamFiles() {
		if (WindowUtils.isTablet(documentManager)) {
			return super.getBeamFiles();
		} else {
			return null;
		}
	}

	@Override
	protected final BeamHelper.BeamFile[] loadBeamFiles() {
		if (WindowUtils.isTablet(documentManager)) {
			// All three must hold: the window has focus, the tab tagged ".default" is showing, and
			// the history list is non-empty. The cast assumes the tab controller is a
			// DocumentHistoryTabs.
			boolean loadable = documentManager.hasWindowFocus()
					&& ".default".equals(documentManager.getCurrentTabTag())
					&& !((DocumentHistoryTabs) documentManager.getTabController()).historyFiles.isEmpty();
			if (loadable) {
				final DocumentHistoryTabs tabs = (DocumentHistoryTabs) documentManager.getTabController();
				int recentId = tabs.historyFiles.getCurrentIndex();
				// An index of -1 means no entry is current, so the method falls through and
				// returns null.
				if (recentId != -1) {
					String path = tabs.historyFiles.getPath(recentId);
					return new BeamHelper.BeamFile[] { new BeamHelper.BeamFile(path) };
				}
			}
		}
		return null;
	}

	@Override
	public final void onBeamComplete(NfcEvent event) {
		if (WindowUtils.isTablet(documentManager)) {
			super.onBeamComplete(event);
		}
	}

	final class NfcPauseListener extends AbstractEventListener {
		private NfcPauseListener() {
		}

		@Override
		public final void onEvent(Object[] arg0, Object[] arg1) {
			DocumentManagerNfcHandler.this.onPause();
		}

		@Override
		public final EventId getEventId() {
			return EventId.documentManager_nfcOnPause;
		}
	}

	final class NfcResumeListener extends AbstractEventListener {
		private NfcResumeListener() {
		}

		@Override
		public final void onEvent(Object[] arg0, Object[] arg1) {
			DocumentManagerNfcHandler.this.onResume();
		}

		@Override
		public final EventId getEventId() {
			return EventId.documentManager_nfcOnResume;
		}
	}

}
