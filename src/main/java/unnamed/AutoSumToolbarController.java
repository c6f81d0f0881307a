/*
 * Provides the autosum item of the spreadsheet toolbar and keeps its enabled state in step with
 * SpreadsheetEventBus events. The constructor registers six listeners, and four of them set or
 * clear bits in stateFlags. updateState enables the item only while bits 64, 1024 and 4096 are all
 * clear and neither read-only check holds. Tapping the item builds a panel of sum, average, count,
 * max, min and fx buttons once, then shows it through ExtractPanelManager. A panel button does not
 * edit the cell at once: it stores a Runnable in mCurClickViewRunnable, which runs only when
 * Edit_confirm_input_finish arrives with true as its first argument.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.Toolbar;

import java.util.ArrayList;
import java.util.List;

public final class AutoSumToolbarController implements AutoDestroy.Destroyable {
    /**
     * Created on the first tap of the toolbar item and null until then. It holds the five function
     * buttons in buttonIds order, followed by the fx button.
     */
    List<Button> autoSumButtons;
    public LinearLayout autoSumView;
    /**
     * Source of the BookHolder whose protection and formula builder every listener reads.
     * onDestroy sets it to null.
     */
    SheetController book = null;
    Context mContext;
    /**
     * Pending action from a panel button, stored by the click listeners and consumed by
     * mEditConfirmInputFinish. A newer click overwrites an action that has not run yet.
     */
    Runnable mCurClickViewRunnable;
    /**
     * Bit set of conditions that disable the toolbar item, all of them cleared at start. Bit 1024
     * is on between Note_editing and Note_exit_editing, bit 4096 is driven by Sheet_hit_change,
     * and bit 64 is driven by Global_uil_notify types 0 and 1.
     */
    int stateFlags;
    /**
     * Holds the same five ids, in the same order, as the buttonIds array inside toolbarItem.
     */
    private final int[] autoSumButtonIds = {R.id.autosum_et_toolbar_sum, R.id.autosum_et_toolbar_average,
           R.id.autosum_et_toolbar_count, R.id.autosum_et_toolbar_max, R.id.autosum_et_toolbar_min};
    /**
     * Handles Autosum_item_click. args[0] is a button id; for any id other than fx, args[1] is the
     * function index handed to getAutoSumFormula.
     */
    private SpreadsheetEventBus.EventListener autoSumClickObserver = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            int id = ((Integer) args[0]).intValue();
            // The fx branch never reads args[1]. On an unprotected sheet it opens cell editing
            // with an empty text and a final true; on a protected sheet it posts
            // Modify_in_protsheet instead.
            if (id == R.id.autosum_et_toolbar_fx) {
                if (!AutoSumToolbarController.this.book.getBookHolder().getProtection().isProtected) {
                    SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Edit_cell_autosum, "",
                        Boolean.valueOf(true), Boolean.valueOf(true));
                } else {
                    SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Modify_in_protsheet);
                }
                ClickStatReporter.reportAction(".fx_menu");
                return;
            }
            // A null formula skips the edit event, but the statistic for the id below is still
            // reported.
            String text = AutoSumToolbarController.this.book.getBookHolder().getFormulaBuilder().getAutoSumFormula(((Integer) args[1]).intValue());
            if (text != null) {
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Edit_cell_autosum, text,
                    Boolean.valueOf(true), Boolean.valueOf(false));
            }
            // Ids other than the five function buttons report no statistic.
            switch (id) {
                case R.id.autosum_et_toolbar_sum:
                    ClickStatReporter.report("et_autoSum_sum");
                    return;
                case R.id.autosum_et_toolbar_average:
                    ClickStatReporter.report("et_autoSum_avg");
                    return;
                case R.id.autosum_et_toolbar_count:
                    ClickStatReporter.report("et_autoSum_count");
                    return;
                case R.id.autosum_et_toolbar_max:
                    ClickStatReporter.report("et_autoSum_max");
                    return;
                case R.id.autosum_et_toolbar_min:
                    ClickStatReporter.report("et_autoSum_min");
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Runs the pending panel action only when args[0] is true. The action is cleared either way,
     * so a cancelled edit cannot run it on a later confirmation.
     */
    private SpreadsheetEventBus.EventListener mEditConfirmInputFinish = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            if (AutoSumToolbarController.this.mCurClickViewRunnable != null) {
                if (((Boolean) args[0]).booleanValue()) {
                    AutoSumToolbarController.this.mCurClickViewRunnable.run();
                }
                AutoSumToolbarController.this.mCurClickViewRunnable = null;
            }
        }
    };
    /**
     * Sets bit 1024 while a note is edited. noteExitObserver clears it with -1025, which is every
     * bit except 1024.
     */
    private SpreadsheetEventBus.EventListener noteEditingObserver = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            AutoSumToolbarController.this.stateFlags |= 1024;
        }
    };
    private SpreadsheetEventBus.EventListener noteExitObserver = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            AutoSumToolbarController.this.stateFlags &= -1025;
        }
    };
    private SpreadsheetEventBus.EventListener sheetHitObserver = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            // Bit 8192 of the short in args[0] decides the case. If it is set, 4096 is raised,
            // unless the sheet is protected and disallows object edits, in which case stateFlags
            // is left as it was. If it is clear, -4097 clears 4096 and keeps all other bits.
            if ((((Short) args[0]).shortValue() & 8192) == 8192) {
                if (AutoSumToolbarController.this.book.getBookHolder().getProtection().isProtected
                    && !AutoSumToolbarController.this.book.getBookHolder().getProtection().allowEditObjects()) {
                    return;
                }
                AutoSumToolbarController.this.stateFlags = AutoSumToolbarController.this.stateFlags | 4096;
                return;
            }
            AutoSumToolbarController.this.stateFlags = AutoSumToolbarController.this.stateFlags & -4097;
        }
    };
    private SpreadsheetEventBus.EventListener uilNotifyObserver = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] args) {
            // Bit 64 follows args[1] for types 0 and 1 only: true sets it and false clears it. For
            // example, type 1 with true disables the item, and a later type 0 with false enables
            // it again; other types change nothing.
            boolean ingore = true;
            int type = ((Integer) args[0]).intValue();
            if (!((Boolean) args[1]).booleanValue()) {
                ingore = false;
            }
            switch (type) {
                case 0:
                case 1:
                    if (ingore) {
                        AutoSumToolbarController.this.stateFlags = AutoSumToolbarController.this.stateFlags | 64;
                        return;
                    } else {
                        AutoSumToolbarController.this.stateFlags = AutoSumToolbarController.this.stateFlags & -65;
                        return;
                    }
                default:
                    return;
            }
        }
    };
    /**
     * Plugs into the toolbar registry. createItemInfo describes the button, onClick opens the
     * autosum panel, and updateState derives enablement from stateFlags and the read-only checks.
     */
    public ToolbarRegistry.ToolbarItemFactory toolbarItem = new ToolbarRegistry.ToolbarItemFactory() {
        // Neither panel listener edits the cell itself. Each stores its work in
        // mCurClickViewRunnable, posts ToolbarItem_onclick_event and dismisses the panel, leaving
        // the run to the Edit_confirm_input_finish handler.
        private View.OnClickListener fxButtonListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AutoSumToolbarController.this.mCurClickViewRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        // Protection is checked when the deferred action runs, not when the button
                        // is clicked.
                        if (!AutoSumToolbarController.this.book.getBookHolder().getProtection().isProtected) {
                            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Edit_cell_autosum,
                                    "", Boolean.valueOf(true), Boolean.valueOf(true));
                        } else {
                            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Modify_in_protsheet);
                        }
                        ClickStatReporter.reportAction(".fx_menu");
                    }
                };
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event,
                        SpreadsheetEventBus.EventType.ToolbarItem_onclick_event);
                ExtractPanelManager.getInstance().dismiss();
            }
        };
        // The order here fixes the tags 0 to 4 given in onClick, and so the index passed to
        // getAutoSumFormula.
        private final int[] buttonIds = {
                R.id.autosum_et_toolbar_sum,
                R.id.autosum_et_toolbar_average,
                R.id.autosum_et_toolbar_count,
                R.id.autosum_et_toolbar_max,
                R.id.autosum_et_toolbar_min
        };
        private View.OnClickListener numberedClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AutoSumToolbarController.this.mCurClickViewRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        // The tag set in onClick: 0 for sum through 4 for min.
                        int position = ((Integer) view.getTag()).intValue();
                        // view is the clicked button captured from onClick. Its id only chooses
                        // the statistic key after the formula has been posted.
                        int id = view.getId();
                        String text = AutoSumToolbarController.this
                                .book.getBookHolder().getFormulaBuilder().getAutoSumFormula(position);
                        if (text != null) {
                            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Edit_cell_autosum,
                            text, Boolean.valueOf(true), Boolean.valueOf(false));
                        }
                        switch (id) {
                            case R.id.autosum_et_toolbar_sum:
                                ClickStatReporter.report("et_autoSum_sum");
                                break;
                            case R.id.autosum_et_toolbar_average:
                                ClickStatReporter.report("et_autoSum_avg");
                                break;
                            case R.id.autosum_et_toolbar_count:
                                ClickStatReporter.report("et_autoSum_count");
                                break;
                            case R.id.autosum_et_toolbar_max:
                                ClickStatReporter.report("et_autoSum_max");
                                break;
                            case R.id.autosum_et_toolbar_min:
                                ClickStatReporter.report("et_autoSum_min");
                                break;
                        }
                    }
                };
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.ToolbarItem_onclick_event, SpreadsheetEventBus.EventType.ToolbarItem_onclick_event);
                ExtractPanelManager.getInstance().dismiss();
            }
        };
        // The panel is built only on the first tap and reused afterwards. Button enablement
        // therefore reflects sheet protection as it was at that first tap.
        @Override
        public final void onClick(View v) {
            if (AutoSumToolbarController.this.autoSumView == null) {
                AutoSumToolbarController.this.autoSumView =
                    (LinearLayout) LayoutInflater.from(AutoSumToolbarController.this.mContext).inflate(R.layout.phone_autosum_bottom_layout, null);
                AutoSumToolbarController.this.autoSumButtons = new ArrayList<>();
                Button fxButton = (Button) AutoSumToolbarController.this.autoSumView.findViewById(R.id.autosum_et_toolbar_fx);
                boolean isProtectSheet = AutoSumToolbarController.this.book.getBookHolder().getProtection().isProtected;
                int[] iArr = this.buttonIds;
                int index = 0;
                int length = iArr.length;
                int i = 0;
                // index and i advance together, so each button's tag equals its position in
                // buttonIds: sum gets 0 and min gets 4.
                while (i < length) {
                    int id = iArr[i];
                    Button numberedButton = (Button) AutoSumToolbarController.this.autoSumView.findViewById(id);
                    // 受保护的工作表中禁用并置灰
                    boolean enabled = isProtectSheet ? false : true;
                    numberedButton.setEnabled(enabled);
                    numberedButton.setTextColor(enabled
                            ? numberedButton.getContext().getResources().getColor(R.drawable.phone_et_autosum_text_color)
                            : Color.GRAY);
                    numberedButton.setTag(Integer.valueOf(index));
                    numberedButton.setOnClickListener(this.numberedClickListener);
                    AutoSumToolbarController.this.autoSumButtons.add(numberedButton);
                    i++;
                    index++;
                }
                // fx gets no tag and is added last, so autoSumButtons ends with six buttons and fx
                // at position 5.
                fxButton.setOnClickListener(this.fxButtonListener);
                AutoSumToolbarController.this.autoSumButtons.add(fxButton);
            }
            // Runs on every tap, including the first, anchoring the panel to the tapped toolbar
            // view.
            ExtractPanelManager.getInstance().show(v, AutoSumToolbarController.this.autoSumView);
            ClickStatReporter.report("et_autoSum_action");
        }
        @Override
        public final void updateState(Toolbar.ItemInfo itemInfo) {
            AutoSumToolbarController.this.book.getBookHolder().getProtection();
            // Every condition must hold for the item to be enabled. For example, stateFlags 64
            // gives false whatever the read-only checks return, and stateFlags 0 with both checks
            // false gives true.
            boolean z = ((AutoSumToolbarController.this.stateFlags & 1024) == 0) && ((AutoSumToolbarController.this.stateFlags & 4096) == 0) && ((AutoSumToolbarController.this.stateFlags & 64) == 0) && !AutoSumToolbarController.this.book.getReadOnly() && !FeatureChecker.isReadOnly();
            itemInfo.enabled = z;
        }
        @Override
        public final ToolbarRegistry.ToolbarItemInfo createItemInfo() {
            // Registers under the key et_main_toolbar_autosum with the gongshi icon, the function
            // label and the string et_data.
            return new ToolbarRegistry.ToolbarItemInfo("et_main_toolbar_autosum", new Toolbar.ItemInfo(R.drawable.phone_et_toolbar_gongshi_bg, R.string.phone_et_toolbar_function_gognshi_obj, "et_data"));
        }
    };

    /**
     * All six observers are registered here, so stateFlags starts tracking events before the
     * toolbar item is first shown.
     */
    public AutoSumToolbarController(SheetController book, Context context) {
        this.book = book;
        this.mContext = context;
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_editing, this.noteEditingObserver);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Sheet_hit_change, this.sheetHitObserver);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_uil_notify, this.uilNotifyObserver);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Note_exit_editing, this.noteExitObserver);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Edit_confirm_input_finish, this.mEditConfirmInputFinish);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Autosum_item_click, this.autoSumClickObserver);
    }

    @Override
    public final void onDestroy() {
        this.book = null;
        this.mContext = null;
    }

    /**
     * Returns a fresh array on each call: the five panel functions in button order, plus others.
     */
    public static String[] getFunctionNames() {
        return new String[]{"sum", "average", "count", "max", "min", "others"};
    }
}
