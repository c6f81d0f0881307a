/*
 * Drives the print-range page of the spreadsheet print settings, where the user picks which sheets
 * to print (current, one chosen sheet, or all), all pages or a custom page range, the copy count
 * and an option flag, and can preview, print or export. Every widget mirrors fields of the
 * inherited settings object. Listeners write user changes back into it and call printer.update and
 * loadPageCount so the page count follows the current layout. bindViews installs the listeners and
 * binds pageSpinner, which init then fills from the book's sheets, so bindViews must have run
 * first. onShow and restore push settings into the widgets through refreshControls, and save
 * applies them to the book.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice_eng.R;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.Refresher;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.SaveAsDialog;
import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.DocumentState;
import cn.norvavio.moffice.spreadsheet.UiHelper;
import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;

import java.util.ArrayList;

import unnamed.DocumentWriter;
import unnamed.SheetNameUtil;
import unnamed.PrintHelper;
import unnamed.PrintSetup;
import unnamed.InputHelper;
import unnamed.SheetBook;
import unnamed.Sheet;

public final class PrintRangePanel extends PrintPanelBase {
	RadioGroup pageSelectGroup;
	CheckBox optionCheckBox;
	RadioButton customRangeRadio;
	Button rangeButton;
	Button copiesUpButton;
	Button copiesDownButton;
	EditText copiesEdit;
	private Button firstPageButton;
	private Button saveAsButton;

	private LinearLayout focusLayout;

	/**
	 * Supplies the export dialog's default name and suffix. Each export overwrites its sheetType
	 * with the chosen output mode, so the next suggested suffix follows the last export.
	 */
	requestFocus nameProvider = new requestFocus();
	private Button prevButton;

	private Button nextButton;

	/**
	 * Created on the first export click that cannot print directly, then reused; its save and
	 * suffix listeners are set again before every show.
	 */
	SaveAsDialog extraSheetSaveDialog;

	/**
	 * for custom page range
	 */
	int pageCount; // pages count of the current print range
	View pickerView; // page range adjuster view
	/**
	 * One item per page, with text "1".."pageCount" and a 0-based index; syncRangeItems keeps its
	 * size equal to pageCount.
	 */
	ArrayList<WheelItem> rangeItems; // wheel items of page range
	MyNumberPicker startPicker, endPicker; // page adjuster views for custom
											// range
	TextView activeTarget;
	private PopupWindow.OnDismissListener dismissListener;
	private CompoundButton.OnCheckedChangeListener optionCheckListener;
	private MyNumberPicker.OnValueChangeListener startChangeListener;
	private MyNumberPicker.OnValueChangeListener endChangeListener;
	/**
	 * Detached around the programmatic setText in refreshControls so that showing saved copies is
	 * not handled as user input.
	 */
	private TextWatcher copiesWatcher;

	/**
	 * for select current page
	 */
	private RadioGroup rangeTypeGroup; // radio group to manage print range type of
								// sheets
	NewSpinner pageSpinner; // spinner of sheets
	/**
	 * spinnerItems and spinnerLabels are filled together in init in sheet order, so a spinner
	 * position equals a sheet index.
	 */
	ArrayList<WheelItem> spinnerItems; // wheel items
	ArrayList<String> spinnerLabels; // string items for spinner

	public PrintRangePanel(View mainView) {
		super(mainView);
	}

	/**
	 * Moves focus to the empty layout so the copies field loses focus before the widgets are
	 * redrawn or settings are saved.
	 */
	private final void requestLayoutFocus() {
		focusLayout.requestFocus();
	}

	/**
	 * Grows or trims the list to pageCount and keeps surviving items. Example: with 3 items and
	 * pageCount 5 it appends "4" (index 3) and "5" (index 4); with pageCount 2 it removes index 2.
	 * Removal walks from the end so remove(i) never shifts an item still to be visited.
	 */
	final void syncRangeItems() {
		int d = pageCount - rangeItems.size();
		if (d > 0) {
			for (int i = rangeItems.size(); i < pageCount; i++) {
				WheelItem item = new WheelItem();
				item.setText(String.valueOf(i + 1));
				item.setIndex(i);
				rangeItems.add(item);
			}
		} else if (d < 0) {
			for (int i = rangeItems.size() - 1; i >= pageCount; i--) {
				rangeItems.remove(i);
			}
		}
	}

	/**
	 * The mode-0 print to the document's own path is used here to lay out pages and read the
	 * count. Callers that change sheet or option call printer.update first.
	 */
	final void loadPageCount() {
		// lay out the current settings to get the page count
		printer.print(DocumentState.docPath, book, settings, (short) 0);
		pageCount = printer.getPageCount();
	}

	/**
	 * End is clamped to at least start: setRange(5, 3) stores 5 to 5.
	 */
	final void setRange(int startPage, int endPage) {
		settings.startPage = startPage;
		settings.endPage = endPage >= startPage ? endPage : startPage;
	}

	/**
	 * With defaults the text shows the full range, 1 to pageCount, or "0－0" when there are no
	 * pages. Otherwise each side shows the stored page, and a side stored as 0 or less falls back
	 * to the full-range value. Example: pageCount 7, start 2, end 0, defaults false gives "2－7".
	 * The fullwidth dash is the separator that onDismiss parses back.
	 */
	final void updateRangeText(boolean defaults) {
		String fromText = (defaults || settings.startPage <= 0) ? (pageCount > 0 ? "1" : "0") : String.valueOf(settings.startPage);
		String toText = (defaults || settings.endPage <= 0) ? String.valueOf(pageCount) : String.valueOf(settings.endPage);
		rangeButton.setText(fromText + "\uFF0D" + toText);
	}

	/**
	 * Non-numeric text is ignored. The caret is placed at the end so further typing appends.
	 */
	final void setCopiesText(String text) {
		if (isNumber(text)) {
			copiesEdit.setText(text);
			copiesEdit.setSelection(text.length());
		}
	}

	/**
	 * Maps rangeType to a radio child index: 0 (current sheet) to child 1, 1 (chosen sheet) to
	 * child 0, 2 (all sheets) to child 2. This relies on that child order in the layout.
	 */
	private void refreshControls() {
		int index = 0;
		switch (settings.rangeType) {
		case 0:
			pageSpinner.setText(SheetNameUtil.toDisplayName(getActiveSheet().name()));
			index = 1;
			break;
		case 1:
			pageSpinner.setText(SheetNameUtil.toDisplayName(getSelectedSheet().name()));
			index = 0;
			break;
		case 2:
			pageSpinner.setText(SheetNameUtil.toDisplayName(getSelectedSheet().name()));
			index = 2;
			break;
		}

		pageSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.ss_spinner_item, spinnerLabels));

		// Checking the radio buttons below fires the group listeners, which overwrite startPage
		// and endPage (0 and 0 for all pages, 1..pageCount for custom). The stored range is saved
		// here and written back afterwards.
		int savedStart = settings.startPage;
		int savedEnd = settings.endPage;
		((RadioButton) rangeTypeGroup.getChildAt(index)).setChecked(true);
		// An endPage above 0 marks a custom range; 0 means all pages.
		index = savedEnd > 0 ? 1 : 0;
		((RadioButton) pageSelectGroup.getChildAt(index)).setChecked(true);
		settings.startPage = savedStart;
		settings.endPage = savedEnd;
		if(1==index){
			loadPageCount();
			syncRangeItems();
		}
		// For all pages the button shows the full range and is disabled.
		updateRangeText(index != 1);
		rangeButton.setEnabled(index == 1);
		copiesEdit.removeTextChangedListener(copiesWatcher);
		copiesEdit.setText(String.valueOf(settings.copies));
		copiesEdit.addTextChangedListener(copiesWatcher);
		// The listener is detached so restoring the flag does not recompute the range or mark the
		// panel dirty.
		optionCheckBox.setOnCheckedChangeListener(null);
		optionCheckBox.setChecked(settings.optionEnabled);
		optionCheckBox.setOnCheckedChangeListener(optionCheckListener);

		InputHelper.init(copiesEdit);

		// The wheel listeners are created in bindViews and are attached again on every refresh.
		startWheel.setOnChangeListener(startWheelListener);
		endWheel.setOnChangeListener(endWheelListener);

		// Place pageSpinner after the first radio button
		ViewGroup.MarginLayoutParams spinnerLayout = (ViewGroup.MarginLayoutParams) pageSpinner.getLayoutParams();
		View selallButton = rangeTypeGroup.getChildAt(0);
		selallButton.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
		spinnerLayout.leftMargin = selallButton.getMeasuredWidth()
				+ (int) (OfficeApp.density * 20.0f);
		pageSpinner.setLayoutParams(spinnerLayout);
	}

	@Override
	public final void init(SheetBook doc,
						PrintSetup settings, PrintSetup settings0,
						PrintSetup.Listener dirtyFlag, PrintSetup.Listener dirtyFlag0) {
		super.init(doc, settings, settings0, dirtyFlag, dirtyFlag0);

		// construct spinner items for sheets
		spinnerItems = new ArrayList<WheelItem>();
		spinnerLabels = new ArrayList<String>();

		for (int i = 0; i < book.getSheetCount(); ++i) {
			Sheet sheet = book.getSheet(i);
			WheelItem item = new WheelItem();
			item.setText(SheetNameUtil.toDisplayName(sheet.name()));
			item.setIndex(i);
			spinnerItems.add(item);
			spinnerLabels.add(SheetNameUtil.toDisplayName(sheet.name()));
		}

		// construct wheel items for page range
		rangeItems = new ArrayList<WheelItem>();
		
		pageSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.ss_spinner_item, spinnerLabels));
		// Shows the first sheet's name, so the book must have at least one sheet; with none,
		// get(0) throws.
		pageSpinner.setText(spinnerLabels.get(0).toString(), TextView.BufferType.EDITABLE);
	}

	@Override
	protected final void setDirty(boolean experiment) {
		super.setDirty(false);
	}

	/**
	 * Looks up every control in standard0 and inflates the page picker without a parent so it can
	 * be placed into a dialog later. It then installs all listeners, including the ones
	 * refreshControls reattaches.
	 */
	protected final void bindViews(View standard0) {
		rangeTypeGroup = (RadioGroup) standard0
				.findViewById(R.id.ss_print_range_type_group);
		optionCheckBox = (CheckBox) standard0
				.findViewById(R.id.ss_print_range_toggle);
		pageSelectGroup = (RadioGroup) standard0
				.findViewById(R.id.ss_print_range_page_group);
		pageSpinner = (NewSpinner) standard0
				.findViewById(R.id.ss_print_range_current_page_spinner);
		pageSpinner.setFocusable(false);
		pageSpinner.setSingleLine();
		customRangeRadio = (RadioButton) standard0
				.findViewById(R.id.ss_print_range_custom_radio);
		rangeButton = (Button) standard0
				.findViewById(R.id.ss_print_range_custom_button);
		copiesEdit = (EditText) standard0
				.findViewById(R.id.ss_print_range_copies_edit);
		copiesUpButton = (Button) standard0
				.findViewById(R.id.ss_print_range_copies_up);
		copiesDownButton = (Button) standard0
				.findViewById(R.id.ss_print_range_copies_down);
		firstPageButton = (Button) standard0
				.findViewById(R.id.ss_print_range_first_page);
		saveAsButton = (Button) standard0
				.findViewById(R.id.ss_print_range_save_as);

		// An empty area that takes the focus away from the inputs
		focusLayout = (LinearLayout) standard0
				.findViewById(R.id.print_range_focus);

		// page picker
		LayoutInflater numberPickermInflater = LayoutInflater.from(mContext);
		pickerView = numberPickermInflater.inflate(
				R.layout.ss_print_custom_range, null);
		startPicker = (MyNumberPicker) pickerView
				.findViewById(R.id.ss_print_from_value);
		endPicker = (MyNumberPicker) pickerView
				.findViewById(R.id.ss_print_to_value);

		prevButton = (Button) standard0
				.findViewById(R.id.ss_print_range_prev);
		nextButton = (Button) standard0
				.findViewById(R.id.ss_print_range_next);

		firstPageButton.setOnClickListener(printClickListener);

		// Previous and next forward to the preview controls found in the activity's root view,
		// reusing their click handling.
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityRef.rootView.findViewById(R.id.pdf_preview_prev).performClick();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityRef.rootView.findViewById(R.id.pdf_preview_next).performClick();
			}
		});

		saveAsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// When direct printing is possible it prints in mode 1; otherwise it opens the
				// export dialog on the UI thread.
				if(canPrintDirectly()){
					print((short) 1);
				}else{
					UiHelper.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Skips opening when the dialog is already showing, so repeated taps
							// do not stack dialogs.
							if (extraSheetSaveDialog == null
									|| !extraSheetSaveDialog.isShowing()) {
								if (extraSheetSaveDialog == null) {
									extraSheetSaveDialog = new SaveAsDialog(
											(ActivityController) mContext,
											nameProvider,
											DocumentWriter.exportSuffixes,
											SaveAsDialog.Mode.EXPORT);
								}
								extraSheetSaveDialog
										.setSaveListener(new SaveAsDialog.SaveListener() {
											@Override
											public void onSave(
												final String path,
												final Runnable onDone) {
												// The export runs off the UI thread. A print result
												// of 2 counts as done: onDone then runs on the UI
												// thread and the app refreshes. Any other result
												// leaves onDone uncalled.
												UiHelper.runInBackground(new Runnable() {
													@Override
													public void run() {
														// 4 for a "ps" file, 2 otherwise
														int target = PrintHelper
																.getExtension(path)
																.indexOf(
																	"ps") != -1 ? 4
																: 2;
														// Storing the target makes getSuffix return
														// exportSuffixes[1] for mode 2 and exportSuffixes[0]
														// for mode 4.
														nameProvider.sheetType = target;
														if (printer
															.print(path,
																book,
																settings,
																(short) target) == 2) {
															UiHelper.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	if (onDone != null) {
																		onDone.run();
																	}
																}
															});
															Refresher
																	.refresh();
														}
													}
												});

											}
										});
								extraSheetSaveDialog
										.setSuffixProvider(new SaveAsDialog.SuffixProvider() {
											@Override
											public String getSuffix() {
												return nameProvider
														.getSuffix();
											}
										});
								extraSheetSaveDialog.show();
							}
						}
					});
				}
			}
		});

		// set listeners
		rangeTypeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int vid) {
						// The chosen-sheet radio enables the spinner. All-sheets disables both the
						// spinner and the option checkbox.
						switch (vid) {
						case R.id.ss_print_range_sheet_radio:
							settings.rangeType = 1;
							pageSpinner.setEnabled(true);
							optionCheckBox.setEnabled(true);
							break;
						case R.id.ss_print_range_current_radio:
							settings.rangeType = 0;
							pageSpinner.setEnabled(false);
							optionCheckBox.setEnabled(true);
							break;
						case R.id.ss_print_range_all_radio:
							settings.rangeType = 2;
							pageSpinner.setEnabled(false);
							optionCheckBox.setEnabled(false);
							break;
						}

						// In chosen-sheet mode the sheet is looked up by the spinner's displayed
						// name; the other modes use the active sheet. An index outside
						// 0..sheetCount-1, or one equal to the current index, leaves sheetIndex
						// and the printer untouched.
						int newIdx = settings.rangeType == 1 ? book
								.indexOfSheet(pageSpinner.getText().toString())
								: book.getActiveSheetIndex();
						if (newIdx != settings.sheetIndex
								&& newIdx >= 0 && newIdx < book.getSheetCount()) {
							settings.sheetIndex = newIdx;
							printer.update(getSelectedSheet(), settings,
									true);
						}

						// 若自定义的page range有效，更新range为1-pageCount
						if (customRangeRadio.isChecked()) {
							loadPageCount();
							updateRangeText(true);
							settings.startPage = pageCount > 0 ? 1 : 0;
							settings.endPage = pageCount;
						}
						// Clears focus from the copies field so an edit in progress is not left
						// open after switching type.
						copiesEdit.clearFocus();
					}
				});

		rangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ss_print_range_custom_button:
					// The dialog opens only while custom pages are selected and the layout has at
					// least one page.
					if (pageSelectGroup.getCheckedRadioButtonId() == R.id.ss_print_range_custom_radio) {
						activeTarget = rangeButton;
						syncRangeItems();
						if(0!=pageCount){
							CustomDialog numberPicker = new CustomDialog(
									mContext, CustomDialog.Type.NORMAL);
							numberPicker.setTitleById(R.string.public_okcancel);
							// pickerView is reused across dialogs, and an Android view can have
							// only one parent, so it is detached from the last dialog before
							// setView.
							if (pickerView.getParent() != null) {
								((ViewGroup) pickerView.getParent())
										.removeView(pickerView);
							}
							numberPicker.setView(pickerView);
							numberPicker.setPositiveButton(R.string.public_ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											startPicker.clearFocus();
											endPicker.clearFocus();
											setRange(startPicker.getValue(),
													endPicker.getValue());
											updateRangeText(false);
										}
									});
							numberPicker.setNegativeButton(R.string.public_cancel, null);
							// Pickers are bounded to 1..pageCount and start from the stored range.
							startPicker.setMinValue(1);
							endPicker.setMinValue(1);
							startPicker.setMaxValue(pageCount);
							endPicker.setMaxValue(pageCount);
							startPicker.setValue(settings.startPage);
							endPicker.setValue(settings.endPage);

							numberPicker.show();
							// The wheels get the same page list, with the start at the first page
							// and the end at the last.
							startWheel.setList(rangeItems);
							endWheel.setList(rangeItems);
							startWheel.setCurrIndex(0);
							endWheel.setCurrIndex(rangeItems.size() - 1);
							endWheel.setVisibility(View.VISIBLE);
						}
					}
					break;
				case R.id.et_fillcells_up_layout:
					activeTarget = pageSpinner;
					startWheel.setList(spinnerItems);
					int idx = book.indexOfSheet(activeTarget.getText().toString());
					startWheel.setCurrIndex((idx<0 || idx>=spinnerItems.size()) ? 0 : idx);
					endWheel.setVisibility(View.GONE);
					break;
				}
			}
		});

		pageSpinner
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes spinnerLabels, which follows sheet order.
						pageSpinner.setText(spinnerLabels.get(position));
						int newIdx = settings.rangeType == 1 ? book
								.indexOfSheet(pageSpinner.getText().toString())
								: book.getActiveSheetIndex();
						if (newIdx != settings.sheetIndex
								&& newIdx >= 0 && newIdx < book.getSheetCount()) {
							settings.sheetIndex = newIdx;
							printer.update(getSelectedSheet(), settings,
									true);
						}

						// 若自定义的page range有效，更新range为1-pageCount
						if (customRangeRadio.isChecked()) {
							loadPageCount();
							updateRangeText(true);
							settings.startPage = pageCount > 0 ? 1 : 0;
							settings.endPage = pageCount;
						}
					}
				});

		// For the range, moving start past end pulls the end wheel up to match. Example: start
		// moved to index 4 ("5") with end at index 2 sets end to index 4, and the button reads
		// "5－5".
		startWheelListener = new WheelView.OnChangeListener() {
			@Override
			public void onChanged(WheelView curr) {
				if (activeTarget == pageSpinner) {
					activeTarget.setText(startWheel.getCurrItem().getText());
				} else if (activeTarget == rangeButton) {
					WheelItem a1 = startWheel.getCurrItem();
					WheelItem a2 = endWheel.getCurrItem();
					int i1 = a1.getIndex();
					int i2 = a2.getIndex();
					if (i2 < i1) {
						endWheel.setCurrIndex(i1);
						a2 = endWheel.getCurrItem();
						endWheel.invalidate();
					}
					rangeButton.setText(a1.getText() + "\uFF0D" + a2.getText());
				}
			}
		};

		// Keeps start no greater than end by pushing end up when start rises above it.
		startChangeListener = new MyNumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange() {
				int startValue = startPicker.getValue();
				if (endPicker.getValue() < startValue) {
					endPicker.setValue(startValue);
				}
			}
		};
		// The mirror rule: lowering end below start pulls start down to end.
		endChangeListener = new MyNumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange() {
				int startValue = startPicker.getValue();
				int endValue = endPicker.getValue();
				if (endValue < startValue) {
					startPicker.setValue(endValue);
				}
			}
		};
		startPicker.setOnValueChangedListener(startChangeListener);
		endPicker.setOnValueChangedListener(endChangeListener);
		
		// Like the start wheel listener, but moving end below start pulls the start wheel down to
		// it.
		endWheelListener = new WheelView.OnChangeListener() {
			@Override
			public void onChanged(WheelView arg0) {
				if (activeTarget == pageSpinner) {
					activeTarget.setText(startWheel.getCurrItem().getText());
				} else if (activeTarget == rangeButton) {
					WheelItem a1 = startWheel.getCurrItem();
					WheelItem a2 = endWheel.getCurrItem();
					int i1 = a1.getIndex();
					int i2 = a2.getIndex();
					if (i2 < i1) {
						startWheel.setCurrIndex(i2);
						a1 = startWheel.getCurrItem();
						startWheel.invalidate();
					}
					rangeButton.setText(a1.getText() + "\uFF0D" + a2.getText());
				}
			}
		};

		// Runs when a wheel popup closes. It applies the spinner's sheet choice, or parses the
		// range text back into settings.
		dismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (activeTarget == pageSpinner) {
					int newIdx = settings.rangeType == 1 ? book
							.indexOfSheet(pageSpinner.getText().toString())
							: book.getActiveSheetIndex();
					if (newIdx != settings.sheetIndex
							&& newIdx >= 0 && newIdx < book.getSheetCount()) {
						settings.sheetIndex = newIdx;
						printer.update(getSelectedSheet(), settings, true);
					}

					// 若自定义的page range有效，更新range为1-pageCount
					if (customRangeRadio.isChecked()) {
						loadPageCount();
						updateRangeText(true);
						settings.startPage = pageCount > 0 ? 1 : 0;
						settings.endPage = pageCount;
					}
				} else if (activeTarget == rangeButton) {
					// Example: "3－8" gives setRange(3, 8). A non-numeric side becomes 1, and the
					// Integer round trip drops leading zeros, so "03" becomes 3.
					String s = rangeButton.getText().toString();
					int i = s.indexOf('\uff0d');
					if (i >= 0) {
						String s1 = s.substring(0, i);
						s1 = isNumber(s1) ? String.valueOf(Integer
								.valueOf(s1)) : "1";
						String s2 = s.substring(i + 1, s.length());
						s2 = isNumber(s2) ? String.valueOf(Integer
								.valueOf(s2)) : "1";
						setRange(Integer.valueOf(s1), Integer.valueOf(s2));
					}
				}
			}
		};

		optionCheckListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The option can change the layout, so with a custom range the printer is updated
				// before the page count is reloaded and the range is reset to all pages.
				settings.optionEnabled = isChecked;
				if (customRangeRadio.isChecked()) {
					printer.update(getSelectedSheet(), settings, true);
					loadPageCount();
					updateRangeText(true);
					settings.startPage = pageCount > 0 ? 1 : 0;
					settings.endPage = pageCount;
				}
				setDirty(true);
			}
		};
		optionCheckBox.setOnCheckedChangeListener(optionCheckListener);

		pageSelectGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int vid) {
						switch (vid) {
						case R.id.ss_print_range_all_page_radio:
							// 全部页设为0~0
							settings.startPage = 0;
							settings.endPage = 0;
							rangeButton.setEnabled(false);
							break;
						case R.id.ss_print_range_custom_radio:
							// Choosing custom recomputes pages and starts from the full range, 1
							// to pageCount, or 0 to 0 when there are no pages.
							loadPageCount();
							updateRangeText(true);
							settings.startPage = pageCount > 0 ? 1 : 0;
							settings.endPage = pageCount;
							rangeButton.setEnabled(true);
							break;
						}
					}
				});

		// Handles both copy buttons. Empty text counts as 0; up adds one; down subtracts one, or
		// gives 1 when the count is already 0 or below. Only results from 1 to 32767 are shown and
		// stored. Example: "3" and down gives 2; "32767" and up gives 32768, which is rejected and
		// leaves the field unchanged.
		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Add or reduce copies
				String copiedStr = copiesEdit.getText().toString();
				int copiedNum = copiedStr.length() > 0 ? Integer
						.valueOf(copiedStr) : 0;
				if (v == copiesUpButton) {
					++copiedNum;
				} else if (v == copiesDownButton) {
					if (copiedNum > 0) {
						--copiedNum;
					} else {
						copiedNum = 1;
					}
				}

				if (copiedNum > 0 && copiedNum <= 32767) {
					String copies = String.valueOf(copiedNum);
					setCopiesText(copies);

					// Set copies value if its valid
					copies = copies.length() > 0 ? copies : "1";
					if (isNumber(copies)) {
						copiedNum = Integer
								.valueOf(copies);
						if (copiedNum > 32767) {
							copiedNum = 32767;
							setCopiesText(String.valueOf(copiedNum));
						}
						settings.copies = copiedNum;
					}
				}
			}
		};
		copiesUpButton.setOnClickListener(listener);
		copiesDownButton.setOnClickListener(listener);
		// A tap makes the copies field focusable so it can take input.
		copiesEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copiesEdit.setFocusable(true);
			}
		});
		// Acts only when the text really changed, compared with the text captured before the
		// change. An empty field stores 1 in settings but stays empty on screen. A value above
		// 32767 is clamped and written back; that rewrite fires the watcher again with "32767",
		// which is then stored.
		copiesWatcher = new TextWatcher() {
			String strBeforeTextChanged = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				strBeforeTextChanged = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String copies = copiesEdit.getText().toString();
				if (!copies.equals(strBeforeTextChanged)) {
					copies = copies.length() > 0 ? copies : "1";
					if (isNumber(copies)) {
						int limit = 32767;
						int inputVal = Integer.valueOf(copies);
						if (inputVal > limit) {
							inputVal = limit;
							setCopiesText(String.valueOf(inputVal));
						}
						settings.copies = inputVal;
					}
				}
			}
		};
		copiesEdit.addTextChangedListener(copiesWatcher);
	}

	/**
	 * If the sheet dropdown is showing, it is dismissed 300ms later, and then the base class
	 * handles the page switch.
	 */
	@Override
	public final void onPageChanged(int vid) {
		// dismiss Dropdown
		if (pageSpinner.isShown()) {
			pageSpinner.postDelayed(new Runnable() {
				@Override
				public void run() {
					pageSpinner.dismissDropDown();
				}
			}, 300);
		}
		super.onPageChanged(vid);
	}

	@Override
	public final void onShow() {
		// Focus is moved off the inputs before the widgets are refreshed from settings.
		requestLayoutFocus();
		refreshControls();
		super.onShow();
	}

	@Override
	public final void restore() {
		// Restore setting
		settings.copyFrom(this.savedSettings);
		refreshControls();
		super.restore();
	}

	@Override
	public final void save() {
		requestLayoutFocus();
		// Does nothing unless the panel is dirty. Without custom pages the range is reset to 0 to
		// 0 before the settings are applied to the book.
		if(isDirty()){
			if(pageSelectGroup.getCheckedRadioButtonId() != R.id.ss_print_range_custom_radio){
				settings.startPage = 0;
				settings.endPage = 0;
			}
			settings.applyTo(this.book);
			super.save();
		}
	}

	/**
	 * Name provider for the export dialog. The default path and name are the document's path and
	 * name with the extension replaced by the current suffix.
	 */
	final class requestFocus implements SaveAsDialog.NameProvider {
		public int sheetType = 4;

		final String getSuffix() {
			// Mode 2 gives exportSuffixes[1]; any other value, including the initial 4, gives
			// exportSuffixes[0].
			switch (sheetType) {
			default:
				return DocumentWriter.exportSuffixes[0];
			case 2:
				return DocumentWriter.exportSuffixes[1];
			}
		}

		@Override
		public String getDefaultPath() {
			return PrintHelper.removeExtension(DocumentState.docPath) + "."
					+ getSuffix();
		}

		@Override
		public boolean isNewFile() {
			// True only when the document was opened as a new file.
			return DocumentState.openSource.equals(DocumentState.OpenSource.NewFile);
		}

		@Override
		public String getDefaultName() {
			return PrintHelper.removeExtension(DocumentState.docName) + "."
					+ getSuffix();
		}
	}
}
