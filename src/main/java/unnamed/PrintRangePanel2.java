/*
 * Drives a spreadsheet print-range panel that edits a shared `settings` object: which sheets to
 * print, a page range, a copy count and one option checkbox, with an export path that writes the
 * book to a file. `init` builds the sheet lists and `bindViews` wires the widget listeners; each
 * `onShow` and `restore` redraws the widgets from `settings` through `updateViews`. Listeners
 * write into `settings` as the user edits, marking the panel dirty, and re-run layout through
 * `printer` when the chosen sheet or option changes. The page count comes from a counting pass of
 * `printer.print`, which both the range text and the picker limits read. `save` copies `settings`
 * into the book only when the panel is dirty.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanelBase;
import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel whose widget state mirrors `settings`; the fields below are shared between the many
 * anonymous listeners built in `bindViews`, so changing one listener can affect the values another
 * one reads.
 */
public final class PrintRangePanel2 extends PrintPanelBase {
    /**
     * Display names of every sheet in book order; list position equals sheet index and feeds the
     * spinner adapters.
     */
    ArrayList<String> sheetNames;
    /**
     * One entry per sheet: `text` is the display name and `number` is the sheet index.
     */
    ArrayList<PrintErrorInfo> sheetItems;
    /**
     * One entry per printable page, kept to `pageCount` entries by `syncRangeItems`; entry i has
     * `number` i and `text` i+1.
     */
    ArrayList<PrintErrorInfo> rangeItems;
    NewSpinner sheetSpinner;
	/**
	 * Page count from the last `loadPageCount` call; it stays 0 until the first counting pass.
	 */
	int pageCount;

    private RadioGroup sourceGroup;
    RadioGroup rangeGroup;
    private RadioButton selectedSheetRadio;
    RadioButton rangeRadio;
    Button sheetButton, rangeButton, increaseButton, decreaseButton;
	EditText copyCountEdit;
	CheckBox checkBox;
	
    /**
     * Button that the wheel popup currently edits, either `sheetButton` or `rangeButton`. The
     * wheel listeners and `dismissListener` compare against it to decide what the wheels mean and
     * what to apply on close.
     */
    TextView pendingTarget;
	
    private View touchArea;
    private Button printButton, cancelButton, confirmButton, leftButton, rightButton;
    private LinearLayout focusLayout;
    

    private TextWatcher copyWatcher;
    private PopupWindow.OnDismissListener dismissListener;
    
    private MyNumberPicker.OnValueChangedListener startChangeListener, endChangeListener; 
    private CompoundButton.OnCheckedChangeListener checkListener;
	
    /**
     * Range dialog, created on the first range-button click and reused afterwards.
     */
    CustomDialog dialog;
	/**
	 * Picker layout inflated once in `bindViews` and moved into the dialog each time the dialog is
	 * shown.
	 */
	View pickerView;
    MyNumberPicker startPicker, endPicker;
    
    /**
     * Save host handed to the export dialog: it supplies the target path and extension from the
     * current document, with `exportType` picking the format. The value 2 selects `formats[1]`,
     * and any other value, including the default 4, selects `formats[0]`.
     */
    final class ExportState implements SaveAsDialog.SaveHost {
    	public int exportType = 4;
    	
    	public final String getCurrentPath() {
    		// Keeps the document's path but swaps its extension for the one matching `exportType`.
    		return StringUtils.stripExtension(AppState.currentPath) + "." + getExtension();
    	}

    	public final String getRoamingPath() {
    		return StringUtils.stripExtension(AppState.currentName) + "." + getExtension();
    	}

    	public final boolean isRoaming() {
    		// True for a new, unsaved file or when the current path is a roaming path.
    		return AppState.source.equals(AppState.FileSource.NewFile) || OfficeApp.isRoamingPath(AppState.currentPath);
    	}
    	
    	final String getExtension() {
    		String result;
    		switch (exportType) {
    		case 2:
    			result = DocumentWriter.formats[1];
    			break;
    		default:
    			result = DocumentWriter.formats[0];
    			break;
    		}
    		return result;
    	}
    }
    
    /**
     * Holds the export type across dialog uses; the save action sets the type before printing so
     * that the paths built here match the chosen format.
     */
    ExportState exportState = new ExportState();
    
    /**
     * Created on the first export request and then reused; a showing dialog is never opened a
     * second time.
     */
    SaveAsDialog exportDialog;
    
    public PrintRangePanel2(View content) {
        super(content);
    }
    
    /**
     * Rebuilds every widget from `settings`, and is called from `onShow` and `restore`. The
     * spinner gets a fresh adapter over `sheetNames`. `rangeType` picks the shown sheet and the
     * checked source radio: 0 checks child 1 with the active sheet, 1 checks child 0 and 2 checks
     * child 2, both with the selected sheet. A positive `endPage` means a custom range, so the
     * range radio is checked and the page count and range items are refreshed.
     */
    private void updateViews() {
        
        // Clears the spinner's old item list before the new adapter is set.
        List<?> sheetSpinAdapter = sheetSpinner.getItemList();
        if (sheetSpinAdapter != null) {
            sheetSpinAdapter.clear();
        }
        
        ArrayAdapter<String> sheetAdapter = new ArrayAdapter<String>(mContext, R.layout.public_spinner_dropdown_item, sheetNames);
        sheetSpinner.setAdapter(sheetAdapter);
        
        String sheetButtonText = "";
        // Child position in `sourceGroup` to check. Any other `rangeType` leaves it at 0 and
        // leaves the button text empty.
        int sourceType = 0;
        switch (settings.rangeType) {
            case 0:
                sheetButtonText = SheetNameUtil.toDisplayName(getActiveSheet().name());
                sheetSpinner.setSelection(getActiveSheet().getSheetIndex());
                sourceType = 1;
                break;
            case 1:
                sheetButtonText = SheetNameUtil.toDisplayName(getSelectedSheet().name());
                sheetSpinner.setSelection(getSelectedSheet().getSheetIndex());
                sourceType = 0;
                break;
            case 2:
                sheetButtonText = SheetNameUtil.toDisplayName(getSelectedSheet().name());
                sheetSpinner.setSelection(getSelectedSheet().getSheetIndex());
                sourceType = 2;
                break;
            default:
                break;
        }
        
        sheetButton.setText(sheetButtonText);
        ((RadioButton) sourceGroup.getChildAt(sourceType)).setChecked(true);
        sheetSpinner.setText(sheetButtonText);
        
        int rangeType = 0;
        if (settings.endPage > 0) {
            rangeType = 1;
        }
        ((RadioButton) rangeGroup.getChildAt(rangeType)).setChecked(true);
        
        if (rangeType == 1) {
            loadPageCount();
            syncRangeItems();
        }
        // In all-pages mode the text shows the full span, for example "1－7" for 7 pages; in custom
        // mode it shows the stored bounds.
        refreshRangeText(rangeType != 1);
        rangeButton.setEnabled(rangeType == 1);
        
        // The watcher is detached while the text is set, so this programmatic write does not pass
        // back through the watcher's clamping and dirty-marking.
        copyCountEdit.removeTextChangedListener(copyWatcher);
        copyCountEdit.setText(String.valueOf(settings.copies));
        updateCopyButtons(settings.copies);
        copyCountEdit.addTextChangedListener(copyWatcher);
        
        // The checkbox listener is removed during the programmatic check for the same reason, so
        // `optionEnabled` is not written back and no layout refresh runs.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(settings.optionEnabled);
        checkBox.setOnCheckedChangeListener(checkListener);
        
        KeyboardUtils.hideKeyboard(copyCountEdit);
        // Re-attaches the wheel listeners each time the panel is redrawn.
        startWheel.setOnChangeListener(startWheelListener);
        endWheel.setOnChangeListener(endWheelListener);
    }
    
    private void requestLayoutFocus() {
        focusLayout.requestFocus();
    }
    
    /**
     * Runs a counting pass with type 0 for the current path and settings, then reads the resulting
     * page count. Other code relies on `pageCount` only after this has run.
     */
    final void loadPageCount() {
    	// Go through the helper for counting pages
    	printer.print(AppState.currentPath, book, settings, (short) 0);
    	pageCount = printer.getPageCount();
    }
    
    /**
     * Only in custom-range mode: it recounts pages and resets the range to the full span. For 7
     * pages that is start 1 and end 7; for 0 pages it is start 0 and end 0.
     */
    final void updateRangeFromPageCount() {
    	if (rangeRadio.isChecked()) {
    		loadPageCount();
    		refreshRangeText(true);
    		settings.startPage = pageCount > 0 ? 1 : 0;
    		settings.endPage = pageCount;
    	}
    }

    /**
     * Stores the bounds, raising the end to the start when it is lower. For example, (5, 3) is
     * stored as 5–5.
     */
    final void setRange(int start, int end) {
    	settings.startPage = start;
    	settings.endPage = end >= start? end : start;	// Make sure end >= start
    	super.setDirty(false);
    }

    /**
     * Builds the button text with the full-width hyphen, the same character that `dismissListener`
     * splits on, so both places must agree. When `fullRange` is set, or a bound is not positive,
     * the full span stands in for it. With 7 pages, start 3 and end 0 gives "3－7"; with 0 pages it
     * gives "0－0".
     */
    final void refreshRangeText(boolean fullRange) { 
        String startText = (fullRange || settings.startPage <= 0) ? (pageCount > 0 ? "1" : "0") : String.valueOf(settings.startPage);
        String endText = (fullRange || settings.endPage <= 0) ? String.valueOf(pageCount) : String.valueOf(settings.endPage);
        rangeButton.setText(startText + "\uFF0D" + endText);
    }
    
    // Setting the text also fires the copy count watcher
    final void setCopyCountText(String str) {
        // Non-numeric strings are ignored. The caret moves to the end so that further typing
        // appends.
        if (isNumber(str)) {
            copyCountEdit.setText(str);
            copyCountEdit.setSelection(str.length());
        }
    }
    
    /**
     * Re-enables both buttons on each call, then disables only at the exact bounds: decrease at 1
     * and increase at 32767. Any other count, including 0, leaves both enabled.
     */
    final void updateCopyButtons(int count) {
        increaseButton.setEnabled(true);
        decreaseButton.setEnabled(true);
        decreaseButton.setTextColor(-11641491);
        increaseButton.setTextColor(-11641491);
        if (count == 1) {
            decreaseButton.setEnabled(false);
            decreaseButton.setTextColor(mContext.getResources().getColor(2130840414));
        } else if (count == 32767) {
            increaseButton.setEnabled(false);
            increaseButton.setTextColor(mContext.getResources().getColor(2130840414));
        }
    }
    
    @Override
    public final void onShow() {
        // Focus goes to the layout first so that the copy field loses focus before its text is
        // rewritten.
        requestLayoutFocus();
        updateViews();
        super.onShow();
    }
    
    /**
     * Runs after the base `init` has set `book`. Builds the sheet lists once per book.
     * `rangeItems` starts empty and is filled later from the page count.
     */
    @Override
    public final void init(SheetBook sheets,
            PrintSetup startMgr,
            PrintSetup endMgr,
            PrintSetup.Listener startAction, 
            PrintSetup.Listener endAction) {
        super.init(sheets, startMgr, endMgr, startAction, endAction);
        
        sheetItems = new ArrayList<PrintErrorInfo>();
        sheetNames = new ArrayList<String>();
        int sheetCount = book.getSheetCount();
        for (int i = 0; i < sheetCount; ++i) {
            Sheet sheet = book.getSheet(i);
            PrintErrorInfo info = new PrintErrorInfo();
            
            String name = sheet.name();
            name = SheetNameUtil.toDisplayName(name);
            
            info.text = name;
            info.number = i;
            sheetItems.add(info);
            sheetNames.add(name);
        }
        
        rangeItems = new ArrayList<PrintErrorInfo>();

        ArrayAdapter<String> mSheetAdapter;
        // Tablets use the common dropdown row, while phones use the print-area row layout.
        if (WindowUtils.isTablet(mContext)) {
            mSheetAdapter = new ArrayAdapter<String>(mContext,
                    R.layout.public_spinner_dropdown_item,
                    sheetNames);
        } else {
            mSheetAdapter = new ArrayAdapter<String>(mContext,
                                                     R.layout.ss_setting_print_area_item,
                                                     sheetNames);
        }
        sheetSpinner.setAdapter(mSheetAdapter);
    }

    @Override
    public final boolean closeDropDowns() {
        if (sheetSpinner.isDropDownShowing() || copyCountEdit.isFocused()) {
            sheetSpinner.dismissDropDown();
            copyCountEdit.clearFocus();
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Grows or shrinks `rangeItems` to exactly `pageCount` entries, keeping the existing ones. For
     * example, going from 5 entries to 3 pages removes indices 4 and 3. Shrinking runs from the
     * end so that the remaining indices stay valid.
     */
    void syncRangeItems() {
    	int itemDelta = pageCount - rangeItems.size();
        if (itemDelta > 0) {
            for (int i = rangeItems.size(); i < pageCount; ++i) {
                PrintErrorInfo info = new PrintErrorInfo();
                info.text = String.valueOf(i+1);
                info.number = i;
                rangeItems.add(info);
            }
        } else if (itemDelta < 0) {
            for (int i = rangeItems.size() - 1; i >= pageCount; --i) {
                rangeItems.remove(i);
            }
        }
    }
    
    /**
     * Whatever argument callers pass, the base class always receives false from this override.
     */
    @Override
    protected final void setDirty(boolean commit) {
        super.setDirty(false);
    }
    
    /**
     * Looks up every widget, sizes the buttons and builds all listeners. It must run before `init`
     * and `updateViews`, which use `sheetSpinner` and the listener fields set here.
     */
    protected final void bindViews(final View content) {
        touchArea = content.findViewById(R.id.et_print_range_layout);
        sourceGroup = (RadioGroup)content.findViewById(R.id.et_print_range_radiogroup);
        checkBox = (CheckBox)content.findViewById(R.id.et_print_range_check_box);
        rangeGroup = (RadioGroup)content.findViewById(R.id.et_print_range_rangegroup);
        sheetButton = (Button)content.findViewById(R.id.et_print_range_sheetbutton);
        sheetSpinner = (NewSpinner)content.findViewById(R.id.ss_printrange_sheet_spinner);
        sheetSpinner.setSingleLine();
        rangeRadio = (RadioButton)content.findViewById(R.id.et_print_range_range_radio);
        selectedSheetRadio = (RadioButton)content.findViewById(R.id.et_print_range_selectedsheet_radio);
        rangeButton = (Button)content.findViewById(R.id.et_print_range_rangebutton);
        copyCountEdit = (EditText)content.findViewById(R.id.et_print_range_copycount_edit);
        increaseButton = (Button)content.findViewById(R.id.et_print_range_increase_button);
        decreaseButton = (Button)content.findViewById(R.id.et_print_range_decrease_button);
        printButton = (Button)content.findViewById(R.id.et_print_range_print_button);
        // The print button is made visible only when the platform check passes; otherwise it keeps
        // the visibility it has in the layout.
        if (OfficeApp.isJapanPrintAvailable(printButton.getContext())) {
        	printButton.setVisibility(View.VISIBLE);
        }
        confirmButton = (Button)content.findViewById(R.id.et_print_range_confirmbutton);
        cancelButton = (Button)content.findViewById(R.id.et_print_range_cancelbutton);
        focusLayout = (LinearLayout)content.findViewById(R.id.et_print_range_focus_layout);
        
        // Inflated with no parent, so that the dialog can host it later.
        pickerView = LayoutInflater.from(mContext).inflate(R.layout.ss_print_range_picker_layout_pad, null);
        startPicker = (MyNumberPicker) pickerView.findViewById(R.id.ss_print_range_pick_start);
        endPicker = (MyNumberPicker) pickerView.findViewById(R.id.ss_print_range_pick_end);
        
        leftButton = (Button) content.findViewById(R.id.report_file_phone_menu_leftbutton_print);
        rightButton = (Button) content.findViewById(R.id.report_file_phone_menu_rightbutton_print);

        // Row height of 36 density units in pixels. At density 2.0 this gives 72, so the buttons
        // range from 72 to 144 pixels tall.
        int baseHeight = (int) (36 * InputHelper.getDensity(mContext));
        confirmButton.setMaxHeight(baseHeight * 2);
        cancelButton.setMaxHeight(baseHeight * 2);
        leftButton.setMaxHeight(baseHeight * 2);
        rightButton.setMaxHeight(baseHeight * 2);
        leftButton.setMinHeight(baseHeight);
        rightButton.setMinHeight(baseHeight);
        
        
        // Touching outside the fields takes focus and hides the keyboard. An empty copy field is
        // reset to 1 copy in both `settings` and the text. Returning false lets the touch reach
        // other handlers too.
        touchArea.setOnTouchListener(new View.OnTouchListener() {
                public final boolean onTouch(View v, MotionEvent event) {
                    
                    v.requestFocus();
                    v.setFocusable(true);
                    
                    KeyboardUtils.hideKeyboard(v);
                    
                    if (copyCountEdit.getText().length() == 0) {
                        String temp = "1";
                        if (temp.length() <= 0) {
                            temp = "1";
                        }
                        if (isNumber(temp)) {
                            int copyCount = Integer.valueOf(temp);
                            int maxCount = 32767;
                            if (copyCount > maxCount) {
                                setCopyCountText(String.valueOf(maxCount));
                                copyCount = maxCount;
                            }
                            settings.copies = copyCount;
                            updateCopyButtons(copyCount);
                            PrintRangePanel2.super.setDirty(false);
                        }
                        
                        // Setting the text also runs the copy watcher, which records 1 copy again.
                        setCopyCountText("1");
                    }
                    return false;
                }
            });
        
        // Both the print and confirm buttons share the listener from the base class.
        printButton.setOnClickListener(printClickListener);
        
        confirmButton.setOnClickListener(printClickListener);
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // This button opens the export dialog, or prints at once with argument 1
                    // when canPrintDirectly() is true.
                    if (canPrintDirectly()) {
                        print((short) 1);
                    } else {
                        // Deferred to the main-thread queue. The dialog is built on the first use
                        // and then reused, and it is not shown again while it is already showing.
                        MainThreadRunner.post(new Runnable() {
                                public final void run() {
                                    if (exportDialog == null || !exportDialog.isShowing()) {
                                    	if (exportDialog == null) {
                                            exportDialog = new SaveAsDialog((ActivityController) mContext, exportState, DocumentWriter.formats);
                                    	}
                                    	exportDialog.setFilterExtensions(DocumentWriter.formats);
                                    	exportDialog.setSaveAction(new SaveAsDialog.SaveAction() {
                                    		public final void performSave(final String name, final Runnable runnable) {
                                    			// Any extension containing "ps" selects type 4;
                                    			// anything else selects type 2. For example,
                                    			// "report.ps" gives 4 and "report.pdf" gives 2.
                                    			final int exportType = (StringUtils.getExtension(name).indexOf("ps") != -1) 
														? 4
														: 2;
                                    			if (exportType == 4) {
                                    				ClickStatReporter.report("et_export_ps");
                                    			} else {
                                    				ClickStatReporter.report("et_export_pdf");
                                    			}
                                    			// The export runs wrapped with a progress indicator,
                                    			// posted to the main thread.
                                    			MainThreadRunner.post(RunnableWrappers.withProgress(new Runnable() {
                                    				public final void run() {
                                    					// The type is set before print runs, so
                                    					// ExportState's paths use the matching extension.
                                    					// The completion runnable runs only when process
                                    					// returns 2.
                                    					exportState.exportType = exportType;
                                    					if (printer.print(name, book, settings, (short) exportType) == 2) {
                                    						MainThreadRunner.post(new Runnable() {
                                    							public final void run() {
                                    								if (runnable != null) {
                                    									runnable.run();
                                    								}
                                    							}
                                    						});
                                    					}
                                    				}
                                    			}));
                                    		}
                                    	});
                                    	
                                    	exportDialog.setFilenameProvider(new SaveAsDialog.SuggestedNameProvider() {
                                    		public final String getSuggestedName() {
                                    			// Returns the extension for the current export type
                                    			// as the suggested name.
                                    			return exportState.getExtension();
                                    		}
                                    	});
                                    	
                                    	exportDialog.show();
                                    }
                                }
                            });
                    }
                }
            });
        
        // Maps the checked source radio to `rangeType` and enables the controls that mode uses;
        // the sheet picker works only in selected-sheet mode, and the option checkbox is off in
        // multi-sheet mode. The target sheet is then resolved, and layout is redone only when that
        // index changes and lies within the book.
        sourceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public final void onCheckedChanged(RadioGroup group, int id) {
                    switch (id) {
	                    case R.id.et_print_range_activesheet_radio:
	                        settings.rangeType = 0;
	                        sheetButton.setEnabled(false);
	                        sheetSpinner.setEnabled(false);
	                        checkBox.setEnabled(true);
	                        break;
	                    case R.id.et_print_range_selectedsheet_radio:
	                        settings.rangeType = 1;
	                        sheetButton.setEnabled(true);
	                        sheetSpinner.setEnabled(true);
	                        checkBox.setEnabled(true);
	                        break;
	                    case R.id.et_print_range_multisheet_radio:
	                        settings.rangeType = 2;
	                        sheetButton.setEnabled(false);
	                        sheetSpinner.setEnabled(false);
	                        checkBox.setEnabled(false);
	                        break;
	                    default:
	                        break;
	                    }
                    setDirty(true);
                    
                    int sheetIndex;
                    if (settings.rangeType == 1) {
                    	// In selected-sheet mode the sheet is found by the button's display text;
                    	// other modes use the active sheet.
                    	sheetIndex = book.indexOfSheet(sheetButton.getText().toString());
                    } else {
                    	sheetIndex = book.getActiveSheetIndex();
                    }
                    
                    if (sheetIndex != settings.sheetIndex && sheetIndex >= 0 && sheetIndex < book.getSheetCount()) {
                    	settings.sheetIndex = sheetIndex;
                        printer.update(PrintRangePanel2.this.getSelectedSheet(), settings, true);
                    	PrintRangePanel2.super.setDirty(false);
                    }
                    // Custom-range mode then recounts pages for the new sheet and resets the range
                    // to its full span.
                    updateRangeFromPageCount();
                    copyCountEdit.clearFocus();
                }
            });
        
        // Shared by the sheet and range buttons; it records which button the wheels now edit and
        // loads the wheels to match.
        View.OnClickListener radioClickListener = new View.OnClickListener() {
                public final void onClick(View v) {
                    switch (v.getId()) {
                    case R.id.et_print_range_sheetbutton: {
                        pendingTarget = sheetButton;
                        startWheel.setList(sheetItems);
                        int sheetIndex = book.indexOfSheet(pendingTarget.getText().toString());
                        // Falls back to the first sheet when the lookup gives an index outside the
                        // list.
                        if (sheetIndex < 0 || sheetIndex >= sheetItems.size()) {
                            sheetIndex = 0;
                        }
                        startWheel.setCurrIndex(sheetIndex);
                        // Only one wheel is shown when picking a sheet.
                        endWheel.setVisibility(View.GONE);
                        break;
                    }
                    case R.id.et_print_range_rangebutton: {
                        // Does nothing unless the custom-range radio is checked.
                        if (rangeGroup.getCheckedRadioButtonId() == R.id.et_print_range_range_radio) {
                            pendingTarget = rangeButton;
                            syncRangeItems();
                            // With no pages there is nothing to pick, so no dialog is shown.
                            if (pageCount == 0) {
                                return;
                            }
                            
                            if (dialog == null) {
                                dialog = new CustomDialog(mContext, CustomDialog.IconType.info);
                            }
                            
                            // The dialog stays open on button clicks, so each button dismisses it
                            // itself after its work.
                            dialog.setDismissOnButtonClick(false);
                            dialog.setTitle(R.string.ss_print_sheetrange);
                                                
                            // A view can have only one parent, so the picker is detached from the
                            // dialog that showed it last before it is added again.
                            if (pickerView.getParent() != null) {
                                ((ViewGroup) pickerView.getParent()).removeView(pickerView);
                            }
                            dialog.setContent(pickerView);
                            dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int whichButton) {
                                        startPicker.clearFocus();
                                        endPicker.clearFocus();
                                        // Applied through `setRange`, so the end is kept at or
                                        // above the start before the button text is redrawn.
                                        setRange(startPicker.getValue(), endPicker.getValue());
                                        
                                        refreshRangeText(false);
                                        KeyboardUtils.hideKeyboard(endPicker);
                                        dialog.dismiss();
                                    }
                                });
                            dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int whichButton) {
                                        KeyboardUtils.hideKeyboard(endPicker);
                                        dialog.dismiss();
                                    }
                                });
                            
                            // Both pickers cover 1 to `pageCount`, starting from the stored
                            // bounds.
                            startPicker.setMinValue(1);
                            endPicker.setMinValue(1);
                            
                            int pageCount = PrintRangePanel2.this.pageCount;
                            startPicker.setMaxValue(pageCount);
                            endPicker.setMaxValue(pageCount);
                            
                            startPicker.setValue(settings.startPage);
                            endPicker.setValue(settings.endPage);
                            
                            dialog.show();
                            // The wheels also get the full page list, set from the first page to
                            // the last.
                            startWheel.setList(rangeItems);
                            endWheel.setList(rangeItems);
                            startWheel.setCurrIndex(0);
                            endWheel.setCurrIndex(rangeItems.size() - 1);
                            endWheel.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    default:
                        break;
                    }
                }
            };
        sheetButton.setOnClickListener(radioClickListener);
        // Choosing a sheet in the spinner updates the button, then applies the same index check
        // and layout refresh as the source radios.
        sheetSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sheetButton.setText(sheetNames.get(position));
                    int sheetIndex;
                    if (settings.rangeType == 1) {
                    	sheetIndex = book.indexOfSheet(sheetButton.getText().toString());
                    } else {
                    	sheetIndex = book.getActiveSheetIndex();
                    }
                    
                    if (sheetIndex != settings.sheetIndex && sheetIndex >= 0 && sheetIndex < book.getSheetCount()) {
                    	settings.sheetIndex = sheetIndex;
                        printer.update(PrintRangePanel2.this.getSelectedSheet(), settings, true);
                    	PrintRangePanel2.super.setDirty(false);
                    }
                    PrintRangePanel2.this.updateRangeFromPageCount();
                    PrintRangePanel2.this.setDirty(true);
                }
            });
        rangeButton.setOnClickListener(radioClickListener);
        // For a sheet pick it mirrors the wheel's sheet name onto the button. For a range it keeps
        // end ≥ start by moving the end wheel. This works because each item's `number` equals its
        // index in `rangeItems`. For example, start page 5 (number 4) with end page 3 moves the
        // end wheel to index 4 and shows "5－5".
        startWheelListener = new WheelView.OnChangeListener() {
                public void onChange(WheelView wheel) {
                    if (pendingTarget == sheetButton) {
                        pendingTarget.setText(startWheel.getCurrItem().text);
                    } else if (pendingTarget == rangeButton) {
                        PrintErrorInfo startItem = startWheel.getCurrItem();
                        PrintErrorInfo endItem = endWheel.getCurrItem();
                        int startNumber = startItem.number;
                        int endNumber = endItem.number;
                        
                        // Keep the end page from going before the start page
                        if (endNumber < startNumber) {
                            endWheel.setCurrIndex(startNumber);
                            endItem = endWheel.getCurrItem();
                            endWheel.invalidate();
                        }
                        rangeButton.setText(startItem.text + "\uFF0D" + endItem.text);
                    }
                }
            };
        // Raising the start above the end pulls the end up too: start 6 with end 4 sets the end to
        // 6.
        startChangeListener = new MyNumberPicker.OnValueChangedListener() {
                @Override
                public final void onValueChanged() {
                    int startValue = startPicker.getValue();
                    if (endPicker.getValue() < startValue) {
                        endPicker.setValue(startValue);
                    }
                }
            };
        
        startPicker.setOnValueChangedListener(startChangeListener);
        
        // Lowering the end below the start pulls the start down to match.
        endChangeListener = new MyNumberPicker.OnValueChangedListener() {
                @Override
                public final void onValueChanged() {
                    int startValue = startPicker.getValue();
                    int endValue = endPicker.getValue();
                    if (endValue < startValue) {
                        startPicker.setValue(endValue);
                    }
                }
            };
        
        endPicker.setOnValueChangedListener(endChangeListener);
        
        // When the popup closes, the choice on the pending target's button is applied to
        // settings.
        dismissListener = new PopupWindow.OnDismissListener() {
                // A sheet pick re-resolves the sheet index and refreshes layout and range, as the
                // spinner does. A range pick parses the button text around the hyphen, for example
                // "3－7" gives `setRange(3, 7)`. A part that is not numeric counts as 1.
                public final void onDismiss() {
                    if (pendingTarget == sheetButton) {
                    	int sheetIndex;
                        if (settings.rangeType == 1) {
                        	sheetIndex = book.indexOfSheet(sheetButton.getText().toString());
                        } else {
                        	sheetIndex = book.getActiveSheetIndex();
                        }
                        
                        if (sheetIndex != settings.sheetIndex && sheetIndex >= 0 && sheetIndex < book.getSheetCount()) {
                        	settings.sheetIndex = sheetIndex;
                            printer.update(PrintRangePanel2.this.getSelectedSheet(), settings, true);
                        	PrintRangePanel2.super.setDirty(false);
                        }
                        PrintRangePanel2.this.updateRangeFromPageCount();
                    } else if (pendingTarget == rangeButton) {
                        String rangeText = rangeButton.getText().toString();
                        int delimIndex = rangeText.indexOf(65293);	// Full-width hyphen-minus
                        if (delimIndex >= 0) {
                            String startText = rangeText.substring(0, delimIndex);
                            String endText = rangeText.substring(delimIndex + 1, rangeText.length());
                            setRange(isNumber(startText)? Integer.valueOf(startText): 1,
                            		isNumber(endText)? Integer.valueOf(endText): 1);
                        }
                    }
                }
            };
        // Mirror of the start-wheel listener: when the end goes below the start, the start wheel
        // moves down to the end's index.
        endWheelListener = new WheelView.OnChangeListener() {
                public void onChange(WheelView wheel) {
                    if (pendingTarget == sheetButton) {
                        pendingTarget.setText(startWheel.getCurrItem().text);
                    } else if (pendingTarget == rangeButton) {
                        PrintErrorInfo startItem = startWheel.getCurrItem();
                        PrintErrorInfo endItem = endWheel.getCurrItem();
                        int startNumber = startItem.number;
                        int endNumber = endItem.number;
                        
                        // Keep the start page from going past the end page
                        if (endNumber < startNumber) {
                            startWheel.setCurrIndex(endNumber);
                            startItem = startWheel.getCurrItem();
                            startWheel.invalidate();
                        }
                        rangeButton.setText(startItem.text + "\uFF0D" + endItem.text);
                    }
                }
            };
        
        // Records the option. Only in custom-range mode is layout redone and the range reset to
        // the new page count.
        checkListener = new CompoundButton.OnCheckedChangeListener() {
                public final void onCheckedChanged(CompoundButton source, boolean checked) {
                    settings.optionEnabled = checked;
                    if (rangeRadio.isChecked()) {
                        printer.update(getSelectedSheet(), settings, true);
                        PrintRangePanel2.this.updateRangeFromPageCount();
                        setDirty(true);
                    }
                }
            };
        checkBox.setOnCheckedChangeListener(checkListener);
        // "All" stores 0–0, which `updateViews` reads back as all-pages mode. "Range" counts pages
        // and starts from the full span 1 to `pageCount`.
        rangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public final void onCheckedChanged(RadioGroup group, int id) {
                    switch (id) {
                    case R.id.et_print_range_all_radio: {
                        settings.startPage = 0;
                        settings.endPage = 0;
                        rangeButton.setEnabled(false);
                        break;
                    }
                    case R.id.et_print_range_range_radio: {
                        PrintRangePanel2.this.loadPageCount();
                        refreshRangeText(true);
                        settings.startPage = pageCount > 0 ? 1 : 0;
                        settings.endPage = pageCount;
                        rangeButton.setEnabled(true);
                        break;
                    }
                    }
                    setDirty(true);
                }
            });
        
        // Steps the copy count from the field's text, where an empty field counts as 0. Decrease
        // from 0 gives 1. A result outside 1..32767 is dropped with no change, so increase at
        // 32767 does nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
                public final void onClick(View v) {
                    int copyCount = 0;
                    String copyCountText = copyCountEdit.getText().toString();
                    if (copyCountText.length() > 0) {
                        copyCount = Integer.valueOf(copyCountText);
                    }
                    if (v == increaseButton) {
                        copyCount++;
                    } else if (v == decreaseButton) {
                        if (copyCount > 0) {
                            copyCount--;
                        } else {
                            copyCount = 1;
                        }
                    }
                    
                    int maxCount = 32767;
                    if (copyCount > 0 && copyCount <= maxCount) {
                        String temp = String.valueOf(copyCount);
                        // The new text also goes through the copy watcher; the steps below then
                        // store the same count in `settings` and update the buttons.
                        setCopyCountText(temp);
                        
                        if (temp.length() <= 0) {
                            temp = "1";
                        }
                        if (isNumber(temp)) {
                            copyCount = Integer.valueOf(temp);
                            if (copyCount > maxCount) {
                                setCopyCountText(String.valueOf(maxCount));
                                copyCount = maxCount;
                            }
                            settings.copies = copyCount;
                            updateCopyButtons(copyCount);
                            PrintRangePanel2.super.setDirty(false);
                        }
                    }
                }
            };
        increaseButton.setOnClickListener(onClickListener);
        decreaseButton.setOnClickListener(onClickListener);
        updateCopyButtons(1);
        copyCountEdit.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // Lets the field take focus once it is tapped, after the touch area may have
                    // moved focus elsewhere.
                    copyCountEdit.setFocusable(true);
                }
            });
        copyCountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Hides the keyboard on any editor action. Returning false leaves the default
                    // handling in place.
                    KeyboardUtils.hideKeyboard(v);
                    return false;
                }
            });
        // Keeps settings.copies within 1..32767 as the field is edited. For example,
        // "40000" is rewritten to "32767", which re-enters this watcher.
        copyWatcher = new TextWatcher() {
                // Text before the latest edit; when an edit leaves the text unchanged, the watcher
                // does nothing.
                private String previousText = "";
                
                @Override
                public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousText = s.toString();
                }

                @Override
                public final void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public final void afterTextChanged(Editable s) {
                    String temp = copyCountEdit.getText().toString();
                    // A lone "0" clears the field. The watcher then runs again on the empty text,
                    // which counts as 1 copy while the field stays empty.
                    if (temp.length() == 1 && temp.equals("0")) {
                        s.clear();
                    } else if (!temp.equals(previousText)) {
                        if (temp.length() <= 0) {
                            temp = "1";
                        }
                        if (isNumber(temp)) {
                            int copyCount = Integer.valueOf(temp);
                            int maxCount = 32767;
                            if (copyCount > maxCount) {
                                setCopyCountText(String.valueOf(maxCount));
                                copyCount = maxCount;
                            }
                            settings.copies = copyCount;
                            updateCopyButtons(copyCount);
                            PrintRangePanel2.super.setDirty(false);
                        }
                    }
                }
            };
        copyCountEdit.addTextChangedListener(copyWatcher);
    }
    
    @Override
    public final void restore() {
        // Discards edits by copying the saved settings back, then redraws the widgets from them.
        settings.copyFrom(savedSettings);
        updateViews();
        super.restore();
    }
    
    @Override
    public final void save() {
        // Takes focus from the copy field first, so any pending edit there has settled before the
        // check below.
        requestLayoutFocus();
        // Only a dirty panel applies settings. Outside custom-range mode the range is zeroed first,
        // so stale bounds are never applied.
        if (isDirty()) {
        	if (rangeGroup.getCheckedRadioButtonId() != R.id.et_print_range_range_radio) {
        		settings.startPage = 0;
        		settings.endPage = 0;
        	}
        	settings.applyTo(book); 
            super.save();
        }
    }
    
    @Override
    public final void onPageChanged(int reason) {
        // While the spinner is on screen, its dropdown is closed 300 ms after a page change.
        if (sheetSpinner.isShown()) {
            sheetSpinner.postDelayed(new Runnable() {
                    public final void run() {
                        sheetSpinner.dismissDropDown();
                    }
                }, 300L);
        }
        super.onPageChanged(reason);
    }

}
