package cn.norvavio.moffice.spreadsheet.ui.print;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.spreadsheet.DocumentState;

import unnamed.PrintSetup;
import unnamed.Sheet;
import unnamed.SheetBook;
import unnamed.SheetPrinter;

/**
 * One page of the spreadsheet's print dialog (page setup, print area, range, preview). A page
 * edits settings, the working print setup, against savedSettings, the one last saved: restore
 * goes back to the saved values, save keeps the working ones. The wheels are the pickers that the
 * pages fill for their drop-downs.
 */
public abstract class PrintPanelBase {
    /** The print engine that all pages count, preview, print and export through. */
    protected static final SheetPrinter printer = new SheetPrinter();

    protected final View content;
    protected final Context mContext;
    protected SheetBook book;
    protected PrintSetup settings;
    protected PrintSetup savedSettings;
    protected PrintSetup.Listener listener;
    protected PrintSetup.Listener savedListener;
    private boolean dirty;

    protected final WheelView startWheel;
    protected final WheelView endWheel;
    protected final WheelView wheelView;
    protected final LinearLayout wheelContainer;
    protected WheelView.OnChangeListener startWheelListener;
    protected WheelView.OnChangeListener endWheelListener;
    protected WheelView.OnChangeListener wheelListener;
    private PopupWindow dropDown;
    /** The print buttons: print the working settings through the print service. */
    protected final View.OnClickListener printClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            print(SheetPrinter.PRINT);
        }
    };

    public PrintPanelBase(View content) {
        this.content = content;
        mContext = content.getContext();
        printer.context = mContext;
        startWheel = new WheelView(mContext);
        endWheel = new WheelView(mContext);
        wheelView = new WheelView(mContext);
        wheelContainer = new LinearLayout(mContext);
        wheelContainer.addView(wheelView);
        bindViews(content);
    }

    /** Looks up the page's controls in its content view; runs once, from the constructor. */
    protected abstract void bindViews(View root);

    /** Hands the page the book and the settings it edits, with their saved copies. */
    public void init(SheetBook book, PrintSetup settings, PrintSetup savedSettings,
            PrintSetup.Listener listener, PrintSetup.Listener savedListener) {
        this.book = book;
        this.settings = settings;
        this.savedSettings = savedSettings;
        this.listener = listener;
        this.savedListener = savedListener;
        dirty = false;
    }

    /**
     * Marks the settings as edited since the last save. refreshPreview tells the listener at once,
     * so that a preview shows the edits; otherwise it hears of them on save.
     */
    protected void setDirty(boolean refreshPreview) {
        dirty = true;
        if (refreshPreview && listener != null) {
            listener.onChanged(settings);
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Opens popupContent (the wheel container, as the page has filled it) in a drop-down under
     * button and as wide as it; onDismiss, if any, is told when it closes.
     */
    protected void showDropDown(View button, View popupContent, PopupWindow.OnDismissListener onDismiss) {
        closeDropDowns();
        popupContent.setVisibility(View.VISIBLE);
        if (popupContent.getParent() != null) {
            ((ViewGroup) popupContent.getParent()).removeView(popupContent);
        }
        dropDown = new PopupWindow(popupContent, button.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropDown.setOutsideTouchable(true);
        dropDown.setOnDismissListener(onDismiss);
        dropDown.showAsDropDown(button);
    }

    /** Closes the page's drop-down; true when one was open, so that a back key is used up. */
    public boolean closeDropDowns() {
        boolean open = dropDown != null && dropDown.isShowing();
        if (open) {
            dropDown.dismiss();
        }
        dropDown = null;
        return open;
    }

    /** The page is shown: the pages fill their controls from settings before calling this. */
    public void onShow() {
        closeDropDowns();
    }

    /** Another page of the dialog was chosen: the drop-down of this one closes. */
    public void onPageChanged(int page) {
        closeDropDowns();
    }

    /** Edits are dropped: the pages copy savedSettings back into settings before this. */
    public void restore() {
        dirty = false;
    }

    /** Edits are kept: settings become the saved ones and the listener is told. */
    public void save() {
        if (savedSettings != null && settings != null && savedSettings != settings) {
            savedSettings.copyFrom(settings);
        }
        dirty = false;
        if (listener != null) {
            listener.onChanged(settings);
        }
    }

    /** The book's active sheet. */
    protected final Sheet getActiveSheet() {
        return book.getActiveSheet();
    }

    /** The sheet that the settings print: the one at settings.sheetIndex, else the active one. */
    protected final Sheet getSelectedSheet() {
        if (settings != null && settings.sheetIndex >= 0 && settings.sheetIndex < book.getSheetCount()) {
            return book.getSheet(settings.sheetIndex);
        }
        return book.getActiveSheet();
    }

    /** True when text is a whole number of at least one digit, as the copies field takes. */
    protected static boolean isNumber(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the device has the printer app that the application prints to directly; else the
     * export buttons write the pages to a file.
     */
    protected final boolean canPrintDirectly() {
        return OfficeApp.isJapanPrintAvailable(mContext);
    }

    protected final boolean isExporting() {
        return canPrintDirectly();
    }

    /**
     * Keeps the edits and hands the working settings' pages of the document to the engine as the
     * given type (SheetPrinter.PRINT prints them); its result, SheetPrinter.DONE when done.
     */
    protected final int print(short type) {
        save();
        return printer.print(DocumentState.docPath, book, settings, type);
    }
}
