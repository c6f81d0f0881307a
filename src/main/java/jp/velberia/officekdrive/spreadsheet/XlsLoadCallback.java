package jp.velberia.officekdrive.spreadsheet;

import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import jp.velberia.officekdrive.R;

import unnamed.SpreadsheetBook;
import unnamed.XlsReader;

/**
 * Follows the reading of the screen's workbook: the loading overlay and progress while it reads,
 * the password dialog for an encrypted file (the reader's thread waits for the answer), the book
 * handed to the grid, then the sheet tabs, filter and freeze of the shown book. A file that can't
 * be read closes the screen: after a wrong password through its dialog, else with a toast.
 */
class XlsLoadCallback implements XlsReader.Callback {
	final Spreadsheet spreadsheet;

	XlsLoadCallback(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	@Override
	public void onStart() {
		spreadsheet.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				spreadsheet.startProgress(1);
				spreadsheet.showLoading();
			}
		});
	}

	/** On the reader's thread: asks on the screen and waits until the dialog answers or the screen closes. */
	@Override
	public String getPassword() {
		spreadsheet.encryptedSave = true;
		synchronized (spreadsheet.passwordLock) {
			spreadsheet.password = null;
		}
		spreadsheet.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				spreadsheet.hideLoading();
				spreadsheet.showPasswordDialog();
			}
		});
		synchronized (spreadsheet.passwordLock) {
			while (spreadsheet.password == null && !spreadsheet.isFinishing()) {
				try {
					spreadsheet.passwordLock.wait(500);
				} catch (InterruptedException e) {
					break;
				}
			}
			return spreadsheet.password == null ? "" : spreadsheet.password;
		}
	}

	@Override
	public void onLoaded(SpreadsheetBook book) {
		spreadsheet.runOnUiThread(spreadsheet.new WorkbookLoader(book));
	}

	@Override
	public void onFinish() {
		spreadsheet.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (spreadsheet.progressObservable != null) {
					spreadsheet.progressObservable.setProgress(1);
				}
				spreadsheet.finishProgress();
				spreadsheet.hideLoading();
				spreadsheet.tabsHost.setData(spreadsheet.createTabs());
				spreadsheet.tabsHost.setSelected(spreadsheet.gridView.getSheetIndex());
				spreadsheet.showMainView();
				spreadsheet.refreshFilter();
				spreadsheet.refreshFreeze();
				spreadsheet.gridView.addRefreshListener(spreadsheet.actionBinder);
				spreadsheet.gridView.setVisibility(View.VISIBLE);
				spreadsheet.gridView.postInvalidate();
				if (spreadsheet.getBoolExtra("FLAG_ANIM")) {
					spreadsheet.playEnterAnimation(null);
				}
			}
		});
	}

	@Override
	public void onError(final IOException error) {
		spreadsheet.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				spreadsheet.finishProgress();
				spreadsheet.hideLoading();
				if (spreadsheet.isFinishing()) {
					return;
				}
				if (spreadsheet.encryptedSave) {
					spreadsheet.showWrongPasswordDialog();
				} else {
					Toast.makeText(spreadsheet.getApplicationContext(),
							spreadsheet.getText(R.string.loadDocumentError), Toast.LENGTH_SHORT).show();
					spreadsheet.finish();
				}
			}
		});
	}
}
