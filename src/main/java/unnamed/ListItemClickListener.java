/*
 * Applies a tapped dropdown entry to the active cell. It reads the entry's text, posts the cell
 * write to MainThreadRunner wrapped by RunnableWrappers.withProgress, and dismisses the list panel
 * right away.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final CellValueEditor cellEditor;
    ListItemClickListener(CellValueEditor outer) {
        cellEditor = outer;
    }

    public final void onItemClick(AdapterView<?> adapterView,
                                  View view, int metaState, long id) {
        BookHolder bookHolder = cellEditor.editor.getActiveBook();
        String value = ((TextView) view).getText().toString();
        // Row and column are captured now, so a later change of the active cell does not move the
        // posted write.
        int row =  bookHolder.getActiveCell().getRow();
        int col = bookHolder.getActiveCell().getCol();
        MainThreadRunner.post(RunnableWrappers.withProgress(
                new ApplyItemRunnable(this,bookHolder,row,col,value)));
        ExtractPanelManager.getInstance().dismiss();
    }
}
