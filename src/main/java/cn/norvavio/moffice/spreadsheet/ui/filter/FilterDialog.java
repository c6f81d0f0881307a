/*
 * Android dialog for building a spreadsheet filter in one of three modes: two text conditions
 * joined by and/or, a first color, or a second color. It also offers three action buttons that
 * forward to a listener. Callers must call setConditions, setValueItems and setDescription before
 * the dialog is first shown, because onCreate reads them. onCreate then inflates a phone or tablet
 * layout, binds views, wires listeners and posts a delayed prefill of the previous filter. Any
 * user edit sets the shared changed flag and switches OperatorSelector to the matching mode. The
 * OK button then reports to FilterActionListener only the mode that is selected. The dialog also
 * registers with the Spreadsheet for orientation changes, which hide or show the phone panels and
 * drop any open color popups.
 */
package cn.norvavio.moffice.spreadsheet.ui.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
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

import java.util.List;

import unnamed.CustomFilter;
import unnamed.FilterCondition;
import unnamed.KeyboardUtils;
import unnamed.WindowUtils;
import cn.norvavio.moffice_eng.R;

public final class FilterDialog extends Dialog implements OnClickListener, ActivityController.OrientationListener {
    private LayoutInflater layoutInflater;
    View rootView;
    private Button firstActionButton;
    private Button secondActionButton;
    private Button thirdActionButton;
    private TextView descriptionText;
    /**
     * 颜色1的颜色块
     */
    LinearLayout firstColorRow;
    /**
     * 颜色2的颜色块
     */
    LinearLayout secondColorRow;
    /**
     * 颜色1列表布局
     */
    private LinearLayout firstListContainer;
    /**
     * 颜色2列表布局
     */
    private LinearLayout secondListContainer;
    /**
     * Grid颜色布局
     */
    private LinearLayout gridContainer;
    /**
     * 无颜色
     */
    private LinearLayout emptyContainer;
    /**
     * 颜色1
     */
    Button firstColorButton;
    /**
     * 颜色2
     */
    Button secondColorButton;

    // For phone
    private RelativeLayout extraPanel;
    private LinearLayout extraBottomPanel;

    /**
     * Previous text filter. When it is non-null at onCreate, it drives the prefill and takes
     * precedence over secondColor and firstColor.
     */
    CustomFilter conditionInfo;
    /**
     * Nullable previously chosen colors. A non-null value preselects its color mode in onCreate,
     * but only when conditionInfo is null; secondColor is checked before firstColor.
     */
    Integer secondColor, firstColor;
    /**
     * Color that counts as automatic. Picking it shows the automatic label and stores 64 in the
     * color value instead of the color itself.
     */
    int defaultColor;
    private EtTitleBar titleBar;
    /**
     * Created lazily on the first click of the matching color button. They are nulled on
     * orientation change so that they are rebuilt with the row's new width.
     */
    ColorPopupWindow firstColorPopup, secondColorPopup;
    /**
     * Inflated separately from the same layout, so each popup owns its own view tree with a
     * GridView as its first child.
     */
    private View firstPopupContent, secondPopupContent;
    private GridView firstColorGrid, secondColorGrid;

    // 三种筛选方式的单选项
    OperatorSelector operatorSelector;
    NewSpinner firstOperatorSpinner = null;
    EditTextDropDown firstValueInput = null;
    NewSpinner secondOperatorSpinner = null;
    EditTextDropDown secondValueInput = null;
    /**
     * Suggestion items for both value inputs. They are read only in onCreate.
     */
    private String[] valueItems = null;
    ToggleButton andOrToggle = null;
    private String description = null;
    /**
     * Colors offered by the two grids. A grid is wired up only when its list has more than one
     * entry.
     */
    List<Integer> firstColorList = null;
    List<Integer> secondColorList = null;

    /**
     * 第一个文字下拉框的index
     */
    int firstOperatorIndex = 1;
    /**
     * 第二个文字下拉下拉框的index
     */
    int secondOperatorIndex = 0;
    /**
     * 是否改变
     */
    boolean changed = false;
    /**
     * 128 means no first color has been chosen: OK reports the first color only when this differs
     * from 128. It becomes 64 for the default color, or the picked color value otherwise.
     */
    int firstColorValue = 128;
    /**
     * Same convention as firstColorValue, for the second color mode (mode 3).
     */
    int secondColorValue = 128;

    /**
     * 值输入框的 TextChangeListener
     */
    private TextWatcher valueWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable s) {
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any typing in either value box switches to text-condition mode and marks the dialog
            // changed. Programmatic setText during prefill also lands here, which is why onCreate
            // later resets changed after a delay.
            operatorSelector.selectOperator(1);
            changed = true;
        }
    };
    private ToggleButton.OnToggleListener toggleListener = new ToggleButton.OnToggleListener() {
        @Override
        public final void onLeftToggled() {
            // Switching to the left (and) side counts as an edit, so OK will report the
            // conditions.
            changed = true;
        }

        @Override
        public final void onRightToggled() {
            // Switching to the right (or) side also counts as an edit.
            changed = true;
        }
    };

    Spreadsheet spreadsheet;

    /**
     * Receives the dialog's results. Only the three-argument constructor assigns it.
     */
    private cn.norvavio.moffice.spreadsheet.ui.filter.FilterDialog.FilterActionListener listener;

    public FilterDialog(Context context) {
        super(context);
        // The context must be a Spreadsheet; any other Context makes this cast throw
        // ClassCastException.
        this.spreadsheet = (Spreadsheet) context;
    }

    public FilterDialog(Context context, int resid, FilterActionListener listener) {
        super(context, resid);
        this.spreadsheet = (Spreadsheet) context;
        // Both the OK handling and the action buttons call this listener.
        this.listener = listener;
    }

    /**
     * Keeps three radio buttons mutually exclusive by hand and highlights the row (the radio's
     * parent LinearLayout) of the checked one. Mode numbers are 1 for text conditions, 2 for the
     * first color and 3 for the second color; onClick uses the same numbers.
     */
    public final class OperatorSelector {
        private RadioButton firstRadio;
        private RadioButton secondRadio;
        private RadioButton thirdRadio;
        private LinearLayout firstRadioRow;
        private LinearLayout secondRadioRow;
        private LinearLayout thirdRadioRow;

        /**
         * Returns 1, 2 or 3 by checking the radios in order. When none is checked, index keeps its
         * initial 1, so text mode is the fallback.
         */
        public final int selectedOperator() {
            int index = 1;
            if (firstRadio.isChecked())
                return index;

            if (secondRadio.isChecked()) {
                return 2;
            }

            else if (thirdRadio.isChecked()) {
                index = 3;
            }
            return index;
        }

        /**
         * All three radios share the dialog as listener. Dialog.onClick maps each click back to
         * selectOperator with the matching number.
         */
        public final void setClickListener(View.OnClickListener onclicklistener) {
            firstRadio.setOnClickListener(onclicklistener);
            secondRadio.setOnClickListener(onclicklistener);
            thirdRadio.setOnClickListener(onclicklistener);
        }

        /**
         * Must run before any other method here, since they all use the bound fields. Each radio's
         * parent has to be a LinearLayout or the casts throw.
         */
        public final void bindViews(View rootView) {
            firstRadio = (RadioButton) rootView.findViewById(R.id.file_setting);
            secondRadio = (RadioButton) rootView.findViewById(R.id.documents_mydocument_exculde_subfolders);
            thirdRadio = (RadioButton) rootView.findViewById(R.id.document_type_all);
            firstRadioRow = (LinearLayout) firstRadio.getParent();
            secondRadioRow = (LinearLayout) secondRadio.getParent();
            thirdRadioRow = (LinearLayout) thirdRadio.getParent();
        }

        /**
         * 选择一个项
         *
         * @param operator 哪一个项
         */
        public final void selectOperator(int operator) {
            // Each case checks one radio, unchecks the other two, and gives its row the highlight
            // color while the other rows get the plain color. Any number outside 1 to 3 leaves
            // everything unchanged.
            switch (operator) {
                case 1:
                    firstRadio.setChecked(true);
                    secondRadio.setChecked(false);
                    thirdRadio.setChecked(false);
                    firstRadioRow.setBackgroundColor(Color.parseColor("#badeff"));
                    secondRadioRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    thirdRadioRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    return;
                case 2:
                    firstRadio.setChecked(false);
                    secondRadio.setChecked(true);
                    thirdRadio.setChecked(false);
                    firstRadioRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    secondRadioRow.setBackgroundColor(Color.parseColor("#badeff"));
                    thirdRadioRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    return;
                case 3:
                    firstRadio.setChecked(false);
                    secondRadio.setChecked(false);
                    thirdRadio.setChecked(true);
                    firstRadioRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    secondRadioRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    thirdRadioRow.setBackgroundColor(Color.parseColor("#badeff"));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Popup holding a color grid. The content must be a LinearLayout whose first child is a
     * GridView. The grid's layout height from construction is remembered so that every showAt
     * starts from it, because the above-anchor branch may shrink it.
     */
    public final class ColorPopupWindow extends PopupWindow {
        private View anchorView;
        private View contentLayout;
        private WindowManager windowManager;
        private int gridHeight;

        public ColorPopupWindow(View contentLayout, int width, int height) {
            super(contentLayout, width, height);
            this.contentLayout = contentLayout;
            // "window" is the WINDOW_SERVICE name, used to read the screen height.
            windowManager = (WindowManager) contentLayout.getContext().getSystemService(
                    "window");
            // Captured once, before any showAt call can change the grid height.
            gridHeight = ((LinearLayout) contentLayout).getChildAt(0).getLayoutParams().height;
        }

        // 关于颜色的列表弹出的位置
        public final void showAt(View view) {
            // Remembers the view the popup was last shown for.
            anchorView = view;
            // 测量高度
            contentLayout.measure(-1, MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST));
            // 测量GridView
            GridView contentGridView = (GridView) ((LinearLayout) contentLayout).getChildAt(0);
            // Restores the original grid height first, so an earlier shrink does not carry over to
            // this showing.
            ViewGroup.LayoutParams gridParams = contentGridView.getLayoutParams();
            gridParams.height = gridHeight;
            contentGridView.setLayoutParams(gridParams);
            // The AT_MOST bound is very large, so the measured height is the grid's own height,
            // limited only by its layout params.
            contentGridView.measure(-1, MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST));

            final int contentHeight = contentGridView.getMeasuredHeight();

            // Screen height from the default display, compared below with the anchor's bottom
            // edge.
            final int screenHeight = windowManager.getDefaultDisplay().getHeight();

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Anchor bounds in screen coordinates, used to decide between placing the popup below
            // or above.
            Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(),
                    location[1] + view.getHeight());
            // 判断内容高度和是否超出屏幕
            if (rect.bottom + contentHeight > screenHeight) {
                setAnimationStyle(R.style.et_filter_popup_above_anim);
                // When the grid is taller than the space above the anchor, its height is cut to
                // top minus 8dp, 12dp and 12dp of margins, and it is shown at y 0. Each dp is
                // converted as density × dp + 0.5 truncated. With density 2 and top 400: 400 − 16
                // − 24 − 24 = 336.
                if (contentHeight >= rect.top) {
                    LinearLayout layout = (LinearLayout) contentLayout;
                    ViewGroup.LayoutParams layoutParams = ((GridView) layout.getChildAt(0))
                            .getLayoutParams();
                    layoutParams.height = rect.top - (int) (8 * OfficeApp.density + 0.5F)
                            - (int) (12 * OfficeApp.density + 0.5F)
                            - (int) (12 * OfficeApp.density + 0.5F);
                    layout.setLayoutParams(layoutParams);
                    showAtLocation(cn.norvavio.moffice.spreadsheet.ui.filter.FilterDialog.this.rootView, 0,
                            rect.left, 0);
                } else {
                    // Places the popup so its bottom sits above the anchor: y = top −
                    // contentHeight − 8dp − 12dp − 12dp. With density 2, top 800 and content 300:
                    // 800 − 300 − 16 − 24 − 24 = 436.
                    int newHeight = (int) (8 * OfficeApp.density + 0.5F);
                    int displayAt = rect.top;
                    showAtLocation(cn.norvavio.moffice.spreadsheet.ui.filter.FilterDialog.this.rootView, 0,
                            rect.left, displayAt - contentHeight - newHeight
                                    - (int) (12 * OfficeApp.density + 0.5F)
                                    - (int) (12 * OfficeApp.density + 0.5F));
                }
            } else {
                // Enough room below, so the popup drops down from the anchor with the below
                // animation.
                setAnimationStyle(R.style.et_filter_popup_below_anim);
                showAsDropDown(view);
            }
        }
    }

    /**
     * 设置下拉条的item项
     *
     * @param dropDown
     * @param items
     */
    private void setDropDownItems(NewSpinner dropDown, String[] items) {
        // Both overloads wrap the strings in an ArrayAdapter with the same item layout resource.
        Context context = getContext();
        dropDown.setAdapter(new ArrayAdapter<String>(context, 2130903108, items));
    }

    private void setDropDownItems(EditTextDropDown dropDown, String[] items) {
        Context context = getContext();
        dropDown.setAdapter(new ArrayAdapter<String>(context, 2130903108, items));
    }

    /**
     * When an item is picked, switches to text mode, marks the dialog changed and stores the
     * position in the index field of whichever spinner fired. OK reports these stored indices, not
     * the spinners' own selection.
     */
    private void setSpinnerListener(final NewSpinner spinner) {
        spinner.setOnItemClickListener(new OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterview, final View view, int position, long id) {
                operatorSelector.selectOperator(1);
                changed = true;
                if (spinner == firstOperatorSpinner)
                    firstOperatorIndex = position;
                if (spinner == secondOperatorSpinner)
                    secondOperatorIndex = position;
                // Keeps the spinner's shown selection in step with the stored index.
                spinner.setSelection(position);
            }
        });
    }

    /**
     * 为值输入框设置Listener
     *
     * @param dropdown EditText带箭头的下拉框
     */
    private void setDropDownListener(EditTextDropDown dropdown) {
        // Item点击
        dropdown.setOnItemClickListener(new EditTextDropDown.OnDropDownItemClickListener() {
            // Picking a suggestion counts as an edit in text mode, just like typing.
            public final void onDropDownItemClick() {
                operatorSelector.selectOperator(1);
                changed = true;
            }
        });
        // 添加文字监听
        dropdown.editText.addTextChangedListener(valueWatcher);
    }

    /**
     * Must be called before the dialog is first shown, since only onCreate reads these values. It
     * also clears changed, so nothing is reported until the user edits.
     */
    public final void setConditions(List<Integer> firstList, List<Integer> secondList,
                                    int defaultColor, CustomFilter conditionInfo, Integer secondColor,
                                    Integer firstColor) {
        this.firstColorList = firstList;
        this.secondColorList = secondList;
        this.defaultColor = defaultColor;
        this.conditionInfo = conditionInfo;
        this.secondColor = secondColor;
        this.firstColor = firstColor;
        this.changed = false;
    }

    @Override
    public final void updateLayoutForOrientation(int newOrientation) {
        // Only phones have the extra panels: they are hidden in portrait and shown in landscape.
        // The null check covers calls made before onCreate has bound them.
        if (WindowUtils.isPhone(spreadsheet)) {
            // hide the extra panels on phone in portrait
            if (extraPanel == null || extraBottomPanel == null) {
                return;
            }
            if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                extraPanel.setVisibility(View.GONE);
                extraBottomPanel.setVisibility(View.GONE);
            } else if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                extraPanel.setVisibility(View.VISIBLE);
                extraBottomPanel.setVisibility(View.VISIBLE);
            }
        }
        // dismiss popup windows
        if (firstColorPopup != null && firstColorPopup.isShowing()) {
            firstColorPopup.dismiss();
        }
        if (secondColorPopup != null && secondColorPopup.isShowing())
            secondColorPopup.dismiss();
        firstColorPopup = secondColorPopup = null;

    }

    /**
     * Layout-width changes need no handling here.
     */
    @Override
    public final void onLayoutChanged(int whichWidth) {
    }

    /**
     * Read only in onCreate, so setting it after the first show has no visible effect.
     */
    public final void setValueItems(String[] items) {
        this.valueItems = items;
    }

    /**
     * Shown in descriptionText only if it is non-null when onCreate runs.
     */
    public final void setDescription(String text) {
        this.description = text;
    }

    @Override
    public final void onClick(View view) {
        // OK acts only on the selected mode. In each mode nothing is reported unless there is a
        // real choice, and the dialog is dismissed afterwards.
        if (view == titleBar.okButton) {
            switch (operatorSelector.selectedOperator()) {
                case 1:
                    // Position 0 corresponds to the NONE operator (see the prefill mapping) and is
                    // rejected with a toast. The dialog stays open in that case.
                    if (firstOperatorSpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(getContext(), R.string.et_filter_first_condition_missing, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Without any edit the conditions are not re-sent. isLeftChecked is true when
                    // the and side of the toggle is selected.
                    if (changed) {
                        listener.onConditionsConfirmed(firstOperatorIndex,
                                firstValueInput.getText().toString(), andOrToggle.isLeftChecked(),
                                secondOperatorIndex, secondValueInput.getText().toString());
                    }
                    break;
                case 2:
                    // Reports only when a first color was picked; the first two arguments are
                    // always -1 here.
                    if (firstColorValue != 128) {
                        listener.onColorSelected((short) -1, -1, firstColorValue);
                    }
                    break;
                case 3:
                    // Reports only when a second color was picked, using the same 128 convention.
                    if (secondColorValue != 128) {
                        listener.onSecondColorSelected(secondColorValue);
                    }
                    break;
            }
            // Reached for every mode, including when nothing was reported.
            dismiss();
        } else if (view == titleBar.cancelButton) {
            dismiss();

        } else if (view == firstActionButton) {
            // Each action button forwards to the listener, then closes the dialog.
            listener.onFirstActionSelected();
            dismiss();
        } else if (view == secondActionButton) {
            listener.onSecondActionSelected();
            dismiss();
        } else if (view == thirdActionButton) {
            listener.onThirdActionSelected();
            dismiss();

        } else if (view == firstColorButton) {
            // The parent of the color row is the popup's anchor and width source. Its background
            // changes while the popup is open and is reset in onDismiss.
            final LinearLayout colorRow = (LinearLayout) firstColorRow.getParent();
            colorRow.setBackgroundResource(R.drawable.phone_documents_pdf_default_icon);
            // Created once: width equals the anchor row's measured width, and -2 is WRAP_CONTENT
            // for the height.
            if (firstColorPopup == null) {
                // 弹出的布局的大小
                firstColorPopup = new ColorPopupWindow(firstPopupContent, colorRow.getMeasuredWidth(),
                        -2);

                firstColorPopup.setBackgroundDrawable(spreadsheet.getResources().getDrawable(
                        2130837860));
                // A touch outside closes the popup and is consumed, so it does not reach the
                // dialog beneath.
                firstColorPopup.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            firstColorPopup.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                firstColorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public final void onDismiss() {
                        colorRow.setBackgroundResource(2130838447);
                    }
                });
                // Focusable plus outside-touchable lets the popup receive the outside touches
                // handled above.
                firstColorPopup.setTouchable(true);
                firstColorPopup.setFocusable(true);
                firstColorPopup.setOutsideTouchable(true);
            }
            // Avoids showing the popup twice when it is already open.
            if (!firstColorPopup.isShowing())
                firstColorPopup.showAt(colorRow);
        } else if (view == secondColorButton) {
            // Same flow as the first color button, using the second row and popup.
            final LinearLayout colorRow = (LinearLayout) secondColorRow.getParent();
            colorRow.setBackgroundResource(R.drawable.phone_documents_pdf_default_icon);
            // Built once like the first popup, with the same width and height rules.
            if (secondColorPopup == null) {
                secondColorPopup = new ColorPopupWindow(secondPopupContent,
                        colorRow.getMeasuredWidth(), -2);
                secondColorPopup.setBackgroundDrawable(spreadsheet.getResources().getDrawable(
                        2130837860));
                // A touch outside closes the second popup and is consumed.
                secondColorPopup.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            secondColorPopup.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                secondColorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public final void onDismiss() {
                        colorRow.setBackgroundResource(2130838447);
                    }
                });
                secondColorPopup.setTouchable(true);
                secondColorPopup.setFocusable(true);
                secondColorPopup.setOutsideTouchable(true);
            }
            // Avoids showing the second popup twice.
            if (!secondColorPopup.isShowing())
                secondColorPopup.showAt(colorRow);
        } else if (view == operatorSelector.firstRadio) {
            operatorSelector.selectOperator(1);
        } else if (view == operatorSelector.secondRadio) {
            operatorSelector.selectOperator(2);
        } else if (view == operatorSelector.thirdRadio) {
            operatorSelector.selectOperator(3);
        }
    }

    /**
     * 1.加载dialog布局
     * 2.dialog的动画动作
     * 3.初始化各个布局id
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here routes later orientation changes to updateLayoutForOrientation.
        this.spreadsheet.addOrientationListener(this);

        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        layoutInflater = LayoutInflater.from(spreadsheet);
        // Phones and tablets use different layout resources; both must contain every id looked up
        // below.
        if (WindowUtils.isPhone(spreadsheet)) {
            rootView = (LinearLayout) layoutInflater.inflate(2130903107, null);
        } else {
            rootView = layoutInflater.inflate(2130903106, null);
        }

        setContentView(rootView);
        // Resizes the dialog when the soft keyboard opens, so the value inputs stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        getWindow().getAttributes().windowAnimations =
                R.style.et_filter_dialog_anim;

        firstOperatorSpinner = (NewSpinner) findViewById(R.id.filter_first_operator_spinner);
        firstValueInput = (EditTextDropDown) findViewById(R.id.filter_radio);
        secondOperatorSpinner = (NewSpinner) findViewById(R.id.empty_hint);
        secondValueInput = (EditTextDropDown) findViewById(R.id.detail_group);

        //设置下拉栏的选项
        setDropDownItems(firstOperatorSpinner,
                getContext().getResources().getStringArray(R.array.et_filter_operators));
        // Preselects position 1, matching firstOperatorIndex's initial value of 1. Position 0
        // would be rejected by OK.
        firstOperatorSpinner.setSelection(1);
        secondOperatorSpinner.setText(" ");
        setDropDownItems(secondOperatorSpinner,
                getContext().getResources().getStringArray(R.array.et_filter_operators));
        firstValueInput.editText.setGravity(81);
        secondValueInput.editText.setGravity(81);
        // 初始化operatorSelector
        operatorSelector = new OperatorSelector();
        operatorSelector.bindViews(rootView);
        operatorSelector.setClickListener(this);

        // dialog上部分
        titleBar = (EtTitleBar) findViewById(R.id.detail_title);
        titleBar.setTitle(
                cn.norvavio.moffice.spreadsheet.ui.filter.FilterDialog.this.spreadsheet.getResources().getString(
                        R.string.et_filter_dialog_title));

        andOrToggle = (ToggleButton) findViewById(R.id.file_folder_exclude);
        andOrToggle.setLeftText(getContext().getString(R.string.et_filter_and));
        andOrToggle.setRightText(getContext().getString(R.string.et_filter_or_toggle));
        // The toggle listener only sets changed; the and/or value is read at OK time.
        andOrToggle.setOnToggleListener(toggleListener);

        firstActionButton = (Button) findViewById(R.id.documents_mydocuments_title_bar);
        secondActionButton = (Button) findViewById(R.id.file_foldericon);
        thirdActionButton = (Button) findViewById(R.id.file_title);
        descriptionText = (TextView) findViewById(R.id.file_path);

        firstColorButton = (Button) findViewById(R.id.documents_mydocuments_setting_types);
        secondColorButton = (Button) findViewById(R.id.document_type_doc);

        // Only the phone layout has these panels; on tablets they stay null.
        if (WindowUtils.isPhone(spreadsheet)) {
            extraPanel = (RelativeLayout) findViewById(R.id.document_type_xls_item);
            extraBottomPanel = (LinearLayout) findViewById(R.id.document_type_xls);
        }

        // 加载颜色悬浮布局
        firstPopupContent = layoutInflater.inflate(2130903104, null);
        secondPopupContent = layoutInflater.inflate(2130903104, null);
        firstColorGrid = (GridView) firstPopupContent.findViewById(R.id.filter_color_grid);
        secondColorGrid = (GridView) secondPopupContent.findViewById(R.id.filter_color_grid);

        // 颜色列表所在layout
        gridContainer = (LinearLayout) findViewById(R.id.back_close);
        // 显示列表颜色的layout
        firstListContainer = (LinearLayout) findViewById(R.id.documents_mydocument_exculde_subfolders_layout);
        secondListContainer = (LinearLayout) findViewById(R.id.document_type_all_item);
        firstColorRow = (LinearLayout) findViewById(R.id.documents_mydocument_exclude_lab);
        secondColorRow = (LinearLayout) findViewById(R.id.document_type_doc_item);
        emptyContainer = (LinearLayout) findViewById(R.id.first_grid_container);
        firstColorButton.setText(spreadsheet.getResources().getString(R.string.et_filter_choose_color));
        secondColorButton.setText(spreadsheet.getResources().getString(R.string.et_filter_choose_color));
        titleBar.okButton.setOnClickListener(this);
        titleBar.cancelButton.setOnClickListener(this);
        firstActionButton.setOnClickListener(this);
        secondActionButton.setOnClickListener(this);
        thirdActionButton.setOnClickListener(this);
        firstColorButton.setOnClickListener(this);
        secondColorButton.setOnClickListener(this);

        // Both value inputs get the same suggestions from valueItems.
        setDropDownItems(firstValueInput, valueItems);
        setDropDownItems(secondValueInput, valueItems);

        if (description != null) {
            descriptionText.setText(description);
        }
        // The listeners are attached here, after the initial setSelection(1) call.
        setSpinnerListener(firstOperatorSpinner);
        setSpinnerListener(secondOperatorSpinner);
        setDropDownListener(firstValueInput);
        setDropDownListener(secondValueInput);
        // Prefill order: a text filter wins, then the second color, then the first color, and
        // otherwise only the toggle is set. Each prefill runs 100 ms later on rootView.
        if (conditionInfo != null) {
            rootView.postDelayed(new Runnable() {
                //添加值
                @Override
                public void run() {
                    // 初始化控件中的值
                    operatorSelector.selectOperator(1);
                    // AND selects the left side and OR the right; any other join type falls back
                    // to the left side.
                    if (conditionInfo.joinType == CustomFilter.JoinType.AND) {
                        andOrToggle.toggleLeft();
                    } else if (conditionInfo.joinType == CustomFilter.JoinType.OR) {
                        andOrToggle.toggleRight();
                    } else {
                        andOrToggle.toggleLeft();
                    }

                    // 筛选一即为 > < = >= <= != 哪一个
                    String operation1 = null;
                    // 筛选二即为 > < = >= <= != 哪一个
                    String operation2 = null;

                    // 填入值
                    String str1 = null;
                    String str2 = null;

                    // Fixed mapping from CompareOperator to an index in the operators array: NONE
                    // 0, EQUAL 1, NOT_EQUAL 2, GREATER 3, GREATER_EQUAL 4, LESS 5, LESS_EQUAL 6.
                    // onConditionsConfirmed reports these indices.
                    String[] alloperations =
                            getContext().getResources().getStringArray(R.array.et_filter_operators);

                    // 初始化第一个下拉列表的值
                    if (conditionInfo.firstCondition.operator.equals(FilterCondition.CompareOperator.NONE)) {
                        operation1 = alloperations[0];
                    } else if (conditionInfo.firstCondition.operator.equals(FilterCondition.CompareOperator.LESS)) {
                        operation1 = alloperations[5];
                    } else if (conditionInfo.firstCondition.operator.equals(FilterCondition.CompareOperator.EQUAL)) {
                        operation1 = alloperations[1];
                    } else if (conditionInfo.firstCondition.operator.equals(FilterCondition.CompareOperator.LESS_EQUAL)) {
                        operation1 = alloperations[6];
                    } else if (conditionInfo.firstCondition.operator.equals(FilterCondition.CompareOperator.GREATER)) {
                        operation1 = alloperations[3];
                    } else if (conditionInfo.firstCondition.operator.equals(FilterCondition.CompareOperator.NOT_EQUAL)) {
                        operation1 = alloperations[2];
                    } else if (conditionInfo.firstCondition.operator.equals(FilterCondition.CompareOperator.GREATER_EQUAL)) {
                        operation1 = alloperations[4];
                    }
                    str1 = conditionInfo.firstCondition.getValueText();

                    // 初始化2个下拉列表的值
                    if (conditionInfo.secondCondition.operator.equals(FilterCondition.CompareOperator.NONE)) {
                        operation2 = alloperations[0];
                    } else if (conditionInfo.secondCondition.operator.equals(FilterCondition.CompareOperator.LESS)) {
                        operation2 = alloperations[5];
                    } else if (conditionInfo.secondCondition.operator.equals(FilterCondition.CompareOperator.EQUAL)) {
                        operation2 = alloperations[1];
                    } else if (conditionInfo.secondCondition.operator.equals(FilterCondition.CompareOperator.LESS_EQUAL)) {
                        operation2 = alloperations[6];
                    } else if (conditionInfo.secondCondition.operator.equals(FilterCondition.CompareOperator.GREATER)) {
                        operation2 = alloperations[3];
                    } else if (conditionInfo.secondCondition.operator.equals(FilterCondition.CompareOperator.NOT_EQUAL)) {
                        operation2 = alloperations[2];
                    } else if (conditionInfo.secondCondition.operator.equals(FilterCondition.CompareOperator.GREATER_EQUAL)) {
                        operation2 = alloperations[4];
                    }
                    str2 = conditionInfo.secondCondition.getValueText();

                    // 在选项中寻找相应的选项
                    for (int i = 0; i < alloperations.length; i++) {
                        if (operation1.equals(alloperations[i])) {
                            // 设置当前选中的是从头开始的第几项
                            firstOperatorSpinner.setSelection(i);
                            firstOperatorIndex = i;
                        }
                        if (operation2.equals(alloperations[i])) {
                            secondOperatorSpinner.setSelection(i);
                            secondOperatorIndex = i;
                        }
                    }

                    // 设置当前的值
                    firstValueInput.setText(str1);
                    secondValueInput.setText(str2);
                    // Clearing changed 200 ms later keeps the prefill alone from being reported on
                    // OK. Edits made within that window are cleared too.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changed = false;
                        }
                    }, 200);
                }
            }, 100);
        } else if (secondColor != null) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Selects the second color mode and tints the button with the saved color.
                    operatorSelector.selectOperator(3);
                    secondColorButton.setBackgroundColor(secondColor.intValue());
                    // The default color shows the automatic label and stores 64. Any other color
                    // is stored as is, and the row gets the grey background.
                    if (secondColor.intValue() == defaultColor) {
                        secondColorButton.setText(cn.norvavio.moffice.spreadsheet.ui.filter.FilterDialog.this.spreadsheet
                                .getResources().getString(R.string.et_filter_second_color_automatic));
                        secondColorRow.setBackgroundColor(secondColor.intValue());
                        secondColorValue = 64;
                    } else {
                        secondColorButton.setText("");
                        secondColorValue = secondColor.intValue();
                        secondColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
                        andOrToggle.toggleLeft();
                    }
                }
            }, 100);
        } else if (firstColor != null) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The first color prefill mirrors the second color one, using mode 2 and the
                    // first button and row.
                    operatorSelector.selectOperator(2);
                    firstColorButton.setBackgroundColor(firstColor.intValue());
                    // The default color shows the automatic label and stores 64; any other color
                    // is stored as is.
                    if (firstColor.intValue() == defaultColor) {
                        firstColorButton.setText(cn.norvavio.moffice.spreadsheet.ui.filter.FilterDialog.this.spreadsheet
                                .getResources().getString(R.string.et_filter_automatic_color));
                        firstColorRow.setBackgroundColor(firstColor.intValue());
                        firstColorValue = 64;
                    } else {
                        firstColorButton.setText("");
                        firstColorValue = firstColor.intValue();
                        firstColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
                        andOrToggle.toggleLeft();
                    }
                }
            }, 100);
        } else {
            // With nothing to prefill, only the toggle is set to the left (and) side.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    andOrToggle.toggleLeft();
                }
            }, 100);
        }
        // 根据当前方向调整布局
        updateLayoutForOrientation(
                spreadsheet.getResources().getConfiguration().orientation);

        // add第一个颜色列表
        if (firstColorList != null && firstColorList.size() > 1) {
            firstListContainer.setVisibility(LinearLayout.VISIBLE);
            gridContainer.setVisibility(LinearLayout.VISIBLE);
            emptyContainer.setVisibility(LinearLayout.GONE);
            ColorGridAdapter adapter =
                    new ColorGridAdapter(spreadsheet, firstColorList, defaultColor);
            firstColorGrid.setAdapter(adapter);
            // Item点击
            firstColorGrid.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The color is read by grid position, selects mode 2 and closes the popup.
                    int lastColor = firstColorList.get(position).intValue();
                    operatorSelector.selectOperator(2);
                    if (firstColorPopup.isShowing()) {
                        firstColorPopup.dismiss();
                    }
                    firstColorButton.setBackgroundColor(lastColor);
                    // The default color stores 64 and shows the automatic label. Other colors
                    // store the value and give the row the grey background.
                    if (lastColor == defaultColor) {
                        firstColorButton.setText(cn.norvavio.moffice.spreadsheet.ui.filter.FilterDialog.this.spreadsheet
                                .getResources().getString(R.string.et_filter_automatic_color));
                        firstColorRow.setBackgroundColor(lastColor);
                        firstColorValue = 64;
                    } else {
                        firstColorButton.setText("");
                        firstColorValue = lastColor;
                        firstColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
                        firstColorPopup.dismiss();
                    }
                }
            });
        }
        // add第二个颜色列表
        if (secondColorList != null && secondColorList.size() > 1) {
            secondListContainer.setVisibility(LinearLayout.VISIBLE);
            gridContainer.setVisibility(LinearLayout.VISIBLE);
            emptyContainer.setVisibility(LinearLayout.GONE);
            ColorGridAdapter adapter = new ColorGridAdapter(spreadsheet, secondColorList, defaultColor);
            secondColorGrid.setAdapter(adapter);
            // Item点击
            secondColorGrid.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The color is read by grid position and selects mode 3.
                    int lastColor = secondColorList.get(position).intValue();
                    operatorSelector.selectOperator(3);
                    if (secondColorPopup.isShowing()) {
                        secondColorPopup.dismiss();
                    }
                    secondColorButton.setBackgroundColor(lastColor);
                    // The default color stores 64 and shows the second automatic label. Other
                    // colors store the value and give the row the grey background.
                    if (lastColor == defaultColor) {
                        secondColorButton.setText(cn.norvavio.moffice.spreadsheet.ui.filter.FilterDialog.this.spreadsheet
                                .getResources().getString(R.string.et_filter_second_color_automatic));
                        secondColorRow.setBackgroundColor(lastColor);
                        secondColorValue = 64;
                    } else {
                        secondColorButton.setText("");
                        secondColorValue = lastColor;
                        secondColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
                        secondColorPopup.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Callbacks from the dialog. Each is invoked just before the dialog dismisses itself.
     */
    public interface FilterActionListener {
        /**
         * The operators are indices into the operators array (1 to 6 for the first, since 0 is
         * rejected), the values are the raw input texts, and logicAnd is true for the and side.
         */
        void onConditionsConfirmed(int operator1, String value1,
                                   boolean logicAnd, int operator2, String value2);

        /**
         * Called with -1 for type and index, and color set to either the picked color or 64 for
         * the default color.
         */
        void onColorSelected(short type, int iTabColorIndex, int color);

        /**
         * Called for the first, second and third action buttons respectively.
         */
        void onFirstActionSelected();

        void onSecondActionSelected();

        void onThirdActionSelected();

        /**
         * Receives the picked second color, or 64 when the default color was chosen.
         */
        void onSecondColorSelected(int color);
    }
}
