/*
 * Binds the print controls (scope radios, sheet spinner, page-range button with its picker dialog,
 * copies field and option checkbox) to a shared settings object that the printer reads. bindViews
 * gives each control its own listener object, and each listener holds this panel and writes into
 * its package-private fields. onShow and restore call refreshControls, which copies settings into
 * the controls while detaching listeners that would rewrite them; save commits settings to the
 * book only when the panel is dirty. updatePageCount takes the page count from a printer pass, and
 * syncWheelItems and updateRangeText derive the wheel items and the range text from it.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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

import cn.norvavio.moffice.common.beans.SaveAsDialog;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.DocumentState;
import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;

import java.util.ArrayList;

import unnamed.SheetBook;
import unnamed.DocumentWriter;
import unnamed.KeyboardUtils;
import unnamed.PrintHelper;
import unnamed.PrintSetup;
import unnamed.Sheet;
import unnamed.SheetNameUtil;
import unnamed.StringUtil;
import cn.norvavio.moffice_eng.R;

public final class PrintSettingsPanel extends PrintPanelBase {
    private Button confirmButton;

    private MyNumberPicker.OnValueChangedListener endPickerListener;

    private MyNumberPicker.OnValueChangedListener startPickerListener;

    private Button decreaseButton;

    private LinearLayout focusHolder;

    private Button increaseButton;

    /**
     * Kept in a field so that refreshControls can detach this watcher while it writes the stored
     * copies count, then reattach it.
     */
    private TextWatcher editWatcher;

    private CompoundButton.OnCheckedChangeListener optionChangeListener;

    /**
     * Holds either pageSpinner or rangeButton and is set by RangeClickListener; the wheel
     * listeners and PopupDismissListener write their result into whichever one it holds.
     */
    TextView activeTarget;

    private Button printButton;

    /**
     * Inflated once in bindViews and reused by every range dialog; it holds startPicker and
     * endPicker, which are not in rootView.
     */
    View pickerContent;

    /**
     * 总页数.
     */
    int pageCount;

    /**
     * 打印范围的指定.
     */
    Button rangeButton;

    CheckBox optionCheckBox;

    /**
     * 选中的工作表名.
     */
    NewSpinner pageSpinner;

    RadioButton customRangeRadio;

    /**
     * 打印范围(设置)
     */
    RadioGroup rangeModeGroup;

    /**
     * One item per sheet in book order, each numbered with its sheet index; it feeds the start
     * wheel when a sheet is being picked.
     */
    ArrayList<cn.norvavio.moffice.common.beans.wheelview.WheelItem> rangeWheelItems;

    /**
     * Display names in the same order as rangeWheelItems; ItemClickListener indexes it by
     * drop-down position.
     */
    ArrayList<String> spinnerLabels;

    /**
     * One item per page, with text index+1 and number index; syncWheelItems resizes it to
     * pageCount.
     */
    ArrayList<cn.norvavio.moffice.common.beans.wheelview.WheelItem> pageWheelItems;

    /**
     * formatIndex starts at 4, and ExportRunnable overwrites it with 4 or 2 on each export.
     */
    FormatOptions formatOptions = new FormatOptions();

    /**
     * 格式选择对话框.
     */
    SaveAsDialog formatDialog;

    Button stepDownButton;

    /**
     * Edits the copy count: refreshControls fills it from settings.copies, and RangeEditWatcher
     * and StepClickListener write it back.
     */
    EditText rangeEdit;

    Button stepUpButton;

    MyNumberPicker startPicker;

    MyNumberPicker endPicker;

    private RadioGroup pageModeGroup;

    private PopupWindow.OnDismissListener dismissListener;

    private void requestHolderFocus() {
        this.focusHolder.requestFocus();
    }

    /**
     * 更新页码更改.
     */
    final void updatePageCount() {
        // Runs the printer over the current settings and reads back its page count; callers run
        // this before syncWheelItems or updateRangeText so that both see the new count.
        printer.print(DocumentState.docPath, this.book, this.settings, (short) 0);
        this.pageCount = printer.getPageCount();
    }

    /**
     * 同步滚轮.
     */
    final void syncWheelItems() {
        // Items are added or removed only at the tail, so existing items keep their numbers; for
        // example, 3 items with a pageCount of 5 gain items numbered 3 and 4 with texts "4" and
        // "5".
        int difference = this.pageCount - this.pageWheelItems.size();
        if (difference > 0) {
            int start = this.pageWheelItems.size();
            int index;
            for (index = start; index < this.pageCount; ++index) {
                cn.norvavio.moffice.common.beans.wheelview.WheelItem item = new cn.norvavio.moffice.common.beans.wheelview.WheelItem();
                item.setText(String.valueOf(index + 1));
                item.setNumber(index);
                this.pageWheelItems.add(item);
            }
        } else if (difference < 0) {
            // Drops the last item while the list is longer than pageCount; a pageCount of 0
            // empties it.
            while (this.pageWheelItems.size() - 1 >= this.pageCount) {
                this.pageWheelItems.remove(this.pageWheelItems.size() - 1);
            }
        }
    }

    /**
     * 设置页数范围.
     */
    final void setPageRange(int start, int end) {
        this.settings.startPage = start;
        // The end is raised to the start when it is lower, so (4, 2) is stored as 4 to 4.
        this.settings.endPage = end >= start ? end : start;
        super.setDirty(false);
    }

    /**
     * 更新文本.
     */
    final void updateRangeText(boolean useFullRange) {
        // With useFullRange, or when a stored page is 0, the text falls back to 1 (or 0 when there
        // are no pages) and pageCount; stored pages 2 to 4 show as "2" and "4" only when
        // useFullRange is false.
        String from = !useFullRange && this.settings.startPage > 0 ? String.valueOf(this.settings.startPage) : this.pageCount > 0 ? "1" : "0";
        String to = !useFullRange && this.settings.endPage > 0 ? String.valueOf(this.settings.endPage) : String.valueOf(this.pageCount);
        // 起止页以全角连字符分隔
        this.rangeButton.setText(from + (char)65293 + to);
    }

    /**
     * 设置页面输入内容.
     */
    final void setPageInput(String text) {
        // Text that fails isNumber leaves the field as it is; on success the caret moves to the
        // end.
        if(this.isNumber(text)) {
            this.rangeEdit.setText(text);
            this.rangeEdit.setSelection(text.length());
        }

    }

    private void refreshControls() {
        boolean enabled = true;
        this.pageSpinner.setAdapter(new ArrayAdapter(this.mContext, 2130903176, this.spinnerLabels));
        int scopeIndex = 0;
        // rangeType values 0, 1 and 2 check radio children 1, 0 and 2, so the scope radios must
        // keep that order in the layout; any other rangeType checks child 0.
        switch(this.settings.rangeType) {
        case 0: {
            this.pageSpinner.setText(SheetNameUtil.toDisplayName(this.getActiveSheet().name()));
            scopeIndex = 1;
            break;
        }
        case 1: {
            this.pageSpinner.setText(SheetNameUtil.toDisplayName(this.getSelectedSheet().name()));
            scopeIndex = 0;
            break;
        }
        case 2: {
            this.pageSpinner.setText(SheetNameUtil.toDisplayName(this.getSelectedSheet().name()));
            scopeIndex = 2;
            break;
        }
        }

        // The radio listeners reset a custom range to 1..pageCount; the stored range is put back.
        int startPage = this.settings.startPage;
        int endPage = this.settings.endPage;
        ((RadioButton) this.pageModeGroup.getChildAt(scopeIndex)).setChecked(true);
        // An endPage above 0 selects the second range radio, the custom range; save zeroes endPage
        // whenever that radio was not checked, so this restores the mode the settings were saved
        // in.
        int rangeIndex = endPage > 0 ? 1 : 0;
        ((RadioButton) this.rangeModeGroup.getChildAt(rangeIndex)).setChecked(true);
        this.settings.startPage = startPage;
        this.settings.endPage = endPage;
        // Only custom mode needs a new page count and matching wheel items.
        if(rangeIndex == 1) {
            this.updatePageCount();
            this.syncWheelItems();
        }

        // Outside custom mode the button shows the full range and stays disabled.
        this.updateRangeText(!(rangeIndex == 1));
        Button button = this.rangeButton;
        if(rangeIndex != 1) {
            enabled = false;
        }

        button.setEnabled(enabled);
        // Detaching the watcher keeps the restored copies value from going through its parsing and
        // dirty marking.
        this.rangeEdit.removeTextChangedListener(this.editWatcher);
        this.rangeEdit.setText(String.valueOf(this.settings.copies));
        this.rangeEdit.addTextChangedListener(this.editWatcher);
        // The same is done for the checkbox, whose listener would otherwise reset a custom range.
        this.optionCheckBox.setOnCheckedChangeListener(null);
        this.optionCheckBox.setChecked(this.settings.optionEnabled);
        this.optionCheckBox.setOnCheckedChangeListener(this.optionChangeListener);
        KeyboardUtils.hideKeyboard(this.rangeEdit);
        // The wheel listeners are attached here; bindViews only creates them.
        this.startWheel.setOnChangeListener(this.startWheelListener);
        this.endWheel.setOnChangeListener(this.endWheelListener);
    }

    /**
     * 初始化数据.
     */
    @Override
    public final void init(SheetBook sourceBook, PrintSetup firstConfig, PrintSetup secondConfig, PrintSetup.Listener firstOption, PrintSetup.Listener secondOption) {
        super.init(sourceBook, firstConfig, secondConfig, firstOption, secondOption);
        // Both lists are rebuilt from the book's sheets on every init, and pageWheelItems stays
        // empty until syncWheelItems fills it.
        this.rangeWheelItems = new ArrayList();
        this.spinnerLabels = new ArrayList();
        int index;
        for (index = 0; index < this.book.getSheetCount(); ++index) {
            Sheet sheet = this.book.getSheet(index);
            cn.norvavio.moffice.common.beans.wheelview.WheelItem item = new cn.norvavio.moffice.common.beans.wheelview.WheelItem();
            item.setText(SheetNameUtil.toDisplayName(sheet.name()));
            item.setNumber(index);
            this.rangeWheelItems.add(item);
            this.spinnerLabels.add(SheetNameUtil.toDisplayName(sheet.name()));
        }

        this.pageWheelItems = new ArrayList();
        this.pageSpinner.setAdapter(new ArrayAdapter(this.mContext, 2130903176, this.spinnerLabels));
        // Requires at least one sheet, because get(0) throws on an empty list.
        this.pageSpinner.setText(this.spinnerLabels.get(0).toString(), TextView.BufferType.EDITABLE);
    }

    /**
     * 标记页面改变.
     */
    @Override
    protected final void setDirty(boolean dirty) {
        super.setDirty(false);
    }

    /**
     * 初始化控件对象.
     */
    protected final void bindViews(View rootView) {
        // Looks up each control and attaches one listener object per control, each of which holds
        // this panel.
        this.pageModeGroup = (RadioGroup) rootView.findViewById(R.id.page_mode_group);
        this.optionCheckBox = (CheckBox) rootView.findViewById(R.id.option_check_box);
        this.rangeModeGroup = (RadioGroup) rootView.findViewById(R.id.range_mode_group);
        this.pageSpinner = (NewSpinner) rootView.findViewById(R.id.page_spinner);
        this.pageSpinner.setFocusable(false);
        this.pageSpinner.setSingleLine();
        this.customRangeRadio = (RadioButton) rootView.findViewById(R.id.custom_range_radio);
        this.rangeButton = (Button) rootView.findViewById(R.id.range_button);
        this.rangeEdit = (EditText) rootView.findViewById(R.id.range_edit);
        this.stepUpButton = (Button) rootView.findViewById(R.id.step_up_button);
        this.stepDownButton = (Button) rootView.findViewById(R.id.step_down_button);
        this.confirmButton = (Button) rootView.findViewById(R.id.print_confirm_button);
        this.printButton = (Button) rootView.findViewById(R.id.print_button);
        this.focusHolder = (LinearLayout) rootView.findViewById(R.id.focus_holder);
        // The pickers live in this separately inflated content, so they are looked up there and
        // not in rootView.
        this.pickerContent = LayoutInflater.from(this.mContext).inflate(2130903161, null);
        this.startPicker = ((MyNumberPicker) this.pickerContent.findViewById(R.id.start_picker));
        this.endPicker = ((MyNumberPicker) this.pickerContent.findViewById(R.id.end_picker));
        this.decreaseButton = ((Button) rootView.findViewById(R.id.print_decrease_button));
        this.increaseButton = ((Button) rootView.findViewById(R.id.increase_button));
        // confirmButton uses the base class's printClickListener, while printButton gets its own
        // PrintClickListener.
        this.confirmButton.setOnClickListener(this.printClickListener);
        this.decreaseButton.setOnClickListener(new HiddenDecreaseClick(this));
        this.increaseButton.setOnClickListener(new HiddenIncreaseClick(this));
        this.printButton.setOnClickListener(new PrintClickListener(this));
        this.pageModeGroup.setOnCheckedChangeListener(new LayoutRadioListener(this));
        RangeClickListener rangeClickListener = new RangeClickListener(this);
        this.pageSpinner.setOnItemClickListener(new ItemClickListener(this));
        this.rangeButton.setOnClickListener(rangeClickListener);
        // These wheel listeners are stored in base-class fields for refreshControls to attach
        // later.
        this.startWheelListener = new StartWheelChangeListener(this);
        this.startPickerListener = new StartPickerChangeListener(this);
        this.endPickerListener = new EndPickerChangeListener(this);
        this.startPicker.setOnValueChangedListener(this.startPickerListener);
        this.endPicker.setOnValueChangedListener(this.endPickerListener);
        this.endWheelListener = new EndWheelChangeListener(this);
        this.dismissListener = new PopupDismissListener(this);
        this.optionChangeListener = new OptionCheckListener(this);
        this.optionCheckBox.setOnCheckedChangeListener(this.optionChangeListener);
        this.rangeModeGroup.setOnCheckedChangeListener(new RangeModeListener(this));
        // One StepClickListener serves both step buttons and tells them apart by view identity.
        StepClickListener stepClickListener = new StepClickListener(this);
        this.stepUpButton.setOnClickListener(stepClickListener);
        this.stepDownButton.setOnClickListener(stepClickListener);
        this.rangeEdit.setOnClickListener(new RangeEditClickListener(this));
        this.editWatcher = new RangeEditWatcher(this);
        this.rangeEdit.addTextChangedListener(this.editWatcher);
    }

    @Override
    public final void onPageChanged(int index) {
        // While the spinner is on screen, its drop-down is closed 300 ms later, and the base class
        // handles the page change at once.
        if(this.pageSpinner.isShown()) {
            this.pageSpinner.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PrintSettingsPanel.this.pageSpinner.dismissDropDown();
                }
            }, 300);
        }

        super.onPageChanged(index);
    }

    /**
     * 恢复.
     */
    @Override
    public final void restore() {
        // settings is overwritten from savedSettings before refreshControls runs, so the controls
        // show the saved values.
        this.settings.copyFrom(this.savedSettings);
        this.refreshControls();
        super.restore();
    }

    /**
     * 保存.
     */
    @Override
    public final void save() {
        this.requestHolderFocus();
        if(this.isDirty()) {
            // Outside custom range mode both pages are zeroed, which refreshControls later reads
            // as a non-custom range.
            if(this.rangeModeGroup.getCheckedRadioButtonId() != R.id.custom_range_radio) {
                this.settings.startPage = 0;
                this.settings.endPage = 0;
            }

            this.settings.applyTo(this.book);
            super.save();
        }

    }

    /**
     * 重置.
     */
    @Override
    public final void onShow() {
        this.requestHolderFocus();
        this.refreshControls();
        super.onShow();
    }

    /**
     * Supplies SaveAsDialog with file names built from the document path or name plus the suffix
     * chosen by formatIndex.
     */
    final class FormatOptions implements SaveAsDialog.NameSource {
        public int formatIndex = 4;

        private FormatOptions() {
            super();
        }

        final String getFormatSuffix() {
            String suffix;
            // Code 2 maps to the second export suffix; 4 and every other code map to the first.
            switch (this.formatIndex) {
                case 2: {
                    suffix = DocumentWriter.exportSuffixes[1];
                    break;
                }
                default: {
                    suffix = DocumentWriter.exportSuffixes[0];
                    break;
                }
            }

            return suffix;
        }

        @Override
        public final String getDefaultName() {
            // The extension is stripped from docPath and replaced by the current suffix.
            return PrintHelper.removeExtension(DocumentState.docPath) + "." + this.getFormatSuffix();
        }

        @Override

        public final boolean isNewFile() {
            return DocumentState.openSource.equals(DocumentState.OpenSource.NewFile);
        }

        @Override

        public final String getNewFileName() {
            return PrintHelper.removeExtension(DocumentState.docName) + "." + this.getFormatSuffix();
        }
    }

    public PrintSettingsPanel(View rootView) {
        super(rootView);
    }
}
