package cn.norvavio.moffice.common.multi.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

import java.io.File;

import unnamed.FileRecord;

/**
 * One tab of the open-documents bar: it shows the name of its document and is tagged with its
 * path. A tap reports a click; a long press asks to open (or select) the document.
 */
public class LabelButton extends LinearLayout {

    /** Told of a tap on the label. */
    public interface OnLabelButtonListener {
        void onLabelClick(LabelButton button);
    }

    /** Also told when a label is long-pressed to open its document. */
    public interface OnLabelClickListener extends OnLabelButtonListener {
        void onLabelOpen(LabelButton button);
    }

    /** Also told when a label is long-pressed to select its document. */
    public interface OnLabelListener extends OnLabelButtonListener {
        void onLabelSelected(LabelButton button);
    }

    private final TextView nameView;
    private FileRecord record;
    private OnLabelButtonListener listener;

    public LabelButton(Context context) {
        this(context, null);
    }

    public LabelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // a tab at a finger's size, its name apart from the next tab's
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight(Math.round(48 * density));
        setPadding(Math.round(12 * density), 0, Math.round(12 * density), 0);
        nameView = new TextView(context);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // the shown document's tab stands out: a blue tab under a black name
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(0xFF6DB2F2));
        setBackground(background);
        nameView.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {0xFF000000, nameView.getTextColors().getDefaultColor()}));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLabelClick(LabelButton.this);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener instanceof OnLabelClickListener) {
                    ((OnLabelClickListener) listener).onLabelOpen(LabelButton.this);
                    return true;
                }
                if (listener instanceof OnLabelListener) {
                    ((OnLabelListener) listener).onLabelSelected(LabelButton.this);
                    return true;
                }
                return false;
            }
        });
    }

    public void setRecord(FileRecord record) {
        this.record = record;
        String path = record == null ? null : record.filePath;
        setTag(path);
        // the document manager's own label reads as the home, a document's as its file name
        nameView.setText(path == null ? "" : record.fileType == FileRecord.FileType.DM
                ? getContext().getString(R.string.documentmanager_home_label) : new File(path).getName());
    }

    public FileRecord getRecord() {
        return record;
    }

    public FileRecord getFileRecord() {
        return record;
    }

    public void setOnLabelButtonLinstener(OnLabelButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        nameView.setSelected(selected);
    }
}
