/*
 * Opens the auto-sum popup anchored to the pressed view. It inflates the popup layout and enables
 * the five function buttons only when the active sheet is not protected. Each button gets its own
 * click listener, and all of them share the popup and the sheet context. The clear button keeps
 * its inflated state and gets a listener that dismisses the popup and clears the formula bar.
 */
package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice_eng.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;
import cn.norvavio.moffice.spreadsheet.ui.common.AnchoredPopup;

import unnamed.SheetContext;

final class AutoSumMenuListener implements EvBaseViewerActivity.CommandListener {
    final ToolbarCommands owner;

    /**
     * Enabled buttons take their text colour from the resource; disabled ones get the fixed int in
     * the else branch.
     */
    private static void setButtonState(Button button, boolean enable) {
        button.setEnabled(enable);
        button.setTextColor(enable ? button.getContext().getResources().getColor(R.drawable.ppt_selection_magnifier) : -7829368);
    }

    AutoSumMenuListener(ToolbarCommands left) {
        owner = left;
    }

    @Override
    public final void onCommand(View anchorView) {
        // z ends up equal to !isReadOnly, which is the same state the other four buttons receive.
        boolean z = false;
        AnalyticsLogger.logEvent("et_autoSum_action");
        LinearLayout sumView = (LinearLayout) LayoutInflater.from(owner.activity).inflate(2130903110, null);
        final AnchoredPopup common_popupwindow = new AnchoredPopup(anchorView, sumView);
        Button sumBtn = (Button) sumView.findViewById(R.id.et_btn_sum);
        Button avgBtn = (Button) sumView.findViewById(R.id.et_btn_avg);
        Button countBtn = (Button) sumView.findViewById(R.id.et_btn_count);
        Button maxBtn = (Button) sumView.findViewById(R.id.et_btn_max);
        Button minBtn = (Button) sumView.findViewById(R.id.et_btn_min);
        Button clearBtn = (Button) sumView.findViewById(R.id.et_btn_clear);
        // The sheet context is read once, so each listener works on the sheet that was active when
        // the popup opened.
        final SheetContext currentContext = owner.activity.getDocument().getActiveSheet();
        // Protection of the active sheet decides whether the function buttons are usable; a
        // protected sheet disables all five.
        boolean isReadOnly = owner.activity.getDocument().getActiveSheet().getProtection().isProtected;
        setButtonState(sumBtn, !isReadOnly);
        setButtonState(avgBtn, !isReadOnly);
        setButtonState(countBtn, !isReadOnly);
        setButtonState(maxBtn, !isReadOnly);
        if (!isReadOnly) {
            z = true;
        }
        setButtonState(minBtn, z);
        // The listeners pass formula indexes 0 to 4 in button order: sum, avg, count, max, min.
        sumBtn.setOnClickListener(new AutoSumFirstClickListener(this, common_popupwindow, currentContext));
        avgBtn.setOnClickListener(new AutoSumSecondClickListener(this, common_popupwindow, currentContext));
        countBtn.setOnClickListener(new AutoSumThirdClickListener(this, common_popupwindow, currentContext));
        maxBtn.setOnClickListener(new AutoSumFourthClickListener(this, common_popupwindow, currentContext));
        minBtn.setOnClickListener(new AutoSumFifthClickListener(this, common_popupwindow, currentContext));
        // The clear listener takes no sheet context because it works only on the formula bar.
        clearBtn.setOnClickListener(new AutoSumClearClickListener(this, common_popupwindow));
        common_popupwindow.show(4, true);
    }
}
