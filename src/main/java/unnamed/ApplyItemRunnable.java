/*
 * Writes one chosen list value into a cell inside a transaction. If the formula engine reports a
 * circular reference, a long toast is shown instead.
 */
package unnamed;

import android.widget.Toast;
import cn.norvavio.moffice_eng.R;

final class ApplyItemRunnable implements Runnable {
    final BookHolder book;
    final int row;
    final int col;
    final String text;
    private final ListItemClickListener owner;

    ApplyItemRunnable(ListItemClickListener owner,
                      BookHolder book, int row, int col, String text) {
        super();
        this.owner = owner;
        this.book = book;
        this.row = row;
        this.col = col;
        this.text = text;
    }

    @Override
    public void run() {
        owner.cellEditor.editor.getTransaction().start();
        try {
            this.book.setCellText( row, col, text, false,true);
        } catch (FormulaEngine.CircularReferenceException e) {
            ToastHelper.showToast(R.string.et_formula_have_circular_reference,
                    Toast.LENGTH_LONG);
        }finally {
            // The commit sits in finally so that the transaction started above is closed even when
            // setCellText throws.
            owner.cellEditor.editor.getTransaction().commit();
        }
    }
}
