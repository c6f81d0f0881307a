/*
 * Keeps a horizontal row of LabelButtons in step with the open document records. Child 0 is the
 * document manager's button, created or reused in the constructor. Children from 1 onward mirror,
 * in order, the records passed to updateButtons. Buttons are found by a tag compared with a
 * record's path. A parent KFlyViewWrapper, if present, is used to bring the selected button into
 * view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.multi.view.KFlyViewWrapper;
import cn.norvavio.moffice.common.multi.view.LabelButton;

import java.util.List;

public final class LabelButtonBar {
    private Context mContext;
    /**
     * Found lazily by getFlyWrapper; stays null while the container's parent is not a
     * KFlyViewWrapper.
     */
    private KFlyViewWrapper flyWrapper;
    public LinearLayout buttonContainer;

    public LabelButtonBar(Context context, LinearLayout linearLayout, LabelButton.OnLabelButtonListener aVar) {
        this.mContext = context;
        this.buttonContainer = linearLayout;
        this.buttonContainer.setPadding(12, 0, 0, 0);
        FileRecord documentManagerRecord = DocumentManagerController.getDocumentManagerRecord();
        if (this.buttonContainer != null) {
            // Reuses a button already tagged with the manager path, so building over the same
            // container twice adds no second manager button.
            LabelButton labelButton2 = (LabelButton) this.buttonContainer.findViewWithTag(documentManagerRecord.filePath);
            if (labelButton2 == null) {
                labelButton2 = new LabelButton(this.mContext);
                this.buttonContainer.addView(labelButton2);
            }
            labelButton2.setRecord(documentManagerRecord);
            labelButton2.setOnLabelButtonLinstener(aVar);
        }
    }

    /**
     * Caches the wrapper after the first successful lookup and re-checks the parent on each call
     * until then.
     */
    KFlyViewWrapper getFlyWrapper() {
        if (this.flyWrapper == null) {
            ViewParent parent = this.buttonContainer.getParent();
            if (parent != null && (parent instanceof KFlyViewWrapper)) {
                this.flyWrapper = (KFlyViewWrapper) parent;
            }
        }
        return this.flyWrapper;
    }

    /**
     * str is the selected path, or "DocumentManager" to select the first button. Existing record
     * buttons are refilled in order; then extra records get new buttons, or surplus buttons are
     * removed from the end. Example: 3 record buttons and 5 records reuse 3 and add 2, while 1
     * record reuses 1 and removes 2. Only newly added buttons get the listener aVar.
     */
    public final void updateButtons(List<FileRecord> list, final String str, final LabelButton.OnLabelButtonListener aVar) {
        LabelButton labelButton = (LabelButton) this.buttonContainer.getChildAt(0);
        if (str.equals("DocumentManager")) {
            labelButton.setSelected(true);
        } else {
            labelButton.setSelected(false);
        }
        int childCount = this.buttonContainer.getChildCount() - 1;
        int size = list.size();
        int min = Math.min(childCount, size);
        int i = 0;
        while (true) {
            if (i >= min) {
                break;
            }
            FileRecord fileRecord = list.get(i);
            LabelButton labelButton2 = (LabelButton) this.buttonContainer.getChildAt(i + 1);
            labelButton2.setRecord(fileRecord);
            labelButton2.setVisibility(View.VISIBLE);
            if (str.equals(fileRecord.filePath)) {
                labelButton2.setSelected(true);
            } else {
                labelButton2.setSelected(false);
            }
            i++;
        }
        if (min < size) {
            for (int i2 = min; i2 < size; i2++) {
                FileRecord fileRecord2 = list.get(i2);
                LabelButton labelButton2 = new LabelButton(this.mContext);
                labelButton2.setRecord(fileRecord2);
                labelButton2.setOnLabelButtonLinstener(aVar);
                labelButton2.setVisibility(View.VISIBLE);
                this.buttonContainer.addView(labelButton2);
                if (str.equals(fileRecord2.filePath)) {
                    labelButton2.setSelected(true);
                } else {
                    labelButton2.setSelected(false);
                }
            }
        } else if (min < childCount) {
            for (int i3 = 0; i3 < childCount - min; i3++) {
                this.buttonContainer.removeViewAt(this.buttonContainer.getChildCount() - 1);
            }
        } else {
            this.buttonContainer.requestLayout();
        }
        // After 200 ms, looks up the button tagged with the selected path and asks the wrapper to
        // focus it; nothing happens if either is missing.
        this.buttonContainer.postDelayed(new Runnable() {
            @Override
            public final void run() {
                LabelButton buttonByTag = LabelButtonBar.this.findButtonByTag(str);
                if (buttonByTag != null && LabelButtonBar.this.getFlyWrapper() != null) {
                    LabelButtonBar.this.getFlyWrapper().focusButton(buttonByTag);
                }
            }
        }, 200);
        if (this.buttonContainer != null) {
            // The reported count includes the document manager button.
            FileTabStatistics.reportFileTabNumber(this.buttonContainer.getChildCount());
        }
    }

    LabelButton findButtonByTag(String str) {
        return (LabelButton) this.buttonContainer.findViewWithTag(str);
    }

    /**
     * Does nothing when no button carries the tag.
     */
    public final void removeButton(String str) {
        LabelButton findButtonByTag = findButtonByTag(str);
        if (findButtonByTag != null) {
            this.buttonContainer.removeView(findButtonByTag);
        }
    }

    public final FileRecord getRecordByTag(String str) {
        LabelButton findButtonByTag = findButtonByTag(str);
        return findButtonByTag != null ? findButtonByTag.getRecord() : null;
    }
}
