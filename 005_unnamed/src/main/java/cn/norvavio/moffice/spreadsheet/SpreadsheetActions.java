package cn.norvavio.moffice.spreadsheet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.SaveAsDialog;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;
import cn.norvavio.moffice.spreadsheet.ui.filter.FilterMenuController;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanelBase;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintSettingsPanel;
import cn.norvavio.moffice_eng.R;

import unnamed.ApplyOptions;
import unnamed.ArrayFormulaException;
import unnamed.DataOverflowException;
import unnamed.MergedRangeException;
import unnamed.NumberFormatRecord;
import unnamed.PrintPreviewPanel;
import unnamed.PrintSetup;
import unnamed.PrintSetupPanel;
import unnamed.ProtectedSheetException;
import unnamed.RangeEditor;
import unnamed.Sheet;
import unnamed.SheetBook;
import unnamed.Transaction;

/**
 * Commands of the spreadsheet editor that act on its open book: the auto-sum bubble (sum,
 * average, count, max, min of the cells beside the selection, or the function list) and, through
 * DataValidationClickListener, the data validation dialog; saving, printing, sorting and filtering, the
 * cells' number format and fill, and inserting and deleting rows and columns. The editor's
 * ButtonStateMap holds one.
 */
final class SpreadsheetActions {
	/** The number formats the format list offers, as the book's built-in codes. */
	static final String[] NUMBER_FORMATS = {"General", "0", "0.00", "#,##0.00", "0%", "0.00%", "0.00E+00",
			"m/d/yyyy", "h:mm:ss", "@"};

	/** The fills the format list offers: palette indexes (yellow, bright green, turquoise, gray 25%, red). */
	static final short[] FILL_COLORS = {13, 11, 15, 22, 10};

	final Spreadsheet spreadsheet;

	/** Set by the close prompt's Save on a new book: the save as that follows closes the editor once the book is written. */
	static boolean closeAfterSave;

	SpreadsheetActions(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	/** What the auto-sum button runs. */
	EvBaseViewerActivity.AutoSumCallback getAutoSumCallback() {
		return new g$2(this);
	}

	/**
	 * Writes the book to its file, with the cell open in the formula bar committed first; a new
	 * book has none yet and goes through save as.
	 */
	void save() {
		if (!commitEditing()) {
			return;
		}
		if (DocumentState.openSource == DocumentState.OpenSource.NewFile) {
			saveAs();
			return;
		}
		showSaved(spreadsheet.saveDocument(DocumentState.docPath));
	}

	/** The save-as dialog: the name and format (.xlsx, .xls) of the file the book is written to. */
	void saveAs() {
		final boolean close = closeAfterSave;
		closeAfterSave = false;
		if (!commitEditing()) {
			return;
		}
		SaveAsDialog dialog = new SaveAsDialog(spreadsheet, new SaveAsDialog.FileInfoProvider() {
			@Override
			public String getFilePath() {
				return DocumentState.docPath;
			}

			@Override
			public boolean isNewDocument() {
				return DocumentState.openSource == DocumentState.OpenSource.NewFile;
			}

			@Override
			public String getDocName() {
				return DocumentState.docName;
			}
		}, new String[] {"xlsx", "xls"});
		dialog.setOnSaveListener(new SaveAsDialog.OnSaveListener() {
			@Override
			public void onSave(String targetPath, Runnable callback) {
				boolean saved = spreadsheet.saveDocumentAs(targetPath, targetPath.endsWith(".xls") ? 0 : 1);
				showSaved(saved);
				if (saved) {
					// the saved copy joins the recent documents, as an opened book does
					OfficeApp.getInstance().addRecent(targetPath);
					callback.run();
					if (close) {
						spreadsheet.finish();
					}
				}
			}
		});
		dialog.show();
	}

	private void showSaved(boolean saved) {
		Toast.makeText(spreadsheet, saved ? R.string.documentmanager_action_saved : R.string.public_saveDocumentError,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * The print screen on the active sheet's print setup, in three pages: settings
	 * (PrintSettingsPanel) prints, or exports the pages to a PDF or PostScript file; page setup
	 * (PrintSetupPanel) sets paper, header and footer, orientation, scale and margins; preview
	 * (PrintPreviewPanel) shows the pages. Leaving a page keeps its edits. Back closes the screen.
	 */
	void showPrint() {
		SheetBook book = spreadsheet.getActiveSheet();
		View content = LayoutInflater.from(spreadsheet).inflate(R.layout.et_print_settings, null);
		final View[] pages = {content.findViewById(R.id.et_print_settings_page),
				content.findViewById(R.id.et_print_setup_page), content.findViewById(R.id.et_print_preview_page)};
		final PrintPanelBase[] panels = {new PrintSettingsPanel(pages[0]), new PrintSetupPanel(pages[1]),
				new PrintPreviewPanel(pages[2])};
		int[] tabs = {R.id.et_print_tab_settings, R.id.et_print_tab_setup, R.id.et_print_tab_preview};
		PrintSetup saved = book.getActiveSheet().getHeaderFooter().getPrintSetup();
		PrintSetup settings = new PrintSetup();
		settings.copyFrom(saved);
		settings.sheetIndex = book.getActiveSheetIndex();
		for (int i = 0; i < panels.length; i++) {
			panels[i].init(book, settings, saved, null, null);
			final int page = i;
			content.findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View tab) {
					for (int other = 0; other < panels.length; other++) {
						if (other != page && pages[other].getVisibility() == View.VISIBLE) {
							panels[other].save();
						}
						panels[other].onPageChanged(page);
						pages[other].setVisibility(other == page ? View.VISIBLE : View.GONE);
					}
					panels[page].onShow();
				}
			});
		}
		new AlertDialog.Builder(spreadsheet).setTitle(R.string.public_print).setView(content).show();
		panels[0].onShow();
	}

	/**
	 * Opens the filter popup (sort, filter by value, custom filter) of the active cell's column
	 * under the button; a sheet without an auto filter gets one on the selected block first.
	 */
	void showFilter(View button) {
		if (!commitEditing()) {
			return;
		}
		Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
		if (!sheet.getRangeEditor().hasPivot()) {
			sheet.getRangeEditor().createPivotFromSelection();
		}
		int[] place = new int[2];
		int[] origin = new int[2];
		button.getLocationOnScreen(place);
		ActivityRef.mainActivity.getLocationOnScreen(origin);
		int left = place[0] - origin[0], top = place[1] - origin[1];
		FilterMenuController.getInstance().showFilterPopup(
				new Rect(left, top, left + button.getWidth(), top + button.getHeight()),
				sheet.getSelection().getActiveCol());
	}

	/** The format list: a number format or a fill (or none) for the selected cells. */
	void showCellFormat() {
		final Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
		final String[] items = new String[NUMBER_FORMATS.length + FILL_COLORS.length + 1];
		System.arraycopy(NUMBER_FORMATS, 0, items, 0, NUMBER_FORMATS.length);
		for (int i = NUMBER_FORMATS.length; i < items.length - 1; i++) {
			items[i] = spreadsheet.getString(R.string.et_filter_fill_color);
		}
		items[items.length - 1] = spreadsheet.getString(R.string.et_filter_no_fill);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(spreadsheet, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = (TextView) super.getView(position, convertView, parent);
				int fill = position - NUMBER_FORMATS.length;
				item.setBackgroundColor(fill >= 0 && fill < FILL_COLORS.length
						? sheet.getBook().getPalette().getColor(FILL_COLORS[fill]) : 0);
				return item;
			}
		};
		new AlertDialog.Builder(spreadsheet).setTitle(R.string.et_toolbar_format)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ApplyOptions options = new ApplyOptions();
						NumberFormatRecord format = new NumberFormatRecord();
						if (which < NUMBER_FORMATS.length) {
							format.setNumberFormat(NUMBER_FORMATS[which]);
							options.applyNumberFormat(true);
						} else {
							int fill = which - NUMBER_FORMATS.length;
							format.setFillPattern((short) (fill < FILL_COLORS.length ? 1 : 0));
							if (fill < FILL_COLORS.length) {
								format.setFillForegroundColor(FILL_COLORS[fill]);
							}
							options.applyFill(true);
						}
						Transaction transaction = sheet.getBook().getTransactionManager();
						try {
							transaction.start();
							sheet.applyStyle(sheet.getSelectionRange(), format, options);
							transaction.commit();
						} catch (IllegalArgumentException e) {
							transaction.rollback();
						}
					}
				}).show();
	}

	/**
	 * Commits and closes the cell open in the formula bar, as Done does, so that the bar's next
	 * commit goes to no cell that a sort or an insert moved or that auto-sum wrote; false while
	 * the bar keeps it open.
	 */
	static boolean commitEditing() {
		if (ActivityRef.getModeController().isEditing()) {
			if (!ActivityRef.formulaBar.commitWith(null)) {
				return false;
			}
			ActivityRef.getModeController().finishEditing();
		}
		return true;
	}

	/**
	 * Inserts a row or column at the active cell, or deletes the active cell's row or column, as
	 * one step of undo; a change the sheet refuses (protected, an array formula or merged cells
	 * in the way, data pushed off the sheet) is rolled back and told.
	 */
	void insertOrDelete(boolean insert, boolean rows) {
		if (!commitEditing()) {
			return;
		}
		Sheet sheet = spreadsheet.getActiveSheet().getActiveSheet();
		RangeEditor editor = sheet.getRangeEditor();
		int row = sheet.getSelection().getActiveRow(), col = sheet.getSelection().getActiveCol();
		Transaction transaction = sheet.getBook().getTransactionManager();
		int error = 0;
		try {
			transaction.start();
			if (rows) {
				if (insert) {
					editor.insertRowsAt(row, 1);
				} else {
					editor.deleteRowsAt(row, 1);
				}
			} else if (insert) {
				editor.insertColumnsAt(col, 1);
			} else {
				editor.deleteColumnsAt(col, 1);
			}
			transaction.commit();
		} catch (ProtectedSheetException e) {
			error = R.string.spreadsheet_sheet_lock;
		} catch (ArrayFormulaException e) {
			error = R.string.array_formula_error;
		} catch (MergedRangeException e) {
			error = R.string.merged_cell_error;
		} catch (DataOverflowException e) {
			error = R.string.public_error;
		}
		if (error != 0) {
			transaction.rollback();
			Toast.makeText(spreadsheet, error, Toast.LENGTH_SHORT).show();
		}
	}
}
