package unnamed;

import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.spreadsheet.Spreadsheet;
import jp.velberia.officekdrive.spreadsheet.view.GridView;
import jp.velberia.officekdrive.spreadsheet.view.ModeController;

/**
 * What each button of the spreadsheet screen does. Saving goes through the same payment check
 * as the screen's exit prompt: a free version that may not use the feature sees the expired
 * dialog instead. Undo and redo are enabled while the grid's history has a step for them.
 */
public final class ActionBinder implements GridView.RefreshListener {

	public interface Action {
		void perform(View view);
	}

	public Spreadsheet owner;

	public ActionBinder(Spreadsheet owner) {
		this.owner = owner;
	}

	/** Follows the grid's history: undo and redo are enabled while it has a step for them. */
	@Override
	public void onRefresh() {
		if (owner == null) {
			return;
		}
		boolean undo = owner.gridView.canUndo();
		boolean redo = owner.gridView.canRedo();
		owner.undoLayout.setEnabled(undo);
		owner.undoLayout.findViewById(R.id.et_main_toolbar_undo_btn).setEnabled(undo);
		owner.redoLayout.setEnabled(redo);
		owner.redoLayout.findViewById(R.id.et_main_toolbar_redo_btn).setEnabled(redo);
	}

	/** Runs the save behind the payment check. */
	private void paid(final Runnable save) {
		final OfficeApp app = OfficeApp.getInstance();
		if (app.isFreeVersion() && !app.canUseFeature("pay_s")) {
			app.showExpiredDialog(owner, new ExpiredDialog.ExpiredDialogListener() {
				@Override
				public void onClosed() {
					if (app.canUseFeature("pay_s")) {
						save.run();
					}
				}
			});
		} else {
			save.run();
		}
	}

	public final Action screenBackAction = new Action() {
		@Override
		public void perform(View view) {
			owner.modeController.setMode(ModeController.NORMAL);
		}
	};

	public final Action backAction = new Action() {
		@Override
		public void perform(View view) {
			owner.confirmExit();
		}
	};

	/** Pops the toolbar up or down, and remembers it for the next screen. */
	public final Action toolbarAction = new Action() {
		@Override
		public void perform(View view) {
			boolean popped = owner.toolbar.getVisibility() != View.VISIBLE;
			owner.toolbar.setVisibility(popped ? View.VISIBLE : View.GONE);
			owner.toolbarCallButton.setBackgroundDrawable(popped ? owner.toolbarDrawableHi : owner.toolbarDrawable);
			owner.backBoard.setBoardVisible(popped);
			OfficeApp.getInstance().setPopEditToolbar(popped);
		}
	};

	public final Action fullscreenAction = new Action() {
		@Override
		public void perform(View view) {
			owner.modeController.setMode(ModeController.FULL_SCREEN);
		}
	};

	/** Puts an auto filter on the selected block, or takes the sheet's filter off. */
	public final Action filterAction = new Action() {
		@Override
		public void perform(View view) {
			Sheet sheet = owner.gridView.getSheet();
			if (sheet == null) {
				return;
			}
			if (sheet.getRangeEditor().hasPivot()) {
				sheet.getRangeEditor().removePivot();
			} else {
				sheet.getRangeEditor().createPivotFromSelection();
			}
			owner.refreshFilter();
			owner.gridView.reloadSheet();
			owner.gridView.postInvalidate();
		}
	};

	public final Action collapsingAction = new Action() {
		@Override
		public void perform(View view) {
			owner.modeController.setMode(ModeController.TABS_SPREAD);
		}
	};

	public final Action leaveCollapsingAction = new Action() {
		@Override
		public void perform(View view) {
			if (owner.modeController.getMode() == ModeController.TABS_SPREAD) {
				owner.modeController.setMode(ModeController.NORMAL);
			}
		}
	};

	public final Action saveAction = new Action() {
		@Override
		public void perform(View view) {
			paid(new Runnable() {
				@Override
				public void run() {
					owner.save();
				}
			});
		}
	};

	public final Action saveAsAction = new Action() {
		@Override
		public void perform(View view) {
			paid(new Runnable() {
				@Override
				public void run() {
					owner.saveAs();
				}
			});
		}
	};

	public final Action undoAction = new Action() {
		@Override
		public void perform(View view) {
			owner.gridView.undo();
		}
	};

	public final Action redoAction = new Action() {
		@Override
		public void perform(View view) {
			owner.gridView.redo();
		}
	};

	public final Action searchAction = new Action() {
		@Override
		public void perform(View view) {
			owner.modeController.setMode(ModeController.SEARCH);
		}
	};

	public final Action freezeAction = new Action() {
		@Override
		public void perform(View view) {
			owner.freeze();
		}
	};

	public final Action sortAscendAction = new Action() {
		@Override
		public void perform(View view) {
			sort(true);
		}
	};

	public final Action sortDescendAction = new Action() {
		@Override
		public void perform(View view) {
			sort(false);
		}
	};

	/** Sorts the selected block's rows by its first column. */
	private void sort(boolean ascending) {
		Sheet sheet = owner.gridView.getSheet();
		if (sheet == null) {
			return;
		}
		RangeBounds bounds = owner.gridView.getActiveRangeBounds();
		CellRange cells = sheet.getBounds();
		// whole rows or columns sort only as far as the sheet has cells
		CellRange range = new CellRange(bounds.firstRow, bounds.firstColumn,
				Math.min(bounds.lastRow, Math.max(cells.getLastRow(), bounds.firstRow)),
				Math.min(bounds.lastColumn, Math.max(cells.getLastColumn(), bounds.firstColumn)));
		try {
			owner.gridView.applyEdit(new TargetedOperation(sheet, range, ascending));
		} catch (IOException e) {
			AppLog.info("sort failed: " + e.getMessage());
			Toast.makeText(owner, "sort failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
