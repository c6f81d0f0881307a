/*
 * Drives a spreadsheet print-settings panel: which sheets to print (rangeType 0, 1 or 2), all
 * pages or a custom from–to page range, the copy count, one checkbox option, and export to a file.
 * Widget listeners write straight into the inherited settings object. save() commits settings to
 * the book only when the base reports dirty. restore() copies savedSettings back, and refreshUi()
 * redraws the widgets from settings. Page counts come from a trial printer.print run in mode 0.
 * init() uses pageSpinner, so bindViews() must run first, and refreshUi() needs the sheet-name
 * list that init() builds.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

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
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.DocumentState;
import cn.norvavio.moffice.spreadsheet.UiHelper;
import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanelBase;

import java.util.ArrayList;

import unnamed.DocumentWriter;
import unnamed.SheetNameUtil;
import unnamed.InputHelper;
import unnamed.PrintHelper;
import unnamed.PrintSetup;
import unnamed.Sheet;
import unnamed.SheetBook;
import cn.norvavio.moffice_eng.R;

public final class PrintRangePad
        extends PrintPanelBase {
    /**
     * Which button a wheel change or popup dismissal applies to: sheetButton for a sheet choice,
     * rangeButton for a page range. RangeViewClickListener sets it.
     */
    TextView activeTarget;
    CheckBox printAllCheck;
    RadioButton customRangeRadio;
    private RadioButton currentRadio;
    private RadioGroup rangeTypeGroup;
    RadioGroup pageRangeGroup;
    Button rangeButton;
    Button sheetButton;
    NewSpinner pageSpinner;
    /**
     * Display names of all sheets in book order, built in init. They back the pageSpinner adapter,
     * so a spinner position is also a sheet index.
     */
    ArrayList<String> rangeNames;
    private Button printButton;
    private Button exportButton;
    EditText numberEdit;
    Button increaseButton;
    Button decreaseButton;
    private MyNumberPicker.OnRangeChangedListener endPickerListener;
    MyNumberPicker endPicker;
    View pickerView;
    private MyNumberPicker.OnRangeChangedListener startPickerListener;
    MyNumberPicker startPicker;
    private Button prevButton;
    private Button nextButton;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * One wheel entry per sheet, each with its index equal to the sheet's position in the book.
     */
    ArrayList<WheelItem> rangeItems;
    /**
     * Wheel entries for the pages, resized to pageCount by syncWheelItems. Entry j shows the text
     * j+1 and has index j.
     */
    ArrayList<WheelItem> wheelItems;
    /**
     * Page count from the last refreshPageCount run; 0 when nothing prints.
     */
    int pageCount;
    private LinearLayout focusLayout;
    /**
     * Export name dialog, created on the first export click and reused afterwards.
     */
    SaveAsDialog filePopup;
    private TextWatcher textWatcher;
    /**
     * Gives filePopup its default file name and format. Its formatIndex is rewritten after each
     * export.
     */
    final FileNameConfig nameHelper = new FileNameConfig();
    private CompoundButton.OnCheckedChangeListener checkedListener;

    final class FileNameConfig
            implements SaveAsDialog.FileInfoProvider {
        /**
         * Set to 4 when the chosen export extension contains ps and to 2 otherwise. getFormatName
         * maps 2 to the second export suffix and every other value, including this initial 4, to
         * the first.
         */
        public int formatIndex = 4;

        // Index 2 selects the second export extension, anything else the first
        final String getFormatName() {
            switch (formatIndex) {
                case 2:
                    return DocumentWriter.exportSuffixes[1];
            }
            return DocumentWriter.exportSuffixes[0];
        }

        /**
         * Default export path: PrintHelper.getBaseName of the open document's path, a dot, then
         * the suffix for the current formatIndex.
         */
        public final String getFilePath() {
            return PrintHelper.getBaseName(DocumentState.docPath) + "." + getFormatName();
        }

        /**
         * Counts the document as new only when DocumentState records it as opened from the NewFile
         * source.
         */
        public final boolean isNewDocument() {
            return DocumentState.openSource.equals(DocumentState.OpenSource.NewFile);
        }

        /**
         * Same as getFilePath, but built from the document's name rather than its path.
         */
        public final String getDocName() {
            return PrintHelper.getBaseName(DocumentState.docName) + "." + getFormatName();
        }
    }

    public PrintRangePad(View paramView)
    {
        super(paramView);
    }

    // Parses the "from－to" text of the range button into the page range
    final void applyRangeButtonText()
    {
        String str = rangeButton.getText().toString();
        // The separator is the full-width dash that updateRangeText and the wheel listeners write,
        // not an ASCII hyphen. Text without it leaves the range unchanged.
        int j = str.indexOf('－');
        if (j >= 0)
        {
            String s1 = str.substring(0, j);
            String s2 = str.substring(j + 1, str.length());
            // A side that fails isNumber falls back to page 1. If that puts the end below the
            // start, setPageRange lifts the end, so 5 and 1 become 5 to 5.
            int k = 1;
            if (isNumber(s1)) {
                k = Integer.valueOf(s1).intValue();
            }
            int m = 1;
            if (isNumber(s2)) {
                m = Integer.valueOf(s2).intValue();
            }
            setPageRange(k, m);
        }
    }

    /**
     * Moves focus to the neutral layout so the copy-count field no longer holds it before the
     * panel is shown or saved.
     */
    private final void requestFocusLayout()
    {
        focusLayout.requestFocus();
    }

    /**
     * Grows or shrinks wheelItems to exactly pageCount entries and keeps the existing ones. For
     * example, 3 items and pageCount 5 adds items showing 4 and 5, with indexes 3 and 4.
     */
    final void syncWheelItems()
    {
        int i = pageCount - wheelItems.size();
        if (i > 0) {
            for (int j = wheelItems.size(); j < pageCount; j++)
            {
                WheelItem localWheelItem = new WheelItem();
                localWheelItem.setText(String.valueOf(j + 1));
                localWheelItem.setIndex(j);
                wheelItems.add(localWheelItem);
            }
        }
        else if (i < 0) {
            // Removes from the end downward, so the indexes still to be visited stay valid while
            // the list shrinks.
            for (int k = -1 + wheelItems.size(); k >= pageCount; k--) {
                wheelItems.remove(k);
            }
        }
    }

    /**
     * Runs the printer in mode 0 over the book with the current settings and reads back how many
     * pages that produced. Callers that show or store a page range call this first, because the
     * count follows the chosen sheet and option.
     */
    final void refreshPageCount()
    {
        printer.print(DocumentState.docPath, book, settings, (short) 0);
        pageCount = printer.getPageCount();
    }

    /**
     * Acts only while the custom-range radio is checked. It recounts pages, shows the full span,
     * and resets the range to 1 to pageCount, or to 0 to 0 when nothing prints.
     */
    final void applyCustomRange()
    {
        if (customRangeRadio.isChecked())
        {
            refreshPageCount();
            updateRangeText(true);
            settings.startPage = pageCount <= 0 ? 0 : 1;
            settings.endPage = pageCount;
        }
    }

    // Stores the copy count, capped at 32767; empty text counts as 1
    final void applyCopies(String paramString)
    {
        int i = 32767;
        if (paramString.length() <= 0) {
            paramString = "1";
        }
        // Text that fails isNumber is ignored, so settings.copies keeps its previous value.
        if (isNumber(paramString))
        {
            int j = Integer.valueOf(paramString);
            // Over the cap, the field is rewritten to 32767 and copies becomes 32767, since i
            // starts at the cap. The rewrite fires the text watcher again, which applies the
            // capped value.
            if (j > 32767) {
                setEditText(String.valueOf(32767));
            } else {
                i = j;
            }
            settings.copies = i;
            super.setDirty(false);
        }
    }

    /**
     * Stores the range and raises the end to the start when it is smaller, so 4 and 2 give 4 to 4.
     */
    final void setPageRange(int paramInt1, int paramInt2)
    {
        settings.startPage = paramInt1;
        settings.endPage = paramInt2 >= paramInt1 ? paramInt2 : paramInt1;
        super.setDirty(false);
    }

    /**
     * Each side is chosen on its own. With true, or when the stored page is not positive, the
     * start shows 1 (or 0 with no pages) and the end shows pageCount. Otherwise the stored page is
     * shown, so startPage 2 and endPage 5 give 2－5.
     */
    final void updateRangeText(boolean paramBoolean)
    {
        String str1 = !paramBoolean && settings.startPage > 0 ? String.valueOf(settings.startPage) : pageCount > 0 ? "1" : "0";
        String str2 = !paramBoolean && settings.endPage > 0 ? String.valueOf(settings.endPage) : String.valueOf(pageCount);
        rangeButton.setText(str1 + "－" + str2);
    }

    /**
     * Writes numeric text into the copy field and puts the cursor at its end; text that fails
     * isNumber is dropped.
     */
    final void setEditText(String paramString)
    {
        if (isNumber(paramString))
        {
            numberEdit.setText(paramString);
            numberEdit.setSelection(paramString.length());
        }
    }

    final void applySheetSelection()
    {
        int i;
        // For rangeType 1 the sheet is found by the name on sheetButton; otherwise the index from
        // getCursorPosition is used.
        if (settings.rangeType == 1) {
            i = book.indexOfSheet(sheetButton.getText().toString());
        } else {
            i = book.getCursorPosition();
        }
        // Only an index that differs from the stored one and lies within the sheet count is stored
        // and pushed to printer.update. A negative or unchanged index leaves the settings alone.
        if ((i != settings.sheetIndex) && (i >= 0) && (i < book.getSheetCount()))
        {
            settings.sheetIndex = i;
            printer.update(getSelectedSheet(), settings, true);
            super.setDirty(false);
        }
        // The custom range is reset even when the sheet did not change.
        applyCustomRange();
    }

    /**
     * Stores the book, settings and callbacks through the base class. It then builds one wheel
     * item and one display name per sheet, in sheet order, and binds the names to the spinner.
     * wheelItems starts empty until syncWheelItems fills it.
     */
    @Override
    public final void init(SheetBook paramSheetBook, PrintSetup paramPrintSettings1, PrintSetup paramPrintSettings2, PrintSetup.Listener paramCallback1, PrintSetup.Listener paramCallback2)
    {
        super.init(paramSheetBook, paramPrintSettings1, paramPrintSettings2, paramCallback1, paramCallback2);
        this.rangeItems = new ArrayList<>();
        this.rangeNames = new ArrayList<>();
        for (int k = 0; k < book.getSheetCount(); k++)
        {
            Sheet localSheet = book.getSheet(k);
            WheelItem localWheelItem = new WheelItem();
            localWheelItem.setText(SheetNameUtil.toDisplayName(localSheet.name()));
            localWheelItem.setIndex(k);
            this.rangeItems.add(localWheelItem);
            this.rangeNames.add(SheetNameUtil.toDisplayName(localSheet.name()));
        }
        this.wheelItems = new ArrayList<>();
        this.pageSpinner.setAdapter(new ArrayAdapter<>(this.mContext, 2130903162, this.rangeNames));
    }

    /**
     * Every call reaches the base class as setDirty(false), whatever its argument; the listeners'
     * setDirty(true) calls also go through here.
     */
    @Override
    protected final void setDirty(boolean paramBoolean)
    {
        super.setDirty(false);
    }

    /**
     * Looks up each widget and wires its listener. The two page pickers live in a separately
     * inflated pickerView, which the range dialog later hosts.
     */
    protected final void bindViews(View paramView)
    {
        this.rangeTypeGroup = ((RadioGroup) paramView.findViewById(R.id.et_datavalidation_setting_stringlen_maxvalue));
        this.printAllCheck = ((CheckBox) paramView.findViewById(R.id.et_datavalidation_setting_squence_btns_group));
        this.pageRangeGroup = ((RadioGroup) paramView.findViewById(R.id.et_datavalidation_setting_squence_del_finish));
        this.sheetButton = ((Button) paramView.findViewById(R.id.et_fillcells_up_layout));
        this.pageSpinner = ((NewSpinner) paramView.findViewById(R.id.et_datavalidation_setting_squence_add));
        this.pageSpinner.setSingleLine();
        this.customRangeRadio = ((RadioButton) paramView.findViewById(R.id.et_dv_sq_scrollview));
        this.currentRadio = ((RadioButton) paramView.findViewById(R.id.et_data_validation_custom_tabhost));
        this.rangeButton = ((Button) paramView.findViewById(R.id.et_datavalidation_sq_swappable_layout));
        this.numberEdit = ((EditText) paramView.findViewById(R.id.number_edit));
        this.increaseButton = ((Button) paramView.findViewById(R.id.time_seperator));
        this.decreaseButton = ((Button) paramView.findViewById(R.id.decrease_button));
        this.printButton = ((Button) paramView.findViewById(R.id.second));
        this.exportButton = ((Button) paramView.findViewById(R.id.et_datavalidation_time_picker));
        this.focusLayout = ((LinearLayout) paramView.findViewById(R.id.et_dv_right_group));
        this.pickerView = LayoutInflater.from(this.mContext).inflate(2130903147, null);
        this.startPicker = ((MyNumberPicker) this.pickerView.findViewById(R.id.et_datavalidation_setting_date_maxvalue));
        this.endPicker = ((MyNumberPicker) this.pickerView.findViewById(R.id.et_datavalidation_setting_time_valuegroup));
        this.prevButton = ((Button) paramView.findViewById(R.id.et_datavalidation_setting_squence_add_icon));
        this.nextButton = ((Button) paramView.findViewById(R.id.et_datavalidation_setting_squence_add_tv));
        this.printButton.setOnClickListener(this.printClickListener);
        // The previous and next buttons forward their clicks to controls in the activity's content
        // view.
        this.prevButton.setOnClickListener(new FirstButtonForwarder());
        this.nextButton.setOnClickListener(new SecondButtonForwarder());
        this.exportButton.setOnClickListener(new ExportClickListener());
        this.rangeTypeGroup.setOnCheckedChangeListener(new RangeTypeListener());
        // One click listener serves both sheetButton and rangeButton and tells them apart by view
        // id.
        RangeViewClickListener localRangeViewClickListener = new RangeViewClickListener();
        this.sheetButton.setOnClickListener(localRangeViewClickListener);
        this.pageSpinner.setOnItemClickListener(new SpinnerItemClickListener());
        this.rangeButton.setOnClickListener(localRangeViewClickListener);
        // startWheelListener is an EndWheelListener, which fixes a crossed range by moving the end
        // wheel. endWheelListener is a StartWheelListener, which moves the start wheel instead.
        // refreshUi attaches both.
        this.startWheelListener = new EndWheelListener();
        this.startPickerListener = new StartPickerListener();
        this.endPickerListener = new EndPickerListener();
        this.startPicker.setOnValueChangedListener(this.startPickerListener);
        this.endPicker.setOnValueChangedListener(this.endPickerListener);
        this.endWheelListener = new StartWheelListener();
        this.dismissListener = new PopupDismissListener();
        this.checkedListener = new CheckedChangeListener();
        this.printAllCheck.setOnCheckedChangeListener(this.checkedListener);
        this.pageRangeGroup.setOnCheckedChangeListener(new PageRangeRadioListener());
        // One listener serves both copy buttons and tells them apart by identity.
        CountButtonListener localCountButtonListener = new CountButtonListener();
        this.increaseButton.setOnClickListener(localCountButtonListener);
        this.decreaseButton.setOnClickListener(localCountButtonListener);
        this.numberEdit.setOnClickListener(new EditClickListener());
        this.textWatcher = new PageCountTextWatcher();
        this.numberEdit.addTextChangedListener(this.textWatcher);
    }

    @Override
    public final void onPageChanged(int paramInt)
    {
        // When the sheet spinner is showing, its drop-down is closed 300 ms later. The base class
        // handles the page change right away.
        if (this.pageSpinner.isShown()) {
            this.pageSpinner.postDelayed(new Runnable()
            {
                @Override
                public final void run()
                {
                    PrintRangePad.this.pageSpinner.dismissDropDown();
                }
            }, 300L);
        }
        super.onPageChanged(paramInt);
    }

    @Override
    public final void onShow()
    {
        // Moves focus off the copy field and redraws every widget from settings before the base
        // class shows the panel.
        requestFocusLayout();
        refreshUi();
        super.onShow();
    }

    @Override
    public final void restore()
    {
        // Discards unsaved edits by copying savedSettings back into settings, then redraws.
        this.settings.copyFrom(this.savedSettings);
        refreshUi();
        super.restore();
    }

    @Override
    public final void save()
    {
        requestFocusLayout();
        // Nothing is written unless the base class reports the panel as dirty.
        if (isDirty())
        {
            // Unless the custom-range radio is checked, the range is cleared to 0 to 0, which
            // refreshUi later reads as all pages.
            if (this.pageRangeGroup.getCheckedRadioButtonId() != R.id.et_dv_sq_scrollview)
            {
                this.settings.startPage = 0;
                this.settings.endPage = 0;
            }
            // Commits settings to the book before the base class save runs.
            this.settings.applyTo(this.book);
            super.save();
        }
    }

    private void refreshUi()
    {
        // Rebuilds the widgets from settings. The copy field's watcher and the checkbox's listener
        // are detached while their values are set, so the refresh does not feed back into
        // settings.
        this.pageSpinner.setAdapter(new ArrayAdapter<>(this.mContext, 2130903162, this.rangeNames));
        String str2;
        int j;
        // rangeType picks the sheet name and the radio child to check. Type 0 uses the active
        // sheet and child 1, type 1 the selected sheet and child 0, and type 2 the selected sheet
        // and child 2. Any other value shows no name and checks child 0.
        switch (this.settings.rangeType)
        {
            case 0:
                str2 = SheetNameUtil.toDisplayName(getActiveSheet().name());
                this.pageSpinner.setSelection(getActiveSheet().getSheetIndex());
                j = 1;
                break;
            case 1:
                str2 = SheetNameUtil.toDisplayName(getSelectedSheet().name());
                this.pageSpinner.setSelection(getSelectedSheet().getSheetIndex());
                j = 0;
                break;
            case 2:
                str2 = SheetNameUtil.toDisplayName(getSelectedSheet().name());
                this.pageSpinner.setSelection(getSelectedSheet().getSheetIndex());
                j = 2;
                break;
            default:
                str2 = "";
                j = 0;
                break;
        }
        this.sheetButton.setText(str2);
        ((RadioButton) this.rangeTypeGroup.getChildAt(j)).setChecked(true);
        this.pageSpinner.setText(str2);
        int m;
        // A positive endPage means a custom range (child 1). Zero or less means all pages (child
        // 0), and the button then shows the full span.
        if (this.settings.endPage > 0) {
            m = 1;
        } else {
            m = 0;
        }
        ((RadioButton) this.pageRangeGroup.getChildAt(m)).setChecked(true);
        // Page count and wheel entries are refreshed only for a custom range.
        if (m == 1)
        {
            refreshPageCount();
            syncWheelItems();
        }
        updateRangeText(m != 1);
        this.rangeButton.setEnabled(m == 1);
        // The watcher is removed so that setting the stored count does not call applyCopies.
        this.numberEdit.removeTextChangedListener(this.textWatcher);
        this.numberEdit.setText(String.valueOf(this.settings.copies));
        this.numberEdit.addTextChangedListener(this.textWatcher);
        // The listener is removed so that restoring the checkbox does not trigger printer.update
        // or a range reset.
        this.printAllCheck.setOnCheckedChangeListener(null);
        this.printAllCheck.setChecked(this.settings.optionEnabled);
        this.printAllCheck.setOnCheckedChangeListener(this.checkedListener);
        InputHelper.initEditText(this.numberEdit);
        // The wheels receive their change listeners here, which needs the listener objects created
        // in bindViews.
        this.startWheel.setOnChangeListener(this.startWheelListener);
        this.endWheel.setOnChangeListener(this.endWheelListener);
    }

    /**
     * Clicks a control found by id in the activity's content view, so this panel's button acts as
     * that control.
     */
    final class FirstButtonForwarder
            implements View.OnClickListener
    {
        FirstButtonForwarder() {}

        @Override
        public final void onClick(View paramView)
        {
            ActivityRef.contentView.findViewById(R.id.et_datavalidation_setting_select).performClick();
        }
    }

    /**
     * Clicks a different control found by id in the activity's content view.
     */
    final class SecondButtonForwarder
            implements View.OnClickListener
    {
        SecondButtonForwarder() {}

        @Override
        public final void onClick(View paramView)
        {
            ActivityRef.contentView.findViewById(R.id.et_datavalidation_setting_prompt_nothingselected).performClick();
        }
    }

    final class ExportClickListener
            implements View.OnClickListener
    {
        ExportClickListener() {}

        @Override
        public final void onClick(View paramView)
        {
            // While an export is already running, the click goes to print instead of
            // opening the name dialog.
            if (isExporting()) {
                print((short) 1);
            } else {
                // The dialog work is posted to the UI thread. A dialog that is already showing is
                // not opened again.
                UiHelper.runOnUi(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        if ((filePopup == null) || (!filePopup.isShowing()))
                        {
                            if (filePopup == null) {
                                filePopup = new SaveAsDialog((ActivityController) mContext, nameHelper, DocumentWriter.exportSuffixes, SaveAsDialog.Mode.EXPORT);
                            }
                            filePopup.setOnSaveListener(new SaveAsDialog.OnSaveListener()
                            {
                                public final void onSave(final String paramString, final Runnable paramRunnable)
                                {
                                    // The export runs on a background thread. An extension
                                    // containing ps selects print mode 4 and anything else mode 2.
                                    // The same number is kept in formatIndex, so the next default
                                    // name uses the matching suffix.
                                    UiHelper.runInBackground(new Runnable()
                                    {
                                        @Override
                                        public final void run()
                                        {
                                            int i;
                                            if (PrintHelper.getExtension(paramString).indexOf("ps") != -1) {
                                                i = 4;
                                            } else {
                                                i = 2;
                                            }
                                            nameHelper.formatIndex = i;
                                            // The completion callback runs on the UI thread, and
                                            // only when print returns 2.
                                            if (PrintRangePad.printer.print(paramString, book, settings, (short) i) == 2) {
                                                UiHelper.runOnUi(new Runnable()
                                                {
                                                    @Override
                                                    public final void run()
                                                    {
                                                        if (paramRunnable != null) {
                                                            paramRunnable.run();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            });
                            // The dialog reads its format through nameHelper, so the format
                            // follows the last export.
                            filePopup.setFormatSource(new SaveAsDialog.FormatSource()
                            {
                                public final String getFormat()
                                {
                                    return nameHelper.getFormatName();
                                }
                            });
                            filePopup.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps the checked radio to rangeType 1 (a chosen sheet, with the sheet pickers enabled), 0 or
     * 2. Type 2 also disables the option checkbox. Any other id leaves the type unchanged but
     * still re-resolves the sheet.
     */
    final class RangeTypeListener
            implements RadioGroup.OnCheckedChangeListener
    {
        RangeTypeListener() {}

        @Override
        public final void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
        {
            switch (paramInt)
            {
                case R.id.et_data_validation_custom_tabhost:
                    settings.rangeType = 1;
                    sheetButton.setEnabled(true);
                    pageSpinner.setEnabled(true);
                    printAllCheck.setEnabled(true);
                    break;
                case R.id.et_datavalidation_setting_sequence_group:
                    settings.rangeType = 0;
                    sheetButton.setEnabled(false);
                    pageSpinner.setEnabled(false);
                    printAllCheck.setEnabled(true);
                    break;
                case R.id.et_datavalidation_sq_drag_layout:
                    settings.rangeType = 2;
                    sheetButton.setEnabled(false);
                    pageSpinner.setEnabled(false);
                    printAllCheck.setEnabled(false);
                    break;
                default:
                    break;
            }
            setDirty(true);
            // Resolves the sheet for the new type, then clears focus from the copy field.
            applySheetSelection();
            numberEdit.clearFocus();
        }
    }

    final class RangeViewClickListener
            implements View.OnClickListener
    {
        RangeViewClickListener() {}

        @Override
        public final void onClick(View paramView)
        {
            switch (paramView.getId())
            {
                case R.id.et_datavalidation_sq_swappable_layout:
                    // The page picker opens only while the custom range is checked and pageCount,
                    // from the last refresh, is not zero.
                    if (pageRangeGroup.getCheckedRadioButtonId() == R.id.et_dv_sq_scrollview)
                    {
                        activeTarget = rangeButton;
                        syncWheelItems();
                        if (pageCount != 0)
                        {
                            CustomDialog localCustomDialog = new CustomDialog(mContext, CustomDialog.DialogType.DEFAULT);
                            localCustomDialog.setTitleById(R.string.et_print_pick_pages_title);
                            // pickerView is reused across dialogs, so it is detached from any
                            // previous parent first; an Android view can have only one parent.
                            if (pickerView.getParent() != null) {
                                ((ViewGroup) pickerView.getParent()).removeView(pickerView);
                            }
                            localCustomDialog.setDialogView(pickerView);
                            localCustomDialog.setPositiveButton(R.string.dialog_ok, new RangeDialogOkListener());
                            localCustomDialog.setNegativeButton(R.string.dialog_cancel, null);
                            // Both pickers span 1 to pageCount and start at the stored range.
                            startPicker.setMinValue(1);
                            endPicker.setMinValue(1);
                            startPicker.setMaxValue(pageCount);
                            endPicker.setMaxValue(pageCount);
                            startPicker.setValue(settings.startPage);
                            endPicker.setValue(settings.endPage);
                            localCustomDialog.show();
                            // The wheels also get the page list, starting on the first page and
                            // ending on the last.
                            startWheel.setList(wheelItems);
                            endWheel.setList(wheelItems);
                            startWheel.setCurrIndex(0);
                            endWheel.setCurrIndex(-1 + wheelItems.size());
                            endWheel.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.et_fillcells_up_layout:
                {
                    // For the sheet button, the start wheel lists sheets and is positioned at the
                    // named sheet, or at the first when the index is out of range. The end wheel
                    // is hidden.
                    activeTarget = sheetButton;
                    startWheel.setList(rangeItems);
                    int i = book.indexOfSheet(activeTarget.getText().toString());
                    if ((i < 0) || (i >= rangeItems.size())) {
                        i = 0;
                    }
                    startWheel.setCurrIndex(i);
                    endWheel.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        }
    }

    final class RangeDialogOkListener
            implements DialogInterface.OnClickListener
    {
        RangeDialogOkListener() {}

        @Override
        public final void onClick(DialogInterface paramDialogInterface, int paramInt)
        {
            // Clears both pickers' focus, then stores their values as the range, which lifts the
            // end to the start if needed, and shows the stored range on the button.
            startPicker.clearFocus();
            endPicker.clearFocus();
            setPageRange(startPicker.getValue(), endPicker.getValue());
            updateRangeText(false);
        }
    }

    final class SpinnerItemClickListener
            implements AdapterView.OnItemClickListener
    {
        SpinnerItemClickListener() {}

        @Override
        public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
        {
            // Spinner positions match rangeNames, so the clicked name goes on sheetButton and
            // applySheetSelection resolves it back to a sheet index.
            sheetButton.setText((CharSequence) rangeNames.get(paramInt));
            applySheetSelection();
            setDirty(true);
        }
    }

    /**
     * For the sheet target, copies the start wheel's item text to the button. For the page target,
     * pulls the end wheel up to the start when it lies before it, then shows both as from－to. For
     * example, start index 4 and end index 2 move the end to 4 and show 5－5.
     */
    final class EndWheelListener
            implements WheelView.OnChangeListener
    {
        EndWheelListener() {}

        public final void onChanged(WheelView paramWheelView)
        {
            if (activeTarget == sheetButton) {
                activeTarget.setText(startWheel.getCurrItem().getText());
            }
            // The loop acts as an if: any target other than rangeButton stops here.
            while (activeTarget != rangeButton) {
                return;
            }
            WheelItem localWheelItem1 = startWheel.getCurrItem();
            WheelItem localWheelItem2 = endWheel.getCurrItem();
            int i = localWheelItem1.getIndex();
            if (localWheelItem2.getIndex() < i)
            {
                endWheel.setCurrIndex(i);
                localWheelItem2 = endWheel.getCurrItem();
                endWheel.invalidate();
            }
            rangeButton.setText(localWheelItem1.getText() + "－" + localWheelItem2.getText());
        }
    }

    /**
     * Keeps end ≥ start by raising the end picker to the new start value.
     */
    final class StartPickerListener
            implements MyNumberPicker.OnRangeChangedListener
    {
        StartPickerListener() {}

        @Override
        public final void onRangeChanged()
        {
            int i = startPicker.getValue();
            if (endPicker.getValue() < i) {
                endPicker.setValue(i);
            }
        }
    }

    /**
     * Keeps the pair ordered by lowering the start picker to the new end value.
     */
    final class EndPickerListener
            implements MyNumberPicker.OnRangeChangedListener
    {
        EndPickerListener() {}

        @Override
        public final void onRangeChanged()
        {
            int i = startPicker.getValue();
            int j = endPicker.getValue();
            if (j < i) {
                startPicker.setValue(j);
            }
        }
    }

    /**
     * Works like EndWheelListener but fixes a crossing by moving the start wheel back to the end.
     * For example, start index 4 and end index 2 move the start to 2 and show 3－3.
     */
    final class StartWheelListener
            implements WheelView.OnChangeListener
    {
        StartWheelListener() {}

        public final void onChanged(WheelView paramWheelView)
        {
            if (activeTarget == sheetButton) {
                activeTarget.setText(startWheel.getCurrItem().getText());
            }
            while (activeTarget != rangeButton) {
                return;
            }
            WheelItem localWheelItem1 = startWheel.getCurrItem();
            WheelItem localWheelItem2 = endWheel.getCurrItem();
            int i = localWheelItem1.getIndex();
            int j = localWheelItem2.getIndex();
            if (j < i)
            {
                startWheel.setCurrIndex(j);
                localWheelItem1 = startWheel.getCurrItem();
                startWheel.invalidate();
            }
            rangeButton.setText(localWheelItem1.getText() + "－" + localWheelItem2.getText());
        }
    }

    /**
     * Applies the wheel choice once the popup closes. A sheet name is resolved to an index; a page
     * range is parsed from the button's from－to text.
     */
    final class PopupDismissListener
            implements PopupWindow.OnDismissListener
    {
        PopupDismissListener() {}

        @Override
        public final void onDismiss()
        {
            if (activeTarget == sheetButton) {
                applySheetSelection();
            } else if (activeTarget == rangeButton) {
                applyRangeButtonText();
            }
        }
    }

    final class CheckedChangeListener
            implements CompoundButton.OnCheckedChangeListener
    {
        CheckedChangeListener() {}

        @Override
        public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
        {
            // Stores the checkbox state. With a custom range, it pushes the new settings to
            // printer.update and resets the range to the recounted full span.
            settings.optionEnabled = paramBoolean;
            if (customRangeRadio.isChecked())
            {
                printer.update(getSelectedSheet(), settings, true);
                applyCustomRange();
                setDirty(true);
            }
        }
    }

    final class PageRangeRadioListener
            implements RadioGroup.OnCheckedChangeListener
    {
        PageRangeRadioListener() {}

        @Override
        public final void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
        {
            // The all-pages radio clears the range to 0 to 0 and disables the range button. The
            // custom radio recounts pages and selects the full span, so 7 pages give 1 to 7 and 0
            // pages give 0 to 0.
            switch (paramInt)
            {
                case R.id.et_datavalidation_setting_squence_del:
                    settings.startPage = 0;
                    settings.endPage = 0;
                    rangeButton.setEnabled(false);
                    break;
                case R.id.et_dv_sq_scrollview:
                    refreshPageCount();
                    updateRangeText(true);
                    settings.startPage = pageCount > 0 ? 1 : 0;
                    settings.endPage = pageCount;
                    rangeButton.setEnabled(true);
                    break;
                default:
                    break;
            }
            setDirty(true);
        }
    }

    final class CountButtonListener
            implements View.OnClickListener
    {
        CountButtonListener() {}

        @Override
        public final void onClick(View paramView)
        {
            // Empty text counts as 0, so plus gives 1. Minus from 0 or below gives 1, but minus
            // from 1 gives 0, which is dropped.
            String str = numberEdit.getText().toString();
            int j;
            if (str.length() > 0) {
                j = Integer.valueOf(str);
            } else {
                j = 0;
            }
            if (paramView == increaseButton) {
                j++;
            } else if (paramView == decreaseButton) {
                if (j > 0) {
                    j--;
                } else {
                    j = 1;
                }
            }
            // Results outside 1 to 32767 are dropped, so plus at 32767 does nothing.
            if ((j > 0) && (j <= 32767))
            {
                String str1 = String.valueOf(j);
                setEditText(str1);
                applyCopies(str1);
            }
        }
    }

    final class EditClickListener
            implements View.OnClickListener
    {
        EditClickListener() {}

        @Override
        public final void onClick(View paramView)
        {
            // Makes the copy field focusable again when tapped.
            numberEdit.setFocusable(true);
        }
    }

    final class PageCountTextWatcher
            implements TextWatcher
    {
        /**
         * Text before the current edit. afterTextChanged skips applyCopies when the edit left the
         * text unchanged.
         */
        private String lastText = "";

        PageCountTextWatcher() {}

        @Override
        public final void afterTextChanged(Editable paramEditable)
        {
            String str1 = numberEdit.getText().toString();
            if (!str1.equals(lastText)) {
                applyCopies(str1);
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
        {
            lastText = paramCharSequence.toString();
        }

        @Override
        public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
    }
}
