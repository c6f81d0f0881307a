/*
 * Drives the print-options tab. Four radio buttons pick a page mode (all, current, custom, range),
 * and selectedModeRadio records that mode for the print thread to read. Picking a mode enables
 * only the button that goes with it. The range button opens a popup with two wheels whose
 * listeners keep start no later than end, and the custom button switches the tab host to tab 1.
 * The printer button opens a save-mode file browser; on pick, a background thread turns the chosen
 * slides into A4 bitmaps and writes them with PdfPageWriter, following the copies count and
 * collate flag. Settings live in the PrintSettings singleton, which the preview panel also
 * changes.
 */
package cn.norvavio.moffice.presentation.ui.print;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.FileBrowserDialog;
import cn.norvavio.moffice.common.beans.print.PsExportDialog;
import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.presentation.Presentation;

import java.util.ArrayList;

import unnamed.FileUtil;
import unnamed.PdfPageWriter;
import unnamed.SlideBitmap;
import unnamed.SlideManager;
import unnamed.TabletUtils;
import unnamed.TaskPriority;
import unnamed.UnitConverter;

public final class PrintOptionsPanel implements CompoundButton.OnCheckedChangeListener {
    public Button customPagesButton;
    /**
     * Package-private so the wheel listeners can read it. It stays null until the range popup has
     * been opened once, which is why the print thread checks it before use.
     */
    WheelView endPageWheel;
    /**
     * Null until a radio reports itself checked. It is compared by identity against the radio
     * fields, both here and on the print thread.
     */
    private RadioButton selectedModeRadio;
    private PrintSettings selection;
    private LayoutInflater inflater;
    WheelView startPageWheel;
    private PtPrintTabHost tabHost;
    private FileBrowserDialog printerDialog;
    /**
     * 50 density-independent pixels in screen pixels. For example, at density 1.5 this is 75, so a
     * three-row popup asks for 225 pixels.
     */
    private static int itemHeight = (int) (50.0F * OfficeApp.density);

    /**
     * 最下面只显示3行
     */
    private int visibleRows;

    /**
     * The print progress bar is looked up from this view on each show or hide.
     */
    private View rootView;

    /**
     * Gives the save dialog no path filter, disables directory picking, and proposes the
     * document's own path as the file name.
     */
    private FileBrowserDialog.Callback dialogCallback = new FileBrowserDialog.Callback() {
        public String getPathFilter() {
            return "";
        }

        public boolean isDirectoryChooser() {
            return false;
        }

        public String getDefaultFileName() {
            String name = presentation.getFilePath();
            if (presentation.isTemplate()) {
                // For a template, the localized default new-file name replaces the base name, and
                // the template's extension is kept after a dot.
                name = FileUtil.getFileName(name);
                name = presentation.getResources().getText(R.string.public_default_new_name).toString()
                        + "." + FileUtil.getExtension(name);
            }
            return name;
        }
    };
    /**
     * Package-private so both wheel listeners can rewrite its label.
     */
    Button rangeButton;
    private EditText copiesField;
    private Button copiesIncreaseButton;
    private Button copiesDecreaseButton;
    private RadioButton rangeRadio;
    public RadioButton customPagesRadio;
    private RadioButton currentPageRadio;
    private RadioButton allPagesRadio;
    private CheckBox collateCheckBox;
    private Button psExportButton;
    private Button printerButton;
    private Presentation presentation;

    /**
     * The context is cast to Presentation, so any other context type fails here with
     * ClassCastException.
     */
    public PrintOptionsPanel(Context context, View rootView, PtPrintTabHost tabHost) {

        presentation = (Presentation) context;
        this.rootView = rootView;
        this.tabHost = tabHost;

        inflater = (LayoutInflater) OfficeApp.getInstance().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        allPagesRadio = (RadioButton) rootView.findViewById(R.id.all_pages);
        currentPageRadio = (RadioButton) rootView.findViewById(R.id.current_page);
        customPagesRadio = (RadioButton) rootView.findViewById(R.id.custom_pages);
        rangeRadio = (RadioButton) rootView.findViewById(R.id.range);
        rangeButton = (Button) rootView.findViewById(R.id.range_button);

        customPagesButton = (Button) rootView.findViewById(R.id.pickup_pages_button);
        copiesField = (EditText) rootView.findViewById(R.id.copies_field);
        copiesIncreaseButton = (Button) rootView.findViewById(R.id.copies_increase_button);
        copiesDecreaseButton = (Button) rootView.findViewById(R.id.copies_decrease_button);
        psExportButton = (Button) rootView.findViewById(R.id.ps_export_button);
        // The PostScript export button is hidden in the lite build.
        if (OfficeApp.getInstance().isLiteVersion()) {
            psExportButton.setVisibility(View.GONE);
        }
        printerButton = (Button) rootView.findViewById(R.id.printer_button);
        collateCheckBox = (CheckBox) rootView.findViewById(R.id.collate_checkbox);

        // This is the same singleton the preview panel edits, so page picks made there are seen
        // here.
        selection = PrintSettings.getInstance();

        allPagesRadio.setOnCheckedChangeListener(this);
        currentPageRadio.setOnCheckedChangeListener(this);
        customPagesRadio.setOnCheckedChangeListener(this);
        rangeRadio.setOnCheckedChangeListener(this);
        // Both mode buttons start disabled. Only onCheckedChanged enables one, matching the mode
        // that was checked.
        disableButton(rangeButton);
        disableButton(customPagesButton);

        rangeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                // With fewer than two pages the click does nothing: the range radio is not checked
                // and no popup opens.
                if (selection.getPageCount() >= 2) {
                    rangeRadio.setChecked(true);
                    // The wheels are inflated again on every click, so each popup starts over at
                    // the full range: index 0 to pageCount - 1.
                    View wheelView = inflater.inflate(R.layout.wheel_select, null);
                    startPageWheel = (WheelView) wheelView.findViewById(R.id.start_page_select);
                    endPageWheel = (WheelView) wheelView.findViewById(R.id.end_page_select);
                    ArrayList<WheelItem> wheelItems = new ArrayList<WheelItem>();
                    for (int i = 1; i <= selection.getPageCount(); i++) {
                        WheelItem wheelItem = new WheelItem();
                        // Labels are padded to two digits (7 gives "07", 12 gives "12"), and the
                        // item value holds the one-based page number.
                        wheelItem.setText(i < 10 ? "0" + i : "" + i);
                        wheelItem.setValue(i);
                        wheelItems.add(wheelItem);
                    }
                    startPageWheel.setList(wheelItems);
                    endPageWheel.setList(wheelItems);
                    startPageWheel.setOrientation(1);
                    endPageWheel.setOrientation(1);
                    startPageWheel.setTag(1);
                    endPageWheel.setTag(2);
                    startPageWheel.setSelected(R.drawable.middle_item_selected);
                    endPageWheel.setSelected(R.drawable.middle_item_selected);
                    startPageWheel.setCurrIndex(0);
                    endPageWheel.setCurrIndex(selection.getPageCount() - 1);
                    startPageWheel.setShowCount(3);
                    endPageWheel.setShowCount(3);
                    // This must be set before showPopup, which multiplies it by itemHeight to
                    // place the popup.
                    visibleRows = 3;
                    // Each listener pulls the other wheel along, so start never ends up after end.
                    startPageWheel.setOnChangeListener(new StartWheelListener(PrintOptionsPanel.this));
                    endPageWheel.setOnChangeListener(new EndWheelListener(PrintOptionsPanel.this));
                    showPopup(rangeButton, wheelView, null);
                }
            }
        });

        customPagesButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                customPagesRadio.setChecked(true);
                // Picking pages happens off this tab; the radio is checked first so custom mode is
                // already active when the user comes back.
                PrintOptionsPanel.this.tabHost.setCurrentTab(1);
            }
        });

        psExportButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                // The request passes the document path in three fields and uses the PostScript
                // MIME type.
                PsExportDialog.Request request = new PsExportDialog.Request(
                        PrintOptionsPanel.this.presentation.getFilePath(),
                        "application/postscript",
                        PrintOptionsPanel.this.presentation.getFilePath(),
                        PrintOptionsPanel.this.presentation.getFilePath());
                new PsExportDialog(PrintOptionsPanel.this.presentation, request, PsExportDialog.Format.POSTSCRIPT).show();
            }
        });

        printerButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                // One dialog is created lazily and reused, and a click is ignored while it is
                // showing. The pick listener is attached again before each show.
                if (printerDialog == null || !printerDialog.isShowing()) {
                    if (printerDialog == null) {

                        printerDialog = new FileBrowserDialog(presentation, dialogCallback, PrintSettings.defaultPath, FileBrowserDialog.Mode.SAVE);
                    }
                    printerDialog.setOnPickListener(new FileBrowserDialog.OnPickListener() {
                        @Override // cn.norvavio.moffice.common.beans.FileBrowserDialog.OnPickListener
                        public final void onPick(final String filePath, final Runnable dialogNeedClose) {
                            // The progress bar is shown on the UI thread before the work starts.
                            // The worker's final runOnUiThread hides it, even when the writer
                            // fails to open.
                            showProgress();
                            new Thread(new Runnable() {
                                @Override // java.lang.Runnable
                                public final void run() {
                                    int end;
                                    PdfPageWriter pWriter = new PdfPageWriter();
                                    // If open fails, no pages are written and the thread goes
                                    // straight to hiding the progress bar.
                                    if (pWriter.open(filePath)) {
                                        PrintSettings printSettings = PrintSettings.getInstance();
                                        PrintSettings.PaperSize paperSize = printSettings.getPaperSizes().get("A4");
                                        SlideBitmap bitmap = SlideBitmap.createBitmap(paperSize.width, paperSize.height, Bitmap.Config.ARGB_8888);
                                        // Start and end default to the stored settings, which is
                                        // what all and custom modes use. Current mode uses the
                                        // current slide index + 1, and range mode uses the wheel
                                        // indexes + 1, so both become one-based page numbers.
                                        int start = printSettings.getStartPage();
                                        if (selectedModeRadio == currentPageRadio) {
                                            start = presentation.getEditorContext().getCurrentSlideIndex() + 1;
                                        }
                                        if (selectedModeRadio == rangeRadio && startPageWheel != null) {
                                            start = startPageWheel.getCurrIndex() + 1;
                                        }
                                        int end2 = printSettings.getEndPage();
                                        if (selectedModeRadio == currentPageRadio) {
                                            end2 = presentation.getEditorContext().getCurrentSlideIndex() + 1;
                                        }
                                        if (selectedModeRadio == rangeRadio && endPageWheel != null) {
                                            end = endPageWheel.getCurrIndex() + 1;
                                        } else {
                                            end = end2;
                                        }
                                        // A copies field that holds no integer counts as one copy;
                                        // the +/- buttons keep it between 1 and 100.
                                        int printNum;
                                        try {
                                            printNum = Integer.valueOf(copiesField.getText().toString());
                                        } catch (NumberFormatException e) {
                                            printNum = 1;
                                        }
                                        // Collated output repeats the whole range once per copy.
                                        // For example, with 2 copies of pages 1-3 collated, the
                                        // order is 1,2,3,1,2,3; uncollated, each page is added 2
                                        // times in a row, giving 1,1,2,2,3,3.
                                        while (printNum > 0) {
                                            for (int i = start; i <= end; i++) {
                                                // In custom mode the picked pages are skipped
                                                if (selectedModeRadio != customPagesRadio || !(selection.getSelectedPages().contains(i - 1))) {
                                                    // The reused bitmap is cleared to white so the
                                                    // previous slide cannot show through.
                                                    if (bitmap != null && bitmap.getBitmap() != null) {
                                                        bitmap.getBitmap().eraseColor(Color.WHITE);
                                                    }
                                                    // i is one-based, so the slide index is i - 1. The
                                                    // height comes from the paper height in EMU
                                                    // converted to pixels, and the returned bitmap
                                                    // replaces the local one for the next page.
                                                    bitmap = SlideManager.getSlideBitmapByScale(bitmap, i - 1, paperSize.width, (int) UnitConverter.emuToPixelX(paperSize.getHeightEmu()),
                                                            true, true, true, true, TaskPriority.NORMAL, Bitmap.Config.ARGB_8888);
                                                    if (!printSettings.isCollate()) {
                                                        for (int i2 = printNum; i2 > 0; i2--) {
                                                            pWriter.addPage(bitmap.getBitmap(), paperSize.width, paperSize.height, true);
                                                        }
                                                    } else {
                                                        pWriter.addPage(bitmap.getBitmap(), paperSize.width, paperSize.height, true);
                                                    }
                                                } else {
                                                    String str2 = "指定页打印：" + i;
                                                }
                                            }
                                            // Without collation every copy has already been added
                                            // inside the page loop. Setting the count to 0 here
                                            // means the decrement below makes it -1, so the loop
                                            // ends after a single pass.
                                            if (!printSettings.isCollate()) {
                                                printNum = 0;
                                            }
                                            printNum--;
                                        }
                                        // The writer is closed once, after every copy and page has
                                        // been added.
                                        pWriter.close();
                                    }
                                    // The progress bar belongs to the UI, so it is hidden on the
                                    // UI thread.
                                    presentation.runOnUiThread(new Thread() {
                                        @Override // java.lang.Thread, java.lang.Runnable
                                        public final void run() {
                                            PrintOptionsPanel.this.hideProgress();
                                        }
                                    });
                                }
                            }).start();
                        }
                    });
                    printerDialog.show();
                }
            }
        });

        collateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The print thread reads isCollate() from this same singleton, so the box takes
                // effect without any further step.
                selection.setCollate(isChecked);
            }
        });
        copiesField.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                copiesField.setFocusable(true);
            }
        });
        // One listener serves both buttons and tells them apart by id. Increase stops at 100 and
        // decrease stops at 1. If the field holds no integer, neither button changes it.
        View.OnClickListener pageCountListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                if (v.getId() == R.id.copies_increase_button) {
                    int i;
                    try {
                        i = Integer.valueOf(copiesField.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (i < 100) {
                        copiesField.setText(String.valueOf(i + 1));
                        return;
                    }
                    return;
                }
                int i2;
                try {
                    i2 = Integer.valueOf(copiesField.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (i2 > 1) {
                    copiesField.setText(String.valueOf(i2 - 1));
                }
            }
        };
        copiesIncreaseButton.setOnClickListener(pageCountListener);
        copiesDecreaseButton.setOnClickListener(pageCountListener);
        // The initial range label is set 500 ms later through a Handler on the constructing
        // thread's looper, using the page count known at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                rangeButton.setText("1 - " + String.valueOf(selection.getPageCount()));
            }
        }, 500L);
    }

    /**
     * The radios are kept exclusive here by hand. Unchecking one calls onCheckedChanged with
     * false, and that call changes nothing.
     */
    private void uncheckOtherRadios() {
        if (selectedModeRadio != null) {
            if (selectedModeRadio != allPagesRadio) {
                allPagesRadio.setChecked(false);
            }
            if (selectedModeRadio != currentPageRadio) {
                currentPageRadio.setChecked(false);
            }
            if (selectedModeRadio != customPagesRadio) {
                customPagesRadio.setChecked(false);
            }
            if (selectedModeRadio != rangeRadio) {
                rangeRadio.setChecked(false);
            }
        }
    }

    /**
     * An enabled button also gets the focus background; disableButton removes the background
     * again.
     */
    private void enableButton(Button button) {
        button.setEnabled(true);
        button.setBackgroundDrawable(presentation.getResources().getDrawable(R.drawable.public_focus_bg));
    }

    private static void disableButton(Button button) {
        button.setEnabled(false);
        button.setBackgroundDrawable(null);
    }

    /**
     * Checking allPagesRadio first runs onCheckedChanged, which disables both buttons and clears
     * the picked pages. The settings, labels, copies and collate flag are then put back to their
     * defaults.
     */
    public final void reset() {
        allPagesRadio.setChecked(true);
        selection.resetSettings();
        customPagesButton.setText(presentation.getResources().getString(R.string.print_pickup_pages_label));
        rangeButton.setText("1 - " + String.valueOf(selection.getPageCount()));
        copiesField.setText("1");
        selection.setCopies(1);
        collateCheckBox.setChecked(true);
        selection.setCollate(true);
    }

    /**
     * Lets another panel return this tab to custom-page mode.
     */
    public final void selectCustomPagesMode() {
        customPagesRadio.setChecked(true);
    }

    /**
     * Opens a full-width, content-height, focusable popup anchored at the top of the screen's
     * bottom popupHeight pixels. For example, with a 1280-pixel screen and a popupHeight of 225,
     * the popup is placed at y = 1055.
     */
    protected final void showPopup(View parent, View contentView, PopupWindow.OnDismissListener onDismissListener) {
        int screenHeight = TabletUtils.getScreenHeight(presentation);
        int popupHeight = visibleRows * itemHeight;
        PopupWindow popupWindow = new PopupWindow(contentView, -1, -2, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(onDismissListener);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public final boolean onTouch(View v, MotionEvent event) {
                // A touch outside dismisses the popup. Every
                // other event goes to the content.
                if (event.getAction() != MotionEvent.ACTION_OUTSIDE) {
                    return false;
                }
                popupWindow.dismiss();
                return true;
            }
        });
        popupWindow.showAtLocation(parent, 0, 0, screenHeight - popupHeight);
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check (isChecked true) changes state. The all, current and range modes clear the
        // picked pages; custom mode keeps them because they are its input.
        switch (buttonView.getId()) {
            case R.id.all_pages:
                if (isChecked) {
                    selectedModeRadio = allPagesRadio;
                    uncheckOtherRadios();
                    disableButton(rangeButton);
                    disableButton(customPagesButton);
                    selection.getSelectedPages().clear();
                    break;
                }
                break;
            case R.id.current_page:
                if (isChecked) {
                    selectedModeRadio = currentPageRadio;
                    uncheckOtherRadios();
                    disableButton(rangeButton);
                    disableButton(customPagesButton);
                    selection.getSelectedPages().clear();
                    break;
                }
                break;
            case R.id.custom_pages:
                if (isChecked) {
                    selectedModeRadio = customPagesRadio;
                    uncheckOtherRadios();
                    disableButton(rangeButton);
                    enableButton(customPagesButton);
                    break;
                }
                break;
            case R.id.range:
                if (isChecked) {
                    selectedModeRadio = rangeRadio;
                    uncheckOtherRadios();
                    enableButton(rangeButton);
                    disableButton(customPagesButton);
                    selection.getSelectedPages().clear();
                    break;
                }
                break;
        }
        // Runs for every change, checked or not, so the copies field loses focus whenever a mode
        // radio toggles.
        copiesField.clearFocus();
    }

    /**
     * Safe to call repeatedly: visibility changes only when it differs.
     */
    public final void showProgress() {
        ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.print_progress);
        if (progress.getVisibility() != View.VISIBLE) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgress() {
        ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.print_progress);
        if (progress.getVisibility() != View.GONE) {
            progress.setVisibility(View.GONE);
        }
    }
}
