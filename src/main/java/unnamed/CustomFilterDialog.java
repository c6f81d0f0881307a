/*
 * Builds and runs a custom-filter dialog for a spreadsheet with two tabs: a condition tab, where
 * two operator spinners and two value fields are joined by an AND/OR toggle, and a color tab,
 * where a font or fill color is picked from grids shown in anchored popups. The caller must pass
 * the existing filter, the initial colors, the color lists and the value options through
 * setFilterData and setValueOptions before the dialog is created. onCreate reads them once to fill
 * the adapters and to post a delayed runnable that restores the earlier state. User actions then
 * update shared fields (operator positions, selected colors with 128 and 64 as markers, and
 * TabSelector.id). When OK is pressed, onClick reads those fields to choose which FilterListener
 * callback gets the result, then closes the dialog. Orientation changes show or hide the landscape
 * groups and drop both popups, so the next click rebuilds them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.EditTextDropDown;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.control.EtTitleBar;
import cn.norvavio.moffice.spreadsheet.ui.common.ToggleButton;
import cn.norvavio.moffice.spreadsheet.view.ColorGridAdapter;

import cn.norvavio.moffice_eng.R;
import java.util.List;

/**
 * The dialog is its own click listener for the title bar, the tab radios, the action buttons, the
 * color buttons and the spinners, so onClick tells them apart by object identity.
 */
public final class CustomFilterDialog extends CustomDialog.DecorDialog implements View.OnClickListener, ActivityController.OrientationChangeListener {
    private LayoutInflater inflater;
    private View rootView;
    EtTitleBar titleBar;
    /**
     * A grid color equal to this one, whether tapped or restored as an initial color, stores the
     * marker 64 in the selected color field instead of the color itself.
     */
    int defaultColor;
    ColorGridPopup fontColorPopup;
    ColorGridPopup fillColorPopup;
    private View fontColorPanel;
    private View fillColorPanel;
    private GridView fontColorGrid;
    private GridView fillColorGrid;
    private Button clearFilterButton;
    private Button clearColorButton;
    private Button confirmButton;
    LinearLayout fontColorBox;
    LinearLayout fillColorBox;
    private LinearLayout colorLayout;
    LinearLayout fontColorRow;
    LinearLayout fillColorRow;
    private LinearLayout conditionLayout;
    private LinearLayout actionLayout;
    Button fontColorButton;
    Button fillColorButton;
    private RelativeLayout landscapeBar;
    private LinearLayout landscapePanel;
    CustomFilter customFilter;
    /**
     * Color to preload on the fill side; null means none. It is checked only when customFilter is
     * null, and before initialFontColor, so a fill color wins when both are set.
     */
    Integer initialFillColor;
    Integer initialFontColor;
    NewSpinner colorTypeSpinner;
    TabSelector tabSelector;
    NewSpinner firstOperatorSpinner = null;
    EditTextDropDown firstValueInput = null;
    NewSpinner secondOperatorSpinner = null;
    EditTextDropDown secondValueInput = null;
    /**
     * Items offered by both value drop-downs. They are read once in onCreate, so calling
     * setValueOptions after the dialog is created leaves the adapters unchanged.
     */
    private String[] valueOptions = null;
    /**
     * The left side carries the AND label and the right side the OR label, as set in onCreate.
     */
    ToggleButton joinToggle = null;
    private String headerText = null;
    /**
     * Color lists for the two grids. onCreate treats a list with fewer than two entries the same
     * as a null list.
     */
    List<Integer> fontColors = null;
    List<Integer> fillColors = null;
    /**
     * Starts at 1 to match setSelection(1) on the first spinner in onCreate, so pressing OK
     * without touching the spinner still sends position 1.
     */
    int firstOperatorIndex = 1;
    /**
     * Position 0 is the entry that getOperatorText returns for NONE, and the second spinner is
     * given no selection in onCreate.
     */
    int secondOperatorIndex = 0;
    // 128: no color picked yet, 64: the default color was picked
    int selectedFontColor = 128;
    int selectedFillColor = 128;
    /**
     * Spinner labels for the two color kinds. The color-type listener compares the tapped item's
     * text with them to decide which color row to show.
     */
    final String fillColorLabel;
    final String fontColorLabel;
    /**
     * The constructor casts the context, so the dialog must be built with a Spreadsheet, or the
     * cast throws ClassCastException.
     */
    Spreadsheet spreadsheet;
    private FilterListener filterListener;

    public CustomFilterDialog(Context context, int theme, FilterListener filterListener) {
        super(context, theme);
        this.fillColorLabel = context.getString(R.string.et_filter_fill_color);
        this.fontColorLabel = context.getString(R.string.et_filter_font_color);
        // The same object serves as the resource source, the layout inflater context and the
        // orientation listener host in onCreate.
        this.spreadsheet = (Spreadsheet) context;
        this.filterListener = filterListener;
    }

    /**
     * Maps an operator to its entry in string array et_autofilter_custom_conditions, whose order differs from the enum
     * (EQUAL is 1 and LESS is 5). Any operator not listed yields null.
     */
    private String getOperatorText(FilterCondition.CompareOperator operator) {
        // The array is fetched on each call. The restore runnable fetches the same array again to
        // turn the returned text back into a position: GREATER gives operators[3], and the loop
        // there finds index 3.
        String[] operators = getContext().getResources().getStringArray(R.array.et_autofilter_custom_conditions);
        // equals is called on the operator, so it must not be null.
        if (operator.equals(FilterCondition.CompareOperator.NONE)) {
            return operators[0];
        } else if (operator.equals(FilterCondition.CompareOperator.LESS)) {
            return operators[5];
        } else if (operator.equals(FilterCondition.CompareOperator.EQUAL)) {
            return operators[1];
        } else if (operator.equals(FilterCondition.CompareOperator.LESS_EQUAL)) {
            return operators[6];
        } else if (operator.equals(FilterCondition.CompareOperator.GREATER)) {
            return operators[3];
        } else if (operator.equals(FilterCondition.CompareOperator.NOT_EQUAL)) {
            return operators[2];
        } else if (operator.equals(FilterCondition.CompareOperator.GREATER_EQUAL)) {
            return operators[4];
        } else if (operator.equals(FilterCondition.CompareOperator.STARTS_WITH)) {
            return operators[7];
        } else if (operator.equals(FilterCondition.CompareOperator.NOT_STARTS_WITH)) {
            return operators[8];
        } else if (operator.equals(FilterCondition.CompareOperator.ENDS_WITH)) {
            return operators[9];
        } else if (operator.equals(FilterCondition.CompareOperator.NOT_ENDS_WITH)) {
            return operators[10];
        } else if (operator.equals(FilterCondition.CompareOperator.CONTAINS)) {
            return operators[11];
        } else if (operator.equals(FilterCondition.CompareOperator.NOT_CONTAINS)) {
            return operators[12];
        }
        return null;
    }

    /**
     * Unlike setSpinnerItems, this does not skip a null array; the items are passed to the adapter
     * as given.
     */
    private void setDropDownItems(EditTextDropDown editTextDropDown, String[] items) {
        Context context = getContext();
        editTextDropDown.setAdapter(new ArrayAdapter(context, 2130903146, items));
    }

    private void setSpinnerItems(NewSpinner newSpinner, String[] items) {
        // A null array leaves the spinner without an adapter, which is what happens to the
        // color-type spinner when no color list qualifies.
        if (items != null) {
            Context context = getContext();
            newSpinner.setAdapter(new ArrayAdapter(context, 2130903146, items));
        }
    }

    /**
     * Tracks which tab is active and keeps the two radio buttons and their parent rows in step. id
     * 1 is the condition tab, 2 the color tab on the font side, and 3 the color tab on the fill
     * side.
     */
    public final class TabSelector {
        RadioButton conditionRadio;
        RadioButton colorRadio;
        LinearLayout conditionTab;
        LinearLayout colorTab;
        /**
         * Stays 0 until selectTab first runs. With no saved filter or color, nothing calls
         * selectTab at startup, so pressing OK before any interaction hits the default case and
         * only closes.
         */
        int id;

        /**
         * Checks one radio and clears the other, repaints the rows only when AppState.loaded is
         * set, and always stores the id.
         */
        public final void selectTab(int id) {
            switch (id) {
                case 1:
                    this.conditionRadio.setChecked(true);
                    this.colorRadio.setChecked(false);
                    if (AppState.loaded) {
                        this.conditionTab.setBackgroundColor(Color.parseColor("#badeff"));
                        this.colorTab.setBackgroundColor(Color.parseColor("#DEE5EA"));
                        // Only the condition case also repaints the fill color box.
                        CustomFilterDialog.this.fillColorBox.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    }
                    break;
                // Cases 2 and 3 look the same on screen; the stored id alone decides whether OK
                // sends the font color or the fill color.
                case 2:
                    this.conditionRadio.setChecked(false);
                    this.colorRadio.setChecked(true);
                    if (AppState.loaded) {
                        this.conditionTab.setBackgroundColor(Color.parseColor("#DEE5EA"));
                        this.colorTab.setBackgroundColor(Color.parseColor("#badeff"));
                    }
                    break;
                case 3:
                    this.conditionRadio.setChecked(false);
                    this.colorRadio.setChecked(true);
                    if (AppState.loaded) {
                        this.conditionTab.setBackgroundColor(Color.parseColor("#DEE5EA"));
                        this.colorTab.setBackgroundColor(Color.parseColor("#badeff"));
                    }
                    break;
                default:
                    break;
            }
            // The id is stored even when it matches no case, in which case the radios stay as they
            // were.
            this.id = id;
        }
    }

    /**
     * A popup that holds a color grid. It measures the grid to decide whether to open below or
     * above its anchor.
     */
    public final class ColorGridPopup extends PopupWindow {
        private View anchorView;
        private View contentView;
        private WindowManager windowManager;

        public ColorGridPopup(View contentView, int width, int height) {
            super(contentView, width, height);
            this.contentView = contentView;
            // The window manager provides the screen height that showAnchored compares against.
            windowManager = (WindowManager) contentView.getContext().getSystemService("window");
        }

        // Opens below the anchor, or above it when the grid does not fit under it
        public final void showAnchored(View anchorView) {
            this.anchorView = anchorView;
            // Integer.MIN_VALUE is the AT_MOST mode of MeasureSpec, so the panel and then its
            // first child, the grid, are measured under an upper bound to read the grid's natural
            // height.
            this.contentView.measure(-1, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
            GridView grid = (GridView) ((LinearLayout) this.contentView).getChildAt(0);
            grid.measure(-1, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
            int gridHeight = grid.getMeasuredHeight();
            // Height of the default display, in pixels.
            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // The anchor's bounds in screen coordinates. For example, an anchor at y 1500 with
            // height 100 gives top 1500 and bottom 1600.
            Rect rect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
            // With bottom 1600, a grid 500 tall and a screen 1920 tall, 2100 exceeds 1920, so the
            // popup opens above the anchor.
            if (rect.bottom + gridHeight > screenHeight) {
                setAnimationStyle(R.style.sprinner_popwindow_above_anim_style);
                // There is not even room above. The grid height is cut to the space above the
                // anchor minus 8, 12 and 12 dp, and the popup is pinned to y 0.
                if (gridHeight >= rect.top) {
                    LinearLayout layout = (LinearLayout) this.contentView;
                    ViewGroup.LayoutParams layoutParams = ((GridView) layout.getChildAt(0)).getLayoutParams();
                    // With rect.top 300 and a density of 2, the padding is 16 + 24 + 24 = 64 px,
                    // so the height becomes 236.
                    layoutParams.height = rect.top - dipToPx(8) - dipToPx(12) - dipToPx(12);
                    // The params object taken from the grid, now carrying the new height, is
                    // applied to the panel.
                    layout.setLayoutParams(layoutParams);
                    showAtLocation(CustomFilterDialog.this.rootView, 0, rect.left, 0);
                } else {
                    // The popup sits above the anchor with the same 32 dp of padding. For example,
                    // top 900, grid 400 and density 2 give y = 900 - 400 - 64 = 436.
                    showAtLocation(CustomFilterDialog.this.rootView, 0, rect.left,
                            rect.top - gridHeight - dipToPx(8) - dipToPx(12) - dipToPx(12));
                }
            } else {
                setAnimationStyle(R.style.sprinner_popwindow_below_anim_style);
                // There is room below, so the popup drops down from the anchor.
                showAsDropDown(anchorView);
            }
        }
    }

    /**
     * Must run before the dialog is created: onCreate is the only reader of these fields, using
     * them for the grids, the labels and the choice of restore path.
     */
    public final void setFilterData(List<Integer> fontColors, List<Integer> fillColors, int defaultColor, CustomFilter customFilter, Integer initialFillColor, Integer initialFontColor) {
        this.fontColors = fontColors;
        this.fillColors = fillColors;
        this.defaultColor = defaultColor;
        this.customFilter = customFilter;
        this.initialFillColor = initialFillColor;
        this.initialFontColor = initialFontColor;
    }

    @Override
    public final void didOrientationChanged(int orientation) {
    }

    /**
     * Hides the soft keyboard through the second value field before the window goes away.
     */
    public final void dismiss() {
        KeyboardUtils.hideKeyboard(this.secondValueInput);
        super.dismiss();
    }

    public final void setValueOptions(String[] valueOptions) {
        this.valueOptions = valueOptions;
    }

    @Override
    public final void onClick(View view) {
        // The return, close and cancel controls all close the dialog without reporting anything to
        // the listener.
        if (view == this.titleBar.returnIcon) {
            dismiss();
        } else if (view == this.titleBar.closeIcon) {
            dismiss();
        } else if (view == this.titleBar.cancelButton) {
            dismiss();
        } else if (view == this.titleBar.okButton) {
            // The tab that was active last decides which result goes out; any other id, including
            // the initial 0, sends nothing.
            switch (this.tabSelector.id) {
                case 1:
                    // Position 0 of the first spinner counts as no condition. A toast is shown and
                    // the method returns early, so the dialog stays open.
                    if (this.firstOperatorSpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(getContext(), R.string.et_filter_choose_condition, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The operators go out as positions in string array et_autofilter_custom_conditions, not as
                        // enum values. A checked left toggle means the kind is not OR, as set in
                        // the restore runnable.
                        this.filterListener.onApply(this.firstOperatorIndex, this.firstValueInput.getText().toString(), this.joinToggle.isLeftChecked(), this.secondOperatorIndex, this.secondValueInput.getText().toString());
                        break;
                    }
                case 2:
                    // 128 means nothing was picked, so nothing is sent; the marker 64 is sent
                    // unchanged as the color.
                    if (this.selectedFontColor != 128) {
                        this.filterListener.onFontColorChanged(this.selectedFontColor);
                        break;
                    }
                    break;
                case 3:
                    if (this.selectedFillColor != 128) {
                        // The fill callback always receives -1 for both leading arguments from
                        // this dialog.
                        this.filterListener.onFillColorChanged((short) -1, -1, this.selectedFillColor);
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Reached after every OK case that did not return early, so OK closes the dialog
            // whether or not a result was sent.
            dismiss();
        } else if (view == this.clearFilterButton) {
            // Each of these three buttons reports one fixed callback and then closes the dialog.
            this.filterListener.onClearFilter();
            dismiss();
        } else if (view == this.clearColorButton) {
            this.filterListener.onClearColor();
            dismiss();
        } else if (view == this.confirmButton) {
            this.filterListener.onConfirm();
            dismiss();
        } else if (view == this.fontColorButton) {
            // The popup is anchored to the parent row of the color box. Its background is switched
            // to one resource while the popup is open (chosen by the tablet check), and the
            // dismiss listener switches it back.
            LinearLayout tempLinearLayout = (LinearLayout) this.fontColorBox.getParent();
            tempLinearLayout.setBackgroundResource(WindowUtils.isTablet((Context) this.spreadsheet) ? 2130839844 : 2130839112);
            // The popup is built lazily. willOrientationChanged sets it back to null, so after a
            // rotation it is rebuilt using the anchor's width at that moment.
            if (this.fontColorPopup == null) {
                // The width is the anchor's measured width. -2 is the ViewGroup.LayoutParams value
                // for wrap content.
                this.fontColorPopup = new ColorGridPopup(this.fontColorPanel, tempLinearLayout.getMeasuredWidth(), -2);
                this.fontColorPopup.setBackgroundDrawable(this.spreadsheet.getResources().getDrawable(WindowUtils.isTablet((Context) this.spreadsheet) ? 2130838169 : 2130838918));
                this.fontColorPopup.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent event) {
                        boolean bool;

                        // A touch outside the popup closes
                        // it and is consumed.
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            CustomFilterDialog.this.fontColorPopup.dismiss();
                            bool = true;
                        } else {
                            bool = false;
                        }

                        return bool;
                    }
                });
                this.fontColorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public final void onDismiss() {
                        tempLinearLayout.setBackgroundResource(WindowUtils.isTablet((Context) CustomFilterDialog.this.spreadsheet) ? 2130839841 : 2130839111);
                    }
                });
                // Touchable, focusable and outside-touchable together let touches outside the
                // popup reach the interceptor as ACTION_OUTSIDE.
                this.fontColorPopup.setTouchable(true);
                this.fontColorPopup.setFocusable(true);
                this.fontColorPopup.setOutsideTouchable(true);
            }

            // A second tap while the popup is showing does nothing, so the popup is never shown
            // twice.
            if (!this.fontColorPopup.isShowing()) {
                this.fontColorPopup.showAnchored(tempLinearLayout);
            }

        } else if (view == this.fillColorButton) {
            // Same steps as the font branch, but with the fill box, the fill panel and
            // fillColorPopup.
            LinearLayout tempLinearLayout = (LinearLayout) this.fillColorBox.getParent();
            tempLinearLayout.setBackgroundResource(WindowUtils.isTablet((Context) this.spreadsheet) ? 2130839844 : 2130839112);
            if (this.fillColorPopup == null) {
                this.fillColorPopup = new ColorGridPopup(this.fillColorPanel, tempLinearLayout.getMeasuredWidth(), -2);
                this.fillColorPopup.setBackgroundDrawable(this.spreadsheet.getResources().getDrawable(WindowUtils.isTablet((Context) this.spreadsheet) ? 2130838169 : 2130838918));
                this.fillColorPopup.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent event) {
                        boolean bool;

                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            CustomFilterDialog.this.fillColorPopup.dismiss();
                            bool = true;
                        } else {
                            bool = false;
                        }

                        return bool;
                    }
                });
                this.fillColorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public final void onDismiss() {
                        tempLinearLayout.setBackgroundResource(WindowUtils.isTablet((Context) CustomFilterDialog.this.spreadsheet) ? 2130839841 : 2130839111);
                    }
                });
                this.fillColorPopup.setTouchable(true);
                this.fillColorPopup.setFocusable(true);
                this.fillColorPopup.setOutsideTouchable(true);
            }

            if (!this.fillColorPopup.isShowing()) {
                this.fillColorPopup.showAnchored(tempLinearLayout);
            }

        } else if (view == this.tabSelector.conditionRadio) {
            // Tapping a tab radio marks the title bar dirty. The color radio always selects id 2,
            // whichever color row is visible.
            this.titleBar.setDirtyMode(true);
            this.tabSelector.selectTab(1);
        } else if (view == this.tabSelector.colorRadio) {
            this.titleBar.setDirtyMode(true);
            this.tabSelector.selectTab(2);
        } else if (view == this.firstOperatorSpinner || view == this.secondOperatorSpinner) {
            // For either operator spinner, the keyboard is hidden through the first spinner.
            this.firstOperatorSpinner.hideSoftInput();
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registers this dialog with the spreadsheet as an orientation listener.
        this.spreadsheet.addOrientationListener(this);
        this.inflater = LayoutInflater.from(this.spreadsheet);

        // The root layout depends on AppState.loaded; the LinearLayout cast is made only in that
        // branch.
        if (AppState.loaded) {
            this.rootView = (LinearLayout) this.inflater.inflate(2130903145, null);
        } else {
            this.rootView = this.inflater.inflate(2130903527, null);
        }

        this.setContentView(this.rootView);
        // Adjust-resize makes the window shrink when the keyboard opens instead of being covered
        // by it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.getWindow().getAttributes().windowAnimations = R.style.Animations_push_left_in_right_out;
        this.firstOperatorSpinner = (NewSpinner) this.findViewById(R.id.et_autofilter_custom_condition1);
        this.firstValueInput = (EditTextDropDown) this.findViewById(R.id.et_autofilter_custom_condition1_value);
        this.secondOperatorSpinner = (NewSpinner) this.findViewById(R.id.et_autofilter_custom_condition2);
        this.secondValueInput = (EditTextDropDown) this.findViewById(R.id.et_autofilter_custom_condition2_value);
        // Both operator spinners share the same condition array, so spinner positions and operator
        // indexes mean the same thing in both.
        this.setSpinnerItems(this.firstOperatorSpinner, this.getContext().getResources().getStringArray(R.array.et_autofilter_custom_conditions));
        this.firstOperatorSpinner.setSelection(1);
        // The second spinner gets only a blank text and no setSelection call, unlike the first.
        this.secondOperatorSpinner.setText(" ");
        this.setSpinnerItems(this.secondOperatorSpinner, this.getContext().getResources().getStringArray(R.array.et_autofilter_custom_conditions));
        this.firstValueInput.editText.setGravity(81);
        this.secondValueInput.editText.setGravity(81);
        // Each tab row is the parent layout of its radio button, and TabSelector recolors those
        // rows.
        this.tabSelector = new TabSelector();
        this.tabSelector.conditionRadio = (RadioButton) this.rootView.findViewById(R.id.et_autofilter_custom_dialog_radio1);
        this.tabSelector.colorRadio = (RadioButton) this.rootView.findViewById(R.id.et_autofilter_custom_dialog_radio2);
        this.tabSelector.conditionTab = (LinearLayout) this.tabSelector.conditionRadio.getParent();
        this.tabSelector.colorTab = (LinearLayout) this.tabSelector.colorRadio.getParent();
        this.tabSelector.conditionRadio.setOnClickListener(this);
        this.tabSelector.colorRadio.setOnClickListener(this);
        // The title bar supplies the OK, cancel, return and close controls, and shows the dirty
        // state once the user edits anything.
        this.titleBar = (EtTitleBar) this.findViewById(R.id.et_autofilter_titleBar);
        this.titleBar.setTitle(this.spreadsheet.getResources().getString(R.string.et_filter_custom_title));
        this.joinToggle = (ToggleButton) this.findViewById(R.id.et_autofilter_custom_toggle_button);
        this.joinToggle.setLeftText(this.getContext().getString(R.string.et_filter_join_and));
        this.joinToggle.setRightText(this.getContext().getString(R.string.et_filter_join_or));
        this.clearFilterButton = (Button) this.findViewById(R.id.et_autofilter_custom_top10);
        this.clearColorButton = (Button) this.findViewById(R.id.et_autofilter_custom_average_higher);
        this.confirmButton = (Button) this.findViewById(R.id.et_autofilter_custom_average_lower);
        this.fontColorButton = (Button) this.findViewById(R.id.et_autofilter_custom_bgcolor);
        this.fillColorButton = (Button) this.findViewById(R.id.et_autofilter_custom_fontcolor);
        // Each action button may wrap its label onto two lines.
        this.clearFilterButton.setMaxLines(2);
        this.clearColorButton.setMaxLines(2);
        this.confirmButton.setMaxLines(2);

        // The landscape groups are looked up only in this branch. Each branch inflates its own
        // panel layout.
        if (AppState.loaded) {
            this.landscapeBar = (RelativeLayout) this.findViewById(R.id.et_autofilter_left_group);
            this.landscapePanel = (LinearLayout) this.findViewById(R.id.et_autofilter_right_group);
            // The panel layout is inflated twice, so each popup gets its own separate grid.
            this.fontColorPanel = this.inflater.inflate(2130903142, null);
            this.fillColorPanel = this.inflater.inflate(2130903142, null);
        } else {
            this.fontColorPanel = this.inflater.inflate(2130903368, null);
            this.fillColorPanel = this.inflater.inflate(2130903368, null);
        }

        // Both grids share one id and are found inside their own panel, not in the dialog.
        this.fontColorGrid = (GridView) this.fontColorPanel.findViewById(R.id.et_filter_color_gridview);
        this.fillColorGrid = (GridView) this.fillColorPanel.findViewById(R.id.et_filter_color_gridview);
        this.colorTypeSpinner = (NewSpinner) this.findViewById(R.id.et_autofilter_custom_color_spinner);
        this.conditionLayout = (LinearLayout) this.findViewById(R.id.et_autofilter_dialog_conditions_parent);
        this.colorLayout = (LinearLayout) this.findViewById(R.id.et_autofilter_dialog_color_parent);
        this.fontColorRow = (LinearLayout) this.findViewById(R.id.et_autofilter_dialog_bgcolor);
        this.fillColorRow = (LinearLayout) this.findViewById(R.id.et_autofilter_dialog_fontcolor);
        this.fontColorBox = (LinearLayout) this.findViewById(R.id.et_autofilter_dialog_bgcolor_layout);
        this.fillColorBox = (LinearLayout) this.findViewById(R.id.et_autofilter_dialog_fontcolor_layout);
        this.actionLayout = (LinearLayout) this.findViewById(R.id.et_autofilter_dialog_conditions_replace);
        this.fontColorButton.setText(this.spreadsheet.getResources().getString(R.string.et_filter_pick_color));
        this.fillColorButton.setText(this.spreadsheet.getResources().getString(R.string.et_filter_pick_color));
        this.titleBar.returnIcon.setOnClickListener(this);
        this.titleBar.closeIcon.setOnClickListener(this);
        this.titleBar.okButton.setOnClickListener(this);
        this.titleBar.cancelButton.setOnClickListener(this);
        this.clearFilterButton.setOnClickListener(this);
        this.clearColorButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.fontColorButton.setOnClickListener(this);
        this.fillColorButton.setOnClickListener(this);
        // The condition area starts visible and the alternative action area hidden.
        this.conditionLayout.setVisibility(View.VISIBLE);
        this.actionLayout.setVisibility(View.GONE);
        // Both value fields get the same option list, which setValueOptions must have supplied
        // before this point.
        this.setDropDownItems(this.firstValueInput, this.valueOptions);
        this.setDropDownItems(this.secondValueInput, this.valueOptions);
        // Wires the spinners and drop-downs. The text watcher is added here, before any restore
        // runnable removes and re-adds it.
        this.initSpinner(this.firstOperatorSpinner);
        this.initSpinner(this.secondOperatorSpinner);
        this.initDropDown(this.firstValueInput);
        this.initDropDown(this.secondValueInput);

        // At most one restore path runs, in this order of priority: saved filter, initial fill
        // color, initial font color, then plain defaults.
        if (this.customFilter != null) {
            // The runnable runs on the main thread only after onCreate has returned, so its
            // settings override the defaults applied further down, such as the color-row
            // visibility and colorTypeSpinner.setSelection(0).
            this.rootView.postDelayed(new Runnable() {
                public final void run() {
                    CustomFilterDialog.this.tabSelector.selectTab(1);
                    CustomFilter.JoinType kind = CustomFilterDialog.this.customFilter.joinType;
                    // Only OR checks the right side; any other join type checks the left side,
                    // AND.
                    if (kind == CustomFilter.JoinType.OR) {
                        CustomFilterDialog.this.joinToggle.checkRight();
                    } else {
                        CustomFilterDialog.this.joinToggle.checkLeft();
                    }

                    // The listener is attached after the programmatic check, so restoring the
                    // toggle does not mark the title bar dirty.
                    CustomFilterDialog.this.joinToggle.setOnToggleListener(CustomFilterDialog.this.toggleListener);
                    String firstOperatorText = CustomFilterDialog.this.getOperatorText(CustomFilterDialog.this.customFilter.firstCondition.operator);
                    String firstValue = CustomFilterDialog.this.customFilter.firstCondition.getValueText();
                    String secondOperatorText = CustomFilterDialog.this.getOperatorText(CustomFilterDialog.this.customFilter.secondCondition.operator);
                    String secondValue = CustomFilterDialog.this.customFilter.secondCondition.getValueText();
                    String[] operators = CustomFilterDialog.this.getContext().getResources().getStringArray(R.array.et_autofilter_custom_conditions);

                    // The loop has no break, so if two entries held the same text, the last one
                    // would win. Both operators are matched in the same pass, and each match
                    // updates both the spinner and the stored index.
                    for (int index = 0; index < operators.length; ++index) {
                        if (firstOperatorText.equals(operators[index])) {
                            CustomFilterDialog.this.firstOperatorSpinner.setSelection(index);
                            CustomFilterDialog.this.firstOperatorIndex = index;
                        }

                        if (secondOperatorText.equals(operators[index])) {
                            CustomFilterDialog.this.secondOperatorSpinner.setSelection(index);
                            CustomFilterDialog.this.secondOperatorIndex = index;
                        }
                    }

                    // The watcher is detached while the saved values are written back, so writing
                    // them does not run its selectTab(1) and setDirtyMode(true).
                    CustomFilterDialog.this.firstValueInput.editText.removeTextChangedListener(CustomFilterDialog.this.textWatcher);
                    CustomFilterDialog.this.secondValueInput.editText.removeTextChangedListener(CustomFilterDialog.this.textWatcher);
                    CustomFilterDialog.this.firstValueInput.setText(firstValue);
                    CustomFilterDialog.this.secondValueInput.setText(secondValue);
                    CustomFilterDialog.this.firstValueInput.editText.addTextChangedListener(CustomFilterDialog.this.textWatcher);
                    CustomFilterDialog.this.secondValueInput.editText.addTextChangedListener(CustomFilterDialog.this.textWatcher);
                }
            }, 100L);
        } else if (this.initialFillColor != null) {
            this.rootView.postDelayed(new Runnable() {
                public final void run() {
                    // Position 1 is the fill label when both color lists qualify, since onCreate
                    // lists the font label first.
                    CustomFilterDialog.this.colorTypeSpinner.setSelection(1);
                    CustomFilterDialog.this.fillColorRow.setVisibility(View.VISIBLE);
                    CustomFilterDialog.this.fontColorRow.setVisibility(View.GONE);
                    CustomFilterDialog.this.tabSelector.selectTab(3);
                    CustomFilterDialog.this.fillColorButton.setBackgroundColor(CustomFilterDialog.this.initialFillColor);
                    // A restored color equal to defaultColor shows the no-fill text and stores the
                    // marker 64. Any other color stores the color itself and puts a grey frame
                    // behind the button.
                    if (CustomFilterDialog.this.initialFillColor.intValue() == CustomFilterDialog.this.defaultColor) {
                        CustomFilterDialog.this.fillColorButton.setText(CustomFilterDialog.this.spreadsheet.getResources().getString(R.string.et_filter_no_fill));
                        CustomFilterDialog.this.fillColorBox.setBackgroundColor(CustomFilterDialog.this.initialFillColor);
                        CustomFilterDialog.this.selectedFillColor = 64;
                    } else {
                        CustomFilterDialog.this.fillColorButton.setText("");
                        CustomFilterDialog.this.selectedFillColor = CustomFilterDialog.this.initialFillColor;
                        CustomFilterDialog.this.fillColorBox.setBackgroundColor(Color.parseColor("#9f9f9f"));
                    }
                    // The color paths also check the left toggle side, then attach the toggle
                    // listener.
                    CustomFilterDialog.this.joinToggle.checkLeft();
                    CustomFilterDialog.this.joinToggle.setOnToggleListener(CustomFilterDialog.this.toggleListener);

                }
            }, 100L);
        } else if (this.initialFontColor != null) {
            this.rootView.postDelayed(new Runnable() {
                public final void run() {
                    // The font path mirrors the fill path, with position 0, the automatic-font
                    // text and tab id 2.
                    CustomFilterDialog.this.colorTypeSpinner.setSelection(0);
                    CustomFilterDialog.this.fillColorRow.setVisibility(View.GONE);
                    CustomFilterDialog.this.fontColorRow.setVisibility(View.VISIBLE);
                    CustomFilterDialog.this.tabSelector.selectTab(2);
                    CustomFilterDialog.this.fontColorButton.setBackgroundColor(CustomFilterDialog.this.initialFontColor);
                    if (CustomFilterDialog.this.initialFontColor.intValue() == CustomFilterDialog.this.defaultColor) {
                        CustomFilterDialog.this.fontColorButton.setText(CustomFilterDialog.this.spreadsheet.getResources().getString(R.string.et_filter_automatic_font));
                        CustomFilterDialog.this.fontColorBox.setBackgroundColor(CustomFilterDialog.this.initialFontColor);
                        CustomFilterDialog.this.selectedFontColor = 64;
                    } else {
                        CustomFilterDialog.this.fontColorButton.setText("");
                        CustomFilterDialog.this.selectedFontColor = CustomFilterDialog.this.initialFontColor;
                        CustomFilterDialog.this.fontColorBox.setBackgroundColor(Color.parseColor("#9f9f9f"));
                    }
                    CustomFilterDialog.this.joinToggle.checkLeft();
                    CustomFilterDialog.this.joinToggle.setOnToggleListener(CustomFilterDialog.this.toggleListener);

                }
            }, 100L);
        } else {
            this.rootView.postDelayed(new Runnable() {
                public final void run() {
                    // With nothing to restore, only the toggle starts on its left side.
                    CustomFilterDialog.this.joinToggle.checkLeft();
                    CustomFilterDialog.this.joinToggle.setOnToggleListener(CustomFilterDialog.this.toggleListener);
                }
            }, 100L);
        }

        // Applies the current orientation once at startup. The popups are still null here, so only
        // the landscape groups are affected.
        this.willOrientationChanged(this.spreadsheet.getResources().getConfiguration().orientation);
        boolean hasFontColors;
        // A list needs at least two colors to get a grid. A list of one color is treated like no
        // list.
        if (this.fontColors != null && this.fontColors.size() > 1) {
            ColorGridAdapter fontColorAdapter = new ColorGridAdapter(this.spreadsheet, this.fontColors, this.defaultColor);
            this.fontColorGrid.setAdapter(fontColorAdapter);
            // Tapping a grid cell marks the title bar dirty, switches to tab id 2 and closes the
            // popup before showing the chosen color on the button.
            this.fontColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public final void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                    CustomFilterDialog.this.titleBar.setDirtyMode(true);
                    // The color is read from the list by the tapped position, which relies on the
                    // adapter listing colors in the list's order.
                    int color = CustomFilterDialog.this.fontColors.get(position);
                    CustomFilterDialog.this.tabSelector.selectTab(2);
                    if (CustomFilterDialog.this.fontColorPopup.isShowing()) {
                        CustomFilterDialog.this.fontColorPopup.dismiss();
                    }

                    CustomFilterDialog.this.fontColorButton.setBackgroundColor(color);
                    // Picking the default color shows the automatic-font text and stores 64. Any
                    // other color clears the text and stores the color itself.
                    if (color == CustomFilterDialog.this.defaultColor) {
                        CustomFilterDialog.this.fontColorButton.setText(CustomFilterDialog.this.spreadsheet.getResources().getString(R.string.et_filter_automatic_font));
                        CustomFilterDialog.this.fontColorBox.setBackgroundColor(color);
                        CustomFilterDialog.this.selectedFontColor = 64;
                    } else {
                        CustomFilterDialog.this.fontColorButton.setText("");
                        CustomFilterDialog.this.selectedFontColor = color;
                        CustomFilterDialog.this.fontColorBox.setBackgroundColor(Color.parseColor("#9f9f9f"));
                        CustomFilterDialog.this.fontColorPopup.dismiss();
                    }
                }
            });
            hasFontColors = true;
        } else {
            hasFontColors = false;
        }

        boolean hasFillColors;
        // The fill grid follows the same rules as the font grid, using tab id 3, the no-fill text
        // and selectedFillColor.
        if (this.fillColors != null && this.fillColors.size() > 1) {
            ColorGridAdapter fillColorAdapter = new ColorGridAdapter(this.spreadsheet, this.fillColors, this.defaultColor);
            this.fillColorGrid.setAdapter(fillColorAdapter);
            this.fillColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public final void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                    CustomFilterDialog.this.titleBar.setDirtyMode(true);
                    int color = CustomFilterDialog.this.fillColors.get(position);
                    CustomFilterDialog.this.tabSelector.selectTab(3);
                    if (CustomFilterDialog.this.fillColorPopup.isShowing()) {
                        CustomFilterDialog.this.fillColorPopup.dismiss();
                    }

                    CustomFilterDialog.this.fillColorButton.setBackgroundColor(color);
                    if (color == CustomFilterDialog.this.defaultColor) {
                        CustomFilterDialog.this.fillColorButton.setText(CustomFilterDialog.this.spreadsheet.getResources().getString(R.string.et_filter_no_fill));
                        CustomFilterDialog.this.fillColorBox.setBackgroundColor(color);
                        CustomFilterDialog.this.selectedFillColor = 64;
                    } else {
                        CustomFilterDialog.this.fillColorButton.setText("");
                        CustomFilterDialog.this.selectedFillColor = color;
                        CustomFilterDialog.this.fillColorBox.setBackgroundColor(Color.parseColor("#9f9f9f"));
                        CustomFilterDialog.this.fillColorPopup.dismiss();
                    }
                }
            });
            hasFillColors = true;
        } else {
            hasFillColors = false;
        }

        // With font colors, only the font row shows; with only fill colors, only the fill row
        // shows; with neither, both rows are hidden.
        this.fillColorRow.setVisibility(hasFontColors || !hasFillColors ? View.GONE : View.VISIBLE);
        this.fontColorRow.setVisibility(hasFontColors ? View.VISIBLE : View.GONE);
        this.colorTypeSpinner.setText(" ");
        String[] colorTypes;
        // The labels are listed font first, so with both lists position 0 is font and position 1
        // is fill.
        if (hasFontColors && hasFillColors) {
            colorTypes = new String[]{this.fontColorLabel, this.fillColorLabel};
        } else if (hasFillColors) {
            colorTypes = new String[]{this.fillColorLabel};
        } else if (hasFontColors) {
            colorTypes = new String[]{this.fontColorLabel};
        } else {
            colorTypes = null;
        }

        this.setSpinnerItems(this.colorTypeSpinner, colorTypes);
        // When no color list qualifies, the color radio and its row are disabled, greyed when
        // AppState.loaded is set, and the whole color area is hidden.
        if (colorTypes != null && colorTypes.length > 0) {
            this.colorTypeSpinner.setSelection(0);
        } else {
            TabSelector selector = this.tabSelector;
            selector.colorRadio.setEnabled(false);
            selector.colorTab.setEnabled(false);
            if (AppState.loaded) {
                selector.colorRadio.setTextColor(Color.GRAY);
            }

            this.colorTypeSpinner.setVisibility(View.GONE);
            this.fillColorRow.setVisibility(View.GONE);
            this.fontColorRow.setVisibility(View.GONE);
        }

        this.colorTypeSpinner.setOnClickListener(this);
        // Choosing a color kind marks the title bar dirty, sets the tab and shows only the
        // matching row.
        this.colorTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                CustomFilterDialog.this.titleBar.setDirtyMode(true);
                // The tab first follows the position, while the row below follows the label text.
                // The fill label then selects tab 3, since with only fill colors it is position 0.
                if (position == 0) {
                    CustomFilterDialog.this.tabSelector.selectTab(2);
                } else if (position == 1) {
                    CustomFilterDialog.this.tabSelector.selectTab(3);
                }

                // The tapped item view is taken to be a TextView, and its text is compared with
                // the two labels.
                String label = ((TextView) itemView).getText().toString();
                if (CustomFilterDialog.this.fontColorLabel.equals(label)) {
                    CustomFilterDialog.this.fontColorRow.setVisibility(View.VISIBLE);
                    CustomFilterDialog.this.fillColorRow.setVisibility(View.GONE);
                } else {
                    if (CustomFilterDialog.this.fillColorLabel.equals(label)) {
                        CustomFilterDialog.this.tabSelector.selectTab(3);
                        CustomFilterDialog.this.fillColorRow.setVisibility(View.VISIBLE);
                        CustomFilterDialog.this.fontColorRow.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * A spinner click goes to onClick, which hides the keyboard. An item tap selects the condition
     * tab, marks the title bar dirty and records the position in the index of whichever spinner
     * this is.
     */
    private void initSpinner(final NewSpinner newSpinner) {
        newSpinner.setOnClickListener(this);
        newSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                CustomFilterDialog.this.tabSelector.selectTab(1);
                CustomFilterDialog.this.titleBar.setDirtyMode(true);
                if (newSpinner == CustomFilterDialog.this.firstOperatorSpinner) {
                    CustomFilterDialog.this.firstOperatorIndex = position;
                }

                if (newSpinner == CustomFilterDialog.this.secondOperatorSpinner) {
                    CustomFilterDialog.this.secondOperatorIndex = position;
                }

                // The position is set again explicitly so the spinner shows the tapped item.
                newSpinner.setSelection(position);
            }
        });
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel. With a density of 1.33, 12 dp gives
     * 15.96 + 0.5 = 16.46, cast to 16, where plain truncation would give 15.
     */
    private static int dipToPx(int dip) {
        return (int) (OfficeApp.density * dip + 0.5F);
    }

    /**
     * The drop-down button hides the keyboard, then shows the full option list 200 ms later.
     * Picking an item or typing switches to the condition tab and marks the title bar dirty.
     */
    private void initDropDown(final EditTextDropDown dropDown) {
        dropDown.setOnDropDownButtonListener(new EditTextDropDown.DropDownButtonListener() {
            public final void onDropDownButtonClick(View view) {
                CustomFilterDialog.this.firstOperatorSpinner.hideSoftInput();
                view.postDelayed(new Runnable() {
                    public final void run() {
                        ListAdapter adapter = dropDown.spinner.getAdapter();
                        // When no adapter is set, the button does nothing.
                        if (adapter != null) {
                            ((Filterable) adapter).getFilter().filter(null);
                            dropDown.spinner.showDropDown();
                        }

                    }
                }, 200L);
            }
        });
        dropDown.setOnItemClickListener(new EditTextDropDown.ItemSelectedListener() {
            public final void onItemSelected(int position) {
                CustomFilterDialog.this.tabSelector.selectTab(1);
                CustomFilterDialog.this.titleBar.setDirtyMode(true);
            }
        });
        // This is the shared watcher that the restore runnable detaches while it writes saved
        // values.
        dropDown.editText.addTextChangedListener(this.textWatcher);
    }

    public final void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * Runs once from onCreate, and also as the orientation listener registered with the
     * spreadsheet.
     */
    @Override
    public final void willOrientationChanged(int orientation) {
        if (!AppState.showToolbar && this.landscapeBar != null && this.landscapePanel != null) {
            // These views are only looked up when AppState.loaded is set. Without them this block
            // is skipped, and the popups below are still reset.
            if (orientation == 1) {
                this.landscapeBar.setVisibility(View.GONE);
                this.landscapePanel.setVisibility(View.GONE);
            } else if (orientation == 2) {
                this.landscapeBar.setVisibility(View.VISIBLE);
                this.landscapePanel.setVisibility(View.VISIBLE);
            }
        }

        // Any open color popup is closed first, because its size and position were worked out for
        // the old orientation.
        if (this.fontColorPopup != null && this.fontColorPopup.isShowing()) {
            this.fontColorPopup.dismiss();
        }

        if (this.fillColorPopup != null && this.fillColorPopup.isShowing()) {
            this.fillColorPopup.dismiss();
        }

        // Clearing both references makes the next color-button click build a new popup with the
        // current anchor width.
        this.fontColorPopup = null;
        this.fillColorPopup = null;
    }

    /**
     * Any edit in either value field switches to the condition tab and marks the title bar dirty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public final void afterTextChanged(Editable editable) {
        }

        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            CustomFilterDialog.this.tabSelector.selectTab(1);
            CustomFilterDialog.this.titleBar.setDirtyMode(true);
        }
    };
    /**
     * Either toggle direction marks the title bar dirty. The listener is attached only by the
     * restore runnables.
     */
    ToggleButton.OnToggleListener toggleListener = new ToggleButton.OnToggleListener() {
        public final void onLeftToggled() {
            CustomFilterDialog.this.titleBar.setDirtyMode(true);
        }

        public final void onRightToggled() {
            CustomFilterDialog.this.titleBar.setDirtyMode(true);
        }
    };

    /**
     * Receives the dialog's result. Each call is followed by dismiss, and at most one result
     * callback runs per OK press.
     */
    public interface FilterListener {
        /**
         * From this dialog, both leading arguments are always -1. The color may be the marker 64
         * for the default color.
         */
        void onFillColorChanged(short flags, int index, int color);

        void onFontColorChanged(int color);

        /**
         * Operators arrive as positions in the condition array. leftChecked is true for AND. The
         * values are the raw text of the two fields.
         */
        void onApply(int firstOperator, String firstValue, boolean leftChecked, int secondOperator, String secondValue);

        void onClearFilter();

        void onClearColor();

        void onConfirm();
    }
}
