/*
 * Receives the loader's callbacks and turns them into UI work: dialogs or toasts when loading
 * fails, a blocking password prompt, and wiring of a loaded book into the views, binders and edit
 * session. Most UI work is posted with UiHelper.post. requestPassword blocks its caller on
 * passwordLock until the dialog listener stores the password and notifies. onBookOpened prepares
 * the tabs, or closes the editor when no sheet can be shown. onBookLoaded registers a book
 * listener, binds components and then posts the finishing steps. closeRequested, set by
 * onCloseRequested, is read when sheet content changes.
 */
package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice_eng.R;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.ui.common.DialogHelper;
import cn.norvavio.moffice.spreadsheet.ui.Slider;
import cn.norvavio.moffice.spreadsheet.ui.Stepper;
import cn.norvavio.moffice.spreadsheet.ui.filter.FilterMenuController;

import unnamed.BookEditBinder;
import unnamed.BookEventBinder;
import unnamed.BookHistoryBinder;
import unnamed.BookListener;
import unnamed.BookSelectionBinder;
import unnamed.CellSelectHandler;
import unnamed.ChartShape;
import unnamed.DataValidationPopup;
import unnamed.DocumentLoadCallback;
import unnamed.DrawingLayer;
import unnamed.EditSession;
import unnamed.FeatureChecker;
import unnamed.FileRecords;
import unnamed.FormulaBookListener;
import unnamed.GridViewListener;
import unnamed.PasswordDialogFactory;
import unnamed.ServerConfig;
import unnamed.Sheet;
import unnamed.SheetBook;
import unnamed.SheetTabController;
import unnamed.ToolbarBinder;
import unnamed.UnsupportedEncryptionException;
import unnamed.ViewSynchronizer;
import unnamed.WrongPasswordException;

public final class DocumentLoadListener implements DocumentLoadCallback {
	/**
	 * Host whose restoring flag, loading state, progress display and loadedBook field this
	 * listener updates.
	 */
	private final Spreadsheet spreadsheet;
	/**
	 * Set by onCloseRequested and not cleared in this class; onSheetContentChanged resets the mode
	 * only once it is true.
	 */
	private boolean closeRequested = false;
	/**
	 * Monitor that requestPassword waits on and the password dialog's listener notifies.
	 */
	final Object passwordLock = new Object();
	/**
	 * Written by the dialog listener before it notifies passwordLock and read by requestPassword
	 * once its wait ends; starts as the empty string.
	 */
	String password = "";

	public DocumentLoadListener(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	@Override
	public final void onLoadError(Throwable exception) {
		if (exception instanceof WrongPasswordException) {
			AnalyticsLogger.logEvent("et_open_failed_DecryptionNotMatch");
			UiHelper.post(new Runnable() {
				@Override
				public final void run() {
					// The retry dialog's onPasswordEntered is empty, so in this listener only
					// cancel has an effect, which closes the editor.
					PasswordDialogFactory.createRetryDialog(ActivityRef.viewer.getContext(), new PasswordDialogFactory.Listener() {
						@Override
						public final void onPasswordEntered(String pwd) {
						}

						@Override
						public final void onCancel() {
							ActivityRef.getEditorController().close();
						}

						@Override
						public final String getFilePath() {
							return DocumentState.docPath;
						}
					}).show();
					// Sets the restoring flag after showing the dialog; nothing on this path
					// clears it.
					spreadsheet.setRestoring(true);
				}
			});
		} else if (exception instanceof UnsupportedEncryptionException) {
			UiHelper.post(new Runnable() {
				@Override
				public final void run() {
					// Dismissing the dialog or pressing any key in it closes the editor; onKey
					// returns false, so the key event is not consumed.
					DialogHelper.show(ActivityRef.viewer.getContext(), new DialogHelper.DialogListener() {
						@Override
						public final void onDismiss() {
							ActivityRef.getEditorController().close();
						}

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							ActivityRef.getEditorController().close();
							return false;
						}
					}).show();
					spreadsheet.setRestoring(true);
					AnalyticsLogger.logEvent("et_open_failed_DecryptionNotSupported");
				}
			});
		} else {
			// A document opened from mail gets its own message and event; both branches also log
			// et_loadDocumentError.
			if (DocumentState.openSource.equals(DocumentState.OpenSource.Mail)) {
				UiHelper.showToast(R.string.documentmanager_cannotOpenDocument_loadDocumentErrorFromMail, Toast.LENGTH_LONG);
				AnalyticsLogger.logEvent("et_open_failed_loadDocumentErrorFromMail");
			} else {
				UiHelper.showToast(R.string.documentmanager_cannotOpenDocument, Toast.LENGTH_LONG);
				AnalyticsLogger.logEvent("et_open_failed_loadDocumentError");
			}
			AnalyticsLogger.logEvent("et_loadDocumentError");
			// The close waits 3000 ms so the long toast is shown before the editor goes away.
			UiHelper.postDelayed(new Runnable() {
				public final void run() {
					ActivityRef.getEditorController().close();
				}
			}, 3000);
		}
	}

	@Override
	public final void onCloseRequested() {
		closeRequested = true;
		UiHelper.post(new Runnable() {
			@Override
			public final void run() {
				SheetModeHelper.transition(SheetModeHelper.TransitionType.normal);
				SheetModeHelper.resetMode();
			}
		});
	}

	@Override
	public final String requestPassword() {
		UiHelper.post(new Runnable() {
			public final void run() {
				PasswordDialogFactory.Listener listener =
						new PasswordDialogFactory.Listener() {
							// The field is assigned before notifyAll so the waiting thread reads
							// the new value when it wakes.
							public final void onPasswordEntered(String str) {
								password = str;
								synchronized (passwordLock) {
									passwordLock.notifyAll();
								}
							}

							public final void onCancel() {
								ActivityRef.getEditorController().close();
							}

							public final String getFilePath() {
								return DocumentState.docPath;
							}
						};

				PasswordDialogFactory.createPasswordDialog(ActivityRef.viewer.getContext(), listener).show();
				spreadsheet.setRestoring(true);
				AnalyticsLogger.logEvent("et_open_decryptPassword");
			}
		});

		// Block the loading thread until the dialog delivers a password.
		try {
			// wait must be called while holding passwordLock, the same monitor the listener
			// notifies; otherwise Java throws IllegalMonitorStateException.
			synchronized (passwordLock) {
				passwordLock.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
			spreadsheet.setRestoring(false);
			return password;
		}
		// Runs after the wait ends normally. On interruption the interrupt is restored and the
		// password is not marked as entered.
		spreadsheet.setRestoring(false);
		DocumentState.passwordEntered = true;
		return password;
	}

	@Override
	public final void onBookOpened(final SheetBook sheetbook) {
		SheetModeHelper.bindBook(sheetbook);
		SheetTabController.init(sheetbook, ActivityRef.tabBar);
		if (sheetbook.getSheet(sheetbook.getCursorPosition()).getLoadStatus() != 0) {
			boolean allSheetNotSupportFlag = true;
			int count = sheetbook.getSheetCount();
			// The loop stops at the first sheet at status 0, so the toast shows once and the
			// cursor lands on that sheet.
			for (int i = 0; i < count; i++) {
				if (sheetbook.getSheet(i).getLoadStatus() == 0) {
					allSheetNotSupportFlag = false;
					UiHelper.showToast(R.string.et_sheet_not_shown, Toast.LENGTH_LONG);
					sheetbook.setCursorIndex(i);
					break;
				}
			}
			if (allSheetNotSupportFlag) {
				AnalyticsLogger.logEvent("et_open_allSheetNotSupport");
				UiHelper.showToast(R.string.documentmanager_cannotOpenDocument, Toast.LENGTH_LONG);
				UiHelper.postDelayed(new Runnable() {
					public final void run() {
						ActivityRef.getEditorController().close();
					}
				}, 3000);
				return;
			}
		}
		// Tabs are rebuilt on the UI thread; if none result, the editor also closes after 3 s.
		UiHelper.post(new Runnable() {
			@Override
			public final void run() {
				SheetTabController.getInstance().rebuildTabs();
				if (ActivityRef.tabBar.getTabCount() == 0) {
					UiHelper.showToast(R.string.documentmanager_cannotOpenDocument, Toast.LENGTH_LONG);
					UiHelper.postDelayed(new Runnable() {
						public final void run() {
							ActivityRef.getEditorController().close();
						}
					}, 3000);
				} else {
					ActivityRef.tabBar.show();
				}
			}
		});
	}

	@Override
	public final void onBookLoaded(final SheetBook sheetbook) {
		sheetbook.addListener(new BookListener() {
			@Override
			public final void onSheetContentChanged() {
				UiHelper.post(new Runnable() {
					public final void run() {
						// Content changes reset the mode only after a close request and while the
						// editor mode is not 2.
						if (ActivityRef.getEditorController().getMode() != 2 && closeRequested) {
							SheetModeHelper.resetMode();
						}
					}
				});
			}

			@Override
			public final void onStateChanged() {
			}

			@Override
			public final void onDrawingsInvalidated() {
				// Invalidates the drawing layer of every sheet, not only the active one.
				int sheetCount = sheetbook.getSheetCount();
				for (int i = 0; i < sheetCount; i++) {
					Sheet sheet = sheetbook.getSheet(i);
					sheet.getDrawingLayer().invalidate();
				}
			}

			@Override
			public final void onActiveSheetChanged() {
				// On a sheet switch, it rebuilds the tabs and points the viewer at the new cursor
				// sheet. It registers the painter and sheet controller on that sheet before
				// refreshing both, and sets the mode to normal unless the editor mode is 1.
				UiHelper.post(new Runnable() {
					public final void run() {
						SheetTabController.getInstance().rebuildTabs();
						ActivityRef.tabBar.reloadTabs();

						ActivityRef.viewer.setSheet(sheetbook.getCursorPosition(), sheetbook);
						sheetbook.getSheet(sheetbook.getCursorPosition()).addListener(ActivityRef.sheetPainter);

						sheetbook.getSheet(sheetbook.getCursorPosition()).addListener(
								SheetModeHelper.getSheetController());
						ActivityRef.sheetPainter.refresh();
						SheetModeHelper.getSheetController().refresh();
						if (ActivityRef.getEditorController().getMode() != 1) {
							SheetModeHelper.getSheetController().setMode(
									SheetModeHelper.TransitionType.normal);
						}

					}
				});
			}
		});
		// Gives the cell styler the book's style table.
		ActivityRef.sheetTools.cellStyler.styleTable = sheetbook.getStyles();
		// Only the initial cursor sheet is registered here; later switches are registered by
		// onActiveSheetChanged.
		sheetbook.getSheet(sheetbook.getCursorPosition()).addListener(ActivityRef.sheetPainter);
		ActivityRef.formulaBar.setCallback(new FormulaBookListener(sheetbook));
		ActivityRef.viewer.setViewListener(new GridViewListener(sheetbook));
		new ViewSynchronizer(sheetbook, ActivityRef.rowHeader, ActivityRef.columnHeader,
				ActivityRef.scrollBar, ActivityRef.toolbarView, ActivityRef.sheetOverlay);
		BookEventBinder.bind(sheetbook);
		BookSelectionBinder.bind(sheetbook);
		CellSelectHandler.init();
		ActivityRef.cellSelector.setCellSelectListener(CellSelectHandler.getListener());
		EditSession.create(spreadsheet, sheetbook);
		BookEditBinder.bind(sheetbook);
		BookHistoryBinder.bind(sheetbook);
		ActivityRef.styleManager.setEditSession(EditSession.getInstance());

		UiHelper.post(new Runnable() {
			public final void run() {
				spreadsheet.finishLoading();
				spreadsheet.hideProgress();
			}
		});

		UiHelper.post(new Runnable() {
			public final void run() {
				ActivityRef.viewer.setSheet(sheetbook.getCursorPosition(), sheetbook);
				// A validated cell's slider, stepper and pick list open over the grid.
				DataValidationPopup.create(sheetbook, ActivityRef.viewer, new Slider(spreadsheet), new Stepper(spreadsheet));
				FilterMenuController.initialize(ActivityRef.viewer.getContext(), sheetbook);
				spreadsheet.loadedBook = sheetbook;
				sheetbook.setCursorIndex(sheetbook.getCursorPosition());

				// A thumbnail is saved only when none is ready for this path and the file is not
				// new; a failure is printed and setup continues.
				if (!OfficeApp.getInstance().isThumbnailReady(DocumentState.docPath, ServerConfig.AppId.appID_spreadsheet) && !DocumentState.openSource.equals(DocumentState.OpenSource.NewFile)) {
					try {
						spreadsheet.saveThumbnail();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// New files are not added to the recent list.
				if (!DocumentState.openSource.equals(DocumentState.OpenSource.NewFile)) {
					OfficeApp.getInstance().addRecent(DocumentState.docPath);
				}
				ActivityRef.undoButton.setEnabled(true);
				ActivityRef.redoButton.setEnabled(true);
				ActivityRef.tabBar.enableTabs();

				ToolbarBinder.bind(sheetbook, ActivityRef.viewer, ActivityRef.toolbarMenu);
				ActivityRef.tabBar.tabsHost.setAddBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Appends a sheet, activates it by its last index (count - 1) and marks it
						// modified.
						sheetbook.addSheet();
						SheetTabController.getInstance().activateSheet(sheetbook.getSheetCount() - 1);
						sheetbook.getActiveSheet().setModified(true);
						ActivityRef.tabBar.setAuto(false);
						AnalyticsLogger.logEvent("et_addSheet");
					}
				});
				// the tab strip's + shows unless the program runs read-only
				SheetTabController.getInstance().setReadOnly(FeatureChecker.isReadOnly());

                ActivityRef.setFeatureEnabled(OfficeApp.getInstance().isFeatureEnabled());

                ActivityRef.searchBar.setVisibility(OfficeApp.getInstance().isFeatureEnabled() ? View.VISIBLE : View.GONE);

				// Scans all sheets for analytics flags; each event is logged at most once per
				// load, even when several sheets match.
				AnalyticsLogger.logEvent("et_open_fileType_"+sheetbook.getFileFormat());
				boolean hasChart = false;
				boolean hasFilter = false;
				boolean hasfrozen = false; 
				DrawingLayer drawings;
				for (int i = 0; i < sheetbook.getSheetCount(); i++) {
					drawings = sheetbook.getSheet(i).getDrawingLayer();
					// The filter flag is set from the range editor's hasPivot().
					if (sheetbook.getSheet(i).getRangeEditor().hasPivot()) {
						hasFilter = true;
					}
					if (sheetbook.getSheet(i).isFrozen()) {
						hasfrozen = true;
					}
					// A sheet counts as having a chart if any shape in its drawing layer is a
					// ChartShape.
					for (int j = 0; j <drawings.getShapeCount(); j++) {
						if((drawings.getShape(j) instanceof ChartShape)) {
							hasChart = true;
						}
					}
				}
				if(hasChart){
					AnalyticsLogger.logEvent("et_has_chart");
				}
				if(hasFilter){
					AnalyticsLogger.logEvent("et_open_hasFilter");
				}			
				if(hasfrozen){
					AnalyticsLogger.logEvent("et_open_hasFrozen");
				}			
			}
		});
	}
}
