/*
 * Moves page setup between a settings object and a form of buttons, spinners and radio groups, and
 * then onto the book's sheets. bindViews must run before init, since init reads the paper sizes
 * and spinners that bindViews sets; init then builds the header and footer choices and the
 * parallel name and wheel lists. onShow and restore copy settings into the widgets through
 * loadSettings. save reads the widgets back and writes them to each sheet in the chosen scope
 * through applyToSheets. One wheel view serves the paper, header and footer buttons, and
 * currentButton records which of them it edits.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanelBase;
import cn.norvavio.moffice_eng.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Edits page setup for paper size, header, footer, orientation, scale and margins. Widget changes
 * only mark the page dirty; settings and the sheets are written in save, and only when it is dirty.
 */
public final class PrintSetupPanel extends PrintPanelBase {
    /**
     * Each margin array holds left, top, right and bottom in that order, as save copies them;
     * loadSettings compares only the left value against these arrays to pick a radio button.
     */
    private static final float[] MARGINS_NARROW;
    private static final float[] MARGINS_NORMAL;
    private static final float[] MARGINS_WIDE;
    /**
     * The button that last opened the shared wheel. It stays null until one of the three buttons
     * is clicked, and the wheel listener ignores changes while it is null.
     */
    Button currentButton;
    Button footerButton;
    private NewSpinner footerSpinner;
    Button headerButton;
    /**
     * Header and footer choices, starting with the unparsed first entry; headerNames and
     * headerWheelItems are built in this same order.
     */
    private ArrayList<HeaderItem> headerItems;
    ArrayList<String> headerNames;
    ArrayList<PrintErrorInfo> headerWheelItems;
    private NewSpinner headerSpinner;
    private RadioGroup marginGroup;
    private RadioGroup orientationGroup;
    Button paperSizeButton;
    /**
     * paperSizeNames and paperSizeWheelItems follow the order of paperSizes, so a position in one
     * is the same position in the others.
     */
    ArrayList<String> paperSizeNames;
    private PaperSizes.PaperSize[] paperSizes;
    ArrayList<PrintErrorInfo> paperSizeWheelItems;
    private NewSpinner paperSizeSpinner;
    private RadioGroup scaleGroup;

    /**
     * One header/footer choice. index is the entry's position in the list that buildHeaderList
     * collects, not in headerItems, because empty entries are dropped. key is the raw string
     * stored in settings, and displayText is what the widgets show.
     */
    static final class HeaderItem {
        String displayText;
        int index;
        String key;

        public HeaderItem(int i) {
            this.index = i;
        }
    }

    // Page margins in points (inches * 72).
    static {
        float f = 72.0f;
        float f2 = 0.7f * 72.0f;
        // Normal is 0.7 in (50.4 pt) left and right and 0.75 in (54 pt) top and bottom. Wide is 1
        // in (72 pt) on every side. Narrow is 0.25 in (18 pt) left and right, with the normal 54
        // pt top and bottom.
        MARGINS_NORMAL = new float[]{f2, 0.75f * 72.0f, f2, 0.75f * 72.0f};
        MARGINS_WIDE = new float[]{f, f, f, f};
        MARGINS_NARROW = new float[]{0.25f * 72.0f, 0.75f * 72.0f, 0.25f * 72.0f, 0.75f * 72.0f};
    }

    public PrintSetupPanel(View view) {
        super(view);
    }

    /**
     * Pushes settings into the widgets. Spinner selections are found by display text, so the
     * names lists must match the button texts.
     */
    private void loadSettings() {
        int i;
        // Adapters are rebuilt from the current names lists on each load, so spinner positions
        // match the lists that the item listeners index.
        this.paperSizeSpinner.setAdapter(new ArrayAdapter<>(this.mContext, R.layout.phone_public_simple_spinner_dropdown_item, this.paperSizeNames));
        this.headerSpinner.setAdapter(new ArrayAdapter<>(this.mContext, R.layout.phone_public_simple_spinner_dropdown_item, this.headerNames));
        this.footerSpinner.setAdapter(new ArrayAdapter<>(this.mContext, R.layout.phone_public_simple_spinner_dropdown_item, this.headerNames));
        // A paper id with no match shows A4 as the button text. The spinner selection is then the
        // position of that text in paperSizeNames.
        PaperSizes.PaperSize peekByValue = PaperSizes.getById(this.settings.paperSize);
        this.paperSizeButton.setText(peekByValue != null ? peekByValue.name : "A4");
        this.paperSizeSpinner.setSelection(this.paperSizeNames.indexOf(this.paperSizeButton.getText()));
        // Header and footer keys go through findHeaderItem, which matches either key or display
        // text and falls back to the first item, so an unknown key shows that first item.
        HeaderItem findHeaderItem = findHeaderItem(this.settings.firstRangeKey);
        this.headerButton.setText(findHeaderItem.displayText);
        this.headerSpinner.setSelection(this.headerNames.indexOf(findHeaderItem.displayText));
        findHeaderItem = findHeaderItem(this.settings.secondRangeKey);
        this.footerButton.setText(findHeaderItem.displayText);
        this.footerSpinner.setSelection(this.headerNames.indexOf(findHeaderItem.displayText));
        // Child 0 is portrait and child 1 is landscape.
        int i2 = this.settings.portrait ? 0 : 1;
        ((RadioButton) this.orientationGroup.getChildAt(i2)).setChecked(true);
        // useScale picks child 0. fitWidth 0 with fitHeight 1 picks 2, and fitWidth 1 with
        // fitHeight 0 picks 3. Any other pair, such as 1 by 1 or 0 by 0, picks 1.
        if (this.settings.useScale) {
            i2 = 0;
        } else if (this.settings.fitWidth == 0 && this.settings.fitHeight == 1) {
            i2 = 2;
        } else if (this.settings.fitWidth == 1 && this.settings.fitHeight == 0) {
            i2 = 3;
        } else {
            i2 = 1;
        }
        ((RadioButton) this.scaleGroup.getChildAt(i2)).setChecked(true);
        // Only the left margin decides. Above 50.4 pt picks child 1, above 18 pt picks child 0,
        // and anything else picks child 2. So 72 picks 1, exactly 50.4 picks 0 and exactly 18
        // picks 2.
        if (this.settings.marginLeft > MARGINS_NORMAL[0]) {
            i = 1;
        } else if (this.settings.marginLeft > MARGINS_NARROW[0]) {
            i = 0;
        } else {
            i = 2;
        }
        ((RadioButton) this.marginGroup.getChildAt(i)).setChecked(true);
        // The panel opens with the keyboard hidden and the wheel closed, and the wheel listener is
        // attached again to the shared wheel.
        KeyboardUtils.hideKeyboard(this.marginGroup);
        this.wheelView.setOnChangeListener(this.wheelListener);
        this.wheelContainer.setVisibility(View.GONE);
    }

    private void buildHeaderList() {
        // Sample values (page 1 of 0, the current path and name, and the active sheet) used only
        // to render each raw code into the text the widgets show.
        PrintParams stringUtils = new PrintParams();
        stringUtils.filePath = AppState.currentPath;
        stringUtils.documentTitle = AppState.currentName;
        stringUtils.sheetName = SheetNameUtil.toDisplayName(getActiveSheet().name());
        stringUtils.pageNumber = 1;
        stringUtils.pageCount = 0;
        ArrayList arrayList = new ArrayList<>();
        // The list starts with the resource entries. It then adds each sheet's non-empty header
        // and footer unless already present, so each string appears once. Position 0 is read
        // unconditionally below, so the resource array must not be empty.
        Collections.addAll(arrayList, this.mContext.getResources().getStringArray(R.array.et_header_footer_type));
        for (int i = 0; i < this.book.getSheetCount(); i++) {
            HeaderFooter headerFooter = this.book.getSheet(i).getHeaderFooter();
            String header = headerFooter.getHeader();
            if (header != null && header.length() > 0 && !arrayList.contains(header)) {
                arrayList.add(header);
            }
            String footer = headerFooter.getFooter();
            if (footer != null && footer.length() > 0 && !footer.equals(header) && !arrayList.contains(footer)) {
                arrayList.add(footer);
            }
        }
        // The first entry gets an empty key and keeps its text as is, without parsing. It is
        // always added, so headerItems is never empty once this method returns.
        HeaderItem headerItem = new HeaderItem(0);
        headerItem.key = "";
        headerItem.displayText = (String) arrayList.get(0);
        this.headerItems.add(headerItem);
        // The other entries use the raw string as key and are kept only when parsing succeeds with
        // non-empty text. Their index stays the list position, so indices can skip: if entry 1
        // renders empty, the kept items carry 0 and 2.
        for (int i2 = 1; i2 < arrayList.size(); i2++) {
            headerItem = new HeaderItem(i2);
            headerItem.key = (String) arrayList.get(i2);
            if (HeaderFooterParser.parse(headerItem.key, stringUtils)) {
                headerItem.displayText = stringUtils.result.getText();
            } else {
                headerItem.displayText = "";
            }
            if (!(headerItem.displayText == null || headerItem.displayText.length() <= 0 || "".equals(headerItem.displayText))) {
                this.headerItems.add(headerItem);
            }
        }
    }

    private void applyToSheets(boolean saving) {
        // Scope 0: all sheets, 1: the chosen sheet, otherwise the active sheet.
        int firstSheet = this.book.getActiveSheetIndex();
        // The end is exclusive. With 5 sheets and sheet 2 active, scope 0 covers 0 to 4, scope 1
        // with sheetIndex 3 covers only 3, and any other scope covers only 2.
        int i = firstSheet + 1;
        switch (this.settings.rangeType) {
            case 0:
                firstSheet = 0;
                i = this.book.getSheetCount();
                break;
            case 1:
                firstSheet = this.settings.sheetIndex;
                i = firstSheet + 1;
                break;
        }
        // saving is passed through unchanged: save passes true and restore passes false.
        for (int i2 = firstSheet; i2 < i; i2++) {
            this.settings.applyTo(this.book.getSheet(i2), saving);
        }
    }

    /**
     * Searches in list order, and the first item whose display text or key equals str wins. With
     * no match the loop ends at size and the first item is returned, which relies on headerItems
     * holding at least one entry.
     */
    private HeaderItem findHeaderItem(String str) {
        int i = 0;
        while (i < this.headerItems.size()) {
            HeaderItem headerItem = this.headerItems.get(i);
            if (headerItem.displayText.equals(str) || headerItem.key.equals(str)) {
                return headerItem;
            }
            i++;
        }
        if (i >= this.headerItems.size()) {
            i = 0;
        }
        return this.headerItems.get(i);
    }

    /**
     * Widgets are refreshed from settings before the base class shows the panel.
     */
    @Override
    public final void onShow() {
        loadSettings();
        super.onShow();
    }

    /**
     * The base init runs first, then headerItems is built and the lists are derived from it and
     * from paperSizes. paperSizes and the spinners are assigned only in bindViews, so bindViews
     * must have run before these lines. Paper wheel items carry the paper code as their number,
     * and header wheel items carry HeaderItem.index.
     */
    @Override
    public final void init(SheetBook sheetController, PrintSetup currentSetup, PrintSetup savedSetup, PrintSetup.Listener currentOptions, PrintSetup.Listener savedOptions) {
        super.init(sheetController, currentSetup, savedSetup, currentOptions, savedOptions);
        this.headerItems = new ArrayList<>();
        buildHeaderList();
        this.paperSizeWheelItems = new ArrayList<>();
        PaperSizes.PaperSize[] paperSizeArr = this.paperSizes;
        int length = paperSizeArr.length;
        int i = 0;
        while (i < length) {
            PaperSizes.PaperSize paperSize = paperSizeArr[i];
            PrintErrorInfo printErrorInfo = new PrintErrorInfo();
            printErrorInfo.text = paperSize.name;
            printErrorInfo.number = paperSize.code;
            this.paperSizeWheelItems.add(printErrorInfo);
            i++;
        }
        this.paperSizeNames = new ArrayList<>();
        paperSizeArr = this.paperSizes;
        length = paperSizeArr.length;
        i = 0;
        while (i < length) {
            this.paperSizeNames.add(paperSizeArr[i].name);
            i++;
        }
        this.headerWheelItems = new ArrayList<>();
        for (HeaderItem headerItem : this.headerItems) {
            PrintErrorInfo printErrorInfo2 = new PrintErrorInfo();
            printErrorInfo2.text = headerItem.displayText;
            printErrorInfo2.number = headerItem.index;
            this.headerWheelItems.add(printErrorInfo2);
        }
        this.headerNames = new ArrayList<>();
        for (HeaderItem headerItem2 : this.headerItems) {
            this.headerNames.add(headerItem2.displayText);
        }
        this.paperSizeSpinner.setAdapter(new ArrayAdapter<>(this.mContext, R.layout.phone_public_simple_spinner_dropdown_item, this.paperSizeNames));
        this.headerSpinner.setAdapter(new ArrayAdapter<>(this.mContext, R.layout.phone_public_simple_spinner_dropdown_item, this.headerNames));
        this.footerSpinner.setAdapter(new ArrayAdapter<>(this.mContext, R.layout.phone_public_simple_spinner_dropdown_item, this.headerNames));
    }

    @Override
    public final boolean closeDropDowns() {
        // If any of the three spinner lists is open, all three are dismissed and true is returned.
        // With none open nothing changes and false is returned.
        if (this.paperSizeSpinner.isDropDownShowing() || this.footerSpinner.isDropDownShowing() || this.headerSpinner.isDropDownShowing()) {
            this.paperSizeSpinner.dismissDropDown();
            this.footerSpinner.dismissDropDown();
            this.headerSpinner.dismissDropDown();
            return true;
        }
        return false;
    }

    protected final void bindViews(View view) {
        this.paperSizeButton = (Button) view.findViewById(R.id.paper_size);
        this.headerButton = (Button) view.findViewById(R.id.header);
        this.footerButton = (Button) view.findViewById(R.id.footer);
        this.paperSizeSpinner = (NewSpinner) view.findViewById(R.id.paper_size_spinner);
        this.paperSizeSpinner.setFocusable(false);
        this.paperSizeSpinner.setSingleLine();
        this.headerSpinner = (NewSpinner) view.findViewById(R.id.header_spinner);
        this.headerSpinner.setFocusable(false);
        this.headerSpinner.setSingleLine();
        this.footerSpinner = (NewSpinner) view.findViewById(R.id.footer_spinner);
        this.footerSpinner.setFocusable(false);
        this.footerSpinner.setSingleLine();
        this.orientationGroup = (RadioGroup) view.findViewById(R.id.orientation_group);
        this.scaleGroup = (RadioGroup) view.findViewById(R.id.scale_group);
        this.marginGroup = (RadioGroup) view.findViewById(R.id.margin_group);
        // Loaded here and read later by init and save.
        this.paperSizes = PaperSizes.values();
        // The wheel is shared by three buttons. It writes to whichever button opened it, and marks
        // dirty only when the text really changes.
        this.wheelListener = new WheelView.OnChangeListener() {
            // The comparison is by text, so picking the entry the button already shows changes
            // nothing.
            public final void onChange(WheelView wheelView) {
                if (PrintSetupPanel.this.currentButton != null) {
                    String charSequence = PrintSetupPanel.this.currentButton.getText().toString();
                    PrintErrorInfo currItem = wheelView.getCurrItem();
                    if (!charSequence.equals(currItem.text)) {
                        setDirty(false);
                        PrintSetupPanel.this.currentButton.setText(currItem.text);
                    }
                }
            }
        };
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int i;
                // Each button sets itself as currentButton, loads its list into the wheel, selects
                // the entry whose text equals the button text (index 0 when none does) and opens
                // the wheel under the button. Header and footer share headerWheelItems. If the
                // button shows the third paper name, the wheel opens at index 2.
                switch (view.getId()) {
                    case R.id.paper_size /*2131231817*/:
                        PrintSetupPanel.this.currentButton = PrintSetupPanel.this.paperSizeButton;
                        PrintSetupPanel.this.wheelView.setList(PrintSetupPanel.this.paperSizeWheelItems);
                        i = 0;
                        String charSequence = PrintSetupPanel.this.currentButton.getText().toString();
                        while (i < PrintSetupPanel.this.paperSizeWheelItems.size()) {
                            if (!charSequence.equals(PrintSetupPanel.this.paperSizeWheelItems.get(i).text)) {
                                i++;
                            } else {
                                break;
                            }
                        }
                        if (i >= PrintSetupPanel.this.paperSizeWheelItems.size()) {
                            i = 0;
                        }
                        PrintSetupPanel.this.wheelView.setCurrIndex(i);
                        showDropDown(PrintSetupPanel.this.currentButton, PrintSetupPanel.this.wheelContainer, null);
                        return;
                    case R.id.header /*2131231836*/:
                        PrintSetupPanel.this.currentButton = PrintSetupPanel.this.headerButton;
                        PrintSetupPanel.this.wheelView.setList(PrintSetupPanel.this.headerWheelItems);
                        i = 0;
                        charSequence = PrintSetupPanel.this.currentButton.getText().toString();
                        while (i < PrintSetupPanel.this.headerWheelItems.size()) {
                            if (!charSequence.equals(PrintSetupPanel.this.headerWheelItems.get(i).text)) {
                                i++;
                            } else {
                                break;
                            }
                        }
                        if (i >= PrintSetupPanel.this.headerWheelItems.size()) {
                            i = 0;
                        }
                        PrintSetupPanel.this.wheelView.setCurrIndex(i);
                        showDropDown(PrintSetupPanel.this.currentButton, PrintSetupPanel.this.wheelContainer, null);
                        return;
                    case R.id.footer /*2131231839*/:
                        PrintSetupPanel.this.currentButton = PrintSetupPanel.this.footerButton;
                        PrintSetupPanel.this.wheelView.setList(PrintSetupPanel.this.headerWheelItems);
                        i = 0;
                        charSequence = PrintSetupPanel.this.currentButton.getText().toString();
                        while (i < PrintSetupPanel.this.headerWheelItems.size()) {
                            if (!charSequence.equals(PrintSetupPanel.this.headerWheelItems.get(i).text)) {
                                i++;
                            } else {
                                break;
                            }
                        }
                        if (i >= PrintSetupPanel.this.headerWheelItems.size()) {
                            i = 0;
                        }
                        PrintSetupPanel.this.wheelView.setCurrIndex(i);
                        showDropDown(PrintSetupPanel.this.currentButton, PrintSetupPanel.this.wheelContainer, null);
                        return;
                    default:
                        return;
                }
            }
        };
        this.paperSizeButton.setOnClickListener(clickListener);
        this.headerButton.setOnClickListener(clickListener);
        this.footerButton.setOnClickListener(clickListener);
        // Spinner position i indexes paperSizeNames, the list its adapter was built from. Only a
        // different name calls setDirty and changes the button.
        this.paperSizeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                String charSequence = PrintSetupPanel.this.paperSizeButton.getText().toString();
                String str = PrintSetupPanel.this.paperSizeNames.get(i);
                if (!charSequence.equals(str)) {
                    setDirty(false);
                    PrintSetupPanel.this.paperSizeButton.setText(str);
                }
            }
        });
        // The header and footer spinners both index headerNames, and each writes only its own
        // button.
        this.headerSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                String charSequence = PrintSetupPanel.this.headerButton.getText().toString();
                String str = PrintSetupPanel.this.headerNames.get(i);
                if (!charSequence.equals(str)) {
                    setDirty(false);
                    PrintSetupPanel.this.headerButton.setText(str);
                }
            }
        });
        this.footerSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                String charSequence = PrintSetupPanel.this.footerButton.getText().toString();
                String str = PrintSetupPanel.this.headerNames.get(i);
                if (!charSequence.equals(str)) {
                    setDirty(false);
                    PrintSetupPanel.this.footerButton.setText(str);
                }
            }
        });
        // Any checked change in orientation, scale or margin calls setDirty; the chosen value
        // itself is read only in save.
        RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                setDirty(false);
            }
        };
        this.orientationGroup.setOnCheckedChangeListener(checkedChangeListener);
        this.scaleGroup.setOnCheckedChangeListener(checkedChangeListener);
        this.marginGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public final void restore() {
        // Discards edits: settings take the saved copy, that copy is written to the sheets with
        // saving false, and the widgets reload from it before the base restore runs.
        this.settings.copyFrom(this.savedSettings);
        applyToSheets(false);
        loadSettings();
        super.restore();
    }

    /**
     * Drop-downs close first. Nothing is written unless a widget marked the page dirty.
     */
    @Override
    public final void save() {
        if (this.paperSizeSpinner.isDropDownShowing()) {
            this.paperSizeSpinner.dismissDropDown();
        }
        if (this.headerSpinner.isDropDownShowing()) {
            this.headerSpinner.dismissDropDown();
        }
        if (this.footerSpinner.isDropDownShowing()) {
            this.footerSpinner.dismissDropDown();
        }
        if (isDirty()) {
            // The paper size is found by matching the button text against the names, the reverse
            // of loadSettings.
            String charSequence = this.paperSizeButton.getText().toString();
            PaperSizes.PaperSize[] paperSizeArr = this.paperSizes;
            int length = paperSizeArr.length;
            // Falls back to code 9 when no paper size matches.
            int code = 9;
            int i = 0;
            while (i < length) {
                PaperSizes.PaperSize paperSize = paperSizeArr[i];
                if (paperSize.name.equals(charSequence)) {
                    code = paperSize.code;
                    break;
                }
                i++;
            }
            this.settings.paperSize = code;
            // Any checked id other than portrait, including none, stores landscape.
            if (this.orientationGroup.getCheckedRadioButtonId() == R.id.portrait) {
                this.settings.portrait = true;
            } else {
                this.settings.portrait = false;
            }
            float[] fArr;
            // scale_none stores scale 100 with both fits cleared. The other cases clear useScale
            // and store a fit pair, so scale_portrait_landscape stores width 0 and height 1. When
            // no case matches, the scale fields keep their old values.
            switch (this.scaleGroup.getCheckedRadioButtonId()) {
                case R.id.scale_none /*2131231824*/:
                    this.settings.useScale = true;
                    this.settings.scale = 100;
                    this.settings.fitWidth = 0;
                    this.settings.fitHeight = 0;
                    break;
                case R.id.scale_portrait /*2131231825*/:
                    this.settings.useScale = false;
                    this.settings.fitWidth = 1;
                    this.settings.fitHeight = 1;
                    break;
                case R.id.scale_portrait_landscape /*2131231826*/:
                    this.settings.useScale = false;
                    this.settings.fitWidth = 0;
                    this.settings.fitHeight = 1;
                    break;
                case R.id.scale_landscape /*2131231827*/:
                    this.settings.useScale = false;
                    this.settings.fitWidth = 1;
                    this.settings.fitHeight = 0;
                    break;
            }
            // A missing or unknown margin choice falls back to normal.
            switch (this.marginGroup.getCheckedRadioButtonId()) {
                case R.id.margin_normal /*2131231830*/:
                    fArr = MARGINS_NORMAL;
                    break;
                case R.id.margin_wide /*2131231831*/:
                    fArr = MARGINS_WIDE;
                    break;
                case R.id.margin_narrow /*2131231832*/:
                    fArr = MARGINS_NARROW;
                    break;
                default:
                    fArr = MARGINS_NORMAL;
                    break;
            }
            this.settings.marginLeft = fArr[0];
            this.settings.marginTop = fArr[1];
            this.settings.marginRight = fArr[2];
            this.settings.marginBottom = fArr[3];
            // Header and footer keys come from the button texts through findHeaderItem; a text
            // with no match stores the first item's empty key.
            charSequence = this.headerButton.getText().toString();
            String charSequence2 = this.footerButton.getText().toString();
            HeaderItem findHeaderItem = findHeaderItem(charSequence);
            this.settings.firstRangeKey = findHeaderItem.key;
            // When the footer text equals the header text, the header item is reused instead of
            // searching again, which gives the same key.
            this.settings.secondRangeKey = (charSequence2.equals(charSequence) ? findHeaderItem : findHeaderItem(charSequence2)).key;
            // Settings reach the sheets before the base save runs.
            applyToSheets(true);
            super.save();
        }
    }

    @Override
    public final void onPageChanged(int i) {
        super.onPageChanged(i);
    }
}
