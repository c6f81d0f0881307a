/*
 * Drives the spreadsheet's font styling toolbar: it toggles bold, italic and underline on the
 * current selection and shows popup menus for font size, font family and escapement. Every edit
 * follows the same path: read the active cell's format, build a fresh CellFormat carrying the new
 * value, mark that property in ApplyOptions, and apply it to the selection range between
 * transaction start and commit or rollback. The three menus share one popup field, so opening any
 * menu first dismisses the current one. Each menu's content view is inflated once, cached, and
 * detached from its old parent before it is shown again. A static instance set by create is the
 * shared handle until onDestroy clears it.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.AnalyticsLogger;
import cn.norvavio.moffice.spreadsheet.UiHelper;
import cn.norvavio.moffice.spreadsheet.ui.common.BubbleWindow;
import cn.norvavio.moffice.spreadsheet.view.EscapementAdapter;
import cn.norvavio.moffice.spreadsheet.view.FontNameAdapter;
import cn.norvavio.moffice.spreadsheet.view.TypefaceBarView;
import android.widget.Toast;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;

/**
 * Callbacks from TypefaceBarView.StyleListener arrive here. The bold, italic and underline
 * handlers edit at once, while the show methods only open a popup whose listeners later perform
 * the edit.
 */
public final class FontStyleController implements TypefaceBarView.StyleListener {
    /**
     * Set by both the constructor and create, and reset to null by onDestroy, so getInstance
     * returns null before create and after destroy.
     */
    public static FontStyleController instance;

    /**
     * Workbook whose active sheet and transaction manager every handler reads afresh on each call,
     * so edits follow whichever sheet is active at that moment.
     */
    private SheetBook host;
    private Context mContext;
    /**
     * The one popup currently or most recently shown by any of the three menus. Item listeners
     * dismiss it after applying a choice, so each show method assigns it before showing.
     */
    private BubbleWindow popup;

    /**
     * Underline codes used by onUnderlineClick: index 1 is applied when a cell has no underline
     * and index 0 clears it; the toggle never uses index 2.
     */
    public static final byte[] underlineStyles = {0, 1, 2};

    public static final int[] iconIds = {
            R.id.expanded_menu_typeface_underline_none,
            R.id.expanded_menu_typeface_underline_single,
            R.id.expanded_menu_typeface_underline_double,
    };

    /**
     * Content views of the font-name and escapement menus, inflated on first use and reused
     * afterwards so their grids keep the adapters and click listeners attached at build time.
     */
    private LinearLayout fontNameView;
    private LinearLayout escapementView;
    /**
     * Height and width caps for the font-name and escapement grids, read from dimension resources
     * in the constructor; the height is applied only when there is enough room below the anchor.
     */
    private final int gridMaxHeight;
    private final int gridWidth;

    /**
     * Preset point sizes listed as rows in the size menu. Each row's button stores its value as an
     * Integer tag, and the current size is highlighted only when it equals one of these exactly.
     */
    public static final int[] fontSizes = {
            6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 72
    };

    public static final int[] drawableIds = new int[]{
            2130838840,
            2130838839,
            2130838838
    };
    private LinearLayout sizeEditView;
    /**
     * Pixel height of each size row; it is also the scroll step that brings the current size into
     * view and the unit of the size popup's height cap.
     */
    private final int buttonHeight;
    /**
     * Font names from the workbook's styles, read once here and handed to both the font-name and
     * escapement adapters.
     */
    private int[] fontNames;

    /**
     * Private so that instances come through create. Storing this in the static field here makes
     * the object visible before create's own assignment, which stores the same reference.
     */
    private FontStyleController(Context context, SheetBook wbHost) {
        host = wbHost;
        instance = this;
        mContext = context;
        fontNames = wbHost.getStyles().getFontNames();
        buttonHeight = mContext.getResources().getDimensionPixelSize(R.dimen.et_edit_layout_margin_bottom);
        gridMaxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.et_ps_content_padding_top);
        gridWidth = mContext.getResources().getDimensionPixelSize(R.dimen.et_simple_adapter_item_textSize);
    }

    /**
     * Replaces any earlier instance; the old one's onDestroy is not called here.
     */
    public static void create(Context context, SheetBook wbHost) {
        instance = new FontStyleController(context, wbHost);
    }

    /**
     * Changes softInputMode only when the context is an Activity and ignores other contexts. Both
     * branches clear the lowest four bits of the mode, and only the hidden branch then ORs in 2,
     * so a call with false leaves those bits at zero.
     */
    private static void setSoftInputAdjust(Context context, boolean hidden) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (hidden) {
                attributes.softInputMode &= -16;
                attributes.softInputMode |= 2;
            } else {
                attributes.softInputMode &= -16;
            }
            // The edited attributes take effect only once they are written back through
            // setAttributes.
            window.setAttributes(attributes);
        }
    }

    public static FontStyleController getInstance() {
        return instance;
    }

    /**
     * Toggles bold across the whole selection, decided by the active cell alone. If that cell's
     * weight is exactly 700, every selected cell gets 400; otherwise every selected cell gets 700.
     * A mixed selection whose active cell is 400 therefore becomes all bold.
     */
    @Override
    public final void onBoldClick() {
        Sheet activeSheet = host.getActiveSheet();
        SelectionState selectionState = activeSheet.getSelectionState();
        CellFormat cellFormat = activeSheet.getCellFormat(selectionState.getActiveRow(), selectionState.getActiveCol());
        ApplyOptions applyOptions = new ApplyOptions();
        applyOptions.setApplyBold(true);
        boolean isBold = cellFormat.getFont().getWeight() == 700;
        CellFormat newInstance = CellFormat.newInstance();
        if (isBold) {
            newInstance.getFont().setWeight((short) 400);
        } else {
            newInstance.getFont().setWeight((short) 700);
        }
        Transaction transactionManager = host.getTransactionManager();
        // An IllegalArgumentException from applyStyle rolls back the transaction that start opened
        // instead of committing it.
        try {
            transactionManager.start();
            activeSheet.applyStyle(selectionState.getSelectionRange(), newInstance, applyOptions);
            transactionManager.commit();
        } catch (IllegalArgumentException e) {
            transactionManager.rollback();
        }
    }

    /**
     * Same toggle pattern as onBoldClick, using the italic option: the active cell's isItalic
     * decides, and the opposite value goes to every cell in the selection.
     */
    @Override
    public final void onItalicClick() {
        Sheet activeSheet = host.getActiveSheet();
        SelectionState selectionState = activeSheet.getSelectionState();
        CellFormat cellFormat = activeSheet.getCellFormat(selectionState.getActiveRow(), selectionState.getActiveCol());
        ApplyOptions applyOptions = new ApplyOptions();
        applyOptions.setApplyItalic(true);
        CellFormat newInstance = CellFormat.newInstance();
        if (cellFormat.getFont().isItalic()) {
            newInstance.getFont().setItalic(false);
        } else {
            newInstance.getFont().setItalic(true);
        }
        Transaction transactionManager = host.getTransactionManager();
        try {
            transactionManager.start();
            activeSheet.applyStyle(selectionState.getSelectionRange(), newInstance, applyOptions);
            transactionManager.commit();
        } catch (IllegalArgumentException e) {
            transactionManager.rollback();
        }
    }

    /**
     * Toggles underline based on the active cell. An underline of 0 becomes underlineStyles[1],
     * and any other value, including 2, becomes underlineStyles[0], so a double-underlined cell is
     * cleared rather than switched to single.
     */
    @Override
    public final void onUnderlineClick() {
        Sheet activeSheet = host.getActiveSheet();
        SelectionState selectionState = activeSheet.getSelectionState();
        CellFormat cellFormat = activeSheet.getCellFormat(selectionState.getActiveRow(), selectionState.getActiveCol());
        ApplyOptions applyOptions = new ApplyOptions();
        applyOptions.setApplyUnderline(true);
        CellFormat newInstance = CellFormat.newInstance();
        if (cellFormat.getFont().getUnderline() == 0) {
            newInstance.getFont().setUnderline(underlineStyles[1]);
        } else {
            newInstance.getFont().setUnderline(underlineStyles[0]);
        }
        Transaction transactionManager = host.getTransactionManager();
        try {
            transactionManager.start();
            activeSheet.applyStyle(selectionState.getSelectionRange(), newInstance, applyOptions);
            transactionManager.commit();
        } catch (IllegalArgumentException e) {
            transactionManager.rollback();
        }
    }

    /**
     * Opens the size menu under the anchor view. The content is built once: an EditText for a
     * typed size plus one row per entry in fontSizes. On each opening, the active cell's size is
     * written into the field and highlighted in the list. A typed size confirmed by Done or Enter,
     * or a tapped row, dismisses the popup, updates the toolbar size text and applies the height
     * to the selection.
     */
    @Override
    public final void showFontSizeMenu(final View view) {
        // Any open popup is dismissed first. The cached size view is then removed from its parent
        // so it can be handed to the new BubbleWindow below, since an Android view can have only
        // one parent.
        if (popup != null) {
            popup.dismiss();
            if (sizeEditView != null) {
                ViewGroup viewGroup = (ViewGroup) sizeEditView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(sizeEditView);
                }
            }
        }
        if (sizeEditView == null) {
            sizeEditView = (LinearLayout) LayoutInflater.from(mContext).inflate(2130903126, null);
            ScrollView scrollView = (ScrollView) sizeEditView.findViewById(R.id.fontsize_listview);
            LinearLayout containerView = (LinearLayout) sizeEditView.findViewById(R.id.fontsize_container);
            // Blocking descendant focus on the list container keeps the row buttons from taking
            // focus away from the EditText.
            containerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final EditText sizeEdit = (EditText) sizeEditView.findViewById(R.id.fontsize_edittext);
            sizeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Only the Done action applies the size, but the final return true reports
                    // every action as handled.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        int invalid = 1;
                        int size;
                        try {
                            // Accepted sizes are 1 to 409 inclusive. For example, "12" passes and
                            // later becomes height 240, while "410" or "0" sets invalid.
                            // Non-numeric text throws NumberFormatException, which leaves invalid
                            // at 1 and sets size to 0 only so the variable is assigned.
                            size = Integer.parseInt(sizeEdit.getText().toString());
                            invalid = size > 0 && size < 410 ? 0 : 1;
                        } catch (NumberFormatException e) {
                            size = 0;
                        }
                        // On invalid input a short toast is shown; the popup stays open and the
                        // typed text is left as it is.
                        if (invalid != 0) {
                            UiHelper.showMessage(R.string.et_font_size_invalid, Toast.LENGTH_SHORT);
                        } else {
                            ((InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(sizeEdit.getWindowToken(), 0);
                            // Dismissing fires the listener set when the menu was shown, which
                            // restores the soft-input mode after a delay.
                            popup.dismiss();
                            // The toolbar label shows the accepted number as typed; it is not read
                            // back from the cell.
                            ActivityRef.fontSizeBar.fontSizeText.setText(String.valueOf(size));
                            Sheet activeSheet = host.getActiveSheet();
                            SelectionState selectionState = activeSheet.getSelectionState();
                            ApplyOptions applyOptions = new ApplyOptions();
                            applyOptions.setApplySize(true);
                            CellFormat newInstance = CellFormat.newInstance();
                            // font height is stored in twentieths of a point
                            newInstance.getFont().setHeight((short) (size * 20));
                            Transaction transactionManager = host.getTransactionManager();
                            try {
                                transactionManager.start();
                                // beginUpdate and endUpdate bracket both style passes. A
                                // circular-reference exception still ends the update and commits,
                                // while any other exception undoes the sheet update with
                                // rollbackUpdate(true) and then rolls back the transaction.
                                activeSheet.beginUpdate();
                                activeSheet.applyStyle(selectionState.getSelectionRange(), newInstance, applyOptions);
                                // This runs after applyStyle, so the style pass sees the new font
                                // height.
                                CellStyler.applyStyle(ActivityRef.sheetTools.cellStyler.styleTable, activeSheet, selectionState.getSelectionRange(), true);
                                activeSheet.endUpdate();
                                transactionManager.commit();
                            } catch (FormulaEngine.CircularReferenceException e2) {
                                activeSheet.endUpdate();
                                transactionManager.commit();
                            } catch (Exception e3) {
                                activeSheet.rollbackUpdate(true);
                                transactionManager.rollback();
                            }
                            // Logged once the input has passed validation, whether the transaction
                            // committed or rolled back.
                            AnalyticsLogger.logEvent("et_fontSizeEdit_Enter");
                        }
                    }
                    return true;
                }
            });
            sizeEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Only the key down reaches the apply path; the
                    // other Enter events are consumed. The steps below repeat the
                    // Done handler and must be kept in step with it.
                    if (keyCode != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // Validation matches the Done handler: 1 to 409, with non-numeric text treated
                    // as invalid.
                    int invalid = 1;
                    int size;
                    try {
                        size = Integer.parseInt(sizeEdit.getText().toString());
                        invalid = size > 0 && size < 410 ? 0 : 1;
                    } catch (NumberFormatException e) {
                        size = 0;
                    }
                    if (invalid != 0) {
                        UiHelper.showMessage(R.string.et_font_size_invalid, Toast.LENGTH_SHORT);
                        // Invalid input consumes the key. After a successful apply this method
                        // also returns true, so the key event stops here.
                        return true;
                    }
                    ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(sizeEdit.getWindowToken(), 0);
                    popup.dismiss();
                    ActivityRef.fontSizeBar.fontSizeText.setText(String.valueOf(size));
                    Sheet activeSheet = host.getActiveSheet();
                    SelectionState selectionState = activeSheet.getSelectionState();
                    ApplyOptions applyOptions = new ApplyOptions();
                    applyOptions.setApplySize(true);
                    CellFormat newInstance = CellFormat.newInstance();
                    newInstance.getFont().setHeight((short) (size * 20));
                    Transaction transactionManager = host.getTransactionManager();
                    try {
                        transactionManager.start();
                        activeSheet.beginUpdate();
                        activeSheet.applyStyle(selectionState.getSelectionRange(), newInstance, applyOptions);
                        CellStyler.applyStyle(ActivityRef.sheetTools.cellStyler.styleTable, activeSheet, selectionState.getSelectionRange(), true);
                        activeSheet.endUpdate();
                        transactionManager.commit();
                    } catch (FormulaEngine.CircularReferenceException e) {
                        activeSheet.endUpdate();
                        transactionManager.commit();
                    } catch (Exception e2) {
                        activeSheet.rollbackUpdate(true);
                        transactionManager.rollback();
                    }
                    AnalyticsLogger.logEvent("et_fontSizeEdit_Enter");
                    return true;
                }
            });
            // Builds one row per preset size: a FrameLayout holding the Button first and a divider
            // View second. The highlight loop later reads getChildAt(0) of each row as the Button
            // and its tag as an Integer, so this child order and tag type must be kept.
            for (int size : fontSizes) {
                FrameLayout frameLayout = new FrameLayout(mContext);
                Button button = new Button(mContext);
                button.setGravity(Gravity.CENTER);
                button.setText(String.valueOf(size));
                button.setTag(Integer.valueOf(size));
                button.setTextColor(-11641491);
                button.setTextSize(14.0f);
                button.setBackgroundResource(R.drawable.et_chart_doughnut4);
                // Each row is buttonHeight tall, which makes index * buttonHeight the scroll
                // offset of a row in the highlight step.
                button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight, 17));
                button.measure(-1, buttonHeight);
                button.getMeasuredHeight();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (view instanceof Button) {
                            // Tapped sizes come from fontSizes, so they are not range-checked. The
                            // value is also copied into the EditText with the cursor at its end,
                            // so the field matches the applied size.
                            Integer num = (Integer) view.getTag();
                            sizeEdit.setText(num.toString());
                            sizeEdit.setSelection(sizeEdit.getText().length());
                            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(sizeEdit.getWindowToken(), 0);
                            popup.dismiss();
                            ActivityRef.fontSizeBar.fontSizeText.setText(String.valueOf(num));
                            Sheet activeSheet = host.getActiveSheet();
                            SelectionState selectionState = activeSheet.getSelectionState();
                            ApplyOptions applyOptions = new ApplyOptions();
                            applyOptions.setApplySize(true);
                            CellFormat newInstance = CellFormat.newInstance();
                            // Height is the point size times 20; for example, 72 becomes 1440,
                            // which fits in a short.
                            newInstance.getFont().setHeight((short) (num.intValue() * 20));
                            Transaction transactionManager = host.getTransactionManager();
                            try {
                                transactionManager.start();
                                activeSheet.beginUpdate();
                                activeSheet.applyStyle(selectionState.getSelectionRange(), newInstance, applyOptions);
                                CellStyler.applyStyle(ActivityRef.sheetTools.cellStyler.styleTable, activeSheet, selectionState.getSelectionRange(), true);
                                activeSheet.endUpdate();
                                transactionManager.commit();
                            } catch (FormulaEngine.CircularReferenceException e) {
                                activeSheet.endUpdate();
                                transactionManager.commit();
                            } catch (Exception e2) {
                                activeSheet.rollbackUpdate(true);
                                transactionManager.rollback();
                            }
                        }
                    }
                });
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonHeight / 2, buttonHeight / 2, 19);
                imageView.setImageResource(2130838466);
                // The left margin is 6 dp converted to pixels through OfficeApp.density.
                layoutParams.setMargins((int) (6.0f * OfficeApp.density), 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setVisibility(View.GONE);
                View view2 = new View(mContext);
                // Gravity.BOTTOM places a divider 1 dp tall along the bottom edge of the row.
                view2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (1.0f * OfficeApp.density), Gravity.BOTTOM));
                view2.setBackgroundColor(-1710619);
                view2.measure(-2, (int) (1.0f * OfficeApp.density));
                frameLayout.addView(button);
                frameLayout.addView(view2);
                containerView.addView(frameLayout);
            }
        }
        // From here the menu is refreshed on every opening, whether the view was just built or
        // reused from the cache.
        if (sizeEditView != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Anchor bounds in screen coordinates. Only rect.bottom is used, to measure the space
            // left below the anchor.
            Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            int screenHeight = InputHelper.getScreenHeight(mContext);
            // Height cap for the popup: two thirds of the space below the anchor, but at most 10
            // rows when the screen size class exceeds 2, and 7 rows otherwise. For example, with
            // screen height 1920, anchor bottom 600 and buttonHeight 100 on a smaller screen,
            // (1320*2)/3 = 880 is compared with 7*100 = 700, giving 700.
            int minVisibleRows = InputHelper.getScreenSizeClass(mContext) > 2 ? 10 : 7;
            float min = (float) Math.min(((screenHeight - rect.bottom) * 2) / 3, minVisibleRows * buttonHeight);
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) min);
            sizeEditView.setLayoutParams(layoutParams2);
            EditText sizeText = (EditText) sizeEditView.findViewById(R.id.fontsize_edittext);
            final ScrollView scrollView = (ScrollView) sizeEditView.findViewById(R.id.fontsize_listview);
            LinearLayout containerView = (LinearLayout) sizeEditView.findViewById(R.id.fontsize_container);
            // The list stays invisible until it has been scrolled, then becomes visible.
            scrollView.setVisibility(View.INVISIBLE);
            Sheet activeSheet = host.getActiveSheet();
            SelectionState selectionState = activeSheet.getSelectionState();
            // Heights convert back to points by integer division, so 230 gives 11 and 250 gives
            // 12; a size between presets matches no row.
            int pointSize = activeSheet.getCellFormat(selectionState.getActiveRow(), selectionState.getActiveCol()).getFont().getHeight() / 20;
            sizeText.setText(String.valueOf(pointSize));
            sizeText.setSelection(sizeText.getText().length());
            // A new BubbleWindow wraps the reused content view on each opening.
            // setSoftInputAdjust(false) then clears the soft-input bits while the menu is open.
            popup = new BubbleWindow(view, sizeEditView);
            setSoftInputAdjust(mContext, false);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    // After dismissal, the mode is set back with hidden true 500 ms later, posted
                    // on the content view.
                    sizeEditView.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            FontStyleController.setSoftInputAdjust(mContext, true);
                        }
                    }, 500);
                }
            });
            boolean found = false;
            int selectedIndex = -1;
            // Recolours every row: the row whose tag equals pointSize gets the highlight colour
            // and all others the normal colour, so a highlight left from an earlier opening is
            // cleared.
            for (int i = 0; i < containerView.getChildCount(); i++) {
                FrameLayout frameLayout = (FrameLayout) containerView.getChildAt(i);
                int intValue = ((Integer) frameLayout.getChildAt(0).getTag()).intValue();
                if (pointSize == intValue) {
                    ((Button) frameLayout.getChildAt(0)).setTextColor(Color.parseColor("#298ae2"));
                    selectedIndex = i;
                    found = true;
                } else {
                    ((Button) frameLayout.getChildAt(0)).setTextColor(Color.parseColor("#4e5d6d"));
                }
            }
            if (found) {
                // For a current size of 12, at index 5, the runnable scrolls to 5 * buttonHeight
                // after a 50 ms delay and only then makes the list visible.
                final int scrollIndex = selectedIndex;
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        scrollView.scrollTo(0, scrollIndex * buttonHeight);
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }, 50);
            } else {
                // With no matching preset there is nothing to scroll to, so the list is shown at
                // once and the EditText takes focus for typing.
                scrollView.setVisibility(View.VISIBLE);
                sizeText.requestFocus();
            }
            // Shown only after the field, the highlight and the dismiss listener are set up.
            popup.showAtAnchorWithOffset(4, true);
        }
    }

    /**
     * Releases the workbook, context, popup and static instance after dismissing the popup; the
     * cached menu views stay in their fields.
     */
    public final void onDestroy() {
        // The popup is dismissed before it is dropped.
        if (popup != null) {
            popup.dismiss();
        }
        host = null;
        mContext = null;
        popup = null;
        instance = null;
    }

    /**
     * Opens the font-family menu: a grid of fontNames plus a button for the default family.
     * Picking grid position p applies family p + 8, so position 0 gives 8 and position 3 gives 11.
     * The default button applies 32767. Both paths dismiss the popup after the transaction.
     */
    @Override
    public final void showFontNameMenu(View view) {
        if (popup != null) {
            popup.dismiss();
            if (fontNameView != null) {
                ViewGroup viewGroup = (ViewGroup) fontNameView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(fontNameView);
                }
            }
        }
        if (fontNameView == null) {
            // Inflated only on the first opening; later openings skip this block and reuse
            // fontNameView with its listeners.
            fontNameView = (LinearLayout) LayoutInflater.from(mContext).inflate(2130903124, null);
            final GridView fontNameGrid = (GridView) fontNameView.findViewById(R.id.fontname_gridview);
            Button defaultButton = (Button) fontNameView.findViewById(R.id.previewbutton);
            // The adapter is attached to the grid after the grid's click listener is set.
            final FontNameAdapter fontAdapter = new FontNameAdapter(mContext, fontNames);
            fontNameGrid.setSelection(0);
            fontNameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Sheet activeSheet = host.getActiveSheet();
                    SelectionState selectionState = activeSheet.getSelectionState();
                    ApplyOptions applyOptions = new ApplyOptions();
                    applyOptions.setApplyFontFamily(true);
                    CellFormat newInstance = CellFormat.newInstance();
                    newInstance.getFont().setFamily((short) (position + 8));
                    Transaction transactionManager = host.getTransactionManager();
                    try {
                        transactionManager.start();
                        activeSheet.applyStyle(selectionState.getSelectionRange(), newInstance, applyOptions);
                        transactionManager.commit();
                    } catch (IllegalArgumentException e) {
                        transactionManager.rollback();
                    }
                    // The popup is dismissed whether the transaction committed or rolled back.
                    popup.dismiss();
                }
            });
            fontNameGrid.setAdapter(fontAdapter);
            defaultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Sheet activeSheet = host.getActiveSheet();
                    SelectionState selectionState = activeSheet.getSelectionState();
                    ApplyOptions applyOptions = new ApplyOptions();
                    applyOptions.setApplyFontFamily(true);
                    CellFormat newInstance = CellFormat.newInstance();
                    newInstance.getFont().setFamily(32767);
                    Transaction transactionManager = host.getTransactionManager();
                    try {
                        transactionManager.start();
                        activeSheet.applyStyle(selectionState.getSelectionRange(), newInstance, applyOptions);
                        transactionManager.commit();
                    } catch (IllegalArgumentException e) {
                        transactionManager.rollback();
                    }
                    popup.dismiss();
                }
            });
        }
        // Each opening fetches the grid and adapter again from the cached view, because the locals
        // above exist only during the first build.
        GridView fontNameGrid = (GridView) fontNameView.findViewById(R.id.fontname_gridview);
        FontNameAdapter fontAdapter = (FontNameAdapter) fontNameGrid.getAdapter();
        Sheet activeSheet = host.getActiveSheet();
        SelectionState selectionState = activeSheet.getSelectionState();
        int family = activeSheet.getCellFormat(selectionState.getActiveRow(), selectionState.getActiveCol()).getFont().getFamily();
        CellRange selectedRange = activeSheet.getSelectedRange();
        // equals is true when the selection is the same range that getSingleCellRange returns for
        // its top-left cell.
        boolean equals = selectedRange.equals(activeSheet.getSingleCellRange(selectedRange.start.row, selectedRange.start.col));
        // The current family is preselected at index family - 8, the inverse of position + 8. This
        // happens when the family is known and the selection is one cell, or whenever equals
        // holds, even for an unknown family. Otherwise the adapter's selected index is not changed
        // here.
        if ((FontSizeUtil.isKnownFamily(family) && selectedRange.end.col == selectedRange.start.col && selectedRange.end.row == selectedRange.start.row) || equals) {
            fontAdapter.setSelectedIndex(family - 8);
        }
        fontNameGrid.refreshDrawableState();
        fontAdapter.notifyDataSetChanged();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Grid height rule: if four fifths of the space below the anchor exceeds gridMaxHeight,
        // the grid is fixed at gridMaxHeight; otherwise it wraps its content. For example, 1320 px
        // below gives 1056, so with gridMaxHeight 800 the grid is 800 px tall.
        if (((InputHelper.getScreenHeight(mContext) - rect.bottom) * 4) / 5 > gridMaxHeight) {
            layoutParams = new LinearLayout.LayoutParams(gridWidth, gridMaxHeight);
        }
        fontNameGrid.setLayoutParams(layoutParams);
        // A fresh BubbleWindow wraps the cached view and is stored in popup for the item listeners
        // to dismiss.
        popup = new BubbleWindow(view, fontNameView);
        popup.showAtAnchorWithOffset(4, true);
    }

    /**
     * Opens the escapement menu with the same reuse, preselection and sizing steps as the
     * font-name menu. Grid position 0 writes code 9 with flag 0. Any other position p writes flag
     * 1 and code p - 1 + 8, so position 1 gives 8 and position 2 gives 9. Both the escapement and
     * flag options are marked for every choice.
     */
    public final void showEscapementMenu(View view) {
        if (popup != null) {
            popup.dismiss();
            if (escapementView != null) {
                ViewGroup viewGroup = (ViewGroup) escapementView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(escapementView);
                }
            }
        }
        if (escapementView == null) {
            escapementView = (LinearLayout) LayoutInflater.from(mContext).inflate(2130903125, null);
            final GridView escapementGrid = (GridView) escapementView.findViewById(R.id.escapement_gridview);
            escapementGrid.setSelection(0);
            final EscapementAdapter escapementAdapter = new EscapementAdapter(mContext, fontNames);
            escapementGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position == 0) {
                        Sheet activeSheet = host.getActiveSheet();
                        SelectionState selectionState = activeSheet.getSelectionState();
                        ApplyOptions applyOptions = new ApplyOptions();
                        applyOptions.setApplyEscapement(true);
                        applyOptions.setApplyEscapementFlag(true);
                        CellFormat newInstance = CellFormat.newInstance();
                        newInstance.setEscapementCode(9);
                        newInstance.setEscapementFlag((short) 0);
                        Transaction transactionManager = host.getTransactionManager();
                        try {
                            transactionManager.start();
                            activeSheet.applyStyle(selectionState.getSelectionRange(), newInstance, applyOptions);
                            transactionManager.commit();
                        } catch (IllegalArgumentException e) {
                            transactionManager.rollback();
                        }
                        popup.dismiss();
                    } else {
                        Sheet activeSheet2 = host.getActiveSheet();
                        SelectionState selectionState2 = activeSheet2.getSelectionState();
                        ApplyOptions applyOptions2 = new ApplyOptions();
                        applyOptions2.setApplyEscapement(true);
                        applyOptions2.setApplyEscapementFlag(true);
                        CellFormat newInstance2 = CellFormat.newInstance();
                        newInstance2.setEscapementFlag((short) 1);
                        newInstance2.setEscapementCode((short) ((position - 1) + 8));
                        Transaction transactionManager2 = host.getTransactionManager();
                        try {
                            transactionManager2.start();
                            activeSheet2.applyStyle(selectionState2.getSelectionRange(), newInstance2, applyOptions2);
                            transactionManager2.commit();
                        } catch (IllegalArgumentException e2) {
                            transactionManager2.rollback();
                        }
                        popup.dismiss();
                    }
                }
            });
            escapementGrid.setAdapter(escapementAdapter);
        }
        GridView escapementGrid = (GridView) escapementView.findViewById(R.id.escapement_gridview);
        EscapementAdapter escapementAdapter = (EscapementAdapter) escapementGrid.getAdapter();
        Sheet activeSheet = host.getActiveSheet();
        SelectionState selectionState = activeSheet.getSelectionState();
        CellFormat cellFormat = activeSheet.getCellFormat(selectionState.getActiveRow(), selectionState.getActiveCol());
        CellRange selectedRange = activeSheet.getSelectedRange();
        boolean equals = selectedRange.equals(activeSheet.getSingleCellRange(selectedRange.start.row, selectedRange.start.col));
        // An item is preselected only when the active cell's flag is 1 and the selection is one
        // cell or equals its single-cell range. Its index, code - 8 + 1, inverts the p - 1 + 8
        // mapping, so code 8 selects position 1.
        if (cellFormat.getEscapementFlag() == 1 && ((selectedRange.end.col == selectedRange.start.col && selectedRange.end.row == selectedRange.start.row) || equals)) {
            escapementAdapter.setSelectedIndex(cellFormat.getEscapementCode() - 8 + 1);
        } else {
            // Otherwise the selection is cleared with -1. Position 0 writes flag 0, so it is never
            // shown as selected.
            escapementAdapter.setSelectedIndex(-1);
        }
        escapementAdapter.notifyDataSetChanged();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the same four-fifths height rule as the font-name grid.
        if (((InputHelper.getScreenHeight(mContext) - rect.bottom) * 4) / 5 > gridMaxHeight) {
            layoutParams = new LinearLayout.LayoutParams(gridWidth, gridMaxHeight);
        }
        escapementGrid.setLayoutParams(layoutParams);
        // As in the other menus, the new window replaces popup so the item listener dismisses this
        // one.
        popup = new BubbleWindow(view, escapementView);
        popup.showAtAnchorWithOffset(4, true);
    }
}
