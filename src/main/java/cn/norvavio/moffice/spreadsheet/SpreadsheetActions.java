package cn.norvavio.moffice.spreadsheet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.SaveAsDialog;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;
import cn.norvavio.moffice.spreadsheet.ui.common.BubbleWindow;
import cn.norvavio.moffice.spreadsheet.ui.filter.FilterMenuController;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanelBase;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintSettingsPanel;
import cn.norvavio.moffice_eng.R;

import unnamed.ApplyOptions;
import unnamed.ArrayFormulaException;
import unnamed.CellReferenceSpan;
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
		return new AutoSumMenuListener(this);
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

	/**
	 * Auto-sum callback that builds a bubble with six buttons. The first five are disabled when the
	 * active sheet's protection is locked; the sixth always stays enabled.
	 */
	static final class AutoSumMenuListener implements EvBaseViewerActivity.AutoSumCallback {
		final SpreadsheetActions outer;

		AutoSumMenuListener(SpreadsheetActions outer2) {
			this.outer = outer2;
		}
	

		/**
		 * A disabled button turns gray, and an enabled one takes the resource color.
		 */
		private static void setButtonEnabled(Button btn, boolean enabled) {
			btn.setEnabled(enabled);
			btn.setTextColor(enabled ? btn.getContext().getResources().getColor(R.drawable.et_autosum_item_text) : Color.GRAY);
		}
	
		@Override
		public final void onAutoSumClick(View autoSumBtn) {
			AnalyticsLogger.logEvent("et_autoSum_action");
			LayoutInflater factory = LayoutInflater.from(outer.spreadsheet);
			// 2130903108 is taken by the filter's drop-down item (FilterDialog), a plain TextView.
			final View v = factory.inflate(R.layout.et_autosum_dialog, null);
			final BubbleWindow bubble = new BubbleWindow(autoSumBtn, (LinearLayout) v);
			Button sumBtn = (Button) v.findViewById(R.id.filter_first_operator_spinner);
			Button averageBtn = (Button) v.findViewById(R.id.filter_radio);
			Button countBtn = (Button) v.findViewById(R.id.grids_container);
			Button maxBtn = (Button) v.findViewById(R.id.empty_hint);
			Button minBtn = (Button) v.findViewById(R.id.detail_group);
			Button moreSumBtn = (Button) v.findViewById(R.id.detail_title);
			// The sheet is captured when the bubble opens. All five handlers act on this sheet even if
			// the active sheet changes later.
			final Sheet sheet = outer.spreadsheet.getActiveSheet().getActiveSheet(); 
			boolean isReadOnly = outer.spreadsheet.getActiveSheet().getActiveSheet().getProtection().locked;
			setButtonEnabled(sumBtn, !isReadOnly);
			setButtonEnabled(averageBtn, !isReadOnly);
			setButtonEnabled(countBtn, !isReadOnly);
			setButtonEnabled(maxBtn, !isReadOnly);
			setButtonEnabled(minBtn, !isReadOnly);

			sumBtn.setOnClickListener(new SumClickListener(this, sheet, bubble));
			averageBtn.setOnClickListener(new AverageClickListener(this, sheet, bubble));
			countBtn.setOnClickListener(new CountClickListener(this, sheet, bubble));
			maxBtn.setOnClickListener(new MaxClickListener(this, sheet, bubble));
			minBtn.setOnClickListener(new MinClickListener(this, sheet, bubble));
			moreSumBtn.setOnClickListener(new MoreFunctionsClickListener(this, bubble));
			// The bubble is shown only after every listener is attached.
			bubble.showAtAnchorWithOffset(4, true);
		}

		/**
		 * Auto-sum bubble button that passes kind 0 to applyAutoFunction. Its sibling handlers pass
		 * kinds 1 to 4.
		 */
		static final class SumClickListener implements View.OnClickListener {
			final AutoSumMenuListener outer;
			final Sheet sheet;
			final BubbleWindow bubble;

			SumClickListener(AutoSumMenuListener outer2, Sheet sheet2, BubbleWindow bubble2) {
				this.outer = outer2;
				sheet = sheet2;
				bubble = bubble2;
			}

			@Override
			public final void onClick(View view) {
				AnalyticsLogger.logEvent("et_autoSum");
				String sum;
				sum = sheet.getRangeEditor().applyAutoFunction(0);
				// A null formula applies nothing, but the bubble still closes.
				if (null != sum) {
					if (ActivityRef.formulaBar.openEditorWith(sum, true)) {
						String s = ActivityRef.formulaBar.editText.getText().toString();
						// The length guard keeps s.length() - 1 at 1 or more. For example, length 6 puts
						// the caret at 5.
						if (s.length() > 1) {
							CellReferenceSpan[] spans = ActivityRef.formulaBar.editText.getText().getSpans(0, s.length(), CellReferenceSpan.class);
							if (spans.length != 0) {
								spans[0].select(true, ActivityRef.formulaBar.editText, false);
							}else {
								ActivityRef.formulaBar.editText.setSelection(s.length() - 1);
							}
						}
					}
				}
				// Runs on every path.
				bubble.dismiss();
			}
		}

		/**
		 * Same flow as the kind 0 handler, but passes kind 1 to applyAutoFunction.
		 */
		static final class AverageClickListener implements View.OnClickListener {
			final AutoSumMenuListener outer;
			final Sheet sheet;
			final BubbleWindow bubble;

			AverageClickListener(AutoSumMenuListener outer2, Sheet sheet2, BubbleWindow bubble2) {
				this.outer = outer2;
				sheet = sheet2;
				bubble = bubble2;
			}

			@Override
			public final void onClick(View view) {
				AnalyticsLogger.logEvent("et_autoSum");
				String average;
				average = sheet.getRangeEditor().applyAutoFunction(1);
				// A null result skips applying, and the bubble still closes.
				if (null != average) {
					if (ActivityRef.formulaBar.openEditorWith(average, true)) {
						String s = ActivityRef.formulaBar.editText.getText().toString();
						// If there is a reference span, the first one is selected. Otherwise the caret
						// goes before the last character, for example at 7 for length 8.
						if (s.length() > 1) {
							CellReferenceSpan[] spans = ActivityRef.formulaBar.editText.getText().getSpans(0, s.length(), CellReferenceSpan.class);
							if (spans.length != 0) {
								spans[0].select(true, ActivityRef.formulaBar.editText, false);
							}else {
								ActivityRef.formulaBar.editText.setSelection(s.length() - 1);
							}
						}
					}
				}
				bubble.dismiss();
			}
		}

		/**
		 * Same flow as the other auto-sum handlers, with kind 2.
		 */
		static final class CountClickListener implements View.OnClickListener {
			final AutoSumMenuListener outer;
			final Sheet sheet;
			final BubbleWindow bubble;

			CountClickListener(AutoSumMenuListener outer2, Sheet sheet2, BubbleWindow bubble2) {
				this.outer = outer2;
				sheet = sheet2;
				bubble = bubble2;
			}

			@Override
			public final void onClick(View view) {
				AnalyticsLogger.logEvent("et_autoSum");
				String count;
				count = sheet.getRangeEditor().applyAutoFunction(2);
				// A null result skips applying, and the bubble still closes.
				if (null != count) {
					if (ActivityRef.formulaBar.openEditorWith(count, true)) {
						String s = ActivityRef.formulaBar.editText.getText().toString();
						// Selects the first reference span if any. Otherwise the caret goes at length - 1;
						// the guard means this is at least 1.
						if (s.length() > 1) {
							CellReferenceSpan[] spans = ActivityRef.formulaBar.editText.getText().getSpans(0, s.length(), CellReferenceSpan.class);
							if (spans.length != 0) {
								spans[0].select(true, ActivityRef.formulaBar.editText, false);
							}else {
								ActivityRef.formulaBar.editText.setSelection(s.length() - 1);
							}
						}
					}
				}
				bubble.dismiss();
			}
		}

		/**
		 * Same flow as the other auto-sum handlers, with kind 3.
		 */
		static final class MaxClickListener implements View.OnClickListener {
			final AutoSumMenuListener outer;
			final Sheet sheet;
			final BubbleWindow bubble;

			MaxClickListener(AutoSumMenuListener outer2, Sheet sheet2, BubbleWindow bubble2) {
				this.outer = outer2;
				sheet = sheet2;
				bubble = bubble2;
			}

			@Override
			public final void onClick(View view) {
				AnalyticsLogger.logEvent("et_autoSum");
				String max;
				max = sheet.getRangeEditor().applyAutoFunction(3);
				// A null result skips applying, and the bubble still closes.
				if (null != max) {
					if (ActivityRef.formulaBar.openEditorWith(max, true)) {
						String s = ActivityRef.formulaBar.editText.getText().toString();
						// Selects the first reference span if any. Otherwise the caret goes at length - 1,
						// for example 4 for length 5.
						if (s.length() > 1) {
							CellReferenceSpan[] spans = ActivityRef.formulaBar.editText.getText().getSpans(0, s.length(), CellReferenceSpan.class);
							if (spans.length != 0) {
								spans[0].select(true, ActivityRef.formulaBar.editText, false);
							}else {
								ActivityRef.formulaBar.editText.setSelection(s.length() - 1);
							}
						}
					}
				}
				bubble.dismiss();
			}
		}

		/**
		 * Same flow as the other auto-sum handlers, with kind 4.
		 */
		static final class MinClickListener implements View.OnClickListener {
			final AutoSumMenuListener outer;
			final Sheet sheet;
			final BubbleWindow bubble;
	
			MinClickListener(AutoSumMenuListener outer2, Sheet sheet2, BubbleWindow bubble2) {
				this.outer = outer2;
				sheet = sheet2;
				bubble = bubble2;
			}
			@Override
			public final void onClick(View view) {
				AnalyticsLogger.logEvent("et_autoSum");
				String min;
				min  = sheet.getRangeEditor().applyAutoFunction(4);
				// A null result skips applying, and the bubble still closes.
				if (null != min) {
					if (ActivityRef.formulaBar.openEditorWith(min, true)) {
						String s = ActivityRef.formulaBar.editText.getText().toString();
						// Selects the first reference span if any. Otherwise the caret goes at length - 1,
						// for example 2 for length 3.
						if (s.length() > 1) {
							CellReferenceSpan[] spans = ActivityRef.formulaBar.editText.getText().getSpans(0, s.length(), CellReferenceSpan.class);
							if (spans.length != 0) {
								spans[0].select(true, ActivityRef.formulaBar.editText, false);
							}else {
								ActivityRef.formulaBar.editText.setSelection(s.length() - 1);
							}
						}
					}
				}
				bubble.dismiss();
			}
		}

		/**
		 * Applies a null formula and opens the formula menu. The text is cleared after the menu shows.
		 */
		static final class MoreFunctionsClickListener implements View.OnClickListener {
			final AutoSumMenuListener outer;
			final BubbleWindow bubble;

			MoreFunctionsClickListener(AutoSumMenuListener outer2, BubbleWindow bubble2) {
				this.outer = outer2;
				bubble = bubble2;
			}

			@Override
			public final void onClick(View v) {
				AnalyticsLogger.logEvent("et_autoSum");
				if (ActivityRef.formulaBar.openEditorWith(null, true)) {
					ActivityRef.formulaBar.functionWizard.show();
					AnalyticsLogger.trackPageView(".fx_menu");
					ActivityRef.formulaBar.clearText();
				}
				// The bubble is dismissed whatever applyFormula returns.
				bubble.dismiss();
			}
		}
	}

	/**
	 * Runnable that only delegates run() to the wrapped action.
	 */
	static final class WrappedRunnable implements Runnable {
		final SpreadsheetActions outer;
		final Runnable action;

		WrappedRunnable(SpreadsheetActions outer2, Runnable action2) {
			this.outer = outer2;
			this.action = action2;
		}

		@Override
		public final void run() {
			action.run();
		}
	}
}
