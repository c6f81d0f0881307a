/*
 * Shared logic for the color panels: preset block ids paired with colors by index, at most one
 * checked block, and an optional auto-color view. Subclasses call setViews then setColors while
 * building; selectColor syncs the check marks to a color, and clicks report colors to the
 * OnStateChangeListener.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.common.beans.color.AutoColorBlockView;
import cn.norvavio.moffice.common.beans.color.CheckBlockView;

public class ColorPanelBase implements View.OnClickListener {

    /**
     * blockIds[i] is the view id of the block painted with colors[i].
     */
    private int[] blockIds;
    /**
     * The only block this class has checked; uncheckCurrent clears it before another is checked,
     * which keeps a single check mark.
     */
    private CheckBlockView checkedBlock;
    AutoColorBlockView autoColorView;
    private int[] colors;
    public View contentView;
    public OnStateChangeListener listener;

    protected final void setViews(View view, int[] ids) {
        contentView = view;
        blockIds = ids;
    }

    public final void setColors(int[] colrs) {
        // An array of another length is ignored and the previous colors stay; eight colors against
        // nine ids changes nothing.
        if (colrs.length != blockIds.length) {
            return;
        }

        colors = colrs;
        for (int i = 0; i < blockIds.length; i++) {
            CheckBlockView block = (CheckBlockView) contentView.findViewById(blockIds[i]);
            block.setOnClickListener(this);
            block.setColor(colors[i]);
        }
    }

    public final void setListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    private void uncheckCurrent() {
        if (checkedBlock != null) {
            checkedBlock.setChecked(false);
            checkedBlock = null;
        }
    }

    protected final void setCheckedBlock(CheckBlockView block) {
        uncheckCurrent();
        if (block != null) {
            block.setChecked(true);
            checkedBlock = block;
        }
    }

    protected final void checkAutoColor(boolean check) {
        uncheckCurrent();
        if (autoColorView != null) {
            autoColorView.setChecked(check);
        }
    }

    /**
     * -2 unchecks every preset and the auto view, and 0 checks only the auto view; both return
     * false. Other colors get a full alpha byte before matching, so 0x00FF0000 becomes -65536 and
     * matches that preset; true means a preset is now checked.
     */
    public boolean selectColor(int color) {
        uncheckCurrent();
        if (color == -2) {
            checkAutoColor(false);
            return false;
        }
        if (color == 0) {
            checkAutoColor(true);
            return false;
        }

        checkAutoColor(false);
        color |= 0xFF000000;
        for (int i = 0; i < colors.length; i++) {
            if (color == colors[i]) {
                if (autoColorView != null) {
                    autoColorView.setChecked(false);
                }
                setCheckedBlock((CheckBlockView) contentView.findViewById(blockIds[i]));
                return true;
            }
        }
        return false;
    }

    public final View getContentView() {
        return contentView;
    }

    protected final void notifyColor(int color, boolean same) {
        if (listener != null) {
            listener.onStateChanged(color, same);
        }
    }

    protected final void notifyPicked(int color) {
        if (listener != null) {
            OnStateChangeListener onStateChangeListener;
            onStateChangeListener = listener;
        }
    }

    @Override
    public void onClick(View view) {
        if (view instanceof CheckBlockView) {
            CheckBlockView block = (CheckBlockView) view;
            notifyColor(block.getColor(), false);
            setCheckedBlock(block);
            if (autoColorView != null) {
                autoColorView.setChecked(false);
            }
        } else if (view == autoColorView) {
            // The auto view's tag must hold an Integer, which is reported as the color.
            notifyColor((Integer) autoColorView.getTag(), false);
            checkAutoColor(true);
        }
    }
}
