/*
 * Lets the user edit a sheet's page setup: paper size, two header/footer range choices,
 * orientation, scaling mode and margin preset. bindViews wires each button to one shared wheel
 * picker and each spinner to its list, and any change marks the panel dirty. init builds the range
 * entries and the name lists that both kinds of picker draw from. fillControls copies settings
 * into the widgets on show and restore, and save reads the widgets back into settings and applies
 * them to one sheet or every sheet. As the ids read in save show, the marginGroup radios carry the
 * scaling choice and the scaleGroup radios carry the margin preset.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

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

import java.util.ArrayList;
import java.util.Collections;

import unnamed.HeaderFooterParser;
import unnamed.HeaderFooter;
import unnamed.InputHelper;
import unnamed.PaperSizes;
import unnamed.PrintHelper;
import unnamed.SheetNameUtil;
import unnamed.PrintParams;
import unnamed.PrintSetup;
import unnamed.SheetBook;

public final class PageSetupPanel extends PrintPanelBase {
    /**
     * Margin presets in points, stored as top, right, bottom, left, the order in which save reads
     * them. fillControls compares marginTop with the first element of two of them to pick a
     * preset.
     */
    private static final float[] portraitMargins;
    private static final float[] landscapeMargins;
    private static final float[] narrowMargins;

    private LinearLayout optionsLayout;

    private Button paperSizeButton;
    private Button firstRangeButton;
    private Button secondRangeButton;
    private NewSpinner paperSizeSpinner;
    private NewSpinner firstRangeSpinner;
    private NewSpinner secondRangeSpinner;
    private RadioGroup orientationGroup;
    private RadioGroup marginGroup;
    private RadioGroup scaleGroup;

    /**
     * Filled from PaperSizes.values() in bindViews. init and save iterate it, so bindViews must
     * run before either of them.
     */
    private PaperSizes.PaperSize[] paperSizeTable;
    /**
     * Range choices built by loadRangeEntries. findEntry assumes it holds at least entry 0.
     */
    private ArrayList<PaperEntry> rangeEntries;
    
    /**
     * The button whose text the shared wheel picker is editing. It is null until one of the three
     * buttons is clicked, and wheelListener ignores changes while it is null.
     */
    private Button activeButton;

    /**
     * Wheel items and spinner names are built from the same source in the same order, so a
     * position in one list names the same choice as in the other.
     */
    private ArrayList<WheelItem> paperSizeWheelItems;
    private ArrayList<String> paperSizeNames;
    private ArrayList<WheelItem> rangeWheelItems;
    private ArrayList<String> rangeNames;

    // margins in points (inches * 72)
    static {
        // For example, 0.7 in is 50.4 pt on top and bottom, and 0.75 in is 54 pt on right and
        // left.
        portraitMargins = new float[] { 0.7F * 72.0F, 0.75F * 72.0F, 0.7F * 72.0F, 0.75F * 72.0F };
        landscapeMargins = new float[] { 1.0F * 72.0F, 1.0F * 72.0F, 1.0F * 72.0F, 1.0F * 72.0F };
        narrowMargins = new float[] { 0.25F * 72.0F, 0.75F * 72.0F, 0.25F * 72.0F, 0.75F * 72.0F };
    }

    public PageSetupPanel(View content) {
        super(content);
    }

    /**
     * Builds rangeEntries from the ss_range_entry strings plus each sheet's non-empty header and
     * footer, with duplicates dropped. Entry 0 is always kept. Later names are kept only if
     * HeaderFooterParser accepts them and gives a non-empty output name.
     */
    private void loadRangeEntries() {
        // Scratch params; HeaderFooterParser writes the label it produces into temp.result.
        PrintParams temp = new PrintParams();
        // Context for the parser: file path, title, active sheet display name and page 1.
        temp.filePath = PrintHelper.resolvePath(DocumentState.docPath);
        temp.documentTitle = DocumentState.docName;
        temp.sheetName = SheetNameUtil.toDisplayName(getActiveSheet().name());
        temp.pageNumber = 1;
        temp.pageCount = 0;

        ArrayList<String> names = new ArrayList<String>();
        Collections.addAll(names, mContext.getResources().getStringArray(R.array.ss_range_entry));
        // Each sheet's header and footer are appended after the resource strings, so resource
        // entries keep their positions and a text used by several sheets appears only once.
        for (int i = 0; i < book.getSheetCount(); i++) {
            HeaderFooter headFooter = book.getSheet(i).getHeaderFooter();

            String header = headFooter.getHeader();
            if (header != null && header.length() > 0 && !names.contains(header))
                names.add(header);

            String footer = headFooter.getFooter();
            // A footer equal to its own sheet's header is skipped even before the list check.
            if (footer != null && footer.length() > 0 && !footer.equals(header) && !names.contains(footer))
                names.add(footer);
        }

        // Entry 0 is kept without parsing and gets an empty key. It is the fallback findEntry
        // returns for any unknown name, and this line needs names to be non-empty.
        PaperEntry entry = new PaperEntry(0);
        entry.key = "";
        entry.label = names.get(0);
        rangeEntries.add(entry);

        for (int i = 1; i < names.size(); i++) {
            // index is the position in names, not in rangeEntries. Once a name is dropped, later
            // entries keep their original numbers, and the range wheel items carry those numbers.
            entry = new PaperEntry(i);
            entry.key = names.get(i);

            // temp is reused for every name, so the label is read right after each parse. A failed
            // parse or an empty or null text drops the name.
            if (HeaderFooterParser.parse(entry.key, temp))
                entry.label = temp.result.getText();
            else
                entry.label = "";

            if (entry.label != null && entry.label.length() > 0)
                rangeEntries.add(entry);
        }
    }

    /**
     * Returns the first entry whose label or key equals the argument, or entry 0 when nothing
     * matches, null included. For example, a stored key held by entry 3 returns entry 3, and any
     * unknown text returns entry 0.
     */
    private PaperEntry findEntry(String nameOrLabel) {
        int index = 0;
        while (index < rangeEntries.size()) {
            if (rangeEntries.get(index).matches(nameOrLabel))
                break;
            ++index;
        }
        
        if (index >= rangeEntries.size())
            index = 0;

        return rangeEntries.get(index);
    }

    /**
     * Rebuilds the spinner adapters and copies settings into every widget. It is called from
     * onShow and restore, after init has filled the name lists.
     */
    private void fillControls() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.ss_resdlg_textview_layout, paperSizeNames);
        paperSizeSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<String>(mContext, R.layout.ss_resdlg_textview_layout, rangeNames);
        firstRangeSpinner.setAdapter(adapter);
        adapter = new ArrayAdapter<String>(mContext, R.layout.ss_resdlg_textview_layout, rangeNames);
        secondRangeSpinner.setAdapter(adapter);

        PaperSizes.PaperSize paperSize = PaperSizes.getById(settings.paperSize);
        // An unknown paper id is shown as A4. indexOf on the button text then selects the matching
        // spinner row.
        String paperSizeName = (paperSize != null) ? paperSize.name : "A4";
        paperSizeButton.setText(paperSizeName);
        paperSizeSpinner.setSelection(paperSizeNames.indexOf(paperSizeButton.getText()));
        
        // Range keys written by save are looked up by key or label. An unmatched key shows entry
        // 0.
        PaperEntry entry = findEntry(settings.firstRangeKey);
        firstRangeButton.setText(entry.label);
        firstRangeSpinner.setSelection(rangeNames.indexOf(entry.label));
        
        entry = findEntry(settings.secondRangeKey);
        secondRangeButton.setText(entry.label);
        secondRangeSpinner.setSelection(rangeNames.indexOf(entry.label));
        
        // Child 0 is portrait and child 1 is landscape.
        int checkedIndex = settings.portrait ? 0 : 1;
        RadioButton radio = (RadioButton) orientationGroup.getChildAt(checkedIndex);
        radio.setChecked(true);

        // Maps scaling to a radio index. useScale gives 0, fit 0 wide by 1 tall gives 2, and 1
        // wide by 0 tall gives 3. Anything else, such as 1 by 1, gives 1. These pairs mirror what
        // save writes for each radio id.
        checkedIndex = 1;
        if (settings.useScale)
            checkedIndex = 0;
        else if (settings.fitWidth == 0 && settings.fitHeight == 1)
            checkedIndex = 2;
        else if (settings.fitWidth == 1 && settings.fitHeight == 0)
            checkedIndex = 3;
        radio = (RadioButton) marginGroup.getChildAt(checkedIndex);
        radio.setChecked(true);

        // Picks the margin preset from marginTop: above 50.4 pt selects child 1, above 18 pt
        // selects child 0, otherwise child 2. For example, 72 gives 1, 54 or 50.4 gives 0, and 18
        // gives 2.
        checkedIndex = settings.marginTop > portraitMargins[0] ? 1 : (settings.marginTop > narrowMargins[0] ? 0 : 2);
        radio = (RadioButton) scaleGroup.getChildAt(checkedIndex);
        radio.setChecked(true);

        InputHelper.prepare(scaleGroup);
        
        wheelView.setOnChangeListener(wheelListener);
        // The wheel picker starts hidden, and a button click shows it.
        wheelContainer.setVisibility(View.GONE);
    }

    @Override
    public void init(SheetBook _book, PrintSetup _settings, PrintSetup _originalSettings, PrintSetup.Listener _firstRange,
            PrintSetup.Listener _secondRange) {
        super.init(_book, _settings, _originalSettings, _firstRange, _secondRange);

        // rangeEntries must exist before loadRangeEntries adds to it, and the lists below need it
        // filled.
        rangeEntries = new ArrayList<PaperEntry>();
        loadRangeEntries();

        paperSizeWheelItems = new ArrayList<WheelItem>();
        // Paper wheel items carry the paper code as their index, while paperSizeNames keeps only
        // the names. save maps a chosen name back to its code by searching paperSizeTable.
        for (PaperSizes.PaperSize paper : paperSizeTable) {
            WheelItem item = new WheelItem();
            item.setText(paper.name);
            item.setIndex(paper.code);
            paperSizeWheelItems.add(item);
        }
        
        paperSizeNames = new ArrayList<String>();
        for (PaperSizes.PaperSize paper : paperSizeTable){
            paperSizeNames.add(paper.name);
        }
        
        rangeWheelItems = new ArrayList<WheelItem>();
        // Range wheel items carry PaperEntry.index, which can differ from the item's position in
        // the list.
        for (PaperEntry entry : rangeEntries) {
            WheelItem item = new WheelItem();
            item.setText(entry.label);
            item.setIndex(entry.index);
            rangeWheelItems.add(item);
        }

        rangeNames = new ArrayList<String>();
        for (PaperEntry entry : rangeEntries) {
            rangeNames.add(entry.label);
        }

        // The adapters are set here and set again in fillControls on every show.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.ss_resdlg_textview_layout, paperSizeNames);
        paperSizeSpinner.setAdapter(adapter);
        
        adapter = new ArrayAdapter<String>(mContext, R.layout.ss_resdlg_textview_layout, rangeNames);
        firstRangeSpinner.setAdapter(adapter);
        adapter = new ArrayAdapter<String>(mContext, R.layout.ss_resdlg_textview_layout, rangeNames);
        secondRangeSpinner.setAdapter(adapter);
    }

    /**
     * One range choice. key is the raw header/footer text stored in settings, label is the parsed
     * text shown to the user, and index is the entry's position in the list of names it was built
     * from.
     */
    private static final class PaperEntry {
        int index;
        String label;
        String key;

        public PaperEntry(int index) {
            this.index = index;
        }

        public boolean matches(String nameOrLabel) {
            return label.equals(nameOrLabel) || key.equals(nameOrLabel);
        }
    }
    
    /**
     * Writes settings to the sheets chosen by settings.rangeType. 1 means only
     * settings.sheetIndex, 0 means every sheet, and any other value means the sheet at the book's
     * cursor position. For example, rangeType 0 on a three-sheet book applies to sheets 0, 1 and
     * 2. dirty is passed on to applyTo: save passes true and restore passes false.
     */
    private void applyToSheets(boolean dirty)
    {
        int beginIndex = book.getCursorPosition();
        int endIndex = beginIndex + 1;

        switch (settings.rangeType) {
        case 1: // one chosen sheet
            beginIndex = settings.sheetIndex;
            endIndex = beginIndex + 1;
            break;

        case 0: // every sheet
            beginIndex = 0;
            endIndex = book.getSheetCount();
            break;

        default:
            break;
        }

        for (int i = beginIndex; i < endIndex; i++)
            settings.applyTo(book.getSheet(i), dirty);
    }
    @Override
    protected void bindViews(View root) {
        paperSizeButton = (Button)root.findViewById(R.id.paper_size_button);
        firstRangeButton = (Button)root.findViewById(R.id.first_range_button);
        secondRangeButton = (Button)root.findViewById(R.id.second_range_button);
        
        paperSizeSpinner = (NewSpinner) root.findViewById(R.id.paper_size_spinner);
        paperSizeSpinner.setFocusable(false);
        paperSizeSpinner.setSingleLine();
        
        firstRangeSpinner = (NewSpinner) root.findViewById(R.id.first_range_spinner);
        firstRangeSpinner.setFocusable(false);
        firstRangeSpinner.setSingleLine();
        
        secondRangeSpinner = (NewSpinner) root.findViewById(R.id.second_range_spinner);
        secondRangeSpinner.setFocusable(false);
        secondRangeSpinner.setSingleLine();
        
        orientationGroup = (RadioGroup) root.findViewById(R.id.orientation_group);
        marginGroup = (RadioGroup) root.findViewById(R.id.margin_group);
        scaleGroup = (RadioGroup) root.findViewById(R.id.scale_group);

        paperSizeTable = PaperSizes.values();

        optionsLayout = (LinearLayout)root.findViewById(R.id.options_Layout);
        // One listener serves all three buttons. It writes the picked text into whichever button
        // opened the wheel, and marks dirty only when that text differs.
        wheelListener = new WheelView.OnChangeListener() {
            @Override
            public void onChanged(WheelView wheelView) {
                if (activeButton != null) {
                    String oldName = activeButton.getText().toString();
                    String newName = wheelView.getCurrItem().getText();
                    if (!oldName.equals(newName)) {
                        setDirty(true);
                        activeButton.setText(newName);
                    }
                }
            }
        };

        // Points the wheel at the clicked button's list and scrolls to the item whose text matches
        // the button, or to item 0 if none does. It then shows the drop-down under that button.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                case R.id.paper_size_button: {
                    activeButton = paperSizeButton;
                    wheelView.setList(paperSizeWheelItems);
                    
                    String value = activeButton.getText().toString();
                    int currIndex = 0;
                    for(int i = 0; i < paperSizeWheelItems.size(); i++) {
                        if(value.equals(paperSizeWheelItems.get(i).getText())) {
                            currIndex = i;
                            break;
                        }
                    }
                    wheelView.setCurrIndex(currIndex);
                    break;
                }

                case R.id.first_range_button: {
                    activeButton = firstRangeButton;
                    wheelView.setList(rangeWheelItems);
                    
                    String value = activeButton.getText().toString();

                    int currIndex = 0;
                    for(int i = 0; i < rangeWheelItems.size(); i++) {
                        if(value.equals(rangeWheelItems.get(i).getText())) {
                            currIndex = i;
                            break;
                        }
                    }
                    wheelView.setCurrIndex(currIndex);
                    break;
                }

                case R.id.second_range_button: {
                    activeButton = secondRangeButton;
                    wheelView.setList(rangeWheelItems);
                    
                    String value = activeButton.getText().toString();
                    int currIndex = 0;
                    for(int i = 0; i < rangeWheelItems.size(); i++) {
                        if(value.equals(rangeWheelItems.get(i).getText())) {
                            currIndex = i;
                            break;
                        }
                    }
                    wheelView.setCurrIndex(currIndex);
                    break;
                }
                }

                showDropDown(activeButton, wheelContainer, null);
            }
        };

        paperSizeButton.setOnClickListener(listener);
        firstRangeButton.setOnClickListener(listener);
        secondRangeButton.setOnClickListener(listener);

        // position indexes paperSizeNames, the list this spinner's adapter was built from. Picking
        // the value already shown leaves the panel clean.
        paperSizeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                String oldValue = paperSizeButton.getText().toString(); 
                String newValue = paperSizeNames.get(position);

                if (!oldValue.equals(newValue)) {
                    setDirty(true);
                    paperSizeButton.setText(newValue);
                }
            }
        });

        // The range spinners follow the same rule, and both index rangeNames.
        firstRangeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                String oldValue = firstRangeButton.getText().toString();
                String newValue = rangeNames.get(position);
                
                if (!oldValue.equals(newValue)) {
                    setDirty(true);
                    firstRangeButton.setText(newValue);
                }
            }
        });
        
        secondRangeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                String oldValue = secondRangeButton.getText().toString();
                String newValue = rangeNames.get(position);
                
                if (!oldValue.equals(newValue)) {
                    setDirty(true);
                    secondRangeButton.setText(newValue);
                }
            }
        });

        // Any radio change in the three groups marks the panel dirty, and save then reads the
        // checked ids.
        RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                setDirty(true);
            }
        };

        orientationGroup.setOnCheckedChangeListener(checkListener);
        marginGroup.setOnCheckedChangeListener(checkListener);
        scaleGroup.setOnCheckedChangeListener(checkListener);
    }

    @Override
    public void onPageChanged(int oldPage) {
        super.onPageChanged(oldPage);
    }

    @Override
    public void onShow() {
        // The widgets are refreshed from settings before the base class shows the panel.
        fillControls();
        super.onShow();
    }

    @Override
    public void restore() {
        // Reverts settings to the saved copy and re-applies them to the same sheets with dirty
        // false. Then it refreshes the widgets.
        settings.copyFrom(savedSettings);
        applyToSheets(false);
        fillControls();
        super.restore();
    }

    @Override
    public void save() {
        // Open spinner popups are closed even when nothing changed and save returns early.
        if (paperSizeSpinner.isPopupShowing())
            paperSizeSpinner.dismissDropDown();

        if (firstRangeSpinner.isPopupShowing())
            firstRangeSpinner.dismissDropDown();

        if (secondRangeSpinner.isPopupShowing())
            secondRangeSpinner.dismissDropDown();

        if (!isDirty())
            return;
        
        // Maps the shown paper name back to its code. A name not in the table keeps the fallback
        // 9.
        String newValue = paperSizeButton.getText().toString();
        int index = 9;
        for (PaperSizes.PaperSize paper : paperSizeTable) {
            if (paper.name.equals(newValue)) {
                index = paper.code;
                break;
            }
        }

        settings.paperSize = index;

        // Any id other than portrait_radio saves landscape, including when no radio is checked.
        int checkedId = orientationGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.portrait_radio)
            settings.portrait = true;
        else
            settings.portrait = false;
        
        // Each scaling radio writes a fixed set of useScale, fitWidth and fitHeight. Only
        // margin_scale_radio resets scale to 100, and an unmatched id leaves all four fields as
        // they were.
        checkedId = marginGroup.getCheckedRadioButtonId();
        switch (checkedId) {
        case R.id.margin_scale_radio:
            settings.useScale = true;
            settings.scale = 100;
            settings.fitWidth = 0;
            settings.fitHeight = 0;
            break;

        case R.id.margin_custom_radio:
            settings.useScale = false;
            settings.fitWidth = 1;
            settings.fitHeight = 1;
            break;

        case R.id.margin_fit_width_radio:
            settings.useScale = false;
            settings.fitWidth = 0;
            settings.fitHeight = 1;
            break;

        case R.id.margin_fit_height_radio:
            settings.useScale = false;
            settings.fitWidth = 1;
            settings.fitHeight = 0;
            break;
        }
        checkedId = scaleGroup.getCheckedRadioButtonId();
        // When no margin radio matches, the portraitMargins preset is written.
        float[] margins = portraitMargins;
        switch (checkedId) {
        case R.id.margin_wide_radio:
            margins = portraitMargins;
            break;

        case R.id.margin_landscape_radio:
            margins = landscapeMargins;
            break;

        case R.id.margin_narrow_radio:
            margins = narrowMargins;
            break;
        }

        settings.marginTop = margins[0];
        settings.marginRight = margins[1];
        settings.marginBottom = margins[2];
        settings.marginLeft = margins[3];

        // Stores each range's key, not its shown label. When both buttons show the same text, the
        // first lookup is reused for the second.
        String valueFirst = firstRangeButton.getText().toString();
        String valueSecond = secondRangeButton.getText().toString();
        
        PaperEntry entryFirst = findEntry(valueFirst);
        PaperEntry entryLast = entryFirst;

        settings.firstRangeKey = entryFirst.key;
        if(!valueSecond.equals(valueFirst)) {
            entryLast = findEntry(valueSecond);
        }
        settings.secondRangeKey = entryLast.key;
        
        // The new settings are applied to the sheets before the base class save runs.
        applyToSheets(true);
        super.save();
    }
}
