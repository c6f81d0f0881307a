/*
 * Inflates the history-files layout into a HistoryFiles container and keeps that container and a
 * toolbar listener. Ribbon hiding goes to a holder that the constructor leaves null, so it must be
 * assigned before hideRibbon is called.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.R;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

public final class HistoryFilesView {
    public HistoryFiles historyFiles;

    private Context mContext;

    public DocumentsToolbarController listener;

    private View rootView;

    public HistoryRibbonHolder ribbonHolder;

    public HistoryFilesView(HistoryFiles historyFiles,
            DocumentsToolbarController listener) {
        this.historyFiles = historyFiles;
        mContext = this.historyFiles.getContext();
        this.listener = listener;

        // Passing the parent with attach set to false gives the root the parent's layout params,
        // and the next line attaches it once.
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.documents_historyfiles, this.historyFiles, false);
        this.historyFiles.addView(rootView);
    }

    public final boolean hideRibbon(boolean withAnimation) {
        return ribbonHolder.hideRibbonGroup(withAnimation);
    }
}
