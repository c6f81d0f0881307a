/*
 * Positive-button handler for the merge confirmation dialog. It merges the stored range and
 * commits the transaction that MergeSplitController.onClick left open, or rolls back and shows a
 * short toast on MergeException.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;
import cn.norvavio.moffice_eng.R;

final class MergeSplitConfirmListener implements DialogInterface.OnClickListener {

    final MergeSplitController outer;
    final BookHolder bookHolder;
    final SelectedRange range;

    MergeSplitConfirmListener(MergeSplitController outer, BookHolder bookHolder, SelectedRange range) {
        this.outer = outer;
        this.bookHolder = bookHolder;
        this.range = range;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // MergeSplitController attaches this only as the positive button, so which is not checked.
        try {
            bookHolder.getMergeOperator().merge(range);
            outer.controller.getTransaction().commit();
        } catch (MergeException e) {
            outer.controller.getTransaction().rollback();
            ToastHelper.show(R.string.ArrayFormulaModifyFailedException, Toast.LENGTH_SHORT);
        }
    }

}
