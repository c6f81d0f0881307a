/*
 * Page setup panel that edits the paper size, orientation, scaling, margins and the repeated title
 * rows and columns held in settings. init builds the option lists: paper names come from
 * PaperSizes, and title options come from a resource array plus each sheet's stored title rows and
 * columns. populateControls, called from onShow and restore, sets the buttons, spinners and radio
 * groups from settings. The wheel, spinner and radio listeners only change button text and the
 * dirty flag. save reads the controls back into settings when dirty and applies them to the sheets
 * chosen by settings.rangeType, while restore copies savedSettings back and reapplies it.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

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

import java.util.ArrayList;
import java.util.Collections;

import unnamed.SheetBook;
import unnamed.KeyboardUtils;
import unnamed.HeaderFooterParser;
import unnamed.PrintParams;
import unnamed.PaperSizes;
import unnamed.PrintSetup;
import unnamed.SheetNameUtil;

public final class PrintSetupPage extends PrintPanelBase {

    /**
     * One choice for the repeat rows and repeat columns controls: displayValue is what the buttons
     * and lists show, rawValue is what save stores in settings, and index is the choice's position
     * in the list that buildTitleOptions collected.
     */
    private static final class PageOption {
        private int index;
        private String displayValue;
        private String rawValue;

        public PageOption(int index) {
            this.index = index;
        }

        /**
         * Either a stored key or a shown label finds the option, so populateControls can look up
         * settings keys and save can look up button text with the same method.
         */
        public final boolean matches(String s) {
            return displayValue.equals(s) || rawValue.equals(s);
        }
    }

    /**
     * Margins in the order left, top, right, bottom, which is the order save copies them in; each
     * value is the factor times 72, so the normal left margin is 50.4 and the normal top margin is
     * 54.
     */
    private static final float[] marginsNormal = new float[] {
            0.7F * 72.0F, 0.75F * 72.0F, 0.7F * 72.0F, 0.75F * 72.0F
    };

    private static final float[] marginsWide = new float[] {
            1.0F * 72.0F, 1.0F * 72.0F, 1.0F * 72.0F, 1.0F * 72.0F
    };

    /**
     * Narrow margins keep the same top and bottom as normal and set left and right to 18;
     * populateControls tells the three sets apart by the left margin alone.
     */
    private static final float[] marginsNarrow = new float[] {
            0.25F * 72.0F, 0.75F * 72.0F, 0.25F * 72.0F, 0.75F * 72.0F
    };

    Button paperSizeButton;
    Button repeatRowsButton;
    Button repeatColumnsButton;
    /**
     * The nav button whose list is loaded in the wheel; the wheel listener writes the chosen text
     * into it and does nothing while it is null.
     */
    Button activeButton;

    private NewSpinner paperSizeSpinner;
    private NewSpinner repeatRowsSpinner;
    private NewSpinner repeatColumnsSpinner;

    /**
     * paperSizeNames and titleNames feed the spinner adapters, and the wheel item lists hold the
     * same texts in the same order; a spinner position indexes its name list directly.
     */
    ArrayList<String> paperSizeNames;
    ArrayList<String> titleNames;
    ArrayList<WheelItem> paperWheelItems;
    ArrayList<WheelItem> titleWheelItems;

    private RadioGroup orientationGroup;
    private RadioGroup scaleGroup;
    private RadioGroup marginGroup;

    /**
     * Set in bindViews and iterated by init and save, so init relies on bindViews having run
     * first.
     */
    private PaperSizes.PaperSize[] paperSizes;
    /**
     * Created in init just before buildTitleOptions fills it; option 0 is always added and is the
     * fallback result of findOption.
     */
    private ArrayList<PageOption> titleOptions;

    private LinearLayout optionsLayout;

    public PrintSetupPage(View container) {
        super(container);
    }

    private void buildTitleOptions() {
        // Gives HeaderFooterParser the document path and title, the active sheet's display name,
        // page 1 and a count of 0; the same request is reused for every entry, and its result is
        // read only after a successful parse.
        PrintParams request = new PrintParams();
        request.filePath = DocumentState.docPath;
        request.documentTitle = DocumentState.docName;
        request.sheetName = SheetNameUtil.toDisplayName(getActiveSheet().name());
        request.pageNumber = 1;
        request.pageCount = 0;

        ArrayList<String> namedRanges = new ArrayList<String>();
        // The resource entries come first, so the first resource string becomes option 0.
        Collections.addAll(namedRanges,
            mContext.getResources().getStringArray(cn.norvavio.moffice_eng.R.array.page_setup_title_options));

        // The title rows and columns of every sheet are added after the resource entries, skipping
        // null, empty and already-listed strings; a columns string equal to the same sheet's rows
        // string is skipped too.
        for (int i = 0; i < book.getSheetCount(); ++i) {
            PrintSetup titleInfo = book.getSheet(i).getHeaderFooter().getPrintSetup();
            String rows = titleInfo.getTitleRows();
            if (rows != null && rows.length() > 0 && !namedRanges.contains(rows)) {
                namedRanges.add(rows);
            }
            String cols = titleInfo.getTitleColumns();
            if (cols != null && cols.length() > 0 && !cols.equals(rows)) {
                if (!namedRanges.contains(cols)) {
                    namedRanges.add(cols);
                }
            }
        }
        {
            // Entry 0 is kept without parsing and is shown as the first resource string.
            PageOption option = new PageOption(0);
            option.rawValue = "";
            option.displayValue = namedRanges.get(0);
            titleOptions.add(option);
        }
        // An option's index is its position in namedRanges. Entries are dropped when
        // HeaderFooterParser gives no text, so kept indices can have gaps.
        for (int i = 1; i < namedRanges.size(); ++i) {
            PageOption option = new PageOption(i);
            option.rawValue = namedRanges.get(i);
            // An entry whose parse fails or yields null or empty text is dropped, so it appears in
            // neither the wheel nor the spinners.
            if (HeaderFooterParser.parse(option.rawValue, request)) {
                option.displayValue = request.result.getText();
            } else {
                option.displayValue = "";
            }
            if (option.displayValue != null && option.displayValue.length() > 0) {
                titleOptions.add(option);
            }
        }
    }

    /**
     * A linear search using matches; when nothing matches, i ends at size() and is reset to 0, so
     * an unknown key, or a null one, for which matches returns false, yields option 0.
     */
    private PageOption findOption(String target) {
        int i;
        for (i = 0; i < titleOptions.size(); ++i) {
            if (titleOptions.get(i).matches(target)) {
                break;
            }
        }
        if (i >= titleOptions.size()) {
            i = 0;
        }
        return titleOptions.get(i);
    }

    /**
     * Returns the position of the first item whose text equals title, or 0 when none does, so the
     * wheel opens on its first entry for unknown text.
     */
    private static int indexOfWheelText(ArrayList<WheelItem> items,
            String title) {
        int i;
        for (i = 0; i < items.size(); ++i) {
            if (title.equals(items.get(i).getText())) {
                break;
            }
        }
        if (i >= items.size()) {
            i = 0;
        }
        return i;
    }

    /**
     * Mode 0 covers every sheet and mode 1 covers settings.sheetIndex. Any other mode covers
     * only the active sheet. endIndex is exclusive.
     */
    private void applyToSheets(boolean dirtyOnly) {
        int startIndex = book.getActiveSheetIndex();
        int endIndex = startIndex + 1;
        switch (settings.rangeType) {
            case 0:
                startIndex = 0;
                endIndex = book.getSheetCount();
                break;
            case 1:
                startIndex = settings.sheetIndex;
                endIndex = startIndex + 1;
                break;
        }
        // With four sheets and rangeType 0 the loop covers indices 0 to 3; with rangeType 1 and
        // sheetIndex 2 it covers index 2 only.
        for (int i = startIndex; i < endIndex; ++i) {
            settings.applyTo(book.getSheet(i), dirtyOnly);
        }
    }

    protected final void bindViews(View container) {
        paperSizeButton = (Button) container.findViewById(cn.norvavio.moffice_eng.R.id.print_setup_paper_size_nav_button);
        repeatRowsButton = (Button)
                container.findViewById(cn.norvavio.moffice_eng.R.id.print_setup_repeat_rows_nav_button);
        repeatColumnsButton = (Button)
                container.findViewById(cn.norvavio.moffice_eng.R.id.print_setup_repeat_columns_nav_button);

        paperSizeSpinner = (NewSpinner)
                container.findViewById(cn.norvavio.moffice_eng.R.id.print_setup_paper_size_spinner);
        paperSizeSpinner.setFocusable(false);
        paperSizeSpinner.setSingleLine();

        repeatRowsSpinner = (NewSpinner)
                container.findViewById(cn.norvavio.moffice_eng.R.id.print_setup_repeat_rows_spinner);
        repeatRowsSpinner.setFocusable(false);
        repeatRowsSpinner.setSingleLine();

        repeatColumnsSpinner = (NewSpinner)
                container.findViewById(cn.norvavio.moffice_eng.R.id.print_setup_repeat_columns_spinner);
        repeatColumnsSpinner.setFocusable(false);
        repeatColumnsSpinner.setSingleLine();

        orientationGroup = (RadioGroup)
                container.findViewById(cn.norvavio.moffice_eng.R.id.print_setup_orientation_group);
        scaleGroup = (RadioGroup)
                container.findViewById(cn.norvavio.moffice_eng.R.id.print_setup_scale_group);
        marginGroup = (RadioGroup)
                container.findViewById(cn.norvavio.moffice_eng.R.id.print_setup_margins_group);

        // init and save iterate this array, and both paper lists follow its order.
        paperSizes = PaperSizes.values();

        optionsLayout = (LinearLayout)
                container.findViewById(cn.norvavio.moffice_eng.R.id.print_setup_options_layout);

        // wheelListener and wheelView are inherited; the listener changes only activeButton's text
        // and the dirty flag, and settings stay untouched until save.
        wheelListener = new WheelView.OnChangeListener() {
            @Override
            public void onChanged(WheelView view) {
                if (activeButton != null) {
                    String oldValue = activeButton.getText().toString();
                    String newValue = view.getCurrItem().getText();
                    // Equal text leaves the dirty flag alone, so picking the value that is already
                    // shown does not trigger a write on save.
                    if (!oldValue.equals(newValue)) {
                        setDirty(true);
                        activeButton.setText(newValue);
                    }
                }
            }
        };

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Each nav button loads its own list into the one shared wheel and positions it on
                // the button's current text; both title buttons use titleWheelItems.
                switch (button.getId()) {
                    case cn.norvavio.moffice_eng.R.id.print_setup_paper_size_nav_button:
                        activeButton = paperSizeButton;
                        wheelView.setList(paperWheelItems);
                        wheelView.setCurrIndex(indexOfWheelText(paperWheelItems,
                                activeButton.getText().toString()));
                        break;
                    case cn.norvavio.moffice_eng.R.id.print_setup_repeat_rows_nav_button:
                        activeButton = repeatRowsButton;
                        wheelView.setList(titleWheelItems);
                        wheelView.setCurrIndex(indexOfWheelText(titleWheelItems,
                                activeButton.getText().toString()));
                        break;
                    case cn.norvavio.moffice_eng.R.id.print_setup_repeat_columns_nav_button:
                        activeButton = repeatColumnsButton;
                        wheelView.setList(titleWheelItems);
                        wheelView.setCurrIndex(indexOfWheelText(titleWheelItems,
                                activeButton.getText().toString()));
                        break;
                }
                // Runs after the switch on every click and shows wheelContainer anchored to
                // whichever button was made active.
                showDropDown(activeButton, wheelContainer, null);
            }
        };
        paperSizeButton.setOnClickListener(l);
        repeatRowsButton.setOnClickListener(l);
        repeatColumnsButton.setOnClickListener(l);

        paperSizeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes paperSizeNames, the list behind this spinner's adapter; the
                // two title spinners below follow the same pattern with titleNames.
                String oldText = paperSizeButton.getText().toString();
                String newText = paperSizeNames.get(position);
                if (!oldText.equals(newText)) {
                    setDirty(true);
                    paperSizeButton.setText(newText);
                }
            }
        });
        repeatRowsSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String oldText = repeatRowsButton.getText().toString();
                String newText = titleNames.get(position);
                if (!oldText.equals(newText)) {
                    setDirty(true);
                    repeatRowsButton.setText(newText);
                }
            }
        });
        repeatColumnsSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String oldText = repeatColumnsButton.getText().toString();
                String newText = titleNames.get(position);
                if (!oldText.equals(newText)) {
                    setDirty(true);
                    repeatColumnsButton.setText(newText);
                }
            }
        });

        android.widget.RadioGroup.OnCheckedChangeListener clListener =
                new android.widget.RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any radio group reports a change whenever its checked button changes, including
                // when populateControls checks a different child.
                setDirty(true);
            }
        };
        orientationGroup.setOnCheckedChangeListener(clListener);
        scaleGroup.setOnCheckedChangeListener(clListener);
        marginGroup.setOnCheckedChangeListener(clListener);

    }

    @Override
    public final void init(SheetBook workbook,
            PrintSetup pageSettings, PrintSetup savedSettings,
            PrintSetup.Listener pageSettingsListener,
            PrintSetup.Listener savedSettingsListener) {
        // The base init runs first; buildTitleOptions then reads book and the active sheet.
        super.init(workbook, pageSettings, savedSettings,
                pageSettingsListener, savedSettingsListener);

        titleOptions = new ArrayList<>();
        buildTitleOptions();

        paperWheelItems = new ArrayList<>();
        for (PaperSizes.PaperSize paperSize : paperSizes) {
            WheelItem item = new WheelItem();
            item.setText(paperSize.name);
            // Paper wheel items carry the paper code as their index, and title items carry the
            // PageOption index; the lookups in this class match by text only.
            item.setIndex(paperSize.code);
            paperWheelItems.add(item);
        }
        paperSizeNames = new ArrayList<String>();
        for (PaperSizes.PaperSize paperSize : paperSizes) {
            paperSizeNames.add(paperSize.name);
        }

        titleWheelItems = new ArrayList<>();
        for (PageOption option : titleOptions) {
            WheelItem item = new WheelItem();
            item.setText(option.displayValue);
            item.setIndex(option.index);
            titleWheelItems.add(item);
        }
        titleNames = new ArrayList<String>();
        for (PageOption option : titleOptions) {
            titleNames.add(option.displayValue);
        }

        // populateControls sets these adapters again each time it runs.
        paperSizeSpinner.setAdapter(new ArrayAdapter<String>(mContext,
                cn.norvavio.moffice_eng.R.layout.public_simple_dropdown_item_1line, paperSizeNames));
        repeatRowsSpinner.setAdapter(new ArrayAdapter<String>(mContext,
                cn.norvavio.moffice_eng.R.layout.public_simple_dropdown_item_1line, titleNames));
        repeatColumnsSpinner.setAdapter(new ArrayAdapter<String>(mContext,
                cn.norvavio.moffice_eng.R.layout.public_simple_dropdown_item_1line, titleNames));
    }

    @Override
    public final void onPageChanged(int options) {
        super.onPageChanged(options);
    }

    @Override
    public final void restore() {
        // Overwrites settings from savedSettings, applies them to every targeted sheet with
        // dirtyOnly false, and then redraws the controls from the reverted values.
        settings.copyFrom(savedSettings);
        applyToSheets(false);
        populateControls();
        super.restore();
    }

    @Override
    public final void save() {
        // Open drop-downs are closed on every save, whether or not anything changed.
        if (paperSizeSpinner.isDropDownShowing()) {
            paperSizeSpinner.dismissDropDown();
        }
        if (repeatRowsSpinner.isDropDownShowing()) {
            repeatRowsSpinner.dismissDropDown();
        }
        if (repeatColumnsSpinner.isDropDownShowing()) {
            repeatColumnsSpinner.dismissDropDown();
        }
        // A page that is not dirty writes nothing, so settings and the sheets keep their values.
        if (isDirty()) {
            String displayValue = paperSizeButton.getText().toString();
            PrintSetup settings = this.settings;
            // Paper size id 9 is used when no known size matches the button text.
            int paperSizeId = 9;
            for (PaperSizes.PaperSize paperSize : paperSizes) {
                if (paperSize.name.equals(displayValue)) {
                    paperSizeId = paperSize.code;
                    break;
                }
            }
            // settings are changed in place here, and applyToSheets pushes them to the sheets at
            // the end.
            settings.paperSize = paperSizeId;

            // Any checked id other than portrait, including -1 when nothing is checked, stores
            // portrait as false.
            if (orientationGroup.getCheckedRadioButtonId() == cn.norvavio.moffice_eng.R.id.print_setup_portrait) {
                settings.portrait = true;
            } else {
                settings.portrait = false;
            }

            // Only actual size writes scale, as 100; for fit to wide the code stores fitWidth 0
            // and fitHeight 1, and an unmatched id leaves all four fields unchanged.
            switch (scaleGroup.getCheckedRadioButtonId()) {
                case cn.norvavio.moffice_eng.R.id.print_setup_actual_size:
                    settings.useScale = true;
                    settings.scale = 100;
                    settings.fitWidth = 0;
                    settings.fitHeight = 0;
                    break;
                case cn.norvavio.moffice_eng.R.id.print_setup_fit_to_wide_tall:
                    settings.useScale = false;
                    settings.fitWidth = 1;
                    settings.fitHeight = 1;
                    break;
                case cn.norvavio.moffice_eng.R.id.print_setup_fit_to_wide:
                    settings.useScale = false;
                    settings.fitWidth = 0;
                    settings.fitHeight = 1;
                    break;
                case cn.norvavio.moffice_eng.R.id.print_setup_fit_to_tall:
                    settings.useScale = false;
                    settings.fitWidth = 1;
                    settings.fitHeight = 0;
                    break;
            }

            // Starts from the normal set, so an unchecked margin group stores normal margins.
            float[] margins = marginsNormal;
            switch (marginGroup.getCheckedRadioButtonId()) {
                case cn.norvavio.moffice_eng.R.id.print_setup_normal_margins:
                    margins = marginsNormal;
                    break;
                case cn.norvavio.moffice_eng.R.id.print_setup_wide_margins:
                    margins = marginsWide;
                    break;
                case cn.norvavio.moffice_eng.R.id.print_setup_narrow_margins:
                    margins = marginsNarrow;
                    break;
            }
            settings.marginLeft = margins[0];
            settings.marginTop = margins[1];
            settings.marginRight = margins[2];
            settings.marginBottom = margins[3];

            String rowTitle = repeatRowsButton.getText().toString();
            String colTitle = repeatColumnsButton.getText().toString();

            // Both buttons are looked up by their shown text, and findOption falls back to option
            // 0 for text that is not listed.
            PageOption option = findOption(rowTitle);
            settings.firstRangeKey = option.rawValue;
            // When both buttons show the same text the row option is reused, so secondRangeKey
            // equals firstRangeKey.
            if (!colTitle.equals(rowTitle)) {
                option = findOption(colTitle);
            }
            settings.secondRangeKey = option.rawValue;

            // Passes dirtyOnly true, whereas restore passes false.
            applyToSheets(true);
            super.save();
        }
    }

    @Override
    public final void onShow() {
        populateControls();
        super.onShow();
    }

    private void populateControls() {
        int selection = 0;
        paperSizeSpinner.setAdapter(new ArrayAdapter<String>(mContext,
                cn.norvavio.moffice_eng.R.layout.public_simple_dropdown_item_1line, paperSizeNames));
        repeatRowsSpinner.setAdapter(new ArrayAdapter<String>(mContext,
                cn.norvavio.moffice_eng.R.layout.public_simple_dropdown_item_1line, titleNames));
        repeatColumnsSpinner.setAdapter(new ArrayAdapter<String>(mContext,
                cn.norvavio.moffice_eng.R.layout.public_simple_dropdown_item_1line, titleNames));

        // An unknown paper code shows A4 on the button, and indexOf then finds the spinner
        // position from whatever name is shown.
        final PaperSizes.PaperSize paperSize = PaperSizes.getById(settings.paperSize);
        paperSizeButton.setText((paperSize != null) ? paperSize.name : "A4");
        paperSizeSpinner.setSelection(paperSizeNames.indexOf(paperSizeButton.getText()));

        // findOption accepts either form, so stored keys become shown labels here; an unknown key
        // shows option 0.
        PageOption option = findOption(settings.firstRangeKey);
        repeatRowsButton.setText(option.displayValue);
        repeatRowsSpinner.setSelection(titleNames.indexOf(option.displayValue));

        option = findOption(settings.secondRangeKey);
        repeatColumnsButton.setText(option.displayValue);
        repeatColumnsSpinner.setSelection(titleNames.indexOf(option.displayValue));

        // Radio groups are set by child position: orientation child 0 for portrait and child 1
        // otherwise.
        selection = settings.portrait ? 0 : 1;
        ((RadioButton) orientationGroup.getChildAt(selection)).setChecked(true);

        // useScale gives child 0, fitWidth 0 with fitHeight 1 gives child 2, and fitWidth 1 with
        // fitHeight 0 gives child 3; any other fit pair, such as 1 and 1, gives child 1.
        if (settings.useScale) {
            selection = 0;
        } else if (settings.fitWidth == 0 && settings.fitHeight == 1) {
            selection = 2;
        } else if (settings.fitWidth == 1 && settings.fitHeight == 0) {
            selection = 3;
        } else {
            selection = 1;
        }
        ((RadioButton) scaleGroup.getChildAt(selection)).setChecked(true);

        // The margin choice is read from the left margin alone: above 50.4 picks child 1, above 18
        // up to 50.4 picks child 0, and 18 or less picks child 2, so a left margin of 72 selects
        // child 1.
        if (settings.marginLeft > marginsNormal[0]) {
            selection = 1;
        } else if (settings.marginLeft > marginsNarrow[0]) {
            selection = 0;
        } else {
            selection = 2;
        }
        ((RadioButton) marginGroup.getChildAt(selection)).setChecked(true);

        // The wheel listener is attached here rather than in bindViews, and the wheel starts
        // hidden each time the controls are filled.
        KeyboardUtils.hideKeyboard(marginGroup);
        wheelView.setOnChangeListener(wheelListener);
        wheelContainer.setVisibility(View.GONE);
    }

}
