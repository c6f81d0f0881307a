/*
 * Shows a toast at the top of the screen on every Global_Mode_change event, telling the user to
 * enter or leave fullscreen to edit cell contents. An Enter_edit_mode_from_popmenu event
 * suppresses exactly the next hint.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Gravity;

public final class ModeHintToast implements SpreadsheetEventBus.EventListener {
    private Context mContext;
    private Toast toast;
    private TextView titleText;
    private TextView messageText;
    private View hintView;
    private int yOffset;
    /**
     * Set by the pop-menu edit event and consumed by the next mode-change event, which then shows
     * nothing.
     */
    boolean suppressNextHint = false;
    private SpreadsheetEventBus.EventListener editModeListener = new SpreadsheetEventBus.EventListener() {
        @Override
        public final void onEvent(Object[] objArr) {
            ModeHintToast.this.suppressNextHint = true;
        }
    };

    public ModeHintToast(Context context) {
        this.mContext = context;
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Global_Mode_change, this);
        SpreadsheetEventBus.getInstance().register(SpreadsheetEventBus.EventType.Enter_edit_mode_from_popmenu, this.editModeListener);
    }

    @Override
    public final void onEvent(Object[] objArr) {
        // The toast and its vertical offset are created on the first event, before the suppression
        // check, so a suppressed first event still creates the toast.
        if (this.toast == null) {
            this.toast = new Toast(this.mContext);
            this.yOffset = this.mContext.getResources().getDimensionPixelOffset(R.dimen.phone_mode_hint_y_offset);
        }
        if (this.suppressNextHint) {
            this.suppressNextHint = false;
            return;
        }
        if (this.hintView == null) {
            View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.mode_hint_toast_layout, null);
            this.hintView = inflate;
            this.toast.setView(inflate);
            this.titleText = (TextView) inflate.findViewById(R.id.toast_title);
            this.messageText = (TextView) inflate.findViewById(R.id.toast_message);
        }
        // Phone layout outside fullscreen gets the enter texts, while landscape otherwise gets the
        // exit texts. In the remaining case the texts keep their last values, or the layout
        // defaults on first show.
        if (!DisplayUtil.isPhoneLayout() || DisplayUtil.isFullScreenMode()) {
            if (DisplayUtil.isLandscape()) {
                this.titleText.setText(R.string.exit_fullscreen_to_edit_cell_contents_title);
                this.messageText.setText(R.string.exit_fullscreen_to_edit_cell_contents_message);
            }
        } else {
            this.titleText.setText(R.string.enter_fullscreen_to_edit_cell_contents_title);
            this.messageText.setText(R.string.enter_fullscreen_to_edit_cell_contents_message);
        }
        // The offset is read once, when the toast is created.
        this.toast.setGravity(Gravity.TOP, 0, this.yOffset);
        this.toast.show();
    }
}
