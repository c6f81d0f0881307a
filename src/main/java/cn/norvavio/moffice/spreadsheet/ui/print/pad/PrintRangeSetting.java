/*
 * Drives a print range panel. Radio groups choose which sheet the print covers (settings.rangeType
 * 1, 0 or 2) and whether a custom page range applies. A spinner or wheel picks the sheet, number
 * pickers or wheels pick the start and end page, and plus, minus and a text field set the copy
 * count. Every handler writes into the shared settings object and marks the panel dirty. Sheet
 * changes push the new sheet to printer.update, and custom-range changes run printer.print to
 * recount pageCount. save applies settings to the book only when dirty, and restore copies
 * savedSettings back and redraws through updateUi.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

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

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.SaveAsDialog;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.spreadsheet.DocumentState;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.UiHandler;
import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanelBase;

import java.util.ArrayList;

import unnamed.DocumentWriter;
import unnamed.SheetNameUtil;
import unnamed.SheetBook;
import unnamed.KeyboardUtils;
import unnamed.PrintHelper;
import unnamed.PrintSetup;
import unnamed.Sheet;
import unnamed.StringUtil;

/**
 * 打印区域设置面板<br>
 */
public final class PrintRangeSetting extends PrintPanelBase {

    /**
     * Holds the three sheet-scope radios. Children 0, 1 and 2 map to rangeType 1, 0 and 2, as
     * updateUi and the checked-change listener both assume.
     */
    private RadioGroup rangeGroup;
    CheckBox optionCheck;
    /**
     * Holds two radios: child 0 means no page limit (start and end 0), child 1 (radio_custom)
     * means a custom start and end page.
     */
    RadioGroup pageRangeGroup;
    Button sheetButton;
    NewSpinner sheetSpinner;
    RadioButton customRangeRadio;
    private RadioButton sheetRadio;
    Button rangeButton;
    EditText numberEdit;
    Button plusButton;
    Button minusButton;
    private Button defaultButton;
    private Button sheetSelectButton;
    private LinearLayout focusLayout;

    // 自定义范围对话框的控件
    View pickerView;
    MyNumberPicker startPicker;
    MyNumberPicker endPicker;
    private Button leftButton;
    private Button rightButton;

    /**
     * Filled by init with one item per sheet, in book order, so an item's number equals its sheet
     * index.
     */
    ArrayList<WheelItem> sheetItems;
    /**
     * One item per page, numbered from 0 and labelled from "1". syncPageItems resizes it to
     * pageCount only when the range button is tapped.
     */
    ArrayList<WheelItem> pageItems;
    /**
     * Display names in sheet-index order, so a spinner position is also a sheet index.
     */
    ArrayList<String> sheetNames;
    /**
     * Last page count read by refreshPageCount. It stays 0 until the first refresh, and
     * updateRangeText then shows "0－0".
     */
    int pageCount;
    /**
     * Which button the wheels are editing, either sheetButton or rangeButton. The wheel and
     * dismiss listeners branch on it, and a null value makes them do nothing.
     */
    TextView currentTarget;

    private CompoundButton.OnCheckedChangeListener checkListener;
    private TextWatcher textWatcher;
    private MyNumberPicker.OnValueChangedListener xPickerListener;
    private MyNumberPicker.OnValueChangedListener yPickerListener;
    private PopupWindow.OnDismissListener dismissListener;

    public PrintRangeSetting(View parent) {
        super(parent);
    }

    /**
     * Pushes settings into every control: the sheet list, the range radios, the page range
     * text, the copy count and the option checkbox.
     */
    private void updateUi() {
        // 更新sheet列表
        sheetSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_public_simple_spinner_item, sheetNames));
        // sc feeds both the sheet button and the spinner text. For rangeType 0 it names the active
        // sheet, otherwise the selected sheet.
        String sc = "";
        String scSpinner = "";
        int radioSelect = 0;
        switch (settings.rangeType) {
            case 1:
                sc = SheetNameUtil.toDisplayName(getSelectedSheet().name());
                scSpinner = sc;
                radioSelect = 0;
                sheetSpinner.setSelection(getSelectedSheet().getSheetIndex());
                break;
            case 0:
                sc = SheetNameUtil.toDisplayName(getActiveSheet().name());
                scSpinner = sc;
                radioSelect = 1;
                sheetSpinner.setSelection(getActiveSheet().getSheetIndex());
                break;
            case 2:
                sc = SheetNameUtil.toDisplayName(getSelectedSheet().name());
                scSpinner = sc;
                radioSelect = 2;
                sheetSpinner.setSelection(getSelectedSheet().getSheetIndex());
                break;
        }
        // sheet名称
        sheetButton.setText(sc);
        // 第一和第二个选项按钮状态
        RadioButton rb = ((RadioButton) rangeGroup.getChildAt(radioSelect));
        // Checking the radio fires the rangeGroup listener, which rewrites rangeType with the same
        // value, may update sheetIndex and the preview, and marks the panel dirty.
        rb.setChecked(true);
        // Spinner状态
        sheetSpinner.setText(scSpinner);

        // 第三个选项及RangeButton状态
        boolean customRange = settings.endPage > 0;
        // Saved before the radio is checked, because checking radio_custom fires its listener,
        // which resets the range to 1..pageCount. The custom values are then written back right
        // after.
        int savedStartPage = settings.startPage;
        int savedEndPage = settings.endPage;
        ((RadioButton) pageRangeGroup.getChildAt(customRange ? 1 : 0)).setChecked(true);
        if (customRange) {
            settings.startPage = savedStartPage;
            settings.endPage = savedEndPage;
            // Recounts pages and resizes pageItems so the text and the wheels match the restored
            // range.
            refreshPageCount();
            syncPageItems();
        }
        // With no custom range the text shows the full range. For example, pageCount 6 gives
        // "1－6".
        updateRangeText(!customRange);
        rangeButton.setEnabled(customRange);

        // NumberEdit
        numberEdit.removeTextChangedListener(textWatcher);
        numberEdit.setText(String.valueOf(settings.copies));
        numberEdit.addTextChangedListener(textWatcher);
        // 选项对话框中的checkbox初始状态
        optionCheck.setOnCheckedChangeListener(null);
        optionCheck.setChecked(settings.optionEnabled);
        optionCheck.setOnCheckedChangeListener(checkListener);
        KeyboardUtils.hideKeyboard(numberEdit);
        // 重设事件
        startWheel.setOnChangeListener(startWheelListener);
        endWheel.setOnChangeListener(endWheelListener);
    }

    @Override
    public final void save() {
        // Moves focus onto the layout before the state is read.
        focusContent();
        if (isDirty()) {
            // 第三个选项没有选择，则重置页范围为0
            if (pageRangeGroup.getCheckedRadioButtonId() != customRangeRadio.getId()) {
                settings.startPage = 0;
                settings.endPage = 0;
            }
            settings.applyTo(book);
            super.save();
        }
    }

    @Override
    public final void restore() {
        // Discards unsaved edits by copying the last saved settings back, then redraws every
        // control from them.
        settings.copyFrom(savedSettings);
        updateUi();
        super.restore();
    }

    private void focusContent() {
        focusLayout.requestFocus();
    }

    @Override
    protected final void setDirty(boolean notifyPreview) {
        // Every dirty mark made by this panel reaches the base class with false, whatever argument
        // the caller passes.
        super.setDirty(false);
    }

    @Override
    public final void onPageChanged(int index) {
        // When the sheet dropdown is on screen, it is closed 300 ms later, after the page change
        // has been handled.
        if (sheetSpinner.isShown()) {
            // 延迟关闭下拉列表
            sheetSpinner.postDelayed(new Runnable() {

                @Override
                public void run() {
                    sheetSpinner.dismissDropDown();

                }
            }, 300);
        }
        super.onPageChanged(index);
    }

    @Override
    public final void onShow() {
        focusContent();
        updateUi();
        super.onShow();
    }

    @Override
    public final void init(SheetBook book, PrintSetup range1, PrintSetup range2, PrintSetup.Listener type1, PrintSetup.Listener type2) {
        // After the base init, this builds the sheet wheel items and spinner names from each sheet
        // in order. pageItems starts empty and is filled later by syncPageItems.
        super.init(book, range1, range2, type1, type2);
        // 刷新sheet列表
        sheetItems = new ArrayList<WheelItem>();
        sheetNames = new ArrayList<String>();
        for (int i = 0; i < book.getSheetCount(); i++) {
            Sheet s = book.getSheet(i);
            WheelItem item = new WheelItem();
            item.setText(SheetNameUtil.toDisplayName(s.name()));
            item.setNumber(i);
            sheetItems.add(item);
            sheetNames.add(SheetNameUtil.toDisplayName(s.name()));
        }
        // 刷新页列表
        pageItems = new ArrayList<WheelItem>();
        sheetSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_public_simple_spinner_item, sheetNames));
    }

    /**
     * Runs a full print pass of type 0 to the document's own path just to learn how many pages the
     * current settings produce. The cost therefore grows with the sheet's size.
     */
    final void refreshPageCount() {
        // pageCount is read from the printer right after this export, so it reflects the current
        // settings, including the sheet and option state.
        printer.print(DocumentState.docPath, book, settings, (short) 0);
        pageCount = printer.getPageCount();
    }

    final void syncPageItems() {
        // Grows or shrinks pageItems to pageCount. For example, 3 items and pageCount 5 add items
        // "4" and "5" numbered 3 and 4. With 5 items and pageCount 2, indices 4, 3 and 2 are
        // removed from the end so the remaining indices stay valid.
        int delta = pageCount - pageItems.size();
        if (delta > 0) { // 页码增长
            for (int i = pageItems.size(); i < pageCount; i++) {
                WheelItem item = new WheelItem();
                item.setText(String.valueOf(i + 1));
                item.setNumber(i);
                pageItems.add(item);
            }
        } else if (delta < 0) { // 页码减少
            int oldSize = pageItems.size() - 1;
            for (int i = oldSize; i >= pageCount; i--) {
                pageItems.remove(i);
            }
        }
    }

    final void applyCustomRange() {
        // Only a custom range depends on the page count. When it is checked, the count is
        // recomputed and the range resets to the full span, or 0..0 when there are no pages.
        if (customRangeRadio.isChecked()) { // 更新自定义页范围的下限和上限
            refreshPageCount();
            updateRangeText(true);
            settings.startPage = pageCount <= 0 ? 0 : 1;
            settings.endPage = pageCount;
        }
    }

    final void setRange(int start, int end) {
        settings.startPage = start;
        // The end is clamped to at least the start, so setRange(5, 2) stores 5..5. The base is
        // then marked dirty directly.
        settings.endPage = end >= start ? end : start;
        super.setDirty(false);
    }

    final void updateRangeText(boolean defaultRange) {
        // Defaults or unset values show the full range. For example, pageCount 4 with startPage 0
        // and endPage 0 gives "1－4", and startPage 2 with endPage 3 gives "2－3" unless
        // defaultRange is true. The separator is a full-width dash, which the dismiss listener
        // searches for when it parses the text back.
        String startString = (defaultRange || settings.startPage <= 0) ? ((pageCount > 0) ? "1" : "0") : (String.valueOf(settings.startPage));
        String endString = (defaultRange || settings.endPage <= 0) ? String.valueOf(pageCount) : (String.valueOf(settings.endPage));
        rangeButton.setText(startString + "－" + endString);
    }

    @Override
    protected final void bindViews(View contentView) {
        rangeGroup = (RadioGroup) contentView.findViewById(R.id.select_views_radiogroup);
        optionCheck = (CheckBox) contentView.findViewById(R.id.print_option_check);
        pageRangeGroup = (RadioGroup) contentView.findViewById(R.id.select_page_radiogroup);
        sheetButton = (Button) contentView.findViewById(R.id.sheet_button);
        sheetSpinner = (NewSpinner) contentView.findViewById(R.id.sheet_button_spinner);
        sheetSpinner.setSingleLine();
        customRangeRadio = (RadioButton) contentView.findViewById(R.id.radio_custom);
        sheetRadio = (RadioButton) contentView.findViewById(R.id.first_radio_button);
        rangeButton = (Button) contentView.findViewById(R.id.range_button);
        numberEdit = (EditText) contentView.findViewById(R.id.copies_edittext);
        plusButton = (Button) contentView.findViewById(R.id.btn_plus);
        minusButton = (Button) contentView.findViewById(R.id.btn_minus);
        defaultButton = (Button) contentView.findViewById(R.id.btn_default);
        sheetSelectButton = (Button) contentView.findViewById(R.id.sheet_select_btn);
        focusLayout = (LinearLayout) contentView.findViewById(R.id.layout_set_range);

        // 自定义打印范围对话框
        pickerView = LayoutInflater.from(mContext).inflate(R.layout.print_pad_range_picker, null);
        startPicker = (MyNumberPicker) pickerView.findViewById(R.id.number_start);
        endPicker = (MyNumberPicker) pickerView.findViewById(R.id.number_end);
        // The previous and next arrows are looked up in contentView, not pickerView, and they
        // forward to the toolbar's print prev and next items.
        leftButton = (Button) contentView.findViewById(R.id.sheet_button_prev);
        rightButton = (Button) contentView.findViewById(R.id.sheet_button_next);

        // 默认按钮
        defaultButton.setOnClickListener(printClickListener);

        // 选择Sheet箭头
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityRef.rootView.findViewById(R.id.ss_edittoolbar_item_print_prev).performClick();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityRef.rootView.findViewById(R.id.ss_edittoolbar_item_print_next).performClick();
            }
        });

        // 文件命名
        sheetSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When canPrintDirectly is true, the panel prints with type 1 at once. Otherwise
                // the save-as dialog opens.
                if (canPrintDirectly()) {
                    print((short) 1);
                    return;
                }
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is created once and reused. A new save listener and suffix
                        // provider are attached on each show, and a dialog already showing is left
                        // alone.
                        if (optionDialog == null || !optionDialog.isShowing()) {
                            if (optionDialog == null) {
                                optionDialog = new SaveAsDialog((ActivityController) mContext, printOption, DocumentWriter.exportSuffixes, SaveAsDialog.Mode.EXPORT);
                            }
                            optionDialog.setOnSaveListener(new SaveAsDialog.OnSaveListener() {
                                public final void onSave(final String fileName, final Runnable runnable) {
                                    UiHandler.runWithProgressSilently(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An extension containing "ps" selects export type 4,
                                            // and any other extension selects type 2. suffixType
                                            // is set to match so FileNaming.getSuffix picks the
                                            // same suffix next time.
                                            int saveType = PrintHelper.getExtension(fileName).indexOf("ps") != -1 ? 4 : 2;
                                            printOption.suffixType = saveType;
                                            // The dialog's completion runnable is posted back to
                                            // the UI thread only when print returns 2.
                                            if (printer.print(fileName, book, settings, (short) saveType) == 2) {
                                                UiHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (runnable != null) {
                                                            runnable.run();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            });
                            optionDialog.setSuffixProvider(new SaveAsDialog.SuffixProvider() {

                                @Override
                                public final String getSuffix() {
                                    return printOption.getSuffix();
                                }
                            });
                            optionDialog.show();
                        }
                    }
                });
            }
        });

        // sheet选择
        rangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first choice, a picked sheet, enables the sheet controls. The third
                // choice also disables the option checkbox.
                switch (checkedId) {
                    case R.id.first_radio_button:
                        settings.rangeType = 1;
                        sheetButton.setEnabled(true);
                        sheetSpinner.setEnabled(true);
                        optionCheck.setEnabled(true);
                        break;
                    case R.id.second_radio_button:
                        settings.rangeType = 0;
                        sheetButton.setEnabled(false);
                        sheetSpinner.setEnabled(false);
                        optionCheck.setEnabled(true);
                        break;
                    case R.id.third_radio_button:
                        settings.rangeType = 2;
                        sheetButton.setEnabled(false);
                        sheetSpinner.setEnabled(false);
                        optionCheck.setEnabled(false);
                        break;
                }
                setDirty(true);
                int activeIndex = 0;
                // For rangeType 1 the sheet is looked up by the name on sheetButton, otherwise the
                // active sheet is used. The preview is refreshed only when the resolved index is
                // in range and differs from the current sheetIndex. The spinner and the wheel
                // dismiss handler repeat these same steps.
                if (settings.rangeType == 1) {
                    activeIndex = book.indexOfSheet(sheetButton.getText().toString());
                } else {
                    activeIndex = book.getActiveSheetIndex();
                }
                if (activeIndex != settings.sheetIndex && activeIndex >= 0 && activeIndex < book.getSheetCount()) {
                    settings.sheetIndex = activeIndex;
                    printer.update(getSelectedSheet(), settings, true);
                    setDirty(false);
                }
                // The page count can change with the sheet, so a checked custom range is recounted
                // and reset to the new full span.
                applyCustomRange();
                numberEdit.clearFocus();
            }
        });

        final View.OnClickListener onClickHandler = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.sheet_button: // 尝试切换sheet
                        // Loads the sheet list into the start wheel and places it on the sheet
                        // named on the button. An unknown name falls back to index 0, and the end
                        // wheel is hidden.
                        currentTarget = sheetButton;
                        startWheel.setList(sheetItems);
                        int index = book.indexOfSheet(currentTarget.getText().toString());
                        startWheel.setCurrIndex(index < 0 || index >= sheetItems.size() ? 0 : index);
                        endWheel.setVisibility(View.GONE);
                        break;
                    case R.id.range_button: // 尝试更改页Range设置
                        // Taps are ignored unless the custom page range is selected.
                        if (pageRangeGroup.getCheckedRadioButtonId() != customRangeRadio.getId()) {
                            return;
                        }
                        currentTarget = rangeButton;
                        // 更新pageItems
                        syncPageItems();
                        // 更新Picker
                        if (pageCount != 0) {
                            CustomDialog picker = new CustomDialog(mContext, CustomDialog.Style.PLAIN);
                            picker.setTitleById(R.string.public_confirm);
                            // A view can have only one parent, so pickerView is detached from the
                            // dialog that last held it before it is reused.
                            if (pickerView.getParent() != null) {
                                ((ViewGroup) pickerView.getParent()).removeView(pickerView);
                            }
                            picker.setView(pickerView);
                            picker.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int index) {
                                    // Focus is cleared from both pickers first. setRange then
                                    // clamps the end to at least the start, and the text is
                                    // redrawn from the stored values.
                                    startPicker.clearFocus();
                                    endPicker.clearFocus();
                                    setRange(startPicker.getValue(), endPicker.getValue());
                                    updateRangeText(false);
                                }
                            });
                            picker.setNegativeButton(R.string.public_cancel, null);

                            // initPicker
                            startPicker.setMinValue(1);
                            endPicker.setMinValue(1);
                            startPicker.setMaxValue(pageCount);
                            endPicker.setMaxValue(pageCount);
                            startPicker.setValue(settings.startPage);
                            endPicker.setValue(settings.endPage);
                            picker.show();

                            // initWheelView
                            startWheel.setList(pageItems);
                            endWheel.setList(pageItems);
                            startWheel.setCurrIndex(0);
                            endWheel.setCurrIndex(pageItems.size() - 1);
                            endWheel.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

        };
        sheetButton.setOnClickListener(onClickHandler);
        sheetSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A spinner position indexes sheetNames, which is in sheet order, so the button
                // shows the chosen sheet's name. Resolving the sheet index then follows the same
                // steps as the rangeGroup listener.
                sheetButton.setText(sheetNames.get(position));
                int activeIndex = 0;
                if (settings.rangeType == 1) {
                    activeIndex = book.indexOfSheet(sheetButton.getText().toString());
                } else {
                    activeIndex = book.getActiveSheetIndex();
                }
                if (activeIndex != settings.sheetIndex && activeIndex >= 0 && activeIndex < book.getSheetCount()) {
                    settings.sheetIndex = activeIndex;
                    printer.update(getSelectedSheet(), settings, true);
                    setDirty(false);
                }
                applyCustomRange();
                setDirty(true);
            }
        });
        rangeButton.setOnClickListener(onClickHandler);

        startWheelListener = new WheelView.OnChangeListener() { // 切换sheet改变sheetButton的text

            @Override
            public final void onChange(WheelView wheel) {
                // In sheet mode, the button shows the wheel's current sheet name.
                if (currentTarget == sheetButton) {
                    currentTarget.setText(startWheel.getCurrItem().getText());
                } else if (currentTarget == rangeButton) {
                    WheelItem item1 = startWheel.getCurrItem();
                    WheelItem item2 = endWheel.getCurrItem();
                    int val1 = item1.getNumber();
                    int val2 = item2.getNumber();
                    // Keeps the end at or after the start. An item's number equals its index in
                    // pageItems, so setCurrIndex(val1) moves the end wheel onto the start page.
                    // For example, start at page 5 (number 4) and end at page 3 move the end to
                    // page 5.
                    if (val2 < val1) {
                        endWheel.setCurrIndex(val1);
                        item2 = endWheel.getCurrItem();
                        endWheel.invalidate();
                    }
                    String beg = item1.getText();
                    String end = item2.getText();
                    rangeButton.setText(beg + "－" + end);
                }
            }
        };
        endWheelListener = new WheelView.OnChangeListener() { // 切换sheet改变sheetButton的text

            @Override
            public final void onChange(WheelView wheel) {
                if (currentTarget == sheetButton) {
                    currentTarget.setText(startWheel.getCurrItem().getText());
                } else if (currentTarget == rangeButton) {
                    WheelItem item1 = startWheel.getCurrItem();
                    WheelItem item2 = endWheel.getCurrItem();
                    int val1 = item1.getNumber();
                    int val2 = item2.getNumber();
                    // The mirror of the start wheel rule: moving the end below the start pulls the
                    // start down to the end's page.
                    if (val2 < val1) {
                        startWheel.setCurrIndex(val2);
                        item1 = startWheel.getCurrItem();
                        startWheel.invalidate();
                    }
                    String beg = item1.getText();
                    String end = item2.getText();
                    rangeButton.setText(beg + "－" + end);
                }
            }
        };
        xPickerListener = new MyNumberPicker.OnValueChangedListener() {

            @Override
            public final void onValueChanged() {
                // Moving the start above the end raises the end to match, so the pickers never
                // show a reversed range.
                int start = startPicker.getValue();
                if (endPicker.getValue() < start) {
                    endPicker.setValue(start);
                }
            }
        };
        yPickerListener = new MyNumberPicker.OnValueChangedListener() {

            @Override
            public final void onValueChanged() {
                int start = startPicker.getValue();
                int end = endPicker.getValue();
                // Moving the end below the start lowers the start to match.
                if (end < start) {
                    startPicker.setValue(end);
                }
            }
        };
        startPicker.setOnValueChangedListener(xPickerListener);
        endPicker.setOnValueChangedListener(yPickerListener);
        dismissListener = new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // When the wheel closes in sheet mode, the chosen sheet is applied with the same
                // index checks as the other sheet handlers.
                if (currentTarget == sheetButton) {
                    int activeIndex = 0;
                    if (settings.rangeType == 1) {
                        activeIndex = book.indexOfSheet(sheetButton.getText().toString());
                    } else {
                        activeIndex = book.getActiveSheetIndex();
                    }
                    if (activeIndex != settings.sheetIndex && activeIndex >= 0 && activeIndex < book.getSheetCount()) {
                        settings.sheetIndex = activeIndex;
                        printer.update(getSelectedSheet(), settings, true);
                        setDirty(false);
                    }
                    applyCustomRange();
                } else if (currentTarget == rangeButton) {
                    // In range mode the button text "start－end" is parsed back. Any part that
                    // isNumber rejects defaults to 1, and setRange then clamps the end.
                    String str = rangeButton.getText().toString();
                    int index = str.indexOf('－');
                    if (index >= 0) {
                        String beg, end;
                        beg = str.substring(0, index);
                        end = str.substring(index + 1, str.length());
                        int start = 1, endl = 1;
                        if (isNumber(beg)) {
                            start = Integer.valueOf(beg);
                        }
                        if (isNumber(end)) {
                            endl = Integer.valueOf(end);
                        }
                        setRange(start, endl);
                    }
                }
            }
        };
        checkListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean onOff) {
                // The option flag is always stored. When a custom range is active, the preview is
                // refreshed and the range recounted, because the page count depends on this flag.
                settings.optionEnabled = onOff;
                if (customRangeRadio.isChecked()) {
                    printer.update(getSelectedSheet(), settings, true);
                    applyCustomRange();
                    setDirty(true);
                }
            }
        };
        optionCheck.setOnCheckedChangeListener(checkListener);
        pageRangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_custom:
                        // Choosing the custom range counts pages and starts with the full span
                        // 1..pageCount, or 0..0 for an empty print. The other choice clears the
                        // range.
                        refreshPageCount();
                        updateRangeText(true);
                        settings.startPage = pageCount <= 0 ? 0 : 1;
                        settings.endPage = pageCount;
                        rangeButton.setEnabled(true);
                        break;
                    case R.id.select_present_visibility_radio:
                        settings.startPage = 0;
                        settings.endPage = 0;
                        rangeButton.setEnabled(false);
                        break;
                    default:
                        break;
                }
                setDirty(true);
            }
        });

        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int val;
                String str = numberEdit.getText().toString();
                // An empty field counts as 0. Plus adds one, and minus subtracts one, except that
                // 0 becomes 1. Minus on 1 gives 0, which fails the range check, so the count stays
                // 1.
                val = str.length() > 0 ? Integer.valueOf(str) : 0;
                if (v == plusButton) {
                    val++;
                } else if (v == minusButton) {
                    val = val > 0 ? val - 1 : 1;
                }
                // Copies must lie in 1..32767, the largest value a short can hold. Plus on 32767
                // gives 32768 and is ignored.
                if (val > 0 && val <= 32767) {
                    str = String.valueOf(val);
                    setNumberText(str);
                    if (str.length() <= 0) {
                        str = "1";
                    }
                    if (isNumber(str)) {
                        val = Integer.valueOf(str);
                        if (val > 32767) {
                            val = 32767;
                            str = String.valueOf(val);
                            setNumberText(str);
                        }
                        settings.copies = val;
                        setDirty(false);
                    }
                }
            }
        };
        plusButton.setOnClickListener(l);
        minusButton.setOnClickListener(l);
        numberEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap makes the copy field focusable again so it can take input.
                numberEdit.setFocusable(true);
            }
        });
        textWatcher = new TextWatcher() {
            // Text captured before each change, so afterTextChanged can skip edits that leave the
            // text as it was.
            private String before = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                int val;
                String str = numberEdit.getText().toString();
                if (!str.equals(before)) { // 检查数据是否合法
                    // An emptied field counts as 1 copy, but its text stays empty.
                    if (str.length() <= 0) {
                        str = "1";
                    }
                    if (isNumber(str)) {
                        val = Integer.valueOf(str);
                        // Values above 32767 are clamped, and the text is rewritten. That rewrite
                        // re-enters this watcher, which then stores 32767.
                        if (val > 32767) {
                            val = 32767;
                            str = String.valueOf(val);
                            setNumberText(str);
                        }
                        settings.copies = val;
                        setDirty(false);
                    }
                }
            }
        };
        numberEdit.addTextChangedListener(textWatcher);
    }

    final void setNumberText(String str) {
        // Text that isNumber rejects is ignored. Valid text is set with the cursor placed at its
        // end.
        if (isNumber(str)) {
            numberEdit.setText(str);
            numberEdit.setSelection(str.length());
        }
    }

    /**
     * suffixType starts at 4, which getSuffix maps to the first entry of DocumentWriter.exportSuffixes.
     */
    FileNaming printOption = new FileNaming();
    /**
     * Created on first use by the file-name button and reused afterwards.
     */
    SaveAsDialog optionDialog;

    /**
     * Supplies the save-as dialog with default names built from the document path or name. The
     * extension is swapped for the suffix chosen by suffixType.
     */
    final class FileNaming implements SaveAsDialog.NameSource {
        public int suffixType = 4;

        private FileNaming() {
        }

        @Override
        public final String getDefaultName() {
            // Takes the document path without its extension and appends the current export suffix.
            return PrintHelper.removeExtension(DocumentState.docPath) + "." + getSuffix();
        }

        @Override
        public final boolean isNewFile() {
            // Reports a new file when the document was opened as a new file.
            return DocumentState.openSource.equals(DocumentState.OpenSource.NewFile);
        }

        @Override
        public final String getNewFileName() {
            return PrintHelper.removeExtension(DocumentState.docName) + "." + getSuffix();
        }

        final String getSuffix() {
            String suffix;
            // Only suffixType 2 selects the second suffix. Every other value, including the
            // starting 4, selects the first.
            switch (suffixType) {
                case 2:
                    suffix = DocumentWriter.exportSuffixes[1];
                    break;
                default:
                    suffix = DocumentWriter.exportSuffixes[0];
                    break;
            }
            return suffix;
        }
    }

}
