/*
 * Hosts an editor for one hyperlink with four address kinds (web, local location, email, file),
 * each a tab content inside a tab host whose tab widget is hidden, so the type spinner is the
 * visible switcher. onCreate inflates a tablet or phone layout, looks up every field, wires the
 * click, editor, item and focus listeners, and then calls the Listener's onInitialized so the
 * owner can fill the fields. setListener must therefore run before the dialog is created, or that
 * callback is skipped. The buttons route through onClick, where the Listener decides whether OK
 * closes the dialog. Orientation changes resize the edit fields on phones or toggle the side
 * panels on tablets.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomTabHost;
import cn.norvavio.moffice.common.beans.EditTextDropDown;
import cn.norvavio.moffice.common.beans.MyAutoCompleteTextView;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.control.EtTitleBar;

import java.util.ArrayList;

public final class HyperlinkDialog extends BaseDialog implements View.OnClickListener, TextView.OnEditorActionListener,
        ActivityController.OrientationChangeListener {
    /**
     * Computed once when the class loads, from the density held then; for example, at density 2.0
     * these are 20 px and 400 px.
     */
    private static final int gapPx = dpToPx(10);
    private static final int widthPx = dpToPx(200);
    
    /**
     * Callbacks the owner implements; canDismiss gates the OK button, and onSelectItem receives
     * the position picked in localSpinner.
     */
    public static interface Listener {
        void onInitialized();

        void onConfirm();

        void onTypeWeb();

        void onTypeLocal();

        void onTypeEmail();

        void onTypeFile();

        void delete();

        void onSelectItem(int position);

        boolean canDismiss();
    }

    public Context mContext = null;
    /**
     * The tab-change listener and the addTabContent calls in onCreate use identical string
     * literals rather than these fields, so changing a tag means changing it in all of those
     * places.
     */
    public final String tabTagWeb = "TAB_WEB";
    public final String tabTagLocal = "TAB_LOCAL";
    public final String tabTagEmail = "TAB_EMAIL";
    public final String tabTagFile = "TAB_FILE";

    View rootView;
    public EtTitleBar titleBar;
    public Button titleBarLeftButton;
    public Button titleBarRightButton;

    public EditText addressEdit;
    public EditTextDropDown displayDropDown;
    public EditText displayEdit;
    public NewSpinner typeSpinner;
    public LinearLayout webTabView;
    public LinearLayout localTabView;
    public EditText localPathEdit;
    public NewSpinner localSpinner;
    public LinearLayout emailTabView;
    public MyAutoCompleteTextView emailAutoComplete;
    public EditText emailEdit;
    public LinearLayout fileTabView;
    public NewSpinner fileSpinner;
    public CustomTabHost tabHost;
    public Button deleteButton;
    public Button confirmButton;
    public boolean changed = false;
    private RelativeLayout sidePanelLeft;
    private RelativeLayout sidePanelRight;
    private LinearLayout sidePanelBottom;
    /**
     * Created lazily on the first showFileChooser call and reused afterwards.
     */
    private BrowserDialogLauncher fileChooser = null;
    /**
     * Last file path chosen through the file chooser, copied into fileSpinner's text; onCreate
     * seeds it from the spinner after onInitialized, so it starts with whatever the Listener put
     * there.
     */
    String currentText = "";
    Listener listener;
    /**
     * Views whose width willOrientationChanged sets on phones; filled in onCreate.
     */
    private ArrayList<View> editViews = new ArrayList<View>();
    /**
     * Records the latest focused edit field in focusedView, so hideKeyboard calls use that field's
     * window token.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View view,
                boolean hasFocus) {
            if (hasFocus) {
                HyperlinkDialog.this.focusedView = view;
                HyperlinkDialog.this.focusedView.requestFocusFromTouch();
            }
        }
    };
    /**
     * Set to rootView in onCreate, so a window token exists before any field has had focus.
     */
    public View focusedView;

    public HyperlinkDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Adds 0.5 before truncating, so the result rounds to nearest; for example, 10 dp at density
     * 0.75 gives 7.5 + 0.5 = 8.0, so 8 px.
     */
    private static int dpToPx(int dpValue) {
        float f = dpValue;
        return (int) (f * OfficeApp.density + 0.5F);
    }

    // Moves focus to the given view and, on tablets or portrait phones, shows the keyboard after a delay
    private void requestEditFocus(View view) {
        // Does nothing for a null or disabled view; any existing focus is cleared first so only
        // the target holds it.
        if (view != null && view.isEnabled()) {
            View currentFocus = rootView.findFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
            // For an EditText, the cursor is moved to the end of the current text.
            if (view instanceof EditText) {
                ((EditText) view).setSelection(((EditText) view).getText().length());
            }
            view.setFocusable(true);
            view.requestFocus();
            if (WindowUtils.isTablet(getContext()) || CustomDialog
                    .isPortraitPhone(getContext())) {
                focusViewDelayed(view, 200);
            }
        }
    }

    public final void hideKeyboard(View view) {
        // Needs a non-null view, because its window token is passed to the input method manager.
        InputMethodManager inputMethodManager = (InputMethodManager) this.mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    /**
     * Must be called before the dialog's onCreate runs, or onInitialized is never delivered.
     */
    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void showFileChooser() {
        // The context is cast to ActivityController, so the dialog must be created with such a
        // context; onCreate makes the same cast.
        if (this.fileChooser == null) {
            this.fileChooser = new BrowserDialogLauncher(
                    (ActivityController) this.mContext, BrowseType.TYPE_HYPERLINK,
                    new BrowserDialogLauncher.DialogListener() {
                        @Override
                        public void onResult(boolean result) {
                            // A true result shows this dialog again and returns focus to the
                            // address field.
                            if (result) {
                                HyperlinkDialog.this.show();
                                requestEditFocus(addressEdit);
                            }
                        }

                        @Override
                        public void onFileOpened(String filePath) {
                            // String concatenation turns a null path into the text "null".
                            HyperlinkDialog.this.currentText = ("" + filePath);
                            fileSpinner.setText(
                                    HyperlinkDialog.this.currentText);
                            requestEditFocus(addressEdit);
                        }
                    });
        }

        // After opening the chooser, the spinner text is rewritten with the last stored path.
        fileChooser.show();
        fileSpinner.setText(currentText);
    }

    public final View getRootView() {
        return rootView;
    }

    @Override
    public final void didOrientationChanged(int orientation) {
    }

    @Override
    public final void onClick(View view) {
        // Cancel, return and close dismiss unconditionally. OK dismisses only when a listener
        // exists and canDismiss returns true. Delete calls delete and dismisses, but does nothing
        // without a listener. Confirm calls onConfirm without dismissing.
        switch (view.getId()) {
            default:
                break;
            case R.id.et_cancel_icon:
            case R.id.title_bar_return:
            case R.id.title_bar_cancel:
                hideKeyboard(view);
                super.dismiss();
                break;
            case R.id.title_bar_ok:
                hideKeyboard(view);
                if (this.listener != null && this.listener.canDismiss())
                    super.dismiss();
                break;
            case R.id.sheet_hyperlink_delete:
                if (this.listener != null) {
                    this.listener.delete();
                    hideKeyboard(view);
                    super.dismiss();
                }
                break;
            case R.id.sheet_hyperlink_confirm:
                if (this.listener != null) {
                    hideKeyboard(view);
                    this.listener.onConfirm();
                }
                break;
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        // Registers for orientation callbacks on the activity controller, which again requires
        // mContext to be an ActivityController.
        super.onCreate(bundle);
        ((ActivityController) this.mContext)
                .addOrientationListener(this);
        LayoutInflater inflater = (LayoutInflater) this.mContext
                .getSystemService("layout_inflater");
        // The layout depends on the tablet check; only the tablet path later looks up the side
        // panels.
        if (WindowUtils.isTablet(this.mContext)) {
            this.rootView = ((LinearLayout) inflater.inflate(
                    2130903219, null));
        } else {
            this.rootView = ((LinearLayout) inflater.inflate(
                    2130903218, null));
        }
        setContentView(this.rootView);
        // Resize mode makes the window shrink when the soft keyboard opens, rather than being
        // overlapped by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().getAttributes().windowAnimations = R.style.Animations_push_left_in_right_out;
        this.titleBar = ((EtTitleBar) rootView.findViewById(R.id.hyperlink_title));
        this.titleBar.titleText.setText(R.string.et_prot_sheet_insert_link);
        this.titleBarLeftButton = this.titleBar.okButton;
        this.titleBarRightButton = this.titleBar.cancelButton;
        // The fallback target for hideKeyboard until one of the edit fields gains focus.
        this.focusedView = this.rootView;
        this.webTabView = ((LinearLayout) this.rootView
                .findViewById(R.id.sheet_content_addr));
        this.addressEdit = ((EditText) this.rootView
                .findViewById(R.id.sheet_hyperlink_address));
        this.displayDropDown = ((EditTextDropDown) this.rootView
                .findViewById(R.id.sheet_hyperlink_display));
        this.displayEdit = this.displayDropDown.editText;
        // 显示文本过长时的处理
        this.displayEdit.setEllipsize(TextUtils.TruncateAt.END);
        this.displayEdit.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        this.typeSpinner = ((NewSpinner) this.rootView
                .findViewById(R.id.sheet_hyperlink_addr_type));
        this.localTabView = ((LinearLayout) this.rootView
                .findViewById(R.id.sheet_content_localtion));
        this.localPathEdit = ((EditText) this.rootView
                .findViewById(R.id.sheet_local_path));
        this.localSpinner = ((NewSpinner) this.rootView
                .findViewById(R.id.sheet_hyperlink_location));
        this.emailTabView = ((LinearLayout) this.rootView
                .findViewById(R.id.sheet_content_email));
        this.emailAutoComplete = ((MyAutoCompleteTextView) this.rootView
                .findViewById(R.id.sheet_email_addr_input));
        // Suggestions appear after a single typed character.
        this.emailAutoComplete.setThreshold(1);
        this.emailEdit = ((EditText) this.rootView
                .findViewById(R.id.sheet_hyperlink_email_mark));
        this.fileTabView = ((LinearLayout) this.rootView
                .findViewById(R.id.sheet_content_file));
        this.fileSpinner = ((NewSpinner) this.rootView
                .findViewById(R.id.sheet_hyperlink_file));
        this.tabHost = ((CustomTabHost) this.rootView
                .findViewById(R.id.sheet_hyperlink_tabhost));
        this.deleteButton = ((Button) this.rootView
                .findViewById(R.id.sheet_hyperlink_delete));
        // Keeps the delete button out of focus traversal.
        this.deleteButton.setFocusable(false);
        this.confirmButton = ((Button) this.rootView
                .findViewById(R.id.sheet_hyperlink_confirm));

        // Both the drop-down wrapper and its inner edit text are added, so both get resized on
        // phones.
        this.editViews.add(this.addressEdit);
        this.editViews.add(this.displayDropDown);
        this.editViews.add(this.displayEdit);
        this.editViews.add(this.typeSpinner);
        this.editViews.add(this.localPathEdit);
        this.editViews.add(this.localSpinner);
        this.editViews.add(this.emailAutoComplete);
        this.editViews.add(this.emailEdit);
        this.editViews.add(this.fileSpinner);
        // The side panels exist only on tablets; on phones they stay null, which
        // willOrientationChanged checks for.
        if (WindowUtils.isTablet(this.mContext)) {
            this.sidePanelLeft = ((RelativeLayout) this.rootView
                    .findViewById(R.id.sheet_left_side_panel));
            this.sidePanelRight = ((RelativeLayout) this.rootView
                    .findViewById(R.id.sheet_right_side_panel));
            this.sidePanelBottom = ((LinearLayout) this.rootView
                    .findViewById(R
                            .id.sheet_bottom_side_panel_confirm_and_delete_layout));
        }

        // The order of these four labels defines spinner positions 0 to 3, which the tab-change
        // listener and the type item listener both rely on.
        ArrayAdapter<CharSequence> typeAdapter = new ArrayAdapter<CharSequence>(
                getContext(), WindowUtils.isTablet(this.mContext)
                ? 2130903217
                : 2130903586,
                new String[]{
                        getContext().getString(R.string.et_hyperlink_web),
                        getContext().getString(R.string.et_hyperlink_local),
                        getContext().getString(R.string.et_hyperlink_email),
                        getContext().getString(R.string.et_hyperlink_local_file), }
        );
        this.typeSpinner.setAdapter(typeAdapter);

        // A single entry, so position 0 is the only item, and it opens the file chooser.
        ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<CharSequence>(
                getContext(), WindowUtils.isTablet(this.mContext)
                ? 2130903217
                : 2130903586,
                new String[]{
                        getContext().getString(R.string.et_hyperlink_file_select)}
        );
        this.fileSpinner.setAdapter(spinnerAdapter);
        this.titleBarLeftButton.setOnClickListener(this);
        this.titleBarRightButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.titleBar.returnIcon.setOnClickListener(this);
        this.titleBar.closeIcon.setOnClickListener(this);

        // Mirrors the active tab into the type spinner; for example, TAB_EMAIL selects position 2,
        // and an unknown tag leaves the spinner unchanged.
        this.tabHost
                .setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override
                    public final void onTabChanged(
                            String tabId) {
                        if ("TAB_WEB".equals(tabId)) {
                            typeSpinner.setSelection(0);
                        } else if ("TAB_LOCAL".equals(tabId)) {
                            typeSpinner.setSelection(1);
                        } else if ("TAB_EMAIL".equals(tabId)) {
                            typeSpinner.setSelection(2);
                        } else if ("TAB_FILE".equals(tabId)) {
                            typeSpinner.setSelection(3);
                        }
                    }
                });
        // Moving focus down from the email subject or the local path leads to the address field.
        this.emailEdit.setNextFocusDownId(this.addressEdit.getId());
        this.localPathEdit.setNextFocusDownId(this.addressEdit.getId());
        // onEditorAction reports handled only for addressEdit, so a DONE action from this field
        // returns false and falls to default handling.
        emailAutoComplete
                .setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.addressEdit.setOnEditorActionListener(this);
        this.emailAutoComplete.setOnEditorActionListener(this);
        this.tabHost.addTabContent("TAB_WEB", this.webTabView);
        this.tabHost.addTabContent("TAB_LOCAL", this.localTabView);
        this.tabHost.addTabContent("TAB_EMAIL", this.emailTabView);
        this.tabHost.addTabContent("TAB_FILE", this.fileTabView);
        // The dialog opens on the web tab, and the tab strip is hidden because switching goes
        // through the type spinner.
        this.tabHost.setCurrentTabByTag("TAB_WEB");
        this.tabHost.hideTabWidget();
        // Runs after all views are looked up, so the listener can fill any of them; currentText is
        // read only after this.
        if (this.listener != null) {
            this.listener.onInitialized();
        }

        // Captures the file text the listener may have set, as the starting value that
        // showFileChooser restores.
        this.currentText = this.fileSpinner.getText().toString();
        // These two spinners never receive the focus listener, so focusedView stays on the last
        // edit field when they are used.
        this.localSpinner.setFocusable(false);
        this.typeSpinner.setFocusable(false);
        // Tapping a spinner hides the keyboard opened for the last focused edit field.
        View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideKeyboard(focusedView);
            }
        };
        this.localSpinner
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(
                            AdapterView<?> parent,
                            View view, int position, long id) {
                        // Selects the item, notifies the listener, marks the title bar dirty and
                        // paints the picked row black; the cast requires the item view to be a
                        // TextView.
                        localSpinner.setSelection(position);
                        if (listener != null) {
                            listener.onSelectItem(position);
                        }
                        titleBar.setDirtyMode(true);
                        ((TextView) view).setTextColor(Color.BLACK);
                    }
                });
        this.localSpinner.setOnClickListener(hideKeyboardListener);
        this.typeSpinner.setOnClickListener(hideKeyboardListener);
        this.typeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(
                    AdapterView<?> parent,
                    View view, int position, long id) {
                // Positions match the label order of typeAdapter; any other position is ignored.
                switch (position) {
                    default:
                        break;
                    case 0:
                        if (listener != null) {
                            listener.onTypeWeb();
                        }
                        break;
                    case 1:
                        if (listener != null) {
                            listener.onTypeLocal();
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            listener.onTypeEmail();
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onTypeFile();
                        }
                        break;
                }
            }
        });

        this.emailAutoComplete
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(
                            AdapterView<?> parent,
                            View view, int position, long id) {
                        // Choosing an email suggestion moves on to the subject field and opens the
                        // keyboard there.
                        emailEdit.requestFocus();
                        WindowUtils.showSoftKeyboard(emailEdit);
                    }
                });
        this.fileSpinner
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(
                            AdapterView<?> parent,
                            View view, int position, long id) {
                        // Only position 0 exists in spinnerAdapter, so each pick opens the
                        // chooser.
                        if (position == 0) {
                            showFileChooser();
                        }
                    }
                });
        this.displayDropDown.dropDownAfterButtonClick = true;
        this.displayDropDown
                .setOnDropDownButtonListener(new EditTextDropDown.DropDownButtonListener() {
                    public final void onDropDownButtonClick(View view) {
                        // When the list is not yet showing, the click is about to open it, so the
                        // keyboard of the focused view is hidden first.
                        if (!displayDropDown.spinner.isDropDownShowing()) {
                            WindowUtils.hideSoftKeyboardQuietly(rootView.findFocus());
                        }
                    }
                });
        this.displayDropDown
                .setOnItemClickListener(new EditTextDropDown.ItemSelectedListener() {
                    public final void onItemSelected(int position) {
                        // After a display text is chosen, focus returns to the display field and
                        // the keyboard reopens.
                        displayDropDown.editText.requestFocus();
                        WindowUtils
                                .showSoftKeyboard(displayDropDown.editText);
                    }
                });
        // Only these five text fields update focusedView.
        this.addressEdit.setOnFocusChangeListener(this.focusListener);
        this.displayEdit.setOnFocusChangeListener(this.focusListener);
        this.localPathEdit.setOnFocusChangeListener(this.focusListener);
        this.emailAutoComplete.setOnFocusChangeListener(this.focusListener);
        this.emailEdit.setOnFocusChangeListener(this.focusListener);
        // Applies the starting orientation's layout once; it must come after editViews is filled
        // and the side panels are looked up.
        willOrientationChanged(this.mContext.getResources().getConfiguration().orientation);

    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId,
            KeyEvent keyEvent) {
        boolean handled;
        // The event counts as handled only when the action is DONE or UNSPECIFIED and it comes
        // from addressEdit. In that case the keyboard is hidden. A DONE action from another field
        // returns false.
        if ((EditorInfo.IME_ACTION_DONE != actionId && actionId != EditorInfo.IME_ACTION_UNSPECIFIED)
                || textView != this.addressEdit) {
            handled = false;
        } else {
            KeyboardUtils.hideKeyboard(HyperlinkDialog.this.focusedView);
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes every open drop-down list and consumes the key. With no list open, it clicks
        // the et_cancel_icon view, which onClick treats as cancel. Other keys go to the base
        // class.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (localSpinner.isDropDownShowing()
                    || typeSpinner.isDropDownShowing()
                    || fileSpinner.isDropDownShowing()
                    || displayDropDown.spinner.isDropDownShowing()) {
                localSpinner.dismissDropDown();
                typeSpinner.dismissDropDown();
                fileSpinner.dismissDropDown();
                displayDropDown.spinner.dismissDropDown();
            } else {
                findViewById(R.id.et_cancel_icon).performClick();
            }


        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public final void willOrientationChanged(int orientation) {
        super.willOrientationChanged(orientation);

        // Any open email suggestion list is closed before the layout changes.
        emailAutoComplete.dismissDropDown();

        if (!WindowUtils.isTablet(mContext)) { // Phone
            // Phones use full width in portrait and a fixed dimension in landscape, where the soft
            // input state is also set to always hidden.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                width = mContext.getResources().getDimensionPixelSize(
                        R.dimen.et_complex_common_edittextdropdown_width);
            }
            // Before onCreate the views are not yet looked up, so resizing is skipped; the wrapper
            // around localPathEdit is resized along with the listed views.
            if (addressEdit != null) {
                for (View view : editViews) {
                    view.getLayoutParams().width = width;
                    view.setLayoutParams(view.getLayoutParams());
                }
                ((View) localPathEdit.getParent()).getLayoutParams().width = width;
            }
        } else { // Pad
            // Leaves early when the side panels are missing, for example when this runs before
            // onCreate.
            if ((sidePanelLeft == null) || (sidePanelRight == null)) {
                return;
            }

            // Portrait hides both side panels. Landscape shows them and closes the type and
            // location lists if those spinners are shown.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                sidePanelLeft.setVisibility(View.GONE);
                sidePanelRight.setVisibility(View.GONE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sidePanelLeft.setVisibility(View.VISIBLE);
                sidePanelRight.setVisibility(View.VISIBLE);

                if (typeSpinner.isShown()) {
                    typeSpinner.dismissDropDown();
                }

                if (localSpinner.isShown()) {
                    localSpinner.dismissDropDown();
                }
            }
        }
    }

}
