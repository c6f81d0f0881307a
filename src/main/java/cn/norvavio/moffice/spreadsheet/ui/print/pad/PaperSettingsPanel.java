/*
 * Lets the user edit a spreadsheet's print page settings: paper size, top title rows, left title
 * columns, orientation, scaling and margin preset. bindViews wires the buttons, drop-down
 * spinners, radio groups and the shared wheel picker; init builds the paper-size and title-range
 * choice lists; populateFields copies the current settings into the widgets. Any user change marks
 * the panel dirty. save then reads the widgets back into settings and pushes them to the sheets
 * chosen by the range type, and restore reverts settings to the saved copy and refreshes the
 * widgets.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import cn.norvavio.moffice_eng.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.spreadsheet.DocumentState;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanelBase;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.SheetBook;
import unnamed.KeyboardUtils;
import unnamed.PaperSizes;
import unnamed.PrintSetup;
import unnamed.HeaderFooterParser;
import unnamed.PrintParams;
import unnamed.SheetNameUtil;
import unnamed.StringUtil;

/**
 * 页面设置面板
 */
public final class PaperSettingsPanel extends PrintPanelBase {
    /** 可选页边距数据：普通 */
    private static final float[] normalMargins = new float[] {
        72.0f*0.7f,
        72.0f*0.75f,
        72.0f*0.7f,
        72.0f*0.75f
    };

    /** 可选页边距数据：宽 */
    private static final float[] wideMargins = new float[] {
        72.0f*1.0f, 
        72.0f*1.0f, 
        72.0f*1.0f,
        72.0f*1.0f
    };

    /** 可选页边距数据：窄 */
    private static final float[] narrowMargins = new float[] {
        72.0f*0.25f,
        72.0f*0.75f,
        72.0f*0.25f,
        72.0f*0.75f
    };

    /**
     * The drop-down spinners sit beside the buttons below; a choice made in either one only
     * updates the matching button's text, and save reads the buttons, never the spinners.
     */
    private NewSpinner paperSizeSpinner;
    private NewSpinner repeatRowsSpinner;
    private NewSpinner repeatColumnsSpinner;

    private RadioGroup orientationGroup;
    private RadioGroup scalingGroup;
    private RadioGroup marginPresetGroup;

    /**
     * The button texts hold the pending choices until save; paperSizeButton holds a paper name,
     * and the other two hold option labels.
     */
    Button paperSizeButton;
    Button repeatRowsButton;
    Button repeatColumnsButton;

    /**
     * paperSizeNames and paperSizeWheelItems follow the order of paperSizes, and sectionNames and
     * repeatWheelItems follow the order of printOptions, so a position picked in a spinner or
     * wheel indexes straight into these lists.
     */
    ArrayList<String> paperSizeNames;
    ArrayList<String> sectionNames;
    ArrayList<WheelItem> paperSizeWheelItems;
    ArrayList<WheelItem> repeatWheelItems;

    private PaperSizes.PaperSize[] paperSizes;
    private ArrayList<PrintOption> printOptions;
    private LinearLayout optionsContainer;

    /**
     * Set by the click listener before the wheel opens, so the one shared wheel listener knows
     * which button to update; it stays null until a button is first clicked.
     */
    Button currentTargetButton;

    /**
     * A title-range choice: value is the raw key stored in settings, label is the text shown to
     * the user, and index is the entry's position in the key list built by buildOptionList.
     * Because entries with empty labels are dropped, indices can have gaps.
     */
    private static final class PrintOption {
        private String value;
        private String label;
        private int index;
        /**
         * Creates a new print option.
         *
         * @param index
         */
        public PrintOption(int index) {
            this.index = index;
        }

        /**
         * A key matches either the display label or the raw value, so both a button's text and a
         * stored settings key resolve to the same option; the first option has value "", so an
         * empty key matches it.
         */
        public final boolean matchesKey(String key) {
            return label.equals(key) || value.equals(key);
        }
    }

    /**
     * 构造函数
     * @param mainView
     */
    public PaperSettingsPanel(View mainView) {
        super(mainView);
    }

    /**
     * The first entry of the resource array becomes option 0, with an empty value and that entry
     * as its label; it is the fallback choice. This assumes the array is not empty, because
     * values.get(0) is read unconditionally.
     */
    private void buildOptionList() {
        // The page info is filled once and reused for every parse in the loop below, so each key
        // is rendered against page 1 of the active sheet.
        PrintParams pageInfoOp = new PrintParams();
        pageInfoOp.filePath = DocumentState.docPath;
        pageInfoOp.documentTitle = DocumentState.docName;
        pageInfoOp.sheetName = SheetNameUtil.toDisplayName(getActiveSheet().name());
        pageInfoOp.pageNumber = 1;
        pageInfoOp.pageCount = 0;

        ArrayList<String> values = new ArrayList<String>();

        Collections.addAll(values, mContext.getResources().getStringArray(
                R.array.et_print_import_datarule_Keys));

        // Adds each sheet's title rows and title columns to the key list, skipping empty strings
        // and keys already present. A column key equal to the same sheet's row key is skipped by
        // the first check.
        for (int i = 0; i < book.getSheetCount(); i++) {
            PrintSetup rule = book.getSheet(i).getHeaderFooter().getPrintSetup();
            String repeatRows = rule.getTitleRows();
            if (repeatRows != null && repeatRows.length() > 0) {
                if (!values.contains(repeatRows))
                    values.add(repeatRows);
            }

            String repeatCols = rule.getTitleColumns();
            if (repeatCols != null && repeatCols.length() > 0) {
                if (!repeatCols.equals(repeatRows)) {
                    if (!values.contains(repeatCols))
                        values.add(repeatCols);
                }
            }
        }

        PrintOption po = new PrintOption(0);
        po.value = "";
        po.label = values.get(0);
        printOptions.add(po);

        // Options from index 1 on get the text that HeaderFooterParser renders for the raw key. If
        // parsing fails or yields empty text, the option is left out of printOptions.
        for (int i = 1; i < values.size(); i++) {
            po = new PrintOption(i);
            po.value = values.get(i);
            if (HeaderFooterParser.parse(po.value, pageInfoOp)) {
                po.label = pageInfoOp.result.getText();
            } else {
                po.label = "";
            }

            if (po.label != null && po.label.length() > 0) {
                printOptions.add(po);
            }
        }
    }

    /**
     * 对当前所对应的所有工作表应用参数
     */
    private void applyToSections(boolean isSave) {
        // first is inclusive and last is exclusive. rangeType 0 covers every sheet, 1 covers only
        // settings.sheetIndex, and any other value covers the active sheet. For example, with 3
        // sheets and rangeType 0, sheets 0, 1 and 2 are updated.
        int first, last;
		switch (settings.rangeType) {
        	default:
                first = book.getActiveSheetIndex();
                last = first + 1;
                break;

            case 1:
                first = settings.sheetIndex;
                last = first + 1;
                break;

            case 0:
                first = 0;
                last = book.getSheetCount();
                break;
        }
        
        for (int i = first; i < last; i++) {
            settings.applyTo(book.getSheet(i), isSave);
        }
    }

    /**
     * Returns the first option whose label or value equals opt. When nothing matches, the search
     * runs past the end and falls back to option 0.
     */
    private PrintOption findOption(String opt) {
        int i = 0;
        for (; i < printOptions.size(); i++) {
            if (printOptions.get(i).matchesKey(opt)) {
                break;
            }
        }

        if (i >= printOptions.size()) {
            i = 0;
        }
        return printOptions.get(i);
    }

    /**
     * The adapters are rebuilt on every call, so the spinners show the current contents of the
     * name lists.
     */
    private void populateFields() {
        paperSizeSpinner.setAdapter(new ArrayAdapter<String>(
                mContext, 
                R.layout.et_simple_spinner_dropdown_item, 
                paperSizeNames));
        repeatRowsSpinner.setAdapter(new ArrayAdapter<String>(
                mContext, 
                R.layout.et_simple_spinner_dropdown_item, 
                sectionNames));
        repeatColumnsSpinner.setAdapter(new ArrayAdapter<String>(
                mContext, 
                R.layout.et_simple_spinner_dropdown_item, 
                sectionNames));

        // An unknown paper code shows the text "A4". The spinner selection comes from finding the
        // button text in paperSizeNames.
        PaperSizes.PaperSize size = PaperSizes.getById(settings.paperSize); //paper size code
        paperSizeButton.setText(size != null ? size.name : "A4");
        paperSizeSpinner.setSelection(paperSizeNames.indexOf(paperSizeButton.getText()));

        PrintOption po = findOption(settings.firstRangeKey);  //top title rows selection
        repeatRowsButton.setText(po.label);
        repeatRowsSpinner.setSelection(sectionNames.indexOf(po.label));

        po = findOption(settings.secondRangeKey); //left title column select box
        repeatColumnsButton.setText(po.label);
        repeatColumnsSpinner.setSelection(sectionNames.indexOf(po.label));

        // Radio children are picked by position, not by id: orientation child 0 means portrait and
        // child 1 means landscape.
        int selection = settings.portrait ? 0 : 1;
        ((RadioButton)orientationGroup.getChildAt(selection)).setChecked(true);
        
        // Scaling child 0 means the scale is used. Otherwise fit 0 wide by 1 tall selects child 2,
        // fit 1 wide by 0 tall selects child 3, and anything else selects child 1. For example,
        // fitWidth 1 and fitHeight 1 give child 1.
        if (settings.useScale) {
            selection = 0;
        } else {
            selection = (settings.fitWidth == 0 && settings.fitHeight == 1) ? 2 : 
                        (settings.fitWidth == 1 && settings.fitHeight == 0) ? 3 : 1;
        }
        ((RadioButton)scalingGroup.getChildAt(selection)).setChecked(true);

        // Only the left margin decides the preset. Above the normal left margin (50.4) selects
        // child 1, above the narrow one (18.0) selects child 0, and 18.0 or less selects child 2.
        // For example, a left margin of 72.0 gives child 1.
        selection = settings.marginLeft > normalMargins[0] ? 1 
                                                         : (settings.marginLeft > narrowMargins[0] ? 0 : 2);
        ((RadioButton)marginPresetGroup.getChildAt(selection)).setChecked(true);

        KeyboardUtils.hideKeyboard(marginPresetGroup);
        // Reattaches the wheel listener, because the wheel view and its container may also be used
        // by other panels, and starts with the wheel hidden.
        wheelView.setOnChangeListener(wheelListener);
        wheelContainer.setVisibility(View.GONE);
    }

    @Override
    public final void init(SheetBook wb, final PrintSetup gs,
            final PrintSetup ps, final PrintSetup.Listener pc, final PrintSetup.Listener wi) {
        super.init(wb, gs, ps, pc, wi);
        // The option list must be built before the wheel items and section names, which copy its
        // labels and indices. The loops below read paperSizes, which only bindViews assigns, so
        // bindViews must already have run.
        printOptions = new ArrayList<PrintOption>();
        buildOptionList();
        paperSizeWheelItems = new ArrayList<WheelItem>();
        for (PaperSizes.PaperSize size : paperSizes) {
            WheelItem ai = new WheelItem();
            ai.setText(size.name);
            // Paper wheel items carry the paper code as their index, while title-range items carry
            // the option index.
            ai.setIndex(size.code);
            paperSizeWheelItems.add(ai);
        }
        paperSizeNames = new ArrayList<String>();
        for (PaperSizes.PaperSize size : paperSizes) {
            paperSizeNames.add(size.name);
        }
        repeatWheelItems = new ArrayList<WheelItem>();
        for (PrintOption option : printOptions) {
            WheelItem ai = new WheelItem();
            ai.setText(option.label);
            ai.setIndex(option.index);
            repeatWheelItems.add(ai);
        }
        sectionNames = new ArrayList<String>();
        for (PrintOption option : printOptions) {
            sectionNames.add(option.label);
        }
        paperSizeSpinner.setAdapter(new ArrayAdapter<String>(
                mContext, 
                R.layout.et_simple_spinner_dropdown_item, 
                paperSizeNames));
        repeatRowsSpinner.setAdapter(new ArrayAdapter<String>(
                mContext, 
                R.layout.et_simple_spinner_dropdown_item, 
                sectionNames));
        repeatColumnsSpinner.setAdapter(new ArrayAdapter<String>(
                mContext, 
                R.layout.et_simple_spinner_dropdown_item, 
                sectionNames));
    }

    protected final void bindViews(View mainView) {
        paperSizeButton = (Button)mainView.findViewById(R.id.ss_print_settings_paper_size_spinner);
        repeatRowsButton = (Button)mainView.findViewById(R.id.ss_print_settings_top_title_rows_spinner);
        repeatColumnsButton = (Button)mainView.findViewById(R.id.ss_print_settings_left_title_column_spinner);

        paperSizeSpinner = (NewSpinner) mainView.findViewById(R.id.ss_print_settings_paper_size_spinner_dropdown);
        paperSizeSpinner.setFocusable(false);
        paperSizeSpinner.setSingleLine();

        repeatRowsSpinner = (NewSpinner) mainView.findViewById(R.id.ss_print_settings_top_title_rows_spinner_dropdown);
        repeatRowsSpinner.setFocusable(false);
        repeatRowsSpinner.setSingleLine();

        repeatColumnsSpinner = (NewSpinner) mainView.findViewById(R.id.ss_print_settings_left_title_column_spinner_dropdown);
        repeatColumnsSpinner.setFocusable(false);
        repeatColumnsSpinner.setSingleLine();

        orientationGroup =(RadioGroup) mainView.findViewById(R.id.ss_print_settings_orientation);
        scalingGroup = (RadioGroup)mainView.findViewById(R.id.ss_print_settings_scaling);
        marginPresetGroup = (RadioGroup)mainView.findViewById(R.id.ss_print_settings_margins);

        paperSizes = PaperSizes.values();

        optionsContainer = (LinearLayout)mainView.findViewById(R.id.ss_print_settings_options_container);

        // The wheel listener updates whichever button currentTargetButton points to. It marks the
        // panel dirty only when the picked text differs from what the button already shows, so
        // scrolling back to the same value does not mark it dirty.
        wheelListener = new WheelView.OnChangeListener() {
            public final void onChanged(WheelView wheel) {
                if (currentTargetButton != null) {
                    String oldValue = currentTargetButton.getText().toString();
                    String newValue = wheel.getCurrItem().getText();

                    if (!oldValue.equals(newValue)) {
                        setDirty(true);
                        currentTargetButton.setText(newValue);
                    }
                }
            }
        };

        // Each button click points currentTargetButton at that button, loads the matching item
        // list into the wheel and scrolls to the entry whose text equals the button's text; with
        // no match it starts at position 0. The rows and columns buttons share repeatWheelItems.
        View.OnClickListener clickListener = new View.OnClickListener() {			
			@Override
			public void onClick(View paramView) {
				switch(paramView.getId()) {
					case R.id.ss_print_settings_paper_size_spinner:
						currentTargetButton = paperSizeButton;
						wheelView.setList(paperSizeWheelItems);
			            String text = currentTargetButton.getText().toString();
			            int index = 0;
			            for (int i = 0; i < paperSizeWheelItems.size(); i++) {
			                if (text.equals(paperSizeWheelItems.get(i).getText())) {
			                    index = i;
			                    break;
			                }
			            }
			            wheelView.setCurrIndex(index);
			            showDropDown(currentTargetButton, wheelContainer, null);
						break;
					case R.id.ss_print_settings_left_title_column_spinner:
						currentTargetButton = repeatColumnsButton;
						wheelView.setList(repeatWheelItems);
			            text = currentTargetButton.getText().toString();
			            index = 0;
			            for (int i = 0; i < repeatWheelItems.size(); i++) {
			                if (text.equals(repeatWheelItems.get(i).getText())) {
			                    index = i;
			                    break;
			                }
			            }
			            wheelView.setCurrIndex(index);
			            showDropDown(currentTargetButton, wheelContainer, null);
						break;
					case R.id.ss_print_settings_top_title_rows_spinner:
						currentTargetButton = repeatRowsButton;
						wheelView.setList(repeatWheelItems);
			            text = currentTargetButton.getText().toString();
			            index = 0;
			            for (int i = 0; i < repeatWheelItems.size(); i++) {
			                if (text.equals(repeatWheelItems.get(i).getText())) {
			                    index = i;
			                    break;
			                }
			            }
			            wheelView.setCurrIndex(index);
			            showDropDown(currentTargetButton, wheelContainer, null);
						break;
				}
			}
		};
		paperSizeButton.setOnClickListener(clickListener);
		repeatRowsButton.setOnClickListener(clickListener);
		repeatColumnsButton.setOnClickListener(clickListener);
		

        // The clicked position indexes paperSizeNames, which is also the adapter's backing list,
        // so the position and the name stay in step.
        paperSizeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
					int paramInt, long paramLong) {
				String oldText = paperSizeButton.getText().toString();
                String newText = paperSizeNames.get(paramInt);
                if (!oldText.equals(newText)) {
                    setDirty(true);
                    paperSizeButton.setText(newText);
                }
			}
        });
        repeatRowsSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
					int paramInt, long paramLong) {
				String oldText = repeatRowsButton.getText().toString();
                String newText = sectionNames.get(paramInt);
                if (!oldText.equals(newText)) {
                    setDirty(true);
                    repeatRowsButton.setText(newText);
                }
			}
        });
        repeatColumnsSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
					int paramInt, long paramLong) {
				String oldText = repeatColumnsButton.getText().toString();
                String newText = sectionNames.get(paramInt);
                if (!oldText.equals(newText)) {
                    setDirty(true);
                    repeatColumnsButton.setText(newText);
                }
			}
        });
        
        // Any radio change marks the panel dirty; no values are read here, because save reads the
        // checked ids directly.
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
				setDirty(true);				
			}
		};
		orientationGroup.setOnCheckedChangeListener(listener);
		scalingGroup.setOnCheckedChangeListener(listener);
		marginPresetGroup.setOnCheckedChangeListener(listener);
    }

    @Override
    public final void onPageChanged(int layout) {
        super.onPageChanged(layout);
    }

    /**
     * 恢复初始设置
     */
    @Override
    public final void restore() {
        // Order matters: settings must be reverted before they are applied to the sheets with
        // isSave false, and only then are the widgets refreshed from the reverted settings.
        settings.copyFrom(savedSettings);
        applyToSections(false);
        populateFields();
        super.restore();
    }

    @Override
    public final void save() {
        //先隐藏下拉框
        if (paperSizeSpinner.isDropDownShowing()) {
            // Drop-downs are closed first so none stays open over the panel after saving.
            paperSizeSpinner.dismissDropDown();
        }

        if (repeatRowsSpinner.isDropDownShowing()) {
            repeatRowsSpinner.dismissDropDown();
        }

        if (repeatColumnsSpinner.isDropDownShowing()) {
            repeatColumnsSpinner.dismissDropDown();
        }

        // Nothing is written unless the user changed something since the panel was last marked
        // clean.
        if (isDirty()) {
            String oldText = paperSizeButton.getText().toString();
            PrintSetup setup = this.settings;
            PaperSizes.PaperSize[] paperSizes = this.paperSizes;
            int length = paperSizes.length;
            // The paper code is found by matching the button text against paper names. If no name
            // matches, the code falls back to 9.
            int code = 9; 
            for (int i = 0; i < length; i++) {
                PaperSizes.PaperSize size = paperSizes[i];
                if (size.name.equals(oldText)) {
                    code = size.code;
                    break;
                }
            }
            setup.paperSize = code;
            if (orientationGroup.getCheckedRadioButtonId() == R.id.ss_print_settings_orientation_portrait) {
                settings.portrait = true;
            } else {
                settings.portrait = false;
            }

            // Actual size sets the scale to 100 and clears both fit counts. The three fit options
            // set fitWidth and fitHeight to the pairs that populateFields maps back to the same
            // radio children. If the checked id matches no case, the scaling fields keep their old
            // values.
            switch (scalingGroup.getCheckedRadioButtonId()) {
                case R.id.ss_print_settings_scaling_actual_size:
                    settings.useScale = true;
                    settings.scale = 100;
                    settings.fitWidth = 0;
                    settings.fitHeight = 0;
                    break;
                case R.id.ss_print_settings_scaling_fit_width:
                    settings.useScale = false;
                    settings.fitWidth = 1;
                    settings.fitHeight = 1;
                    break;
               case R.id.ss_print_settings_scaling_fit_sheet_on_one_page:
                    settings.useScale = false;
                    settings.fitWidth = 0;
                    settings.fitHeight = 1;
                    break;
               case R.id.ss_print_settings_scaling_fit_all_columns_on_one_page:
                    settings.useScale = false;
                    settings.fitWidth = 1;
                    settings.fitHeight = 0;
                    break;
            }

            float[] margins;
            // If no preset id matches, the normal margins are used. The array entries go to left,
            // top, right and bottom in that order.
            switch (marginPresetGroup.getCheckedRadioButtonId()) {
                case R.id.ss_print_settings_margins_normal:
                    margins = normalMargins;
                    break;
                case R.id.ss_print_settings_margins_wide:
                    margins = wideMargins;
                    break;
                case R.id.ss_print_settings_margins_narrow:
                    margins = narrowMargins;
                    break;
                default:
                    margins = normalMargins;
            }

            settings.marginLeft = margins[0];
            settings.marginTop = margins[1];

            settings.marginRight = margins[2];
            settings.marginBottom = margins[3];

            // The button texts are labels; findOption turns them back into the raw keys that
            // settings stores. Text that matches no option becomes option 0's empty key.
            oldText = repeatRowsButton.getText().toString();
            String newText = repeatColumnsButton.getText().toString();
            PrintOption po1 = findOption(oldText);
            settings.firstRangeKey = po1.value;

            // When both buttons show the same text, the columns reuse the rows' option, so both
            // keys are identical.
            PrintOption po2 = po1;
            if (!newText.equals(oldText)) {
                po2 = findOption(newText);
            }
            settings.secondRangeKey = po2.value;
            // Only now are the updated settings pushed to the sheets in range, with isSave true,
            // before the base class finishes the save.
            applyToSections(true);
            super.save();
        }
    }

    @Override
    public final void onShow() {
        // The widgets are refreshed from the current settings before the base class shows the
        // panel.
        populateFields();
        super.onShow();
    }
}
