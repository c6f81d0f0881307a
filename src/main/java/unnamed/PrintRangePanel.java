/*
 * Drives a spreadsheet print-settings panel. It binds radio groups for print scope and page mode,
 * a sheet-name spinner, a page-range button that opens a number-picker dialog, and a copy-count
 * field with arrow buttons, and it writes every choice into the shared settings object. bindViews
 * wires all listeners; init builds the sheet lists, and onShow and restore call refreshViews to
 * push settings back into the widgets. Changing the sheet, scope or option flag reruns
 * printer.update and updatePageCount so the custom range tracks the laid-out pages. The export
 * button either prints directly or opens a save dialog whose chosen extension picks the export
 * type.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanelBase;
import cn.norvavio.moffice_eng.R;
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
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.Refresher;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.phone.CustomRadioGroup;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;

import java.util.ArrayList;
import java.util.List;

public final class PrintRangePanel extends PrintPanelBase {
    /**
     * Display names in sheet order, so position i names book.getSheet(i); this list backs the
     * spinner adapter and supplies the text set on an item click.
     */
    ArrayList<String> nameList;
    CustomRadioGroup modeGroup; //全部页或指定页范围
    /**
     * One entry per sheet, with text as the display name and number as the sheet index; loaded
     * into startWheel when choosing a sheet.
     */
    ArrayList<PrintErrorInfo> itemList;
    /**
     * One entry per page, with text as the 1-based page number and number as the 0-based position;
     * updateIndexList keeps its size equal to pageCount.
     */
    ArrayList<PrintErrorInfo> indexList;
    private CustomRadioGroup printRangeGroup; //打印当前工作表（选中工作表）全部工作表
    private RadioButton fullRangeRadio;//"全部页"
    private RadioButton selectedRadio;//"当前工作表"：打印选中的工作表
    RadioButton customRangeRadio;//"指定页范围"：打印选定页范围
    NewSpinner nameSpinner;//工作表列表下拉
    private RadioButton allRadio;
    CheckBox flagCheck;
    LinearLayout checkRow;
    Button rangeButton;
    private TextView tipView;
    private TextView printButton;//打印
    private TextView exportButton;//输出为pdf
    private RadioButton customRadio;
    private View touchArea;
    ExportOptions exportOptions;
    private LinearLayout focusLayout;//隐藏焦点
    SaveAsDialog exportDialog;
    /**
     * Which control the wheels are editing, either nameSpinner or rangeButton; the wheel and
     * dismiss listeners branch on this identity.
     */
    TextView currentTarget;
    private PopupWindow.OnDismissListener dismissListener;
    private TextWatcher textWatcher;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    CustomDialog pickerDialog;
    //picker
    View pickerView;
    MyNumberPicker startPicker;
    MyNumberPicker endPicker;
    private MyNumberPicker.OnValueChangeListener startChangeListener;
    private MyNumberPicker.OnValueChangeListener endChangeListener;
    EditText countEdit; //份数
    Button btnIncrease;
    Button btnDecrease;
    /**
     * Spinner position the user last picked, or -1 before any pick; refreshViews falls back to the
     * active sheet while it is -1.
     */
    int selectedIndex;
    /**
     * Page count from the last updatePageCount call; 0 means there are no pages, and the range
     * picker is then not opened.
     */
    int pageCount;

    public PrintRangePanel(View view) {
        super(view);
        exportOptions = new ExportOptions();
    }


    /**
     * Copies the current settings into every widget without letting the widget listeners write
     * them back. Called from onShow and restore.
     */
    private void refreshViews() {
        List<?> list = nameSpinner.getItemList();
        if (list != null) {
            list.clear();
        }
        // A new adapter is built over nameList on each refresh, so the spinner always lists the
        // sheets collected in init.
        nameSpinner.setAdapter(new ArrayAdapter<>(this.mContext, R.layout.oss_printpanel_simple_dropdown_item_1line, this.nameList));

        Sheet sheet;
        // rangeType 0 checks allRadio, 1 checks the selected-sheet radio and 2 checks customRadio,
        // matching the values written by the printRangeGroup listener.
        switch (settings.rangeType) {
            case 0:
                sheet = this.getActiveSheet();
                SheetNameUtil.toDisplayName(sheet.name());
                nameSpinner.setSelection(this.getActiveSheet().getSheetIndex());
                allRadio.setChecked(true);
                break;
            case 1:
                sheet = this.getSelectedSheet();
                SheetNameUtil.toDisplayName(sheet.name());
                // Without an earlier pick from the user, the spinner shows the active sheet.
                if(selectedIndex == -1){
                    nameSpinner.setSelection(this.getActiveSheet().getSheetIndex());
                }else {
                    nameSpinner.setSelection(selectedIndex);
                }
                selectedRadio.setChecked(true);
                break;
            case 2:
                sheet = this.getSelectedSheet();
                SheetNameUtil.toDisplayName(sheet.name());
                nameSpinner.setSelection(this.getActiveSheet().getSheetIndex());
                customRadio.setChecked(true);
                break;
        }
        // A positive endPage marks a custom page range; 0..0 is the all-pages marker written by
        // the pageAll branch and by save.
        boolean flag = settings.endPage > 0;
        if (!flag) {
            fullRangeRadio.setChecked(true);
        } else {
            customRangeRadio.setChecked(true);
        }

        // The page count and page list are recomputed only for a custom range, because only the
        // picker needs them.
        if (flag) {
            this.updatePageCount();
            this.updateIndexList();
        }
        // For a custom range this passes false, so the stored start and end pages are shown rather
        // than the full 1..pageCount span.
        updateRangeText(!flag);
        rangeButton.setEnabled(flag);


        // The watcher is detached while the text is set, so setText does not run afterTextChanged
        // and rewrite settings.copies; it is reattached afterwards.
        countEdit.removeTextChangedListener(textWatcher);
        countEdit.setText(String.valueOf(settings.copies));
        updateButtons(settings.copies);
        countEdit.addTextChangedListener(textWatcher);

        // Without this detach, setChecked would fire checkedListener, which can reprint the
        // layout, reset the page range and call setDirty.
        flagCheck.setOnCheckedChangeListener(null);
        flagCheck.setChecked(settings.optionEnabled);
        flagCheck.setOnCheckedChangeListener(checkedListener);

        KeyboardUtils.hideKeyboard(countEdit);

        // Attaches the wheel listeners that bindViews created.
        startWheel.setOnChangeListener(startWheelListener);
        endWheel.setOnChangeListener(endWheelListener);

    }
    private void requestLayoutFocus() {
        this.focusLayout.requestFocus();
    }
    /**
     * Lays out the book with the current settings using type 0 and the current path, then reads
     * the page count. It must run after any change to the sheet index or option flag, or pageCount
     * will be out of date.
     */
    final void updatePageCount() {
        printer.print(AppState.currentPath, book, settings, (short) 0);
        pageCount = printer.getPageCount();
    }
    /**
     * Stores a page range and raises end to at least start; for example (5, 3) is stored as 5..5.
     */
    final void setPageRange(int start, int end) {
        settings.startPage = start;
        settings.endPage = end >= start ? end : start;
    }
    /**
     * With true, shows 1 to pageCount, or "0－0" when there are no pages. With false, shows the
     * stored startPage and endPage where they are positive and falls back the same way otherwise.
     * Example: pageCount 12 and a stored 3..7 give "3－7" for false and "1－12" for true.
     */
    final void updateRangeText(boolean isCustom) {
        String start = "0";
        if (!isCustom && settings.startPage > 0) {
            start = String.valueOf(settings.startPage);
        } else if (this.pageCount > 0) {
            start = "1";
        }

        String count = "";
        if (!isCustom && settings.endPage > 0) {
            count = String.valueOf(settings.endPage);
        } else {
            count = String.valueOf(this.pageCount);
        }
        this.rangeButton.setText(start + "－" + count);
    }
    /**
     * Only text accepted by isNumber is written, and the cursor is placed after it.
     */
    final void setInputText(String text) {
        if (isNumber(text)) {
            this.countEdit.setText(text);
            this.countEdit.setSelection(text.length());
        }

    }
    /**
     * 1 is the smallest copy count and 32767 the largest, so the matching arrow is disabled at
     * each end; every other count enables both arrows.
     */
    final void updateButtons(int copyCount) {
        btnIncrease.setEnabled(true);
        btnDecrease.setEnabled(true);
        if (copyCount == 1) {
            btnDecrease.setEnabled(false);
        } else {
            if (copyCount == 32767) {
                btnIncrease.setEnabled(false);
            }
        }
    }
    @Override
    public final void onShow() {
        requestLayoutFocus();
        refreshViews();
        super.onShow();
    }
    @Override
    public final void init(SheetBook controller, PrintSetup sheetState, PrintSetup sheetState2, PrintSetup.Listener callback, PrintSetup.Listener callback2) {
        super.init(controller, sheetState, sheetState2, callback, callback2);

        // Both sheet lists are rebuilt from the book's sheets in index order.
        this.itemList = new ArrayList<>();
        this.nameList = new ArrayList<>();
        for (int i = 0; i < book.getSheetCount(); ++i) {
            Sheet sh = book.getSheet(i);
            PrintErrorInfo item = new PrintErrorInfo();
            item.text = SheetNameUtil.toDisplayName(sh.name());
            item.number = i;
            this.itemList.add(item);
            this.nameList.add(SheetNameUtil.toDisplayName(sh.name()));
        }
        this.indexList = new ArrayList<>();
        nameSpinner.setAdapter(new ArrayAdapter<>(this.mContext, R.layout.oss_printpanel_simple_dropdown_item_1line, this.nameList));
        // Resets the user's pick so that a newly initialized panel starts on the active sheet.
        selectedIndex = -1;
    }

    @Override
    public final boolean closeDropDowns() {
        if (!this.nameSpinner.isDropDownShowing() && !this.countEdit.isFocused()) {
            return false;
        } else {
            this.nameSpinner.dismissDropDown();
            this.countEdit.clearFocus();
            return true;
        }
    }
    /**
     * Resizes indexList to pageCount and keeps the entries already there. Example: with 3 entries
     * and pageCount 5, it adds "4" and "5" with numbers 3 and 4; with pageCount 2, it removes the
     * entry at position 2.
     */
    void updateIndexList() {
        int diff = this.pageCount - this.indexList.size();
        PrintErrorInfo info;
        int index;
        if (diff > 0) {
            index = this.indexList.size();
            for(int total = this.pageCount; index < total; ++index) {
                info = new PrintErrorInfo();
                info.text = String.valueOf(index + 1);
                info.number = index;
                this.indexList.add(info);
            }
        } else {
            if (diff < 0) {
                index = this.indexList.size() - 1;
                // Entries are removed from the end backward, so each remaining position stays
                // valid while the list shrinks.
                for(int total = this.pageCount; index >= total; --index) {
                    this.indexList.remove(index);
                }
            }
        }
    }


    @Override
    protected final void setDirty(boolean disabled) {
        super.setDirty(false);
    }

    /**
     * Looks up every view and creates every listener. The listeners share state through settings,
     * pageCount and currentTarget.
     */
    protected final void bindViews(View view) {
        this.touchArea = view.findViewById(R.id.printExportPanel);
        this.printRangeGroup = (CustomRadioGroup) view.findViewById(R.id.printRangeMode);
        this.selectedRadio = (RadioButton) view.findViewById(R.id.rangeSelected);
        this.allRadio = (RadioButton) view.findViewById(R.id.rangeFull);
        this.customRadio = (RadioButton) view.findViewById(R.id.rangeCustom);
        this.flagCheck = (CheckBox) view.findViewById(R.id.rangeFlag);
        this.modeGroup = (CustomRadioGroup) view.findViewById(R.id.printPageModes);
        this.fullRangeRadio = (RadioButton) view.findViewById(R.id.pageAll);
        this.nameSpinner = (NewSpinner) view.findViewById(R.id.sheetName);
        // The spinner cannot take focus, so tapping it opens the list without opening a keyboard.
        this.nameSpinner.setFocusable(false);
        this.nameSpinner.setSingleLine();

        this.customRangeRadio = (RadioButton) view.findViewById(R.id.pageCustom);
        this.rangeButton = (Button) view.findViewById(R.id.printPageRange);
        this.countEdit = (EditText) view.findViewById(R.id.printCountInput);
        this.btnIncrease = (Button) view.findViewById(R.id.printCountIncrease);
        this.btnDecrease = (Button) view.findViewById(R.id.printCountDecrease);
        this.tipView = (TextView) view.findViewById(R.id.panel_changeMode);
        if (OfficeApp.isJapanPrintAvailable(this.tipView.getContext())) {
            this.tipView.setVisibility(View.VISIBLE);
        }

        this.printButton = (TextView) view.findViewById(R.id.printExport);
        this.exportButton = (TextView) view.findViewById(R.id.printExportOutput);
        this.focusLayout = (LinearLayout) view.findViewById(R.id.printFocusStub);
        //picker
        this.pickerView = LayoutInflater.from(this.mContext).inflate(R.layout.roster_upload_time_selector, null);
        this.startPicker = (MyNumberPicker) this.pickerView.findViewById(R.id.upload_start);
        this.endPicker = (MyNumberPicker) this.pickerView.findViewById(R.id.upload_end);

        // Tapping the panel background takes focus away from the fields and hides the keyboard.
        // Returning false lets the touch continue to the views beneath it.
        this.touchArea.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                v.requestFocus();
                v.setFocusable(true);
                KeyboardUtils.hideKeyboard(v);

                // An emptied count field is reset here to 1 copy, in the field and in settings.
                if (countEdit.getText().length() == 0) {
                    String count = "1";
                    if (isNumber(count)) {
                        int num = Integer.valueOf(count);
                        if (num > 32767) {
                            setInputText(String.valueOf(32767));
                            num = 32767;
                        }

                        settings.copies = num;
                        updateButtons(num);
                    }
                    setInputText("1");
                }

                return false;
            }
        });
        this.tipView.setOnClickListener(printClickListener);
        this.printButton.setOnClickListener(printClickListener);
        this.exportButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // When direct printing is possible, the panel prints with type 1; otherwise the
                // save dialog is shown, posted to the main thread.
                if (canPrintDirectly()) {
                    print((short) 1);
                } else {
                    MainThreadRunner.post(new Runnable() {
                        public final void run() {
                            // The dialog is created once and reused. Nothing happens if it is
                            // already showing.
                            if (exportDialog == null || !exportDialog.isShowing()) {
                                if (exportDialog == null) {
                                    exportDialog = new SaveAsDialog((ActivityController) mContext, exportOptions, DocumentWriter.exportSuffixes, SaveAsDialog.SaveLocation.SPREADSHEET);
                                }

                                // The filter, save action and name provider are set again on every
                                // show.
                                exportDialog.setFilterExtensions(DocumentWriter.exportSuffixes);
                                exportDialog.setSaveAction(new SaveAsDialog.SaveAction() {
                                    public final void performSave(final String path, final Runnable runnable) {
                                        short exportType = 2;
                                        // Any extension containing "ps" selects type 4 and
                                        // anything else selects type 2; for example, "report.ps"
                                        // gives 4 and "report.pdf" gives 2.
                                        if (StringUtils.extension(path).indexOf("ps") != -1) {
                                            exportType = 4;
                                        }

                                        if (exportType == 4) {
                                            ClickStatReporter.report("et_export_ps");
                                        } else {
                                            ClickStatReporter.report("et_export_pdf");
                                        }

                                        final short exType = exportType;
                                        // The export runs behind a progress wrapper. Storing
                                        // exType on exportOptions makes getSheetName suggest the
                                        // matching suffix next time.
                                        MainThreadRunner.post(RunnableWrappers.withProgress(new Runnable() {
                                            public final void run() {
                                                exportOptions.exportType = exType;
                                                int success = printer.print(path, book, settings, exType);
                                                // Only a result of 2 runs the dialog's completion
                                                // runnable, posted to the main thread, and calls
                                                // Refresher.refresh.
                                                if (success == 2) {
                                                    MainThreadRunner.post(new Runnable() {
                                                        public final void run() {
                                                            if (runnable != null) {
                                                                runnable.run();
                                                            }

                                                        }
                                                    });
                                                    Refresher.refresh();
                                                }

                                            }
                                        }));
                                    }
                                });
                                exportDialog.setFilenameProvider(new SaveAsDialog.SuggestedNameProvider() {
                                    public final String getSuggestedName() {
                                        return exportOptions.getSheetName();
                                    }
                                });
                                exportDialog.show();
                            }

                        }
                    });
                }

            }
        });


        // Maps the checked scope radio to rangeType and sets which controls are active. The sheet
        // spinner is enabled only for the selected-sheet scope, and the option row is disabled for
        // the custom scope.
        this.printRangeGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            public final void onCheckedChanged(int checkedId) {
                label33:
                {
                    switch (checkedId) {
                        case R.id.rangeCustom:
                            settings.rangeType = 2;
                            nameSpinner.setEnabled(false);
                            flagCheck.setEnabled(false);
                            checkRow.setEnabled(false);
                            break label33;
                        case R.id.rangeSelected:
                            settings.rangeType = 1;
                            nameSpinner.setEnabled(true);
                            flagCheck.setEnabled(true);
                            checkRow.setEnabled(true);
                            break label33;
                        default:
                            break;
                        case R.id.rangeFull:
                            settings.rangeType = 0;
                            nameSpinner.setEnabled(false);
                            flagCheck.setEnabled(true);
                            checkRow.setEnabled(true);
                    }
                }
                // The sheet to print is the one named in the spinner for rangeType 1, and the
                // active sheet otherwise. The printer is updated only when the index changes and
                // lies within the book.
                int index;
                if (settings.rangeType == 1) {
                    index = book.indexOfSheet(nameSpinner.getText().toString());
                } else {
                    index = book.getActiveSheetIndex();
                }
                if (index != settings.sheetIndex && index >= 0 && index < book.getSheetCount()) {
                    settings.sheetIndex = index;
                    printer.update(getSelectedSheet(), settings, true);
                }

                // In custom page mode the page count is recomputed and the range is reset to the
                // full span 1..pageCount, or 0..0 when there are no pages. The same block is
                // repeated in the item-click, dismiss and checkbox listeners.
                if (customRangeRadio.isChecked()) {
                    updatePageCount();
                    updateRangeText(true);
                    settings.startPage = pageCount > 0 ? 1 : 0;
                    settings.endPage = pageCount;
                }
                countEdit.clearFocus();
            }
        });

        //点击“指定页范围”后弹出picker对话框
        View.OnClickListener clickListener = new View.OnClickListener() {
            public final void onClick(View v) {
                // sheetSelectButton loads the sheets into a single wheel; printPageRange opens the
                // page picker dialog.
                switch (v.getId()) {
                    case R.id.sheetSelectButton:
                        currentTarget = nameSpinner;
                        startWheel.setList(itemList);
                        int indexnum = book.indexOfSheet(currentTarget.getText().toString());
                        // A sheet name that is not found, or an index outside itemList, puts the
                        // wheel on the first sheet.
                        if (indexnum < 0 || indexnum >= itemList.size()) {
                            indexnum = 0;
                        }

                        startWheel.setCurrIndex(indexnum);
                        endWheel.setVisibility(View.GONE);
                        return;
                    case R.id.printPageRange:
                        // The picker opens only while the custom-page mode is checked.
                        if (modeGroup.getCheckedRadioButtonId() != R.id.pageCustom) {
                            break;
                        }

                        currentTarget = rangeButton;
                        PrintRangePanel.this.updateIndexList();
                        // With no pages the pickers would have a maximum of 0, so no dialog is
                        // shown.
                        if (pageCount == 0) {
                            break;
                        }

                        if (pickerDialog == null) {
                            pickerDialog = new CustomDialog(mContext, CustomDialog.IconType.none);
                        }

                        // The buttons close the dialog themselves through dl.dismiss, after their
                        // own work is done.
                        pickerDialog.setDismissOnButtonClick(false);
                        pickerDialog.setTitle(R.string.print_index);
                        // The reused picker view must be detached from its previous dialog before
                        // it can be set as new content.
                        if (pickerView.getParent() != null) {
                            ViewGroup parent = (ViewGroup) pickerView.getParent();
                            parent.removeView(pickerView);
                        }

                        pickerDialog.setContent(pickerView);
                        pickerDialog.setPositiveButton(R.string.documentmanager_qing_sure, new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dl, int which) {
                                startPicker.clearFocus();
                                endPicker.clearFocus();
                                // Focus is cleared first so that a value typed into a picker is
                                // part of getValue. setPageRange then clamps the end to at least
                                // the start.
                                setPageRange(startPicker.getValue(), endPicker.getValue());
                                updateRangeText(false);
                                KeyboardUtils.hideKeyboard(endPicker);
                                dl.dismiss();
                            }
                        });
                        pickerDialog.setNegativeButton(R.string.documentmanager_qing_cancel, new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dl, int which) {
                                KeyboardUtils.hideKeyboard(endPicker);
                                dl.dismiss();
                            }
                        });
                        // Both pickers span 1..pageCount and start at the stored range.
                        startPicker.setMinValue(1);
                        endPicker.setMinValue(1);
                        startPicker.setMaxValue(pageCount);
                        endPicker.setMaxValue(pageCount);
                        startPicker.setValue(settings.startPage);
                        endPicker.setValue(settings.endPage);
                        pickerDialog.show();
                        // The wheels show the full page list, with the start wheel on the first
                        // page and the end wheel on the last.
                        startWheel.setList(indexList);
                        endWheel.setList(indexList);
                        startWheel.setCurrIndex(0);
                        endWheel.setCurrIndex(indexList.size() - 1);
                        endWheel.setVisibility(View.VISIBLE);
                    default:
                }
            }
        };


        this.nameSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Shows the chosen name, remembers its position for refreshViews, and then applies the
            // same sheet update and range reset as the scope listener.
            public final void onItemClick(AdapterView<?> parent, View itemView, int index, long number) {
                nameSpinner.setText(nameList.get(index));
                selectedIndex = index;

                int indexnum;
                if (settings.rangeType == 1) {
                    indexnum = book.indexOfSheet(nameSpinner.getText().toString());
                } else {
                    indexnum = book.getActiveSheetIndex();
                }

                if (indexnum != settings.sheetIndex && indexnum >= 0 && indexnum < book.getSheetCount()) {
                    settings.sheetIndex = indexnum;
                    printer.update(getSelectedSheet(), settings, true);
                }

                if (customRangeRadio.isChecked()) {
                    updatePageCount();
                    updateRangeText(true);
                    settings.startPage = pageCount > 0 ? 1 : 0;
                    settings.endPage = pageCount;
                }

            }
        });
        this.rangeButton.setOnClickListener(clickListener);


        // In sheet mode the button text follows the wheel. In range mode the end wheel is pushed
        // up to the start, which works because each page entry's number equals its list position.
        // Example: start "6" (number 5) and end "3" (number 2) move the end wheel to position 5
        // and show "6－6".
        this.startWheelListener = new WheelView.OnChangeListener() {
            public final void onChange(WheelView wheel) {
                if (currentTarget == nameSpinner) {
                    currentTarget.setText(startWheel.getCurrItem().text);
                } else if (currentTarget == rangeButton) {
                    PrintErrorInfo startInfo = startWheel.getCurrItem();
                    PrintErrorInfo endInfo = endWheel.getCurrItem();
                    int startNum = startInfo.number;
                    int endNum = endInfo.number;
                    if (endNum < startNum) {
                        endWheel.setCurrIndex(startNum);
                        endInfo = endWheel.getCurrItem();
                        endWheel.invalidate();
                    }

                    rangeButton.setText(startInfo.text + "－" + endInfo.text);
                }
            }
        };
        // Raising the start above the end pulls the end up to match.
        this.startChangeListener = new MyNumberPicker.OnValueChangeListener() {
            @Override
            public final void onValueChange() {
                int start = startPicker.getValue();
                int end = endPicker.getValue();
                if (end < start) {
                    endPicker.setValue(start);
                }

            }
        };
        // Lowering the end below the start pulls the start down to match; for example, start 4 and
        // end 2 make the start 2.
        this.endChangeListener = new MyNumberPicker.OnValueChangeListener() {
            @Override
            public final void onValueChange() {
                int start = startPicker.getValue();
                int end = endPicker.getValue();
                if (end < start) {
                    startPicker.setValue(end);
                }

            }
        };
        this.startPicker.setOnValueChangedListener(this.startChangeListener);
        this.endPicker.setOnValueChangedListener(this.endChangeListener);
        // Mirrors startWheelListener: here the start wheel is pulled down to the end. In sheet
        // mode it also copies the start wheel's text.
        this.endWheelListener = new WheelView.OnChangeListener() {
            public final void onChange(WheelView wheel) {
                if (currentTarget == nameSpinner) {
                    currentTarget.setText(startWheel.getCurrItem().text);
                } else if (currentTarget == rangeButton) {
                    PrintErrorInfo startItem = startWheel.getCurrItem();
                    PrintErrorInfo endItem = endWheel.getCurrItem();
                    int startNum = startItem.number;
                    int endNum = endItem.number;
                    if (endNum < startNum) {
                        startWheel.setCurrIndex(endNum);
                        startItem = startWheel.getCurrItem();
                        startWheel.invalidate();
                    }

                    rangeButton.setText(startItem.text + "－" + endItem.text);
                }
            }
        };
        // After a wheel popup closes, a sheet choice is applied as in the scope listener, and a
        // range choice is read back from the button text.
        this.dismissListener = new PopupWindow.OnDismissListener() {
            public final void onDismiss() {
                int indexnum;
                String startTxt;
                if (currentTarget == nameSpinner) {

                    if (settings.rangeType == 1) {
                        indexnum = book.indexOfSheet(nameSpinner.getText().toString());
                    } else {
                        indexnum = book.getActiveSheetIndex();
                    }
                    if (indexnum != settings.sheetIndex && indexnum >= 0 && indexnum < book.getSheetCount()) {
                        settings.sheetIndex = indexnum;
                        printer.update(getSelectedSheet(), settings, true);
                    }
                    if (customRangeRadio.isChecked()) {
                        updatePageCount();
                        updateRangeText(true);
                        settings.startPage = pageCount > 0 ? 1 : 0;
                        settings.endPage = pageCount;
                    }

                } else {
                    if (currentTarget == rangeButton) {
                        String text = rangeButton.getText().toString();
                        // The text is split at the full-width dash that updateRangeText and the
                        // wheel listeners write. Example: "3－8" stores pages 3..8; a half that
                        // isNumber rejects counts as 1, and text without the dash changes nothing.
                        indexnum = text.indexOf('－');
                        if (indexnum >= 0) {
                            startTxt = text.substring(0, indexnum);
                            indexnum += 1;
                            String endTxt = text.substring(indexnum, text.length());
                            indexnum = 1;
                            if (isNumber(startTxt)) {
                                indexnum = Integer.valueOf(startTxt);
                            }

                            int endNum = 1;
                            if (isNumber(endTxt)) {
                                endNum = Integer.valueOf(endTxt);
                            }

                            setPageRange(indexnum, endNum);
                        }
                    }
                }
            }
        };

        // Stores the option flag. In custom page mode the layout is rebuilt first, so the new flag
        // is part of the page count, and the range is then reset to the full span.
        this.checkedListener = new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton checkView, boolean isChecked) {
                settings.optionEnabled = isChecked;
                if (customRangeRadio.isChecked()) {
                    printer.update(getSelectedSheet(), settings, true);
                    updatePageCount();
                    updateRangeText(true);
                    settings.startPage = pageCount > 0 ? 1 : 0;
                    settings.endPage = pageCount;
                }
                setDirty(true);
            }
        };
        this.flagCheck.setOnCheckedChangeListener(this.checkedListener);
        //指定页范围或者全部页
        this.modeGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            public final void onCheckedChanged(int modeId) {
                label27:
                {
                    switch (modeId) {
                        case R.id.pageAll:
                            // 0..0 is the all-pages marker that refreshViews tests with endPage >
                            // 0.
                            settings.startPage = 0;
                            settings.endPage = 0;
                            rangeButton.setEnabled(false);
                            break label27;
                        case R.id.pageCustom:
                            // Switching to custom mode selects every page, for example 1..12 when
                            // the book lays out to 12 pages.
                            updatePageCount();
                            updateRangeText(true);
                            settings.startPage = pageCount > 0 ? 1 : 0;
                            settings.endPage = pageCount;
                            rangeButton.setEnabled(true);
                            break label27;
                        default:
                            break;
                    }
                }
            }
        });

        //箭头按钮
        clickListener = new View.OnClickListener() {
            public final void onClick(View v) {
                String text = countEdit.getText().toString();
                int num = 0;
                if (text.length() > 0) {
                    num = Integer.valueOf(text);
                }

                if (v == btnIncrease) {
                    ++num;
                } else {
                    if (v == btnDecrease) {
                        if (num > 0) {
                            --num;
                        } else {
                            num = 1;
                        }
                    }
                }

                // Only results from 1 to 32767 are applied. For example, pressing decrease at 1
                // gives 0 and is ignored, and pressing increase at 32767 gives 32768 and is
                // ignored.
                if (num > 0 && num <= 32767) {
                    text = String.valueOf(num);
                    setInputText(text);
                    if (text.length() <= 0) {
                        text = "1";
                    }

                    if (isNumber(text)) {
                        num = Integer.valueOf(text);
                        if (num > 32767) {
                            setInputText(String.valueOf(32767));
                            num = 32767;
                        }

                        settings.copies = num;
                        updateButtons(num);
                    }
                }
            }
        };
        this.btnIncrease.setOnClickListener(clickListener);
        this.btnDecrease.setOnClickListener(clickListener);

        //打印份数
        this.countEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The field becomes focusable only when it is tapped, after the touch handler has
                // taken focus away.
                countEdit.setFocusable(true);
            }
        });
        this.countEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard on the editor action; returning false leaves the default
                // handling in place.
                KeyboardUtils.hideKeyboard(v);
                return false;
            }
        });
        // Keeps settings.copies equal to the count field. A lone "0" is cleared, and text that has
        // not changed since beforeTextChanged is ignored.
        this.textWatcher = new TextWatcher() {
            private String previousText = "";

            public void afterTextChanged(Editable editable) {
                String count = countEdit.getText().toString();
                if (count.length() == 1 && count.equals("0")) {
                    editable.clear();
                } else if (!count.equals(previousText)) {
                    // An empty field counts as 1 copy in settings, but the field itself is left
                    // empty until the background touch fills it in.
                    if (count.length() <= 0) {
                        count = "1";
                    }

                    if (isNumber(count)) {
                        int num = Integer.valueOf(count);
                        // Counts above 32767 are rewritten in the field as 32767, and that value
                        // is stored.
                        if (num > 32767) {
                            setInputText(String.valueOf(32767));
                            num = 32767;
                        }

                        settings.copies = num;
                        updateButtons(num);
                    }
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                this.previousText = charSequence.toString();
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        };
        this.countEdit.addTextChangedListener(this.textWatcher);

        // The user pick starts unset here as well as in init.
        this.selectedIndex = -1;

        // The whole row toggles the checkbox, but only while the scope listener has left the
        // checkbox enabled.
        this.checkRow = (LinearLayout) view.findViewById(R.id.checkLayout);
        this.checkRow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (flagCheck.isEnabled()) {
                    flagCheck.performClick();
                }

            }
        });
    }

    @Override
    public final void restore() {
        // Saved state is copied into settings first so that refreshViews shows the restored
        // values.
        settings.copyFrom(savedSettings);
        refreshViews();
        super.restore();
    }

    @Override
    public final void save() {
        requestLayoutFocus();
        if (isDirty()) {
            // Unless the page mode group has this id checked, the page range is reset to 0..0, the
            // all-pages marker, before the settings are applied. Nothing is saved unless the page is dirty.
            if (this.modeGroup.getCheckedRadioButtonId() != R.id.et_print_page_num_radio) {
                settings.startPage = 0;
                settings.endPage = 0;
            }

            settings.applyTo(book);
            super.save();
        }
    }

    @Override
    public final void onPageChanged(int index) {
        if (this.nameSpinner.isShown()) {
            this.nameSpinner.postDelayed(new Runnable() {
                public void run() {
                    nameSpinner.dismissDropDown();
                }
            }, 300L);
        }

        super.onPageChanged(index);
    }

    /**
     * Supplies paths and the suggested name to the save dialog, and remembers the last export
     * type; the type starts at 4.
     */
    final class ExportOptions implements SaveAsDialog.SaveHost {
        public int exportType;

        private ExportOptions() {
            this.exportType = 4;
        }

        public final String getCurrentPath() {
            // Joins the base name of the current file with the suffix for the current export type.
            return StringUtils.baseName(AppState.currentPath) + "." + this.getSheetName();
        }

        public final String getRoamingPath() {
            return StringUtils.baseName(AppState.currentName) + "." + this.getSheetName();
        }

        public final boolean isRoaming() {
            // True for a new file or when OfficeApp reports the current path as roaming.
            return AppState.source.equals(AppState.FileSource.NewFile) || OfficeApp.isRoamingPath(AppState.currentPath);
        }

        final String getSheetName() {
            // Despite the name, this returns a file suffix: type 2 gives exportSuffixes[1] and
            // every other type gives exportSuffixes[0].
            String suffix;
            switch (this.exportType) {
                default:
                    suffix = DocumentWriter.exportSuffixes[0];
                    break;
                case 2:
                    suffix = DocumentWriter.exportSuffixes[1];
            }

            return suffix;
        }
    }

}
