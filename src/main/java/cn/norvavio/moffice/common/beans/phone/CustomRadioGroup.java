/*
 * Keeps one checked RadioButton among all radio buttons nested at any depth below the group.
 * bindButtons walks the tree on inflation and for each added child, attaching one shared listener
 * and recording the id of a button already checked. When a button becomes checked, the listener
 * walks the tree again to uncheck the rest, then stores and reports that button's id.
 */
package cn.norvavio.moffice.common.beans.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit anywhere inside it, not only as its direct children (the
 * print pages put each button in a row with its own controls). Checking one unchecks the others
 * and tells the listener the checked button's id.
 */
public class CustomRadioGroup extends LinearLayout {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int checkedId);
    }

    /**
     * Stays NO_ID until some bound button is checked; it is never reset when a button is unchecked
     * directly.
     */
    private int checkedId = View.NO_ID;
    private boolean updating;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // setChecked(false) calls from uncheckOthers reach this listener again; the updating
            // flag and the isChecked test make them return at once, so only the newly checked
            // button is reported.
            if (updating || !isChecked) {
                return;
            }
            updating = true;
            uncheckOthers(CustomRadioGroup.this, button);
            updating = false;
            checkedId = button.getId();
            if (listener != null) {
                listener.onCheckedChanged(checkedId);
            }
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the subtree present when the child is added is walked; buttons put deeper into it
        // later are not bound.
        bindButtons(child);
    }

    private void bindButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(buttonListener);
            // If several buttons start checked, the last one in tree order sets checkedId, and
            // none of them is unchecked.
            if (button.isChecked()) {
                checkedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    private static void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof RadioButton) {
            // The newly checked button is skipped by identity, so buttons sharing its id are still
            // unchecked.
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
