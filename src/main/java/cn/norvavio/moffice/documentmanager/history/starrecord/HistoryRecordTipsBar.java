/*
 * Each TipType pairs a tip with its string resource. setTips formats that string with a count and
 * remembers the type for getTips. Whether the bar shows is switched separately by setShowEnable,
 * so changing the text never shows or hides it.
 */
package cn.norvavio.moffice.documentmanager.history.starrecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

/**
 * The one-line bar over the history list that tells how a refresh, search or sync went. It stays
 * hidden until setShowEnable(true).
 */
public class HistoryRecordTipsBar extends TextView {

    public enum TipType {
        REFRESH_NOW(R.string.documentmanager_history_record_tips_refresh_now),
        SEARCH_NOW(R.string.documentmanager_history_record_tips_search_now),
        NETWORK_ERROR(R.string.documentmanager_tips_network_error),
        OPEN_SERVICE(R.string.documentmanager_history_record_tips_open_service),
        NO_NEW_RECORD(R.string.documentmanager_history_record_tips_no_new_record),
        NEW_RECORD(R.string.documentmanager_history_record_tips_new_record),
        SYNC_FINISH(R.string.documentmanager_history_record_tips_sync_finish);

        final int textId;

        TipType(int textId) {
            this.textId = textId;
        }
    }

    /**
     * Null until the first setTips call.
     */
    private TipType tips;

    public HistoryRecordTipsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Gone rather than invisible, so the hidden bar takes no room in the layout.
        setVisibility(View.GONE);
    }

    public void setTips(TipType type) {
        setTips(type, 0);
    }

    /** count is the number of new records that NEW_RECORD tells. */
    public void setTips(TipType type, int count) {
        tips = type;
        // The count is passed as a format argument to every string. The one-argument setTips
        // passes 0, and a string without a placeholder ignores it.
        setText(getContext().getString(type.textId, count));
    }

    public TipType getTips() {
        return tips;
    }

    public void setShowEnable(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * True only after setShowEnable(true), since neither the constructor nor setTips makes the bar
     * visible.
     */
    public boolean isTipShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
