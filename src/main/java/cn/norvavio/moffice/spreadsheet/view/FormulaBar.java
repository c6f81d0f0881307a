/*
 * Runs the in-cell editor of a spreadsheet view. It loads a cell's input text into an EditText,
 * tags references and string literals with spans, shows function-name suggestions and a parameter
 * tooltip in popups, and hands the final text to a CellEditListener. Input comes from the system
 * soft keyboard or from a custom KeyboardView; the static customKeyboardVisible flag records which
 * one was chosen. openEditor must run first so that editRow, editCol, editSheet and originalText
 * describe the cell, and commitWith, commitAndRun or finishEditing end the edit. EditWatcher and a
 * SpanWatcher on the text keep spans, the undo button, suggestions and the tooltip in step with
 * every edit and caret move, and parseFormulaState gates each commit.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.widget.Toast;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.AnalyticsLogger;
import cn.norvavio.moffice.spreadsheet.ToastHelper;
import cn.norvavio.moffice.spreadsheet.ui.FloatingTip;
import cn.norvavio.moffice.spreadsheet.view.edithint.DropDownListView;

import cn.norvavio.moffice_eng.R;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BookManager;
import unnamed.CellEditChecker;
import unnamed.CellFormat;
import unnamed.CellRange;
import unnamed.CellReferenceSpan;
import unnamed.CellSelectionController;
import unnamed.DisplayUtil;
import unnamed.DocumentRegistry;
import unnamed.EditLock;
import unnamed.ExcelVersion;
import unnamed.FormulaLexer;
import unnamed.FormulaParser;
import unnamed.FormulaSegment;
import unnamed.FormulaUtil;
import unnamed.FunctionWizardDialog;
import unnamed.InputHelper;
import unnamed.ParserSettings;
import unnamed.PrintCache;
import unnamed.Ptg;
import unnamed.ReferenceColors;
import unnamed.SelectableSpan;
import unnamed.SelectionState;
import unnamed.Sheet;
import unnamed.SheetAccess;
import unnamed.SheetBook;
import unnamed.StringLiteralSpan;

public final class FormulaBar implements ActivityController.OrientationListener, SpecialFrameLayout.SoftKeyboardListener {

    /**
     * Matches an unquoted sheet name followed by '!' at the very end of the text before a
     * reference, with the name in group 1. The first character may be '_' or any character that is
     * neither punctuation nor a digit; later characters may also be digits. Because find() scans
     * forward, a prefix ending in "+Data2!" yields "Data2", and one ending in "3x!" skips the
     * digit and yields "x".
     */
    private static final Pattern unquotedSheetPattern = Pattern.compile("([_[[^\\p{Punct}]&&[^0-9]&&[^\\+\\-\\*/=]]][_[^\\p{Punct}]]*)!$");
    /**
     * Matches a sheet name in single quotes followed by '!' at the end, with group 1 holding the
     * name without its quotes. The name may not contain ^ : \ / ? [ or ], and it may not begin or
     * end with a quote, though quotes may appear inside it. For "+'My Sheet'!" group 1 is "My
     * Sheet" and starts just after the opening quote.
     */
    private static final Pattern quotedSheetPattern = Pattern.compile("'([^'\\^\\:\\\\/\\?\\[\\]][^\\^\\:\\\\/\\?\\[\\]]*[^'\\^\\:\\\\/\\?\\[\\]]?)'!$");
    /**
     * Static, so every instance shares it. showKeyboard and the toggle set it true, and
     * hideKeyboard and the toggle set it false. The touch listener, canShowSuggestions, the Back
     * key rule and onSoftKeyboardVisibility read it to decide which keyboard is in use.
     */
    public static boolean customKeyboardVisible = false;
    /**
     * setupKeyboard builds these layouts as needed: the Symbols pair for orientation value 2 and
     * the Lower pair for the others. Each pair has a base layout and a shifted partner.
     * currentKeyboard names the layout on keyboardView after setupKeyboard, after a shift press
     * and after switchToBaseKeyboard.
     */
    private Keyboard keyboardLower;
    private Keyboard keyboardLowerShifted;
    private Keyboard keyboardSymbols;
    private Keyboard keyboardSymbolsShifted;
    private Keyboard currentKeyboard;
    private FormulaCallback callback;
    private CustomDialog functionDialog;
    /**
     * Text kept for redo. The undo listener stores the current Editable here before it installs
     * originalText, and the redo listener puts this object back into the EditText.
     */
    private Editable savedText;
    /**
     * Cell input text as it was when the editor opened. It is empty when the cell is hidden on a
     * protected sheet, and undo restores whatever is held here.
     */
    private String originalText;
    /**
     * Names the last parse could not resolve, filled when parseFormulaState reaches state 2.
     * Message 3 joins them into the hint text.
     */
    private Set<String> referencedNames;
    /**
     * editRow, editCol and editSheet identify the cell under edit. openEditor sets them, and every
     * commit passes them to the listener. editSheet is also the sheet that unprefixed references
     * are tied to.
     */
    int editRow;
    int editCol;
    int editSheet;
    private CellEditListener listener;
    /**
     * Event that the shifted custom commit key dispatches. It carries flag 65536, and the key
     * listener takes its commit branch only when that flag is clear, so dispatching this event
     * does not commit. It falls through to the EditText's own handling.
     */
    private KeyEvent enterKeyEvent = KeyEvent.changeFlags(new KeyEvent(0, 66), 65536);
    /**
     * True while the confirm button carries the undo listener and false while it carries redo;
     * only setUndoMode changes it.
     */
    private boolean undoEnabled = true;
    ArrayAdapter<String> suggestionAdapter = null;
    LinearLayout suggestionLayout = null;
    DropDownListView suggestionList = null;
    public PopupWindow suggestionPopup = null;
    /**
     * suggestionStart and suggestionEnd bound the word being completed, as full-text indices set
     * by updateSuggestions; -1 means none was set. A suggestion click replaces exactly this range,
     * and only when start is below end.
     */
    int suggestionStart = -1;
    int suggestionEnd = -1;
    /**
     * While true, updateSuggestions opens no popup. A suggestion click sets it, and
     * dismissSuggestions clears it.
     */
    boolean suggestionSuppressed = false;
    private boolean suggestionWasShowing = false;
    PopupWindow tooltipPopup = null;
    private LinearLayout tooltipLayout = null;
    TextView tooltipText = null;
    /**
     * Index of the '(' the tooltip describes, or -1. updateTooltip sets it, while dismissTooltip
     * and the undo and redo listeners clear it. getArgumentIndex and the popup placement code read
     * it.
     */
    private int openParenPos = -1;
    /**
     * openEditor refuses the first open when the app reports a free version without the "pay_s"
     * purchase. It does this once per instance, because it clears this flag when it refuses.
     */
    private boolean firstPayCheck = true;
    /**
     * True when the cell opened with no text. Together with keepKeyboardOpen it decides which
     * keyboard a first open shows.
     */
    boolean emptyInitialText = false;
    /**
     * When true, an empty cell opens on its first show with the custom keyboard hidden. While the
     * open cell is empty, the toggle button stores the user's last choice here: true after
     * switching to the system keyboard and false after switching to the custom one.
     */
    private boolean keepKeyboardOpen = true;
    /**
     * Set by openEditorWith. When true, openEditor spans the given text, shows the custom keyboard
     * and then clears this flag.
     */
    private boolean showKeyboardOnLoad = false;
    /**
     * Becomes true on any touch or text change. Until then openEditor selects all text with the
     * cursor hidden, insertFunction clears the text before inserting, and insertReference inserts
     * nothing.
     */
    private boolean userEdited = false;
    /**
     * True when the editor opened with given text. In that state the arrow keys commit through
     * commitAndRun and are then replayed to the activity.
     */
    private boolean functionEditing = false;
    /**
     * Result of the last setSoftInputShowOnFocus call, so true means that reflective call
     * succeeded.
     */
    private boolean softInputToggled = false;
    /**
     * True once the text has changed since the editor opened, either through the watcher or
     * because the editor opened with given text. While it is false, undo only shows the "nothing
     * to undo" tip.
     */
    private boolean textChangedByUser = false;
    /**
     * openEditor picks the starting keyboard only while this is true. It clears the flag
     * afterwards, and hide sets it again.
     */
    private boolean firstShow = true;
    /**
     * keyboardRestorePending, together with the three saved flags, records the toolbar, panel and
     * ribbon state that adjustLayoutForKeyboard hid. The next call with another orientation uses
     * these to restore them once.
     */
    private boolean keyboardRestorePending = false;
    private boolean savedToolbarVisible = true;
    private boolean savedPanelVisible = true;
    private boolean savedRibbonShowing = true;
    /**
     * Marks the edit as user-driven on every touch. When the custom keyboard is up and the
     * reflective soft-input call failed, a finger lift cancels any long press. Every path returns
     * false, so the EditText still handles the touch itself.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            FormulaBar.this.userEdited = true;
            if (!FormulaBar.this.softInputToggled && FormulaBar.customKeyboardVisible) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        FormulaBar.this.editText.cancelLongPress();
                        return false;
                    default:
                        return false;
                }
            }
            return false;
        }
    };
    /**
     * Undo restores originalText. When nothing has changed since open, it only shows a tip above
     * the confirm button. Otherwise it keeps the typed text for redo, reloads the original text
     * with fresh spans and switches the button to redo.
     */
    private View.OnClickListener undoClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            AnalyticsLogger.logEvent("et_customKey_undo");
            if (!FormulaBar.this.textChangedByUser) {
                int[] location = new int[2];
                FormulaBar.this.confirmButton.getLocationOnScreen(location);
                FloatingTip.show(R.string.et_formula_nothing_to_undo, 0, location[0] + FormulaBar.this.confirmButton.getWidth() / 2, location[1] - FormulaBar.this.confirmButton.getHeight() * 2);
            } else {
                // The Editable is kept by reference. setFormulaText below installs a new one
                // through setText, so this object still holds the typed text for redo.
                FormulaBar.this.savedText = FormulaBar.this.editText.getText();
                FormulaBar.this.openParenPos = -1;
                int selEnd = FormulaBar.this.editText.getSelectionEnd();
                int selStart = FormulaBar.this.editText.getSelectionStart();

                // When the selection is exactly the shared selected reference span, that span is
                // deselected and the static selectedSpan is cleared before the text is swapped
                // out.
                if (CellReferenceSpan.selectedSpan != null && selStart == FormulaBar.this.savedText.getSpanStart(CellReferenceSpan.selectedSpan) && selEnd == FormulaBar.this.savedText.getSpanEnd(CellReferenceSpan.selectedSpan)) {
                    if (CellReferenceSpan.selectedSpan.isSelected()) {
                        CellReferenceSpan.selectedSpan.setSelected(false, FormulaBar.this.editText);
                    }
                    CellReferenceSpan.selectedSpan = null;
                }

                // Collapses the saved Editable's selection to its end, so the selection the span
                // held is not carried over to redo.
                Selection.setSelection(FormulaBar.this.savedText, selEnd);

                // Reloading through setFormulaText rebuilds reference spans for the original text
                // and notifies the callback when it is a formula.
                FormulaBar.this.setFormulaText(FormulaBar.this.originalText);

                FormulaBar.this.editText.setSelection(FormulaBar.this.originalText.length());
                FormulaBar.this.setUndoMode(false);
                int[] location = new int[2];
                FormulaBar.this.confirmButton.getLocationOnScreen(location);
                FloatingTip.show(R.string.et_formula_undone, 0, location[0] + FormulaBar.this.confirmButton.getWidth() / 2, location[1] - FormulaBar.this.confirmButton.getHeight() * 2);
                // Every span in the new text that is still marked selected is deselected, and the
                // shared selectedSpan is cleared, so nothing stays selected after undo.
                Spannable spannable = FormulaBar.this.editText.getText();
                for (SelectableSpan selectableSpan : spannable.getSpans(0, spannable.length(), SelectableSpan.class)) {
                    if (selectableSpan.isSelected()) {
                        selectableSpan.setSelected(false, FormulaBar.this.editText);
                    }
                }
                CellReferenceSpan.selectedSpan = null;
                PrintCache.getInstance().refresh();
            }
        }
    };
    /**
     * Redo puts savedText back with the caret at its end, returns the button to undo mode, and
     * clears every span selection in the same way undo does.
     */
    private View.OnClickListener redoClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            AnalyticsLogger.logEvent("et_customKey_undo");
            FormulaBar.this.openParenPos = -1;
            FormulaBar.this.editText.setText(FormulaBar.this.savedText);
            FormulaBar.this.editText.setSelection(FormulaBar.this.editText.getText().length());
            FormulaBar.this.setUndoMode(true);
            int[] location = new int[2];
            FormulaBar.this.confirmButton.getLocationOnScreen(location);
            FloatingTip.show(R.string.et_formula_redone, 0, location[0] + FormulaBar.this.confirmButton.getWidth() / 2, location[1] - FormulaBar.this.confirmButton.getHeight() * 2);
            Spannable spannable = FormulaBar.this.editText.getText();
            for (SelectableSpan selectableSpan : spannable.getSpans(0, spannable.length(), SelectableSpan.class)) {
                if (selectableSpan.isSelected()) {
                    selectableSpan.setSelected(false, FormulaBar.this.editText);
                }
            }
            CellReferenceSpan.selectedSpan = null;
            PrintCache.getInstance().refresh();
        }
    };
    /**
     * The function button commits the cell. The runnable passed with the commit moves to the next
     * column and reopens the editor on the cell that is active there.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            FormulaBar.this.commitWith(new Runnable() {
                @Override
                public final void run() {
                    ActivityRef.activity.getSelectionController().moveToNextColumn(true);
                    FormulaBar.this.openFormula(null);
                    AnalyticsLogger.logEvent("et_customKey_input_tab");
                }
            });
        }
    };
    /**
     * Swaps between the custom keyboard and the system keyboard. Hiding the custom one goes
     * through hideKeyboard, which then asks the system input to show. Showing it first asks the
     * system input to hide, requests a relayout, and shows the custom keyboard 100 ms later. While
     * the open cell is empty, the choice is remembered in keepKeyboardOpen.
     */
    private View.OnClickListener keyboardToggleListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            FormulaBar.this.dismissAllPopups();
            if (FormulaBar.this.keyboardContainer.getVisibility() == View.VISIBLE) {
                FormulaBar.customKeyboardVisible = false;
                FormulaBar.this.hideKeyboard();
                if (FormulaBar.this.emptyInitialText) {
                    FormulaBar.this.keepKeyboardOpen = true;
                }
                FormulaBar.this.editText.requestFocus();
                AnalyticsLogger.logEvent("et_keyboard_system");
            } else {
                FormulaBar.customKeyboardVisible = true;
                FormulaBar.this.inputMethodManager.hideSoftInputFromWindow(FormulaBar.this.editText.getWindowToken(), 0);
                FormulaBar.this.layoutRefreshRunnable.run();
                FormulaBar.this.rootView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        FormulaBar.this.showKeyboard();
                    }
                }, 100L);
                if (FormulaBar.this.emptyInitialText) {
                    FormulaBar.this.keepKeyboardOpen = false;
                }
                AnalyticsLogger.logEvent("et_keyboard_custom");
            }
            // Both directions end by scheduling updateSuggestions after a short delay, so popups
            // are repositioned for the new keyboard.
            FormulaBar.this.scheduleLayoutRefresh();
        }
    };
    EditWatcher editWatcher = new EditWatcher();
    /**
     * This Handler has no Looper argument, so it is bound to the thread that builds FormulaBar.
     * Message 1 dismisses the error dialog if it is showing, 2 rebuilds the keyboard for the
     * orientation in arg1, 3 slides the names hint in, and 4 slides it out.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (FormulaBar.this.functionDialog.isShowing()) {
                        FormulaBar.this.functionDialog.dismiss();
                    }
                    return;
                case 2:
                    FormulaBar.this.setupKeyboard(message.arg1);
                    return;
                case 3:
                    // Message 3 acts only while the hint is not visible, so repeated 3s do not
                    // restart the slide. Names such as rate and tax are joined as "rate, tax" into
                    // the formatted hint string.
                    if (FormulaBar.this.hintView.getVisibility() != View.VISIBLE) {
                        if (FormulaBar.this.referencedNames != null) {
                            StringBuilder names = new StringBuilder();
                            Iterator<String> iterator = FormulaBar.this.referencedNames.iterator();
                            while (iterator.hasNext()) {
                                names.append(iterator.next());
                                if (iterator.hasNext()) {
                                    names.append(", ");
                                }
                            }
                            String hint = String.format(FormulaBar.this.rootView.getContext().getString(R.string.et_formula_names_hint), names.toString());
                            FormulaBar.this.hintView.setText(hint);
                        }
                        // The slide starts one hint height below the hint's place. Visibility
                        // turns VISIBLE when the animation starts, so the hint appears with the
                        // slide rather than before it.
                        int height = FormulaBar.this.hintView.getHeight();
                        Animation slideIn = new TranslateAnimation(0.0f, 0.0f, (float) height, 0.0f);
                        slideIn.setDuration(100);
                        slideIn.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public final void onAnimationStart(Animation animation) {
                                FormulaBar.this.hintView.setVisibility(View.VISIBLE);
                            }
                        });
                        FormulaBar.this.hintView.startAnimation(slideIn);
                    }
                    return;
                case 4:
                    // Message 4 is the reverse slide. The hint becomes GONE only when the
                    // animation ends, so it stays visible while it moves out.
                    if (FormulaBar.this.hintView.getVisibility() == View.VISIBLE) {
                        int height = FormulaBar.this.hintView.getHeight();
                        Animation slideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) height);
                        slideOut.setDuration(100);
                        slideOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                FormulaBar.this.hintView.setVisibility(View.GONE);
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public final void onAnimationStart(Animation animation) {
                            }
                        });
                        FormulaBar.this.hintView.startAnimation(slideOut);
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Asks the input method to show for the EditText and then schedules a delayed relayout.
     * hideKeyboard and finishEditing post this runnable.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public final void run() {
            FormulaBar.this.inputMethodManager.showSoftInput(FormulaBar.this.editText, 0);
            FormulaBar.this.layoutRefreshRunnable.run();
        }
    };
    /**
     * Requests a layout pass of the bar 500 ms after it runs. Both commitWith and the keyboard
     * toggle use it after they change keyboards.
     */
    private Runnable layoutRefreshRunnable = new Runnable() {
        @Override
        public final void run() {
            FormulaBar.this.rootView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    FormulaBar.this.rootView.requestLayout();
                }
            }, 500);
        }
    };
    /**
     * Handler on a background thread, created on first use by ensureKeySender. It injects text or
     * keys through Instrumentation for sendInput.
     */
    private Handler keySender = null;
    /**
     * Attached across the whole text, so it sees caret moves as span changes. A change to the
     * selection start or end dismisses suggestions. Every change reaches updateTooltip, which acts
     * only on the selection spans.
     */
    private SpanWatcher spanWatcher = new SpanWatcher() {
        @Override
        public final void onSpanAdded(Spannable spannable, Object span, int start, int end) {
            Log.d("spanWatcher", "onSpanAdded");
        }

        @Override
        public final void onSpanChanged(Spannable spannable, Object span, int oldStart, int oldEnd, int newStart, int newEnd) {
            if (span == Selection.SELECTION_START || span == Selection.SELECTION_END) {
                FormulaBar.this.dismissSuggestions();
            }
            FormulaBar.this.updateTooltip(span, newStart, newEnd);
        }

        @Override
        public final void onSpanRemoved(Spannable spannable, Object span, int start, int end) {
            Log.d("spanWatcher", "onSpanRemoved");
        }
    };
    InputMethodManager inputMethodManager;
    private View rootView;
    private View keyboardContainer;
    public EditText editText;
    private KeyboardView keyboardView;
    private Button keyboardToggleButton;
    private ImageView confirmButton;
    private Button functionButton;
    TextView hintView;
    public FunctionWizardDialog functionWizard;

    /**
     * Binds the views, wires every listener, builds the suggestion list and tooltip popup, and
     * builds the starting keyboard for the current orientation. keyboardRoot holds the custom
     * KeyboardView, and rootView holds the EditText and its buttons. The keyboard view's context
     * is cast to ActivityController for the function wizard, so it must be one.
     */
    public FormulaBar(View keyboardRoot, LinearLayout rootView) {
        Context context = keyboardRoot.getContext();
        this.inputMethodManager = (InputMethodManager) context.getSystemService("input_method");

        this.rootView = rootView;
        this.keyboardContainer = keyboardRoot;

        // All four focus directions point back to the EditText itself, so directional navigation
        // cannot move focus out of it.
        this.editText = (EditText) rootView.findViewById(R.id.documents_officetool_item_btn);
        this.editText.setNextFocusDownId(R.id.documents_officetool_item_btn);
        this.editText.setNextFocusUpId(R.id.documents_officetool_item_btn);
        this.editText.setNextFocusLeftId(R.id.documents_officetool_item_btn);
        this.editText.setNextFocusRightId(R.id.documents_officetool_item_btn);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.editText.setImeOptions(this.editText.getImeOptions() | 33554432);
        }
        this.editText.setImeOptions(this.editText.getImeOptions() | 6);
        // The keyboard view is found as a DigitKeyboardView and held as a plain KeyboardView.
        this.keyboardView = (DigitKeyboardView) keyboardRoot.findViewById(R.id.et_autofilter_custom_dialog_radio1);
        this.keyboardToggleButton = (Button) rootView.findViewById(R.id.documents_officetool_item_description);
        this.confirmButton = (ImageView) rootView.findViewById(R.id.confirm_button);
        this.functionButton = (Button) rootView.findViewById(R.id.function_button);
        this.functionButton.setOnClickListener(this.tabClickListener);
        this.keyboardToggleButton.setOnClickListener(this.keyboardToggleListener);
        this.hintView = (TextView) rootView.findViewById(R.id.documents_officetool_item_label);

        if (InputHelper.getScreenSize(this.keyboardView.getContext()) > 2) {
            this.hintView.setMinHeight(DisplayUtil.dipToPixel(30));
        }

        // The confirm button starts with the undo listener and is not activated.
        setUndoMode(true);

        this.functionWizard = new FunctionWizardDialog((ActivityController) this.keyboardView.getContext());
        // Builds the keyboard for the starting orientation and schedules the first
        // updateSuggestions run.
        onOrientationChanged(context.getResources().getConfiguration().orientation);

        this.suggestionLayout = (LinearLayout) LayoutInflater.from(this.keyboardView.getContext()).inflate(2130903131, null);
        this.suggestionList = (DropDownListView) this.suggestionLayout.findViewById(R.id.divider);
        this.suggestionList.setFocusable(true);
        this.suggestionList.setFocusableInTouchMode(true);
        this.suggestionList.setBackgroundResource(R.drawable.et_formula_suggestion_bg);
        // Function names come from a resource array and are reversed before they feed the adapter.
        // With the list later set to stack from the bottom, the first names of the array end up at
        // the bottom, nearest the text.
        List<String> functionList = Arrays.asList(this.editText.getContext().getResources().getStringArray(R.array.et_function_name_list_all));
        Collections.reverse(functionList);
        this.suggestionAdapter = new ArrayAdapter<String>(this.keyboardView.getContext(), 2130903130, R.id.dragviewgroup, functionList) {
        };
        this.suggestionList.setAdapter(this.suggestionAdapter);
        // Losing focus closes both the tooltip and the suggestion popup.
        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    FormulaBar.this.dismissAllPopups();
                }
            }
        });
        this.tooltipLayout = (LinearLayout) LayoutInflater.from(this.keyboardView.getContext()).inflate(2130903129, null);
        this.tooltipText = (TextView) this.tooltipLayout.findViewById(R.id.roaming_record_list_view);
        this.tooltipPopup = new PopupWindow(this.tooltipLayout, -2, -2);
        this.keyboardView.setEnabled(true);
        this.keyboardView.setPreviewEnabled(false);
        // The input method's Done action commits, moves the selection down one row, and reopens
        // the editor on the new active cell.
        this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    FormulaBar.this.commitWith(new Runnable() {
                        @Override
                        public final void run() {
                            ActivityRef.activity.getSelectionController().moveToNextRow();
                            FormulaBar.this.openFormula(null);
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        this.editText.setMovementMethod(FormulaMovementMethod.getInstance());
        this.editText.setOnTouchListener(this.touchListener);
        // Handles keys from hardware and from dispatched events. Every key-up is consumed except
        // codes 59 and 60. A key-down is matched in this order: commit key without flag 65536,
        // search and menu (swallowed), Tab (commit and move right), arrows (commit and replay when
        // functionEditing), Delete on a bare caret after a reference (select it), then Back with
        // the custom keyboard up. Anything else shows the cursor and returns false, so the
        // EditText handles it.
        this.editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public final boolean onKey(View view, final int keyCode, final KeyEvent keyEvent) {
                boolean handled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode != 59 && keyCode != 60) {
                        handled = true;
                    }
                    return handled;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER && (keyEvent.getFlags() & 65536) == 0) {
                    FormulaBar.this.commitWith(new Runnable() {
                        @Override
                        public final void run() {
                            ActivityRef.activity.getSelectionController().moveToNextRow();
                            FormulaBar.this.openFormula(null);
                        }
                    });
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_TAB) {
                        FormulaBar.this.commitWith(new Runnable() {
                            @Override
                            public final void run() {
                                ActivityRef.activity.getSelectionController().moveToNextColumn(true);
                                FormulaBar.this.openFormula(null);
                            }
                        });
                        return true;
                    } else if (FormulaBar.this.functionEditing && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                        // commitAndRun switches the mode to 0 before the listener runs this
                        // runnable, so the activity receives the arrow key as grid navigation.
                        FormulaBar.this.commitAndRun(new Runnable() {
                            @Override
                            public final void run() {
                                ActivityRef.activity.onKeyDown(keyCode, keyEvent);
                            }
                        });
                        return true;
                    } else {
                        int selectionStart = FormulaBar.this.editText.getSelectionStart();
                        int selectionEnd = FormulaBar.this.editText.getSelectionEnd();
                        Editable text = FormulaBar.this.editText.getText();

                        // A first Delete on a bare caret just after a reference selects the whole
                        // reference and hides the cursor instead of deleting a character. In
                        // "=A1+B2" with the caret at 6, the span of B2 at 4 to 6 ends at the
                        // caret, so 4 to 6 is selected. A second Delete then finds a range
                        // selection, skips this rule, and default handling removes the range.
                        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && selectionStart == selectionEnd) {
                            for (CellReferenceSpan referenceSpan : text.getSpans(selectionStart, selectionEnd, CellReferenceSpan.class)) {
                                if (text.getSpanEnd(referenceSpan) == selectionEnd) {
                                    referenceSpan.setSelected(true, FormulaBar.this.editText, true);
                                    Selection.setSelection(text, text.getSpanStart(referenceSpan), text.getSpanEnd(referenceSpan));
                                    FormulaBar.this.editText.setCursorVisible(false);
                                    PrintCache.getInstance().refresh();
                                    return true;
                                }
                            }
                        }
                        // Back acts here only while the custom keyboard is chosen and its
                        // container is visible. On a bare caret it calls finishEditing, which ends
                        // the edit without handing text to the listener. With a range, a selected
                        // reference in that range is deselected and the caret is put after it.
                        if (!(keyCode != KeyEvent.KEYCODE_BACK || !FormulaBar.customKeyboardVisible || FormulaBar.this.keyboardContainer.getVisibility() != View.VISIBLE)) {
                            if (selectionStart == selectionEnd) {
                                FormulaBar.this.finishEditing();
                                return true;
                            }
                            for (CellReferenceSpan referenceSpan : text.getSpans(selectionStart, selectionEnd, CellReferenceSpan.class)) {
                                if (referenceSpan.isSelected()) {
                                    referenceSpan.setSelected(false, null);
                                    Selection.setSelection(text, text.getSpanEnd(referenceSpan), text.getSpanEnd(referenceSpan));
                                    FormulaBar.this.editText.setCursorVisible(true);
                                    PrintCache.getInstance().refresh();
                                    return true;
                                }
                            }
                        }
                        FormulaBar.this.editText.setCursorVisible(true);
                        return false;
                    }
                }
            }
        });
        // Custom key codes work as follows: -13 cycles shift, -12 inserts the currency string, -11
        // and -5 dispatch key events 61 and 67 (logged as tab and delete) through the key listener
        // above, -10 opens the function wizard, -3 hides the keyboard, and 10 commits and moves
        // down. Any other code is typed as that character and replaces the selection.
        this.keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public final void swipeUp() {
            }

            @Override
            public final void swipeRight() {
            }

            @Override
            public final void swipeLeft() {
            }

            @Override
            public final void swipeDown() {
            }

            @Override
            public final void onText(CharSequence charSequence) {
            }

            @Override
            public final void onRelease(int primaryCode) {
            }

            @Override
            public final void onPress(int primaryCode) {
            }

            @Override
            public final void onKey(int primaryCode, int[] keyCodes) {
                String symbol;
                Editable text = FormulaBar.this.editText.getText();
                int selectionStart = FormulaBar.this.editText.getSelectionStart();
                int selectionEnd = FormulaBar.this.editText.getSelectionEnd();
                switch (primaryCode) {
                    case -13:
                        AnalyticsLogger.logEvent("et_customKey_shift");
                        // Shift flips each base layout to its shifted partner and back. On any
                        // layout outside the four known ones it does nothing.
                        if (FormulaBar.this.currentKeyboard == FormulaBar.this.keyboardLower) {
                            FormulaBar.this.keyboardView.setKeyboard(FormulaBar.this.keyboardLowerShifted);
                            FormulaBar.this.currentKeyboard = FormulaBar.this.keyboardLowerShifted;
                        } else if (FormulaBar.this.currentKeyboard == FormulaBar.this.keyboardLowerShifted) {
                            FormulaBar.this.keyboardView.setKeyboard(FormulaBar.this.keyboardLower);
                            FormulaBar.this.currentKeyboard = FormulaBar.this.keyboardLower;
                        } else if (FormulaBar.this.currentKeyboard == FormulaBar.this.keyboardSymbols) {
                            FormulaBar.this.keyboardView.setKeyboard(FormulaBar.this.keyboardSymbolsShifted);
                            FormulaBar.this.currentKeyboard = FormulaBar.this.keyboardSymbolsShifted;
                        } else if (FormulaBar.this.currentKeyboard != FormulaBar.this.keyboardSymbolsShifted) {
                            return;
                        } else {
                            FormulaBar.this.keyboardView.setKeyboard(FormulaBar.this.keyboardSymbols);
                            FormulaBar.this.currentKeyboard = FormulaBar.this.keyboardSymbols;
                        }
                        // Unshifting returns here. Only a change onto a shifted layout goes on to
                        // mark that layout's shift key.
                        if (FormulaBar.this.currentKeyboard != FormulaBar.this.keyboardSymbolsShifted && FormulaBar.this.currentKeyboard != FormulaBar.this.keyboardLowerShifted) {
                            return;
                        }
                        // Light up the shift key on the shifted layout
                        Iterator<Keyboard.Key> iterator = FormulaBar.this.currentKeyboard.getKeys().iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                Keyboard.Key key = iterator.next();
                                if (key.codes[0] == -13) {
                                    key.on = true;
                                    FormulaBar.this.keyboardView.invalidateAllKeys();
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                    case -12:
                        // Replaces the selection with the localized currency string and places the
                        // caret after it. With a selection of 3 to 5 and a one-character symbol,
                        // the text gets the symbol at 3 and the caret lands at 4.
                        symbol = FormulaBar.this.keyboardView.getContext().getResources().getString(R.string.et_formula_currency_symbol);
                        text.replace(selectionStart, selectionEnd, symbol);
                        Selection.setSelection(text, symbol.length() + selectionStart);
                        FormulaBar.this.editText.setCursorVisible(true);
                        AnalyticsLogger.logEvent("et_customKey_$");
                        return;
                    case -11:
                        FormulaBar.this.editText.dispatchKeyEvent(new KeyEvent(0, 61));
                        AnalyticsLogger.logEvent("et_customKey_tab");
                        return;
                    case -10:
                        FormulaBar.this.functionWizard.show();
                        AnalyticsLogger.trackPageView(".fx");
                        AnalyticsLogger.logEvent("et_customKey_f(x)");
                        return;
                    case -5:
                        // The dispatched event goes through the key listener, so the rule that
                        // selects a reference on Delete also applies to this key. Empty text
                        // dispatches nothing.
                        if (text != null && text.length() > 0) {
                            FormulaBar.this.editText.dispatchKeyEvent(new KeyEvent(0, 67));
                        }
                        AnalyticsLogger.logEvent("et_customKey_delete");
                        return;
                    case -3:
                        FormulaBar.this.hideKeyboard();
                        return;
                    case 10:
                        // With shift on, enterKeyEvent is dispatched, which the key listener does
                        // not treat as a commit. Otherwise the key commits and moves down a row,
                        // like the Done action.
                        if (FormulaBar.this.currentKeyboard.isShifted()) {
                            FormulaBar.this.editText.dispatchKeyEvent(FormulaBar.this.enterKeyEvent);
                            AnalyticsLogger.logEvent("et_customKey_shiftAndEnter");
                            return;
                        }
                        FormulaBar.this.commitWith(new Runnable() {
                            @Override
                            public final void run() {
                                ActivityRef.activity.getSelectionController().moveToNextRow();
                                FormulaBar.this.openFormula(null);
                                AnalyticsLogger.logEvent("et_customKey_enter");
                            }
                        });
                        return;
                    default:
                        if ((selectionStart < 0 ? 0 : selectionStart) > text.length()) {
                            text.length();
                        }
                        // The code is inserted as a single char, so the caret always advances by
                        // exactly one from the selection start. The operator, comma, '=' and point
                        // codes are logged under their own event names.
                        text.replace(selectionStart, selectionEnd, Character.toString((char) primaryCode));
                        Selection.setSelection(text, selectionStart + 1);
                        FormulaBar.this.editText.setCursorVisible(true);
                        if (primaryCode == 43) {
                            AnalyticsLogger.logEvent("et_customKey_+");
                            return;
                        } else if (primaryCode == 45) {
                            AnalyticsLogger.logEvent("et_customKey_-");
                            return;
                        } else if (primaryCode == 42) {
                            AnalyticsLogger.logEvent("et_customKey_*");
                            return;
                        } else if (primaryCode == 47) {
                            AnalyticsLogger.logEvent("et_customKey_/");
                            return;
                        } else if (primaryCode == 37) {
                            AnalyticsLogger.logEvent("et_customKey_%");
                            return;
                        } else if (primaryCode == 44) {
                            AnalyticsLogger.logEvent("et_customKey_comma");
                            return;
                        } else if (primaryCode == 61) {
                            AnalyticsLogger.logEvent("et_customKey_=");
                            return;
                        } else if (primaryCode == 46) {
                            AnalyticsLogger.logEvent("et_customKey_point");
                            return;
                        } else {
                            return;
                        }
                }
            }
        });
    }

    /**
     * Tokenizes text that starts with '=' and attaches a span per token: a CellReferenceSpan for
     * each reference and a StringLiteralSpan for each string. Other text is left untouched. A
     * reference preceded by '!' takes its sheet name from the gap between the previous token and
     * itself, and it is spanned only if that name resolves to a sheet. A bare reference is tied to
     * editSheet. Token offsets are used directly as builder indices, counting the leading '='.
     */
    private void applyFormulaSpans(SpannableStringBuilder builder) {
        if (builder.toString().startsWith("=")) {
            List<FormulaSegment> segments = FormulaLexer.tokenize(builder.toString());
            // The SpanWatcher is attached over the whole builder with flag 18, so caret moves on
            // this text reach the tooltip logic.
            builder.setSpan(this.spanWatcher, 0, builder.length(), 18);
            int previousEnd = 0;
            for (FormulaSegment segment : segments) {
                // Token type 1 is read with asReference and type 2 with asString, so these are the
                // reference and string-literal cases; other token types get no span.
                if (segment.token.type == 1) {
                    // A '!' just before the reference means it names a sheet. In that case the
                    // sheet-prefixed span below replaces the plain one.
                    if (builder.charAt(segment.offset - 1) == '!') {
                        int sheetIndex = -1;
                        // The prefix covers the text between the end of the previous token and
                        // this reference, so it ends with '!'. For example, a gap of "+'My
                        // Sheet'!" is matched against the quoted pattern.
                        String prefix = builder.subSequence(previousEnd, segment.offset).toString();
                        FormulaRef sheetRef;
                        // A prefix containing '[' or ']' gets no sheet lookup. The reference after
                        // it then gets no span at all, because the plain-reference branch is not
                        // reached.
                        if (!prefix.contains("[") && !prefix.contains("]")) {
                            boolean quoted;
                            Matcher matcher;
                            // A quote just before the '!' selects the quoted pattern, and anything
                            // else selects the unquoted one. The matched flag is kept so the span
                            // can start on the opening quote.
                            if (prefix.charAt(prefix.length() - 2) == '\'') {
                                quoted = true;
                                matcher = quotedSheetPattern.matcher(prefix);
                            } else {
                                quoted = false;
                                matcher = unquotedSheetPattern.matcher(prefix);
                            }
                            if (matcher.find()) {
                                sheetRef = new FormulaRef();
                                sheetRef.text.append(matcher.group(1));
                                sheetRef.quoted = quoted;
                                // start is group 1's index inside the prefix. For "+'My Sheet'!"
                                // it is 2, getAdjustedStart makes it 1, and adding a previousEnd
                                // of 3 puts the span start at 4, on the opening quote in the
                                // builder.
                                sheetRef.start = matcher.start(1);
                            } else {
                                sheetRef = null;
                            }
                        } else {
                            sheetRef = null;
                        }
                        if (sheetRef != null) {
                            // The span is added below only when this lookup gives an index other
                            // than -1. A name that does not match or does not resolve leaves the
                            // reference unspanned.
                            sheetIndex = currentSheet().findSheetIndex(sheetRef.text.toString());
                        }
                        if (sheetIndex != -1) {
                            // The span runs from the start of the sheet prefix to the end of the
                            // reference. It records the full prefixed text and the bare reference
                            // text. It passes true in the position where insertReference passes
                            // whether the reference's sheet differs from editSheet.
                            builder.setSpan(new CellReferenceSpan(segment.token.asReference().range, sheetIndex, true,
                                    builder.subSequence(sheetRef.getAdjustedStart() + previousEnd, segment.offset + segment.length).toString(),
                                    builder.subSequence(segment.offset, segment.offset + segment.length).toString()),
                                    sheetRef.getAdjustedStart() + previousEnd, segment.offset + segment.length, 33);
                        }
                    } else {
                        // A bare reference gets a span over just its own characters, tied to
                        // editSheet and passed false in that same position.
                        builder.setSpan(new CellReferenceSpan(segment.token.asReference().range, this.editSheet, false, builder.subSequence(segment.offset, segment.offset + segment.length).toString()), segment.offset, segment.offset + segment.length, 33);
                    }
                } else if (segment.token.type == 2) {
                    String literal = segment.token.asString().value;
                    // The literal span covers the value plus two characters for its quotes. A
                    // value "ab" at offset 5 is spanned from 5 to 9.
                    builder.setSpan(new StringLiteralSpan(literal), segment.offset, (segment.offset + literal.length()) + 2, 33);
                }
                // previousEnd moves past every token, including unspanned ones, so each prefix
                // covers only the gap before the next token.
                previousEnd = segment.offset + segment.length;
            }
        }
    }

    /**
     * Opens the editor on a cell and returns whether it opened. It runs only in modes 0, 1 and 3,
     * and only when the grid's edit state is not locked. It checks that the book is writable and
     * that the cell is unprotected, editable and holds a supported formula; each failure shows a
     * toast. Once the checks pass it switches to mode 1, loads either the given text or the cell's
     * text, picks a keyboard on the first show, and scrolls the cell into view 500 ms later.
     */
    private boolean openEditor(int row, int col, String initialText) {
        if (ActivityRef.getModeController().getMode() == 0 || ActivityRef.getModeController().getMode() == 1 || ActivityRef.getModeController().getMode() == 3) {
            // In mode 0, any pending grid selection or move is cancelled before the cell is
            // opened.
            if (ActivityRef.getModeController().getMode() == 0) {
                if (ActivityRef.activity.editorView.gridView.hasPendingSelection()) {
                    ActivityRef.activity.editorView.gridView.clearPendingSelection();
                }
                if (ActivityRef.activity.editorView.gridView.hasPendingMove()) {
                    ActivityRef.activity.editorView.gridView.clearPendingMove();
                }
            }
            if (EditLock.isLocked(ActivityRef.activity.editorView.gridView.editState.flags)) {
                return false;
            }
            dismissAllPopups();
            this.editRow = row;
            this.editCol = col;
            SheetBook book = null;
            Sheet sheet = null;
            boolean editable = false;
            // Any exception during these lookups counts as not editable and shows the same toast
            // as a read-only book. A null sheet fails without a toast.
            try {
                book = currentSheet();
                sheet = book.getSheet(book.getCursorPosition());
                if (!book.isWritable()) {
                    ToastHelper.show(R.string.et_book_cannot_edit, Toast.LENGTH_LONG);
                } else if (sheet == null) {
                    // nothing to edit
                } else if (sheet.getProtectedRanges().contains(this.editRow, this.editCol)) {
                    ToastHelper.show(R.string.et_cell_protected, Toast.LENGTH_LONG);
                } else if (!CellEditChecker.canEdit(sheet, this.editRow, this.editCol)) {
                    ToastHelper.show(R.string.et_cell_cannot_edit, Toast.LENGTH_LONG, 0);
                } else if (FormulaLexer.isUnsupportedFormula(sheet.getInputText(this.editRow, this.editCol))) {
                    ToastHelper.show(R.string.et_formula_unsupported, Toast.LENGTH_LONG);
                } else {
                    editable = true;
                }
            } catch (Exception e) {
                ToastHelper.show(R.string.et_book_cannot_edit, Toast.LENGTH_LONG);
            } finally {
                // When the open fails and the mode is not 0, finishEditing ends the edit in
                // progress, so a failed open does not leave the previous editor open.
                if (!editable && ActivityRef.getModeController().getMode() != 0) {
                    finishEditing();
                }
            }
            if (!editable) {
                return false;
            }
            // editSheet is the sheet shown at open time. commits pass it to the listener, and
            // every formula commit or finish makes it the shown sheet again.
            this.editRow = row;
            this.editCol = col;
            this.editSheet = book.getCursorPosition();
            if (this.firstPayCheck && OfficeApp.getInstance().isFreeVersion() && !OfficeApp.getInstance().hasPurchased("pay_s")) {
                this.firstPayCheck = false;
                return false;
            }
            // The watcher is detached while the text loads, so loading does not mark the text as
            // changed or touch the undo button. Each branch below sets textChangedByUser itself.
            ActivityRef.getModeController().setMode(1);
            this.editText.removeTextChangedListener(this.editWatcher);
            String cellText = sheet.getInputText(this.editRow, this.editCol);
            if (cellText == null) {
                cellText = "";
            }
            this.originalText = cellText;
            CellReferenceSpan.selectedSpan = null;
            boolean numericContent;
            // Given text is set as it is, and it is spanned only when showKeyboardOnLoad is true.
            // It counts as a change, so undo is offered at once. numericContent is true only when
            // the whole text parses as a double: "12.5" is numeric and "=1" is not.
            if (initialText != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder(initialText);
                if (this.showKeyboardOnLoad) {
                    applyFormulaSpans(builder);
                }
                this.editText.setText(builder);
                if (initialText.startsWith("=")) {
                    this.callback.onFormulaChanged();
                }
                try {
                    Double.parseDouble(initialText);
                    numericContent = true;
                } catch (Exception e) {
                    numericContent = false;
                }
                this.textChangedByUser = true;
            } else {
                // Otherwise the cell's own text is loaded through setFormulaText. Cell types 0, 2
                // and 3 count as numeric. A hidden cell on a protected sheet loads empty text, and
                // undo then restores empty text as well.
                this.emptyInitialText = cellText.length() == 0;
                int cellType = sheet.getCellType(this.editRow, this.editCol);
                if (cellType == 0 || cellType == 2 || cellType == 3) {
                    numericContent = true;
                } else {
                    numericContent = false;
                }
                CellFormat cellFormat = sheet.getCellFormat(row, col);
                if (sheet.getProtection().enabled && cellFormat.isHidden()) {
                    cellText = "";
                    this.originalText = "";
                }
                setFormulaText(cellText);
                this.textChangedByUser = false;
            }
            // The watcher is attached again to the Editable the EditText holds now, because
            // setText installed a new one.
            this.editText.getText().setSpan(this.spanWatcher, 0, this.editText.getText().length(), 18);
            // State 2, a formula with unresolved names, slides the names hint in; every other
            // state slides it out.
            if (getFormulaState() == 2) {
                this.uiHandler.sendEmptyMessage(3);
            } else {
                this.uiHandler.sendEmptyMessage(4);
            }
            if (initialText != null) {
                this.functionEditing = true;
                this.editText.setSelection(this.editText.getText().length());
            } else {
                this.functionEditing = false;
                this.editText.setSelection(this.editText.getText().length());
            }
            if (this.showKeyboardOnLoad) {
                this.firstShow = false;
                showKeyboard();
                this.showKeyboardOnLoad = false;
            }
            // On the first show since hide, an empty cell shows the custom keyboard unless
            // keepKeyboardOpen is true, a numeric cell shows it, and any other text hides it.
            if (this.firstShow) {
                if (this.emptyInitialText) {
                    if (!this.keepKeyboardOpen) {
                        showKeyboard();
                    } else {
                        hideKeyboard();
                    }
                } else if (numericContent) {
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
                this.firstShow = false;
            }
            // Before any user action, the whole text is selected with the cursor hidden, so the
            // first keystroke replaces it. After a touch or edit, or when the editor opened with
            // text, the caret stays at the end.
            if (this.userEdited || this.functionEditing) {
                this.editText.setCursorVisible(true);
                this.userEdited = true;
            } else {
                this.editText.setCursorVisible(false);
                this.editText.setSelection(0, this.editText.getText().length());
            }
            this.editText.addTextChangedListener(this.editWatcher);
            // 500 ms later the edited cell is scrolled to the centre, but only if it is not
            // already visible.
            final CellSelectionController controller = ActivityRef.activity.getSelectionController();
            final CellRange cellRange = new CellRange(this.editRow, this.editCol, this.editRow, this.editCol);
            this.rootView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (!controller.isRangeVisible(cellRange)) {
                        controller.scrollToRange(cellRange, CellSelectionController.Alignment.CENTER);
                    }
                }
            }, 500);
            return true;
        }
        return false;
    }

    /**
     * Returns the first book in the registry. Callers pick the sheet in use by the book's cursor
     * position.
     */
    private static SheetBook currentSheet() {
        return DocumentRegistry.getInstance().getBooks().getBook(0);
    }

    /**
     * Classifies the EditText's current text; see parseFormulaState for the values 0, 1 and 2.
     */
    private int getFormulaState() {
        return parseFormulaState(this.editText.getText().toString());
    }

    /**
     * Builds the parse-error dialog once and reuses it afterwards. Its OK button removes any
     * queued message 1, which would otherwise dismiss the dialog through uiHandler. The soft input
     * is hidden before the dialog shows.
     */
    private void showConfirmDialog() {
        if (this.functionDialog == null) {
            this.functionDialog = new CustomDialog(this.rootView.getContext());
            this.functionDialog.setTitleById(R.string.et_formula_error_title).setMessageById(R.string.et_formula_error_message).setIconById(R.drawable.et_function_dialog_icon).setPositiveButton(R.string.et_formula_error_ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    if (FormulaBar.this.uiHandler.hasMessages(1)) {
                        FormulaBar.this.uiHandler.removeMessages(1);
                    }
                }
            });
        }
        if (this.functionDialog != null) {
            InputHelper.hideSoftInput(this.editText);
            final int previousSoftInputMode = this.functionDialog.getWindow().getAttributes().softInputMode;
            // While shown, the dialog window uses SOFT_INPUT_ADJUST_RESIZE. The mode
            // read before the change is restored on dismiss.
            this.functionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.functionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    FormulaBar.this.functionDialog.getWindow().setSoftInputMode(previousSoftInputMode);
                }
            });
            this.functionDialog.show();
        }
    }

    /**
     * Runs updateSuggestions, which also refreshes the tooltip, after a delay: 1000 ms below
     * Honeycomb and 500 ms otherwise.
     */
    private void scheduleLayoutRefresh() {
        int delay;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            delay = 1000;
        } else {
            delay = 500;
        }
        this.rootView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                FormulaBar.this.updateSuggestions();
            }
        }, (long) delay);
    }

    /**
     * setupKeyboard also adjusts the toolbar and ribbon for the new orientation, and popups are
     * refreshed after the delay.
     */
    public final void onOrientationChanged(int orientation) {
        setupKeyboard(orientation);
        scheduleLayoutRefresh();
    }

    /**
     * Drops shift by putting a shifted layout's base partner on the view; a layout that is already
     * a base layout is left as it is.
     */
    private void switchToBaseKeyboard() {
        if (this.currentKeyboard == this.keyboardSymbolsShifted) {
            this.keyboardView.setKeyboard(this.keyboardSymbols);
            this.currentKeyboard = this.keyboardView.getKeyboard();
        } else if (this.currentKeyboard == this.keyboardLowerShifted) {
            this.keyboardView.setKeyboard(this.keyboardLower);
            this.currentKeyboard = this.keyboardView.getKeyboard();
        }
    }

    public final void setListener(CellEditListener listener) {
        this.listener = listener;
    }

    public final void setCallback(FormulaCallback formulaCallback) {
        this.callback = formulaCallback;
    }

    /**
     * Commits text to any given cell through the listener with no follow-up runnable. Unlike
     * commitWith, it makes no formula check and does not restore the sheet.
     */
    public final void notifyEdit(int row, int col, int sheet, String text) {
        if (this.listener != null) {
            this.listener.onCommit(row, col, sheet, text, null);
        }
    }

    /**
     * Creates a HandlerThread with priority 10 and a KeyEventHandler on its looper, on the first
     * call only.
     */
    private void ensureKeySender() {
        if (this.keySender == null) {
            HandlerThread handlerThread = new HandlerThread("sendKeyEventThread", 10);
            handlerThread.start();
            this.keySender = new KeyEventHandler(handlerThread.getLooper());
        }
    }

    /**
     * Opens the editor on the active cell with empty text, then hands either the string or the key
     * event to the background handler for injection. Instrumentation's synchronous injection
     * cannot run on the main thread, so it goes through keySender. Returns false without sending
     * anything if the editor did not open.
     */
    public final boolean sendInput(String text, KeyEvent keyEvent) {
        if (openEditorWith("", false)) {
            if (keyEvent == null) {
                if (this.keySender == null) {
                    ensureKeySender();
                }
                this.keySender.sendMessage(Message.obtain(this.keySender, 1, text));
            } else {
                if (this.keySender == null) {
                    ensureKeySender();
                }
                this.keySender.sendMessage(Message.obtain(this.keySender, 0, keyEvent));
            }
            return true;
        }
        return false;
    }

    public final int getEditorHeight() {
        return this.rootView.getHeight();
    }

    /**
     * With the custom keyboard up, popups are always allowed. With the system keyboard they need
     * text starting with '=', and they are blocked while the input method is fullscreen and the
     * content view's top is at or below the window top.
     */
    private boolean canShowSuggestions() {
        boolean canShow = true;
        if (!customKeyboardVisible) {
            if (!this.editText.getText().toString().startsWith("=")) {
                canShow = false;
            } else {
                int[] location = new int[2];
                ActivityRef.contentView.getLocationInWindow(location);
                if (this.inputMethodManager.isFullscreenMode() && location[1] >= 0) {
                    canShow = false;
                }
            }
        }
        return canShow;
    }

    /**
     * Besides closing the popup, this clears suggestionSuppressed, so the next updateSuggestions
     * may open the popup again.
     */
    final void dismissSuggestions() {
        if (this.suggestionPopup != null && this.suggestionPopup.isShowing()) {
            this.suggestionPopup.dismiss();
        }
        this.suggestionSuppressed = false;
    }

    /**
     * Clearing openParenPos stops updateSuggestionPopupPosition from moving the closed tooltip.
     */
    private void dismissTooltip() {
        if (this.tooltipPopup != null && this.tooltipPopup.isShowing()) {
            this.tooltipPopup.dismiss();
        }
        this.openParenPos = -1;
    }

    public final void dismissAllPopups() {
        dismissTooltip();
        dismissSuggestions();
    }

    /**
     * Counts commas outside quotes and nested calls between openParenPos and the caret. It returns -1 when the
     * caret is before the parenthesis. For example, "=SUM(A1,\"x,y\",B" with the caret at the end
     * gives 2, because the comma inside the quotes is skipped.
     */
    private int getArgumentIndex() {
        if (this.openParenPos > this.editText.getSelectionStart()) {
            return -1;
        }
        int quoteCount = 0;
        int commaCount = 0;
        int depth = 0;
        for (char c : this.editText.getText().toString().substring(this.openParenPos, this.editText.getSelectionStart()).toCharArray()) {
            if (c == '\"') {
                quoteCount++;
            }
            // Quote parity decides whether a character is inside a string. Depth becomes 1 at the
            // opening '(' itself, so commas in nested calls are skipped: "(A1,MAX(1,2),B" gives 2.
            if (quoteCount % 2 == 0 && c == '(') {
                depth++;
            } else if (quoteCount % 2 == 0 && c == ')') {
                depth--;
            }
            if (quoteCount % 2 == 0 && c == ',' && depth == 1) {
                commaCount++;
            }
        }
        return commaCount;
    }

    /**
     * Refreshes the tooltip first, then finds the word just before a bare caret and filters
     * function names by it. The word is the run of letters, digits and dots ending at the caret,
     * with leading digits dropped. After an odd number of quotes there is no word. "=SUM(A1+co"
     * with the caret at the end gives "co", while "=1+23" gives none. Results arrive in the filter
     * listener, which builds, sizes and places the popup above the caret.
     */
    public final void updateSuggestions() {
        boolean wordStopped = false;
        Editable editable = this.editText.getText();
        if (editable.length() <= 0 || editable.charAt(0) != '=') {
            return;
        }
        updateTooltip(Selection.SELECTION_START, this.editText.getSelectionStart(), this.editText.getSelectionEnd());
        if (canShowSuggestions() && !this.suggestionSuppressed) {
            String content = this.editText.getText().toString();
            int selectionStart = this.editText.getSelectionStart();
            int selectionEnd = this.editText.getSelectionEnd();
            // A range selection, or a caret at index 0 or 1 (before or just after '='), closes the
            // popup.
            if (selectionStart != selectionEnd || selectionStart <= 1) {
                dismissSuggestions();
                return;
            }
            String body = content.substring(1, selectionStart);
            int wordStart = body.length();
            int quoteCount = 0;
            // Walk back from the cursor over the word being typed
            for (int pos = body.length() - 1; pos >= 0 && pos < body.length(); pos--) {
                char c = body.charAt(pos);
                if (c == '\"') {
                    quoteCount++;
                }
                // Once a character that is not a letter, digit or dot appears, wordStopped stays
                // true. The loop then keeps running only to count quotes across the whole body.
                if (!Character.isLetter(c) && !Character.isDigit(c) && c != '.' || wordStopped) {
                    wordStopped = true;
                } else {
                    wordStart--;
                }
            }
            while (wordStart < body.length() && Character.isDigit(body.charAt(wordStart))) {
                wordStart++;
            }
            String word;
            if (wordStart != body.length() && quoteCount % 2 == 0) {
                word = body.substring(wordStart, body.length());
            } else {
                word = null;
            }
            if (word == null || word.length() <= 0) {
                dismissSuggestions();
                return;
            }
            // The word's bounds are converted to full-text indices: a caret at 10 and the word
            // "co" give 8 to 10.
            this.suggestionStart = selectionEnd - word.length();
            this.suggestionEnd = selectionEnd;
            // The caret position when the filter was requested. A result that arrives after the
            // caret has moved is not shown.
            final int anchor = this.editText.getSelectionStart();
            this.suggestionAdapter.getFilter().filter(word, new Filter.FilterListener() {
                @Override
                public final void onFilterComplete(int count) {
                    if (FormulaBar.this.suggestionPopup == null) {
                        FormulaBar.this.suggestionPopup = new PopupWindow(FormulaBar.this.suggestionLayout, -2, -2);
                        FormulaBar.this.suggestionPopup.setBackgroundDrawable(new BitmapDrawable());
                        FormulaBar.this.suggestionPopup.setTouchable(true);
                        FormulaBar.this.suggestionPopup.setAnimationStyle(0);
                        FormulaBar.this.suggestionList.setStackFromBottom(true);
                        FormulaBar.this.suggestionList.setTranscriptMode(2);
                        FormulaBar.this.suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                String item = FormulaBar.this.suggestionAdapter.getItem(position);
                                if (FormulaBar.this.suggestionStart >= 0 && FormulaBar.this.suggestionEnd >= 0 && FormulaBar.this.suggestionStart < FormulaBar.this.suggestionEnd) {
                                    FormulaBar.this.suggestionSuppressed = true;
                                    String replacement = item + "()";
                                    int start = FormulaBar.this.suggestionStart;
                                    FormulaBar.this.inputMethodManager.restartInput(FormulaBar.this.editText);
                                    FormulaBar.this.editText.removeTextChangedListener(FormulaBar.this.editWatcher);
                                    try {
                                        FormulaBar.this.editText.getText().replace(FormulaBar.this.suggestionStart, FormulaBar.this.suggestionEnd, replacement);
                                    } catch (Exception e) {
                                    }
                                    FormulaBar.this.editText.setSelection(replacement.length() + start - 1);
                                    FormulaBar.this.editText.clearComposingText();
                                    FormulaBar.this.editText.addTextChangedListener(FormulaBar.this.editWatcher);
                                }
                                FormulaBar.this.dismissSuggestions();
                            }
                        });
                    }
                    // The height fits at most five rows. With 40 px rows and 2 px dividers, seven
                    // matches give 210 px and three give 126. The width is the widest item plus
                    // 20.
                    if (count > 0) {
                        FormulaBar.this.suggestionList.measure(0, 0);
                        int itemHeight = FormulaBar.this.suggestionList.getItemHeight();
                        int popupHeight;
                        if (count > 5) {
                            popupHeight = (itemHeight + FormulaBar.this.suggestionList.getDividerHeight()) * 5;
                        } else {
                            popupHeight = (itemHeight + FormulaBar.this.suggestionList.getDividerHeight()) * count;
                        }
                        int popupWidth = FormulaBar.this.suggestionList.getMaxWidth() + 20;
                        Layout layout = FormulaBar.this.editText.getLayout();
                        // Nothing is placed when there is no layout yet or the caret has moved. A
                        // caret touching a reference span closes the popup instead.
                        if (layout != null && anchor == FormulaBar.this.editText.getSelectionStart()) {
                            if (FormulaBar.this.editText.getText().getSpans(anchor, anchor, CellReferenceSpan.class).length != 0) {
                                FormulaBar.this.dismissSuggestions();
                                return;
                            }
                            float primaryHorizontal = layout.getPrimaryHorizontal(FormulaBar.this.editText.getSelectionEnd());
                            int[] editLocation = new int[2];
                            FormulaBar.this.editText.getLocationOnScreen(editLocation);
                            int[] contentLocation = new int[2];
                            ActivityRef.contentView.getLocationInWindow(contentLocation);
                            // A negative content top is replaced with the status bar height before
                            // the available space is measured.
                            if (contentLocation[1] < 0) {
                                contentLocation[1] = FormulaBar.this.getStatusBarHeight();
                            }
                            int measuredHeight;
                            // Room is left for a showing tooltip, which sits directly above the
                            // text, so the list goes above the tooltip.
                            if (FormulaBar.this.tooltipPopup != null && FormulaBar.this.tooltipPopup.isShowing()) {
                                measuredHeight = FormulaBar.this.tooltipText.getMeasuredHeight();
                            } else {
                                measuredHeight = 0;
                            }
                            // spaceAbove runs from the content top to the EditText's top. The list
                            // is capped to that space minus the tooltip: with 200 px of space and
                            // a 40 px tooltip, 210 px becomes 160.
                            int spaceAbove = editLocation[1] - contentLocation[1];
                            if (popupHeight > spaceAbove - measuredHeight && spaceAbove > 0) {
                                popupHeight = spaceAbove - measuredHeight;
                            }
                            if (!FormulaBar.this.suggestionPopup.isShowing()) {
                                FormulaBar.this.suggestionPopup.setHeight(FormulaBar.this.suggestionLayout.getPaddingBottom() + popupHeight + FormulaBar.this.suggestionLayout.getPaddingTop());
                                FormulaBar.this.suggestionPopup.setWidth(popupWidth);
                                // The y position puts the popup's bottom on the tooltip's top, or
                                // on the EditText's top when no tooltip shows. The x position is
                                // the caret's horizontal offset within the EditText.
                                FormulaBar.this.suggestionPopup.showAtLocation(FormulaBar.this.editText, 0, (int) primaryHorizontal + editLocation[0],
                                        -popupHeight + editLocation[1] - measuredHeight - FormulaBar.this.suggestionLayout.getPaddingBottom()
                                                - FormulaBar.this.suggestionLayout.getPaddingTop());
                                return;
                            }
                            // When the popup is already showing, only its position and size are
                            // updated, with no new show call.
                            FormulaBar.this.suggestionPopup.update(editLocation[0] + (int) primaryHorizontal,
                                    editLocation[1] + -popupHeight - measuredHeight - FormulaBar.this.suggestionLayout.getPaddingBottom()
                                            - FormulaBar.this.suggestionLayout.getPaddingTop(), popupWidth, popupHeight);
                        }
                    } else {
                        FormulaBar.this.dismissSuggestions();
                    }
                }
            });
        }
    }

    public final void beforeOrientationChange(int orientation) {
        dismissAllPopups();
    }

    /**
     * Moves both popups to match the current caret and EditText position without filtering again.
     * The list height uses the adapter's current count with the same five-row cap and space clamp
     * as updateSuggestions. The tooltip moves only when it carries a function-name tag and
     * openParenPos is set, and it stays put if the computed x is negative.
     */
    public final void updateSuggestionPopupPosition() {
        int[] editLocation = new int[2];
        this.editText.getLocationOnScreen(editLocation);
        Layout layout = this.editText.getLayout();
        if (layout != null) {
            float primaryHorizontal = layout.getPrimaryHorizontal(this.editText.getSelectionEnd());
            if (this.suggestionPopup != null) {
                int count = this.suggestionAdapter.getCount();
                int itemHeight = this.suggestionList.getItemHeight();
                int listHeight;
                if (count > 5) {
                    listHeight = (this.suggestionList.getDividerHeight() + itemHeight) * 5;
                } else {
                    listHeight = count * (itemHeight + this.suggestionList.getDividerHeight());
                }
                int[] contentLocation = new int[2];
                int measuredHeight;
                if (this.tooltipPopup != null && this.tooltipPopup.isShowing()) {
                    measuredHeight = this.tooltipText.getMeasuredHeight();
                } else {
                    measuredHeight = 0;
                }
                ActivityRef.contentView.getLocationInWindow(contentLocation);
                if (contentLocation[1] < 0) {
                    contentLocation[1] = getStatusBarHeight();
                }
                int spaceAbove = editLocation[1] - contentLocation[1];
                int popupHeight = listHeight > spaceAbove - measuredHeight && spaceAbove > 0 ? spaceAbove - measuredHeight : listHeight;
                this.suggestionPopup.setHeight(popupHeight + this.suggestionLayout.getPaddingBottom() + this.suggestionLayout.getPaddingTop());
                this.suggestionPopup.update(editLocation[0] + (int) primaryHorizontal,
                        editLocation[1] + -this.suggestionPopup.getHeight() - measuredHeight - this.suggestionLayout.getPaddingBottom() - this.suggestionLayout.getPaddingTop(), -1,
                        -1, true);
            }
            if (this.tooltipPopup != null && this.tooltipText != null && this.tooltipText.getTag() != null && this.openParenPos >= 0) {
                float tooltipX = layout.getPrimaryHorizontal(this.openParenPos - this.tooltipText.getTag().toString().length());
                if (!(tooltipX < 0.0f)) {
                    this.tooltipText.measure(0, 0);
                    this.tooltipPopup.update((int) tooltipX + editLocation[0],
                            editLocation[1] - this.tooltipText.getMeasuredHeight() - this.tooltipLayout.getPaddingBottom(), -1, -1);
                }
            }
        }
    }

    // 得到状态栏高度
    final int getStatusBarHeight() {
        // Uses the top of the window's visible display frame. When the context is not an Activity
        // or that top is 0, it falls back to 40 px.
        Context context = this.keyboardView.getContext();
        Rect rect = new Rect();
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (rect.top > 0) {
                return rect.top;
            }
        }
        return 40;
    }

    /**
     * Shows the custom keyboard. It sets the shared flag and asks the system input to hide. If the
     * container is not visible, it reveals it with a 100 ms upward slide on newer SDKs. On the
     * oldest SDKs with a zero-height container, it first rebuilds the keyboard and reveals it 200
     * ms later. Finally it turns off soft input on focus by reflection and records whether that
     * worked.
     */
    private void showKeyboard() {
        int visibility = this.keyboardContainer.getVisibility();
        customKeyboardVisible = true;
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        if (visibility != 0) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO && this.keyboardContainer.getHeight() == 0) {
                    setupKeyboard(this.keyboardView.getContext().getResources().getConfiguration().orientation);
                    this.keyboardToggleButton.setText("123");
                    this.keyboardContainer.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            FormulaBar.this.keyboardContainer.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                } else {
                    this.keyboardToggleButton.setText("123");
                    this.keyboardContainer.setVisibility(View.VISIBLE);
                }
            } else {
                int height = this.keyboardContainer.getHeight();
                Animation slideIn = new TranslateAnimation(0.0f, 0.0f, (float) height, 0.0f);
                slideIn.setDuration(100);
                slideIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationStart(Animation animation) {
                        FormulaBar.this.keyboardToggleButton.setText("123");
                        FormulaBar.this.keyboardContainer.setVisibility(View.VISIBLE);
                    }
                });
                this.keyboardContainer.startAnimation(slideIn);
            }
        }
        this.keyboardToggleButton.setText("123");
        this.softInputToggled = setSoftInputShowOnFocus(false);
    }

    /**
     * Acts only on changes to the selection spans. With a bare caret it finds the innermost '('
     * still open before the caret, ignoring quoted text, and shows that function's tip with the
     * current argument bold. If none is open, it takes the first '(' at or after the caret and
     * shows that function's tip with the name bold. Otherwise the tip closes. "=SUM(A1,B" with the
     * caret at the end gives paren 4 and argument 1. A range selection closes both popups.
     */
    private void updateTooltip(Object span, int selStart, int selEnd) {
        if (canShowSuggestions() && (span == Selection.SELECTION_START || span == Selection.SELECTION_END)) {
            if (selStart == selEnd) {
                String content = this.editText.getText().toString();
                Stack<Integer> stack = new Stack<>();
                char[] chars = content.toCharArray();
                if (selStart > chars.length) {
                    selStart = chars.length;
                }
                int quoteCount = 0;
                for (int pos = 0; pos < selStart; pos++) {
                    char c = chars[pos];
                    if (c == '\"') {
                        quoteCount++;
                    }
                    if (quoteCount % 2 == 0) {
                        if (c == '(') {
                            stack.push(pos);
                        } else if (c == ')' && !stack.empty()) {
                            stack.pop();
                        }
                    }
                }
                int parenPos;
                if (stack.empty()) {
                    parenPos = -1;
                } else {
                    parenPos = stack.pop().intValue();
                }
                this.openParenPos = parenPos;
                if (this.openParenPos >= 0) {
                    showFunctionTip(false);
                    return;
                }
                this.openParenPos = findOpenParen(this.editText.getText().toString(), selStart);
                if (this.openParenPos >= 0) {
                    showFunctionTip(true);
                    return;
                } else {
                    dismissTooltip();
                    return;
                }
            }
            dismissAllPopups();
        }
    }

    /**
     * One button alternates between undo and redo listeners. undoEnabled tracks which one is set;
     * the button's art shows it (activated for redo).
     */
    private void setUndoMode(boolean undo) {
        this.confirmButton.setActivated(!undo);
        if (undo) {
            this.confirmButton.setOnClickListener(this.undoClickListener);
            this.undoEnabled = true;
            return;
        }
        this.confirmButton.setOnClickListener(this.redoClickListener);
        this.undoEnabled = false;
    }

    /**
     * Looks the method up by name two superclasses above the EditText's runtime class and invokes
     * it. The newer name is used above Ice Cream Sandwich MR1. Any reflection failure returns
     * false.
     */
    private boolean setSoftInputShowOnFocus(boolean show) {
        try {
            String methodName;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                methodName = "setShowSoftInputOnFocus";
            } else {
                methodName = "setSoftInputShownOnFocus";
            }
            this.editText.getClass().getSuperclass().getSuperclass().getDeclaredMethod(methodName, new Class[]{Boolean.TYPE}).invoke(this.editText, new Object[]{Boolean.valueOf(show)});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * insertFunction and insertReference use this test to decide whether a joining '+' or ',' is
     * needed before or after what they insert.
     */
    private static boolean isOperator(char c) {
        return "+-*/^<>=&".contains(String.valueOf(c));
    }

    /**
     * Shows the tooltip for the function whose '(' is at openParenPos. The name is the run of
     * letters, digits and dots before it with leading digits dropped. No name, or a caret at or
     * before the name's start, closes the tip. The text is the string resource
     * et_function_list_info_ plus the upper-cased name, and a missing resource closes the tip.
     * highlightName bolds the name; otherwise the parameter at getArgumentIndex is bolded.
     */
    private void showFunctionTip(boolean highlightName) {
        String content = this.editText.getText().toString();
        int parenPos = this.openParenPos;
        int nameStart = parenPos - 1;
        for (int pos = nameStart; pos >= 0 && pos < content.length(); pos--) {
            char c = content.charAt(pos);
            if (!Character.isLetter(c) && !Character.isDigit(c) && c != '.') {
                break;
            }
            nameStart = pos;
        }
        while (nameStart < parenPos && Character.isDigit(content.charAt(nameStart))) {
            nameStart++;
        }
        String name;
        // Index 0 is excluded, so a name must start after the leading '='. "=SUM(" gives a start
        // of 1 and the name SUM, while "=(" gives no name.
        if (nameStart > 0 && nameStart < parenPos) {
            name = content.substring(nameStart, parenPos);
        } else {
            name = null;
        }
        if (name != null) {
            if (this.editText.getSelectionStart() <= this.openParenPos - name.length()) {
                this.tooltipPopup.dismiss();
            } else {
                Resources resources = this.keyboardView.getContext().getResources();
                String upperName = name.toUpperCase();
                String info;
                try {
                    info = resources.getString(resources.getIdentifier("et_function_list_info_" + upperName, "string",
                            this.keyboardView.getContext().getPackageName()));
                } catch (Resources.NotFoundException e) {
                    this.tooltipPopup.dismiss();
                    return;
                }
                SpannableString styledInfo = new SpannableString(info);
                if (highlightName) {
                    styledInfo.setSpan(new StyleSpan(1), info.indexOf(upperName), info.indexOf(upperName) + upperName.length(), 33);
                } else {
                    int argumentIndex = getArgumentIndex();
                    if (argumentIndex >= 0) {
                        // The parameters are the text between the first '(' and the first ')' of
                        // the info string, split on commas. For an info string
                        // "ROUND(number,digits)", argument 1 bolds "digits", and an index past the
                        // list bolds nothing.
                        String params = info.substring(info.indexOf('(') + 1, info.indexOf(')'));
                        if (params.length() != 0) {
                            String[] split = params.split(",");
                            if (argumentIndex < split.length) {
                                styledInfo.setSpan(new StyleSpan(1), info.indexOf(split[argumentIndex]),
                                        info.indexOf(split[argumentIndex]) + split[argumentIndex].length(), 33);
                            }
                        }
                    }
                }
                this.tooltipText.setText(styledInfo);
                // The tag holds the upper-cased name. updateSuggestionPopupPosition uses its
                // length to find where the name starts.
                this.tooltipText.setTag(upperName);
                Layout layout = this.editText.getLayout();
                if (layout != null) {
                    // The tip's x is the start of the name, openParenPos minus the name's length.
                    // Its bottom sits on the EditText's top, offset by the measured height and
                    // bottom padding.
                    float primaryHorizontal = layout.getPrimaryHorizontal(this.openParenPos - upperName.length());
                    this.tooltipText.measure(0, 0);
                    int[] location = new int[2];
                    this.editText.getLocationOnScreen(location);
                    if (!this.tooltipPopup.isShowing()) {
                        this.tooltipPopup.showAtLocation(this.editText, 0, (int) primaryHorizontal + location[0],
                                location[1] - this.tooltipText.getMeasuredHeight() - this.tooltipLayout.getPaddingBottom());
                    } else {
                        this.tooltipPopup.update((int) primaryHorizontal + location[0],
                                location[1] - this.tooltipText.getMeasuredHeight() - this.tooltipLayout.getPaddingBottom(), -1, -1);
                    }
                }
            }
        }
    }

    /**
     * Returns the first '(' outside quotes at or after cursor, or -1. Quotes are counted from the
     * start of the text, and a cursor inside a quoted string returns -1. "=SUM(A1)" with cursor 2
     * gives 4. ="a(" with cursor 3 gives -1, because one quote has been seen by then. A cursor at
     * the end of the text also gives -1.
     */
    private static int findOpenParen(String str, int cursor) {
        char[] chars = str.toCharArray();
        if (cursor > chars.length) {
            cursor = chars.length;
        }
        int pastCursor = 0;
        int quoteCount = 0;
        for (int pos = 0; pos < chars.length; pos++) {
            char c = chars[pos];
            if (cursor == pos) {
                if (quoteCount % 2 != 0) {
                    return -1;
                }
                pastCursor = 1;
            }
            if (c == '\"') {
                quoteCount++;
            }
            if (quoteCount % 2 == 0 && c == '(' && pastCursor != 0) {
                return pos;
            }
        }
        return -1;
    }

    /**
     * Returns 0 for plain text, for a lone '=' and for a formula that parses with every name
     * resolved. Returns 2 when the formula parses but has unresolved names, which are stored in
     * referencedNames. Returns 1 when the parser throws. The text after '=' is parsed against the
     * first book. commitWith and commitAndRun refuse state 1 and show the error dialog.
     */
    private int parseFormulaState(String formula) {
        SheetBook book = DocumentRegistry.getInstance().getBooks().getBook(0);
        int state;
        if (!formula.startsWith("=")) {
            state = 0;
        } else if (formula.length() == 1) {
            state = 0;
        } else {
            state = 1;
            try {
                SheetAccess sheetAccess = new SheetAccess(book);
                Ptg[] tokens = FormulaParser.parse(formula.substring(1), sheetAccess, 0, this.editSheet, ExcelVersion.EXCEL97, ParserSettings.of(BookManager.getDefaults()));
                if (FormulaUtil.containsUnresolvedNames(tokens, sheetAccess)) {
                    this.referencedNames = FormulaUtil.getUnresolvedNames(tokens, sheetAccess);
                    state = 2;
                } else {
                    state = 0;
                }
            } catch (Exception e) {
                // a formula that fails to parse keeps state 1
            }
        }
        return state;
    }

    /**
     * Resets the shared reference color counter to 0 before spans are built, then installs the
     * spanned text. A formula notifies the callback; other text, or a missing callback, refreshes
     * PrintCache instead.
     */
    private void setFormulaText(String str) {
        ReferenceColors.colorIndex = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        applyFormulaSpans(builder);
        this.editText.setText(builder);
        if (this.callback != null && builder.toString().startsWith("=")) {
            this.callback.onFormulaChanged();
        } else {
            PrintCache.getInstance().refresh();
        }
    }

    /**
     * Adjusts the surrounding layout, then shows the layout pair for the orientation, keeping the
     * shift state of the previous layout. Orientation value 2 uses the Symbols pair, which is
     * rebuilt on every call from Ice Cream Sandwich on and otherwise only when missing. Other
     * values use the Lower pair, built once from the XML chosen by screen size. currentKeyboard is
     * read back from the view at the end.
     */
    private void setupKeyboard(int orientation) {
        boolean shifted = false;
        adjustLayoutForKeyboard(orientation);
        if (this.currentKeyboard != null) {
            shifted = this.currentKeyboard.isShifted();
        }
        if (orientation == 2) {
            if (this.keyboardSymbols == null || this.keyboardSymbolsShifted == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.keyboardSymbols = new Keyboard(this.keyboardView.getContext(), R.xml.et_keyboard_horizontal);
                this.keyboardSymbolsShifted = new Keyboard(this.keyboardView.getContext(), R.xml.et_keyboard_vertical);
                this.keyboardSymbolsShifted.setShifted(true);
            }
            if (shifted) {
                this.keyboardView.setKeyboard(this.keyboardSymbolsShifted);
            } else {
                this.keyboardView.setKeyboard(this.keyboardSymbols);
            }
        } else {
            if (this.keyboardLower == null) {
                if (InputHelper.getScreenSize(this.keyboardView.getContext()) > 2) {
                    this.keyboardLower = new Keyboard(this.keyboardView.getContext(), R.xml.et_keyboard_horizontal);
                    this.keyboardLowerShifted = new Keyboard(this.keyboardView.getContext(), R.xml.et_keyboard_vertical);
                    this.keyboardLowerShifted.setShifted(true);
                } else {
                    this.keyboardLower = new Keyboard(this.keyboardView.getContext(), R.xml.phone_et_keyboard_vertical);
                    this.keyboardLowerShifted = new Keyboard(this.keyboardView.getContext(), R.xml.phone_et_keyboard_horizontal);
                    this.keyboardLowerShifted.setShifted(true);
                }
            }
            if (shifted) {
                this.keyboardView.setKeyboard(this.keyboardLowerShifted);
            } else {
                this.keyboardView.setKeyboard(this.keyboardLower);
            }
        }
        this.currentKeyboard = this.keyboardView.getKeyboard();
    }

    /**
     * Acts only in mode 1 on screen sizes up to 2. Orientation value 2 saves and hides the toolbar
     * and panel and switches the ribbon to a non-collapsible, hidden landscape state. Any other
     * value restores the saved state, but only if a save is pending, and then clears the pending
     * flag.
     */
    private void adjustLayoutForKeyboard(int orientation) {
        if (ActivityRef.getModeController() != null && ActivityRef.getModeController().getMode() == 1 && InputHelper.getScreenSize(this.keyboardView.getContext()) <= 2) {
            if (orientation == 2) {
                this.keyboardRestorePending = true;
                this.savedToolbarVisible = ActivityRef.toolbarView.getVisibility() == View.VISIBLE;
                this.savedPanelVisible = ActivityRef.panelView.getVisibility() == View.VISIBLE;
                this.savedRibbonShowing = ActivityRef.ribbon.isShowing();
                ActivityRef.toolbarView.setVisibility(View.GONE);
                ActivityRef.panelView.setVisibility(View.GONE);
                ActivityRef.ribbon.setCollapsible(false);
                ActivityRef.ribbon.setShowing(false);
                ActivityRef.ribbon.setLandscapeMode(true);
            } else if (this.keyboardRestorePending) {
                ActivityRef.toolbarView.setVisibility(this.savedToolbarVisible ? View.VISIBLE : View.GONE);
                ActivityRef.panelView.setVisibility(this.savedPanelVisible ? View.VISIBLE : View.GONE);
                ActivityRef.ribbon.setCollapsible(!this.savedToolbarVisible);
                ActivityRef.ribbon.setShowing(this.savedRibbonShowing);
                this.keyboardRestorePending = false;
            }
        }
    }

    /** True once the open cell's text was changed (typed, or put in by a command) since it opened. */
    public final boolean isTextChanged() {
        return this.textChangedByUser;
    }

    /**
     * Opens the given cell with its own text. resetEdit first clears userEdited, so the text opens
     * fully selected with the cursor hidden.
     */
    public final boolean openEditorForced(int row, int col, boolean resetEdit) {
        if (resetEdit) {
            this.userEdited = false;
        }
        return openEditor(row, col, null);
    }

    /**
     * Hides the bar and the custom keyboard, clears the text, hides the system input and takes the
     * ribbon out of landscape mode. It sets firstShow, so the next open picks a keyboard again.
     */
    public final void hide() {
        this.firstShow = true;
        this.keyboardContainer.setVisibility(View.GONE);
        this.rootView.setVisibility(View.GONE);
        this.editText.setText(null);
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        ActivityRef.ribbon.setLandscapeMode(false);
    }

    /**
     * Inserts the name plus "()" at the caret and leaves the caret between the parentheses. Before
     * any user edit the text is cleared first. A '+' joins it to what precedes it, unless the
     * caret is at 0 or follows an operator, '(' or '='. "=A1" with the caret at 3 and SUM gives
     * "=A1+SUM()" with the caret at 8. With the system keyboard, the soft input is shown 200 ms
     * later.
     */
    public final void insertFunction(String functionName) {
        Editable text = this.editText.getText();
        if (!this.userEdited) {
            text.clear();
        }
        int selectionEnd = Selection.getSelectionEnd(text);
        int selectionStart = this.editText.getSelectionStart();
        if (CellReferenceSpan.selectedSpan != null && selectionStart == text.getSpanStart(CellReferenceSpan.selectedSpan) && selectionEnd == text.getSpanEnd(CellReferenceSpan.selectedSpan)) {
            if (CellReferenceSpan.selectedSpan.isSelected()) {
                CellReferenceSpan.selectedSpan.setSelected(false, this.editText);
            }
            CellReferenceSpan.selectedSpan = null;
        }
        // Collapses any selection to its end, so the insert adds text rather than replacing the
        // selection.
        Selection.setSelection(text, selectionEnd);
        if (!(selectionEnd == 0 || isOperator(text.charAt(selectionEnd - 1)) || text.charAt(selectionEnd - 1) == '(' || text.charAt(selectionEnd - 1) == '=')) {
            text.insert(selectionEnd, "+");
            selectionEnd++;
        }
        text.insert(selectionEnd, functionName + "()");
        Selection.setSelection(text, (selectionEnd + functionName.length()) + 1);
        // A missing '=' is inserted before the caret, which shifts the caret by one. Empty text
        // with SUM becomes "=SUM()" with the caret at 5, still between the parentheses.
        if (text.charAt(0) != '=') {
            text.insert(0, "=");
        }
        this.editText.setCursorVisible(true);
        if (!customKeyboardVisible) {
            this.editText.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    InputHelper.showSoftInput(FormulaBar.this.editText);
                }
            }, 200);
        }
    }

    /**
     * Opens the active cell with the given text, or with the cell's own text when null. The commit
     * runnables call this to reopen the editor on the next cell.
     */
    public final boolean openFormula(String text) {
        return openEditorWith(text, false);
    }

    public final boolean openEditorAt(int row, int col) {
        return openEditor(row, col, null);
    }

    /**
     * Opens the editor on the active cell of the shown sheet. showKeyboard is stored for
     * openEditor to consume.
     */
    public final boolean openEditorWith(String text, boolean showKeyboard) {
        this.showKeyboardOnLoad = showKeyboard;
        SheetBook book = currentSheet();
        SelectionState selection = book.getSheet(book.getCursorPosition()).getSelection();
        int activeRow = selection.getActiveRow();
        int activeColumn = selection.getActiveColumn();
        boolean opened = openEditor(activeRow, activeColumn, text);
        if (opened) {
            return opened;
        }
        return false;
    }

    /**
     * True when more '(' than ')' appear before end; quoted parentheses count too. "=SUM(A1" gives
     * true and "=(A1)" gives false.
     */
    private static boolean hasUnclosedParen(String str, int end) {
        int depth = 0;
        char[] chars = str.toCharArray();
        if (end > chars.length) {
            end = chars.length;
        }
        for (int pos = 0; pos < end; pos++) {
            char c = chars[pos];
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            }
        }
        return depth > 0;
    }

    /**
     * Inserts a reference to the range at the caret, but only into a formula the user has edited,
     * and spans it with a CellReferenceSpan on the shown sheet. Before it, ',' is added inside an
     * open parenthesis unless an operator, ',' or '(' precedes; outside, '+' is added unless an
     * operator, ',' or '=' precedes. If the reference text is B2, "=A1" at 3 becomes "=A1+B2" and
     * "=(C3)" at 2 becomes "=(B2,C3)".
     */
    public final boolean insertReference(CellRange cellRange) {
        boolean inserted = false;
        String reference = CellReferenceSpan.formatReference(cellRange, currentSheet().getCursorPosition(), currentSheet().getCursorPosition() != this.editSheet);
        Editable text = ActivityRef.formulaBar.editText.getText();
        if (text.toString().startsWith("=") && this.userEdited) {
            int selectionEnd = this.editText.getSelectionEnd();
            int selectionStart = this.editText.getSelectionStart();
            if (CellReferenceSpan.selectedSpan != null && selectionStart == text.getSpanStart(CellReferenceSpan.selectedSpan)
                    && selectionEnd == text.getSpanEnd(CellReferenceSpan.selectedSpan)) {
                if (CellReferenceSpan.selectedSpan.isSelected()) {
                    CellReferenceSpan.selectedSpan.setSelected(false, this.editText);
                }
                CellReferenceSpan.selectedSpan = null;
            }
            Selection.setSelection(text, selectionEnd);
            if (selectionEnd != 0) {
                if (hasUnclosedParen(text.toString(), selectionEnd)) {
                    if (!isOperator(text.charAt(selectionEnd - 1)) && text.charAt(selectionEnd - 1) != ','
                            && text.charAt(selectionEnd - 1) != '(') {
                        text.insert(selectionEnd, ",");
                        selectionEnd++;
                    }
                } else if (!isOperator(text.charAt(selectionEnd - 1)) && text.charAt(selectionEnd - 1) != ','
                        && text.charAt(selectionEnd - 1) != '=') {
                    text.insert(selectionEnd, "+");
                    selectionEnd++;
                }
            }
            text.insert(selectionEnd, reference);
            text.setSpan(new CellReferenceSpan(new CellRange(cellRange.start.row, cellRange.start.col, cellRange.end.row, cellRange.end.col), currentSheet().getCursorPosition(),
                    currentSheet().getCursorPosition() != this.editSheet,
                    text.subSequence(selectionEnd, reference.length() + selectionEnd).toString()), selectionEnd,
                    reference.length() + selectionEnd, 33);
            int afterReference = selectionEnd + reference.length();
            // After the reference, a joiner is added only when more text follows and the next
            // character is not ')', ',' or an operator: ',' inside an open parenthesis and '+'
            // elsewhere.
            if (text.length() > afterReference && text.charAt(afterReference) != ')' && text.charAt(afterReference) != ',' && !isOperator(text.charAt(afterReference))) {
                if (hasUnclosedParen(text.toString(), afterReference)) {
                    text.insert(afterReference, ",");
                } else {
                    text.insert(afterReference, "+");
                }
            }
            this.editText.setCursorVisible(true);
            inserted = true;
        }
        return inserted;
    }

    public final void clearText() {
        this.editText.getText().clear();
    }

    /**
     * Ends the edit without handing the text to the listener. For a formula, editSheet becomes the
     * shown sheet again. The callback is told editing finished, the keyboard is unshifted, popups
     * close, and the mode returns to 3 if that was the previous mode, else to 0. Finally
     * showKeyboardRunnable is posted, asking the system input to show.
     */
    public final void finishEditing() {
        Editable text = this.editText.getText();
        if (text.length() > 0 && text.charAt(0) == '=') {
            currentSheet().setCursorIndex(this.editSheet);
        }
        if (this.callback != null) {
            this.callback.onEditingFinished();
        }
        switchToBaseKeyboard();
        dismissAllPopups();
        // The bar's own hide drops the ended edit's text and puts both keyboards away; this layout
        // keeps the bar itself shown.
        hide();
        this.rootView.setVisibility(View.VISIBLE);
        this.userEdited = false;
        this.hintView.setVisibility(View.GONE);
        if (ActivityRef.getModeController().getPreviousMode() == 3) {
            ActivityRef.getModeController().setMode(3);
        } else {
            ActivityRef.getModeController().setMode(0);
        }
        if (this.listener != null) {
            CellEditListener currentListener = this.listener;
        }
        this.rootView.post(this.showKeyboardRunnable);
    }

    /**
     * Commits the text for editRow, editCol and editSheet through the listener, together with a
     * runnable to run afterwards. A formula first makes editSheet the shown sheet again. State 1
     * (a parse failure) shows the error dialog and returns false without committing. The mode and
     * keyboard are left as they are, and a relayout is scheduled.
     */
    public final boolean commitWith(Runnable runnable) {
        Editable text = this.editText.getText();
        if (text.length() > 0 && text.charAt(0) == '=') {
            currentSheet().setCursorIndex(this.editSheet);
        }
        if (getFormulaState() == 1) {
            showConfirmDialog();
            return false;
        }
        if (this.callback != null) {
            this.callback.onEditingFinished();
        }
        this.userEdited = false;
        this.hintView.setVisibility(View.GONE);
        if (this.listener != null) {
            this.listener.onCommit(this.editRow, this.editCol, this.editSheet, this.editText.getText().toString(), runnable);
        }
        this.layoutRefreshRunnable.run();
        return true;
    }

    /**
     * Runs the same checks as commitWith, but switches to mode 0 and unshifts the keyboard before
     * calling the listener, and schedules no relayout.
     */
    public final boolean commitAndRun(Runnable runnable) {
        Editable text = this.editText.getText();
        if (text.length() > 0 && text.charAt(0) == '=') {
            currentSheet().setCursorIndex(this.editSheet);
        }
        if (getFormulaState() == 1) {
            showConfirmDialog();
            return false;
        }
        if (this.callback != null) {
            this.callback.onEditingFinished();
        }
        this.userEdited = false;
        this.hintView.setVisibility(View.GONE);
        ActivityRef.getModeController().setMode(0);
        switchToBaseKeyboard();
        if (this.listener != null) {
            this.listener.onCommit(this.editRow, this.editCol, this.editSheet, this.editText.getText().toString(), runnable);
        }
        return true;
    }

    /**
     * Shows the bar and focuses the EditText. The pending flag is cleared first, so a
     * non-landscape orientation does not restore visibility saved during an earlier edit. The
     * button is reset to undo.
     */
    public final void show() {
        this.rootView.setVisibility(View.VISIBLE);
        this.editText.requestFocus();
        this.keyboardRestorePending = false;
        adjustLayoutForKeyboard(this.keyboardView.getContext().getResources().getConfiguration().orientation);
        setUndoMode(true);
    }

    /**
     * Acts only while editing with the custom keyboard chosen. When the system keyboard appears,
     * the custom one is hidden, which also clears the shared flag. When it disappears, the custom
     * one is shown again and the system input is told to hide. Either way, the container is laid
     * out again 200 ms later.
     */
    @Override
    public final void onSoftKeyboardVisibility(boolean softKeyboardShown) {
        if (ActivityRef.getModeController().getMode() == 1 && customKeyboardVisible) {
            if (softKeyboardShown) {
                this.keyboardContainer.setVisibility(View.GONE);
                hideKeyboard();
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO && this.keyboardContainer.getHeight() == 0) {
                    setupKeyboard(this.keyboardView.getContext().getResources().getConfiguration().orientation);
                    this.keyboardContainer.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            FormulaBar.this.keyboardContainer.setVisibility(View.VISIBLE);
                            FormulaBar.this.showKeyboard();
                        }
                    }, 200);
                } else {
                    this.keyboardContainer.setVisibility(View.VISIBLE);
                    showKeyboard();
                }
                this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
            }
            this.keyboardContainer.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    FormulaBar.this.keyboardContainer.requestLayout();
                }
            }, 200);
        }
    }

    /**
     * Hides the custom keyboard and clears the shared flag. A visible container slides down over
     * 100 ms and then hides; a hidden one runs the same finish after 100 ms. The finish asks the
     * system input to show and sets the toggle label to "T". Soft input on focus is turned back on
     * by reflection.
     */
    public final void hideKeyboard() {
        int visibility = this.keyboardContainer.getVisibility();
        customKeyboardVisible = false;
        if (visibility == 0) {
            float height = (float) this.keyboardContainer.getHeight();
            Animation slideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, height);
            slideOut.setDuration(100);
            slideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    FormulaBar.this.rootView.post(FormulaBar.this.showKeyboardRunnable);
                    FormulaBar.this.keyboardToggleButton.setText("T");
                    FormulaBar.this.keyboardContainer.setVisibility(View.GONE);
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                }
            });
            this.keyboardContainer.startAnimation(slideOut);
        } else {
            this.editText.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    FormulaBar.this.rootView.post(FormulaBar.this.showKeyboardRunnable);
                    FormulaBar.this.keyboardToggleButton.setText("T");
                    FormulaBar.this.keyboardContainer.setVisibility(View.GONE);
                }
            }, 100);
        }
        this.softInputToggled = setSoftInputShowOnFocus(true);
    }

    /**
     * Runs on the sendKeyEventThread looper. what 0 injects a key event's code as a down-and-up
     * pair, and what 1 injects a string. Both wait until injection completes, and any exception is
     * dropped.
     */
    private final class KeyEventHandler extends Handler {

        private Instrumentation instrumentation = new Instrumentation();

        public KeyEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            try {
                if (message.what == 0) {
                    if (message.obj instanceof KeyEvent) {
                        this.instrumentation.sendKeyDownUpSync(((KeyEvent) message.obj).getKeyCode());
                    }
                } else if (message.what == 1 && message.obj instanceof String) {
                    this.instrumentation.sendStringSync((String) message.obj);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sheet name matched before '!'. text holds the name without quotes, start is group 1's index
     * within the prefix, and quoted records whether the quoted pattern matched.
     */
    private static final class FormulaRef {

        public StringBuilder text;
        public int start;
        public boolean quoted;

        private FormulaRef() {
            this.text = new StringBuilder();
        }

        /**
         * Start of the whole sheet prefix, including the opening quote when quoted: a group start
         * of 2 with quoted gives 1.
         */
        public final int getAdjustedStart() {
            if (this.quoted) {
                return this.start - 1;
            }
            return this.start;
        }
    }

    /**
     * Keeps editor state in step with text edits. Before a change, it drops a selected reference
     * span at the caret and records whether the old text was a formula. During the change, it
     * marks the text changed, resets the button to undo and hides the hint. After it, non-formula
     * text loses all reference spans, text that just became a formula is spanned in full, and
     * suggestions refresh.
     */
    final class EditWatcher implements TextWatcher {

        /**
         * Whether the text before the current change started with '='.
         */
        boolean formulaMode;

        private EditWatcher() {
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            int selectionEnd = FormulaBar.this.editText.getSelectionEnd();
            Editable text = FormulaBar.this.editText.getText();
            // Only the first selected reference span found at the caret is removed, so that span
            // no longer covers the edited text.
            CellReferenceSpan[] spans = text.getSpans(selectionEnd, selectionEnd, CellReferenceSpan.class);
            if (spans.length != 0) {
                for (CellReferenceSpan referenceSpan : spans) {
                    if (referenceSpan.isSelected()) {
                        text.removeSpan(referenceSpan);
                        break;
                    }
                }
            }
            if (charSequence == null || charSequence.length() <= 0 || charSequence.charAt(0) != '=') {
                this.formulaMode = false;
            } else {
                this.formulaMode = true;
            }
            if (FormulaBar.this.suggestionPopup == null || !FormulaBar.this.suggestionPopup.isShowing()) {
                FormulaBar.this.suggestionWasShowing = false;
            } else {
                FormulaBar.this.suggestionWasShowing = true;
            }
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Every change made while the watcher is attached counts, programmatic ones included.
            // In redo mode the button flips back to undo, so redo is no longer offered after a new
            // edit.
            FormulaBar.this.textChangedByUser = true;
            if (!FormulaBar.this.undoEnabled) {
                FormulaBar.this.setUndoMode(true);
            }
            FormulaBar.this.editText.setCursorVisible(true);
            FormulaBar.this.userEdited = true;
            if (FormulaBar.this.hintView.getVisibility() == View.VISIBLE) {
                FormulaBar.this.uiHandler.sendEmptyMessage(4);
            }
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // Empty or non-formula text closes both popups, tells the callback that editing
            // finished, and removes every reference span.
            if (editable == null || editable.length() <= 0 || editable.charAt(0) != '=') {
                FormulaBar.this.dismissTooltip();
                FormulaBar.this.dismissSuggestions();
                FormulaBar.this.callback.onEditingFinished();
                for (CellReferenceSpan referenceSpan : editable.getSpans(0, editable.length(), CellReferenceSpan.class)) {
                    editable.removeSpan(referenceSpan);
                }
                return;
            }
            // Text that became a formula with this change, such as a typed leading '=' or a paste,
            // is spanned once and the callback notified. Later edits to a formula only refresh
            // PrintCache before suggestions update.
            if (!this.formulaMode) {
                Editable text = FormulaBar.this.editText.getText();
                if (text instanceof SpannableStringBuilder) {
                    FormulaBar.this.applyFormulaSpans((SpannableStringBuilder) text);
                }
                if (FormulaBar.this.callback != null && text.toString().startsWith("=")) {
                    FormulaBar.this.callback.onFormulaChanged();
                }
            } else {
                PrintCache.getInstance().refresh();
            }
            FormulaBar.this.updateSuggestions();
        }
    }

    /**
     * onFormulaChanged fires when formula text is loaded or newly becomes a formula;
     * onEditingFinished fires when an edit ends or the text stops being a formula.
     */
    public interface FormulaCallback {
        void onFormulaChanged();

        void onEditingFinished();
    }
}
