package cn.norvavio.moffice.spreadsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The button that ends the editing of a cell (ActivityRef.editDoneButton); Back in mode 1 acts through it. */
public final class EditDoneButton extends Button {
    public EditDoneButton(Context context) {
        super(context);
    }

    public EditDoneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ends the cell's editing: the formula bar takes the editor back to its mode. */
    public void finishEditing() {
        ActivityRef.getModeController().finishEditing();
    }
}
