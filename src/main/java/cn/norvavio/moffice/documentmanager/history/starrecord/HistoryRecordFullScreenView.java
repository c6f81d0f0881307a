package cn.norvavio.moffice.documentmanager.history.starrecord;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import unnamed.HistoryRecordPanel;
import unnamed.ViewPage;

/**
 * The tablet tab ".starandhistory": the star and history record panel over the whole page. The
 * panel does the work; this view inflates its layouts and passes the tab's events on.
 */
public class HistoryRecordFullScreenView extends FrameLayout implements ViewPage {

    private final HistoryRecordPanel panel;

    public HistoryRecordFullScreenView(DocumentManager documentManager) {
        super(documentManager);
        LayoutInflater inflater = LayoutInflater.from(documentManager);
        View rootView = inflater.inflate(R.layout.documents_history_record_full_screen_view, this, false);
        addView(rootView);
        // The menu pops up from the panel's menu button, so it has no parent here.
        View menuView = inflater.inflate(R.layout.documents_history_record_menu, null);
        panel = new HistoryRecordPanel(documentManager, rootView, menuView);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onAttach() {
        panel.dismissPopup();
    }

    @Override
    public void onStart() {
    }

    /** Shows the records again when the tab comes back, and any limit warning that waits. */
    @Override
    public void onResume() {
        panel.refresh();
        panel.showLimitDialogIfNeeded();
    }

    @Override
    public void onPause() {
        panel.dismissPopup();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        panel.dispose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Back leaves delete or search mode first, then returns to the recent-files tab. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (panel.getCurrentMode() != HistoryRecordPanel.PanelMode.NORMAL) {
            panel.switchTabStatus(panel.getCurrentTab(), HistoryRecordPanel.PanelMode.NORMAL);
        } else {
            panel.exitToDefaultTab();
        }
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void willOrientationChanged(int orientation) {
        panel.willOrientationChanged(orientation);
    }

    @Override
    public String getTag() {
        return ".starandhistory";
    }

    @Override
    public boolean isShowing() {
        return isShown();
    }

    @Override
    public void showPanel() {
        panel.refresh();
    }
}
